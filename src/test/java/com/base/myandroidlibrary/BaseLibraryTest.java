/*
 * Exercises the base library's screens, widgets and helpers inside a Robolectric app.
 * ScreenActivity is a minimal BaseActivity subclass that supplies a toolbar and a wait view, and
 * records the toolbar tap and the HTTP reply it gets. The other tests drive the date picker, image
 * banner, segment control, back-key handler, action sheet and photo view with clicks, touch events
 * and main-looper time. Timed behavior is checked by advancing the paused main looper with
 * idleFor, not by sleeping.
 */
package com.base.myandroidlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.BaseRequestData;
import com.base.myandroidlibrary.activity.BaseActivity;
import com.base.myandroidlibrary.util.DoubleBackKeyExitHandler;
import com.base.myandroidlibrary.view.ActionSheetDialog;
import com.base.myandroidlibrary.view.CustomDatePicker;
import com.base.myandroidlibrary.view.ImageListBar;
import com.base.myandroidlibrary.view.MyToolbar;
import com.base.myandroidlibrary.view.SegmentView;
import com.base.myandroidlibrary.view.TextScrollView;
import com.base.myandroidlibrary.view.WaitWidget;
import com.base.photoview.PhotoView;
import com.bratarex.lochness.AppTestBase;
import com.bratarex.lochness.activity.SelectDateActivity;
import com.bratarex.lochness.net.requestUrl.RequestAboutHttp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class BaseLibraryTest extends AppTestBase {

    /** A screen built on the library's template: a toolbar and a wait view. */
    public static class ScreenActivity extends BaseActivity {
        /**
         * These fields are set by the callbacks below, and the tests read them afterwards.
         */
        boolean leftClicked;
        BaseRequest answered;
        String reply;

        @Override
        protected void onInitLayout() {
            FrameLayout root = new FrameLayout(this);
            MyToolbar toolbar = new MyToolbar(this);
            toolbar.setId(R.id.toolbar);
            root.addView(toolbar);
            WaitWidget wait = new WaitWidget(this);
            wait.setId(R.id.wait_view);
            // The wait view starts hidden, so the VISIBLE check in the request test can only come
            // from httpRequestStart.
            wait.hide();
            root.addView(wait);
            setContentView(root);
        }

        @Override
        protected void onClickListenerLeftText() {
            leftClicked = true;
        }

        @Override
        protected void onResponseWork(BaseRequest request, String response) {
            answered = request;
            reply = response;
        }

        /**
         * RequestAboutHttp sends the request with this screen as its callback. httpRequestStart
         * then shows the wait view while the reply is pending.
         */
        void request(BaseRequest request) {
            new RequestAboutHttp(request, this);
            httpRequestStart(request);
        }
    }

    private ScreenActivity screen() {
        // setup() runs the activity through create, start and resume, so its layout is built
        // before any lookup.
        return Robolectric.buildActivity(ScreenActivity.class).setup().get();
    }

    @Test
    public void toolbarLeftTextReachesTheScreen() {
        ScreenActivity a = screen();
        // tv_left_title is a child of MyToolbar, so this click goes through the toolbar to the
        // screen.
        a.findViewById(R.id.tv_left_title).performClick();
        assertTrue(a.leftClicked);
    }

    @Test
    public void requestShowsWaitAndAnswersOrToasts() {
        final ScreenActivity a = screen();
        View wait = a.findViewById(R.id.wait_view);
        BaseRequestData request = new BaseRequestData();
        a.request(request);
        assertEquals(View.VISIBLE, wait.getVisibility());
        await(() -> a.answered != null);
        assertSame(request, a.answered);
        assertTrue(a.reply.contains("\"code\":\"200\""));
        // After the reply, the wait view is hidden again.
        assertEquals(View.INVISIBLE, wait.getVisibility());

        // With the backend stopped, the failure path shows the no-network toast, hides the wait
        // view and never calls onResponseWork.
        server.stop();
        a.answered = null;
        a.request(new BaseRequestData());
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您暂时无法访问网络", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, wait.getVisibility());
        assertEquals(null, a.answered);
        // The shared backend is restarted so later tests have a server again.
        server = stubserver.BackendServer.start(0);
    }

    @Test
    public void datePickerHandsBackThePickedDate() throws Exception {
        // The range runs from 2000 to 2030, and 2020-05-17 is the date selected when the screen
        // opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectDateActivity.class)
                .putExtra(SelectDateActivity.KEY_MIN_DATE, "2000-01-01")
                .putExtra(SelectDateActivity.KEY_MAX_DATE, "2030-12-31")
                .putExtra(SelectDateActivity.KEY_SELECTED_DATE, "2020-05-17");
        SelectDateActivity a = start(SelectDateActivity.class, intent);
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        CustomDatePicker picker = a.findViewById(com.bratarex.lochness.R.id.datepicker);
        assertEquals("AM", picker.getTimeFlag());

        // Scrolled back to just below the first month and let go: that month snaps to the middle row.
        TextScrollView month = a.findViewById(R.id.action_month);
        // A 10 px offset is less than one row, so on release the wheel snaps back to 0.
        month.scrollTo(0, 10);
        long t = SystemClock.uptimeMillis();
        month.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        month.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, month.getScrollY());

        // A new range, then a year whose months match the old one's: the month wheel is filled again.
        picker.setNotSelectedItemTextSize(30);
        // The new range and the reset rebuild the wheels before a date inside that range is
        // selected.
        picker.setMinDate("2010-01-01");
        picker.setMaxDate("2025-12-31");
        picker.reset();
        picker.setSelectedDate("2021-03-10", true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(16, month.getChildViewCount());
        ViewGroup years = (ViewGroup) ((ViewGroup) a.findViewById(R.id.action_year)).getChildAt(0);
        assertEquals(30f, ((TextView) years.getChildAt(2)).getTextSize(), 0.01f);
        click(a, com.bratarex.lochness.R.id.button_ok);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The picked date comes back without dashes: 2021-03-10 returns as 20210310.
        assertEquals("20210310", shadowOf(a).getResultIntent().getStringExtra(SelectDateActivity.KEY_SELECTED_DATE));
    }

    @Test
    public void bannerPagesByItself() {
        // The attribute sets the automatic page interval to 3000 ms.
        ImageListBar bar = new ImageListBar(screen(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ilb_loop_time_interval, "3000").build());
        bar.setImageCount(3, 0);
        bar.startLoopPlay();
        ViewPager pager = (ViewPager) bar.getChildAt(0);
        assertEquals(0, pager.getCurrentItem());
        // After one interval the pager moves to page 1. Six more seconds pass two intervals, to
        // page 2 and then back to 0, because there are three images.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(0, pager.getCurrentItem());
        bar.stopLoopPlay();
        // After stopLoopPlay, six more seconds leave the page unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(0, pager.getCurrentItem());
        // Refreshed with two images, starting at the second.
        bar.setImageCount(2, 1);
        // setImageCount(2, 1) rebuilds the banner and starts on page 1.
        assertEquals(3, bar.getChildCount());
        assertEquals(1, pager.getCurrentItem());

        // Built in code without the attribute, the banner uses a 6000 ms interval. The next
        // scheduled task falls exactly six seconds after now.
        ImageListBar inCode = new ImageListBar(screen());
        inCode.setImageCount(2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        inCode.startLoopPlay();
        assertEquals(SystemClock.uptimeMillis() + 6000, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
        inCode.stopLoopPlay();
    }

    @Test
    public void segmentViewReportsItsClick() {
        SegmentView segments = new SegmentView(screen(), null);
        final int[] clicked = {-1};
        // The listener gets the index of the tapped segment, and the second segment reports 1.
        segments.setOnSegmentViewClickListener((v, position) -> clicked[0] = position);
        segments.findViewById(R.id.tv_segment_second).performClick();
        assertEquals(1, clicked[0]);
        // Selection moves to the tapped segment and is cleared on the other.
        assertTrue(segments.findViewById(R.id.tv_segment_second).isSelected());
        assertFalse(segments.findViewById(R.id.tv_segment_first).isSelected());
    }

    @Test
    public void backExitsOnlyOnASecondPressInTime() {
        DoubleBackKeyExitHandler handler = new DoubleBackKeyExitHandler(RuntimeEnvironment.getApplication(), "再按一次");
        // The first press shows the toast and returns false. A second press in time returns true.
        // A third press starts over as a first press.
        assertFalse(handler.onBackPress());
        assertEquals("再按一次", ShadowToast.getTextOfLatestToast());
        assertTrue(handler.onBackPress());
        assertFalse(handler.onBackPress());
        // After 2100 ms the earlier press no longer counts, so this press is only a first press
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(handler.onBackPress());
    }

    @Test
    public void actionSheetItemCallsBack() {
        final int[] which = {-1};
        // The first item has no listener. The second item's listener receives its index, 1.
        new ActionSheetDialog(screen()).builder()
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.GreenBlue, null)
                .addSheetItem("相册", ActionSheetDialog.SheetItemColor.GreenBlue, w -> which[0] = w)
                .show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout items = dialog.findViewById(R.id.ll_sheet_content);
        items.getChildAt(1).performClick();
        assertEquals(1, which[0]);
        // Choosing an item also dismisses the sheet.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void photoViewZoomsOnDoubleTap() {
        PhotoView photo = new PhotoView(screen(), null);
        photo.layout(0, 0, 400, 400);
        long t = SystemClock.uptimeMillis();
        // Two taps 100 ms apart make a double tap and zoom to 2x. Another double tap 1 s later
        // returns to 1x.
        tap(photo, t);
        tap(photo, t + 100);
        assertEquals(2f, photo.getScaleX(), 0.01f);
        tap(photo, t + 1000);
        tap(photo, t + 1100);
        assertEquals(1f, photo.getScaleX(), 0.01f);
    }

    /**
     * A tap is a down and an up 50 ms later, both at the center of the 400 by 400 view.
     */
    private static void tap(View v, long time) {
        v.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 200, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 200, 200, 0));
    }
}
