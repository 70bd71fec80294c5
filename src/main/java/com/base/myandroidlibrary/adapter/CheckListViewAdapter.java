/*
 * Adapts a CheckItem list to a ListView, inflating view_check_list_item rows and reusing
 * convertView when given. Check state is not stored here; each getView reads it from the ListView,
 * so the ListView's choice mode decides which rows appear checked.
 */
package com.base.myandroidlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.base.myandroidlibrary.R;
import com.base.myandroidlibrary.basedata.CheckItem;

import java.util.ArrayList;

/**
 * Rows of CheckItem names; a row shows checked while the ListView has its position checked.
 */
public class CheckListViewAdapter extends BaseAdapter {
    private final Context mContext;
    private final ListView mListView;
    private final ArrayList<CheckItem> mList;

    /**
     * The list is kept by reference; after changing it, call notifyDataSetChanged so the ListView
     * sees the new size.
     */
    public CheckListViewAdapter(Context context, ListView listView, ArrayList<CheckItem> list) {
        mContext = context;
        mListView = listView;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_check_list_item, parent, false);
        }
        // The row layout's root must be a CheckedTextView, or this cast throws.
        CheckedTextView row = (CheckedTextView) convertView;
        row.setText(mList.get(position).getName());
        row.setChecked(mListView.isItemChecked(position));
        return convertView;
    }
}
