/*
 * Reports which child of a parent view was clicked, with an int code.
 */
package com.base.myandroidlibrary.util;

import android.view.View;

public interface OnChildClickListener {
	public void onClick(View parent, View child, int iid);
}
