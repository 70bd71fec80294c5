/*
 * Compound input row inflated from view_input, made of an optional left icon, a left label, an
 * EditText and a clear button that empties the text. Every constructor first inflates and binds
 * the child views. Constructors that receive an AttributeSet then apply MyInputView attributes to
 * those views, so the one-argument constructor keeps whatever the layout itself declares.
 */
package com.base.myandroidlibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.myandroidlibrary.R;
import com.base.myandroidlibrary.util.StrUtil;

public class InputView extends LinearLayout {
    private ImageView mivLeftIcon;
    private TextView mtvLeftLabel;
    private EditText metInput;
    private ImageView mivClear;

    public InputView(Context context) {
        super(context);
        init(context);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initAttributeSet(attrs);
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        initAttributeSet(attrs);
    }


    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_input, this);
        mivLeftIcon = (ImageView) findViewById(R.id.iv_left_icon);
        mtvLeftLabel = (TextView) findViewById(R.id.tv_left_title);
        metInput = (EditText) findViewById(R.id.et_input);
        mivClear = (ImageView) findViewById(R.id.iv_clear);
        // The clear button only empties the input; whether it is shown is decided by the
        // clear-icon attribute.
        mivClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                metInput.setText("");
            }
        });
    }

    /**
     * Must run after init, since every branch writes to the child views bound there; returns early
     * when the view is built without XML attributes.
     */
    private void initAttributeSet(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MyInputView, 0, 0);
        try {
            // 箭头图标
            final boolean leftArrow = typedArray.getBoolean(R.styleable.MyInputView_iv_left_arrow_visible, true);
            // The left-arrow flag alone drives the left icon's visibility and defaults to visible;
            // the drawable attribute only replaces the image.
            mivLeftIcon.setVisibility(leftArrow ? View.VISIBLE : View.GONE);
            //左侧图标
            Drawable leftIcon = typedArray.getDrawable(R.styleable.MyInputView_iv_left_icon);
            if (leftIcon != null) {
                mivLeftIcon.setImageDrawable(leftIcon);
            }
            final boolean leftTextVisible = typedArray.getBoolean(R.styleable.MyInputView_iv_left_text_visible, true);
            mtvLeftLabel.setVisibility(leftTextVisible ? View.VISIBLE : View.GONE);
            // Runs after the visibility flag, so an empty or missing label hides the label even
            // when that flag is true; with the flag false the label stays hidden.
            handlerTextAttr(leftTextVisible ? typedArray.getString(R.styleable.MyInputView_iv_left_text) : null, mtvLeftLabel);
            // When StrUtil.isNull reports the hint attribute missing, a fixed default hint is used
            // instead.
            handlerEditTextAttr(typedArray.getString(R.styleable.MyInputView_iv_hide_text), metInput);
            // Without a clear-icon drawable the clear button is hidden, so clearing is only
            // offered when the attribute supplies an image.
            handlerImg(typedArray.getDrawable(R.styleable.MyInputView_iv_clear), mivClear);
            //文字颜色
            int color = typedArray.getColor(R.styleable.MyInputView_mtb_title_color, 0);
            // A color of 0 means the attribute is absent, so fully transparent black cannot be set
            // this way; any other color is shared by the label, the typed text and the hint.
            if (color != 0) {
                mtvLeftLabel.setTextColor(color);
                metInput.setTextColor(color);
                metInput.setHintTextColor(color);
            }

        } finally {
            // Recycling in finally returns the TypedArray even if applying an attribute throws.
            typedArray.recycle();
        }
    }

    /**
     * StrUtil decides what counts as empty, and an empty value hides the view rather than showing
     * blank text.
     */
    private void handlerTextAttr(String str, TextView view) {
        if (StrUtil.isNull(str)) {
            view.setVisibility(GONE);
        } else {
            view.setText(str);
            view.setVisibility(VISIBLE);
        }
    }

    private void handlerEditTextAttr(String str, EditText view) {
        if (StrUtil.isNull(str)) {
            view.setHint("请输入");
        } else {
            view.setHint(str);
        }
    }

    private void handlerImg(Drawable drawable, ImageView view) {
        if (drawable == null) {
            view.setVisibility(GONE);
        } else {
            view.setImageDrawable(drawable);
            view.setVisibility(VISIBLE);
        }
    }


}
