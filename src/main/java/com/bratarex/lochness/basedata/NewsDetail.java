/*
 * Holds the full detail of one news article, with eleven string fields and five boolean flags, and
 * converts it to and from an Android Parcel. Strings go through writeString and readString. Each
 * boolean is stored as a single byte: writeToParcel writes 1 for true and 0 for false, and on
 * reading any nonzero byte becomes true. Both methods must keep the eleven strings first, followed
 * by the five flags, in one shared order.
 */
package com.bratarex.lochness.basedata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @描述：新闻详情
 */
public class NewsDetail implements Parcelable {

    private String articleId;
    private String articleTitle;
    private String articleSubtitle;
    private String articleImg;
    private String articleContent;
    /**
     * Kept beside articleContent in its own field. This class only stores both values and never
     * chooses between them.
     */
    private String articleHideContent;
    private String authorUid;
    private String authorHeaderPic;
    private String authorNickname;
    private String createTime;
    /**
     * A String id that is set independently of isCollect. Nothing in this class keeps the two
     * consistent.
     */
    private String collectId;
    /**
     * The boolean flags are primitives, so each defaults to false until its setter runs.
     */
    private boolean isFocus;
    private boolean isCollect;
    /**
     * Unlike ArticleEditor, which holds permissions as Strings, these three are booleans, so
     * values copied between the two classes need converting.
     */
    private boolean commentsPermissions;
    private boolean sharePermissions;
    private boolean authorPermissions;

    public NewsDetail() {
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

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public String getArticleHideContent() {
        return articleHideContent;
    }

    public void setArticleHideContent(String articleHideContent) {
        this.articleHideContent = articleHideContent;
    }

    public String getAuthorUid() {
        return authorUid;
    }

    public void setAuthorUid(String authorUid) {
        this.authorUid = authorUid;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public boolean isIsFocus() {
        return isFocus;
    }

    public void setIsFocus(boolean isFocus) {
        this.isFocus = isFocus;
    }

    public boolean isIsCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public boolean getCommentsPermissions() {
        return commentsPermissions;
    }

    public void setCommentsPermissions(boolean commentsPermissions) {
        this.commentsPermissions = commentsPermissions;
    }

    public boolean getSharePermissions() {
        return sharePermissions;
    }

    public void setSharePermissions(boolean sharePermissions) {
        this.sharePermissions = sharePermissions;
    }

    public boolean getAuthorPermissions() {
        return authorPermissions;
    }

    public void setAuthorPermissions(boolean authorPermissions) {
        this.authorPermissions = authorPermissions;
    }

    /**
     * All eleven strings are read before any flag, matching writeToParcel.
     */
    protected NewsDetail(Parcel in) {
        articleId = in.readString();
        articleTitle = in.readString();
        articleSubtitle = in.readString();
        articleImg = in.readString();
        articleContent = in.readString();
        articleHideContent = in.readString();
        authorUid = in.readString();
        authorHeaderPic = in.readString();
        authorNickname = in.readString();
        createTime = in.readString();
        collectId = in.readString();
        // The "!= 0" test turns the stored byte back into a boolean. For example, if isFocus is
        // true and isCollect is false, the bytes written are 1 then 0, and they read back as true
        // then false.
        isFocus = in.readByte() != 0;
        isCollect = in.readByte() != 0;
        commentsPermissions = in.readByte() != 0;
        sharePermissions = in.readByte() != 0;
        authorPermissions = in.readByte() != 0;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(articleId);
        dest.writeString(articleTitle);
        dest.writeString(articleSubtitle);
        dest.writeString(articleImg);
        dest.writeString(articleContent);
        dest.writeString(articleHideContent);
        dest.writeString(authorUid);
        dest.writeString(authorHeaderPic);
        dest.writeString(authorNickname);
        dest.writeString(createTime);
        dest.writeString(collectId);
        // The ternary maps true to 1 and false to 0, so each flag takes one byte in the Parcel.
        // The cast is needed because writeByte takes a byte and the ternary yields an int.
        dest.writeByte((byte) (isFocus ? 1 : 0));
        dest.writeByte((byte) (isCollect ? 1 : 0));
        dest.writeByte((byte) (commentsPermissions ? 1 : 0));
        dest.writeByte((byte) (sharePermissions ? 1 : 0));
        dest.writeByte((byte) (authorPermissions ? 1 : 0));

    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android requires this CREATOR field to rebuild NewsDetail objects. Each one comes from the
     * protected Parcel constructor, so both the strings and the byte-encoded flags are restored in
     * write order.
     */
    public static final Creator<NewsDetail> CREATOR = new Creator<NewsDetail>() {
        @Override
        public NewsDetail createFromParcel(Parcel in) {
            return new NewsDetail(in);
        }

        @Override
        public NewsDetail[] newArray(int size) {
            return new NewsDetail[size];
        }
    };
}
