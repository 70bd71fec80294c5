/*
 * Builds feedback arguments. contentFeedback is always appended after the TokenRequestData list,
 * and attachmentUrl follows only when provided.
 */
package com.bratarex.lochness.net.requestdata;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.service.TokenRequestData;
import com.base.myandroidlibrary.util.StrUtil;

import java.util.List;

public class FeedbackRequestData extends TokenRequestData {
    private String contentFeedback;
    private String attachmentUrl;

    public void setContentFeedback(String contentFeedback) {
        this.contentFeedback = contentFeedback;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    @Override
    public List<RequestArguments> buildRequestData() {

        List<RequestArguments> parameters  = super.buildRequestData();
        parameters.add(new RequestArguments("contentFeedback", contentFeedback));
        // When StrUtil.isNull(attachmentUrl) is true the key is left out completely, so feedback
        // without an attachment carries only contentFeedback.
        if (!StrUtil.isNull(attachmentUrl)) parameters.add(new RequestArguments("attachmentUrl", attachmentUrl));
        return parameters;
    }
}
