/*
 * Stores one article's editing record as plain string fields with getters and setters, and
 * converts it to and from an Android Parcel. writeToParcel writes the ten fields in a fixed order.
 * The Parcel constructor, reached through CREATOR, reads them back in that same order. A Parcel
 * carries no field names, so the two sequences must always be edited together.
 */
package com.bratarex.lochness.basedata;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleEditor implements Parcelable{

    private String articleId;
    private String articleTitle;
    private String articleSubtitle;
    private String articleImg;
    private String editorId;
    private String createTime;
    /**
     * Permission values are kept as Strings here, while NewsDetail stores fields of the same names
     * as booleans, so moving values between the two classes needs an explicit conversion.
     */
    private String commentsPermissions;
    private String sharePermissions;
    private String authorPermissions;
    private String topic_id;

    /**
     * The no-arg constructor leaves every field null, so each getter returns null until its setter
     * has run.
     */
    public ArticleEditor() {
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

    public String getArticleSubtitle() {
        return articleSubtitle;
    }

    public void setArticleSubtitle(String articleSubtitle) {
        this.articleSubtitle = articleSubtitle;
    }

    public String getArticleImg() {
        return articleImg;
    }

    public void setArticleImg(String articleImg) {
        this.articleImg = articleImg;
    }

    public String getEditorId() {
        return editorId;
    }

    public void setEditorId(String editorId) {
        this.editorId = editorId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCommentsPermissions() {
        return commentsPermissions;
    }

    public void setCommentsPermissions(String commentsPermissions) {
        this.commentsPermissions = commentsPermissions;
    }

    public String getSharePermissions() {
        return sharePermissions;
    }

    public void setSharePermissions(String sharePermissions) {
        this.sharePermissions = sharePermissions;
    }

    public String getAuthorPermissions() {
        return authorPermissions;
    }

    public void setAuthorPermissions(String authorPermissions) {
        this.authorPermissions = authorPermissions;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. If a field is added,
     * removed or moved on only one side, every later value shifts into the wrong field, for
     * example the title could end up in articleSubtitle. A null String written with writeString is
     * read back as null, so unset fields survive the round trip.
     */
    protected ArticleEditor(Parcel in) {
        articleId = in.readString();
        articleTitle = in.readString();
        articleSubtitle = in.readString();
        articleImg = in.readString();
        editorId = in.readString();
        createTime = in.readString();
        commentsPermissions = in.readString();
        sharePermissions = in.readString();
        authorPermissions = in.readString();
        topic_id = in.readString();

    }

    /**
     * The flags argument is not used, since every field is a String written with writeString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(articleId);
        dest.writeString(articleTitle);
        dest.writeString(articleSubtitle);
        dest.writeString(articleImg);
        dest.writeString(editorId);
        dest.writeString(createTime);
        dest.writeString(commentsPermissions);
        dest.writeString(sharePermissions);
        dest.writeString(authorPermissions);
        dest.writeString(topic_id);
    }

    /**
     * Returns 0 because no field holds a file descriptor or another special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's unmarshalling looks up this public static field by the name CREATOR.
     * createFromParcel delegates to the protected Parcel constructor, and newArray only allocates
     * an array whose slots are all null.
     */
    public static final Creator<ArticleEditor> CREATOR = new Creator<ArticleEditor>() {
        @Override
        public ArticleEditor createFromParcel(Parcel in) {
            return new ArticleEditor(in);
        }

        @Override
        public ArticleEditor[] newArray(int size) {
            return new ArticleEditor[size];
        }
    };

}
