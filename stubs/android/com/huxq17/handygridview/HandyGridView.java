// Stand-in for the HandyGridView library (com.huxq17.handygridview): a GridView whose items can be dragged to reorder them.
package com.huxq17.handygridview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.huxq17.handygridview.listener.IDrawer;
import com.huxq17.handygridview.listener.OnItemCapturedListener;
import com.huxq17.handygridview.scrollrunner.OnItemMovedListener;

public class HandyGridView extends GridView {

    public enum MODE {
        TOUCH, LONG_PRESS, NONE;

        public static int indexOf(MODE mode) {
            return mode.ordinal();
        }

        public static MODE get(int index) {
            return values()[index];
        }
    }

    private MODE mMode = MODE.LONG_PRESS;
    private int mScrollSpeed = 750;
    private OnItemCapturedListener mCapturedListener;
    private OnItemLongClickListener mLongClickListener;
    private IDrawer mDrawer;
    private boolean mDrawOnTop;
    private int mDragPosition = INVALID_POSITION;
    private View mDragView;
    private int mPressPosition = INVALID_POSITION;
    private float mDownX, mDownY;
    private final int mTouchSlop;

    public HandyGridView(Context context) {
        this(context, null);
    }

    public HandyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnItemLongClickListener((parent, view, position, id) -> {
            boolean started = mMode == MODE.LONG_PRESS && capture(position);
            return (mLongClickListener != null && mLongClickListener.onItemLongClick(parent, view, position, id)) || started;
        });
    }

    public void setMode(MODE mode) {
        mMode = mode;
    }

    public MODE getMode() {
        return mMode;
    }

    public boolean isTouchMode() {
        return mMode == MODE.TOUCH;
    }

    public boolean isNoneMode() {
        return mMode == MODE.NONE;
    }

    /** The mode never changes on its own here, so there is nothing to optimise. */
    public void setAutoOptimize(boolean autoOptimize) {
    }

    /** Pixels per second scrolled while an item is held near the top or bottom edge. */
    public void setScrollSpeed(int scrollSpeed) {
        mScrollSpeed = scrollSpeed;
    }

    public void setOnItemCapturedListener(OnItemCapturedListener listener) {
        mCapturedListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mLongClickListener = listener;
    }

    public void setDrawer(IDrawer drawer, boolean drawOnTop) {
        mDrawer = drawer;
        mDrawOnTop = drawOnTop;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!mDrawOnTop) {
            drawDrawer(canvas);
        }
        super.dispatchDraw(canvas);
        if (mDrawOnTop) {
            drawDrawer(canvas);
        }
    }

    private void drawDrawer(Canvas canvas) {
        if (mDrawer != null) {
            int count = canvas.save();
            mDrawer.onDraw(canvas, getWidth(), getHeight());
            canvas.restoreToCount(count);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // In TOUCH mode the press reaches the cell's children as a tap; only a move drags.
                mPressPosition = mMode == MODE.TOUCH ? position : INVALID_POSITION;
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPressPosition != INVALID_POSITION && Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) > mTouchSlop) {
                    if (capture(mPressPosition)) {
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    mPressPosition = INVALID_POSITION;
                }
                if (mDragPosition != INVALID_POSITION) {
                    moveTo(position);
                    int edge = getHeight() / 8;
                    if (ev.getY() < edge || ev.getY() > getHeight() - edge) {
                        // Scrolling happens only inside move events, at a sixtieth of the speed
                        // per event, so it stops when the finger stops moving, even though the
                        // speed is documented as pixels per second while an item is held near the
                        // edge.
                        scrollListBy((ev.getY() < edge ? -mScrollSpeed : mScrollSpeed) / 60);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPressPosition = INVALID_POSITION;
                if (mDragPosition != INVALID_POSITION) {
                    if (mCapturedListener != null && mDragView != null) {
                        mCapturedListener.onItemReleased(mDragView, mDragPosition);
                    }
                    mDragPosition = INVALID_POSITION;
                    mDragView = null;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private OnItemMovedListener movedListener() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof OnItemMovedListener ? (OnItemMovedListener) adapter : null;
    }

    private boolean capture(int position) {
        OnItemMovedListener listener = movedListener();
        if (position == INVALID_POSITION || listener == null || listener.isFixed(position)) {
            return false;
        }
        mDragPosition = position;
        mDragView = getChildAt(position - getFirstVisiblePosition());
        if (mCapturedListener != null && mDragView != null) {
            mCapturedListener.onItemCaptured(mDragView, position);
        }
        return true;
    }

    private void moveTo(int position) {
        OnItemMovedListener listener = movedListener();
        if (position == INVALID_POSITION || position == mDragPosition || listener == null || listener.isFixed(position)) {
            return;
        }
        listener.onItemMoved(mDragPosition, position);
        mDragPosition = position;
        if (getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        } else {
            requestLayout();
        }
    }

    /** After a move the held item may sit in another child view: the capture moves with it. */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        if (mDragPosition == INVALID_POSITION) {
            return;
        }
        View view = getChildAt(mDragPosition - getFirstVisiblePosition());
        if (view != mDragView && mCapturedListener != null) {
            if (mDragView != null) {
                mCapturedListener.onItemReleased(mDragView, mDragPosition);
            }
            if (view != null) {
                mCapturedListener.onItemCaptured(view, mDragPosition);
            }
        }
        mDragView = view;
    }
}
