/*
 * Builds a dialog anchored to the bottom of the screen, spanning its full width, whose rows are
 * added one at a time. builder() must run first: it inflates the sheet layout, creates the dialog
 * and keeps the row container, and every other method uses those fields. Each addSheetItem call
 * appends a row and binds it to the container's child count at that moment, so each row reports
 * its own position when tapped. show() then displays the dialog with the rows added so far.
 */
package com.base.myandroidlibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.myandroidlibrary.R;

/**
 * A sheet of items at the bottom of the screen; a tap on an item closes it and reports the
 * item's index.
 */
public class ActionSheetDialog {
    public enum SheetItemColor {
        /**
         * Row text colours as packed ARGB ints, passed straight to setTextColor.
         */
        GreenBlue(0xFF037BFF), Red(0xFFFD4A2E);

        private final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context mContext;
    private Dialog mDialog;
    private LinearLayout mContent;

    public ActionSheetDialog(Context context) {
        mContext = context;
    }

    public ActionSheetDialog builder() {
        // Inflated with a null parent because the dialog becomes its parent through
        // setContentView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_action_sheet, null);
        mContent = (LinearLayout) view.findViewById(R.id.ll_sheet_content);
        mDialog = new Dialog(mContext, R.style.TANCStyle);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        // Bottom gravity with a MATCH_PARENT width makes the sheet span the bottom edge, and
        // WRAP_CONTENT lets its height follow the number of rows.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** Called when the sheet is closed by Back or a touch outside it, without an item. */
    public ActionSheetDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mDialog.setOnCancelListener(listener);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Read before addView, so the first row added to an empty container gets 0, the next 1,
        // and so on.
        final int index = mContent.getChildCount();
        // Inflated against mContent with attach set to false, so the row takes layout params from
        // the container while addView below does the attaching.
        TextView item = (TextView) LayoutInflater.from(mContext).inflate(R.layout.view_action_sheet_item, mContent, false);
        item.setText(text);
        item.setTextColor(color.color);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed on every tap, even when no listener was given.
                mDialog.dismiss();
                if (listener != null) {
                    listener.onClick(index);
                }
            }
        });
        mContent.addView(item);
        return this;
    }

    public void show() {
        mDialog.show();
    }
}
