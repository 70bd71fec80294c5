/*
 * Carries an author's profile as four string fields and converts it to and from an Android Parcel.
 * writeToParcel and the Parcel constructor must list the fields in the same order.
 */
package com.bratarex.lochness.basedata;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthorData implements Parcelable {

    private String authorHeaderPic;
    private String authorNickname;
    /**
     * Stored as a String rather than a number, so no numeric parsing or range checking happens in
     * this class.
     */
    private String focusNumber;
    private String authorUid;

    public AuthorData() {
    }

    public String getAuthorHeaderPic() {
        return authorHeaderPic;
    }

    public void setAuthorHeaderPic(String authorHeaderPic) {
        this.authorHeaderPic = authorHeaderPic;
    }

    public String getAuthorNickname() {
        return authorNickname;
    }

    public void setAuthorNickname(String authorNickname) {
        this.authorNickname = authorNickname;
    }

    public String getFocusNumber() {
        return focusNumber;
    }

    public void setFocusNumber(String focusNumber) {
        this.focusNumber = focusNumber;
    }

    public String getAuthorUid() {
        return authorUid;
    }

    public void setAuthorUid(String authorUid) {
        this.authorUid = authorUid;
    }

    /**
     * Read order mirrors writeToParcel: header picture, nickname, focus number, uid. A null
     * written for any of them is read back as null.
     */
    protected AuthorData(Parcel in) {
        authorHeaderPic = in.readString();
        authorNickname = in.readString();
        focusNumber = in.readString();
        authorUid = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authorHeaderPic);
        dest.writeString(authorNickname);
        dest.writeString(focusNumber);
        dest.writeString(authorUid);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The CREATOR field is required by Android to rebuild instances, which it does through the
     * protected Parcel constructor.
     */
    public static final Creator<AuthorData> CREATOR = new Creator<AuthorData>() {
        @Override
        public AuthorData createFromParcel(Parcel in) {
            return new AuthorData(in);
        }

        @Override
        public AuthorData[] newArray(int size) {
            return new AuthorData[size];
        }
    };
}
