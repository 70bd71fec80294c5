/*
 * Lets the user report an article or a comment by picking one reason from a fixed list and sending
 * that reason to the server. The intent's type extra decides which reason list onInitWork builds
 * and which id, article or comment, it reads; any type other than ACT_TYPE_ARTICLE is handled as a
 * comment report. A tap on a row leaves at most one SubscribeData checked and copies its title
 * into mCase, which becomes the report text. A reply that parses and is OK shows a toast and
 * closes the screen; any other reply leaves it open.
 */
package com.bratarex.lochness.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.RespParser;
import com.base.myandroidlibrary.activity.BaseActivity;
import com.base.myandroidlibrary.util.StrUtil;
import com.base.myandroidlibrary.util.ToastUtil;
import com.bratarex.lochness.R;
import com.bratarex.lochness.basedata.SubscribeData;
import com.bratarex.lochness.net.requestUrl.RequestCreateNewsCommentsReportHttp;
import com.bratarex.lochness.net.requestdata.CreateNewsCommentsReportRequestData;
import com.bratarex.lochness.view.ReportCaseView;

import java.util.ArrayList;

public class ReportActivity extends BaseActivity {

    /**
     * Also the default when the caller passes no type extra, so a missing extra gives an article
     * report.
     */
    public static final int             ACT_TYPE_ARTICLE     = 1;
    public static final String          KEY_TYPE             = ReportActivity.class.getName() + ".Type";
    public static final String          KEY_COMMENTS_ID      = ReportActivity.class.getName() + ".CommentsId";
    public static final String          KEY_ARTICLE_ID       = ReportActivity.class.getName() + ".ArticleId";
    /**
     * 控件
     */
    private ListView                    mlvData;
    private TextView                    mbtSubmit;
    /**
     * 数据
     */
    private int                         mActType;
    private String                      mArticleId;
    private String                      mCommentsId;
    /**
     * Title of the chosen reason. It stays null until a row is tapped and is sent as the report
     * content.
     */
    private String                      mCase;
    private MyAdapter                   mAdapter;
    /**
     * MyAdapter shares this list by reference. Changing the check flags on these objects and then
     * calling notifyDataSetChanged is enough to redraw the selection.
     */
    private ArrayList<SubscribeData>    mSubscribeArrayList;

    @Override
    protected void onInitLayout() {
        setContentView(R.layout.activity_report);
        mbtSubmit=(TextView)findViewById(R.id.btn_submit);
        mbtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mCase is only assigned by a row tap, so this check keeps a report from going out
                // without a reason.
                if(StrUtil.isNull(mCase)){
                    ToastUtil.shortShow(ReportActivity.this,"请选择原因");
                    return;
                }
               submitReport();
            }
        });
        mlvData=(ListView)findViewById(R.id.lv_case);
        mlvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because MyAdapter.getView only ever returns ReportCaseView rows.
                SubscribeData data=((ReportCaseView)view).getItemData();
                // Every flag is cleared before the tapped one is set, which makes the list
                // single-choice. For example, tapping the fifth row after the fourth leaves only
                // the fifth checked.
                for(SubscribeData item:mSubscribeArrayList){
                    item.setCheck(false);
                }
                if(!data.isCheck()){
                    data.setCheck(true);
                }
                mCase=data.getTitle();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onInitWork(Bundle savedInstanceState) {
        super.onInitWork(savedInstanceState);
        mActType=getIntent().getIntExtra(KEY_TYPE,ACT_TYPE_ARTICLE);
        mSubscribeArrayList=new ArrayList<SubscribeData>();
        // Article reports get six reasons. The else branch builds five reasons for comments.
        if(mActType==ACT_TYPE_ARTICLE){
            mArticleId=getIntent().getStringExtra(KEY_ARTICLE_ID);
            SubscribeData data1=new SubscribeData();
            data1.setCheck(false);
            data1.setTitle("文章内有敏感词汇");
            mSubscribeArrayList.add(data1);

            SubscribeData data2=new SubscribeData();
            data2.setCheck(false);
            data2.setTitle("文章含有政治敏感");
            mSubscribeArrayList.add(data2);

            SubscribeData data3=new SubscribeData();
            data3.setCheck(false);
            data3.setTitle("违法相关法律法规或管理规定");
            mSubscribeArrayList.add(data3);

            SubscribeData data4=new SubscribeData();
            data4.setCheck(false);
            data4.setTitle("未经证实的消息");
            mSubscribeArrayList.add(data4);

            SubscribeData data5=new SubscribeData();
            data5.setCheck(false);
            data5.setTitle("版权问题");
            mSubscribeArrayList.add(data5);

            SubscribeData data6=new SubscribeData();
            data6.setCheck(false);
            data6.setTitle("其他问题");
            mSubscribeArrayList.add(data6);
        }
        else{
            // Only the comment id is read here, so mArticleId stays null for comment reports. The
            // article branch leaves mCommentsId null in the same way.
            mCommentsId=getIntent().getStringExtra(KEY_COMMENTS_ID);
            SubscribeData data1=new SubscribeData();
            data1.setCheck(false);
            data1.setTitle("广告或垃圾消息");
            mSubscribeArrayList.add(data1);

            SubscribeData data2=new SubscribeData();
            data2.setCheck(false);
            data2.setTitle("低俗色情");
            mSubscribeArrayList.add(data2);

            SubscribeData data3=new SubscribeData();
            data3.setCheck(false);
            data3.setTitle("违法相关法律法规或管理规定");
            mSubscribeArrayList.add(data3);

            SubscribeData data4=new SubscribeData();
            data4.setCheck(false);
            data4.setTitle("辱骂或者不友善");
            mSubscribeArrayList.add(data4);

            SubscribeData data5=new SubscribeData();
            data5.setCheck(false);
            data5.setTitle("其他原因");
            mSubscribeArrayList.add(data5);
        }
        // setData touches mlvData, so it depends on onInitLayout having already found the list
        // view.
        setData();
    }

    private void submitReport() {
        // Both ids are copied, but only the one read in onInitWork is non-null.
        CreateNewsCommentsReportRequestData data =new CreateNewsCommentsReportRequestData();
        data.setReportContent(mCase);
        data.setCommentsId(mCommentsId);
        data.setArticleId(mArticleId);
        // The request object is built from data and this activity, and then the same data instance
        // is passed to httpRequestStart. The constructed object is not stored.
        new RequestCreateNewsCommentsReportHttp(data, this);
        httpRequestStart(data);
    }

    @Override
    protected void onResponseWork(BaseRequest request, String response) {
        super.onResponseWork(request, response);
        RespParser parser = new RespParser();
        // Only a reply that both parses and reports OK closes the screen. Otherwise the chosen
        // reason stays selected so the user can submit again.
        if (parser.parse(ReportActivity.this, response)) {
            if (parser.isOK()) {
                ToastUtil.shortShow(this,"举报成功");
                finish();
            }
        }
    }


    /**
     * The first call creates and attaches the adapter, and later calls only refresh it. An empty
     * or null list makes the view INVISIBLE, so it still keeps its space in the layout.
     */
    private void setData() {
        if (mSubscribeArrayList != null&&!mSubscribeArrayList.isEmpty()) {
            mlvData.setVisibility(View.VISIBLE);

            if (mAdapter == null) {
                mAdapter = new MyAdapter(this);
                mlvData.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mlvData.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Resource id 0 is passed to the super constructor but never inflated, because getView builds
     * each row itself.
     */
    private class MyAdapter extends ArrayAdapter<SubscribeData> {

        MyAdapter(Context context) {
            super(context, 0, mSubscribeArrayList);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {

            final SubscribeData itemData = mSubscribeArrayList.get(position);
            ReportCaseView listItemView = null;

            // A recycled view that is not a ReportCaseView is not reused, and a fresh row is
            // created instead.
            if (convertView == null || !(convertView instanceof ReportCaseView)) {
                listItemView = new ReportCaseView(getContext());
            } else {
                listItemView = (ReportCaseView) convertView;
            }

            listItemView.bindData(itemData);

            return listItemView;
        }
    }
}
