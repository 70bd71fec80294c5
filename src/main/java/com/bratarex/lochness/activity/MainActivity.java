/*
 * Hosts four tab fragments in one container and swaps between them with hide and show, so each
 * fragment is created once and then kept. A tab click sets mTabFlag. setTabBarItemUI then repaints
 * icons and label colors from it, and switchFragment hides the fragment at mCurrentFIndex and adds
 * or shows the one for the new tab. A click reaches the Contribute and My tabs only when
 * Verify.isLogin returns true. On recreation, restoreFragment finds fragments again by their
 * class-name tags before any switch. A session-invalid start extra, on first launch or in
 * onNewIntent, opens the login screen.
 */
package com.bratarex.lochness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.httplibrary.service.RespParser;
import com.base.myandroidlibrary.activity.BaseFragmentActivity;
import com.base.myandroidlibrary.util.DoubleBackKeyExitHandler;
import com.bratarex.lochness.R;
import com.bratarex.lochness.fragment.InformationFragment;
import com.bratarex.lochness.fragment.MyFragment;
import com.bratarex.lochness.fragment.PublishFragment;
import com.bratarex.lochness.fragment.SpecialFragment;
import com.bratarex.lochness.util.Verify;

/**
 *
 * 首页
 */
public class MainActivity extends BaseFragmentActivity {

    // 外部跳转
    public static final String KEY_START_ACTIVITY = MainActivity.class.getName() + ".StartActivity";

    /**
     * The four tab values double as indexes into the four-slot mFragments array, so they must stay
     * distinct and within 0 to 3.
     */
    private static final int TAB_FLAG_INFORMATION = 0; // 情报
    private static final int TAB_FLAG_SPECIAL = 1; // 专题;
    private static final int TAB_FLAG_CONTRIBUTE = 2; // 发布
    private static final int TAB_FLAG_MY = 3; // 我的

    private FragmentManager mFrgMgr;
    /**
     * Slot i holds the fragment for tab value i once it has been added or found again; slots for
     * tabs never opened stay null.
     */
    private Fragment[] mFragments;
    /**
     * Index of the fragment visible in the container, or -1 when none is, which tells
     * switchFragment there is nothing to hide.
     */
    private int mCurrentFIndex;

    /**
     * Each typed field is null until its fragment is first created or restored; switchFragment
     * uses that null to choose between add and show.
     */
    private InformationFragment mInformationFragment;
    private SpecialFragment mSpecialFragment;
    private PublishFragment mPublishFragment;
    private MyFragment mMyFragment;
    private LinearLayout mllInformation, mllSpecial, mllContribute, mllMy;
    private ImageView mivInformation, mivSpecial, mivContribute, mivMy;
    private TextView mtvInformation, mtvSpecial, mtvContribute, mtvMy;

    /**
     * The selected tab; it is set before setTabBarItemUI and switchFragment run, and both read it.
     */
    private int mTabFlag;
    private DoubleBackKeyExitHandler mDBKExitHandler; // 连续点击Back键时退出应用

    private final View.OnClickListener mOnTabBarItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mllInformation) {
                mTabFlag = TAB_FLAG_INFORMATION;
            } else if (v == mllSpecial) {
                mTabFlag = TAB_FLAG_SPECIAL;
            } else if (v == mllContribute) {
                // Returning here leaves mTabFlag, the tab bar and the visible fragment unchanged
                // when the user is not logged in.
                if (!Verify.isLogin(MainActivity.this)) {
                    return;
                }
                mTabFlag = TAB_FLAG_CONTRIBUTE;
            } else if (v == mllMy) {
                if (!Verify.isLogin(MainActivity.this)) {
                    return;
                }
                mTabFlag = TAB_FLAG_MY;
            }

            // Repainting runs even when the tab is already current; switchFragment then returns
            // early, so tapping the selected tab changes nothing visible.
            setTabBarItemUI();
            switchFragment(mTabFlag);
        }
    };

    @Override
    protected void onInitLayout() {
        this.setContentView(R.layout.activity_main);
        mtvInformation = (TextView) findViewById(R.id.tv_information);
        mtvSpecial = (TextView) findViewById(R.id.tv_special);
        mtvContribute = (TextView) findViewById(R.id.tv_contribute);
        mtvMy = (TextView) findViewById(R.id.tv_my);
        mivInformation = (ImageView) findViewById(R.id.iv_information);
        mivSpecial = (ImageView) findViewById(R.id.iv_special);
        mivContribute = (ImageView) findViewById(R.id.iv_contribute);
        mivMy = (ImageView) findViewById(R.id.iv_my);
        mllInformation = (LinearLayout) findViewById(R.id.ll_information);
        mllSpecial = (LinearLayout) findViewById(R.id.ll_special);
        mllContribute = (LinearLayout) findViewById(R.id.ll_contribute);
        mllMy = (LinearLayout) findViewById(R.id.ll_my);

        mllInformation.setOnClickListener(mOnTabBarItemClickListener);
        mllSpecial.setOnClickListener(mOnTabBarItemClickListener);
        mllContribute.setOnClickListener(mOnTabBarItemClickListener);
        mllMy.setOnClickListener(mOnTabBarItemClickListener);

        // Back handling on the first tab goes through this handler, whose message asks for a
        // second Back press to exit.
        mDBKExitHandler = new DoubleBackKeyExitHandler(this, "再按一次返回键退出程序");
    }

    @Override
    protected int getToolbarId() {
        // 0 is handed to the base class as the toolbar id for this layout.
        return 0;
    }

    @Override
    protected void onInitWork(final Bundle savedInstanceState) {
        super.onInitWork(savedInstanceState);

        mFrgMgr = this.getSupportFragmentManager();

        // Built fresh on every creation; the restore branch refills it from the fragment manager.
        mFragments = new Fragment[4];
        if (savedInstanceState == null) {
            // -1 makes the first switchFragment skip its hide step, since nothing is on screen
            // yet.
            mCurrentFIndex = -1;
            switchFragment(TAB_FLAG_INFORMATION);
            mTabFlag = TAB_FLAG_INFORMATION;
            setTabBarItemUI();

            final Intent intent = this.getIntent();
            final String action = intent.getStringExtra(KEY_START_ACTIVITY);
            // Removing the extra keeps the same intent from opening the login screen again if it
            // is read later.
            intent.removeExtra(KEY_START_ACTIVITY);
            if (RespParser.ACTION_SESSION_INVALID.equals(action)) {
                /** session无效 */
                this.startActivity(new Intent(this, LoginActivity.class));
            }
        } else {
            // mTabFlag is not read from savedInstanceState, so on a new instance it is 0 and the
            // Information tab is shown. restoreFragment leaves mCurrentFIndex at -1, so
            // switchFragment only shows or adds.
            restoreFragment();
            switchFragment(mTabFlag);
            setTabBarItemUI();
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // Same session-invalid check as on first launch, for intents delivered to the running
        // instance.
        final String action = intent.getStringExtra(KEY_START_ACTIVITY);
        intent.removeExtra(KEY_START_ACTIVITY);
        if (RespParser.ACTION_SESSION_INVALID.equals(action)) {
            /** session无效 */
            this.startActivity(new Intent(this, LoginActivity.class));
        }

    }

    private void switchFragment(final int fIndex) {

        // Switching to the visible tab does nothing, which also keeps a fragment from being added
        // twice.
        if (fIndex == mCurrentFIndex) {
            return;
        }

        // All steps go into one transaction, so hiding the old fragment and showing the new one
        // commit together with the given enter and exit animations.
        FragmentTransaction ft = mFrgMgr.beginTransaction()
                .setCustomAnimations(R.anim.activity_left_in, R.anim.activity_right_out);
        // Skipped when mCurrentFIndex is -1, at first launch and after restoreFragment.
        if (mCurrentFIndex >= 0) {
            ft.hide(mFragments[mCurrentFIndex]);
        }

        switch (fIndex) {
            case TAB_FLAG_INFORMATION: {
                if (mInformationFragment == null) {
                    mInformationFragment = new InformationFragment();
                    // The tag is the class name so restoreFragment can find this instance after
                    // the activity is recreated.
                    ft.add(R.id.fragment_container, mInformationFragment, InformationFragment.class.getName());
                    mFragments[fIndex] = mInformationFragment;
                } else {
                    // Reached only once the fragment exists, with mFragments[fIndex] filled by the
                    // add branch or by restoreFragment.
                    ft.show(mFragments[fIndex]);
                }
                // The listener is set again on every switch to this tab and replaces the earlier
                // one; its callback jumps to the My tab through setTabMy.
                mInformationFragment.setOnClickBackListener(new InformationFragment.onClickMyListener() {
                    @Override
                    public void onClickMyUserInfo() {
                        setTabMy();
                    }
                });
                break;
            }
            case TAB_FLAG_SPECIAL: {
                if (mSpecialFragment == null) {
                    mSpecialFragment = new SpecialFragment();
                    ft.add(R.id.fragment_container, mSpecialFragment, SpecialFragment.class.getName());
                    mFragments[fIndex] = mSpecialFragment;
                } else {
                    ft.show(mFragments[fIndex]);
                }
                break;
            }
            case TAB_FLAG_CONTRIBUTE: {
                if (mPublishFragment == null) {
                    mPublishFragment = new PublishFragment();
                    ft.add(R.id.fragment_container, mPublishFragment, PublishFragment.class.getName());
                    mFragments[fIndex] = mPublishFragment;
                } else {
                    ft.show(mFragments[fIndex]);
                }
                // The callback returns to the first tab through setTabOne.
                mPublishFragment.setOnClickBackListener(new PublishFragment.onClickBackListener() {
                    @Override
                    public void onClickBack() {
                        setTabOne();
                    }
                });
                break;
            }
            case TAB_FLAG_MY: {
                if (mMyFragment == null) {
                    mMyFragment = new MyFragment();
                    ft.add(R.id.fragment_container, mMyFragment, MyFragment.class.getName());
                    mFragments[fIndex] = mMyFragment;
                } else {
                    ft.show(mFragments[fIndex]);
                }
                // This uses PublishFragment's listener type; its callback also returns to the
                // first tab.
                mMyFragment.setOnClickBackListener(new PublishFragment.onClickBackListener() {
                    @Override
                    public void onClickBack() {
                        setTabOne();
                    }
                });
                break;
            }
            default:
                break;
        }

        ft.commit();
        // Updated only after commit, so the next call hides the fragment just shown.
        mCurrentFIndex = fIndex;
    }

    /**
     * 恢复Fragment
     */
    private void restoreFragment() {
        // The lookups use the same class-name tags as the add calls in switchFragment; a tab never
        // opened before recreation gives null, and its fragment is added later.
        mInformationFragment = (InformationFragment) mFrgMgr.findFragmentByTag(InformationFragment.class.getName());
        if (mInformationFragment != null) {
            mFragments[TAB_FLAG_INFORMATION] = mInformationFragment;
        }
        mSpecialFragment = (SpecialFragment) mFrgMgr.findFragmentByTag(SpecialFragment.class.getName());
        if (mSpecialFragment != null) {
            mFragments[TAB_FLAG_SPECIAL] = mSpecialFragment;
        }

        mPublishFragment = (PublishFragment) mFrgMgr.findFragmentByTag(PublishFragment.class.getName());
        if (mPublishFragment != null) {
            mFragments[TAB_FLAG_CONTRIBUTE] = mPublishFragment;
        }

        mMyFragment = (MyFragment) mFrgMgr.findFragmentByTag(MyFragment.class.getName());
        if (mMyFragment != null) {
            mFragments[TAB_FLAG_MY] = mMyFragment;
        }
        // 隐藏所有的Fragment
        FragmentTransaction ft = mFrgMgr.beginTransaction();
        // Every restored fragment is hidden so that only the selected one becomes visible once
        // switchFragment shows it.
        for (final Fragment f : mFragments) {
            if (f != null) {
                ft.hide(f);
            }
        }
        /** 如果要执行下面这个方法，则Activity必须在stop之前执行该代码 */
        ft.commit();
        // No fragment is visible now, so the next switchFragment must not hide anything.
        mCurrentFIndex = -1;
    }

    private void setTabBarItemUI() {
        // Each case gives the chosen tab its select icon and a blue label, and gives the other
        // three the unselect icon and gray; any other value leaves the bar as it is.
        switch (mTabFlag) {
            case TAB_FLAG_INFORMATION:
                mivInformation.setImageResource(R.mipmap.icon_information_select);
                mivSpecial.setImageResource(R.mipmap.icon_special_unselect);
                mivContribute.setImageResource(R.mipmap.icon_contribute_unselect);
                mivMy.setImageResource(R.mipmap.icon_my_unselect);

                mtvInformation.setTextColor(mRes.getColor(R.color.blue));
                mtvSpecial.setTextColor(mRes.getColor(R.color.gray));
                mtvContribute.setTextColor(mRes.getColor(R.color.gray));
                mtvMy.setTextColor(mRes.getColor(R.color.gray));
                break;
            case TAB_FLAG_SPECIAL:
                mivInformation.setImageResource(R.mipmap.icon_information_unselect);
                mivSpecial.setImageResource(R.mipmap.icon_special_select);
                mivContribute.setImageResource(R.mipmap.icon_contribute_unselect);
                mivMy.setImageResource(R.mipmap.icon_my_unselect);

                mtvInformation.setTextColor(mRes.getColor(R.color.gray));
                mtvSpecial.setTextColor(mRes.getColor(R.color.blue));
                mtvContribute.setTextColor(mRes.getColor(R.color.gray));
                mtvMy.setTextColor(mRes.getColor(R.color.gray));
                break;
            case TAB_FLAG_CONTRIBUTE:
                mivInformation.setImageResource(R.mipmap.icon_information_unselect);
                mivSpecial.setImageResource(R.mipmap.icon_special_unselect);
                mivContribute.setImageResource(R.mipmap.icon_contribute_select);
                mivMy.setImageResource(R.mipmap.icon_my_unselect);

                mtvInformation.setTextColor(mRes.getColor(R.color.gray));
                mtvSpecial.setTextColor(mRes.getColor(R.color.gray));
                mtvContribute.setTextColor(mRes.getColor(R.color.blue));
                mtvMy.setTextColor(mRes.getColor(R.color.gray));
                break;
            case TAB_FLAG_MY:
                mivInformation.setImageResource(R.mipmap.icon_information_unselect);
                mivSpecial.setImageResource(R.mipmap.icon_special_unselect);
                mivContribute.setImageResource(R.mipmap.icon_contribute_unselect);
                mivMy.setImageResource(R.mipmap.icon_my_select);

                mtvInformation.setTextColor(mRes.getColor(R.color.gray));
                mtvSpecial.setTextColor(mRes.getColor(R.color.gray));
                mtvContribute.setTextColor(mRes.getColor(R.color.gray));
                mtvMy.setTextColor(mRes.getColor(R.color.blue));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onClickListenerLeftText() {
        // Away from the first tab this returns to it; on the first tab, finish runs only when the
        // double-back handler returns true.
        if (mTabFlag != TAB_FLAG_INFORMATION) {
            setTabOne();
        } else {
            if (mDBKExitHandler.onBackPress()) {
                finish();
            }
        }
    }

    /**
     * Public so fragment callbacks can return to the Information tab; unlike a tab click it makes
     * no login check.
     */
    public void setTabOne() {
        mTabFlag = TAB_FLAG_INFORMATION;
        setTabBarItemUI();
        switchFragment(mTabFlag);
    }

    /**
     * Called from the Information fragment's callback; it opens My without the Verify.isLogin
     * check that a tab click makes.
     */
    public void setTabMy() {
        mTabFlag = TAB_FLAG_MY;
        setTabBarItemUI();
        switchFragment(mTabFlag);
    }
}
