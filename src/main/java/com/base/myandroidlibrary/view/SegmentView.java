/*
 * A two-option toggle built from the view_segment layout inflated into this LinearLayout. Both
 * segments get the same kind of click handler: it selects the tapped segment, clears the other,
 * and then notifies the listener, if one is set, with the tapped view and its index.
 */
package com.base.myandroidlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.base.myandroidlibrary.R;
import com.base.myandroidlibrary.util.SystemServiceUtil;

/**
 * Two segments, the first selected at start; a tap selects one and reports 0 or 1.
 */
public class SegmentView extends LinearLayout {
    public interface onSegmentViewClickListener {
        void onSegmentViewClick(View v, int position);
    }

    private final View[] mSegments = new View[2];
    private onSegmentViewClickListener mListener;

    public SegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the layout to this view, which the findViewById calls below need in order to
        // find the segments.
        SystemServiceUtil.inflate(R.layout.view_segment, context, this);
        mSegments[0] = findViewById(R.id.tv_segment_first);
        mSegments[1] = findViewById(R.id.tv_segment_second);
        for (int i = 0; i < mSegments.length; i++) {
            // Copied into a final local because the anonymous listener cannot capture the changing
            // loop variable.
            final int position = i;
            mSegments[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the segment that is already selected keeps it selected and still
                    // notifies the listener.
                    mSegments[0].setSelected(position == 0);
                    mSegments[1].setSelected(position == 1);
                    if (mListener != null) {
                        mListener.onSegmentViewClick(v, position);
                    }
                }
            });
        }
        // Set directly, so the starting state does not notify the listener.
        mSegments[0].setSelected(true);
    }

    public void setOnSegmentViewClickListener(onSegmentViewClickListener l) {
        mListener = l;
    }
}
