/*
 * Appends commentsId and then doStutas to the TokenRequestData arguments, for an action on a
 * single comment.
 */
package com.bratarex.lochness.net.requestdata;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.service.TokenRequestData;

import java.util.List;

public class GiveStadiumRequestData extends TokenRequestData {
    private String commentsId;
    private String doStutas;

    public void setCommentsId(String commentsId) {
        this.commentsId = commentsId;
    }

    public void setDoStutas(String doStutas) {
        this.doStutas = doStutas;
    }

    @Override
    public List<RequestArguments> buildRequestData() {

        List<RequestArguments> parameters  = super.buildRequestData();
        parameters.add(new RequestArguments("commentsId", commentsId));
        // doStutas is forwarded as the caller's string without any check, and this class fixes no
        // set of allowed values.
        parameters.add(new RequestArguments("doStutas", doStutas));
        return parameters;
    }
}
