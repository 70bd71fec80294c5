/*
 * Plain holder of one comment as read from a server reply, with a getter and setter per field and
 * no logic of its own. The ids, counts and date are all kept as strings, in whatever form they
 * arrived. The reply list and the unfold flag travel with the comment, so one object carries both
 * the comment and its replies.
 */
package com.bratarex.lochness.basedata;

import java.util.List;

/**
 * One comment of an article with its replies; doStutas is the reader's own vote.
 */
public class CommentDetailBean {

    private String commentsId;
    private String commentsUid;
    private String userLogo;
    private String commentsNickName;
    private String commentsContent;
    private String createDate;
    /**
     * Like and step counts are strings, so code that changes a count must parse it, adjust it and
     * format it back.
     */
    private String likeNumber;
    private String stepNumber;
    private String doStutas;
    /**
     * Null until setReplyList is called. The getter returns this same list, so changes made
     * through it show up here.
     */
    private List<ReplyDetailBean> replyList;
    /**
     * False on a new object and changed only through setReplyUnfold.
     */
    private boolean replyUnfold;

    public String getCommentsId() {
        return commentsId;
    }

    public void setCommentsId(String commentsId) {
        this.commentsId = commentsId;
    }

    public String getCommentsUid() {
        return commentsUid;
    }

    public void setCommentsUid(String commentsUid) {
        this.commentsUid = commentsUid;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getCommentsNickName() {
        return commentsNickName;
    }

    public void setCommentsNickName(String commentsNickName) {
        this.commentsNickName = commentsNickName;
    }

    public String getCommentsContent() {
        return commentsContent;
    }

    public void setCommentsContent(String commentsContent) {
        this.commentsContent = commentsContent;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getLikeNumber() {
        return likeNumber;
    }

    public void setLikeNumber(String likeNumber) {
        this.likeNumber = likeNumber;
    }

    public String getStepNumber() {
        return stepNumber;
    }

    public void setStepNumber(String stepNumber) {
        this.stepNumber = stepNumber;
    }

    public String getDoStutas() {
        return doStutas;
    }

    public void setDoStutas(String doStutas) {
        this.doStutas = doStutas;
    }

    public List<ReplyDetailBean> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<ReplyDetailBean> replyList) {
        this.replyList = replyList;
    }

    public boolean isReplyUnfold() {
        return replyUnfold;
    }

    public void setReplyUnfold(boolean replyUnfold) {
        this.replyUnfold = replyUnfold;
    }
}
