/*
 * Parses a comment list. Each element of data.commentsList becomes a CommentDetailBean holding
 * author, content, time, like and step counts and doStutas, plus a ReplyDetailBean list built from
 * its commentsReply array. Each reply is linked to its parent through the comment id already set
 * on the bean, and each comment starts with its reply list folded. The list is rebuilt on every
 * parse and stays empty when "data" is missing.
 */
package com.bratarex.lochness.net.RespParser;

import android.content.Context;

import com.base.httplibrary.service.RespParser;
import com.base.httplibrary.utils.StrUtil;
import com.bratarex.lochness.basedata.CommentDetailBean;
import com.bratarex.lochness.basedata.ReplyDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  评论相关信息的解析类
 */
public class CommentListRespParser extends RespParser {
    private List<CommentDetailBean> commentsArrayList;

    public List<CommentDetailBean> getCommentsArrayList() {
        return commentsArrayList;
    }

    @Override
    protected void more(Context context, JSONObject respObj) throws Exception {
        super.more(context, respObj);
        commentsArrayList = new ArrayList<>();

        if(respObj.has("data")) {
            JSONObject data = respObj.getJSONObject("data");
            // commentsList must be present as an array, or the parse throws.
            JSONArray ja = data.getJSONArray("commentsList");
            for (int i = 0; i < ja.length(); i++) {
                CommentDetailBean cmd = new CommentDetailBean();
                JSONObject jo = ja.getJSONObject(i);

                cmd.setCommentsId(StrUtil.fromJsonStr(jo.optString("commentsId")));
                cmd.setCommentsUid(StrUtil.fromJsonStr(jo.optString("commentsUid")));
                cmd.setUserLogo(StrUtil.fromJsonStr(jo.optString("commentsHeaderPic")));
                cmd.setCommentsNickName(StrUtil.fromJsonStr(jo.optString("commentsNickName")));
                cmd.setCommentsContent(StrUtil.fromJsonStr(jo.optString("commentsContent")));
                cmd.setCreateDate(StrUtil.fromJsonStr(jo.optString("commentsCreateTime")));
                cmd.setLikeNumber(StrUtil.fromJsonStr(jo.optString("likeNumber")));
                cmd.setStepNumber(StrUtil.fromJsonStr(jo.optString("stepNumber")));
                cmd.setDoStutas(StrUtil.fromJsonStr(jo.optString("doStutas")));

                // Every comment must carry a commentsReply array, which may be empty. A missing
                // one throws out of more and leaves only the comments parsed before it in the
                // list.
                JSONArray joreplys = jo.getJSONArray("commentsReply");
                List<ReplyDetailBean> replyDetailBeans = new ArrayList<>();
                for(int k=0; k<joreplys.length(); k++) {
                    ReplyDetailBean replyDetailBean = new ReplyDetailBean();
                    JSONObject rp = joreplys.getJSONObject(k);

                    // The id is read back from cmd, so setCommentsId above must run before the
                    // replies are built.
                    replyDetailBean.setCommentId(cmd.getCommentsId());
                    replyDetailBean.setContent(StrUtil.fromJsonStr(rp.optString("content")));// 回复内容
                    replyDetailBean.setNickName(StrUtil.fromJsonStr(rp.optString("create_nickname")));// 回复的昵称

                    replyDetailBean.setContent(StrUtil.fromJsonStr(rp.optString("content")));// 回复内容
                    // create_uid is the user who wrote the reply and push_uid is the user being
                    // replied to.
                    replyDetailBean.setCreate_uid(StrUtil.fromJsonStr(rp.optString("create_uid")));// 回复人Uid
                    replyDetailBean.setPush_uid(StrUtil.fromJsonStr(rp.optString("push_uid")));// 被回复人Uid
                    replyDetailBeans.add(replyDetailBean);
                }

                cmd.setReplyList(replyDetailBeans);
                cmd.setReplyUnfold(false);
                commentsArrayList.add(cmd);
            }
        }
    }
}
