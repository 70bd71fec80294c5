/*
 * Shows a list of ItemData rows, or a tip text when there is nothing to show, using a
 * pull-to-refresh list view with its pull gestures turned off. bindData keeps the given list and,
 * when it has entries, builds a new adapter over it and attaches it. The adapter creates or reuses
 * an ItemView for each row and hands it the listener held here. refreshAdapter and getAdapter act
 * on whichever adapter was created or set last.
 */
package com.bratarex.lochness.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bratarex.lochness.R;
import com.bratarex.lochness.basedata.ItemData;

import java.util.ArrayList;

public class ListDataView extends RelativeLayout {
    private PullToRefreshListView mListView;

    private Context mContext;
    private ArrayList<ItemData> mDataArrayList;
    private MyAdapter mAdapter;
    private TextView mtvTip;
    /**
     * This field is read each time a row is bound, so a listener set after bindData reaches rows
     * as they are next drawn.
     */
    private ItemView.OnClickListenerItem mOnClickListenerItem;

    public void setOnClickListenerItem(ItemView.OnClickListenerItem onClickListenerItem) {
        mOnClickListenerItem = onClickListenerItem;
    }

    public ListDataView(Context context) {
        super(context);
        init(context);
    }


    public ListDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.fragment_news, this);
        mtvTip = (TextView) findViewById(R.id.tv_tip);
        mListView = (PullToRefreshListView) findViewById(R.id.lv_data);
        // DISABLED turns off both the pull-down and the pull-up refresh gestures.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * An adapter must already exist from bindData or setAdapter, or mAdapter is null. After the
     * bound list is changed in place, this call redraws the rows, since the adapter wraps that
     * same list.
     */
    public void refreshAdapter() {
        mAdapter.notifyDataSetChanged();
    }

    public MyAdapter getAdapter() {
        return mAdapter;
    }

    public PullToRefreshListView getListView() {
        return mListView;
    }

    /**
     * Only replaces the field. The list view keeps the adapter it was given in bindData.
     */
    public void setAdapter(MyAdapter adapter) {
        mAdapter = adapter;
    }

    public void bindData(ArrayList<ItemData> dataArrayList) {
        mDataArrayList = dataArrayList;
        // For null or empty data the list is made INVISIBLE, which keeps its space in the layout.
        // The previous adapter is neither replaced nor detached.
        if (mDataArrayList == null || mDataArrayList.isEmpty()) {
            mtvTip.setVisibility(VISIBLE);
            mListView.setVisibility(INVISIBLE);
        } else {
            mtvTip.setVisibility(INVISIBLE);
            mListView.setVisibility(VISIBLE);
            mAdapter = new MyAdapter(mContext);
            mListView.setAdapter(mAdapter);
        }
    }

    private class MyAdapter extends ArrayAdapter<ItemData> {
        MyAdapter(Context context) {
            // Resource id 0 is never used because getView builds the rows itself. The adapter
            // wraps the list held in mDataArrayList at construction time.
            super(context, 0, mDataArrayList);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            ItemData data = getItem(position);
            View view = convertView;
            ItemView itemView;
            // A recycled view is reused only if it is an ItemView. The listener is set again on
            // every bind so that reused rows pick up the current one.
            if (view == null || !(convertView instanceof ItemView)) {
                itemView = new ItemView(getContext());
                view = itemView;
            } else {
                itemView = (ItemView) view;
            }
            itemView.bindData(data);
            itemView.setOnClickListenerItem(mOnClickListenerItem);
            return view;
        }
    }
}
