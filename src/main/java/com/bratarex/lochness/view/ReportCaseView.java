package com.bratarex.lochness.view;

import android.content.Context;

/**
 * Report reason row: title and a check mark on the chosen reason. Taps go to the list's item
 * listener.
 */
public class ReportCaseView extends SubscribeChannelView {

    public ReportCaseView(Context context) {
        super(context);
    }
}
