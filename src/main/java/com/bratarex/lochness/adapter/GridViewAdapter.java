package com.bratarex.lochness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratarex.lochness.R;
import com.huxq17.handygridview.scrollrunner.OnItemMovedListener;

import java.util.List;

/**
 * Label grid of the label editor. Moves and removals change the list it was given, so the
 * caller's list always follows the grid. The first label ("首页") is fixed.
 */
public class GridViewAdapter extends BaseAdapter implements OnItemMovedListener {
    private Context mContext;
    private List<String> mList;
    private boolean mInEditMode;

    public GridViewAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    public void setInEditMode(boolean inEditMode) {
        mInEditMode = inEditMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_grid_item, parent, false);
            // The tag holds the position of the latest bind, so a reused cell removes its own label.
            convertView.findViewById(R.id.tv_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mList.remove((int) v.getTag());
                    notifyDataSetChanged();
                }
            });
        }
        ((TextView) convertView.findViewById(R.id.tv_label)).setText(mList.get(position));
        View tvRemove = convertView.findViewById(R.id.tv_remove);
        tvRemove.setVisibility(mInEditMode && !isFixed(position) ? View.VISIBLE : View.GONE);
        tvRemove.setTag(position);
        return convertView;
    }

    @Override
    public void onItemMoved(int from, int to) {
        mList.add(to, mList.remove(from));
    }

    @Override
    public boolean isFixed(int position) {
        return position == 0;
    }
}
