// Stand-in for the Umeng share SDK (com.umeng.socialize): a board of platforms, and a share handed to the system's ACTION_SEND chooser.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA[] mDisplayList = new SHARE_MEDIA[0];
    private ShareBoardlistener mBoardListener;
    private UMWeb mWeb;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mCallback;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mDisplayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        mBoardListener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        mCallback = callback;
        return this;
    }

    /** Shows the board; picking an entry calls the board listener with it. */
    public void open() {
        String[] labels = new String[mDisplayList.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = mDisplayList[i].getShowWord();
        }
        new AlertDialog.Builder(mActivity).setItems(labels, (dialog, which) -> {
            if (mBoardListener != null) {
                mBoardListener.onclick(new SnsPlatform(labels[which]), mDisplayList[which]);
            }
        }).show();
    }

    /** Hands the title and link to the system's share chooser and reports through the callback, on the main thread. */
    public void share() {
        // Unlike the Umeng SDK, which shares to the set platform itself, this stub ignores the
        // platform, description and thumbnail, sends only title and link to the system chooser,
        // and reports onResult as soon as the chooser starts, not when a share completes.
        mActivity.runOnUiThread(() -> {
            if (mCallback != null) {
                mCallback.onStart(mPlatform);
            }
            String title = mWeb == null ? null : mWeb.getTitle();
            String url = mWeb == null ? null : mWeb.toUrl();
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, title)
                    .putExtra(Intent.EXTRA_TEXT, title == null ? url : title + "\n" + url);
            try {
                mActivity.startActivity(Intent.createChooser(send, title));
            } catch (ActivityNotFoundException e) {
                if (mCallback != null) {
                    mCallback.onError(mPlatform, e);
                }
                return;
            }
            if (mCallback != null) {
                mCallback.onResult(mPlatform);
            }
        });
    }
}
