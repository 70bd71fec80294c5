/*
 * Builds a report in which reportContent is always included. The target is given by commentsId,
 * articleId or both, and each is added only when set.
 */
package com.bratarex.lochness.net.requestdata;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.service.TokenRequestData;
import com.base.myandroidlibrary.util.StrUtil;

import java.util.List;

public class CreateNewsCommentsReportRequestData extends TokenRequestData {
    private String reportContent;
    private String commentsId;
    private String articleId;

    public void setReportContent(String reportContent) {
        this.reportContent = reportContent;
    }

    public void setCommentsId(String commentsId) {
        this.commentsId = commentsId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    @Override
    public List<RequestArguments> buildRequestData() {

        List<RequestArguments> parameters  = super.buildRequestData();
        parameters.add(new RequestArguments("reportContent", reportContent));
        // Each target id is checked separately with StrUtil.isNull. With only articleId set, the
        // list ends with reportContent then articleId; with neither set, only reportContent
        // follows the superclass arguments.
        if (!StrUtil.isNull(commentsId)) parameters.add(new RequestArguments("commentsId", commentsId));
        if (!StrUtil.isNull(articleId)) parameters.add(new RequestArguments("articleId", articleId));
        return parameters;
    }
}
