/*
 * Shows the comments of one article, whose id arrives in the intent under KEY_ARTICLE_ID, in two
 * expandable lists picked by a segment control: segment 0 fetches with orderSort "1" and segment 1
 * with "2". Each request (list fetch, new comment, reply, like or dislike) starts through
 * httpRequestStart and returns in onResponseWork, routed by request type. A new comment or reply,
 * and a like or dislike the server accepts, trigger a refetch of the list for the current segment.
 * mPosition is the shared state: it sets a list request's type, which data list a click or reply
 * dialog reads, and which order is refetched. Bottom-sheet dialogs collect text for new comments
 * and for replies.
 */
package com.bratarex.lochness.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.RespParser;
import com.base.myandroidlibrary.activity.BaseActivity;
import com.base.myandroidlibrary.util.Logger;
import com.base.myandroidlibrary.view.SegmentView;
import com.bratarex.lochness.R;
import com.bratarex.lochness.adapter.CommentExpandAdapter;
import com.bratarex.lochness.basedata.CommentDetailBean;
import com.bratarex.lochness.net.RespParser.CommentListRespParser;
import com.bratarex.lochness.net.requestUrl.RequestCommentListHttp;
import com.bratarex.lochness.net.requestUrl.RequestCreateCommentHttp;
import com.bratarex.lochness.net.requestUrl.RequestCreateEvaluationReplyHttp;
import com.bratarex.lochness.net.requestUrl.RequestGiveStadiumHttp;
import com.bratarex.lochness.net.requestdata.CommentListRequestData;
import com.bratarex.lochness.net.requestdata.CreateCommentRequestData;
import com.bratarex.lochness.net.requestdata.CreateEvaluationReplyRequestData;
import com.bratarex.lochness.net.requestdata.GiveStadiumRequestData;
import com.bratarex.lochness.util.OnCommentClickListener;
import com.bratarex.lochness.view.CommentExpandableListView;

import java.util.List;

public class CommentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the article id; the class-name prefix keeps it apart from other extras.
     */
    public  static  final String KEY_ARTICLE_ID  =  CommentActivity.class.getName() + ".ArticleId";

    /**
     * expandableListView, adapter and commentsList belong to segment 0; the fields ending in 1
     * belong to segment 1.
     */
    private CommentExpandableListView expandableListView;
    private CommentExpandableListView expandableListView1;
    private CommentExpandAdapter adapter;
    private CommentExpandAdapter adapter1;
    private TextView bt_comment;
    private InputMethodManager inputKeyBoard;
    private String mArticleId;      //文章id
    private TextView  mtvNoData;   //无数据

    private List<CommentDetailBean> commentsList;
    private List<CommentDetailBean> commentsList1;

    /**
     * Holds the most recently built dialog, shared by both dialog methods; each send handler
     * dismisses whatever this field holds at click time.
     */
    private BottomSheetDialog dialog;

    /**
     * Which of these two list types a fetch gets depends on mPosition at send time, not on
     * orderSort.
     */
    private static final int REQ_COMMENT_LIST = 1;
    private static final int REQ_COMMENT_LIST1 = 2;
    private static final int REQ_CREATE_COMMENT  = 3;       //创建评论
    private static final int REQ_CREATE_EVALUATION_REPLY = 4;       //创建评论回复
    /**
     * One type covers all four like and dislike actions; the doStutas value tells them apart.
     */
    private static final int REQ_GIVE_STADIUM = 10;       //点赞、取消点赞 点踩、取消点踩

    private SegmentView mSegmentView;   //切换

    /**
     * Selected segment index; it starts at 0 to match the initial fetch with order "1".
     */
    private int mPosition; // 显示分类

    @Override
    protected void onInitLayout() {
        setContentView(R.layout.activity_comment);
        expandableListView = (CommentExpandableListView) findViewById(R.id.detail_page_lv_comment);
        expandableListView1 = (CommentExpandableListView) findViewById(R.id.detail_page_lv_comment1);
        bt_comment = (TextView) findViewById(R.id.detail_page_do_comment);
        bt_comment.setOnClickListener(this);
        mtvNoData = (TextView) findViewById(R.id.tv_no_data);
        mSegmentView = (SegmentView) findViewById(R.id.sv_tab);
        mSegmentView.setOnSegmentViewClickListener(new SegmentView.onSegmentViewClickListener() {
            @Override
            public void onSegmentViewClick(View v, int position) {
                // A tap on the segment already selected is ignored, so it causes no refetch.
                if (position == mPosition) {
                    return;
                }
                // Set before requesting so requestCommentList tags the request with the new
                // segment's type.
                mPosition = position;
                if (position == 0) {
                    Logger.d("segment", position + "");
                    // Switching always refetches, even when this segment already holds data.
                    requestCommentList("1");
                    expandableListView.setVisibility(View.VISIBLE);
                    expandableListView1.setVisibility(View.GONE);
                } else {
                    Logger.d("segment", position + "");
                    requestCommentList("2");
                    expandableListView.setVisibility(View.GONE);
                    expandableListView1.setVisibility(View.VISIBLE);
                }
                hideMsgInputKeyboard();
            }
        });
    }

    @Override
    protected void onInitWork(Bundle savedInstanceState) {
        super.onInitWork(savedInstanceState);
        // Null if the extra is absent.
        mArticleId = getIntent().getStringExtra(KEY_ARTICLE_ID);
        inputKeyBoard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Keeps the soft keyboard from opening when the screen appears.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Matches the starting mPosition of 0.
        requestCommentList("1");
    }

    private void requestCommentList(String orderSort) {
        CommentListRequestData requestData = new CommentListRequestData();
        requestData.setArticleId(mArticleId);
        requestData.setOrderSort(orderSort);
        // Example: with segment 1 selected the request gets REQ_COMMENT_LIST1, so its response
        // fills expandableListView1 even if the user switches segments before it arrives.
        if (mPosition == 0) {
            requestData.setRequestType(REQ_COMMENT_LIST);
        } else {
            requestData.setRequestType(REQ_COMMENT_LIST1);
        }

        new RequestCommentListHttp(requestData, this);
        this.httpRequestStart(requestData);
    }


    /**
     * 创建评论
     */
    private void createComment(String comment) {
        CreateCommentRequestData requestData = new CreateCommentRequestData();
        requestData.setArticleId(mArticleId);
        requestData.setCommentsContent(comment);
        requestData.setRequestType(REQ_CREATE_COMMENT);

        new RequestCreateCommentHttp(requestData, this);
        this.httpRequestStart(requestData);
    }

    //评论回复
    private void createEvaluationReply(String commentId, String comment, String push_uid) {
        CreateEvaluationReplyRequestData requestData = new CreateEvaluationReplyRequestData();
        requestData.setCommentsId(commentId);
        requestData.setCommentsContent(comment);
        requestData.setPush_uid(push_uid);
        requestData.setRequestType(REQ_CREATE_EVALUATION_REPLY);

        new RequestCreateEvaluationReplyHttp(requestData, this);
        this.httpRequestStart(requestData);
    }

    /**
     * 点赞，取消点赞，点踩，取消点踩
     * doStutas: 1：点赞 2：点踩 3： 取消点赞 4： 取消点踩
     */
    private void giveStadium(String commentId, String doStutas) {
        GiveStadiumRequestData requestData = new GiveStadiumRequestData();
        requestData.setCommentsId(commentId);
        // The value comes from the comment's current state, as chosen in the adapter click
        // handlers.
        requestData.setDoStutas(doStutas);

        requestData.setRequestType(REQ_GIVE_STADIUM);

        new RequestGiveStadiumHttp(requestData, this);
        this.httpRequestStart(requestData);
    }

    @Override
    protected void onResponseWork(BaseRequest request, String response) {
        super.onResponseWork(request, response);

        int type = request.getRequestType();
        if (type == REQ_COMMENT_LIST) {

            CommentListRespParser parser = new CommentListRespParser();
            if (parser.parse(this, response)) {
                commentsList = parser.getCommentsArrayList();
                // mtvNoData is shared by both segments, so whichever list response arrives last
                // decides whether it shows.
                if (commentsList.isEmpty()) {
                    mtvNoData.setVisibility(View.VISIBLE);
                } else {
                    mtvNoData.setVisibility(View.GONE);
                }
                // Each successful fetch builds a new adapter and registers the listeners again,
                // replacing what the list had.
                initExpandableListView(commentsList);
            }

        } else if (type == REQ_COMMENT_LIST1) {

            CommentListRespParser parser = new CommentListRespParser();
            if (parser.parse(this, response)) {
                commentsList1 = parser.getCommentsArrayList();
                if (commentsList1.isEmpty()) {
                    mtvNoData.setVisibility(View.VISIBLE);
                } else {
                    mtvNoData.setVisibility(View.GONE);
                }
                initExpandableListView1(commentsList1);
            }

        } else if (type == REQ_CREATE_COMMENT) {                     //创建评论
            // The response is not parsed; the list is refetched whatever the server answered.
            if (mPosition == 0) {
                requestCommentList("1");
            } else {
                requestCommentList("2");
            }
        } else if (type == REQ_CREATE_EVALUATION_REPLY) {              //创建评论回复
            if (mPosition == 0) {
                requestCommentList("1");
            } else {
                requestCommentList("2");
            }
        } else if (type == REQ_GIVE_STADIUM) {                   //点赞,取消点赞,点踩，取消点踩
            RespParser parser = new RespParser();
            // Only a parsed response that isOK accepts triggers the refetch, so a rejected like
            // leaves the list as it was.
            if (parser.parse(this, response) && parser.isOK()) {
                if (mPosition == 0) {
                    requestCommentList("1");
                } else {
                    requestCommentList("2");
                }
            }
        }
    }

    private void initExpandableListView(final List<CommentDetailBean> commentList) {
        // Removes the default expand arrow; groups are expanded below and group clicks are taken
        // over.
        expandableListView.setGroupIndicator(null);
        adapter = new CommentExpandAdapter(this, commentList);
        adapter.setOnButtonClickListener(new OnCommentClickListener() {
            @Override
            public void onClick(int position, String commentId, String doStuta) {
                if (position == CommentExpandAdapter.BUTTON_GOOD) {    //点赞处理
                    // doStuta is the comment's current state: "1" (liked) sends "3" to cancel the
                    // like, and any other state sends "1" to like.
                    if ("1".equals(doStuta)) {   //取消点赞
                        giveStadium(commentId, "3");
                    } else {
                        giveStadium(commentId, "1");
                    }
                } else if (position == CommentExpandAdapter.BUTTON_BAD) {     //点踩处理
                    // "2" (disliked) sends "4" to cancel the dislike, and any other state sends
                    // "2".
                    if ("2".equals(doStuta)) {   //取消点踩
                        giveStadium(commentId, "4");
                    } else {
                        giveStadium(commentId, "2");
                    }
                } else if (position == CommentExpandAdapter.BUTTON_INFORM) {  //举报处理
                    Intent intent = new Intent(CommentActivity.this, ReportActivity.class);
                    intent.putExtra(ReportActivity.KEY_COMMENTS_ID, commentId);
                    intent.putExtra(ReportActivity.KEY_TYPE, 2);
                    startActivity(intent);
                } else if (position == CommentExpandAdapter.BUTTON_REPLY_UNFOLD) { //展开回复
                    // Finds the comment by id in the list this adapter shows, marks its replies
                    // unfolded and refreshes; the loop stops at the first match.
                    for (CommentDetailBean bean : commentList) {
                        if (bean.getCommentsId().equals(commentId)) {
                            bean.setReplyUnfold(true);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        });
        expandableListView.setAdapter(adapter);
        // Expands every group so replies show without a tap.
        for (int i = 0; i < commentList.size(); i++) {
            expandableListView.expandGroup(i);
        }
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // A childPosition of -1 tells showReplyDialog to address the top-level comment;
                // returning true consumes the click, so the group does not collapse.
                showReplyDialog(groupPosition, -1);
                return true;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Opens a reply addressed to the author of the reply that was tapped.
                showReplyDialog(groupPosition, childPosition);
                return true;
            }
        });

        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });
    }

    /**
     * Same wiring as initExpandableListView, applied to the segment 1 list, adapter1 and the data
     * passed in.
     */
    private void initExpandableListView1(final List<CommentDetailBean> commentList) {
        expandableListView1.setGroupIndicator(null);
        adapter1 = new CommentExpandAdapter(this, commentList);
        adapter1.setOnButtonClickListener(new OnCommentClickListener() {
            @Override
            public void onClick(int position, String commentId, String doStuta) {
                if (position == CommentExpandAdapter.BUTTON_GOOD) {    //点赞处理
                    if ("1".equals(doStuta)) {   //取消点赞
                        giveStadium(commentId, "3");
                    } else {
                        giveStadium(commentId, "1");
                    }
                } else if (position == CommentExpandAdapter.BUTTON_BAD) {     //点踩处理
                    if ("2".equals(doStuta)) {   //取消点踩
                        giveStadium(commentId, "4");
                    } else {
                        giveStadium(commentId, "2");
                    }
                } else if (position == CommentExpandAdapter.BUTTON_INFORM) {  //举报处理
                    Intent intent = new Intent(CommentActivity.this, ReportActivity.class);
                    intent.putExtra(ReportActivity.KEY_COMMENTS_ID, commentId);
                    intent.putExtra(ReportActivity.KEY_TYPE, 2);
                    startActivity(intent);
                } else if (position == CommentExpandAdapter.BUTTON_REPLY_UNFOLD) { //展开回复
                    for (CommentDetailBean bean : commentList) {
                        if (bean.getCommentsId().equals(commentId)) {
                            bean.setReplyUnfold(true);
                            adapter1.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        });
        // As in segment 0, all groups are expanded and group and child clicks open the reply
        // dialog.
        expandableListView1.setAdapter(adapter1);
        for (int i = 0; i < commentList.size(); i++) {
            expandableListView1.expandGroup(i);
        }
        expandableListView1.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                showReplyDialog(groupPosition, -1);
                return true;
            }
        });

        expandableListView1.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                showReplyDialog(groupPosition, childPosition);
                return true;
            }
        });

        expandableListView1.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });
    }

    /**
     * 显示添加回復底部对话框
     */
    private void showReplyDialog(int groupPosition, int childPosition) {

        dialog = new BottomSheetDialog(this);
        View commentView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null);
        final EditText commentText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = (Button) commentView.findViewById(R.id.dialog_comment_bt);

        CommentDetailBean bean;
        // groupPosition indexes the data list of the current segment, so that segment's list must
        // already be loaded.
        if (mPosition == 0) {
            bean = commentsList.get(groupPosition);
        } else {
            bean = commentsList1.get(groupPosition);
        }

        String push_uid;
        String push_nickname;

        // -1 addresses the comment's author; any other value addresses the author of the reply at
        // that index in the comment's reply list.
        if (childPosition == -1) {
            push_uid = bean.getCommentsUid();
            push_nickname = bean.getCommentsNickName();
        } else {
            push_uid = bean.getReplyList().get(childPosition).getCreate_uid();
            push_nickname = bean.getReplyList().get(childPosition).getNickName();
        }

        // Prefills "@nickname:" and puts the caret after it so the user types straight after the
        // mention.
        commentText.setText("@" + push_nickname + ":");
        commentText.setSelection(commentText.getText().length());

        dialog.setContentView(commentView);

        // Final copies for the click listener: the reply always carries the top-level comment id,
        // with pushId naming the person addressed.
        final CommentDetailBean commentDetailBean = bean;
        final String pushId = push_uid;
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = commentText.getText().toString().trim();
                // Only whitespace is trimmed, so a prefilled "@name:" with nothing after it still
                // counts as content and is sent.
                if (!TextUtils.isEmpty(comment)) {
                    dialog.dismiss();
                    //添加回复
                    createEvaluationReply(commentDetailBean.getCommentsId(), comment, pushId);
                } else {
                    Toast.makeText(CommentActivity.this, "回复内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        commentText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Colour only: more than 2 characters turns the button orange, so "ab" stays grey
                // and "abc" turns orange. The watcher is added after the prefill, so the colour
                // first changes on the user's first edit.
                if (!TextUtils.isEmpty(s) && s.length() > 2) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        dialog.show();
    }


    /**
     * 显示添加评论底部对话框
     */
    private void showCommentDialog() {
        dialog = new BottomSheetDialog(this);
        View commentView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null);
        final EditText commentText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = (Button) commentView.findViewById(R.id.dialog_comment_bt);
        dialog.setContentView(commentView);
        /**
         * 解决bsd显示不全的情况
         */
        View parent = (View) commentView.getParent();
        // measure(0, 0) measures with unspecified constraints, giving the content's natural
        // height, which becomes the peek height of the sheet.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        commentView.measure(0, 0);
        behavior.setPeekHeight(commentView.getMeasuredHeight());

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = commentText.getText().toString().trim();
                // Empty or whitespace-only text is refused with a toast and the dialog stays open.
                if (!TextUtils.isEmpty(comment)) {
                    dialog.dismiss();
                    //添加评论
                    createComment(comment);
                } else {
                    Toast.makeText(CommentActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        commentText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same colour rule as the reply dialog: more than 2 characters turns the button
                // orange; sending is still gated only by the emptiness check.
                if (!TextUtils.isEmpty(s) && s.length() > 2) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Only the comment button is registered with this listener; other ids fall through.
        switch (v.getId()) {
            case R.id.detail_page_do_comment:
                showCommentDialog();
                break;

        }
    }

    private void hideMsgInputKeyboard() {
        // softInputMode is compared whole against STATE_HIDDEN; with the mode set in onInitWork
        // the two differ, so the keyboard is hidden whenever a view has focus.
        int flag = this.getWindow().getAttributes().softInputMode;
        if (flag != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && this.getCurrentFocus() != null)
            inputKeyBoard.hideSoftInputFromWindow(this.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
