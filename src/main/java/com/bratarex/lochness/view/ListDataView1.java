/*
 * Shows ItemData rows in a SwipeMenuListView, or a tip text when the data is null or empty.
 * bindData keeps the list and, when it has entries, attaches a new adapter whose rows are
 * ItemView1 views. Each row receives the ItemView1 listener held here. refreshAdapter and
 * getAdapter act on whichever adapter was created or set last.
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

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bratarex.lochness.R;
import com.bratarex.lochness.basedata.ItemData;

import java.util.ArrayList;

public class ListDataView1 extends RelativeLayout {
    private SwipeMenuListView mListView;

    private Context mContext;
    private ArrayList<ItemData> mDataArrayList;
    private MyAdapter mAdapter;
    private TextView mtvTip;
    /**
     * This field is read when each row is bound, so changing it affects rows as they are next
     * drawn.
     */
    private ItemView1.OnClickListenerItem mOnClickListenerItem;

    public void setOnClickListenerItem(ItemView1.OnClickListenerItem onClickListenerItem) {
        mOnClickListenerItem = onClickListenerItem;
    }

    public ListDataView1(Context context) {
        super(context);
        init(context);
    }


    public ListDataView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListDataView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.fragment_news1, this);
        mtvTip = (TextView) findViewById(R.id.tv_tip);
        // The cast requires lv_data in fragment_news1 to be a SwipeMenuListView.
        mListView = (SwipeMenuListView) findViewById(R.id.lv_data);
    }

    /**
     * An adapter must already exist from bindData or setAdapter. Because the adapter wraps the
     * bound list itself, in-place changes to that list appear after this call.
     */
    public void refreshAdapter() {
        mAdapter.notifyDataSetChanged();
    }

    public MyAdapter getAdapter() {
        return mAdapter;
    }

    public SwipeMenuListView getListView() {
        return mListView;
    }

    /**
     * Only replaces the field. It does not attach the adapter to the list view.
     */
    public void setAdapter(MyAdapter adapter) {
        mAdapter = adapter;
    }

    public void bindData(ArrayList<ItemData> dataArrayList) {
        mDataArrayList = dataArrayList;
        // For null or empty data the tip is shown and the list is hidden but keeps its space. The
        // earlier adapter stays in place.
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
            // Resource id 0 is unused because getView inflates nothing itself. The adapter shares
            // mDataArrayList as it stands when the adapter is built.
            super(context, 0, mDataArrayList);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            ItemData data = getItem(position);
            View view = convertView;
            ItemView1 itemView;
            // Only ItemView1 instances are reused. The listener is set again on each bind, so
            // recycled rows carry the current one.
            if (view == null || !(convertView instanceof ItemView1)) {
                itemView = new ItemView1(getContext());
                view = itemView;
            } else {
                itemView = (ItemView1) view;
            }
            itemView.bindData(data);
            itemView.setOnClickListenerItem(mOnClickListenerItem);
            return view;
        }
    }
}
