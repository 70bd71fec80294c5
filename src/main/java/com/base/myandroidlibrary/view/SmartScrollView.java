/*
 * ScrollView that passes over-scroll calls, and the vertical direction of each scroll change, to
 * an optional listener. A rise in scrollY calls onUp, a fall calls onDown, and an unchanged
 * scrollY calls neither. Every change is logged before the direction is checked.
 */
package com.base.myandroidlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.base.myandroidlibrary.util.Logger;

public class SmartScrollView extends ScrollView {

	private ISmartScrollChangedListener mSmartScrollChangedListener;
	private boolean isScrolledToTop = true;
	private boolean isScrolledToBottom = false;
	
	public SmartScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setScanScrollChangedListener(ISmartScrollChangedListener smartScrollChangedListener) {
		mSmartScrollChangedListener = smartScrollChangedListener;
	}
	
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    	// Runs after super and passes on the values the framework supplied.
    	if (mSmartScrollChangedListener != null) {
    		mSmartScrollChangedListener.onScrollChange(scrollX, scrollY, clampedX, clampedY);
    	}
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		Logger.i("jdoe","onScrollChanged top: "+t);
		// Only the vertical offset decides, so a change that is only horizontal reaches neither
		// callback.
		if(oldt < t){
			Logger.d("TAG", "向上滑动");
			if(mSmartScrollChangedListener!=null){
				mSmartScrollChangedListener.onUp();
			}
			return;
		}
		if(oldt > t){
			Logger.d("TAG", " 向下滑动");
			if(mSmartScrollChangedListener!=null){
				mSmartScrollChangedListener.onDown();
			}
			return;
		}
	}
	
	private void notifyScrollChangedListeners() {
    }
	
	public boolean isScrolledToTop() {
        return isScrolledToTop;
    }

    public boolean isScrolledToBottom() {
        return isScrolledToBottom;
    }
	
	/**
	 * onScrollChange receives the over-scroll position and clamp flags; onUp and onDown carry no
	 * data.
	 */
	public interface ISmartScrollChangedListener {
		void onScrollChange(int x, int y, boolean x2, boolean y2);
		void onUp();
		void onDown();
	}

}
