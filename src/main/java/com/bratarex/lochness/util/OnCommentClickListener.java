package com.bratarex.lochness.util;

/**
 * A button of a comment row was tapped: type is the adapter's BUTTON_* code.
 */
public interface OnCommentClickListener {
    void onClick(int type, String commentsId, String doStutas);
}
