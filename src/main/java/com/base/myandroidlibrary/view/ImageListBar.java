/*
 * Shows a paged image banner with dot indicators and an optional timed auto-advance. setImageCount
 * builds one black-backed page per image and, when there is more than one image, a row of dots at
 * the bottom right. The page change listener then swaps the selected and normal dot drawables.
 * Images are supplied later through setDrawable, and startLoopPlay posts a runnable that moves to
 * the next page and reposts itself until stopLoopPlay. setDrawable and startLoopPlay do nothing
 * until setImageCount has run.
 */
package com.base.myandroidlibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.myandroidlibrary.R;
import com.base.myandroidlibrary.adapter.GeneralPagerAdapter_v4;
import com.base.myandroidlibrary.basedata.BannerInfo;
import com.base.myandroidlibrary.util.ConvertUtil;
import com.base.myandroidlibrary.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类似iphone的图片滚动条
 */
public class ImageListBar extends RelativeLayout {

	private Context mContext;

	private ViewPager mViewPager;

	private Drawable mSelectedIndexDrawable;
	private Drawable mIndexDrawable;

	private List<View> mImageViewList;

	private List<View> mDotViewList;

	/**
	 * Index of the selected page and dot, -1 before any selection.
	 */
	private int mCurSelectedIndex;

	private GeneralPagerAdapter_v4.OnChildClickListener mOnChildClickListener;

	private LoopPlayRunnable mLoopPlayRunnable;

	/**
	 * Created on the constructing thread, so loop steps run on that thread's Looper.
	 */
	private Handler mHandler;

	/** 循环播放的时间间隔 */
	private int mLoopPlayTimeInterval = 6000;

	private ArrayList<BannerInfo> mAdsImageList;

	public ImageListBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Attributes are read after init(); the one-argument constructor skips them, leaving both
		// dot drawables null and the interval at its default of 6000 ms.
		init(context);
		initCustomAttrs(context, attrs);
	}

	public ImageListBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
		initCustomAttrs(context, attrs);
	}

	public ImageListBar(Context context) {
		super(context);

		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mLoopPlayRunnable = new LoopPlayRunnable();
		mHandler = new Handler();

		mCurSelectedIndex = -1;

		LayoutParams lpViewPager = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mViewPager = new ViewPager(context);
		addView(mViewPager, lpViewPager);

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Resets the old dot and highlights the new one; the check skips a repeated
				// notification for the same page.
				if (mCurSelectedIndex != position) {
					if (mCurSelectedIndex >= 0)
						ImageUtil.setBackground(mIndexDrawable, mDotViewList.get(mCurSelectedIndex));

					mCurSelectedIndex = position;

					if (mCurSelectedIndex >= 0)
						ImageUtil.setBackground(mSelectedIndexDrawable, mDotViewList.get(mCurSelectedIndex));
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initCustomAttrs(Context context, AttributeSet attrs) {

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageListBar, 0, 0);

		try {
			mSelectedIndexDrawable = a.getDrawable(R.styleable.ImageListBar_ilb_selected_index_image_res);
			mIndexDrawable = a.getDrawable(R.styleable.ImageListBar_ilb_index_image_res);

			// Milliseconds between automatic page changes.
			mLoopPlayTimeInterval = a.getInteger(R.styleable.ImageListBar_ilb_loop_time_interval, 6000);

		} finally {

			a.recycle();
		}

	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void setImageCount(int count, int curIndex) {

		if (count <= 0)
			return;

		// Stored before setCurrentItem so the page listener sees no change; the selected dot is
		// set directly below instead.
		mCurSelectedIndex = curIndex;
		Context context = getContext();

		// The first dot sits 8 dip above the bottom and 22 dip from the right, and each later dot
		// sits 8 dip from its neighbour.
		int right = ConvertUtil.dip2px(context, 22);
		int bottom = ConvertUtil.dip2px(context, 8);
		int margin = ConvertUtil.dip2px(context, 8);

		mImageViewList = new ArrayList<View>();
		// A repeated call replaces the dots of the previous one.
		if (mDotViewList != null) {
			for (View dot : mDotViewList)
				removeView(dot);
		}
		mDotViewList = new ArrayList<View>();

		// Dot ids start at 100 and are chained, so each new dot can refer to the one created
		// before it.
		int dotId = 100;
		for (int i = 0; i < count; i++) {

			BarImageView imageView = new BarImageView(context);
			imageView.setBackgroundColor(Color.BLACK);
			mImageViewList.add(imageView);

			ImageView imageIndex = null;
			if (count > 1) {
				//只有在超过一张的情况下才显示索引点
				imageIndex = new ImageView(context);
				imageIndex.setId(dotId);
				ImageUtil.setBackground(mIndexDrawable, imageIndex);
			}

			LayoutParams lpp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The first dot is anchored at the bottom right; each later one sits left of the
			// previous dot and aligns to its top and bottom.
			if (i == 0) {
				lpp.addRule(ALIGN_PARENT_BOTTOM);
				lpp.addRule(ALIGN_PARENT_RIGHT);
				lpp.bottomMargin = bottom;
				lpp.rightMargin = right;
			} else {
				lpp.addRule(LEFT_OF, dotId - 1);
				lpp.addRule(ALIGN_TOP, dotId - 1);
				lpp.addRule(ALIGN_BOTTOM, dotId - 1);

				lpp.rightMargin = margin;
			}

            if(imageIndex != null){
                addView(imageIndex, lpp);

                dotId++;
                // Inserting at the front reverses creation order, so list index matches page order
                // from left to right. With 3 images, ids 100, 101 and 102 sit right, middle and
                // left, the list is [102, 101, 100], and page 0 lights the leftmost dot.
                mDotViewList.add(0, imageIndex);
            }

		}

		GeneralPagerAdapter_v4 adapter = new GeneralPagerAdapter_v4(mImageViewList);
		// The listener is handed to each new adapter here, so setOnChildClickListener called later
		// does not reach the current adapter.
		adapter.setOnChildClickListener(mOnChildClickListener);
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(curIndex);

		// The bounds check covers a single image, which has no dots.
		if (curIndex >= 0 && curIndex < mDotViewList.size())
			ImageUtil.setBackground(mSelectedIndexDrawable, mDotViewList.get(curIndex));

	}

	public void setOnChildClickListener(GeneralPagerAdapter_v4.OnChildClickListener l) {
		this.mOnChildClickListener = l;
	}

	/**
	 * 根据索引找到ImageView，然后为ImageView设置新的drawable
	 * 
	 * @param position
	 * @param drawable
	 */
	public void setDrawable(int position, Drawable drawable) {
		// Ignored before setImageCount and for out-of-range positions.
		if (mImageViewList == null || position < 0 || position >= mImageViewList.size())
			return;

		BarImageView iV = (BarImageView) mImageViewList.get(position);
		iV.setDrawable(drawable);

	}

	public void setAdsImageList(ArrayList<BannerInfo> mAdsImageList) {
		this.mAdsImageList = mAdsImageList;
	}

	/**
	 * 开始循环播放
	 */
	public void startLoopPlay() {
		// Schedules the first step one interval from now; does nothing before setImageCount.
		if (mDotViewList != null)
			mHandler.postDelayed(mLoopPlayRunnable, mLoopPlayTimeInterval);
	}

	/**
	 * 停止循环播放
	 */
	public void stopLoopPlay() {
		// Removes pending posts of the runnable, which ends the loop.
		mHandler.removeCallbacks(mLoopPlayRunnable);
	}

	private class LoopPlayRunnable implements Runnable {

		@Override
		public void run() {
			int index = 0;
			// The next page wraps to 0 after the last dot or when nothing is selected. With 3
			// images, 0 goes to 1, 1 to 2, and 2 back to 0.
			if (mCurSelectedIndex >= 0 && mCurSelectedIndex != mDotViewList.size() - 1) {
				index = mCurSelectedIndex + 1;
			}

			mViewPager.setCurrentItem(index);

			// Reposts itself, so paging continues until stopLoopPlay.
			mHandler.postDelayed(mLoopPlayRunnable, mLoopPlayTimeInterval);
		}

	}

}
