/*
 * Shows the user's article history in a ListDataView. A single request asks for a page size of
 * "99999" so everything comes back at once. The reply is parsed with HomeRespParser and its item
 * list is bound to the view. If parsing fails, the list stays empty.
 */
package com.bratarex.lochness.activity;

import android.os.Bundle;

import com.base.httplibrary.service.BaseRequest;
import com.base.myandroidlibrary.activity.BaseActivity;
import com.bratarex.lochness.R;
import com.bratarex.lochness.basedata.ItemData;
import com.bratarex.lochness.net.RespParser.HomeRespParser;
import com.bratarex.lochness.net.requestUrl.RequestMyHistoryHttp;
import com.bratarex.lochness.net.requestdata.ArticleHistoryRequestData;
import com.bratarex.lochness.view.ListDataView;

import java.util.ArrayList;

public class HistoryNewActivity extends BaseActivity{
	
	private ArrayList<ItemData> mHistoryArrayList;

	private ListDataView mHistoryListView;

	@Override
	protected void onInitLayout() {
		setContentView(R.layout.activity_history_new);
		mHistoryListView = (ListDataView) findViewById(R.id.ldv_history);
	}

	@Override
	protected void onInitWork(Bundle savedInstanceState) {
		super.onInitWork(savedInstanceState);
		requestHistory();
	}

	private void requestHistory() {
		ArticleHistoryRequestData mArticleHistoryRequestData = new ArticleHistoryRequestData();
		// One very large page stands in for paging, so only this one request is made.
		mArticleHistoryRequestData.setPageSize("99999");
		new RequestMyHistoryHttp(mArticleHistoryRequestData, this);
		httpRequestStart(mArticleHistoryRequestData);
	}

	@Override
	protected void onResponseWork(BaseRequest request, String response) {
		super.onResponseWork(request, response);
		HomeRespParser mRespParser = new HomeRespParser();
		// The list is bound only when parsing succeeds.
		if(mRespParser.parse(this, response)){
			mHistoryArrayList = mRespParser.getItemDataArrayList();
			mHistoryListView.bindData(mHistoryArrayList);
		}
	}

}
