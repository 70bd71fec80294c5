/*
 * Gives Robolectric tests a shared fixture. Before each test a BackendServer is started and both
 * GlobalData.sConfig and HttpApiProvider are pointed at its base URL; after each test the server
 * stops and the token and login flag are cleared. Some helpers talk to the server over plain
 * HttpURLConnection to seed data and log users in. Others drive the app's UI and pump the paused
 * main looper so that request callbacks posted there get delivered. Because GlobalData and
 * HttpApiProvider hold static state, every subclass test relies on startServer and stopServer
 * running around it.
 */
package com.bratarex.lochness;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.base.httplibrary.service.HttpApiProvider;
import com.bratarex.lochness.net.RespParser.AttentionRespParser;
import com.bratarex.lochness.net.RespParser.UserInfoRespParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/**
 * Starts the backend stand-in in-process on a free port for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    /**
     * A new server for each test; both app-side URL settings are built from its base URL.
     */
    protected BackendServer server;

    @Before
    public void startServer() {
        // Port 0 leaves the choice of port to the server at start, so the real address is known
        // only through getBaseUrl.
        server = BackendServer.start(0);
        GlobalData.sConfig = new GlobalData.Config(server.getBaseUrl());
        // The API client gets the base URL plus "/Api/", the same prefix the call helpers put in
        // front of endpoint paths.
        HttpApiProvider.setsGlobalUrl(server.getBaseUrl() + "/Api/");
    }

    @After
    public void stopServer() {
        server.stop();
        // Static login state would otherwise carry into the next test, whose fresh server issues
        // different tokens.
        HttpApiProvider.setsTokenId(null);
        GlobalData.sLogin = false;
    }

    /** Runs the main looper until the condition holds (requests answer on it after their worker). */
    protected static void await(BooleanSupplier condition) {
        // Runs at most 1000 rounds of idle plus a 10 ms sleep, about 10 seconds in all. The sleep
        // gives background workers time to finish before their results are posted to the main
        // looper.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checking right after idling avoids a needless sleep once the posted callbacks have
            // satisfied the condition.
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of silently cutting the wait short.
                throw new AssertionError(e);
            }
        }
        // Reached only when the rounds ran out, so a timeout is reported as a failed assertion.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Lets the requests in flight answer: idles the looper for a while. */
    protected static void settle() {
        // A fixed 30 rounds, roughly 300 ms, for cases where there is no condition to poll.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Calls the stand-in directly and returns the reply body. */
    protected String call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        // With output enabled and the stream written, the request goes out as a POST carrying the
        // form as its body, even when the form is empty.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes Scanner return the whole body as one token; an empty body has no
        // token, hence the empty-string branch.
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /** Logs the phone in on the stand-in and puts the login where the login screen puts it. */
    protected String loginAs(String phone) throws Exception {
        call("/Api/SendCode", "phone=" + phone);
        // Login needs the code the server recorded for this phone, so the SendCode call must come
        // first for lastCode to have one.
        String reply = call("/Api/Login", "phone=" + phone + "&phone_code=" + server.lastCode(phone));
        String token = new org.json.JSONObject(reply).getJSONObject("data").getString("token");
        String uid = new org.json.JSONObject(reply).getJSONObject("data").getString("uid");
        // Puts the same token and uid into the GlobalData fields, the system data holder and the
        // API client, so screens see a logged-in user without passing through the login screen.
        GlobalData.sTokenId = token;
        GlobalData.sUserId = uid;
        GlobalData.sLogin = true;
        GlobalData.sSystemData.setTokenID(token);
        GlobalData.sSystemData.setUid(uid);
        HttpApiProvider.setsTokenId(token);
        // User info and followed topics are fetched and run through the app's own parsers, leaving
        // GlobalData as a real login would.
        UserInfoRespParser info = new UserInfoRespParser();
        info.parse(RuntimeEnvironment.getApplication(), call("/Api/UserInfo", "token=" + token + "&uid=" + uid));
        GlobalData.sUserInfo = info.getUserInfo();
        AttentionRespParser topics = new AttentionRespParser();
        topics.parse(RuntimeEnvironment.getApplication(), call("/Api/Attention", "token=" + token));
        GlobalData.sAttentionArrayList = topics.getSubscribeDataArrayList();
        return token;
    }

    /** Logs the phone in on the stand-in only (another user than the app's) and returns its token. */
    protected String tokenOf(String phone) throws Exception {
        // Same two calls as loginAs, but GlobalData and the API client are left untouched, so the
        // token can seed data as a second user.
        call("/Api/SendCode", "phone=" + phone);
        String reply = call("/Api/Login", "phone=" + phone + "&phone_code=" + server.lastCode(phone));
        return new org.json.JSONObject(reply).getJSONObject("data").getString("token");
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the activity through create, start, resume and visible before returning it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the given one started last, checked for its class. */
    protected static Intent nextStarted(Activity activity, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so successive calls see successive
        // starts.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue("nothing started", intent != null);
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Pulls the pull-to-refresh view down (or up, after scrolling its content to the end) past its threshold. */
    protected static void pull(com.handmark.pulltorefresh.library.PullToRefreshBase<?> view, boolean up) {
        if (up) {
            // An upward pull needs the content at its end first. A list also gets its last row
            // selected, then a measure and layout pass at its current size so the selection takes
            // effect.
            view.getRefreshableView().scrollBy(0, 100000);
            if (view.getRefreshableView() instanceof android.widget.AbsListView) {
                android.widget.AbsListView list = (android.widget.AbsListView) view.getRefreshableView();
                list.setSelection(list.getCount() - 1);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            }
        }
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // The travel is three times 48 dp in pixels, for example 432 px at density 3. It is split
        // into three equal ACTION_MOVE steps 10 ms apart, and is negative when pulling up.
        float dy = (up ? -3 : 3) * 48 * view.getResources().getDisplayMetrics().density;
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 3; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y + dy * i / 3, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
        // Idling runs whatever the release of the pull posted, such as starting a refresh.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The refresh indicator of a pull-to-refresh view is showing. */
    protected static boolean refreshing(android.view.ViewGroup view) {
        // Reports the visibility of the first child TextView showing the refreshing label; a view
        // with no such child counts as not refreshing.
        for (int i = 0; i < view.getChildCount(); i++) {
            View c = view.getChildAt(i);
            if (c instanceof android.widget.TextView && "正在刷新…".contentEquals(((android.widget.TextView) c).getText())) {
                return c.getVisibility() == View.VISIBLE;
            }
        }
        return false;
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Fails the test when the id is not in the activity's layout. The idle after the click
        // runs work the handler posted.
        assertTrue("no view " + id, view != null);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
