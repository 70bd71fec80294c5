/*
 * Wraps one entry of a mixed list, where itemType is meant to say which nested payload applies and
 * the four int constants name the choices. Nested payloads are written with writeParcelable, which
 * records each object's class. readParcelable then rebuilds it using the given class loader. A
 * payload that was never set is written as null and read back as null.
 */
package com.bratarex.lochness.basedata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * 多条目实体类
 */

public class ItemData implements Parcelable {

    public final static int VIDEO_TYPE = 0;
    public final static int NEWS_TYPE1 = 1;
    public final static int NEWS_TYPE2 = 2;
    public final static int SPECIAL_TYPE = 3;

    /**
     * Any int is accepted. Nothing in this class checks it against the constants or against which
     * payload is actually set, so callers must keep them consistent.
     */
    private int itemType;

    private NewsData newsData;

    private SpecialData specialData;

    private VideoData videoData;


    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public NewsData getNewsData() {
        return newsData;
    }

    public void setNewsData(NewsData newsData) {
        this.newsData = newsData;
    }

    public SpecialData getSpecialData() {
        return specialData;
    }

    public void setSpecialData(SpecialData specialData) {
        this.specialData = specialData;
    }

    public VideoData getVideoData() {
        return videoData;
    }

    public void setVideoData(VideoData videoData) {
        this.videoData = videoData;
    }

    public ItemData() {
    }

    /**
     * Reads the int first, then the three payloads in write order. Each uses its own class's
     * loader so the nested class can be resolved when the Parcel is read.
     */
    protected ItemData(Parcel in) {
        itemType = in.readInt();
        newsData = in.readParcelable(NewsData.class.getClassLoader());
        specialData = in.readParcelable(SpecialData.class.getClassLoader());
        videoData = in.readParcelable(VideoData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemType);
        // Passes the incoming flags through, so each nested payload's writeToParcel receives the
        // same flags as this object.
        dest.writeParcelable(newsData, flags);
        dest.writeParcelable(specialData, flags);
        dest.writeParcelable(videoData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ItemData> CREATOR = new Creator<ItemData>() {
        @Override
        public ItemData createFromParcel(Parcel in) {
            return new ItemData(in);
        }

        @Override
        public ItemData[] newArray(int size) {
            return new ItemData[size];
        }
    };
}
