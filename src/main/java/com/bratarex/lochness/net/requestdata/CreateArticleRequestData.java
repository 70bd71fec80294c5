/*
 * Collects the fields for creating an article and appends them as seven arguments after the
 * TokenRequestData list, in declaration order. Each value comes straight from its setter as a
 * string, with no defaults, checks or conditional omission. Every key therefore appears in the
 * output even if its setter was never called.
 */
package com.bratarex.lochness.net.requestdata;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.service.TokenRequestData;

import java.util.List;

public class CreateArticleRequestData extends TokenRequestData {
    private String articlePic;
    private String topicId;
    /**
     * The three permission fields use snake_case names while the other fields use camelCase. Each
     * field name matches the argument key it is emitted under.
     */
    private String comments_permissions;
    private String share_permissions;
    private String author_permissions;
    private String editorId;
    private String auditStatus;

    public void setArticlePic(String articlePic) {
        this.articlePic = articlePic;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setComments_permissions(String comments_permissions) {
        this.comments_permissions = comments_permissions;
    }

    public void setShare_permissions(String share_permissions) {
        this.share_permissions = share_permissions;
    }

    public void setAuthor_permissions(String author_permissions) {
        this.author_permissions = author_permissions;
    }

    public void setEditorId(String editorId) {
        this.editorId = editorId;
    }
    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    @Override
    public List<RequestArguments> buildRequestData() {

        // The list returned by the superclass is extended in place and returned as is.
        List<RequestArguments> parameters  = super.buildRequestData();
        parameters.add(new RequestArguments("articlePic", articlePic));
        parameters.add(new RequestArguments("topicId", topicId));
        parameters.add(new RequestArguments("comments_permissions", comments_permissions));
        parameters.add(new RequestArguments("share_permissions", share_permissions));
        parameters.add(new RequestArguments("author_permissions", author_permissions));
        parameters.add(new RequestArguments("editorId", editorId));
        // auditStatus is the last argument added, so it ends the returned list.
        parameters.add(new RequestArguments("auditStatus", auditStatus));
        return parameters;
    }
}
