/*
 * Builds a row with a name on the left, an arrow image pinned to the right, and a value placed
 * just left of the arrow. init creates the three views and their layout rules. initCustomAttribute
 * then reads the TextLabelWidget styleable, the same one TextLabelWidget uses, and adds
 * label_value and label_light_icon. A light icon, if given, replaces the default arrow. The
 * setters change the name or value either by string or by string resource id.
 */
package com.base.myandroidlibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.myandroidlibrary.R;
import com.base.myandroidlibrary.util.ConvertUtil;

/**
 * 封装了一个自定义View，<br/>
 * 用于设置消息提示列表或以箭头的显示的样式<br/>
 */
public class ViewTextLabelArrow extends RelativeLayout {
    private TextView mLabelNameView;
    private TextView mLabelValueView;
    private ImageView mRightArrowView;

    @SuppressLint("NewApi")
    public ViewTextLabelArrow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
        initCustomAttribute(context,attrs);
    }

    public ViewTextLabelArrow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        initCustomAttribute(context,attrs);
    }

    public ViewTextLabelArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initCustomAttribute(context,attrs);
    }

    public ViewTextLabelArrow(Context context) {
        super(context);
        init(context);
    }
    @SuppressWarnings("deprecation")
    private void init(Context context){
        Resources resources = context.getResources();
        //布局里含有margin给定的0dp无任何意义，所以通过代码来设置偏移
        int padding = resources.getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
        setPadding(padding,0,padding,0);

        //左边名称视图
        mLabelNameView = new TextView(context);
        // Fixed ids are needed because the value view is positioned LEFT_OF the arrow's id.
        mLabelNameView.setId(R.id.view_text_labelw_name_id);
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(CENTER_VERTICAL);
        addView(mLabelNameView,params);

        //右侧前往箭头视图
        mRightArrowView = new ImageView(context);
        mRightArrowView.setId(R.id.view_text_labelw_arrow_id);
        // This is the default arrow image; a label_light_icon attribute can replace it later.
        mRightArrowView.setImageResource(R.drawable.morearrow_all);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        // Margins here are raw pixels, not dp, so the 20 px gaps between value and arrow look
        // smaller on denser screens.
        params.setMargins(20, 0, 0, 0);
        addView(mRightArrowView,params);

        //箭头左边的值视图
        mLabelValueView = new TextView(context);
        mLabelValueView.setId(R.id.view_text_labelw_value_id);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // The value's right edge follows the arrow, so a wider arrow drawable pushes the value
        // further left.
        params.addRule(LEFT_OF,R.id.view_text_labelw_arrow_id);
        params.addRule(CENTER_VERTICAL);
        params.setMargins(0, 0, 20, 0);
        addView(mLabelValueView,params);
    }

    /**
     * Must run after init, because every branch writes into the views it created.
     */
    private void initCustomAttribute(Context context,AttributeSet attrs){
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.TextLabelWidget,
                0, 0);

        try {
            String labelName = typedArray.getString(R.styleable.TextLabelWidget_label_name);
            mLabelNameView.setText(labelName);
            String labelValue = typedArray.getString(R.styleable.TextLabelWidget_label_value);
            mLabelValueView.setText(labelValue);

            // Falls back to 14 sp when unset; the value is applied in px units.
            int labelNameTextSize = typedArray.getDimensionPixelOffset(R.styleable.TextLabelWidget_label_name_text_size,ConvertUtil.sp2px(context,14));
            mLabelNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,labelNameTextSize);
            int labelValueTextSize = typedArray.getDimensionPixelOffset(R.styleable.TextLabelWidget_label_value_text_size,ConvertUtil.sp2px(context,14));
            mLabelValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelValueTextSize);

            // 0 means "not set", so an explicitly transparent colour is ignored and the default
            // stays.
            int labelNameTextColor = typedArray.getColor(R.styleable.TextLabelWidget_label_name_text_color,0);
            if(labelNameTextColor !=0)
                mLabelNameView.setTextColor(labelNameTextColor);
            int labelValueTextColor = typedArray.getColor(R.styleable.TextLabelWidget_label_value_text_color,0);
            if(labelValueTextColor != 0)
                mLabelValueView.setTextColor(labelValueTextColor);

            // With no icon attribute, the default arrow from init stays in place.
            Drawable lightIcon = typedArray.getDrawable(R.styleable.TextLabelWidget_label_light_icon);
            if(lightIcon != null)
                mRightArrowView.setImageDrawable(lightIcon);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * 设置标签名称
     * @param label
     */
    public void setLeftText(Spanned label){
        mLabelNameView.setText(label);
    }
    public void setLeftText(String label){
        mLabelNameView.setText(label);
    }
    /**
     * chidId is a string resource id, passed to TextView.setText(int), which resolves it.
     */
    public void setLeftText(int chidId){
        mLabelNameView.setText(chidId);
    }

    /**
     * 设置文本内容
     * @param txt
     */
    public void setText(String txt){
        mLabelValueView.setText(txt);
    }
    public void setText(int txtId){
        mLabelValueView.setText(txtId);
    }
    public String getText(){
        return mLabelValueView.getText().toString();
    }
    /**
     * Same as getText, but with leading and trailing whitespace removed.
     */
    public String getTrimText(){
        return mLabelValueView.getText().toString().trim();
    }
    /**
     * 设置右文本框显示数据颜色
     * @param color
     */
    public void setTextColor(int color){
        // Takes an ARGB colour value directly, unlike TextLabelWidget.setTextValueColor, which
        // takes a resource id.
        mLabelValueView.setTextColor(color);
    }
}
