/*
 * Builds menu items for HorizontalScrollMenuBar in three layouts (plain text, icon with text, or
 * text with a count badge) and recolours them when the selection changes. Each item starts in the
 * normal colour at the text size read in init, then goes through the base addMenuItem for sizing
 * and click handling. mType records the layout of the last item added, and updateSelectedUI casts
 * any item it restyles according to that layout.
 */
package com.base.myandroidlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.myandroidlibrary.R;

/**
 * 横向滚动的主界面tab
 *
 */
public class HorizontalScrollMenuBarEx extends HorizontalScrollMenuBar {
    
    private int mMenuItemTextSize;
    /**
     * Layout of the most recently added item: 1 is icon and text, 2 is plain text, 3 is text with
     * a count.
     */
    private int mType;
    
    public HorizontalScrollMenuBarEx(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        
        // Runs after the base constructor, so the underline already exists for
        // setUnderlineResource.
        init(context);
    }

    public HorizontalScrollMenuBarEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        init(context);
    }

    public HorizontalScrollMenuBarEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        init(context);
    }

    public HorizontalScrollMenuBarEx(Context context) {
        super(context);
        
        init(context);
    }
    
    private void init(Context context) {
        // A pixel size, later applied with COMPLEX_UNIT_PX so it is not scaled a second time.
        mMenuItemTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_large);
        setUnderlineResource(R.color.blue);
    }
    
    /**
     * 重新设置普通颜色
     */
    public void setmNormalMenuItemColor(int mNormalMenuItemColor) {
        // Only items created or restyled after this call pick up the new colour.
        this.mNormalMenuItemColor = mNormalMenuItemColor;
    }

    /**
     * 重新设置选中的颜色
     */
    public void setmSelectedMenuItemColor(int mSelectedMenuItemColor) {
        this.mSelectedMenuItemColor = mSelectedMenuItemColor;
    }

    public void addMenuItemAndCount(int stringId) {
        mType = 3;
        LinearLayout llLayout = new LinearLayout(getContext());
        llLayout.setOrientation(LinearLayout.HORIZONTAL);
        llLayout.setGravity(Gravity.CENTER);
        TextView tView = new TextView(getContext());
        tView.setText(stringId);
        tView.setTextColor(mNormalMenuItemColor);
        tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMenuItemTextSize);
        tView.setGravity(Gravity.CENTER);
        llLayout.addView(tView);

        TextView tvCount = new TextView(getContext());
        // The count is child 1 beside label child 0; a fixed 90 px height with top gravity raises
        // the number. It stays empty until setMenuItemText.
        tvCount.setHeight(90);
        tvCount.setGravity(Gravity.TOP);
        tvCount.setPadding(10,0,0,0);

        tvCount.setTextColor(mNormalMenuItemColor);
        llLayout.addView(tvCount);

        addMenuItem(llLayout);
    }


    public void addMenuItem(int resId, int strId) {
        // Child 0 is the icon and child 1 the label; updateSelectedUI handles only types 2 and 3,
        // so these items keep their colour.
        mType = 1;
    	LinearLayout llLayout = new LinearLayout(getContext());
    	llLayout.setOrientation(LinearLayout.HORIZONTAL);
    	llLayout.setGravity(Gravity.CENTER);
    	
    	ImageView iView = new ImageView(getContext());
    	iView.setImageResource(resId);
    	llLayout.addView(iView);
    	
    	TextView tView = new TextView(getContext());
    	tView.setText(strId);
        tView.setPadding(10,0,0,0);
    	tView.setTextColor(mNormalMenuItemColor);
    	tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMenuItemTextSize);
    	tView.setGravity(Gravity.CENTER);
    	llLayout.addView(tView);

    	addMenuItem(llLayout);
    }
    
    public void addMenuItem(int textId) {
        mType = 2;
    	// The TextView itself is the item, which the type 2 branch of updateSelectedUI casts to.
    	TextView tView = new TextView(getContext());
    	tView.setText(textId);
    	tView.setTextColor(mNormalMenuItemColor);
    	tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMenuItemTextSize);
    	tView.setGravity(Gravity.CENTER);
    	addMenuItem(tView);
    }

    public void addMenuItem(String textStr) {
        mType = 2;
        TextView tView = new TextView(getContext());
        tView.setText(textStr);
        tView.setTextColor(mNormalMenuItemColor);
        tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMenuItemTextSize);
        tView.setGravity(Gravity.CENTER);
        addMenuItem(tView);
    }

    public void setMenuItemText(int index ,int number){
        // Needs a LinearLayout item whose child 1 is a TextView; a plain text item throws
        // ClassCastException, and a bad index throws IndexOutOfBoundsException.
        LinearLayout view = (LinearLayout) (getMenuItemViewList().get(index));
        TextView textView  = (TextView) (view.getChildAt(1));
        // Example: 5 shows "5", while 0 or a negative number hides the badge. INVISIBLE keeps its
        // space, so the label does not shift.
        if(number > 0){
            textView.setVisibility(VISIBLE);
            textView.setText(String.valueOf(number));
        }else{
            textView.setVisibility(INVISIBLE);
        }
    }

    /**
     * 子类对选中状态的处理
     */
    @Override
    public void updateSelectedUI(int newIndex, boolean selected) {
        super.updateSelectedUI(newIndex, selected);
        // Type 1 matches neither branch, so icon items are not recoloured.
        if (mType == 2) {


            TextView tView = (TextView)(getMenuItemViewList().get(newIndex));

            if (! selected) {
                tView.setTextColor(mNormalMenuItemColor);
            } else {
                tView.setTextColor(mSelectedMenuItemColor);
            }


        } else if (mType == 3) {
            LinearLayout view = (LinearLayout) (getMenuItemViewList().get(newIndex));
            // Label and count always receive the same colour.
            TextView textView  = (TextView) (view.getChildAt(0));
            TextView textCount  = (TextView) (view.getChildAt(1));

            if (! selected) {
                textView.setTextColor(mNormalMenuItemColor);
                textCount.setTextColor(mNormalMenuItemColor);
            } else {
                textView.setTextColor(mSelectedMenuItemColor);
                textCount.setTextColor(mSelectedMenuItemColor);
            }

        }

    }
}
