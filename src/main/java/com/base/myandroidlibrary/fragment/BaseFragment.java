/*
 * Counts pending requests like BaseActivity and shows the wait view on every start. It hides the
 * view when the count returns to 0 or on any failure, and passes replies to onResponseWork only
 * while the fragment is added.
 */
package com.base.myandroidlibrary.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.BaseResponse;
import com.base.myandroidlibrary.R;
import com.base.myandroidlibrary.activity.BaseActivity;
import com.base.myandroidlibrary.util.ToastUtil;

/**
 * Requests as in BaseActivity. The wait view is looked up by initWaitView in the root the
 * subclass inflated, before any request starts.
 */
public abstract class BaseFragment extends Fragment implements BaseResponse {
    private View mWaitView;
    private int mPendingCount;

    protected void initWaitView(View root) {
        // If root lacks the id, mWaitView stays null and switchWaitView does nothing.
        mWaitView = root.findViewById(getWaitViewId());
    }

    protected int getWaitViewId() {
        return R.id.wait_view;
    }

    protected void onResponseWork(BaseRequest request, String response) {
    }

    protected void httpRequestStart(BaseRequest request) {
        mPendingCount++;
        BaseActivity.switchWaitView(mWaitView, true);
    }

    @Override
    public void success(BaseRequest request, String response) {
        mPendingCount--;
        if (mPendingCount == 0) {
            BaseActivity.switchWaitView(mWaitView, false);
        }
        // After the fragment is detached the reply is dropped, but the count has still been
        // lowered.
        if (isAdded()) {
            onResponseWork(request, response);
        }
    }

    @Override
    public void fail(String msg) {
        mPendingCount--;
        // A failure hides the wait view even while other requests are pending, unlike success.
        BaseActivity.switchWaitView(mWaitView, false);
        ToastUtil.shortShow(getContext(), msg);
    }
}
