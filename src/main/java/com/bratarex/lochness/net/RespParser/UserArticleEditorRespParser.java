/*
 * Loads an article's editable fields into an ArticleEditor, copying each as a string: ids, title,
 * subtitle, image, time, the three permissions and the topic id. more() always creates a new
 * ArticleEditor, so getArticleEditor returns a non-null object after more() even when data is
 * absent.
 */
package com.bratarex.lochness.net.RespParser;

import android.content.Context;

import com.base.httplibrary.service.RespParser;
import com.base.httplibrary.utils.StrUtil;
import com.bratarex.lochness.basedata.ArticleEditor;

import org.json.JSONObject;

public class UserArticleEditorRespParser extends RespParser {

    private ArticleEditor articleEditor;

    public ArticleEditor getArticleEditor() {
        return articleEditor;
    }

    @Override
    protected void more(Context context, JSONObject jsonObject) throws Exception {
        super.more(context, jsonObject);

        // The object is created before the data check, which is why callers get an empty object
        // rather than null when data is missing.
        articleEditor = new ArticleEditor();
        if (jsonObject.has("data")) {
            JSONObject dataJson = jsonObject.getJSONObject("data");
            articleEditor.setArticleId(StrUtil.fromJsonStr(dataJson.optString("articleId")));
            articleEditor.setArticleTitle(StrUtil.fromJsonStr(dataJson.optString("articleTitle")));
            articleEditor.setArticleSubtitle(StrUtil.fromJsonStr(dataJson.optString("articleSubtitle")));

            articleEditor.setArticleImg(StrUtil.fromJsonStr(dataJson.optString("articleImg")));
            articleEditor.setEditorId(StrUtil.fromJsonStr(dataJson.optString("editorId")));
            articleEditor.setCreateTime(StrUtil.fromJsonStr(dataJson.optString("createTime")));

            // 评论权限
            articleEditor.setCommentsPermissions(StrUtil.fromJsonStr(dataJson.optString("commentsPermissions")));
            // 分享权限
            articleEditor.setSharePermissions(StrUtil.fromJsonStr(dataJson.optString("sharePermissions")));
            // 作者权限
            articleEditor.setAuthorPermissions(StrUtil.fromJsonStr(dataJson.optString("authorPermissions")));
            // 话题 ID
            articleEditor.setTopic_id(StrUtil.fromJsonStr(dataJson.optString("topic_id")));
        }
    }
}
