/*
 * Presents one profile menu row inflated from a layout, with an icon, a title, an optional
 * attached text and a bottom divider. init inflates the layout and looks up the four views.
 * initCustomAttribs then fills them from XML attributes: the attached text is hidden unless
 * enabled, and the divider is shown unless disabled. The Context-only constructor skips
 * attributes, leaving the layout's own values.
 */
package com.base.myandroidlibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.myandroidlibrary.R;
import com.base.myandroidlibrary.util.SystemServiceUtil;

public class UserProfileItem extends FrameLayout {
    private ImageView mIconImageView;
    private TextView mTitleView;
    private TextView mAttachView;
    private View mBottomLineView;

    @SuppressLint("NewApi")
    public UserProfileItem(Context context, AttributeSet attrs,
                           int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        initCustomAttribs(context,attrs);
    }

    public UserProfileItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        initCustomAttribs(context,attrs);
    }


    public UserProfileItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initCustomAttribs(context,attrs);
    }

    public UserProfileItem(Context context) {
        super(context);
        init();
    }

    private void init(){
        Context context = getContext();
        // Inflation must come before the findViewById calls; each id must exist in the layout or
        // the later setters fail on null.
        SystemServiceUtil.inflate(R.layout.user_profile_item,context,this);

        mIconImageView = (ImageView) findViewById(R.id.item_icon);
        mTitleView = (TextView) findViewById(R.id.item_title);
        mAttachView = (TextView) findViewById(R.id.item_attach);
        mBottomLineView = findViewById(R.id.bottom_line);
    }
    private void initCustomAttribs(Context context,AttributeSet attrs){
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.UserProfileItem,
                0, 0);

        try {
            // A missing attribute yields null, which clears the icon.
            Drawable iconDrawable = typedArray.getDrawable(R.styleable.UserProfileItem_title_icon);
            mIconImageView.setImageDrawable(iconDrawable);

            CharSequence titlValue = typedArray.getText(R.styleable.UserProfileItem_title_name);
            mTitleView.setText(titlValue);

            boolean attachVisible = typedArray.getBoolean(R.styleable.UserProfileItem_attach_visible,false);
            // GONE is used here, so a hidden attached text takes no space.
            mAttachView.setVisibility(attachVisible ? View.VISIBLE : View.GONE);

            boolean bottomLineVisible = typedArray.getBoolean(R.styleable.UserProfileItem_bottom_line_visible,true);
            // INVISIBLE is used for the divider, so the row height stays the same whether it shows
            // or not.
            mBottomLineView.setVisibility(bottomLineVisible ? View.VISIBLE : View.INVISIBLE);
        } finally {
            typedArray.recycle();
        }
    }

    public void setAttachText(String attachText){
        mAttachView.setText(attachText);
    }

    /**
     * GONE removes the icon's space, so the title shifts into it.
     */
    public void setIconVisable(boolean visable){
        if(visable){
            mIconImageView.setVisibility(VISIBLE);
        } else {
            mIconImageView.setVisibility(GONE);
        }
    }
}
