/*
 * Holds one channel's fields and moves them between Android components as a Parcelable: an id, a
 * title, three image URLs, two counts and two flags. The counts are kept as strings, so nothing is
 * parsed here. Parcel reads are positional, so writeToParcel and the Parcel constructor must list
 * the fields in the same order. CREATOR is the hook the Parcel machinery uses to rebuild single
 * instances and arrays from that stream.
 */
package com.bratarex.lochness.basedata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A topic (channel). subscribe is the server's isTopic; check is the local selection (guide, report, channel).
 */
public class SubscribeData implements Parcelable {

    private String id;
    private String title;
    private String photoUrl;
    private String coverUrl;
    private String coverBigUrl;
    private String articleNumber;
    private String subscribeNumber;
    private boolean subscribe;
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverBigUrl() {
        return coverBigUrl;
    }

    public void setCoverBigUrl(String coverBigUrl) {
        this.coverBigUrl = coverBigUrl;
    }

    public String getArticleNumber() {
        return articleNumber;
    }

    public void setArticleNumber(String articleNumber) {
        this.articleNumber = articleNumber;
    }

    public String getSubscribeNumber() {
        return subscribeNumber;
    }

    public void setSubscribeNumber(String subscribeNumber) {
        this.subscribeNumber = subscribeNumber;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public SubscribeData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A new field must be inserted
     * at the same position in both methods, or every later value lands in the wrong field.
     */
    protected SubscribeData(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.photoUrl = in.readString();
        this.coverUrl = in.readString();
        this.coverBigUrl = in.readString();
        this.articleNumber = in.readString();
        this.subscribeNumber = in.readString();
        // Any nonzero byte reads as true, so the 1 written for true round-trips to true and the 0
        // written for false stays false.
        this.subscribe = in.readByte() != 0;
        this.check = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.photoUrl);
        dest.writeString(this.coverUrl);
        dest.writeString(this.coverBigUrl);
        dest.writeString(this.articleNumber);
        dest.writeString(this.subscribeNumber);
        // Parcel has no boolean writer used here, so each flag is sent as one byte; the
        // constructor reads subscribe before check to match.
        dest.writeByte(this.subscribe ? (byte) 1 : (byte) 0);
        dest.writeByte(this.check ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Parcelable requires this public static field named CREATOR. newArray returns an array of the
     * requested size whose slots are all null.
     */
    public static final Creator<SubscribeData> CREATOR = new Creator<SubscribeData>() {
        @Override
        public SubscribeData createFromParcel(Parcel source) {
            return new SubscribeData(source);
        }

        @Override
        public SubscribeData[] newArray(int size) {
            return new SubscribeData[size];
        }
    };
}
