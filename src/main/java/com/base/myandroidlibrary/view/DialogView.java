/*
 * Builds and shows confirmation dialogs and list-selection dialogs for an Activity, and reports
 * the user's choice through a single OnEventListener. There are three forms: a custom-layout list
 * dialog whose list height is computed from the first row, standard AlertDialogs with an OK button
 * and optionally a Cancel button, and a custom two-button dialog configured through the nested
 * Builder. Each show method reads the listener only when a button or row is clicked, so setting or
 * replacing the listener after a dialog is shown still takes effect.
 */
package com.base.myandroidlibrary.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.myandroidlibrary.R;
import com.base.myandroidlibrary.adapter.CheckListViewAdapter;
import com.base.myandroidlibrary.basedata.CheckItem;
import com.base.myandroidlibrary.util.StrUtil;

import java.util.ArrayList;

/**
 * <p>Title:DialogView</p>
 * <p>Description:dialog: </p>
 */
public class DialogView {
    private Context mContext;
    private OnEventListener mOnEventListener;
    private Activity activity;

    /**
     * The context must be an Activity, because anything else fails the cast here, and the custom
     * dialogs need the Activity's window manager and layout inflater.
     */
    public DialogView(Context context) {
        this.mContext = context;
        activity = (Activity) context;
    }

    /**
     * ok receives the zero-based row for list dialogs and 1 for every OK button. cancel is called
     * only by the Builder dialog's cancel button.
     */
    public interface OnEventListener {
        void ok(int i);

        void cancel();

    }

    /**
     * One listener is shared by every dialog shown from this instance, and a later call replaces
     * the previous one.
     */
    public void setOnEventListener(OnEventListener onEventListener) {
        this.mOnEventListener = onEventListener;
    }

    /**
     * 自定义布局Dialog 选择
     *
     * @param list 数据源
     */
    public void showDialog(ArrayList<CheckItem> list) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Screen metrics are read so the dialog width can be set as a fraction of the display
        // width.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final Dialog dialog = new Dialog(mContext, R.style.TANCStyle);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = activity.getLayoutInflater().inflate(R.layout.view_dialog_list, null);
        RelativeLayout btn = (RelativeLayout) view.findViewById(R.id.layBtn);
        // Both the button area and the cancel-reason text are hidden, leaving only the list, so a
        // selection is made by tapping a row.
        btn.setVisibility(View.GONE);
        TextView bt_cancel_reason = (TextView) view.findViewById(R.id.bt_cancel_reason);
        bt_cancel_reason.setVisibility(View.GONE);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.ActionSheetDialogAnimation); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The width is three fifths of the screen width, truncated: a 1080-pixel-wide display
        // gives 648 pixels.
        lp.width = (int) (displayMetrics.widthPixels * 3.0 / 5);
        dialogWindow.setAttributes(lp);
        ListView mListView = (ListView) view.findViewById(R.id.lv_reason);
        CheckListViewAdapter mAdapter = new CheckListViewAdapter(mContext, mListView, list);
        // Only the first row is inflated and measured, and its height is used for every row, so
        // the list is sized to show all items at once.
        View listItem = mAdapter.getView(0, null, mListView);
        // measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural height.
        listItem.measure(0, 0);
        int count = mAdapter.getCount();
        // Example: rows 48 pixels high, a 1-pixel divider and 5 items give (48 + 1) * 5 = 245
        // pixels.
        int totalHeight = (listItem.getMeasuredHeight() + mListView.getDividerHeight()) * count;
        // The height is set before setAdapter and before the dialog is shown, so the first layout
        // pass already uses it.
        mListView.getLayoutParams().height = totalHeight;
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnEventListener != null) {
                    // position is zero-based, so the first item reports 0.
                    mOnEventListener.ok(position);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        // This is called after show(), and it lets a tap outside the window close the list dialog
        // without any listener call.
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 显示Dialog
     *
     * @param msg 显示的信息
     */
    public void showDialog(int msg) {
        // The negative button has no listener, so Cancel only closes the dialog and
        // OnEventListener.cancel is not called. OK always reports 1.
        new AlertDialog.Builder(mContext).setTitle(R.string.title_dlg_notice)
                .setMessage(msg).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mOnEventListener != null) {
                    mOnEventListener.ok(1);
                }
            }
        }).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * 显示Dialog
     *
     * @param msg 显示的信息
     */
    public void showDialog(String msg) {
        new AlertDialog.Builder(mContext).
                setTitle(R.string.title_dlg_notice).setMessage(msg).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                if (mOnEventListener != null) {
                    mOnEventListener.ok(1);
                }
            }
        }).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * 显示无取消Dialog
     *
     * @param msg 显示的信息
     */
    public void showNoCancelDialog(int msg) {
        // Only an OK button is added, and it reports 1 to the listener.
        new AlertDialog.Builder(mContext).setTitle(R.string.title_dlg_notice)
                .setMessage(msg).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mOnEventListener != null) {
                    mOnEventListener.ok(1);
                }
            }
        }).show();
    }

    /**
     * 显示无取消Dialog
     *
     * @param msg 显示的信息
     */
    public void showNoCancelDialog(String msg) {
        new AlertDialog.Builder(mContext).setTitle(R.string.title_dlg_notice)
                .setMessage(msg).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mOnEventListener != null) {
                    mOnEventListener.ok(1);
                }
            }
        }).show();
    }

    /**
     * 自定义布局的Dialog 点击确定，取消
     *
     * @param builder DialogView.Builder
     */
    public void showDialog(Builder builder) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final Dialog dialog = new Dialog(mContext, R.style.TANCStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.view_dialog_custom, null);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        // Builder fields default to empty strings. A field replaces the layout's text only when
        // StrUtil.isNull reports it as not null; otherwise the layout's own text stays.
        if (!StrUtil.isNull(builder.title)) {
            title.setText(builder.title);
        }
        TextView content = (TextView) view.findViewById(R.id.tv_dialog_no_iperation);
        if (!StrUtil.isNull(builder.message)) {
            content.setText(builder.message);
        }
        TextView btOk = (TextView) view.findViewById(R.id.bt_sure_no_operation);
        if (!StrUtil.isNull(builder.okText)) {
            btOk.setText(builder.okText);
        }
        TextView btCancel = (TextView) view.findViewById(R.id.bt_cancel_no_operation);
        if (!StrUtil.isNull(builder.cancelText)) {
            btCancel.setText(builder.cancelText);
        }
        // With showCancel false, only OK remains in the layout, and outside touches are turned off
        // below.
        if (!builder.showCancel) {
            btCancel.setVisibility(View.GONE);
        }
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.ActionSheetDialogAnimation); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The width is four fifths of the screen width: a 1080-pixel display gives 864 pixels.
        lp.width = (int) (displayMetrics.widthPixels * 4.0 / 5);
        dialogWindow.setAttributes(lp);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        // The listeners are attached after show(). Both notify the listener first and then
        // dismiss, so the callback runs while the dialog is still showing.
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEventListener != null) {
                    mOnEventListener.ok(1);
                }
                dialog.dismiss();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEventListener != null) {
                    mOnEventListener.cancel();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Collects the texts for the custom dialog. Each setter returns this for chaining, and the int
     * overloads resolve a string resource immediately through the given context.
     */
    public static class Builder {
        private String title = "";
        private String message = "";
        private String okText = "";
        private String cancelText = "";
        /**
         * Cancel is shown unless setShowCancel(false) is called.
         */
        private boolean showCancel = true;
        private Context mContext;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = mContext.getResources().getString(title);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = mContext.getResources().getString(message);
            return this;
        }

        public Builder setOKText(String text) {
            this.okText = text;
            return this;
        }

        public Builder setOKText(int text) {
            this.okText = mContext.getResources().getString(text);
            return this;
        }

        public Builder setCancelText(String text) {
            this.cancelText = text;
            return this;
        }

        public Builder setCancelText(int text) {
            this.cancelText = mContext.getResources().getString(text);
            return this;
        }

        public Builder setShowCancel(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }

    }
}
