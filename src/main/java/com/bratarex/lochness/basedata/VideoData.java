/*
 * Carries the ten string fields of one video row and passes them between components as a
 * Parcelable. Every field is a String, including the counts and the time, so no value is parsed or
 * checked here. Serialization is positional: writeToParcel and the Parcel constructor go through
 * the fields in the same order, and CREATOR rebuilds instances from that stream.
 */
package com.bratarex.lochness.basedata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video row of an article list; title holds the author.
 */
public class VideoData implements Parcelable {

    private String id;
    private String editorId;
    private String content;
    private String title;
    private String time;
    private String number;
    private String photoUrl;
    private String lookNum;
    private String commentsNumber;
    private String feedback;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public VideoData() {
    }

    /**
     * Must mirror writeToParcel field for field. If, for example, time and number were swapped
     * here, each would silently hold the other's value after a round trip.
     */
    protected VideoData(Parcel in) {
        this.id = in.readString();
        this.editorId = in.readString();
        this.content = in.readString();
        this.title = in.readString();
        this.time = in.readString();
        this.number = in.readString();
        this.photoUrl = in.readString();
        this.lookNum = in.readString();
        this.commentsNumber = in.readString();
        this.feedback = in.readString();
    }

    /**
     * Writes all ten fields as strings in declaration order. A null field is written as null and
     * readString returns null for it, so unset fields survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.editorId);
        dest.writeString(this.content);
        dest.writeString(this.title);
        dest.writeString(this.time);
        dest.writeString(this.number);
        dest.writeString(this.photoUrl);
        dest.writeString(this.lookNum);
        dest.writeString(this.commentsNumber);
        dest.writeString(this.feedback);
    }

    @Override
    public int describeContents() {
        // Returns 0 because there are no file descriptors among the fields.
        return 0;
    }

    /**
     * This is the required public static CREATOR. createFromParcel delegates to the protected
     * constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Creator<VideoData> CREATOR = new Creator<VideoData>() {
        @Override
        public VideoData createFromParcel(Parcel source) {
            return new VideoData(source);
        }

        @Override
        public VideoData[] newArray(int size) {
            return new VideoData[size];
        }
    };
}
