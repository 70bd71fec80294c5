/*
 * Extends the TokenRequestData argument list with one authorUid entry. The list it builds is the
 * same as AttentionAuthorRequestData's and CancelAttentionAuthorRequestData's, and an unset uid
 * gives a null value.
 */
package com.bratarex.lochness.net.requestdata;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.service.TokenRequestData;

import java.util.List;

public class AuthorHomeRequestData extends TokenRequestData {
    private String authorUid;

    public void setAuthorUid(String authorUid) {
        this.authorUid = authorUid;
    }

    @Override
    public List<RequestArguments> buildRequestData() {

        List<RequestArguments> parameters  = super.buildRequestData();
        parameters.add(new RequestArguments("authorUid", authorUid));
        return parameters;
    }
}
