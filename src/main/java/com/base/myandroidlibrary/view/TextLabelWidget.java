/*
 * Builds a one-line row with a name on the left and a value on the right, both vertically centred
 * in a padded RelativeLayout. Each constructor first creates the two TextViews through init, and
 * only then applies the XML attributes, because initCustomAttribs writes into those views. The
 * constructor that takes only a Context reads no attributes, so both views keep their TextView
 * defaults. Afterwards the setLabel overloads change the name, the setText overloads change the
 * value, and getTLText reads the value back.
 */
package com.base.myandroidlibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.myandroidlibrary.R;
import com.base.myandroidlibrary.util.ConvertUtil;

public class TextLabelWidget extends RelativeLayout{
    private TextView mLabelNameView;
    private TextView mLabelValueView;

    @SuppressLint("NewApi")
    public TextLabelWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
        initCustomAttribs(context,attrs);
    }

    public TextLabelWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        initCustomAttribs(context,attrs);
    }

    public TextLabelWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initCustomAttribs(context,attrs);
    }

    public TextLabelWidget(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        // Horizontal padding comes from a shared dimension; vertical padding is zero, so the row
        // height follows the taller child.
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
        setPadding(padding,0,padding,0);

        //左边名称视图
        mLabelNameView = new TextView(context);
        mLabelNameView.setId(R.id.text_label_name_id);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(CENTER_VERTICAL);
        addView(mLabelNameView,params);

        //右边值视图
        mLabelValueView = new TextView(context);
        mLabelValueView.setId(R.id.text_label_value_id);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        addView(mLabelValueView,params);
    }
    /**
     * Reads the TextLabelWidget styleable from the XML attributes and applies name text, text
     * sizes and colours. It must run after init, since it dereferences both TextViews.
     */
    private void initCustomAttribs(Context context,AttributeSet attrs){
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.TextLabelWidget,
                0, 0);

        try {
            String labelName = typedArray.getString(R.styleable.TextLabelWidget_label_name);
            mLabelNameView.setText(labelName);
            // The 14 dip fallback is already in pixels, and so are the values read below, so
            // setTextSize uses COMPLEX_UNIT_PX to avoid scaling them a second time.
            int defaultTextSize = ConvertUtil.dip2px(context,14);//默认字体
            int labelNameTextSize = typedArray.getDimensionPixelOffset(R.styleable.TextLabelWidget_label_name_text_size,defaultTextSize);
            mLabelNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,labelNameTextSize);

            int labelValueTextSize = typedArray.getDimensionPixelOffset(R.styleable.TextLabelWidget_label_value_text_size,defaultTextSize);
            mLabelValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX,labelValueTextSize);

            // A colour of 0 serves as "not set", so the theme colour stays. A fully transparent
            // colour given in XML is therefore also ignored.
            int labelNameTextColor = typedArray.getColor(R.styleable.TextLabelWidget_label_name_text_color,0);
            if(labelNameTextColor != 0){
                mLabelNameView.setTextColor(labelNameTextColor);
            }
            int labelValueTextColor = typedArray.getColor(R.styleable.TextLabelWidget_label_value_text_color,0);
            if(labelValueTextColor != 0){
                mLabelValueView.setTextColor(labelValueTextColor);
            }
        } finally {
            // Recycling in finally returns the TypedArray to the framework even if a read above
            // throws.
            typedArray.recycle();
        }
    }

    /**
     * 设置标签名称
     * @param label
     */
    public void setLabel(String label){
        mLabelNameView.setText(label);
    }
    public void setLabel(Spanned label){
        mLabelNameView.setText(label);
    }
    /**
     * resId must name a string resource; getString throws for an unknown id.
     */
    public void setLabel(int resId){
        mLabelNameView.setText(getResources().getString(resId));
    }

    /**
     *  设置标签值
     * @param text
     */
    public void setText(String text){
        mLabelValueView.setText(text);
    }
    public void setText(int resId){
        mLabelValueView.setText(getResources().getString(resId));
    }
    public void setTextValueColor(int colorId){
        // colorId is a colour resource id, not an ARGB value; it is resolved through
        // Resources.getColor without a theme.
        mLabelValueView.setTextColor(getResources().getColor(colorId));
    }

    /**
     * 获取文本String
     * @return: String类型
     */
    public String getTLText(){
        // Converts the displayed CharSequence to a plain String, so any spans are dropped.
        return mLabelValueView.getText().toString();
    }

};
