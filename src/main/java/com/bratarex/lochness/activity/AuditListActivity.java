/*
 * Shows the current user's articles awaiting audit in a swipe list and lets each row be edited or
 * deleted. onInitWork fetches the list with request type 1. onResponseWork binds the parsed items
 * into the list view and also keeps them in mAuditArrayList, and swipe-menu clicks read row data
 * from that same list by position. A confirmed delete sends a request of type 4, and a successful
 * reply fetches the whole list again.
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
import com.base.myandroidlibrary.util.StrUtil;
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

/**
 * 审核列表
 *
 */
public class AuditListActivity extends BaseActivity {
    /**
     * Used in three ways: as the request type that routes the list response, as the audit status
     * sent to the server, and as the request code when opening the editor.
     */
    private static final int REQ_AUDIT_LIST = 1;
    private static final int REQ_DELETE_ARTICLE = 4;
    private ListDataView1 mAuditListView;
    /**
     * Holds the last parsed list. Menu clicks index into it by row position, so it must stay the
     * same list that was bound to the view.
     */
    private ArrayList<ItemData> mAuditArrayList;

    @Override
    protected void onInitLayout() {
        setContentView(R.layout.activity_audit_list);

        mAuditListView = findViewById(R.id.ldv_audit);
        setDraftListView();
    }

    @Override
    protected void onInitWork(Bundle savedInstanceState) {
        super.onInitWork(savedInstanceState);
        requestList(REQ_AUDIT_LIST);
    }

    /**
     * The type argument doubles as the audit status string, so requestList(1) asks for status "1".
     * The request type set here is what onResponseWork switches on.
     */
    private void requestList(int type) {
        UserArticleRequestData requestData = new UserArticleRequestData();
        requestData.setAuditStatus(String.valueOf(type));
        requestData.setRequestType(type);
        // The request object is constructed with the request data and this activity, then
        // httpRequestStart starts it.
        new RequestUserArticleHttp(requestData, this);
        httpRequestStart(requestData);
    }

    /**
     * 删除文章
     *
     * @param articleId 文章ID
     */
    private void requestDeleteUserArticle(String articleId) {
        DeleteUserArticleRequestData requestData = new DeleteUserArticleRequestData();
        requestData.setArticleId(articleId);
        requestData.setRequestType(REQ_DELETE_ARTICLE);
        new RequestDeleteUserArticleHttp(requestData, this);
        httpRequestStart(requestData);
    }

    @Override
    protected void onResponseWork(BaseRequest request, String result) {
        super.onResponseWork(request, result);
        int type = request.getRequestType();
        // Responses are routed by the type stored on the request, and an unmatched type is
        // ignored. A failed parse leaves the previous list and visibility unchanged.
        if (type == REQ_AUDIT_LIST) {
            HomeRespParser parser = new HomeRespParser();
            if (parser.parse(this, result)) {
                mAuditArrayList = parser.getItemDataArrayList();
                // Visibility is set only after the new data has been bound.
                mAuditListView.bindData(mAuditArrayList);

                mAuditListView.setVisibility(View.VISIBLE);
            }
        } else if (type == REQ_DELETE_ARTICLE) { //删除成功
            RespParser respParser = new RespParser();
            if (respParser.parse(this, result)) {
                // Only an OK reply shows the toast and refetches the list, so the deleted row
                // disappears because the server data changes, not because it is removed locally.
                if (respParser.isOK()) {
                    ToastUtil.shortShow(this, "删除成功");
                    requestList(REQ_AUDIT_LIST);
                }
            }
        }
    }

    private void setDraftListView() {
        // Every row gets the same two items, so in the click listener below menu index 0 is edit
        // and index 1 is delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem editItem = new SwipeMenuItem(
                        getApplicationContext());
                editItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                        0xCE)));
                // 60 dp is converted to pixels for the current screen density.
                editItem.setWidth(SystemServiceUtil.dip2px(AuditListActivity.this, 60));
                editItem.setTitle("编辑");
                editItem.setTitleSize(18);
                editItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(editItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                deleteItem.setWidth(SystemServiceUtil.dip2px(AuditListActivity.this, 60));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        mAuditListView.getListView().setMenuCreator(creator);
        mAuditListView.getListView().setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                Intent intent;
                String articleId;
                String uid;
                String feedback;
                // The id, editor id and feedback come from whichever payload matches the item
                // type. Anything that is neither video nor special is read as news data.
                ItemData itemData = mAuditArrayList.get(position);
                if (itemData.getItemType() == ItemData.VIDEO_TYPE) {
                    articleId = itemData.getVideoData().getId();
                    uid = itemData.getVideoData().getEditorId();
                    feedback = itemData.getVideoData().getFeedback();
                } else if (itemData.getItemType() == ItemData.SPECIAL_TYPE) {
                    articleId = itemData.getSpecialData().getId();
                    uid = itemData.getSpecialData().getEditorId();
                    // Special items carry no feedback, so the edit branch below always refuses
                    // them with the under-review toast.
                    feedback = "";
                } else {
                    articleId = itemData.getNewsData().getId();
                    uid = itemData.getNewsData().getEditorId();
                    feedback = itemData.getNewsData().getFeedback();
                }
                switch (index) {
                    case 0:
                        //编辑
                        Logger.d("tag", "编辑" + position);
                        // Empty feedback means the article is still under review. Only an article
                        // with feedback text opens in Publish2Activity, carrying its id and editor
                        // id.
                        if (StrUtil.isNull(feedback)) {
                            ToastUtil.shortShow(AuditListActivity.this, "文章正在审核中，不能编辑！");
                        } else {
                            intent = new Intent(AuditListActivity.this, Publish2Activity.class);
                            intent.putExtra(Publish2Activity.KEY_ARTICLE_ID, articleId);
                            intent.putExtra(Publish2Activity.KEY_EDITOR_ID, uid);
                            startActivityForResult(intent, REQ_AUDIT_LIST);
                        }
                        break;
                    case 1:
                        //删除
                        DialogView dialogView = new DialogView(AuditListActivity.this);
                        dialogView.showDialog("是否删除此条数据");
                        // Copied into a final local so the anonymous dialog listener can capture
                        // it. The delete request is sent only from ok().
                        final String articleId1 = articleId;
                        dialogView.setOnEventListener(new DialogView.OnEventListener() {
                            @Override
                            public void ok(int which) {
                                requestDeleteUserArticle(articleId1);
                            }

                            @Override
                            public void cancel() {
                            }
                        });

                        break;
                    default:
                        break;
                }
                // false : 关闭menu
                return false;
            }
        });
    }
}
