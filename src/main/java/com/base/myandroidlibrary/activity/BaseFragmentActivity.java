/*
 * Runs the same onCreate order as BaseActivity and registers with ActivityCollertor until
 * onDestroy. It wires only the toolbar's back button and has no wait view or request handling.
 */
package com.base.myandroidlibrary.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.base.myandroidlibrary.R;
import com.base.myandroidlibrary.util.ActivityCollertor;
import com.base.myandroidlibrary.util.OnChildClickListener;
import com.base.myandroidlibrary.view.MyToolbar;

/**
 * BaseActivity's screen template for screens that hold support fragments.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
    protected MyToolbar myToolbar;
    protected Resources mRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollertor.addActivity(this);
        mRes = getResources();
        onInitLayout();
        // A getToolbarId of 0 skips the lookup and leaves myToolbar null. A layout without that id
        // also gives null; both cases skip the listener.
        if (getToolbarId() != 0) {
            // The view with that id must be a MyToolbar, or the cast throws ClassCastException.
            myToolbar = (MyToolbar) findViewById(getToolbarId());
        }
        if (myToolbar != null) {
            myToolbar.setOnChildViewClickListener(new OnChildClickListener() {
                @Override
                public void onClick(View parent, View child, int iid) {
                    if (iid == MyToolbar.BUTTON_BACK) {
                        onClickListenerLeftText();
                    }
                }
            });
        }
        // Runs last, once the layout and the toolbar exist, so subclasses may use both here.
        onInitWork(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollertor.removeActivity(this);
    }

    /**
     * Back goes through onClickListenerLeftText, so overriding that method changes both the key
     * and the toolbar button.
     */
    @Override
    public void onBackPressed() {
        onClickListenerLeftText();
    }

    protected abstract void onInitLayout();

    protected void onInitWork(Bundle savedInstanceState) {
    }

    protected int getToolbarId() {
        return R.id.toolbar;
    }

    protected void onClickListenerLeftText() {
        finish();
    }
}
