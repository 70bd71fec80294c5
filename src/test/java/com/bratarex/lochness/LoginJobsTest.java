/*
 * Covers the login screens against the test server: phone-code login, input checks and the resend
 * countdown, topics ticked before login, the session-expired path from the main screen, the
 * privacy PDF link, and WeChat login for bound and unbound accounts. WeChat login reads its
 * account from the properties file named by the static UMShareAPI.sAccountFile. setUp saves that
 * path and tearDown restores it, so a test's file does not leak into the next. setUp also saves an
 * empty topic list, so only tests that store their own ticks have any.
 */
package com.bratarex.lochness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bratarex.lochness.activity.AuthLoginActivity;
import com.bratarex.lochness.activity.LoginActivity;
import com.bratarex.lochness.activity.MainActivity;
import com.bratarex.lochness.activity.PdfActivity;
import com.bratarex.lochness.basedata.SubscribeData;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

public class LoginJobsTest extends AppTestBase {
    /**
     * Phone used by the UI logins; the default nickname asserted below ends in its last four
     * digits.
     */
    private static final String PHONE = "13700000077";
    private String accountFile;

    @Before
    public void setUp() {
        accountFile = UMShareAPI.sAccountFile;
        GlobalData.sSystemData.setSubscribeData(new ArrayList<SubscribeData>());
    }

    @After
    public void tearDown() {
        UMShareAPI.sAccountFile = accountFile;
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private LoginActivity openLogin() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        settle();
        return login;
    }

    private void sendCode(android.app.Activity a, String phone) {
        // The toast is reset first, so the wait below cannot be met by an earlier success toast.
        ShadowToast.reset();
        type(a, R.id.et_phone_number, phone);
        click(a, R.id.tv_send_code);
        // Waits until the server has recorded a code for this phone and the success toast is
        // showing.
        await(() -> server.lastCode(phone) != null && "发送成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void awaitMain(android.app.Activity a) {
        // peek leaves the intent in place, so nextStarted can take it and check it is
        // MainActivity.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        nextStarted(a, MainActivity.class);
    }

    private JSONArray topics(String token) throws Exception {
        // Returns the data array of the topic list for this token; each entry's isTopic is summed
        // by count().
        return new JSONObject(call("/Api/Attention", "token=" + token)).getJSONArray("data");
    }

    private LoginActivity logIn() {
        // Full UI login: request a code, type the code the server recorded, tick the agreement and
        // press login. Callers wait for the main screen themselves.
        LoginActivity login = openLogin();
        sendCode(login, PHONE);
        type(login, R.id.et_code, server.lastCode(PHONE));
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void phoneLoginOpensMainLoggedIn() {
        awaitMain(logIn());
        assertTrue(GlobalData.sLogin);
        // By the time Main is started, the token is also saved in system data, and the user info
        // and the topic list have been loaded.
        assertEquals(GlobalData.sTokenId, GlobalData.sSystemData.getTokenID());
        assertEquals("用户0077", GlobalData.sUserInfo.getNick());
        assertTrue(GlobalData.sAttentionArrayList.get(0).isSubscribe());
    }

    @Test
    public void phoneAndCodeAreCheckedAndResendWaits() {
        LoginActivity login = openLogin();
        // Seven digits fail the phone format check.
        type(login, R.id.et_phone_number, "1370000");
        click(login, R.id.tv_send_code);
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        TextView resend = login.findViewById(R.id.tv_send_code);
        ArrayList<String> shown = new ArrayList<>();
        // Records each text the resend button shows, tagged + or - for its enabled state, so the
        // countdown can be checked afterwards.
        resend.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence c, int s, int n, int a) { }
            public void onTextChanged(CharSequence c, int s, int b, int n) { }
            public void afterTextChanged(android.text.Editable e) { shown.add(e + (resend.isEnabled() ? "+" : "-")); }
        });
        sendCode(login, PHONE);
        // Advancing 61 seconds runs the whole countdown. The first text is 重发（60） with the button
        // disabled, and at the end the button is enabled again with the resend label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重发（60）-", shown.get(0));
        assertTrue(resend.isEnabled());
        assertEquals(login.getString(R.string.button_resend_validate_code), resend.getText().toString());

        type(login, R.id.et_code, server.lastCode(PHONE));
        // With the agreement box unticked, login is refused with a toast.
        click(login, R.id.btn_login);
        assertEquals("请勾选已阅读", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        // Picks a code that differs from the one the server sent, so the server answers with its
        // wrong-code message and no screen is started.
        type(login, R.id.et_code, "000000".equals(server.lastCode(PHONE)) ? "111111" : "000000");
        click(login, R.id.btn_login);
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(GlobalData.sLogin);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void accountWithoutTopicsSubscribesThoseTickedInTheGuide() throws Exception {
        String token = loginAs(PHONE);
        // Topics 1 to 3 are cancelled on the server and the local login flag is cleared, so the
        // next login goes through the UI.
        call("/Api/CancelSubscribe", "token=" + token + "&topic_id=1,2,3");
        GlobalData.sLogin = false;
        // none ticked: Main opens with no topic instead of asking for the list again forever
        awaitMain(logIn());
        assertEquals(0, count(topics(GlobalData.sTokenId)));

        ArrayList<SubscribeData> ticked = new ArrayList<>();
        for (String id : new String[]{"5", "6"}) {
            SubscribeData d = new SubscribeData();
            d.setId(id);
            d.setCheck(true);
            ticked.add(d);
        }
        // Topics 5 and 6 are ticked in the saved guide list before login. The login is expected to
        // subscribe exactly those two, including the entry at index 4.
        GlobalData.sSystemData.setSubscribeData(ticked);
        awaitMain(logIn());
        JSONArray now = topics(GlobalData.sTokenId);
        assertEquals(2, count(now));
        assertEquals(1, now.getJSONObject(4).getInt("isTopic"));
    }

    /**
     * Sums the isTopic values over all entries of the array.
     */
    private static int count(JSONArray topics) throws Exception {
        int n = 0;
        for (int i = 0; i < topics.length(); i++) {
            n += topics.getJSONObject(i).getInt("isTopic");
        }
        return n;
    }

    /** Every activity started since the last call. */
    private static ArrayList<Intent> drainStarted() {
        ArrayList<Intent> started = new ArrayList<>();
        // Reads from the application's shadow, so intents started by any activity are collected.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(i);
        }
        return started;
    }

    @Test
    public void expiredSessionOpensLoginOnceAndLeavesAGuest() throws Exception {
        String token = loginAs(PHONE);
        // Logging out on the server makes the token stale before Main starts.
        call("/Api/Logout", "token=" + token);
        start(MainActivity.class, null);
        settle();
        ArrayList<Intent> started = drainStarted();
        // Main starts exactly one activity: an intent carrying the session-invalid action in
        // KEY_START_ACTIVITY. By then the login flag, the saved token and the HTTP token have all
        // been cleared.
        assertEquals(1, started.size());
        Intent reopen = started.get(0);
        assertEquals(com.base.httplibrary.service.RespParser.ACTION_SESSION_INVALID,
                reopen.getStringExtra(MainActivity.KEY_START_ACTIVITY));
        assertFalse(GlobalData.sLogin);
        assertEquals("", GlobalData.sSystemData.getTokenID());
        assertNull(com.base.httplibrary.service.HttpApiProvider.getsTokenId());

        // Starting Main with that intent opens the login screen, and only once.
        start(MainActivity.class, reopen);
        settle();
        started = drainStarted();
        assertEquals(1, started.size());
        assertEquals(LoginActivity.class.getName(), started.get(0).getComponent().getClassName());
    }

    @Test
    public void agreementOpensPrivacyPdf() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_rule);
        Intent pdf = nextStarted(login, PdfActivity.class);
        assertEquals(server.getBaseUrl() + "/static/privacy.pdf", pdf.getStringExtra(PdfActivity.KEY_PDF_URL));
        assertEquals("法律说明和隐藏政策", pdf.getStringExtra(PdfActivity.KEY_ACT_PDF_TITLE));
    }

    private void writeAccount(String openid) throws Exception {
        // Writes a properties file with the openid, a screen name and an avatar URL, then points
        // UMShareAPI at it so the WeChat button reads this account.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "wechat.properties");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(("openid=" + openid + "\nscreen_name=湖边人\niconurl=" + server.getBaseUrl() + "/img/123456.png\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        UMShareAPI.sAccountFile = f.getPath();
    }

    @Test
    public void weChatBoundAccountLogsStraightIn() throws Exception {
        // This openid logs straight in as user 60004 and opens Main.
        writeAccount("wx-openid-60004");
        LoginActivity login = openLogin();
        click(login, R.id.iv_wechat);
        awaitMain(login);
        assertEquals("60004", GlobalData.sUserId);
        assertEquals("晨读者", GlobalData.sUserInfo.getNick());
    }

    @Test
    public void weChatUnboundAccountBindsAPhone() throws Exception {
        writeAccount("wx-new-1");
        LoginActivity login = openLogin();
        click(login, R.id.iv_wechat);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        // An openid with no linked user opens the bind screen, with the openid passed along in the
        // intent.
        Intent intent = nextStarted(login, AuthLoginActivity.class);
        assertEquals("wx-new-1", intent.getStringExtra("openid"));
        AuthLoginActivity auth = start(AuthLoginActivity.class, intent);
        settle();
        sendCode(auth, PHONE);
        type(auth, R.id.et_code, server.lastCode(PHONE));
        ((CheckBox) auth.findViewById(R.id.cb_agree)).setChecked(true);
        click(auth, R.id.btn_login);
        awaitMain(auth);
        assertTrue(GlobalData.sLogin);
        // After binding a phone, the user is marked as a WeChat user and the nickname comes from
        // the screen name in the properties file.
        assertEquals("1", GlobalData.sUserInfo.getIs_wxuser());
        assertEquals("湖边人", GlobalData.sUserInfo.getNick());
        // The cancel button finishes the bind screen.
        click(auth, R.id.tv_cancel);
        assertTrue(auth.isFinishing());
    }
}
