/*
 * Builds the arguments for posting a comment on an article by appending articleId and then
 * commentsContent after the TokenRequestData list.
 */
package com.bratarex.lochness.net.requestdata;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.service.TokenRequestData;

import java.util.List;

public class CreateCommentRequestData extends TokenRequestData {
    private String articleId;
    private String commentsContent;

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setCommentsContent(String commentsContent) {
        this.commentsContent = commentsContent;
    }

    @Override
    public List<RequestArguments> buildRequestData() {

        List<RequestArguments> parameters  = super.buildRequestData();
        parameters.add(new RequestArguments("articleId", articleId));
        // commentsContent is passed exactly as set, with no trimming or empty check, so an empty
        // comment still produces the entry.
        parameters.add(new RequestArguments("commentsContent", commentsContent));
        return parameters;
    }
}
