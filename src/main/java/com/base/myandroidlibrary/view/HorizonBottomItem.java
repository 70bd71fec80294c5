/*
 * Lays out a horizontal row of BottomButtonView children, whose number comes from the
 * bottom_view_count XML attribute, and forwards their clicks to one OnChildClickListener. The
 * attribute must be read before init, which creates that many equally weighted buttons. bindData
 * then gives each button its id, icon and click handler, and onClick turns the id back into a
 * 1-based position.
 */
package com.base.myandroidlibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.base.myandroidlibrary.R;
import com.base.myandroidlibrary.util.OnChildClickListener;

import java.util.ArrayList;

/**
 * 底部四栏item
 */

public class HorizonBottomItem extends LinearLayout implements View.OnClickListener {
    public static final int CHILD_ID_ONE = 1;
    public static final int CHILD_ID_TWO = 2;
    public static final int CHILD_ID_THREE = 3;
    public static final int CHILD_ID_FOUR = 4;
    private ArrayList<BottomButtonView> mItems = null;
    private OnChildClickListener mOnItemClickListener;
    private int mCount;




    /**
     * Without attributes, mCount stays 0, so this constructor creates no buttons.
     */
    public HorizonBottomItem(Context context) {
        super(context);
        init(context);
    }

    public HorizonBottomItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The count must be read before init, because init sizes the row from mCount.
        initCustomAttrs(context, attrs);
        init(context);

    }

    public HorizonBottomItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCustomAttrs(context, attrs);
        init(context);

    }

    @SuppressLint("NewApi")
    public HorizonBottomItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initCustomAttrs(context, attrs);
        init(context);

    }

    public ArrayList<BottomButtonView> getmItems() {
        return mItems;
    }

    public void init(Context context) {
        setOrientation(HORIZONTAL);
        mItems = new ArrayList<>();
        for (int i = 0; i < mCount; i++) {
            BottomButtonView item = new BottomButtonView(context);
            // Zero width with weight 1 splits the row width equally, so with 4 buttons each gets a
            // quarter.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
            item.setLayoutParams(params);
            mItems.add(item);
            addView(item);
        }
    }

    /**
     * checkedIcons needs at least as many entries as there are buttons; entry i sets the image of
     * button i.
     */
    public void recover(int[] checkedIcons) {
        for (int i = 0; i < mItems.size(); i++) {
            mItems.get(i).setCheckedImg(checkedIcons[i]);
        }
    }

    /**
     * 自定义属性
     *
     * @param context 上下文
     * @param attrs   属性
     */
    private void initCustomAttrs(Context context, AttributeSet attrs) {
        // 获得所有的自定义属性
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HorizonBottomItem, 0, 0);
        // A missing attribute gives 0, which leaves the row empty.
        int count = typedArray.getInteger(R.styleable.HorizonBottomItem_bottom_view_count, 0);
        typedArray.recycle();
        mCount = count;
    }

    public void bindData(int[] titleResIds, int[] uncheckResIds) {
        // Both arrays need at least mCount entries. Ids start at 1, so the button at index 0 gets
        // id 1, matching CHILD_ID_ONE.
        for (int i = 0; i < mCount; i++) {
            mItems.get(i).setId(i + 1);
            mItems.get(i).bindData(titleResIds[i], uncheckResIds[i]);
            mItems.get(i).setOnClickListener(this);
        }
    }

    /**
     * position is the zero-based index into mItems, unlike the 1-based position passed to the
     * click listener, so position 0 is the first button.
     */
    public void setMsgCount(int position, int count) {
        mItems.get(position).setCount(count);
    }

    @Override
    public void onClick(View v) {
        // Ids 1 to 4 map to positions 1 to 4, and any other id is ignored.
        int viewId = v.getId();
        if (viewId == CHILD_ID_ONE) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(this, v, 1);
            }
        } else if (viewId == CHILD_ID_TWO) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(this, v, 2);
            }
        } else if (viewId == CHILD_ID_THREE) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(this, v, 3);
            }
        } else if (viewId == CHILD_ID_FOUR) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(this, v, 4);
            }
        }
    }

    public void setOnItemClickListener(OnChildClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


}
