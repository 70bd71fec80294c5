package com.base.myandroidlibrary.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.BaseResponse;
import com.base.myandroidlibrary.R;
import com.base.myandroidlibrary.util.ActivityCollertor;
import com.base.myandroidlibrary.util.OnChildClickListener;
import com.base.myandroidlibrary.util.ToastUtil;
import com.base.myandroidlibrary.view.MyToolbar;
import com.base.myandroidlibrary.view.SimpleHorizontalProgressbar;
import com.base.myandroidlibrary.view.WaitWidget;

/**
 * Screen template: onInitLayout sets the content, then the toolbar (getToolbarId, 0 = none) and the
 * wait view (getWaitViewId) are looked up, then onInitWork runs. Replies of the requests started
 * with httpRequestStart arrive in onResponseWork while the screen is neither finishing nor destroyed;
 * failures are toasted.
 */
public abstract class BaseActivity extends Activity implements BaseResponse {
    protected MyToolbar myToolbar;
    protected Resources mRes;
    private View mWaitView;
    private int mPendingCount;
    /** Set in onDestroy: a screen recreated (rotation) is destroyed without finishing. */
    private boolean mDestroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollertor.addActivity(this);
        mRes = getResources();
        onInitLayout();
        if (getToolbarId() != 0) {
            myToolbar = (MyToolbar) findViewById(getToolbarId());
        }
        if (myToolbar != null) {
            myToolbar.setOnChildViewClickListener(new OnChildClickListener() {
                @Override
                public void onClick(View parent, View child, int iid) {
                    if (iid == MyToolbar.BUTTON_BACK) {
                        onClickListenerLeftText();
                    } else if (iid == MyToolbar.BUTTON_RIGHT_TEXT) {
                        onClickListenerRightText();
                    }
                }
            });
        }
        mWaitView = findViewById(getWaitViewId());
        onInitWork(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        ActivityCollertor.removeActivity(this);
    }

    /**
     * The Back key does what the toolbar's back button does.
     */
    @Override
    public void onBackPressed() {
        onClickListenerLeftText();
    }

    protected abstract void onInitLayout();

    protected void onInitWork(Bundle savedInstanceState) {
    }

    protected void onResponseWork(BaseRequest request, String response) {
    }

    protected int getToolbarId() {
        return R.id.toolbar;
    }

    protected int getWaitViewId() {
        return R.id.wait_view;
    }

    protected void onClickListenerLeftText() {
        finish();
    }

    protected void onClickListenerRightText() {
    }

    protected void httpRequestStart(BaseRequest request) {
        httpRequestStart(request, true);
    }

    /**
     * Counts the request as pending; showWait shows the wait view until the replies are in.
     */
    protected void httpRequestStart(BaseRequest request, boolean showWait) {
        mPendingCount++;
        if (showWait) {
            switchWaitView(mWaitView, true);
        }
    }

    /**
     * False while a request of this screen is still pending.
     */
    protected boolean canRequest() {
        return mPendingCount == 0;
    }

    @Override
    public void success(BaseRequest request, String response) {
        mPendingCount--;
        if (mPendingCount == 0) {
            switchWaitView(mWaitView, false);
        }
        if (!isFinishing() && !mDestroyed) {
            onResponseWork(request, response);
        }
    }

    @Override
    public void fail(String msg) {
        mPendingCount--;
        switchWaitView(mWaitView, false);
        ToastUtil.shortShow(this, msg);
    }

    /**
     * A SimpleHorizontalProgressbar steps while shown and is finished with stepFinish; a WaitWidget
     * uses show/hide; any other view is made VISIBLE or GONE. A null view is ignored.
     */
    public static void switchWaitView(View view, boolean show) {
        if (view instanceof SimpleHorizontalProgressbar) {
            if (show) {
                view.setVisibility(View.VISIBLE);
                ((SimpleHorizontalProgressbar) view).startAutoStep(null);
            } else {
                ((SimpleHorizontalProgressbar) view).stepFinish();
            }
        } else if (view instanceof WaitWidget) {
            if (show) {
                ((WaitWidget) view).show();
            } else {
                ((WaitWidget) view).hide();
            }
        } else if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
