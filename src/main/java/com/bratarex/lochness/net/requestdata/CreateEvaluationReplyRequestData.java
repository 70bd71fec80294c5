/*
 * Builds a reply to an existing comment by appending commentsId, commentsContent and push_uid
 * after the TokenRequestData arguments.
 */
package com.bratarex.lochness.net.requestdata;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.service.TokenRequestData;

import java.util.List;

public class CreateEvaluationReplyRequestData extends TokenRequestData {
    private String commentsId;
    private String commentsContent;
    /**
     * push_uid is held alongside the reply text and forwarded unchanged. Like the other two
     * fields, it has no default.
     */
    private String push_uid;

    public void setCommentsId(String commentsId) {
        this.commentsId = commentsId;
    }

    public void setCommentsContent(String commentsContent) {
        this.commentsContent = commentsContent;
    }

    public void setPush_uid(String push_uid) {
        this.push_uid = push_uid;
    }

    @Override
    public List<RequestArguments> buildRequestData() {

        List<RequestArguments> parameters  = super.buildRequestData();
        parameters.add(new RequestArguments("commentsId", commentsId));
        parameters.add(new RequestArguments("commentsContent", commentsContent));
        // All three keys are always added, so any field left unset is passed to RequestArguments
        // as null.
        parameters.add(new RequestArguments("push_uid", push_uid));
        return parameters;
    }
}
