/*
 * Walks the app from its launcher activity to MainActivity against the backend named by the
 * server.url property. It then prints the feed rows it finds and saves a PNG of the screen, drawn
 * with real pixels in native graphics mode. First it checks that the server answers, grants
 * permissions, and points GlobalData and HttpApiProvider at the URL. Then it opens each activity
 * from the intent the previous one started, paging through the Guide1Activity pages or ticking
 * three topics on GuideActivity. pump advances the paused main looper, and current holds the one
 * activity being driven.
 */
package com.bratarex.lochness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.base.httplibrary.service.HttpApiProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app against a running backend stand-in as a user would (not part of the test run):
 * mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dserver.url=http://127.0.0.1:8080
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    /**
     * The activity being driven. open replaces it, and every step reads from it.
     */
    private Activity current;

    @Test
    public void launch() throws Exception {
        String url = System.getProperty("server.url", "http://127.0.0.1:8080");
        try {
            // A 3 s connect timeout makes the test fail quickly with a clear message when nothing
            // listens. Any response code, even an error status, counts as an answer.
            HttpURLConnection c = (HttpURLConnection) new URL(url + "/Api/About").openConnection();
            c.setConnectTimeout(3000);
            c.getResponseCode();
        } catch (IOException e) {
            fail("No server answers at " + url + " (" + e + "); start stubserver.BackendServer first");
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        // The app config and the HTTP library both get the server URL before any activity starts.
        // The library gets it with /Api/ appended.
        GlobalData.sConfig = new GlobalData.Config(url);
        HttpApiProvider.setsGlobalUrl(url + "/Api/");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        // At most 10 hops. Each pass handles a guide screen if one is shown, runs the looper, and
        // opens the next started activity, failing with the last toast when no activity was
        // started.
        for (int step = 0; step < 10 && !(current instanceof com.bratarex.lochness.activity.MainActivity); step++) {
            String before = current.getClass().getName();
            if (current instanceof com.bratarex.lochness.activity.Guide1Activity) {
                ViewPager pager = current.findViewById(R.id.guidePages);
                // Jumps straight to the last guide page, where the enter view is clicked.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                pump(5);
                current.findViewById(R.id.tv_enter).performClick();
            } else if (current instanceof com.bratarex.lochness.activity.GuideActivity) {
                View enter = current.findViewById(R.id.tv_enter_app);
                // Waits up to 300 pumps for the enter button to become visible, about 30 s of
                // looper time and 6 s of real time.
                for (int i = 0; i < 300 && enter.getVisibility() != View.VISIBLE; i++) {
                    pump(1);
                }
                GridView topics = current.findViewById(R.id.gv_love);
                pump(2);
                for (int i = 0; i < 3; i++) {
                    // Ticks the first three topic cells through the GridView's item click, as a
                    // tap would, and prints each cell's visible text.
                    topics.performItemClick(topics.getChildAt(i), i, topics.getItemIdAtPosition(i));
                    System.out.println("  ticked topic: " + texts(topics.getChildAt(i)));
                }
                enter.performClick();
            }
            pump(30);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                fail("stuck at " + before + " (last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")");
            }
            open(next);
        }
        assertEquals(com.bratarex.lochness.activity.MainActivity.class, current.getClass());
        List<String> rows = new ArrayList<>();
        // Polls up to 300 times, about 30 s of looper time, until some visible list row has text.
        for (int i = 0; i < 300 && rows.isEmpty(); i++) {
            pump(1);
            collectRows(current.getWindow().getDecorView(), rows);
        }
        if (rows.isEmpty()) {
            fail("MainActivity shows no feed rows from " + url);
        }
        for (String row : rows) {
            System.out.println("  feed row: " + row);
        }
        // The path is relative to the working directory the test runs in.
        saveScreen("target/launcher.png");
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Builds the activity the intent names, passing the intent through create, start and
        // resume, then pumps 2 s of looper time for its first requests.
        current = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("Screen: " + type.getSimpleName());
        pump(20);
    }

    /** Runs the main looper (clock moved on) while the requests of the screen answer. */
    private static void pump(int times) throws InterruptedException {
        // Each pass moves the looper clock 100 ms and sleeps 20 ms of real time, so answers
        // arriving on other threads can be posted. pump(30) adds 3 s of looper time.
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Descends only into views with a visible rect on screen. A RecyclerView or AbsListView yields
     * one string per visible child, and lists nested inside those rows are not searched further.
     * Other visible ViewGroups are searched recursively.
     */
    private static void collectRows(View view, List<String> rows) {
        Rect onScreen = new Rect();
        if (!view.getGlobalVisibleRect(onScreen)) {
            return;
        }
        if (view instanceof RecyclerView || view instanceof AbsListView) {
            ViewGroup list = (ViewGroup) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                String row = list.getChildAt(i).getGlobalVisibleRect(onScreen) ? texts(list.getChildAt(i)) : "";
                if (!row.isEmpty()) {
                    rows.add(row);
                }
            }
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectRows(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    /**
     * Joins the trimmed texts of visible TextViews in tree order with " | ", for example "Title |
     * 3". Invisible subtrees and empty texts are skipped, and a non-text leaf gives "".
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().trim();
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = texts(((ViewGroup) view).getChildAt(i));
                if (!t.isEmpty()) {
                    sb.append(sb.length() == 0 ? "" : " | ").append(t);
                }
            }
        }
        return sb.toString();
    }

    private void saveScreen(String path) throws IOException {
        View decor = current.getWindow().getDecorView();
        int w = current.getResources().getDisplayMetrics().widthPixels;
        int h = current.getResources().getDisplayMetrics().heightPixels;
        // Measures and lays out the decor view at exactly the display size before drawing, so the
        // bitmap covers the whole screen. The 360x640dp xhdpi qualifier gives 720x1280 px.
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
