/*
 * Shows news categories in two lists: one for entries whose getIsIndex() is "1" and one for all
 * the rest. onCreateView finds the views and sends a single category request with empty request
 * data. onResponseWork parses the body and, only when parsing succeeds, keeps the whole list and
 * calls setVideoData. That method rebuilds both sublists and their adapters on every call, or
 * shows the tip text when the list is null or empty.
 */
package com.bratarex.lochness.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.BaseRequestData;
import com.base.myandroidlibrary.fragment.BaseFragment;
import com.base.myandroidlibrary.view.ListViewForScrollView;
import com.bratarex.lochness.R;
import com.bratarex.lochness.basedata.HorizontalData;
import com.bratarex.lochness.net.RespParser.NewsCategoryRespParser;
import com.bratarex.lochness.net.requestUrl.RequestNewsCategoryHttp;
import com.bratarex.lochness.view.SpecialItemView;

import java.util.ArrayList;

public class SpecialFragment extends BaseFragment {

    private TextView mtvTip;

    private ListViewForScrollView mListViewEditSpecial;
    private ListViewForScrollView mListViewPastSpecial;


    /**
     * The full parsed list and the two sublists split from it; each adapter is built on its own
     * sublist.
     */
    private ArrayList<HorizontalData> mSpecialArrayList;
    private ArrayList<HorizontalData> mSpecialEditArrayList;
    private ArrayList<HorizontalData> mSpecialPastArrayList;

    private EditSpecialAdapter mEditSpecialAdapter;
    private PastSpecialAdapter mPastSpecialAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.fragment_special, container, false);

        this.initWaitView(fragmentView);

        this.mtvTip = (TextView) fragmentView.findViewById(R.id.tv_tip);
        this.mListViewEditSpecial = (ListViewForScrollView) fragmentView.findViewById(R.id.lv_edit_special);
        this.mListViewPastSpecial = (ListViewForScrollView) fragmentView.findViewById(R.id.lv_past_special);


        getList();

        return fragmentView;
    }

    /**
     * The request carries a plain BaseRequestData with nothing set on it.
     */
    private void getList() {
        BaseRequestData request = new BaseRequestData();

        new RequestNewsCategoryHttp(request, this);
        httpRequestStart(request);
    }

    @Override
    protected void onResponseWork(BaseRequest request, String responseBodyStr) {
        super.onResponseWork(request, responseBodyStr);
        NewsCategoryRespParser parser = new NewsCategoryRespParser();

        // A failed parse changes nothing on screen.
        if (parser.parse(this.getContext(), responseBodyStr)) {

            mSpecialArrayList = parser.getHorizontalDataArrayList();

            setVideoData();

        }
    }

    private void setVideoData() {

        // Fresh sublists on each call, so a repeated response never adds duplicates to the old
        // ones.
        mSpecialEditArrayList = new ArrayList<>();
        mSpecialPastArrayList = new ArrayList<>();
        // New lists need new adapters, set on the list views of the current fragment view.
        mEditSpecialAdapter = null;
        mPastSpecialAdapter = null;

        // A null or empty list shows the tip and hides both lists. The sublists stay empty and no
        // adapter is set.
        if (mSpecialArrayList == null || mSpecialArrayList.isEmpty()) {
            this.mtvTip.setVisibility(View.VISIBLE);
            this.mListViewEditSpecial.setVisibility(View.INVISIBLE);
            this.mListViewPastSpecial.setVisibility(View.INVISIBLE);
        } else {
            this.mtvTip.setVisibility(View.INVISIBLE);
            this.mListViewEditSpecial.setVisibility(View.VISIBLE);
            this.mListViewPastSpecial.setVisibility(View.VISIBLE);

            // The split keeps the server order within each sublist. For example, isIndex values
            // "1", "0", null, "1" put items 1 and 4 in the edit list and items 2 and 3 in the past
            // list, since "1".equals(null) is false.
            for (HorizontalData horizontalData : mSpecialArrayList) {
                if ("1".equals(horizontalData.getIsIndex())) {
                    mSpecialEditArrayList.add(horizontalData);
                } else {
                    mSpecialPastArrayList.add(horizontalData);
                }
            }
            // The adapters were cleared just above, so each list view gets a new adapter over its
            // new sublist.
            if (mEditSpecialAdapter == null) {
                mEditSpecialAdapter = new EditSpecialAdapter(getContext());
                this.mListViewEditSpecial.setAdapter(mEditSpecialAdapter);
            } else {
                mEditSpecialAdapter.notifyDataSetChanged();
            }

            if (mPastSpecialAdapter == null) {
                mPastSpecialAdapter = new PastSpecialAdapter(getContext());
                this.mListViewPastSpecial.setAdapter(mPastSpecialAdapter);
            } else {
                mPastSpecialAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Adapter for the specials marked as index ("1")
     */
    private class EditSpecialAdapter extends ArrayAdapter<HorizontalData> {

        EditSpecialAdapter(Context context) {
            super(context, 0, mSpecialEditArrayList);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {

            // getItem reads the sublist passed to the constructor. A recycled view is reused only
            // if it is a SpecialItemView; otherwise a new one is made.
            HorizontalData horizontalBean = getItem(position);
            SpecialItemView itemView;
            if (convertView != null && convertView instanceof SpecialItemView) {
                itemView = (SpecialItemView) convertView;
            } else {
                itemView = new SpecialItemView(this.getContext());
                convertView = itemView;
            }
            itemView.bindData(horizontalBean);
            return convertView;
        }


    }

    /**
     * Adapter for the remaining specials
     */
    private class PastSpecialAdapter extends ArrayAdapter<HorizontalData> {

        PastSpecialAdapter(Context context) {
            super(context, 0, mSpecialPastArrayList);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {

            // Same binding as EditSpecialAdapter, applied to the past sublist.
            HorizontalData horizontalBean = getItem(position);
            SpecialItemView itemView;
            if (convertView != null && convertView instanceof SpecialItemView) {
                itemView = (SpecialItemView) convertView;
            } else {
                itemView = new SpecialItemView(this.getContext());
                convertView = itemView;
            }
            itemView.bindData(horizontalBean);
            return convertView;
        }


    }
}
