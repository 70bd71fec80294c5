/*
 * Robolectric tests with a paused main looper send push broadcasts to the app and check how it
 * reacts. Each broadcast carries the app's package as a category and is followed by an idle of the
 * main looper so receivers run. A registration broadcast must store the id in the "system_data"
 * preferences under "regId". An opened notification starts a screen chosen by its bannerTypes
 * extra, while other actions and bad payloads start nothing and store nothing.
 */
package com.bratarex.lochness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bratarex.lochness.activity.DetailActivity;
import com.bratarex.lochness.activity.SpecialActivity;
import com.bratarex.lochness.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushJobsTest {
    /**
     * The application context that receives the broadcasts and records started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void registrationIdIsStored() {
        push("cn.jpush.android.intent.REGISTRATION", new Intent().putExtra("cn.jpush.android.REGISTRATION_ID", "reg-42"));
        assertEquals("reg-42", app.getSharedPreferences("system_data", Context.MODE_PRIVATE).getString("regId", null));
    }

    @Test
    public void openedNotificationOpensTheScreenOfItsType() {
        // bannerTypes and news_id are accepted both as strings and as JSON numbers. Type 1 opens
        // the article detail screen as a new task.
        Intent detail = opened("{\"bannerTypes\":\"1\",\"news_id\":\"10001\"}");
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10001", detail.getStringExtra(DetailActivity.KEY_ARTICLE_ID));
        assertTrue((detail.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Type 2 opens the special screen, passing news_id as the project id.
        Intent special = opened("{\"bannerTypes\":2,\"news_id\":20001}");
        assertEquals(SpecialActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("20001", special.getStringExtra(SpecialActivity.KEY_ARTICLE_PROJECT_ID));
        // Type 3 opens the web view screen with pic_url as its URL.
        Intent web = opened("{\"bannerTypes\":\"3\",\"pic_url\":\"http://127.0.0.1:1/hweb/word.html?articleId=10003\"}");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/hweb/word.html?articleId=10003", web.getStringExtra(WebViewActivity.KEY_URL));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        // The web view screen opened this way shows "详情" as its left title.
        assertEquals("详情", ((TextView) page.findViewById(R.id.tv_left_title)).getText().toString());
    }

    @Test
    public void otherBroadcastsAreOnlyLogged() {
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", new Intent().putExtra("cn.jpush.android.MESSAGE", "hi"));
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", new Intent().putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        push("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK", new Intent().putExtra("cn.jpush.android.EXTRA", "{}"));
        push("cn.jpush.android.intent.CONNECTION", new Intent().putExtra("cn.jpush.android.CONNECTION_CHANGE", true));
        // An unknown type and a non-JSON extra both start no activity.
        assertNull(opened("{\"bannerTypes\":\"9\",\"news_id\":\"10001\"}"));
        assertNull(opened("not json"));
        assertNull(app.getSharedPreferences("system_data", Context.MODE_PRIVATE).getString("regId", null));
    }

    private Intent opened(String extra) {
        // Returns the next started activity, or null when the notification opens nothing.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", new Intent()
                .putExtra("cn.jpush.android.EXTRA", extra).putExtra("cn.jpush.android.ALERT", "通知"));
        return shadowOf(app).getNextStartedActivity();
    }

    private void push(String action, Intent extras) {
        // The package name is added as a category, and idling runs the receivers before any
        // assertions.
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).putExtras(extras));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
