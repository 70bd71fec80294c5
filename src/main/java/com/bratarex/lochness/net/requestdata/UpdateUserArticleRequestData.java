/*
 * Collects the fields of a user article update and turns them into request arguments. Each setter
 * stores one field, and buildRequestData appends all eight after the base TokenRequestData
 * arguments, in a fixed order.
 */
package com.bratarex.lochness.net.requestdata;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.service.TokenRequestData;

import java.util.List;

public class UpdateUserArticleRequestData extends TokenRequestData
{
    private String articlePic;
    private String topicId;
    /**
     * The three permission fields are sent under snake_case keys, while the other fields use
     * camelCase keys, matching the field names.
     */
    private String comments_permissions;
    private String share_permissions;
    private String author_permissions;
    private String editorId;
    private String auditStatus;
    private String articleId;

    public void setArticlePic(String articlePic)
    {
        this.articlePic = articlePic;
    }

    public void setTopicId(String topicId)
    {
        this.topicId = topicId;
    }

    public void setComments_permissions(String comments_permissions)
    {
        this.comments_permissions = comments_permissions;
    }

    public void setShare_permissions(String share_permissions)
    {
        this.share_permissions = share_permissions;
    }

    public void setAuthor_permissions(String author_permissions)
    {
        this.author_permissions = author_permissions;
    }

    public void setEditorId(String editorId)
    {
        this.editorId = editorId;
    }

    public void setAuditStatus(String auditStatus)
    {
        this.auditStatus = auditStatus;
    }

    public void setArticleId(String articleId)
    {
        this.articleId = articleId;
    }

    @Override
    public List<RequestArguments> buildRequestData()
    {
        // Unlike SubscribeChangeRequestData and UpdateUserInfoRequestData, no field is checked
        // here, so a field that was never set still appears as a key with a null value; set each
        // one the request needs before building.
        List<RequestArguments> dataList = super.buildRequestData();
        dataList.add(new RequestArguments("articlePic",articlePic));
        dataList.add(new RequestArguments("topicId",topicId));
        dataList.add(new RequestArguments("comments_permissions",comments_permissions));
        dataList.add(new RequestArguments("share_permissions",share_permissions));
        dataList.add(new RequestArguments("author_permissions",author_permissions));
        dataList.add(new RequestArguments("editorId",editorId));
        dataList.add(new RequestArguments("auditStatus",auditStatus));
        dataList.add(new RequestArguments("articleId",articleId));

        return dataList;
    }
}
