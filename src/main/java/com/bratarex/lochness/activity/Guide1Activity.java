/*
 * Shows four intro pages in a ViewPager with one dot indicator per page, and highlights the dot of
 * the current page. The page views are inflated once and reused by the adapter. The enter button
 * on the last page opens GuideActivity and closes this screen.
 */
package com.bratarex.lochness.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.myandroidlibrary.activity.BaseActivity;
import com.bratarex.lochness.R;

import java.util.ArrayList;

public class Guide1Activity extends BaseActivity {

	/**
	 * The adapter adds and removes these same instances, so each page is inflated only once.
	 */
	private ArrayList<View> pageViews;
	/**
	 * One dot per page, indexed by page position.
	 */
	private ImageView[] imageViews;

	@Override
	protected void onInitLayout() {
		setContentView(R.layout.activity_guide1);
		
		ViewPager imageViewpager=(ViewPager) findViewById(R.id.guidePages);
		ViewGroup group= (ViewGroup) findViewById(R.id.viewGroups);
		LayoutInflater inflater = getLayoutInflater();
		pageViews=new ArrayList<>();
		pageViews.add(inflater.inflate(R.layout.guide_item01,null));
		pageViews.add(inflater.inflate(R.layout.guide_item02,null));
		pageViews.add(inflater.inflate(R.layout.guide_item03,null));
		pageViews.add(inflater.inflate(R.layout.guide_item04,null));
		imageViews=new ImageView[pageViews.size()];

		for (int i = 0; i < pageViews.size(); i++) {
			// Dots are 40 by 40 pixels with 20-pixel margins on the left and right.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(40,40);
			lp.setMargins(20, 0, 20, 0);
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(lp);
			imageViews[i] = imageView;
			if (i == 0) {
				// 默认选中第一张图片
				imageViews[i].setBackgroundResource(R.drawable.guide_indicator_focused);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.guide_indicator);
			}
			group.addView(imageViews[i]);
		}
		GuidePageAdapter mAdapter=new GuidePageAdapter();
		imageViewpager.setAdapter(mAdapter);
		imageViewpager.addOnPageChangeListener(new GuidePageChangeListener());

	}
	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			// Sets the selected dot to focused and every other dot to plain. For example, with
			// position 2 of 4, dots 0, 1 and 3 become plain and dot 2 stays focused.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position]
						.setBackgroundResource(R.drawable.guide_indicator_focused);

				if (position != i) {
					imageViews[i].setBackgroundResource(R.drawable.guide_indicator);
				}
			}
		}
	}

	private class GuidePageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			// Only the last page's enter button gets a listener, and it is set again each time
			// that page is instantiated.
			if(pageViews.size()-1==position){
				TextView tv_enter= (TextView) pageViews.get(position).findViewById(R.id.tv_enter);
				tv_enter.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							redirectToGuide();
						}
					});
			}
			// The page view itself is the key object, which is why isViewFromObject compares by
			// identity.
			return pageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores whatever it receives.
			return null;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (object);
		}
	}

	private void redirectToGuide(){
		//进入软件
		Intent i = new Intent(this, GuideActivity.class);
		startActivity(i);
		// Finishing here means Back from GuideActivity does not return to the intro pages.
		finish();

	}

    @Override
    protected int getToolbarId() {
        return 0;
    }

}
