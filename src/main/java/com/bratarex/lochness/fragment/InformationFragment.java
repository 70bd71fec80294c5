/*
 * Builds a news home screen: a tab strip over a pager of child fragments, a search box, an avatar
 * and header buttons that open other activities. onCreateView inflates the layout, wires the
 * clicks and calls initFragments. initFragments fills two parallel lists, fragments and titles,
 * from the login flag and stored subscription data, hands them to the adapter and links the
 * TabLayout to the pager. It then swaps in custom tab views and restyles them when a tab is
 * selected. setPhoto loads the avatar and runs again when MyActivity returns RESULT_OK or the
 * fragment is shown again. setTabWidth runs after layout via post and reads a private field of
 * each tab view by reflection to size tabs to their labels.
 */
package com.bratarex.lochness.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.httplibrary.service.BaseRequest;
import com.base.myandroidlibrary.adapter.Find_tab_Adapter;
import com.base.myandroidlibrary.adapter.NoScrollViewPager;
import com.base.myandroidlibrary.fragment.BaseFragment;
import com.base.myandroidlibrary.util.DoubleBackKeyExitHandler;
import com.base.myandroidlibrary.util.StrUtil;
import com.base.myandroidlibrary.util.ToastUtil;
import com.base.myandroidlibrary.view.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bratarex.lochness.GlobalData;
import com.bratarex.lochness.R;
import com.bratarex.lochness.activity.LabelEditActivity;
import com.bratarex.lochness.activity.MyActivity;
import com.bratarex.lochness.activity.SearchNewsActivity;
import com.bratarex.lochness.activity.SubscribeActivity;
import com.bratarex.lochness.basedata.SubscribeData;
import com.bratarex.lochness.util.Verify;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One onClick handles the header buttons and the clear button by view id; tab clicks go through
 * the separate mTabOnClickListener instead.
 */
public class InformationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for MyActivity; onActivityResult checks it together with RESULT_OK before
     * reloading the avatar.
     */
    private final static int ACT_MY_ACTIVITY = 1;

    private Find_tab_Adapter fAdapter;  //fragment的适配器
    /**
     * list_fragment and list_title are parallel: index i in both is one tab, so initFragments
     * always adds to both together or titles shift onto the wrong pages.
     */
    private List<Fragment> list_fragment;  //fragment的集合
    private ArrayList<String> list_title;     //title的集合
    private TabLayout tab_FindFragment_title;//tab的title
    private NoScrollViewPager vp_FindFragment_pager;//选项卡的内容
    private CircleImageView mivUserInfo;
    private ImageView mivEditTitle;
    private ImageView mivSubscribe;
    private EditText metSearch;
    private TextView mtvClear;
    private TextView mtvCancel;

    /**
     * Set from outside through setOnClickBackListener and may stay null, so the user_info click
     * checks it before calling.
     */
    private InformationFragment.onClickMyListener mOnClickMyListener;

    private HomeFragment mHomeFragment;
    /**
     * Created only when GlobalData.sLogin is true at the time initFragments runs, otherwise it
     * stays null.
     */
    private AttentionFragment mAttentionFragment;

    private int mPosition;
    private DoubleBackKeyExitHandler mDBKExitHandler;

    //手机键盘管理
    private InputMethodManager inputKeyBoard;

    //设置切换监听
    public void setOnClickBackListener(InformationFragment.onClickMyListener onClickBackListener) {
        // The stored listener is used only by the user_info click in onClick.
        this.mOnClickMyListener = onClickBackListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated view is returned here and the container adds it
        // itself.
        View view = inflater.inflate(R.layout.app_bar_main, container, false);
        initWaitView(view);

        mivSubscribe = (ImageView) view.findViewById(R.id.iv_subscribe);
        mivSubscribe.setOnClickListener(this);
        mivEditTitle = (ImageView) view.findViewById(R.id.iv_edit_title);
        mivEditTitle.setOnClickListener(this);
        mivUserInfo = (CircleImageView) view.findViewById(R.id.user_info);
        mivUserInfo.setOnClickListener(this);
        view.findViewById(R.id.iv_user_photo).setOnClickListener(this);

        tab_FindFragment_title = view.findViewById(R.id.tab_view);
        vp_FindFragment_pager = view.findViewById(R.id.viewPager);
        // Must run after the tab layout and pager are looked up, because initFragments configures
        // both.
        initFragments();
        // Needs mivUserInfo, which is looked up above.
        setPhoto();

        // The view with id tv_cancel acts as the clear button: onClick empties the search box, and
        // the TextWatcher below toggles its visibility.
        mtvClear = (TextView) view.findViewById(R.id.tv_cancel);
        mtvClear.setOnClickListener(this);
        //查询
        metSearch = (EditText) view.findViewById(R.id.et_search_content);

        //设置搜索键监听
        metSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled; returning true consumes it, and every
                // other action returns false so default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {      //搜索键的键值
                    //文本
                    String searchMsg = metSearch.getText().toString().trim();
                    // The text is trimmed first, so leading and trailing spaces are never sent as
                    // part of the search word.
                    if (StrUtil.isNull(searchMsg)) {
                        ToastUtil.shortShow(getContext(), "请输入搜索内容");
                    } else {    //数据搜索
                        // The keyboard is hidden before SearchNewsActivity starts; the word
                        // travels under KEY_SEARCH_WORD.
                        hideMsgInputKeyboard();      //隐藏键盘
                        Intent intent = new Intent(getContext(), SearchNewsActivity.class);
                        intent.putExtra(SearchNewsActivity.KEY_SEARCH_WORD, searchMsg);
                        startActivity(intent);
                    }
                    return true;
                }
                return false;
            }
        });

        //判断是编辑框是否为空判断“清空”按钮是否显示
        metSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the box holds at least one character;
                // GONE also removes it from the layout.
                if (s.length() == 0) {
                    mtvClear.setVisibility(View.GONE);
                } else {
                    mtvClear.setVisibility(View.VISIBLE);
                }
            }
        });


        //添加两次返回键退出程序
        mDBKExitHandler = new DoubleBackKeyExitHandler(getContext(), "再按一次返回键退出程序");
        // Cached for hideMsgInputKeyboard; getActivity() is used here during onCreateView, when
        // the fragment is attached.
        inputKeyBoard = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        return view;
    }


    /*显示图片*/
    private void setPhoto() {
        //设置头像
        if (GlobalData.sLogin) {
            // A logged-in user without a photo URL returns early and keeps whatever image the view
            // already shows; only the logged-out branch sets the default avatar.
            if (StrUtil.isNull(GlobalData.sUserInfo.getPhotoUrl())) {
                return;
            }
            // Clearing the old bitmap stops a previous avatar showing while Glide loads; a failed
            // load falls back to the default avatar, and dontAnimate turns off the transition.
            mivUserInfo.setImageBitmap(null);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.error(R.mipmap.icon_default_avatar);
            requestOptions.centerCrop();
            requestOptions.dontAnimate();
            Glide.with(this)
                    .load(GlobalData.sUserInfo.getPhotoUrl())
                    .apply(requestOptions)
                    .into(mivUserInfo);
        } else {
            mivUserInfo.setImageResource(R.mipmap.icon_default_avatar);
        }
    }

    /**
     * Tab order is Attention (logged in only), then Home, then one NewsFragment per category, each
     * given the category id under NewsFragment.KEY_TYPE.
     */
    private void initFragments() {
        list_fragment = new ArrayList<>();
        list_title = new ArrayList<>();

        if (GlobalData.sLogin) {
            //添加关注
            mAttentionFragment = new AttentionFragment();
            list_fragment.add(mAttentionFragment);
            list_title.add(getResources().getString(R.string.title_attention));
        }
        //添加头条(默认的)
        mHomeFragment = new HomeFragment();
        list_fragment.add(mHomeFragment);
        list_title.add(getResources().getString(R.string.title_home));

        //默认添加的分类
        ArrayList<SubscribeData> attentionArrayList = GlobalData.sAttentionArrayList;
        String subscribeId = GlobalData.sSystemData.getSubscribeId();
        // With no saved order, categories follow the order of attentionArrayList: logged-in users
        // get entries flagged isSubscribe, logged-out users entries flagged isCheck. A null list
        // leaves only the fixed tabs.
        if (StrUtil.isNull(subscribeId) && attentionArrayList != null) {
            if (GlobalData.sLogin) {
                for (SubscribeData sSubData : attentionArrayList) {
                    if (sSubData.isSubscribe()) {//添加默认
                        list_title.add(sSubData.getTitle());
                        NewsFragment mContactsFragment = new NewsFragment();
                        Bundle mBundle = new Bundle();
                        mBundle.putString(NewsFragment.KEY_TYPE, sSubData.getId());
                        mContactsFragment.setArguments(mBundle);
                        list_fragment.add(mContactsFragment);
                    }
                }
            } else {
                for (SubscribeData sSubData : attentionArrayList) {
                    if (sSubData.isCheck()) {//添加默认
                        list_title.add(sSubData.getTitle());
                        NewsFragment mContactsFragment = new NewsFragment();
                        Bundle mBundle = new Bundle();
                        mBundle.putString(NewsFragment.KEY_TYPE, sSubData.getId());
                        mContactsFragment.setArguments(mBundle);
                        list_fragment.add(mContactsFragment);
                    }
                }
            }

        } else if (attentionArrayList != null) {
            // subscribeId is a comma-separated id list giving the saved tab order, e.g. "5,2"
            // becomes ["5","2"]; each id adds at most one tab, the first subscribed entry with
            // that id, and ids with no subscribed match are skipped.
            String[] split_id = subscribeId.split(",");
            ArrayList<String> list = new ArrayList<>(Arrays.asList(split_id));

            if (GlobalData.sLogin) {
                //添加数据
                for (String id : list) {
                    for (SubscribeData data : attentionArrayList) {
                        if (id.equals(data.getId()) && data.isSubscribe()) {
                            list_title.add(data.getTitle());
                            NewsFragment contactsFragment = new NewsFragment();
                            Bundle mBundle = new Bundle();
                            mBundle.putString(NewsFragment.KEY_TYPE, data.getId());
                            contactsFragment.setArguments(mBundle);
                            list_fragment.add(contactsFragment);
                            break;
                        }
                    }
                }
                //已订阅但不在已保存顺序中的分类追加到末尾
                ArrayList<SubscribeData> netSubscribeInfo = GlobalData.sAttentionArrayList;
                // A subscribed entry is appended only if no id in the saved list equals it. The
                // inner loop breaks on a match, and the tab is added only when the last element is
                // compared and still differs. With list ["5","2"], entry 7 fails at i=0 and at i=1
                // (the last), so it is added; entry 5 matches at i=0 and breaks. Entries without
                // isSubscribe are never added.
                for (int index = 0; index < netSubscribeInfo.size(); index++) {
                    for (int i = 0; i < list.size(); i++) {
                        if (netSubscribeInfo.get(index).isSubscribe()) {
                            if (!netSubscribeInfo.get(index).getId().equals(list.get(i))) {
                                if (i == list.size() - 1) {//全部执行
                                    list_title.add(netSubscribeInfo.get(index).getTitle());
                                    NewsFragment mContactsFragment = new NewsFragment();
                                    Bundle mBundle = new Bundle();
                                    mBundle.putString(NewsFragment.KEY_TYPE, netSubscribeInfo.get(index).getId());
                                    mContactsFragment.setArguments(mBundle);
                                    list_fragment.add(mContactsFragment);
                                }
                            } else {
                                break;
                            }
                        }
                    }
                }
            } else {
                // Logged-out users ignore the saved order and get the isCheck entries in list
                // order.
                for (SubscribeData sSubData : attentionArrayList) {
                    if (sSubData.isCheck()) {//添加默认
                        list_title.add(sSubData.getTitle());
                        NewsFragment mContactsFragment = new NewsFragment();
                        Bundle mBundle = new Bundle();
                        mBundle.putString(NewsFragment.KEY_TYPE, sSubData.getId());
                        mContactsFragment.setArguments(mBundle);
                        list_fragment.add(mContactsFragment);
                    }
                }
            }
        }

        vp_FindFragment_pager.setNoScroll(false);
        // Keeping as many offscreen pages as there are tabs holds every page in memory, so moving
        // between tabs does not recreate them.
        vp_FindFragment_pager.setOffscreenPageLimit(list_fragment.size());
        fAdapter = new Find_tab_Adapter(getActivity(), getChildFragmentManager(), list_fragment, list_title);
        vp_FindFragment_pager.setAdapter(fAdapter);
        // setupWithViewPager builds the tabs from the adapter's titles, so reSetTabLayoutClick
        // must come after it; before this call there are no tabs to customize.
        tab_FindFragment_title.setupWithViewPager(vp_FindFragment_pager);
        tab_FindFragment_title.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.blue_text));
        //选中底下横线位置颜色
        tab_FindFragment_title.setSelectedTabIndicatorColor(getResources().getColor(R.color.blue_text));//设置tab底部选中的颜色
        reSetTabLayoutClick();
        // Walks the TabLayout's view tree by position: child 0 is the tab strip, its child 0 the
        // first tab, and that tab's child at index 1 is cast to TextView; the casts throw
        // ClassCastException if the hierarchy differs.
        final LinearLayout linearLayout = (LinearLayout) tab_FindFragment_title.getChildAt(0);
        LinearLayout child = (LinearLayout) linearLayout.getChildAt(0);
        TextView tView = (TextView) child.getChildAt(1);
        tView.setTextSize(20);
        tView.setTextAppearance(getActivity(), R.style.TabLayoutTextStyle);
        // Selection restyles the custom tab view: bold, 16sp and blue when selected, normal, 14sp
        // and black when not.
        tab_FindFragment_title.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Logged in, index 1 is Home because Attention sits at 0; logged out, Home is at 0, so
        // both cases open on Home.
        if (GlobalData.sLogin) {
            vp_FindFragment_pager.setCurrentItem(1);
        } else {
            vp_FindFragment_pager.setCurrentItem(0);
        }
        // 40 becomes each tab's left and right margin, in pixels, inside setTabWidth.
        setTabWidth(tab_FindFragment_title, 40);
    }

    /**
     * Expects the tab to have a custom view containing R.id.textView, which reSetTabLayoutClick
     * installs; a tab without one would throw NullPointerException here.
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean isSelect) {
        if (isSelect) {
            TextView tv = tab.getCustomView().findViewById(R.id.textView);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv.setTextSize(16);
            tv.setTextColor(getResources().getColor(R.color.blue_text));//设置tab选中的字体颜色
            tv.setText(tab.getText());
        } else {
            TextView tv = tab.getCustomView().findViewById(R.id.textView);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv.setTextSize(14);
            tv.setTextColor(getResources().getColor(R.color.black));//设置tab未选中的字体颜色
            tv.setText(tab.getText());
        }
    }

    /**
     * 设置点击事件
     */
    public void reSetTabLayoutClick() {
        // Each tab gets the adapter's view for index i. The custom view's parent, the tab's own
        // view, is tagged with i and given mTabOnClickListener, which replaces the TabLayout's own
        // click handler on that view.
        for (int i = 0; i < tab_FindFragment_title.getTabCount(); i++) {
            TabLayout.Tab tab_temp = tab_FindFragment_title.getTabAt(i);
            if (tab_temp != null) {
                //reset TabView
                tab_temp.setCustomView(fAdapter.getTabView(i));
                //reset onclick
                if (tab_temp.getCustomView() != null) {
                    View tabView1 = (View) tab_temp.getCustomView().getParent();
                    tabView1.setTag(i);
                    tabView1.setOnClickListener(mTabOnClickListener);
                }
            }
        }

    }

    //  设置tab点击事件
    private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //点击了那个位置
            int index = (int) v.getTag();
            //得到它的位置
            mPosition = index;
            TabLayout.Tab tab_temp = tab_FindFragment_title.getTabAt(index);
            if (tab_temp != null) {
                // Selecting the tab fires onTabSelected for restyling, and through
                // setupWithViewPager it also moves the pager to that page.
                tab_temp.select();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // One Intent serves every case; its target class is set only in the branches that launch
        // an activity.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_edit_title:
                // Each screen opens only when Verify.isLogin returns true; otherwise nothing
                // starts from this click.
                if (Verify.isLogin(getContext())) {
                    //编辑标签
                    intent.setClass(getContext(), LabelEditActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_subscribe:
                if (Verify.isLogin(getContext())) {
                    //订阅
                    intent.setClass(getContext(), SubscribeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_user_photo:
                if (Verify.isLogin(getContext())) {
                    intent.setClass(getContext(), MyActivity.class);
                    // Started for a result so onActivityResult can reload the avatar after the
                    // profile screen finishes.
                    startActivityForResult(intent, ACT_MY_ACTIVITY);
                }
                break;
            case R.id.tv_cancel://取消
                // Emptying the text fires the TextWatcher, which hides this same button.
                metSearch.setText("");
                //隐藏键盘
                hideMsgInputKeyboard();
                break;
            case R.id.user_info:
                // Needs both a logged-in user and a registered listener before the callback runs.
                if (Verify.isLogin(getContext()) && mOnClickMyListener != null) {
                    mOnClickMyListener.onClickMyUserInfo();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResponseWork(BaseRequest request, String json) {
        super.onResponseWork(request, json);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The avatar is reloaded only when MyActivity reports RESULT_OK; any other result leaves
        // it unchanged.
        if (requestCode == ACT_MY_ACTIVITY
                && resultCode == Activity.RESULT_OK) {
            setPhoto();
        }
    }

    //设置tab宽度
    public void setTabWidth(final TabLayout tabLayout, final int padding) {
        //tabLayout.post() 可以使代码在tabLayout完成绘制后再执行，这样就能够获取到tab子View的实际大小
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // Each tab view's private mTextView is read by reflection, and the tab is resized
                // to that label's width with padding as its side margins. If the field is missing
                // or inaccessible, the exception is printed and the loop stops at that tab.
                try {
                    // 深入TabLayout拿到每个Tab的容器View"Layout"，给它设置padding
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    // 循环："Tab" 标签的
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        // 拿到tabView
                        View tabView = mTabStrip.getChildAt(i);
                        //通过反射拿到mTextView，"TabView"是内部类，所以需要用 "tabView.getClass()"
                        Field textViewField = tabView.getClass().getDeclaredField("mTextView");
                        //允许访问私有变量
                        textViewField.setAccessible(true);
                        TextView mTextView = (TextView) textViewField.get(tabView);
                        // Padding is cleared so the tab's width equals its label's width.
                        tabView.setPadding(0, 0, 0, 0);
                        //宽度为0时先测量再取宽度
                        int width = 0;
                        if (mTextView.getWidth() == 0) {
                            // measure(0, 0) passes UNSPECIFIED specs, so a label not yet laid out
                            // reports its natural width, e.g. 84px.
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        } else {
                            width = mTextView.getWidth();
                        }
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // With an 84px label and padding 40, the tab is 84px wide and takes 164px
                        // of the strip once both margins are counted.
                        lp.width = width;
                        lp.leftMargin = padding;
                        lp.rightMargin = padding;
                        tabView.setLayoutParams(lp);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the avatar whenever the fragment is shown again, so a login or photo change made
        // while it was hidden appears.
        if (!hidden) {
            setPhoto();
        }
    }

    //隐藏键盘
    private void hideMsgInputKeyboard() {
        // Hiding needs a focused view, because the window token comes from the activity's current
        // focus; HIDE_NOT_ALWAYS is the flag passed with the hide request.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            //隐藏键盘
            if (getActivity().getCurrentFocus() != null) {
                inputKeyBoard.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    /**
     * 切换菜单监听
     */
    public interface onClickMyListener {
        /**
         * Called only from the user_info click, after the login check passes.
         */
        void onClickMyUserInfo();
    }
}
