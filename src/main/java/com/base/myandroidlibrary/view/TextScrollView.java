/*
 * Implements a vertical picker on top of ScrollViewEx, using rows of fixed height mViewHeight that
 * are chained top to bottom with RelativeLayout BELOW rules. Rows must be built in order: ready
 * adds blank head spacer rows, addText adds the selectable items, and complete adds the same
 * number of tail spacers. The spacers let the first and last items reach the middle of the visible
 * window. While the user scrolls, onScrollChanged restyles whichever row sits at the centre. When
 * scrolling stops, scrollItem snaps to that row and notifies the listener. The initially selected
 * key is applied once the child container first pre-draws, or at once if it is set later.
 */
package com.base.myandroidlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.myandroidlibrary.util.ConvertUtil;
import com.base.myandroidlibrary.util.StrUtil;

public class TextScrollView extends ScrollViewEx {
    /**
     * These are prefixes for spacer row keys. An index is appended, giving for example HEAD_SPACE0
     * and HEAD_SPACE1, so each spacer has its own key.
     */
    private final static String KEY_HEAD_SPACE = "_____@@@@@@HEAD_SPACE_____@@@@@@@";
    private final static String KEY_TAIL_SPACE = "_____@@@@@@TAIL_SPACE_____@@@@@@@";
    /**
     * This is the number of rows visible at once; its integer half is the number of spacers at
     * each end.
     */
    private int mMaxShowItemCount = 5;

    private Context mContext;

    private boolean mReady;
    /**
     * Holds the next child id. Each new row takes mViewId++ and anchors below mViewId - 2, the id
     * of the row made just before it. Example: the first head spacer gets 1000, the next gets 1001
     * and is placed below 1000.
     */
    private int mViewId = 1000;
    private int mViewHeight;
    private int mSelectedTextColor;
    private int mNotSelectTextColor;
    private int mSelectedViewBackground;
    private int mNotSelectViewBackground;

    private int mSelectedTextSize;
    private int mNotSelectedTextSize;
    private TextView mCurSelectedView;
    private boolean mIniLayout;
    private String mIniSelectedKey;
    private OnEventListener mOnEventListener;
    /**
     * Set while scrollItem scrolls programmatically, so that onScrollChanged does not pick a
     * different row mid-jump.
     */
    private boolean mInnScrollFlag;
    public interface OnEventListener{
        public void onSelected(View v,String keyValue,String text);
    };
    public TextScrollView(Context context) {
        super(context);
        init();
    }
    public void setOnEventListener(OnEventListener onEventListener){
        this.mOnEventListener = onEventListener;
    }

    /**
     * Integer division: 5 visible rows give 2 spacers at each end, and 4 also give 2.
     */
    public int getSpaceCount(){
        return mMaxShowItemCount / 2;
    }
    public int getMaxShowItemCount() {
        return mMaxShowItemCount;
    }

    public TextScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TextScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextScrollView(Context context, AttributeSet attrs, int defStyle, int defStyle2) {
        super(context, attrs, defStyle, defStyle2);
        init();
    }


    /**
     * Sets the defaults. The selected text is opaque black and unselected text is the same black
     * at alpha 0x66. Both backgrounds are fully transparent. Sizes convert from dp or sp to pixels
     * once, here.
     */
    private void init(){
        mContext = getContext();
        mViewHeight = ConvertUtil.dip2px(mContext, 40);
        mSelectedTextColor = 0XFF000000;
        mNotSelectTextColor = 0x66000000;
        mSelectedTextSize = ConvertUtil.sp2px(mContext,18);
        mNotSelectedTextSize = ConvertUtil.sp2px(mContext,14);
        mSelectedViewBackground = 0x00FFFFFF;
        mNotSelectViewBackground = 0x00FFFFFF;
    }

    public void setNotSelectViewBackground(int notSelectViewBackground){
        mNotSelectViewBackground = notSelectViewBackground;
    }
    public int getNotSelectViewBackground(){
        return mNotSelectViewBackground;
    }

    public void setSelectedViewBackground(int selectedViewBackground){
        mSelectedViewBackground = selectedViewBackground;
    }
    public int getSelectedViewBackground(){
        return mSelectedViewBackground;
    }

    /**
     * Restyles every existing row except the selected one. Spacers are TextViews too, so they also
     * receive the new size.
     */
    public void setNotSelectTextSize(int textSize){
        this.mNotSelectedTextSize = textSize;
        for(View view : mChildViewList){
            TextView textView = (TextView) view;
            if(textView == mCurSelectedView) continue;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }
    public int getNotSelectTextSize(){
        return mNotSelectedTextSize;
    }

    /**
     * Only the current row changes; rows styled later read mSelectedTextSize in
     * setTextViewSelected.
     */
    public void setSelectedTextSize(int textSize){
        this.mSelectedTextSize = textSize;
        if(mCurSelectedView != null){
            mCurSelectedView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }
    public int getSelectedTextSize(){
        return mSelectedTextSize;
    }

    public void setNotSelectTextColor(int textColor){
        this.mNotSelectTextColor = textColor;
        for(View view : mChildViewList){
            TextView textView = (TextView) view;
            if(textView == mCurSelectedView) continue;
            textView.setTextColor(textColor);
        }
    }
    public int getNotSelectTextColor(){
        return mNotSelectTextColor;
    }

    public void setSelectedTextColor(int textColor){
        this.mSelectedTextColor = textColor;
        if(mCurSelectedView != null){
            mCurSelectedView.setTextColor(textColor);
        }
    }
    public int getSelectedTextColor(){
        return mSelectedTextColor;
    }

    public int getChildViewHeight(){
        return mViewHeight;
    }
    public void setChildViewHeight(int viewHeight){
        mViewHeight = viewHeight;
    }

    public String getInitSelectedKey() {
        return mIniSelectedKey;
    }
    /**
     * Before the first pre-draw the key is only stored, and onChildContainerPreDraw applies it.
     * After that it scrolls immediately.
     */
    public void setInitSelectedKey(String initSelectedKey) {
        this.mIniSelectedKey = initSelectedKey;
        if(mIniLayout){
            scrollItemByKey(mIniSelectedKey);
        }
    }

    /**
     * Creates an empty, centred TextView with the given id; spacers use it as is, and getTextView
     * builds item rows on it.
     */
    private TextView getSpaceTextView(int viewId){
        TextView textView = new TextView(mContext);
        textView.setId(viewId);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private TextView getTextView(int viewId,String text){
        TextView textView = getSpaceTextView(viewId);
        textView.setText(text);
        textView.setPadding(0, 0, 0, 0);
        textView.setTextColor(mNotSelectTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNotSelectedTextSize);
        textView.setBackgroundColor(mNotSelectViewBackground);
        return textView;
    }

    /**
     * Each row fills the width at a fixed height. An anchorId of 0 pins the row to the top, and
     * any other value places it below the row with that id.
     */
    private RelativeLayout.LayoutParams getLayoutParams(int anchorId,int viewHeight){
        RelativeLayout.LayoutParams param;
        param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,viewHeight);
        if(anchorId == 0){
            param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            param.addRule(RelativeLayout.BELOW, anchorId);
        }
        return param;
    }

    /**
     * Returns false if the picker is already ready. Otherwise it marks it ready and adds
     * getSpaceCount() head spacers. It must be called before addText, which refuses rows until
     * this has run.
     */
    public boolean ready(){
        if(mReady) {
            return false;
        }
        int spaceCount = getSpaceCount();
        mReady = true;
        TextView textView;
        RelativeLayout.LayoutParams layoutParams;

        if(spaceCount > 0){
            textView = getSpaceTextView(mViewId++);
            layoutParams = getLayoutParams(0, mViewHeight);
            addChildView(KEY_HEAD_SPACE + (0),textView,layoutParams);
            spaceCount--;//循环插入头部空格TextView
            int i = 1;
            while(spaceCount > 0){
                textView = getSpaceTextView(mViewId++);
                layoutParams = getLayoutParams(mViewId - 2, mViewHeight);
                addChildView(KEY_HEAD_SPACE + (i++),textView,layoutParams);
                spaceCount--;
            }
        }
        return true;
    }

    /**
     * Returns false before ready. Otherwise it appends getSpaceCount() tail spacers below the last
     * row, so the last item can scroll to the centre.
     */
    public boolean complete(){
        if(!mReady) {
            return false;
        }

        int spaceCount = getSpaceCount();
        TextView textView;
        RelativeLayout.LayoutParams layoutParams;
        int i = 0;
        while(spaceCount > 0){
            textView = getSpaceTextView(mViewId++);
            layoutParams = getLayoutParams(mViewId - 2, mViewHeight);
            addChildView(KEY_TAIL_SPACE + (i++),textView,layoutParams);
            spaceCount--;
        }
        return true;
    }

    /**
     * The text serves as its own key, which fireOnSelected later reports.
     */
    public boolean addText(String text){
        return addText(text,text);
    }

    /**
     * Returns false before ready; otherwise the row is chained below the previous one and the
     * parent's addChildView decides the result.
     */
    public boolean addText(String key,String text){
        if(!mReady) {
            return false;
        }
        TextView textView = getTextView(mViewId++,text);
        RelativeLayout.LayoutParams layoutParams = getLayoutParams(mViewId - 2, mViewHeight);
        return addChildView(key,textView,layoutParams);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(mInnScrollFlag) return;//内部的无须<处理>
        if(t >= 0){
            //item索引算法： (上空格数*Item高 + Item高/2 + t) / Item高
            int itemIdx = (getSpaceCount()*mViewHeight + mViewHeight/2 + t) / mViewHeight;
            // Indexes past the end of the child list are ignored and leave the selection
            // unchanged; negative offsets are excluded above.
            if(itemIdx < this.mChildViewList.size()){
                final TextView textView = (TextView) mChildViewList.get(itemIdx);
                //修改选中Item的显示样式
                if(textView != null && textView != mCurSelectedView){
                    if(mCurSelectedView != null){
                        setTextViewSelected(mCurSelectedView, false);
                    }
                    mCurSelectedView = textView;
                    setTextViewSelected(mCurSelectedView, true);
                }
            }
        }
    }

    /**
     * Applies either the selected or the unselected colour, size and background. A null view is
     * ignored, which covers the case where nothing is selected yet.
     */
    private void setTextViewSelected(TextView textView,boolean selected){
        if(textView == null) return;
        if(selected){
            textView.setTextColor(mSelectedTextColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSelectedTextSize);
            textView.setBackgroundColor(mSelectedViewBackground);
        } else {
            textView.setTextColor(mNotSelectTextColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mNotSelectedTextSize);
            textView.setBackgroundColor(mNotSelectViewBackground);
        }
    }

    /**
     * Selects v and scrolls it to the centre. It then fires onSelected even when v was already
     * selected, so every scroll stop reports a selection.
     */
    private void scrollItem(View v){
        if(v != null){
            // When v is already current, it is not deselected first; this avoids a redundant
            // restyle.
            if(v != mCurSelectedView){
                setTextViewSelected(mCurSelectedView,false);
            }
            TextView textView = (TextView)v;
            setTextViewSelected(textView, true);
            mCurSelectedView = textView;
            //需要跳过的空格
            int spaceCount = getSpaceCount();
            // The row's index among all children, spacers included.
            int indexId = (Integer)v.getTag(TAG_KEY_ARRAY_INDEX);
            // Scroll offset that puts the row in the middle: index 4 with 2 spacers gives
            // 2*height. The first item scrolls to 0; spacer offsets below 0 do not scroll.
            int deltaYTop = (indexId - spaceCount) * mViewHeight;
            if(deltaYTop >= 0){
                mInnScrollFlag = true;
                // For the last item, followed only by tail spacers, it scrolls to the very bottom
                // instead of to the computed offset.
                if(indexId + spaceCount + 1 == getChildViewCount()){
                    fullScroll(FOCUS_DOWN);
                } else {
                    scrollTo(0, deltaYTop);
                }
                mInnScrollFlag = false;
            }
            // The listener is called even when the offset was negative and no scroll happened.
            fireOnSelected();
        }
    }
    /**
     * A null key returns null without scrolling. The looked-up view is passed on, and scrollItem
     * does nothing when it is null.
     */
    public View scrollItemByKey(String key){
        if(key == null) return null;
        View v = mChildViewMap.get(key);
        scrollItem(v);
        return v;
    }
    @Override
    protected void onChildContainerPreDraw() {
        // Marks the first layout as done, so that setInitSelectedKey now applies its key at once.
        mIniLayout = true;
        if(!StrUtil.isNull(mIniSelectedKey)){
            scrollItemByKey(mIniSelectedKey);
        }
    }
    @Override
    protected void onScrollStop(int state) {
        //最终滚动更新显示大小
        scrollItem(mCurSelectedView);
    }
    /**
     * The key comes from a view tag on the row and the text from its label; nothing fires without
     * both a selection and a listener.
     */
    private void fireOnSelected(){
        if(mCurSelectedView != null && mOnEventListener != null){
            String text = mCurSelectedView.getText().toString();
            String keyValue = (String)mCurSelectedView.getTag(TAG_KEY_MAP_KEY);
            mOnEventListener.onSelected(this,keyValue, text);
        }
    }
    @Override
    public void clearAllChildViews() {
        // Clearing mReady lets ready() rebuild head spacers for a new set of items.
        super.clearAllChildViews();
        mReady = false;
    }
}
