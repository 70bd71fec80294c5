/*
 * Holds the id and display fields of one article entry and round-trips them through an Android
 * Parcel. Ten fields are Strings and one, commentsNumber, is an int. The write and read sequences
 * therefore use a different Parcel call at that one position. They must stay aligned in both order
 * and type, or every later field is read from the wrong bytes.
 */
package com.bratarex.lochness.basedata;

import android.os.Parcel;
import android.os.Parcelable;

public class HorizontalData implements Parcelable {

    private String articleId;
    private String articleTitle;
    private String author;
    private String createTime;
    /**
     * The view count is kept as a String, unlike commentsNumber, so the two counters use different
     * Parcel calls and neither is parsed here.
     */
    private String lookNum;
    private String articleImg;
    private String layoutType;
    /**
     * As a primitive int it defaults to 0 rather than null, so an unset comment count cannot be
     * told apart from zero comments.
     */
    private int commentsNumber;
    private String articlePid;
    private String authorUid;
    /**
     * Kept as a String, not a boolean. This class stores it unchanged and does not interpret its
     * value.
     */
    private String isIndex;

    public HorizontalData() {
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLookNum() {
        return lookNum;
    }

    public void setLookNum(String lookNum) {
        this.lookNum = lookNum;
    }

    public String getArticleImg() {
        return articleImg;
    }

    public void setArticleImg(String articleImg) {
        this.articleImg = articleImg;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    public int getCommentsNumber() {
        return commentsNumber;
    }

    public void setCommentsNumber(int commentsNumber) {
        this.commentsNumber = commentsNumber;
    }

    public String getArticlePid() {
        return articlePid;
    }

    public void setArticlePid(String articlePid) {
        this.articlePid = articlePid;
    }

    public String getAuthorUid() {
        return authorUid;
    }

    public void setAuthorUid(String authorUid) {
        this.authorUid = authorUid;
    }

    public String getIsIndex() {
        return isIndex;
    }

    public void setIsIndex(String isIndex) {
        this.isIndex = isIndex;
    }

    /**
     * The eighth read is readInt, matching writeInt(commentsNumber). Reading it with readString,
     * or moving it, would misread it and desynchronise articlePid, authorUid and isIndex.
     */
    protected HorizontalData(Parcel in) {
        articleId = in.readString();
        articleTitle = in.readString();
        author = in.readString();
        createTime = in.readString();
        lookNum = in.readString();
        articleImg = in.readString();
        layoutType = in.readString();
        commentsNumber = in.readInt();
        articlePid = in.readString();
        authorUid = in.readString();
        isIndex = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(articleId);
        dest.writeString(articleTitle);
        dest.writeString(author);
        dest.writeString(createTime);
        dest.writeString(lookNum);
        dest.writeString(articleImg);
        dest.writeString(layoutType);
        dest.writeInt(commentsNumber);
        dest.writeString(articlePid);
        dest.writeString(authorUid);
        dest.writeString(isIndex);

    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the entry point Android uses to rebuild HorizontalData objects from a Parcel.
     */
    public static final Creator<HorizontalData> CREATOR = new Creator<HorizontalData>() {
        @Override
        public HorizontalData createFromParcel(Parcel in) {
            return new HorizontalData(in);
        }

        @Override
        public HorizontalData[] newArray(int size) {
            return new HorizontalData[size];
        }
    };
}
