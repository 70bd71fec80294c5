/*
 * First-run topic selection. On start it requests the list of topics and, once parsed, binds them
 * to a grid and shows the enter button. Tapping a tile toggles that item's check flag. Entering
 * needs at least three checked items; the whole list is then stored globally, the first-start flag
 * is cleared and MainActivity opens.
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
import android.widget.GridView;
import android.widget.TextView;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.BaseRequestData;
import com.base.myandroidlibrary.activity.BaseActivity;
import com.base.myandroidlibrary.util.ToastUtil;
import com.bratarex.lochness.GlobalData;
import com.bratarex.lochness.R;
import com.bratarex.lochness.basedata.SubscribeData;
import com.bratarex.lochness.net.RespParser.AttentionRespParser;
import com.bratarex.lochness.net.requestUrl.RequestAttentionHttp;
import com.bratarex.lochness.view.AttentionTypeView;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

	private GridView mGridView;

	/**
	 * Filled from the server response and shared by the adapter and click handlers. Check flags
	 * are changed on these objects directly, so the stored list carries the user's choices.
	 */
	private ArrayList<SubscribeData> mSubscribeData;

	private AttentionAdapter mAttentionAdapter;

	private TextView tvEnterApp;

	@Override
	protected void onInitLayout() {
		setContentView(R.layout.activity_guide);
		mGridView = (GridView) findViewById(R.id.gv_love);
		tvEnterApp = (TextView) findViewById(R.id.tv_enter_app);
		tvEnterApp.setOnClickListener(this);
	}

	@Override
	protected void onInitWork(Bundle savedInstanceState) {
		super.onInitWork(savedInstanceState);
		requestAttention();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_enter_app:
				// For example, with two items checked a toast appears and the user stays on this
				// screen.
				int mCheckCount = 0;
				for (SubscribeData mData : mSubscribeData) {
					if (mData.isCheck()) {
						mCheckCount++;
					}
				}
				if (mCheckCount < 3) {
					ToastUtil.shortShow(this, "至少选择3项");
					return;
				}
				// The full list is stored, unchecked items included; the check flags mark what was
				// chosen.
				GlobalData.sAttentionArrayList = mSubscribeData;
				GlobalData.sSystemData.setSubscribeData(mSubscribeData);
				startActivity(new Intent(this, MainActivity.class));
				GlobalData.sSystemData.setFirstStartApp(false);
				finish();
				break;
			default:
				break;
		}

	}

	private void requestAttention() {
		BaseRequestData mRequestData = new BaseRequestData();
		new RequestAttentionHttp(mRequestData, this);
		httpRequestStart(mRequestData, false);
	}

	@Override
	protected void onResponseWork(BaseRequest request, String response) {
		super.onResponseWork(request, response);
		AttentionRespParser mRespParser = new AttentionRespParser();
		if (mRespParser.parse(this, response)) {
			// The list is replaced before setData builds the adapter over it.
			mSubscribeData = mRespParser.getSubscribeDataArrayList();
			setData();
			tvEnterApp.setVisibility(View.VISIBLE);
		}
	}

	private void setData() {
		mAttentionAdapter = new AttentionAdapter(this);
		mGridView.setAdapter(mAttentionAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getView always returns an AttentionTypeView, so this cast holds for every grid
				// item.
				AttentionTypeView mView = (AttentionTypeView) view;
				SubscribeData subscribeData = mView.getAttentionType();
				if (subscribeData.isCheck()) {
					subscribeData.setCheck(false);
				} else {
					subscribeData.setCheck(true);
				}
				// Redraws the grid so the toggled tile shows its new state.
				mAttentionAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
    protected int getToolbarId() {
        return 0;
    }

	private class AttentionAdapter extends ArrayAdapter<SubscribeData> {

		AttentionAdapter(Context context) {
			// Resource id 0 is passed because getView builds its own views instead of inflating a
			// layout.
			super(context, 0, mSubscribeData);
		}

		@NonNull
		@Override
		public View getView(int position, View convertView, @NonNull ViewGroup parent) {

			SubscribeData subscribeData = mSubscribeData.get(position);
			View view;
			AttentionTypeView attentionTypeView;
			// Recycles convertView only when it is an AttentionTypeView; otherwise a new one is
			// created, then bound to the item's data.
			if (convertView != null && convertView instanceof AttentionTypeView) {
				view = convertView;
				attentionTypeView = (AttentionTypeView) view;
			} else {
				attentionTypeView = new AttentionTypeView(GuideActivity.this);
				view = attentionTypeView;
			}
			attentionTypeView.bindData(subscribeData);
			return view;
		}

	}
}
