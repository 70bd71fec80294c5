/*
 * Shows a row of equal-width menu items inside a horizontal scroller, with an underline bar that
 * marks the selected item. Items go into a horizontal LinearLayout that shares a RelativeLayout
 * root with the underline. Each item is tagged with its position and routed through one shared
 * click listener to setCurrentIndex. setCurrentIndex moves the underline, by a short slide when it
 * is in view or by setting its left margin otherwise, and calls updateSelectedUI so subclasses can
 * restyle the new and old item. Attributes must be read before the views are built, and the
 * selected index survives state saving.
 */
package com.base.myandroidlibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.myandroidlibrary.R;
import com.base.myandroidlibrary.util.ConvertUtil;
import com.base.myandroidlibrary.util.SystemServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 横向滚动
 *
 */public class HorizontalScrollMenuBar extends HorizontalScrollView {

    /**
     * Items in the order they were added; an item's position here is its index in every other
     * method.
     */
    private ArrayList<View> mvItems;
    /**
     * Selected item index, or -1 while nothing has been selected yet.
     */
    private int mCurrentIndex;
    private RelativeLayout mrlRoot;
    private View mvUnderLine;
    private LinearLayout mllItemContainer;

    /** Item 个数和手机宽度比 */
    private float mItemCountOfScreenWidth;

    /**
     * Pixel width of each item and of the underline, computed once in initMenuItemWidth.
     */
    private int mItemWidth;
    /** 下划线高 */
    private int mUnderlineHeight;
    /**
     * True between the start and end of an underline slide; item clicks are ignored meanwhile.
     */
    private boolean mRunningAnim;
    
    private OnItemClickListener mOnItemClickListener;
    /**
     * Screen width in pixels, used as the visible span when deciding whether to slide the
     * underline.
     */
    private int mScreenWidth;
    
    /** 普通颜色 */
    protected int mNormalMenuItemColor;
    /** 选中颜色 */
    protected int mSelectedMenuItemColor;

    @SuppressLint("NewApi")
    public HorizontalScrollMenuBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Attributes are read first because init sizes the items and the underline from them.
        initCustomAttribs(context, attrs);
        init(context);
    }

    public HorizontalScrollMenuBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCustomAttribs(context, attrs);
        init(context);
    }

    public HorizontalScrollMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCustomAttribs(context, attrs);
        init(context);
    }

    public HorizontalScrollMenuBar(Context context) {
        super(context);
        // With no attribute set, the attribute defaults apply.
        initCustomAttribs(context, null);
        init(context);
    }

    private void init(Context context) {
        // -1 means no selection, which makes the first setCurrentIndex place the underline without
        // animation.
        mCurrentIndex = -1;
        
        mrlRoot = new RelativeLayout(context);
        // Wrap-content width lets the content grow wider than the view, so it can scroll.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(mrlRoot, flp);
        
        mllItemContainer = new LinearLayout(context);
        mllItemContainer.setOrientation(LinearLayout.HORIZONTAL);
        mllItemContainer.setId(1);
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        mrlRoot.addView(mllItemContainer, llp);
        
        // Item width must be known before the underline is created, because the underline is sized
        // to one item.
        initMenuItemWidth();
        initUnderlineView();
        mvItems = new ArrayList<View>();

        Point p = new Point();
        SystemServiceUtil.getScreenWH(context, p);
        mScreenWidth =  p.x;
    }

    private void initCustomAttribs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalScrollMenuBar);
        try {
            // Defaults are five items per screen width, a 2 dip underline, and the text_color_1
            // and blue colour resources.
            mItemCountOfScreenWidth = a.getFloat(R.styleable.HorizontalScrollMenuBar_hsmb_itemcountofscreenwidth, 5);
            mUnderlineHeight = a.getDimensionPixelSize(R.styleable.HorizontalScrollMenuBar_hsmb_underline_height,
                    ConvertUtil.dip2px(context, 2));
            // With hsmb_havunderline off, the underline view is still created but has zero height.
            if (!a.getBoolean(R.styleable.HorizontalScrollMenuBar_hsmb_havunderline, true)) mUnderlineHeight = 0;
            mNormalMenuItemColor = a.getColor(R.styleable.HorizontalScrollMenuBar_hsmb_normalcolor, getResources().getColor(R.color.text_color_1));
            mSelectedMenuItemColor = a.getColor(R.styleable.HorizontalScrollMenuBar_hsmb_selectedcolor, getResources().getColor(R.color.blue));
        } finally {
            a.recycle();
        }
    }

    private void initMenuItemWidth() {
        Point p = new Point();
        SystemServiceUtil.getScreenWH(getContext(), p);
        // Screen width divided by the per-screen item count, truncated: 1080 / 5 gives 216, and
        // 1080 / 7 gives 154.
        mItemWidth = (int) (p.x / mItemCountOfScreenWidth);

    }
    
    private void initUnderlineView() {
        // The null check keeps a single underline even if this runs again.
        if (mvUnderLine == null) {
            mvUnderLine = new TextView(getContext());
            mvUnderLine.setId(2);
            // Sized to one item and pinned to the bottom left, so its left margin alone decides
            // which item it sits under.
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(mItemWidth, mUnderlineHeight);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mrlRoot.addView(mvUnderLine, rlp);
        }
    }
    
    /**
     * 设置下划线资源
     * @param resId 资源ID
     */
    protected void setUnderlineResource(int resId) {
        if (mvUnderLine != null) {
            // Does nothing before the underline exists; init creates it, so subclass constructors
            // can call this.
            mvUnderLine.setBackgroundResource(resId);
        }
    }
    
    /**
     * 添加menuItem
     * @param itemView item的view
     */
    protected void addMenuItem(View itemView) {
        // Null items are ignored and get no index.
        if (itemView == null)
            return;
        
        // Every item gets the same width, so index times mItemWidth is its left edge, which the
        // underline arithmetic relies on.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(mItemWidth, LayoutParams.MATCH_PARENT);
        mllItemContainer.addView(itemView, llp);
        mvItems.add(itemView);
        
        // The tag holds the item's position in mvItems, which the shared click listener reads
        // back.
        itemView.setTag(R.id.array_index, mvItems.size() - 1);
        itemView.setOnClickListener(mOnMenuItemClickListener);
    }
    
    private OnClickListener mOnMenuItemClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Clicks during a slide are dropped, so the next move starts from a settled underline.
            if (mRunningAnim)
                return;
            
            int index = (Integer) v.getTag(R.id.array_index);
            // The item listener fires after this even when the index is unchanged, because
            // setCurrentIndex then just returns early.
            setCurrentIndex(index);
            
            if (mOnItemClickListener != null)
                mOnItemClickListener.onClick(HorizontalScrollMenuBar.this, index);
        }
    };

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }
    
    /**
     * 设置当前选中的index，设index 不合适，那么跳过该操作
     * @param index
     */
    public void setCurrentIndex(int index) {
        // Out-of-range indexes, the current index and a non-positive item width all leave the
        // state unchanged.
        if (index < 0 || index >= mvItems.size())
            return;
        
        if (mCurrentIndex == index || mItemWidth <= 0)
            return;
        
        // Pixel distance from the current item to the new one, measured from index 0 when nothing
        // is selected. Example: current 1, new 3, width 216 gives 2 * 216 = 432.
        int increase = index - (mCurrentIndex < 0 ? 0 : mCurrentIndex);
        increase *= mItemWidth;
        
        int scrollx = getScrollX();
        int scrollxr = scrollx + mScreenWidth;
        
        // Current underline left edge, clamped to 0 when nothing is selected; in the example it is
        // 216, so newLeft is 648 and newRight 864.
        int left = mCurrentIndex * mItemWidth;
        left = left < 0 ? 0 : left;
        int right = mvUnderLine.getRight();
        
        int newLeft = left + increase;
        int top = mvUnderLine.getTop();
        int newRight = newLeft + this.mItemWidth;
        int bottom = top + mvUnderLine.getHeight();
        
        // Slides only if a selection exists and the underline's span overlaps the visible range
        // from scrollX to scrollX plus screen width. Otherwise it jumps by setting the left margin
        // and restyles the new item at once.
        if (scrollx < right && scrollxr > left && mCurrentIndex >= 0) {
            // TranslateAnimation moves only the drawing, so the end listener sets the real margin
            // afterwards.
            TranslateAnimation ta = new TranslateAnimation(0, increase, 0, 0);
            ta.setDuration(200);
            ta.setStartOffset(0);
            ta.setAnimationListener(new MoveAnimation(newLeft, top, newRight, bottom));
            mvUnderLine.startAnimation(ta);
            
        } else {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)mvUnderLine.getLayoutParams();
            rlp.leftMargin = newLeft;
            mvUnderLine.setLayoutParams(rlp);
            updateSelectedUI(index, true);
        }
        
        // The old item is unselected right away in both branches; the new one is styled now or
        // when the slide ends.
        if (mCurrentIndex >= 0)
            updateSelectedUI(mCurrentIndex, false);
        // Stored before the slide ends, so the end listener styles the new index.
        mCurrentIndex = index;
    }

    /**
     * Commits a finished slide: it sets the stored left as the real left margin, styles the
     * selected item and allows clicks again.
     */
    private class MoveAnimation implements Animation.AnimationListener {

    	private int left, top, right, bottom;
    	
    	public MoveAnimation(int left, int top, int right, int bottom) {
    		this.left = left;
    		this.top = top;
    		this.right = right;
    		this.bottom = bottom;
		}

        @Override
        public void onAnimationEnd(Animation animation) {
            mvUnderLine.clearAnimation();
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)mvUnderLine.getLayoutParams();
            rlp.leftMargin = left;
            mvUnderLine.setLayoutParams(rlp);
            
            // mCurrentIndex already holds the target, because setCurrentIndex assigned it when
            // starting the slide.
            updateSelectedUI(mCurrentIndex, true);
            mRunningAnim = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
            mRunningAnim = true;
        }
        
    }
    
    public int getCurrentIndex() {
        return mCurrentIndex;
    }
    
    /**
     * 根据选中状态，更新UI
     * @param newIndex 需要更新的索引
     * @param selected 为true时表示该索引被选中，为false时表示取消对该索引的选中
     */
    protected void updateSelectedUI(int newIndex, boolean selected) {
    }
    
    /**
     * 获取加入的item列表
     * @return
     */
    protected List<View> getMenuItemViewList() {
        // Returns the list field itself, not a copy.
        return mvItems;
    }
    
    @Override
    protected Parcelable onSaveInstanceState() {
    	MySavedState ss = new MySavedState(super.onSaveInstanceState());
    	// Only the selected index is saved; the items themselves must be added again by the owner.
    	ss.currentIndex = mCurrentIndex;
    	return ss;
    }
    
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
    	// The cast expects the state produced by this class's onSaveInstanceState.
    	MySavedState ss = (MySavedState)state;
    	super.onRestoreInstanceState(ss.getSuperState());
    	
    	// setCurrentIndex ignores the index unless the items have already been added again by the
    	// time state is restored.
    	setCurrentIndex(ss.currentIndex);
    }
    
    public static class MySavedState extends BaseSavedState {

    	private int currentIndex;
    	
        private MySavedState(Parcel source) {
        	super(source);
        	
        	// Read in the same order writeToParcel wrote: parent state first, then the index.
        	this.currentIndex = source.readInt();
		}
        
        public MySavedState(Parcelable superState) {
        	super(superState);
        }
        
        @Override
        public void writeToParcel(Parcel out, int flags) {
        	super.writeToParcel(out, flags);
        	out.writeInt(currentIndex);
        }
        
        /**
         * Rebuilds the state from a parcel through the private constructor.
         */
        public static final Parcelable.Creator<MySavedState> CREATOR = new Parcelable.Creator<MySavedState>() {
        	
        	public MySavedState createFromParcel(Parcel in) {
        		return new MySavedState(in);
        	}

			@Override
			public MySavedState[] newArray(int size) {
				return new MySavedState[size];
			}
        };
    }

    /**
     * Callback for item clicks, receiving the index assigned when the item was added.
     */
    public interface OnItemClickListener {
        /** bar is the menu bar whose item has been clicked */
        void onClick(HorizontalScrollMenuBar bar, int index);
    }

}
