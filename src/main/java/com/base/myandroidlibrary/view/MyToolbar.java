/*
 * Title bar with a left icon and title, a middle title, right text and a right icon, inflated from
 * the layout chosen by init. One shared click listener maps each child to a BUTTON_ code and
 * forwards it to the OnChildClickListener; the left icon and left title both report BUTTON_BACK.
 * Constructors given an AttributeSet then style the bound views from MyToolbar attributes, and the
 * public setters change texts or the right icon afterwards.
 */
package com.base.myandroidlibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.myandroidlibrary.R;
import com.base.myandroidlibrary.util.OnChildClickListener;
import com.base.myandroidlibrary.util.StrUtil;

public class MyToolbar extends RelativeLayout {

	/**
	 * Codes passed as the last argument of OnChildClickListener.onClick, one per clickable region.
	 */
	public static final int BUTTON_BACK = 1;
	public static final int BUTTON_MID_TITLE = 2;
	public static final int BUTTON_RIGHT_TEXT = 3;
	public static final int BUTTON_RIGHT_IMAGE = 4;

	private ImageView mivLeftIcon;
	private TextView mtvLeftTitle;

	private TextView mtvMiddleTitle;
	private TextView mtvRightTitle;

	private ImageView mivRightIcon;

	private OnChildClickListener mOnChildViewClickListener;

	public void setOnChildViewClickListener(OnChildClickListener l) {
		mOnChildViewClickListener = l;
	}

	/**
	 * Field initializers run after the superclass constructor and before the constructor body
	 * calls init, so this listener already exists when initLayout attaches it.
	 */
	private final OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Children are told apart by identity, so they must be the views bound in initLayout;
			// clicks are dropped while no listener is set.
			if (v == mivLeftIcon || v == mtvLeftTitle ) {
				if (mOnChildViewClickListener != null) {
					mOnChildViewClickListener.onClick(MyToolbar.this, v, BUTTON_BACK);
				}
			} else if (v == mtvMiddleTitle) {
				if (mOnChildViewClickListener != null) {
					mOnChildViewClickListener.onClick(MyToolbar.this, v, BUTTON_MID_TITLE);
				}
			} else if (v == mtvRightTitle) {
				if (mOnChildViewClickListener != null) {
					mOnChildViewClickListener.onClick(MyToolbar.this, v, BUTTON_RIGHT_TEXT);
				}
			} else if (v == mivRightIcon) {
				if (mOnChildViewClickListener != null) {
					mOnChildViewClickListener.onClick(MyToolbar.this, v, BUTTON_RIGHT_IMAGE);
				}
			}
		}
	};

    public MyToolbar(Context context) {
        super(context);
        init(context);
    }

	public MyToolbar(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
		initAttributeSet(attrs);
	}

    public MyToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
		initAttributeSet(attrs);
    }

    /**
     * Protected so a subclass can inflate another layout; it runs before attributes are read, and
     * an override still has to call initLayout so the fields and click handling exist.
     */
    protected void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_toolbar, this);
		initLayout();
	}

	/**
	 * The inflated layout must contain all five ids; a missing one leaves its field null and
	 * setOnClickListener throws.
	 */
	void initLayout() {
		mivLeftIcon = (ImageView) findViewById(R.id.iv_left_icon);
		mtvLeftTitle = (TextView) findViewById(R.id.tv_left_title);
		mtvMiddleTitle = (TextView) findViewById(R.id.tv_title);
		mtvRightTitle = (TextView) findViewById(R.id.tv_right_title);
		mivRightIcon = (ImageView) findViewById(R.id.iv_right_icon);
		mivLeftIcon.setOnClickListener(mOnClickListener);
		mtvLeftTitle.setOnClickListener(mOnClickListener);
		mtvMiddleTitle.setOnClickListener(mOnClickListener);
		mtvRightTitle.setOnClickListener(mOnClickListener);
		mivRightIcon.setOnClickListener(mOnClickListener);
	}

	private void initAttributeSet(AttributeSet attrs) {
		if (attrs == null) {
			return;
		}
		TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MyToolbar, 0, 0);
		try {
			//左侧图标
			Drawable leftIcon = typedArray.getDrawable(R.styleable.MyToolbar_mtb_left_icon);
			if(leftIcon != null){
				mivLeftIcon.setImageDrawable(leftIcon);
			}
			// Empty title attributes hide their text views, with StrUtil.isNull deciding what
			// counts as empty.
			handlerTextAttr(typedArray.getString(R.styleable.MyToolbar_mtb_left_title), mtvLeftTitle);
			handlerTextAttr(typedArray.getString(R.styleable.MyToolbar_mtb_mid_title), mtvMiddleTitle);
			handlerTextAttr(typedArray.getString(R.styleable.MyToolbar_mtb_right_text), mtvRightTitle);
			//左侧箭头是否显示
			final boolean leftArrow = typedArray.getBoolean(R.styleable.MyToolbar_mtb_left_arrow_visible, true);
			// Applied after the image is set, so this flag alone decides the left icon's
			// visibility, defaulting to visible.
			mivLeftIcon.setVisibility(leftArrow?View.VISIBLE:View.GONE);
			//右侧图标
			handlerImg(typedArray.getDrawable(R.styleable.MyToolbar_mtb_right_icon), mivRightIcon);
			//文字颜色
			int color = typedArray.getColor(R.styleable.MyToolbar_mtb_title_color, 0);
			// 0 stands for an absent color, so transparent black cannot be requested; the right
			// text may be recolored again below.
			if(color != 0){
				mtvLeftTitle.setTextColor(color);
				mtvMiddleTitle.setTextColor(color);
				mtvRightTitle.setTextColor(color);
			}
			//右侧文字颜色 与左右侧文字颜色不同时可以在这里单独设置
			int rightTextColor = typedArray.getColor(R.styleable.MyToolbar_mtb_right_text_color, 0);
			if(rightTextColor != 0){
				mtvRightTitle.setTextColor(rightTextColor);
			}

		}finally {
			typedArray.recycle();
		}
	}

	private void handlerTextAttr(String str, TextView view){
		if(StrUtil.isNull(str)){
			view.setVisibility(GONE);
		}else{
			view.setText(str);
			view.setVisibility(VISIBLE);
		}
	}

	private void handlerImg(Drawable drawable, ImageView view){
		if(drawable == null){
			view.setVisibility(GONE);
		}else{
			view.setImageDrawable(drawable);
			view.setVisibility(VISIBLE);
		}
	}

	/**
	 * Setters change content only, never visibility, so a view hidden at inflation for lack of an
	 * attribute stays hidden.
	 */
	public void setRightIcon(Drawable drawable) {
		mivRightIcon.setImageDrawable(drawable);
	}

	public void setLeftText(String str) {
		mtvLeftTitle.setText(str);
	}

	public void setLeftText(int resId) {
		mtvLeftTitle.setText(resId);
	}

	public void setMiddleText(String str) {
		mtvMiddleTitle.setText(str);
	}

	public void setMiddleText(int resId) {
		mtvMiddleTitle.setText(resId);
	}

	public void setRightText(String str) {
		mtvRightTitle.setText(str);
	}

	public void setRightText(int resId) {
		mtvRightTitle.setText(resId);
	}

    /**
     * INVISIBLE keeps the right title's space in the layout, unlike the GONE used for missing
     * attributes.
     */
    public void showRightTitle(boolean isShow) {
        mtvRightTitle.setVisibility(isShow?VISIBLE:INVISIBLE);
    }
}
