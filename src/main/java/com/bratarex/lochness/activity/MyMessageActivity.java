/*
 * Lists the user's messages in a pull-to-refresh list with pulling turned off. Tapping a message
 * opens a screen chosen by its kind, and a long press deletes it after a confirm dialog. Each
 * request is built from a request-data object, bound to this activity and started with
 * httpRequestStart, and onResponseWork dispatches on the request type. The id of the tapped or
 * pressed message is kept in mMessageId. The update and delete requests send that id, and their
 * replies match it to mark the row read or remove it.
 */
package com.bratarex.lochness.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.RespParser;
import com.base.httplibrary.service.TokenRequestData;
import com.base.myandroidlibrary.activity.BaseActivity;
import com.base.myandroidlibrary.util.StrUtil;
import com.base.myandroidlibrary.util.ToastUtil;
import com.base.myandroidlibrary.view.DialogView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bratarex.lochness.R;
import com.bratarex.lochness.basedata.MessageData;
import com.bratarex.lochness.net.RespParser.MessageListRespParser;
import com.bratarex.lochness.net.requestUrl.RequestDeleteMessageHttp;
import com.bratarex.lochness.net.requestUrl.RequestMessageListHttp;
import com.bratarex.lochness.net.requestUrl.RequestUpdateMessageStateHttp;
import com.bratarex.lochness.net.requestdata.DeleteMessageRequestData;
import com.bratarex.lochness.net.requestdata.UpdateMessageStateRequestData;
import com.bratarex.lochness.view.MessageItem;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 我的消息
 */
public class MyMessageActivity extends BaseActivity {

    /**
     * Request types tag outgoing requests so onResponseWork can tell the list reply from the
     * read-state reply.
     */
    private static final int REQ_MESSAGE_LIST = 1;
    private static final int REQ_UPDATA_MESSAGE = 2;

    private PullToRefreshListView mListView;
    private TextView mtvTip;
    private ArrayList<MessageData> mMessageArrayList;
    private MyAdapter mAdapter;
    /**
     * Id of the last tapped or long-pressed message, shared by the listeners, the request builders
     * and onResponseWork, which matches against its current value rather than an id carried in the
     * reply.
     */
    private String mMessageId;

    @Override
    protected void onInitLayout() {
        setContentView(R.layout.activity_my_message);
        mtvTip = (TextView) findViewById(R.id.tv_tip);
        mListView = (PullToRefreshListView) findViewById(R.id.lv_data);
        // DISABLED turns off both pull gestures, so the list is loaded only by the request in
        // onInitWork.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because MyAdapter only returns MessageItem views.
                MessageItem messageItem = (MessageItem) view;
                MessageData messageData = messageItem.getMessageData();
                // Message kind "2" opens the comment screen of its article, while kind "1" is
                // routed further by its banner type.
                if ("2".equals(messageData.getMessageCid())) {//评论消息
                    Intent intent = new Intent(MyMessageActivity.this,CommentActivity.class);
                    intent.putExtra(CommentActivity.KEY_ARTICLE_ID,messageData.getNews_id());
                    startActivity(intent);
                }else if ("1".equals(messageData.getMessageCid())){//评论推送消息
                    // Banner type "1" opens an article and "2" a special; for both, an empty id
                    // shows a toast and returns, which also skips the read-state update below.
                    String bannerTypes = messageData.getBannerTypes();
                    if ("1".equals(bannerTypes)){//文章
                       if (!verifyArticleId(messageData.getNews_id())){
                           return;
                       }
                        Intent intent = new Intent(MyMessageActivity.this,DetailActivity.class);
                        intent.putExtra(DetailActivity.KEY_ARTICLE_ID,messageData.getNews_id());
                        startActivity(intent);
                    }else if ("2".equals(bannerTypes)){//专题
                        if (!verifyArticleId(messageData.getNews_id())){
                            return;
                        }
                        Intent intent  = new Intent(MyMessageActivity.this,SpecialActivity.class);
                        intent.putExtra(SpecialActivity.KEY_ARTICLE_PROJECT_ID,messageData.getNews_id());
                        startActivity(intent);
                    }else if ("3".equals(bannerTypes)){//推送链接
                        // The link travels in the pic_url field; when it is empty nothing opens,
                        // but the message is still marked read below.
                        if (!StrUtil.isNull(messageData.getPic_url())){
                            Intent intent  = new Intent(MyMessageActivity.this,WebViewActivity.class);
                            intent.putExtra(WebViewActivity.KEY_URL,messageData.getPic_url());
                            intent.putExtra(WebViewActivity.KEY_TITLE,"详情");
                            startActivity(intent);
                        }
                    }
                }
                // Only unread messages (isRead 0) send the server update, so tapping a message
                // already read sends nothing.
                if (messageData.getIsRead() == 0){
                    mMessageId = messageData.getMessageId();
                    updateMessageState();
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                MessageItem messageItem = (MessageItem) view;
                MessageData messageData = messageItem.getMessageData();
                // The id is stored before the dialog opens because deleteMessage reads it from the
                // field when ok fires.
                mMessageId = messageData.getMessageId();
                DialogView dialog = new DialogView(MyMessageActivity.this);
                dialog.showDialog("是否删除该条信息");
                dialog.setOnEventListener(new DialogView.OnEventListener() {
                    @Override
                    public void ok(int type) {
                        deleteMessage();
                    }

                    @Override
                    public void cancel() {

                    }
                });
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    @Override
    protected void onInitWork(Bundle savedInstanceState) {
        super.onInitWork(savedInstanceState);
        // An empty list is in place before the first reply, so the update and delete handlers
        // always have a list to iterate.
        mMessageArrayList = new ArrayList<>();
        requestMessageList();
    }



    private void requestMessageList() {
        TokenRequestData requestData = new TokenRequestData();
        requestData.setRequestType(REQ_MESSAGE_LIST);
        // Constructing the request object with this activity is all that is needed here; the
        // reference is dropped and only requestData goes to httpRequestStart.
        new RequestMessageListHttp(requestData, this);
        httpRequestStart(requestData);
    }

    private void deleteMessage() {
        DeleteMessageRequestData requestData = new DeleteMessageRequestData();
        // No request type is set here, so the reply reaches the last branch of onResponseWork as
        // long as the default type differs from both constants.
        requestData.setMessageId(mMessageId);
        new RequestDeleteMessageHttp(requestData, this);
        httpRequestStart(requestData);
    }

    private void updateMessageState() {
        UpdateMessageStateRequestData requestData = new UpdateMessageStateRequestData();
        requestData.setMessageId(mMessageId);
        requestData.setRequestType(REQ_UPDATA_MESSAGE);
        new RequestUpdateMessageStateHttp(requestData, this);
        httpRequestStart(requestData);
    }

    @Override
    protected void onResponseWork(BaseRequest request, String jsonString) {
        super.onResponseWork(request, jsonString);
        int type = request.getRequestType();
        if (type == REQ_MESSAGE_LIST) {
            MessageListRespParser parser = new MessageListRespParser();
            // A failed parse leaves the previous list and screen unchanged.
            if (parser.parse(this, jsonString)) {
                mMessageArrayList = parser.getMessageDataArrayList();
                setData();
            }
        } else if (type == REQ_UPDATA_MESSAGE) {
            RespParser parser = new RespParser();
            // The local row changes only when the reply both parses and reports OK.
            if (parser.parse(this, jsonString) && parser.isOK()) {
                for (MessageData messageData : mMessageArrayList) {
                    if (messageData.getMessageId().equals(mMessageId)) {
                        messageData.setIsRead(1);
                        mAdapter.notifyDataSetChanged();
                        // RESULT_OK tells the calling screen that at least one message was marked
                        // read while this one was open.
                        setResult(RESULT_OK);
                        break;
                    }
                }
            }
        } else {
            // Every reply that is neither a list nor a read-state reply, the delete reply among
            // them, removes the matching row locally.
            RespParser parser = new RespParser();
            if (parser.parse(this, jsonString) && parser.isOK()) {
                for (MessageData messageData : mMessageArrayList) {
                    if (messageData.getMessageId().equals(mMessageId)) {
                        // Removing inside the for-each works only because the break right after it
                        // ends the loop, since iterating on would throw
                        // ConcurrentModificationException.
                        mMessageArrayList.remove(messageData);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    private void setData() {
        // A null or empty list shows the tip text instead, and INVISIBLE keeps the list's space in
        // the layout.
        if (mMessageArrayList == null || mMessageArrayList.isEmpty()) {
            mtvTip.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.INVISIBLE);
        } else {
            mtvTip.setVisibility(View.INVISIBLE);
            mListView.setVisibility(View.VISIBLE);
            // The adapter is created on the first non-empty list and after that is only notified.
            if (mAdapter == null) {
                mAdapter = new MyAdapter(this);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns false and shows a toast when StrUtil.isNull reports the id as missing, so the caller
     * opens nothing.
     */
    private boolean verifyArticleId(String id){
        if (StrUtil.isNull(id)){
            ToastUtil.shortShow(this,"该文章已被删除");
            return false;
        }
        return true;
    }

    private class MyAdapter extends ArrayAdapter<MessageData> {

        MyAdapter(Context context) {
            // Resource 0 is never inflated, because getView builds MessageItem views itself.
            super(context, 0, mMessageArrayList);
        }

        @Override
        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            MessageData messageData = mMessageArrayList.get(position);
            View itemView;
            MessageItem item;
            // A recycled view is reused only when it is a MessageItem, otherwise a new one is
            // made, and bindData then fills either one for this position.
            if (convertView != null && convertView instanceof MessageItem) {
                item = (MessageItem) convertView;
                itemView = convertView;
            } else {
                item = new MessageItem(getContext());
                itemView = item;
            }
            item.bindData(messageData);
            return itemView;
        }
    }
}
