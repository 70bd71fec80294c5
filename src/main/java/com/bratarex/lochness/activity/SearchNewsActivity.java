/*
 * Runs a keyword search for news and shows the matching items. The keyword passed in the intent is
 * searched as soon as the screen starts. Later searches come from the keyboard's search action on
 * the edit box, which also hides the keyboard. Each reply is parsed by HomeRespParser, and its
 * item list replaces what the result view shows.
 */
package com.bratarex.lochness.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.base.httplibrary.service.BaseRequest;
import com.base.myandroidlibrary.activity.BaseActivity;
import com.base.myandroidlibrary.util.StrUtil;
import com.base.myandroidlibrary.util.ToastUtil;
import com.bratarex.lochness.R;
import com.bratarex.lochness.basedata.ItemData;
import com.bratarex.lochness.net.RespParser.HomeRespParser;
import com.bratarex.lochness.net.requestUrl.RequestSearchListHttp;
import com.bratarex.lochness.net.requestdata.SearchListRequestData;
import com.bratarex.lochness.view.ListDataView;

import java.util.ArrayList;

public class SearchNewsActivity extends BaseActivity {

    public static final String              KEY_SEARCH_WORD              = SearchNewsActivity.class.getName() + ".SearchWord";
    private TextView                        mtvBack;
    private EditText                        metSearch;
    private ListDataView                    mResultListView;
    /**
     * Keyword of the latest search. requestSearch reads it from here, so it must be set before
     * that call.
     */
    private String                          mSearchWord;
    private ArrayList<ItemData>             mResultArrayList;
    private InputMethodManager              inputKeyBoard;

    @Override
    protected void onInitLayout() {
        setContentView(R.layout.activity_search_news);
        mtvBack=(TextView)findViewById(R.id.tv_back);
        mResultListView=(ListDataView)findViewById(R.id.ldv_result);
        metSearch=(EditText)findViewById(R.id.et_search_content);
        metSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. It returns true even for blank input, which
                // consumes the action; every other action returns false and passes through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimming means input such as " news " is searched as "news".
                    String content = metSearch.getText().toString().trim();
                    if (StrUtil.isNull(content)) {
                        ToastUtil.shortShow(SearchNewsActivity.this,"请输入搜索内容");
                    } else {
                        mSearchWord=content;
                        requestSearch();
                        hideMsgInputKeyboard();
                    }
                    return true;
                }
                return false;
            }
        });
        mtvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Looked up once and used by hideMsgInputKeyboard.
        inputKeyBoard = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    @Override
    protected void onInitWork(Bundle savedInstanceState) {
        super.onInitWork(savedInstanceState);
        mSearchWord=getIntent().getStringExtra(KEY_SEARCH_WORD);
        // Showing the incoming keyword in the box lets the user edit it and search again.
        metSearch.setText(mSearchWord);
        requestSearch();
    }


    private void requestSearch() {
        SearchListRequestData data =new SearchListRequestData();
        data.setKeywrods(mSearchWord);
        new RequestSearchListHttp(data, this);
        httpRequestStart(data);
    }

    @Override
    protected void onResponseWork(BaseRequest request, String response) {
        super.onResponseWork(request, response);
        HomeRespParser parser = new HomeRespParser();
        if (parser.parse(SearchNewsActivity.this, response)) {
            // Each parsed reply replaces the previous list. If parsing fails, the old results stay
            // on screen.
            mResultArrayList=parser.getItemDataArrayList();
            mResultListView.bindData(mResultArrayList);
        }
    }
    /**
     * Does nothing when the window's soft input mode is already the hidden state, or when no view
     * has focus, since the window token comes from the focused view. HIDE_NOT_ALWAYS leaves a
     * keyboard that was shown with SHOW_FORCED in place.
     */
    private void hideMsgInputKeyboard() {
        int statueValue = this.getWindow().getAttributes().softInputMode;

        if (statueValue != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null) {

            // 隐藏软键盘
            inputKeyBoard.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
