/*
 * Draws the logged-in user's avatar and nickname from GlobalData and sends taps on the tab's rows
 * to other activities. The profile is refreshed in two places: in onResume when the tab is
 * visible, and in onHiddenChanged when the tab becomes shown. Together these cover both a resume
 * of the host and a hide/show switch between tabs. If GlobalData.sLogin is false at either point,
 * nothing is drawn and the back listener runs instead. The listener is optional; when none is set,
 * back does nothing.
 */
package com.bratarex.lochness.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.myandroidlibrary.fragment.BaseFragment;
import com.base.myandroidlibrary.view.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bratarex.lochness.GlobalData;
import com.bratarex.lochness.R;
import com.bratarex.lochness.activity.CollectActivity;
import com.bratarex.lochness.activity.ContributeActivity;
import com.bratarex.lochness.activity.FeedbackActivity;
import com.bratarex.lochness.activity.MyActivity;
import com.bratarex.lochness.activity.MyMessageActivity;

/**
 * The "My" tab: the user's avatar and nickname and the rows to the personal screens. Back, or
 * showing the tab after a logout, returns to the information tab through the listener.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {
    private CircleImageView mivUserPhoto;
    private TextView mtvName;
    /**
     * This is set by the host through setOnClickBackListener and stays null until then.
     */
    private PublishFragment.onClickBackListener mOnClickBackListener;

    public void setOnClickBackListener(PublishFragment.onClickBackListener l) {
        this.mOnClickBackListener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        mivUserPhoto = (CircleImageView) view.findViewById(R.id.iv_user_photo);
        mtvName = (TextView) view.findViewById(R.id.tv_author_name);
        // Every id here must exist in fragment_my. Otherwise findViewById returns null and the
        // setOnClickListener call throws.
        int[] ids = {R.id.tv_back, R.id.tv_setting, R.id.tv_collect, R.id.tv_message,
                R.id.tv_contribute, R.id.tv_feedback};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment still gets onResume when its host resumes. This check keeps such a tab
        // from loading the profile or firing back while it is not shown.
        if (!isHidden()) {
            setUserInfo();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the switch to visible refreshes the view; hiding the tab does nothing.
        if (!hidden) {
            setUserInfo();
        }
    }

    /**
     * Runs each time the tab shows, so edits made in MyActivity and a logout are picked up.
     */
    private void setUserInfo() {
        // Returns before reading GlobalData.sUserInfo, so the logged-out path never touches the
        // profile.
        if (!GlobalData.sLogin) {
            back();
            return;
        }
        RequestOptions options = new RequestOptions();
        // If the photo URL fails to load, the default avatar is shown. centerCrop fills the view,
        // and dontAnimate turns off Glide's transition when the image is set.
        options.error(R.mipmap.icon_default_avatar);
        options.centerCrop();
        options.dontAnimate();
        Glide.with(this).load(GlobalData.sUserInfo.getPhotoUrl()).apply(options).into(mivUserPhoto);
        mtvName.setText(GlobalData.sUserInfo.getNick());
    }

    private void back() {
        if (mOnClickBackListener != null) {
            mOnClickBackListener.onClickBack();
        }
    }

    @Override
    public void onClick(View v) {
        // The switch fills in this intent, and it is started once at the end. tv_back returns
        // early, so no activity starts for it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_back:
                back();
                return;
            case R.id.tv_setting:
                intent.setClass(getContext(), MyActivity.class);
                break;
            case R.id.tv_collect:
                intent.setClass(getContext(), CollectActivity.class);
                break;
            case R.id.tv_message:
                intent.setClass(getContext(), MyMessageActivity.class);
                break;
            case R.id.tv_contribute:
                intent.setClass(getContext(), ContributeActivity.class);
                break;
            // Any id not matched above lands here. Among the registered ids that is only
            // tv_feedback.
            default: // tv_feedback
                intent.setClass(getContext(), FeedbackActivity.class);
                break;
        }
        startActivity(intent);
    }
}
