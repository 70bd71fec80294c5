/*
 * Plain holder of one reply, with getters and setters and no logic of its own. Every field is a
 * string and starts null.
 */
package com.bratarex.lochness.basedata;

/**
 * One reply under a comment.
 */
public class ReplyDetailBean {

    private String commentId;
    private String content;
    private String nickName;
    /**
     * The underscore names carry into the accessors as getCreate_uid and setCreate_uid.
     */
    private String create_uid;
    private String push_uid;

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCreate_uid() {
        return create_uid;
    }

    public void setCreate_uid(String create_uid) {
        this.create_uid = create_uid;
    }

    public void setPush_uid(String push_uid) {
        this.push_uid = push_uid;
    }
}
