/*
 * Lists the user's draft articles and lets each be edited or deleted through a swipe menu. Drafts
 * load when the activity starts. The response is parsed into mDraftArrayList, bound to the view
 * and shown. Edit opens Publish2Activity with request code 1. Delete asks for confirmation, then
 * sends a delete request tagged with code 4. A successful delete or an editor result of RESULT_OK
 * fetches the drafts again, replacing the cached list.
 */
package com.bratarex.lochness.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.RespParser;
import com.base.myandroidlibrary.activity.BaseActivity;
import com.base.myandroidlibrary.util.Logger;
import com.base.myandroidlibrary.util.SystemServiceUtil;
import com.base.myandroidlibrary.util.ToastUtil;
import com.base.myandroidlibrary.view.DialogView;
import com.bratarex.lochness.R;
import com.bratarex.lochness.basedata.ItemData;
import com.bratarex.lochness.net.RespParser.HomeRespParser;
import com.bratarex.lochness.net.requestUrl.RequestDeleteUserArticleHttp;
import com.bratarex.lochness.net.requestUrl.RequestUserArticleHttp;
import com.bratarex.lochness.net.requestdata.DeleteUserArticleRequestData;
import com.bratarex.lochness.net.requestdata.UserArticleRequestData;
import com.bratarex.lochness.view.ListDataView1;

import java.util.ArrayList;

public class DraftListActivity extends BaseActivity {

	private ListDataView1 mDraftListView;
	/**
	 * Holds the items last bound to the view; the swipe handler looks rows up in it by position,
	 * so it is replaced on every bind.
	 */
	private ArrayList<ItemData> mDraftArrayList;
	/**
	 * Code 0 is sent both as the audit-status filter and as the request type that onResponseWork
	 * checks; code 4 marks the delete reply so the two are not confused.
	 */
	private static final int REQ_DRAFT_LIST = 0x0000;
	private static final int REQ_DELETE_ARTICLE = 0x0004;

	@Override
	protected void onInitLayout() {
		setContentView(R.layout.activity_draft_list);
		mDraftListView = (ListDataView1) findViewById(R.id.ldv_draft);
		// The menu is wired once at layout time, before any data arrives, so rows bound later
		// already carry it.
		setDraftListView();
	}

	@Override
	protected void onInitWork(Bundle savedInstanceState) {
		super.onInitWork(savedInstanceState);
		requestList(REQ_DRAFT_LIST);
	}
	
	private void requestList(int requestType) {
		UserArticleRequestData requestentity = new UserArticleRequestData();
		// The request code becomes the filter string, e.g. REQ_DRAFT_LIST is sent as "0".
		requestentity.setAuditStatus(String.valueOf(requestType));
		requestentity.setRequestType(requestType);
		new RequestUserArticleHttp(requestentity, this);
		httpRequestStart(requestentity);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only the editor launched with code 1 and returning RESULT_OK triggers a reload; other
		// results leave the list as it is.
		if(requestCode == 1 && resultCode == RESULT_OK) {
			requestList(REQ_DRAFT_LIST);
		}
	}

	private void requestDeleteUserArticle(String articleId) {
		DeleteUserArticleRequestData requestentity = new DeleteUserArticleRequestData();
		requestentity.setArticleId(articleId);
		requestentity.setRequestType(REQ_DELETE_ARTICLE);
		new RequestDeleteUserArticleHttp(requestentity, this);
		httpRequestStart(requestentity);
	}

	@Override
	protected void onResponseWork(BaseRequest request, String response) {
		super.onResponseWork(request, response);
		int requestType = request.getRequestType();
		if(requestType == REQ_DRAFT_LIST) {
			HomeRespParser parser = new HomeRespParser();
			// If parsing fails, the previous list and view are kept as they were.
			if(parser.parse(this, response) == true) {
				mDraftArrayList = parser.getItemDataArrayList();
				mDraftListView.bindData(mDraftArrayList);
				// Shown after each successful parse, with no tab state to check first.
				mDraftListView.setVisibility(View.VISIBLE);
			}
		}else if (requestType == REQ_DELETE_ARTICLE){
			RespParser parser = new RespParser();
			if(parser.parse(this, response) == true) {
				// A reply that parses but is not OK gives no toast and no reload.
				if (parser.isOK()){
					ToastUtil.shortShow(this, "删除成功");
					// Reloads the drafts after a confirmed delete.
					requestList(REQ_DRAFT_LIST);
				}
			}
		}
	}

	private void setDraftListView() {
		// Edit is added before delete, which fixes the indices 0 and 1 that onMenuItemClick
		// switches on.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "edit" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9,
                        0xC9, 0xCE)));
                // set item width
                openItem.setWidth(SystemServiceUtil.dip2px(DraftListActivity.this, 60));
                // set item title
                openItem.setTitle("编辑");
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249,
                        63, 37)));
                // set item width
                deleteItem.setWidth(SystemServiceUtil.dip2px(DraftListActivity.this, 60));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        mDraftListView.getListView().setMenuCreator(creator);
        mDraftListView.getListView().setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
            	// position is read against mDraftArrayList, which must match the list last bound
            	// to the view.
            	ItemData itemData =  mDraftArrayList.get(position);
            	// Final so the dialog listener below can read articleId once the user answers.
            	final String articleId;
            	final String editorId;
            	// item type 0: video, 3: special, otherwise news
            	if (itemData.getItemType() == ItemData.VIDEO_TYPE){
            		articleId = itemData.getVideoData().getId();
            		editorId = itemData.getVideoData().getEditorId();
            	}else if (itemData.getItemType() == ItemData.SPECIAL_TYPE){
            		articleId = itemData.getSpecialData().getId();
            		editorId = itemData.getSpecialData().getEditorId();
            	}else {
            		articleId = itemData.getNewsData().getId();
            		editorId = itemData.getNewsData().getEditorId();
            	}
                switch (index) {
                case 0:
                	// 编辑
                	Logger.d("tag", "编辑" + position);
                	Intent intent = new Intent(DraftListActivity.this, Publish2Activity.class);
        			intent.putExtra(Publish2Activity.KEY_ARTICLE_ID, articleId);
        			intent.putExtra(Publish2Activity.KEY_EDITOR_ID, editorId);
        			// Request code 1 routes the editor's result to onActivityResult, which reloads
        			// the drafts on RESULT_OK.
        			startActivityForResult(intent, 1);
                    break;
                case 1:
                	// 删除
                	DialogView dialogView = new DialogView(DraftListActivity.this);
        			dialogView.showDialog("是否删除此条数据");
        			dialogView.setOnEventListener(new DialogView.OnEventListener() {
        				@Override
        				public void ok(int which) {
        					// Sent only on confirmation; cancel leaves the draft in place.
        					requestDeleteUserArticle(articleId);
        				}
        				@Override
        				public void cancel() {}
        			});
                    break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
	}
}
