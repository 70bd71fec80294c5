/*
 * Carries one message record and copies it into and out of an Android Parcel. Of the thirteen
 * fields, type and isRead are ints and the rest are Strings. writeToParcel and the Parcel
 * constructor must therefore keep the same order and use the same read or write call at every
 * position.
 */
package com.bratarex.lochness.basedata;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageData implements Parcelable {

    public final static String SYSTEM_TYPE = "1" ;
    public final static String CALL_TYPE = "2" ;

    private String messageId;
    /**
     * As a primitive int, it is 0 when never set.
     */
    private int type;
    private String title;
    private String content;
    private String messageCid;
    private String createTime;
    private String articleId;
    private String commentsId;
    private String pic;
    private String bannerTypes;
    private String news_id;
    private String pic_url;
    /**
     * An int flag that is 0 when never set. This class does not check or interpret any other
     * value.
     */
    private int isRead;

    public MessageData() {
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessageCid() {
        return messageCid;
    }

    public void setMessageCid(String messageCid) {
        this.messageCid = messageCid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getCommentsId() {
        return commentsId;
    }

    public void setCommentsId(String commentsId) {
        this.commentsId = commentsId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getBannerTypes() {
        return bannerTypes;
    }

    public void setBannerTypes(String bannerTypes) {
        this.bannerTypes = bannerTypes;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    /**
     * The second and the last reads use readInt, matching writeInt for type and isRead, and every
     * other position uses readString. For example, if a new String were written after title in
     * writeToParcel only, content would receive that new value and messageCid would receive
     * content's. Every later field would shift the same way.
     */
    protected MessageData(Parcel in) {
        messageId = in.readString();
        type = in.readInt();
        title = in.readString();
        content = in.readString();
        messageCid = in.readString();
        createTime = in.readString();
        articleId = in.readString();
        commentsId = in.readString();
        pic = in.readString();
        bannerTypes = in.readString();
        news_id = in.readString();
        pic_url = in.readString();
        isRead = in.readInt();

    }

    /**
     * The write order must match the reads in the Parcel constructor one for one: messageId, type,
     * then the eleven Strings with isRead as the final int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(messageCid);
        dest.writeString(createTime);
        dest.writeString(articleId);
        dest.writeString(commentsId);
        dest.writeString(pic);
        dest.writeString(bannerTypes);
        dest.writeString(news_id);
        dest.writeString(pic_url);
        dest.writeInt(isRead);

    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android locates this CREATOR field to unmarshal MessageData. createFromParcel runs the
     * protected Parcel constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Creator<MessageData> CREATOR = new Creator<MessageData>() {
        @Override
        public MessageData createFromParcel(Parcel in) {
            return new MessageData(in);
        }

        @Override
        public MessageData[] newArray(int size) {
            return new MessageData[size];
        }
    };
}
