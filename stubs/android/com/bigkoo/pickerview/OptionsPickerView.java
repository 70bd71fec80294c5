// Stand-in for Android-PickerView (com.bigkoo.pickerview): a dialog with up to three linked option lists and cancel/confirm.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String submitText = "确定";
        private String cancelText = "取消";
        private String titleText = "";
        private int subCalSize = 17;
        private int titleSize = 18;
        private int titleColor = Color.BLACK;
        private int submitColor = 0xFF057DFF;
        private int cancelColor = 0xFF057DFF;
        private int titleBgColor = 0xFFF5F5F5;
        private int bgColor = Color.WHITE;
        private int contentTextSize = 18;
        private int option1;
        private int option2;
        private int option3;
        private boolean outSideCancelable = true;
        private boolean dialog;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubmitText(String text) { submitText = text; return this; }

        public Builder setCancelText(String text) { cancelText = text; return this; }

        public Builder setTitleText(String text) { titleText = text; return this; }

        public Builder setSubCalSize(int size) { subCalSize = size; return this; }

        public Builder setTitleSize(int size) { titleSize = size; return this; }

        public Builder setTitleColor(int color) { titleColor = color; return this; }

        public Builder setSubmitColor(int color) { submitColor = color; return this; }

        public Builder setCancelColor(int color) { cancelColor = color; return this; }

        public Builder setTitleBgColor(int color) { titleBgColor = color; return this; }

        public Builder setBgColor(int color) { bgColor = color; return this; }

        public Builder setContentTextSize(int size) { contentTextSize = size; return this; }

        /** Lists have no wheel lines; kept for the callers. */
        public Builder setLineSpacingMultiplier(float multiplier) { return this; }

        /**
         * The flag is ignored because the lists show no labels, whereas the library uses it to
         * decide whether unit labels appear on the centre wheel row only.
         */
        public Builder isCenterLabel(boolean centerLabel) { return this; }

        /**
         * All three flags are ignored, so the lists never wrap around, unlike the library's
         * wheels, which loop when cyclic is set.
         */
        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) { return this; }

        public Builder setSelectOptions(int o1, int o2, int o3) {
            option1 = o1;
            option2 = o2;
            option3 = o3;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) { outSideCancelable = cancelable; return this; }

        public Builder isDialog(boolean isDialog) { dialog = isDialog; return this; }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final Builder mBuilder;
    private final ListView[] mLists = new ListView[3];
    private final int[] mSelected = new int[3];
    private List<T> mOptions1;
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;

    private OptionsPickerView(Builder builder) {
        mBuilder = builder;
        mSelected[0] = builder.option1;
        mSelected[1] = builder.option2;
        mSelected[2] = builder.option3;
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        mOptions1 = options1;
        mOptions2 = options2;
        mOptions3 = options3;
    }

    public void show() {
        Context context = mBuilder.context;
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(mBuilder.bgColor);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(mBuilder.titleBgColor);
        TextView cancel = text(context, mBuilder.cancelText, mBuilder.subCalSize, mBuilder.cancelColor);
        TextView title = text(context, mBuilder.titleText, mBuilder.titleSize, mBuilder.titleColor);
        TextView submit = text(context, mBuilder.submitText, mBuilder.subCalSize, mBuilder.submitColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);
        LinearLayout lists = new LinearLayout(context);
        // Each level is a plain ListView with a fixed height of 200 dp, and picking a row needs a
        // tap, where the library draws scrolling wheels.
        int height = (int) (200 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            mLists[i] = new ListView(context);
            mLists[i].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            mLists[i].setOnItemClickListener((parent, view, position, id) -> select(level, position));
            lists.addView(mLists[i], new LinearLayout.LayoutParams(0, height, 1));
        }
        root.addView(lists);
        refresh(0);
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (mBuilder.listener != null) {
                mBuilder.listener.onOptionsSelect(mSelected[0], mSelected[1], mSelected[2], v);
            }
        });
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(mBuilder.outSideCancelable);
        Window window = dialog.getWindow();
        if (!mBuilder.dialog && window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView text(Context context, String text, int size, int color) {
        TextView view = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        view.setTextColor(color);
        return view;
    }

    private void select(int level, int position) {
        mSelected[level] = position;
        for (int i = level + 1; i < 3; i++) {
            mSelected[i] = 0;
        }
        refresh(level + 1);
    }

    /** Refills the lists from the given level on, each following the selections above it. */
    private void refresh(int fromLevel) {
        List<?> level1 = orEmpty(mOptions1);
        List<?> level2 = orEmpty(at(mOptions2, mSelected[0]));
        List<?> level3 = orEmpty(at(at(mOptions3, mSelected[0]), mSelected[1]));
        List<?>[] levels = {level1, level2, level3};
        for (int i = fromLevel; i < 3; i++) {
            List<String> labels = new ArrayList<>();
            for (Object item : levels[i]) {
                labels.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            }
            ListView list = mLists[i];
            list.setVisibility(i == 0 || levels[i].size() > 0 ? View.VISIBLE : View.GONE);
            list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_single_choice, labels));
            if (mSelected[i] < labels.size()) {
                list.setItemChecked(mSelected[i], true);
                list.setSelection(mSelected[i]);
            }
        }
    }

    private static <E> E at(List<E> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private static List<?> orEmpty(List<?> list) {
        return list == null ? Collections.emptyList() : list;
    }
}
