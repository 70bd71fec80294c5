/*
 * Shows the user's articles in four tabs (drafts, under review, published, rejected), each with
 * its own ListDataView1 and cached list. Picking a tab hides every list and shows the chosen one.
 * It fetches that tab's data only when the cached list is null or empty. Each reply is routed
 * through onResponseWork by its request code, which is also sent as the audit-status filter. Only
 * the draft list has a swipe menu, for editing in Publish2Activity or deleting after a confirm
 * dialog. A successful delete, or an editor result of RESULT_OK, reloads the drafts.
 */
package com.bratarex.lochness.activity;

import android.app.Activity;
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
import com.base.myandroidlibrary.view.HorizontalScrollMenuBar;
import com.base.myandroidlibrary.view.HorizontalScrollMenuBarEx;
import com.bratarex.lochness.R;
import com.bratarex.lochness.basedata.ItemData;
import com.bratarex.lochness.net.RespParser.HomeRespParser;
import com.bratarex.lochness.net.requestUrl.RequestDeleteUserArticleHttp;
import com.bratarex.lochness.net.requestUrl.RequestUserArticleHttp;
import com.bratarex.lochness.net.requestdata.DeleteUserArticleRequestData;
import com.bratarex.lochness.net.requestdata.UserArticleRequestData;
import com.bratarex.lochness.view.ListDataView1;

import java.util.ArrayList;

public class ContributeActivity extends BaseActivity {
	
	private HorizontalScrollMenuBarEx mHSMenuBar;
	private ListDataView1 mDraftListView;
	private ListDataView1 mAuditListView;
	private ListDataView1 mReleaseListView;
	private ListDataView1 mNotPassListView;
	private ArrayList<ItemData> mDraftArrayList;
	private ArrayList<ItemData> mAuditArrayList;
	private ArrayList<ItemData> mReleaseArrayList;
	private ArrayList<ItemData> mNotPassArrayList;
	/**
	 * Index of the selected tab, 0 to 3 in the order the menu items are added; list responses
	 * check it so that a list arriving for another tab stays hidden.
	 */
	private int mCurrentMode = 0;
	
	/**
	 * Codes 0 to 3 serve twice: requestList sends them as the audit-status string and as the
	 * request type that onResponseWork dispatches on, so renumbering one changes both. The delete
	 * code 4 lies outside that range, so its reply is never taken for a list.
	 */
	private static final int REQ_DRAFT_LIST = 0x0000;
	private static final int REQ_AUDIT_LIST = 0x0001;
	private static final int REQ_RELEASE_LIST = 0x0002;
	private static final int REQ_NOT_PASS_LIST = 0x0003;
	private static final int REQ_DELETE_ARTICLE = 0x0004;

	@Override
	protected void onInitLayout() {
		setContentView(R.layout.activity_contribute);
		mHSMenuBar = (HorizontalScrollMenuBarEx) findViewById(R.id.hsmb_topmenubar);
        // The order of these four items fixes the positions 0 to 3 that the click listener maps to
        // the four list views.
        mHSMenuBar.addMenuItem("草稿箱");
        mHSMenuBar.addMenuItem("审核中");
        mHSMenuBar.addMenuItem("已发布");
        mHSMenuBar.addMenuItem("未通过");
        mDraftListView = (ListDataView1) findViewById(R.id.ldv_draft);
        // The swipe menu is attached right after the draft view is found, since setDraftListView
        // reads mDraftListView.
        setDraftListView();
        mAuditListView = (ListDataView1) findViewById(R.id.ldv_audit);
        mReleaseListView = (ListDataView1) findViewById(R.id.ldv_release);
        mNotPassListView = (ListDataView1) findViewById(R.id.ldv_not_pass);
        // A tab whose cached list already holds items is shown without a new request. A null or
        // empty list is fetched again on every selection: picking the rejected tab while it has
        // zero items resends code 3 each time.
        mHSMenuBar.setOnItemClickListener(new HorizontalScrollMenuBar.OnItemClickListener(){
			@Override
			public void onClick(HorizontalScrollMenuBar bar, int position) {
				mCurrentMode = position;
				// Hiding all four first leaves exactly the selected list visible after the branch
				// below.
				hideListView();
				if(mCurrentMode == 0) {
					mDraftListView.setVisibility(View.VISIBLE);
					if(mDraftArrayList == null || mDraftArrayList.isEmpty()) {
						requestList(REQ_DRAFT_LIST);
					}
				}else if(mCurrentMode == 1) {
					mAuditListView.setVisibility(View.VISIBLE);
					if(mAuditArrayList == null || mAuditArrayList.isEmpty()) {
						requestList(REQ_AUDIT_LIST);
					}
				}else if(mCurrentMode == 2) {
					mReleaseListView.setVisibility(View.VISIBLE);
					if(mReleaseArrayList == null || mReleaseArrayList.isEmpty()) {
						requestList(REQ_RELEASE_LIST);
					}
				}else if(mCurrentMode == 3) {
					mNotPassListView.setVisibility(View.VISIBLE);
					if(mNotPassArrayList == null || mNotPassArrayList.isEmpty()) {
						requestList(REQ_NOT_PASS_LIST);
					}
				}
			}
        });
        mHSMenuBar.setCurrentIndex(0);
        // All lists start hidden; the draft list appears once its response is parsed while
        // mCurrentMode is still 0.
        hideListView();
	}

	@Override
	protected void onInitWork(Bundle savedInstanceState) {
		super.onInitWork(savedInstanceState);
		// Only drafts are loaded up front; the other tabs load on their first selection.
		requestList(REQ_DRAFT_LIST);
	}
	private void requestList(int requestType) {
		UserArticleRequestData requestentity = new UserArticleRequestData();
		// The request code doubles as the audit-status filter, e.g. REQ_RELEASE_LIST (2) is sent
		// as "2".
		requestentity.setAuditStatus(String.valueOf(requestType));
		requestentity.setRequestType(requestType);
		new RequestUserArticleHttp(requestentity, this);
		httpRequestStart(requestentity);
	}
	private void requestDeleteUserArticle(String articleId) {
		DeleteUserArticleRequestData requestentity = new DeleteUserArticleRequestData();
		requestentity.setArticleId(articleId);
		// Code 4 lets onResponseWork tell this reply apart from the four list loads.
		requestentity.setRequestType(REQ_DELETE_ARTICLE);
		new RequestDeleteUserArticleHttp(requestentity, this);
		httpRequestStart(requestentity);
	}

	@Override
	protected void onResponseWork(BaseRequest request, String response) {
		super.onResponseWork(request, response);
		// If parsing fails in any list branch nothing changes, so the cached list and its view
		// keep their previous contents.
		int requestType = request.getRequestType();
		if(requestType == REQ_DRAFT_LIST) {
			HomeRespParser parser = new HomeRespParser();
			if(parser.parse(this, response) == true) {
				mDraftArrayList = parser.getItemDataArrayList();
				mDraftListView.bindData(mDraftArrayList);
				// The view is shown only if its tab is still selected, since the user may have
				// switched tabs while the request was in flight.
				if(mCurrentMode == 0) {
					mDraftListView.setVisibility(View.VISIBLE);
				}
			}
		}else if(requestType == REQ_AUDIT_LIST) {
			HomeRespParser parser = new HomeRespParser();
			if(parser.parse(this, response) == true) {
				mAuditArrayList = parser.getItemDataArrayList();
				mAuditListView.bindData(mAuditArrayList);
				if(mCurrentMode == 1) {
					mAuditListView.setVisibility(View.VISIBLE);
				}
			}
		}else if(requestType == REQ_RELEASE_LIST) {
			HomeRespParser parser = new HomeRespParser();
			if(parser.parse(this, response) == true) {
				mReleaseArrayList = parser.getItemDataArrayList();
				mReleaseListView.bindData(mReleaseArrayList);
				if(mCurrentMode == 2) {
					mReleaseListView.setVisibility(View.VISIBLE);
				}
			}
		}else if(requestType == REQ_NOT_PASS_LIST) {
			HomeRespParser parser = new HomeRespParser();
			if(parser.parse(this, response) == true) {
				mNotPassArrayList = parser.getItemDataArrayList();
				mNotPassListView.bindData(mNotPassArrayList);
				if(mCurrentMode == 3) {
					mNotPassListView.setVisibility(View.VISIBLE);
				}
			}
		}else if (requestType == REQ_DELETE_ARTICLE){
			RespParser parser = new RespParser();
			if(parser.parse(this, response) == true) {
				// A reply that parses but is not OK gives no message and leaves the drafts as they
				// are.
				if (parser.isOK()){
					ToastUtil.shortShow(this, "删除成功");
					// Deletion is only offered on drafts, so a confirmed delete reloads the draft
					// list.
					requestList(REQ_DRAFT_LIST);
				}
			}
		}
	}
	@Override
	protected void onClickListenerRightText() {
		super.onClickListenerRightText();
		Intent intent = new Intent(this, Publish2Activity.class);
		// Request code 1 is shared with the edit action, so onActivityResult reloads drafts after
		// either a new article or an edit returns RESULT_OK.
		startActivityForResult(intent, 1);
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled editor run, or any other result code, leaves the draft list untouched.
		if(requestCode == 1 && resultCode == Activity.RESULT_OK) {
			requestList(REQ_DRAFT_LIST);
		}
	}
	
	
	private void hideListView() {
		mDraftListView.setVisibility(View.GONE);
		mAuditListView.setVisibility(View.GONE);
		mReleaseListView.setVisibility(View.GONE);
		mNotPassListView.setVisibility(View.GONE);
	}

	private void setDraftListView() {
		// Items are added edit first and delete second, which gives the indices 0 and 1 that
		// onMenuItemClick switches on.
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
                openItem.setWidth(SystemServiceUtil.dip2px(ContributeActivity.this, 60));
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
                deleteItem.setWidth(SystemServiceUtil.dip2px(ContributeActivity.this, 60));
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
            	// position is read against mDraftArrayList, so that list must be the same one last
            	// bound to the draft view.
            	ItemData itemData =  mDraftArrayList.get(position);
            	// Declared final so the anonymous dialog listener below can still read articleId
            	// after this method returns.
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
                	Intent intent = new Intent(ContributeActivity.this, Publish2Activity.class);
        			intent.putExtra(Publish2Activity.KEY_ARTICLE_ID, articleId);
        			intent.putExtra(Publish2Activity.KEY_EDITOR_ID, editorId);
        			// The same request code 1 as a new article, so a RESULT_OK from editing also
        			// triggers the draft reload.
        			startActivityForResult(intent, 1);
                    break;
                case 1:
                	// 删除
                	DialogView dialogView = new DialogView(ContributeActivity.this);
        			dialogView.showDialog("是否删除此条数据");
        			dialogView.setOnEventListener(new DialogView.OnEventListener() {
        				@Override
        				public void ok(int which) {
        					// The delete request is sent only after the user confirms; cancel does
        					// nothing.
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
