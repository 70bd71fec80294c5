/*
 * Holds one entry's text, author, ids, counters, photo URL and collect state, all as strings
 * except one boolean, and lets it travel between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor handle the same thirteen fields in the same order, and CREATOR is the
 * entry point Android uses to rebuild instances from a Parcel.
 */
package com.bratarex.lochness.basedata;

import android.os.Parcel;
import android.os.Parcelable;

public class SpecialData implements Parcelable {

    private String content;
    private String userName;
    private String id;
    private String editorId;
    private String time;
    private String number;
    private String photoUrl;
    private String articleProjectId;
    private String collectNumber;
    private String lookNum;
    private String commentsNumber;
    /**
     * The only non-String field; it goes through the Parcel as a single byte rather than as a
     * string.
     */
    private boolean isCollect;
    private String collectId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEditorId() {
        return editorId;
    }

    public void setEditorId(String editorId) {
        this.editorId = editorId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getArticleProjectId() {
        return articleProjectId;
    }

    public void setArticleProjectId(String articleProjectId) {
        this.articleProjectId = articleProjectId;
    }

    public String getCollectNumber() {
        return collectNumber;
    }

    public void setCollectNumber(String collectNumber) {
        this.collectNumber = collectNumber;
    }

    public String getLookNum() {
        return lookNum;
    }

    public void setLookNum(String lookNum) {
        this.lookNum = lookNum;
    }

    public String getCommentsNumber() {
        return commentsNumber;
    }

    public void setCommentsNumber(String commentsNumber) {
        this.commentsNumber = commentsNumber;
    }

    public boolean isIsCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.userName);
        dest.writeString(this.id);
        dest.writeString(this.editorId);
        dest.writeString(this.time);
        dest.writeString(this.number);
        dest.writeString(this.photoUrl);
        dest.writeString(this.articleProjectId);
        dest.writeString(this.collectNumber);
        dest.writeString(this.lookNum);
        dest.writeString(this.commentsNumber);
        // Encodes the boolean as 1 for true and 0 for false.
        dest.writeByte(this.isCollect ? (byte) 1 : (byte) 0);
        dest.writeString(this.collectId);
    }

    public SpecialData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; Parcel values carry no names, so
     * order is the only link between the two.
     */
    protected SpecialData(Parcel in) {
        this.content = in.readString();
        this.userName = in.readString();
        this.id = in.readString();
        this.editorId = in.readString();
        this.time = in.readString();
        this.number = in.readString();
        this.photoUrl = in.readString();
        this.articleProjectId = in.readString();
        this.collectNumber = in.readString();
        this.lookNum = in.readString();
        this.commentsNumber = in.readString();
        // Any nonzero byte becomes true, matching the 1/0 written in writeToParcel.
        this.isCollect = in.readByte() != 0;
        this.collectId = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to unmarshal SpecialData objects, for example
     * from Intent extras.
     */
    public static final Creator<SpecialData> CREATOR = new Creator<SpecialData>() {
        @Override
        public SpecialData createFromParcel(Parcel source) {
            return new SpecialData(source);
        }

        @Override
        public SpecialData[] newArray(int size) {
            return new SpecialData[size];
        }
    };
}
