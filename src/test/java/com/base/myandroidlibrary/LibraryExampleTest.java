/*
 * Exercises the library's custom views inside a Robolectric activity. The first test builds most
 * controls from attribute sets made by attrs, stacks them in one vertical page inside a
 * ScrollView, then drives each one through clicks, setters and synthetic touch events and checks
 * what it shows. The toolbar, bottom bar, ScrollViewEx and SmartScrollView listeners all append to
 * one shared list, so the last assertion also fixes the order in which those events fire. The
 * second test covers controls made without attributes: the width of a horizontal menu item, and
 * the progress bar's timed steps and saved state.
 */
package com.base.myandroidlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.base.myandroidlibrary.view.BottomButtonView;
import com.base.myandroidlibrary.view.GridViewForScrollView;
import com.base.myandroidlibrary.view.HorizonBottomItem;
import com.base.myandroidlibrary.view.HorizontalScrollMenuBarEx;
import com.base.myandroidlibrary.view.InputView;
import com.base.myandroidlibrary.view.MyScrollView;
import com.base.myandroidlibrary.view.MyToolbar;
import com.base.myandroidlibrary.view.MyToolbarEx;
import com.base.myandroidlibrary.view.ScrollViewEx;
import com.base.myandroidlibrary.view.SimpleHorizontalProgressbar;
import com.base.myandroidlibrary.view.SmartScrollView;
import com.base.myandroidlibrary.view.TextLabelWidget;
import com.base.myandroidlibrary.view.UserProfileItem;
import com.base.myandroidlibrary.view.ViewTextLabelArrow;
import com.base.myandroidlibrary.view.WaitWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The example of the library's controls that no app screen uses: one layout holds them all, each
 * built from its attributes, and each is driven once as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExampleTest {

    /**
     * Reads its arguments as alternating attribute id and string value, so it needs an even count,
     * an Integer in each even slot and a String in each odd slot, or the casts throw. For example,
     * attrs(R.attr.bottom_view_count, "3") yields a set with one attribute whose value text is
     * "3", just as a layout file would supply it.
     */
    private static AttributeSet attrs(Object... pairs) {
        AttributeSetBuilder b = Robolectric.buildAttributeSet();
        for (int i = 0; i < pairs.length; i += 2) {
            b.addAttribute((Integer) pairs[i], (String) pairs[i + 1]);
        }
        return b.build();
    }

    /**
     * Gives the scroll view one child with a minimum height of 1000 px. The test later adds the
     * scroll view at a height of 200, so it has content to scroll past. The same view is returned
     * so that it can be built and filled in one expression.
     */
    private static ScrollView tall(ScrollView scroll) {
        View content = new View(scroll.getContext());
        content.setMinimumHeight(1000);
        scroll.addView(content);
        return scroll;
    }

    @Test
    public void everyControlWorksInALayout() {
        // setup() takes the activity through create, start and resume, so it has a window ready
        // for setContentView below.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        InputView input = new InputView(a, attrs(R.attr.iv_left_text, "手机号", R.attr.iv_hide_text, "请输入手机号",
                R.attr.iv_clear, "@drawable/morearrow_all"));
        UserProfileItem profile = new UserProfileItem(a, attrs(R.attr.title_name, "我的收藏", R.attr.attach_visible, "true"));
        ViewTextLabelArrow arrow = new ViewTextLabelArrow(a, attrs(R.attr.label_name, "昵称", R.attr.label_value, "晨读者"));
        TextLabelWidget label = new TextLabelWidget(a, attrs(R.attr.label_name, "版本", R.attr.label_name_text_color, "#ff0000"));
        WaitWidget wait = new WaitWidget(a);
        BottomButtonView button = new BottomButtonView(a);
        HorizonBottomItem bottom = new HorizonBottomItem(a, attrs(R.attr.bottom_view_count, "3"));
        GridViewForScrollView grid = new GridViewForScrollView(a);
        // These two scroll views get a null AttributeSet and are filled with tall content, so the
        // touch and scrollTo checks near the end have room to move.
        MyScrollView myScroll = (MyScrollView) tall(new MyScrollView(a, null));
        MyToolbarEx toolbar = new MyToolbarEx(a, attrs(R.attr.mtb_mid_title, "设置", R.attr.mtb_right_text, "保存"));
        ScrollViewEx scrollEx = new ScrollViewEx(a);
        SmartScrollView smart = (SmartScrollView) tall(new SmartScrollView(a, null));
        LinearLayout page = new LinearLayout(a);
        page.setOrientation(LinearLayout.VERTICAL);
        for (View v : Arrays.asList(toolbar, input, profile, arrow, label, button, bottom, grid, wait)) {
            page.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The scroll views are added at a fixed 200 px, below their 1000 px content. The other
        // controls take wrap-content height.
        for (View v : Arrays.asList(myScroll, scrollEx, smart)) {
            page.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, 200);
        }
        // Wrapping the page in an outer ScrollView lets the stacked controls exceed the window
        // height.
        ScrollView root = new ScrollView(a);
        root.addView(page);
        a.setContentView(root);

        // One log shared by every listener below. The final assertion compares it as an ordered
        // list, so a new logging listener, or events that fire in a different order, changes the
        // expected sequence.
        final List<String> seen = new ArrayList<>();
        toolbar.setOnChildViewClickListener((parent, child, id) -> seen.add("toolbar " + id));
        assertEquals("设置", ((TextView) toolbar.findViewById(R.id.tv_title)).getText().toString());
        // The right-text click must reach the toolbar listener with MyToolbar.BUTTON_RIGHT_TEXT as
        // its id. That call is the first entry of seen.
        toolbar.findViewById(R.id.tv_right_title).performClick();

        assertEquals("手机号", ((TextView) input.findViewById(R.id.tv_left_title)).getText().toString());
        EditText et = input.findViewById(R.id.et_input);
        assertEquals("请输入手机号", et.getHint().toString());
        et.setText("13800000001");
        // The clear click empties the field, but the clear icon stays VISIBLE afterwards, which
        // the next assertion pins down.
        input.findViewById(R.id.iv_clear).performClick();
        assertEquals("", et.getText().toString());
        assertEquals(View.VISIBLE, input.findViewById(R.id.iv_clear).getVisibility());
        // With iv_left_text_visible set to false, the left label is GONE even though iv_left_text
        // still gives it a text.
        InputView unlabelled = new InputView(a, attrs(R.attr.iv_left_text_visible, "false", R.attr.iv_left_text, "手机号"));
        assertEquals(View.GONE, unlabelled.findViewById(R.id.tv_left_title).getVisibility());

        assertEquals("我的收藏", ((TextView) profile.findViewById(R.id.item_title)).getText().toString());
        profile.setAttachText("3");
        TextView attach = profile.findViewById(R.id.item_attach);
        assertEquals(View.VISIBLE, attach.getVisibility());
        assertEquals("3", attach.getText().toString());

        assertEquals("晨读者", arrow.getText());
        arrow.setText("湖边读者");
        assertEquals("湖边读者", arrow.getText());

        assertEquals("版本", ((TextView) label.findViewById(R.id.text_label_name_id)).getText().toString());
        // 0xffff0000 is the int that "#ff0000" parses to: a six-digit colour gets full alpha, so
        // the top byte is ff.
        assertEquals(0xffff0000, ((TextView) label.findViewById(R.id.text_label_name_id)).getCurrentTextColor());
        label.setText("1.0");
        // getTLText must return the value just given to setText.
        assertEquals("1.0", label.getTLText());

        // hide sets INVISIBLE, not GONE, so the widget keeps its space in the layout.
        wait.show();
        assertEquals(View.VISIBLE, wait.getVisibility());
        wait.hide();
        assertEquals(View.INVISIBLE, wait.getVisibility());

        TextView badge = button.findViewById(R.id.new_flag);
        // A positive count shows the badge with the number as its text. A count of 0 hides it with
        // INVISIBLE.
        button.setCount(5);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("5", badge.getText().toString());
        button.setCount(0);
        assertEquals(View.INVISIBLE, badge.getVisibility());

        // bottom_view_count "3" makes the bar create three children at construction. bindData then
        // supplies exactly three texts and three icons, one pair per child.
        assertEquals(3, bottom.getChildCount());
        int icon = R.drawable.morearrow_all;
        bottom.bindData(new int[]{R.string.cancel, R.string.ok, R.string.cancel}, new int[]{icon, icon, icon});
        bottom.setOnItemClickListener((parent, child, id) -> seen.add("bottom " + id));
        // Clicking the child at index 1 is logged as "bottom 2", so the id handed to the item
        // listener is one more than the child index.
        bottom.getChildAt(1).performClick();
        // Here the first argument selects the child directly: 2 refers to getChildAt(2), whose
        // new_flag badge must then read "7".
        bottom.setMsgCount(2, 7);
        assertEquals("7", ((TextView) bottom.getChildAt(2).findViewById(R.id.new_flag)).getText().toString());

        List<String> cells = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            cells.add("格" + i);
        }
        // With 3 columns, the 12 cells form 4 rows. Their views are only created when the looper
        // idles further down, and the count of 12 there shows that every cell is laid out at once.
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, cells));

        TextView row = new TextView(a);
        // The 1000 px minimum height gives scrollEx a scroll range, so the scrollTo(0, 100) below
        // can land at 100.
        row.setMinHeight(1000);
        // addChildView keys children by the string. The first "row" is accepted and returns true,
        // and a second view under the same key is refused with false.
        assertTrue(scrollEx.addChildView("row", row, new ViewGroup.LayoutParams(-1, -2)));
        assertFalse(scrollEx.addChildView("row", new TextView(a), new ViewGroup.LayoutParams(-1, -2)));
        // Only onScrollStop logs. onScrollChanged is left empty, so plain scrolling adds nothing
        // to seen.
        scrollEx.setOnEventListener(new ScrollViewEx.OnEventListener() {
            @Override
            public void onScrollStop(int pos) {
                seen.add("stop " + pos);
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
            }
        });
        // onUp and onDown log their names. onScrollChange is ignored.
        smart.setScanScrollChangedListener(new SmartScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrollChange(int x, int y, boolean x2, boolean y2) {
            }

            @Override
            public void onUp() {
                seen.add("up");
            }

            @Override
            public void onDown() {
                seen.add("down");
            }
        });
        // Idling the main looper runs the posted layout and adapter work that the grid count and
        // the scroll checks below rely on.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(12, grid.getChildCount());

        long t = SystemClock.uptimeMillis();
        // This is a vertical drag at a fixed x, from y 150 to 120 and then to 60. The down and
        // first move only feed the gesture state; the second move, 90 px from the start, is the
        // one that must be intercepted.
        myScroll.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 150, 0));
        myScroll.onInterceptTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 120, 0));
        assertTrue(myScroll.onInterceptTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 60, 0)));

        // scrollEx is placed at 100, and a down and an up at the same point add no movement. 200
        // ms of looper time then lets the stop detection run: it reports onScrollStop(100), logged
        // as "stop 100", after which isFinal() is true.
        scrollEx.scrollTo(0, 100);
        scrollEx.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        scrollEx.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(scrollEx.isFinal());

        // Scrolling to 100 and then back to 40 must log "up" and then "down", in that order.
        smart.scrollTo(0, 100);
        smart.scrollTo(0, 40);
        // The full expected log: the toolbar click, the bottom item, the scroll stop, then the two
        // SmartScrollView direction callbacks.
        assertEquals(Arrays.asList("toolbar " + MyToolbar.BUTTON_RIGHT_TEXT, "bottom 2", "stop 100", "up", "down"), seen);
    }

    @Test
    public void controlsBuiltInCode() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // addMenuItem puts the item under the view with id 1. The item's width is the display
        // width divided by 5 in integer pixels, so a 1000 px display gives 200 and a 1002 px
        // display also gives 200.
        HorizontalScrollMenuBarEx menu = new HorizontalScrollMenuBarEx(a);
        menu.addMenuItem("要闻");
        View item = ((ViewGroup) menu.findViewById(1)).getChildAt(0);
        assertEquals(a.getResources().getDisplayMetrics().widthPixels / 5, item.getLayoutParams().width);

        // Each run of the progress bar starts at the first delay again.
        SimpleHorizontalProgressbar bar = new SimpleHorizontalProgressbar(a);
        // The state saved right after the first start is kept and later restored into a fresh bar.
        bar.startAutoStep(null);
        Parcelable saved = bar.onSaveInstanceState();
        // Ten seconds of looper time leave the bar at 90, so the timed steps stop short of 100
        // until stepFinish is called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(90, bar.getProgress());
        bar.stepFinish();
        bar.startAutoStep(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After stepFinish and a new start, 100 ms of looper time is enough to reach 10.
        assertEquals(10, bar.getProgress());
        // A bar restored from the early saved state still jumps to 100 on stepFinish.
        SimpleHorizontalProgressbar recreated = new SimpleHorizontalProgressbar(a);
        recreated.onRestoreInstanceState(saved);
        recreated.stepFinish();
        assertEquals(100, recreated.getProgress());
    }
}
