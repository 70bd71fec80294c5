/*
 * Models a classification entry with an id, a parent id, a name and a code, all held as strings.
 * It makes the entry Parcelable, so it can be written into an Android Parcel and restored from one
 * in a fixed field order.
 */
package com.bratarex.lochness.basedata;

import android.os.Parcel;
import android.os.Parcelable;

public class Classification implements Parcelable {

    private String classificationID;
    /**
     * Holds the parent's id only as a string. Nothing in this class resolves it to another
     * Classification object or checks that such an entry exists.
     */
    private String classificationPID;
    private String classificationName;
    private String classificationCode;

    public Classification() {
    }

    public String getClassificationID() {
        return classificationID;
    }

    public void setClassificationID(String classificationID) {
        this.classificationID = classificationID;
    }

    public String getClassificationPID() {
        return classificationPID;
    }

    public void setClassificationPID(String classificationPID) {
        this.classificationPID = classificationPID;
    }

    public String getClassificationName() {
        return classificationName;
    }

    public void setClassificationName(String classificationName) {
        this.classificationName = classificationName;
    }

    public String getClassificationCode() {
        return classificationCode;
    }

    public void setClassificationCode(String classificationCode) {
        this.classificationCode = classificationCode;
    }

    /**
     * Fields come back in the order writeToParcel writes them. A null field written with
     * writeString reads back as null, so absent values survive the round trip.
     */
    protected Classification(Parcel in) {
        classificationID = in.readString();
        classificationPID = in.readString();
        classificationName = in.readString();
        classificationCode = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(classificationID);
        dest.writeString(classificationPID);
        dest.writeString(classificationName);
        dest.writeString(classificationCode);

    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android requires this CREATOR field. Each created instance comes from the protected Parcel
     * constructor.
     */
    public static final Creator<Classification> CREATOR = new Creator<Classification>() {
        @Override
        public Classification createFromParcel(Parcel in) {
            return new Classification(in);
        }

        @Override
        public Classification[] newArray(int size) {
            return new Classification[size];
        }
    };
}
