/*
 * Shows the about screen. It sends one request with empty request data, and when the response
 * parses it fills the three text views and keeps the privacy link for the click handler. The views
 * bound in onInitLayout must exist before onResponseWork uses them. The privacy row is the only
 * tappable element and opens PdfActivity with that link.
 */
package com.bratarex.lochness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.BaseRequestData;
import com.base.myandroidlibrary.activity.BaseActivity;
import com.bratarex.lochness.R;
import com.bratarex.lochness.net.RespParser.AboutRespParser;
import com.bratarex.lochness.net.requestUrl.RequestAboutHttp;

/**
 * 关于我们: the about text, customer service and user agreement from the server; the privacy
 * row opens the privacy PDF.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private TextView mtvAbout, mtvCustomer, mtvAgreement;
    private String mPrivacyInfo;

    @Override
    protected void onInitLayout() {
        setContentView(R.layout.activity_about);
        mtvAbout = (TextView) findViewById(R.id.tv_about);
        mtvCustomer = (TextView) findViewById(R.id.tv_customer);
        mtvAgreement = (TextView) findViewById(R.id.tv_agreement);
        // Only the privacy row gets this listener, so onClick does not need to check which view
        // was tapped.
        findViewById(R.id.tv_privacy).setOnClickListener(this);
    }

    @Override
    protected void onInitWork(Bundle savedInstanceState) {
        super.onInitWork(savedInstanceState);
        BaseRequestData requestData = new BaseRequestData();
        // The request object is only constructed, from the request data and this activity; the
        // request itself starts through requestData on the next line.
        new RequestAboutHttp(requestData, this);
        httpRequestStart(requestData);
    }

    @Override
    protected void onResponseWork(BaseRequest request, String response) {
        super.onResponseWork(request, response);
        AboutRespParser parser = new AboutRespParser();
        // A failed parse leaves the texts as laid out and mPrivacyInfo unchanged, which is null if
        // no earlier response set it.
        if (parser.parse(this, response)) {
            mtvAbout.setText(parser.getAboutInfo());
            mtvCustomer.setText(parser.getCustomerInfo());
            mtvAgreement.setText(parser.getUserAgreementInfo());
            mPrivacyInfo = parser.getPrivacyInfo();
        }
    }

    @Override
    public void onClick(View v) {
        // Like the login screen, the PDF gets whatever privacy link has arrived, possibly null.
        Intent intent = new Intent(this, PdfActivity.class);
        // The title shown by PdfActivity, passed under its own key next to the URL.
        intent.putExtra(PdfActivity.KEY_ACT_PDF_TITLE, "法律说明和隐藏政策");
        intent.putExtra(PdfActivity.KEY_PDF_URL, mPrivacyInfo);
        startActivity(intent);
    }
}
