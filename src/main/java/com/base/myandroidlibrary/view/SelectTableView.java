/*
 * Inflates a fixed row layout with a left icon and label and a right label and icon, then applies
 * optional XML attributes that set their images, texts and colors. An image or text attribute that
 * is left out hides its icon or label, while a missing color keeps the layout's own color. Public
 * setters change the labels later, and only the right-label setters also force that label visible.
 */
package com.base.myandroidlibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.myandroidlibrary.R;
import com.base.myandroidlibrary.util.StrUtil;

/**
 * SelectTableView
 * 
 */
public class SelectTableView extends LinearLayout {

	/** Icon */
	private ImageView mivLeftIcon;
	private ImageView mivRightIcon;
	/** label */
	private TextView mtvLeftLabel;
	private TextView mtvRightLabel;


	/**
	 * Without an AttributeSet no attribute is applied, so icons and labels keep whatever the
	 * layout file sets.
	 */
	public SelectTableView(Context context) {
		super(context);
		init(context);
	}

	public SelectTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		initAttributeSet(attrs);
	}

	public SelectTableView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
		initAttributeSet(attrs);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void init(Context context) {
		// Inflates into this view, so the four widgets are found as its descendants right
		// afterwards.
		LayoutInflater.from(context).inflate(R.layout.view_select_table, this);
		mivLeftIcon = (ImageView) findViewById(R.id.iv_left_icon);
		mtvLeftLabel = (TextView) findViewById(R.id.tv_left_title);
		mtvRightLabel = (TextView) findViewById(R.id.tv_right_title);
		mivRightIcon = (ImageView) findViewById(R.id.iv_right_icon);
	}

	/**
	 * 初始化属性
	 * 
	 * @param attrs
	 */
	private void initAttributeSet(AttributeSet attrs) {
		if(attrs == null){
			return;
		}
		TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MySelectTableView, 0, 0);
		try {
			handlerImg(typedArray.getDrawable(R.styleable.MySelectTableView_slc_left_icon), mivLeftIcon);
			handlerTextAttr(typedArray.getString(R.styleable.MySelectTableView_slc_left_text), mtvLeftLabel);
			handlerTextAttr(typedArray.getString(R.styleable.MySelectTableView_slc_right_text), mtvRightLabel);
			handlerImg(typedArray.getDrawable(R.styleable.MySelectTableView_slc_right_icon), mivRightIcon);
			//color 
			int lefttextColor = typedArray.getColor(R.styleable.MySelectTableView_slc_left_text_color, 0);
			// A color of 0 counts as unset, so a fully transparent color cannot be applied this
			// way.
			if(lefttextColor != 0){
				mtvLeftLabel.setTextColor(lefttextColor);
			}
			int righttextColor = typedArray.getColor(R.styleable.MySelectTableView_slc_right_text_color, 0);
			if(righttextColor != 0){
				mtvRightLabel.setTextColor(righttextColor);
			}
		} finally {
			// Recycled in finally so the array is released even if applying a value throws.
			typedArray.recycle();
		}

	}
	/**
	 * handler
	 * @param text
	 * @param tv
	 */
	private void handlerTextAttr(String text, TextView tv){
		// When StrUtil.isNull reports the text as null the label is hidden; otherwise it is shown
		// with that text.
		if (StrUtil.isNull(text)) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setText(text);
			tv.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * handler img
	 * @param drawable
	 * @param iv
	 */
	private void handlerImg(Drawable drawable, ImageView iv){
		// A missing drawable hides the icon; otherwise it is shown with that image.
		if (drawable == null) {
			iv.setVisibility(View.GONE);
		} else {
			iv.setImageDrawable(drawable);
			iv.setVisibility(View.VISIBLE);
		}
	}
	

	/**
	 * Set Left TextView Label
	 * 
	 * @param str
	 */
	public void setLeftLabel(String str) {
		// Visibility is left as is, so a left label hidden for lack of slc_left_text stays hidden.
		mtvLeftLabel.setText(str);
	}

	/**
	 * Set Left TextView Label
	 * 
	 * @param id
	 */
	public void setLeftLabel(int id) {
		mtvLeftLabel.setText(id);
	}

	/**
	 * Set Right TextView Label
	 * @param str
	 */
	public void setRightLabelText(String str) {
		// Forces the label visible, undoing the hiding done when no right text was given.
		mtvRightLabel.setVisibility(View.VISIBLE);
		mtvRightLabel.setText(str);
	}

	/**
	 * Set Right TextView Label
	 * 
	 * @param id
	 */
	public void setRightLabelText(int id) {
		mtvRightLabel.setVisibility(View.VISIBLE);
		mtvRightLabel.setText(id);
	}

	public String getMtvRightLabelText(){
		// Returns trimmed text, so it can differ from what was set when that text has leading or
		// trailing whitespace.
		return mtvRightLabel.getText().toString().trim();
	}

}
