/*
 * Drives the app's account screens against the backend reached through AppTestBase's call and
 * server helpers, with each test first logged in as PHONE in setUp. The tests open activities,
 * click views, answer dialogs and hand activity results back by hand through Robolectric shadows.
 * They then check both what the screens show and what the server's API returns afterwards. Helpers
 * walk a view tree for text (views, withText, allText), confirm the latest AlertDialog, call the
 * API with the current token, and write a small PNG that pickImage returns through the album and
 * crop intents. Some tests log in as other numbers and reassign token, so api uses whichever token
 * was set last.
 */
package com.bratarex.lochness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratarex.lochness.activity.AboutActivity;
import com.bratarex.lochness.activity.BingActivity;
import com.bratarex.lochness.activity.CollectActivity;
import com.bratarex.lochness.activity.CollectNewActivity;
import com.bratarex.lochness.activity.CommentActivity;
import com.bratarex.lochness.activity.ContributeActivity;
import com.bratarex.lochness.activity.DetailActivity;
import com.bratarex.lochness.activity.FeedbackActivity;
import com.bratarex.lochness.activity.GenderActivity;
import com.bratarex.lochness.activity.HistoryNewActivity;
import com.bratarex.lochness.activity.LoginActivity;
import com.bratarex.lochness.activity.MainActivity;
import com.bratarex.lochness.activity.MyActivity;
import com.bratarex.lochness.activity.MyMessageActivity;
import com.bratarex.lochness.activity.SelectDateActivity;
import com.bratarex.lochness.activity.SpecialActivity;
import com.bratarex.lochness.activity.UserInfoActivity;
import com.bratarex.lochness.activity.WebViewActivity;
import com.bratarex.lochness.fragment.MyFragment;
import com.bratarex.lochness.view.ListDataView;
import com.bratarex.lochness.view.MessageItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

public class AccountJobsTest extends AppTestBase {
    /**
     * The default account for every test. Assertions on the author name expect a name ending in
     * its last four digits, 0088.
     */
    private static final String PHONE = "13700000088";
    /**
     * The session token from the latest login that a test stored. api adds it to every request,
     * and tests that switch accounts reassign it so later api calls act as that user.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        token = loginAs(PHONE);
        // The storage permission is granted before any screen starts, so code that checks it finds
        // it already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Depth-first pre-order walk: each view is added before its children, so withText and allText
     * see views in layout order. The same list is filled through the recursion and returned.
     */
    private static ArrayList<View> views(View root, ArrayList<View> out) {
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Returns the first TextView, in walk order, whose whole text equals the string. If none
     * matches it throws AssertionError, which fails the test with the missing text in the message.
     */
    private static TextView withText(View root, String text) {
        for (View v : views(root, new ArrayList<>())) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return (TextView) v;
            }
        }
        throw new AssertionError("no text " + text);
    }

    /**
     * Puts '|' after each TextView's text, for example "A|B|". Tests check the result with
     * contains, and the separators keep neighbouring texts apart.
     */
    private static String allText(View root) {
        StringBuilder b = new StringBuilder();
        for (View v : views(root, new ArrayList<>())) {
            if (v instanceof TextView) {
                b.append(((TextView) v).getText()).append('|');
            }
        }
        return b.toString();
    }

    /**
     * The most recent dialog must be an AlertDialog. After its positive button is clicked, the
     * main looper is idled so the click's posted work runs before the caller checks the outcome.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject api(String path, String form) throws Exception {
        // An empty form sends only "token=..." to the server. Otherwise "&" and the extra fields
        // are added, for example "token=abc&articleId=10003". The reply must parse as a JSON
        // object, or JSONObject throws.
        return new JSONObject(call(path, "token=" + token + (form.isEmpty() ? "" : "&" + form)));
    }

    /**
     * Writes an 8x8 single-colour PNG into the app's files directory and returns its file Uri.
     * Reusing a name overwrites the earlier file.
     */
    private static Uri image(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF3292F2);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    /** Picks the image as the album and then the crop screen would answer. */
    private static void pickImage(Activity a, Uri img) {
        // Tapping the album entry of the latest dialog must start an ACTION_PICK intent. It is
        // answered with the image Uri, after which a crop intent must follow, answered with the
        // same Uri. The screen therefore receives the picked file as both the pick result and the
        // crop result.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.label_photo_album)).performClick();
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(img));
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(img));
    }

    @Test
    public void expiredSessionOpensLogin() throws Exception {
        // Logging out through the API voids the token on the server while the app still holds it,
        // so the message screen's first request meets an expired session.
        call("/Api/Logout", "token=" + token);
        start(MyMessageActivity.class, new Intent());
        // The app reacts by starting MainActivity. The test then starts MainActivity with that
        // same intent, and LoginActivity must be among the activities it starts.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Clearing the queue before the restart leaves only the activities that MainActivity
        // starts for the loop below.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        start(MainActivity.class, main);
        ArrayList<String> started = new ArrayList<>();
        // Drains every queued started intent until getNextStartedActivity returns null.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(LoginActivity.class.getName()));
    }

    @Test
    public void myTabOpensThePersonalScreensAndGoesBack() {
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.ll_my);
        // MyFragment is looked up by its class name as the fragment tag.
        MyFragment my = (MyFragment) main.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName());
        View root = my.getView();
        assertEquals("用户0088", ((TextView) root.findViewById(R.id.tv_author_name)).getText().toString());
        // The queue is cleared first, so each row click, rows[i], must start exactly its paired
        // screen, screens[i].
        shadowOf(main).clearNextStartedActivities();
        int[] rows = {R.id.tv_setting, R.id.tv_collect, R.id.tv_message, R.id.tv_contribute, R.id.tv_feedback};
        Class<?>[] screens = {MyActivity.class, CollectActivity.class, MyMessageActivity.class, ContributeActivity.class, FeedbackActivity.class};
        for (int i = 0; i < rows.length; i++) {
            root.findViewById(rows[i]).performClick();
            nextStarted(main, screens[i]);
        }
        // After the back click and an idle looper, the fragment must report itself hidden.
        root.findViewById(R.id.tv_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(my.isHidden());
    }

    @Test
    public void settingsClearCacheAboutBindAndLogout() throws Exception {
        // The 2048 bytes written here must show as "2.00KB" in the clean-data row, that is 2048 /
        // 1024 with two decimals.
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "a.0"))) {
            out.write(new byte[2048]);
        }
        MyActivity my = start(MyActivity.class, new Intent());
        View root = my.getWindow().getDecorView();
        assertEquals("用户0088", ((TextView) my.findViewById(R.id.tv_author_name)).getText().toString());
        String label = my.getString(R.string.label_clean_data);
        assertTrue(allText(root), allText(root).contains(label + "（2.00KB）"));
        click(my, R.id.stv_clean_data);
        confirm();
        // The real 500 ms sleep gives background work time to run, and 1.6 s of looper time runs
        // the posted updates. Afterwards only the label with its opening bracket is checked, not a
        // particular new size.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(allText(root), allText(root).contains(label + "（"));

        click(my, R.id.stv_about);
        // The About screen is started from the intent MyActivity issued. Once its text has loaded,
        // it must match the aboutInfo and customerInfo fields of the API's reply.
        AboutActivity about = start(AboutActivity.class, nextStarted(my, AboutActivity.class));
        await(() -> ((TextView) about.findViewById(R.id.tv_about)).getText().length() > 0);
        JSONObject info = api("/Api/About", "").getJSONObject("data");
        assertEquals(info.getString("aboutInfo"), ((TextView) about.findViewById(R.id.tv_about)).getText().toString());
        assertEquals(info.getString("customerInfo"), ((TextView) about.findViewById(R.id.tv_customer)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.tv_agreement)).getText().toString().startsWith("使用本应用即表示你同意"));

        click(my, R.id.stv_bind);
        BingActivity bind = start(BingActivity.class, nextStarted(my, BingActivity.class));
        // The PHONE account's bind screen shows it as unbound. After logging in as another number,
        // a fresh bind screen shows it as bound. This loginAs does not update token, so the logout
        // below acts on the session now held in GlobalData.
        assertTrue(allText(bind.getWindow().getDecorView()).contains("未绑定"));
        loginAs("13800000001");
        bind = start(BingActivity.class, new Intent());
        assertTrue(allText(bind.getWindow().getDecorView()).contains("已绑定"));

        // The session id is kept before logout. Afterwards the server must answer a request made
        // with it with code 403, and the app must have cleared both its login flag and its stored
        // token.
        String old = GlobalData.sTokenId;
        click(my, R.id.stv_logout);
        confirm();
        await(() -> shadowOf(my).peekNextStartedActivity() != null);
        nextStarted(my, LoginActivity.class);
        assertFalse(GlobalData.sLogin);
        assertEquals("", GlobalData.sSystemData.getTokenID());
        assertEquals("403", new JSONObject(call("/Api/MessageList", "token=" + old)).getString("code"));
    }

    @Test
    public void profileEditsAreSavedThroughTheServer() throws Exception {
        UserInfoActivity info = start(UserInfoActivity.class, new Intent());
        settle();
        click(info, R.id.stv_name);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText nick = sheet.findViewById(R.id.dialog_comment_et);
        // A nickname of only spaces is refused with a toast, and the same sheet is then used for a
        // real nickname.
        nick.setText("  ");
        sheet.findViewById(R.id.dialog_comment_bt).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        nick.setText("湖畔读者");
        sheet.findViewById(R.id.dialog_comment_bt).performClick();

        click(info, R.id.stv_job);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The picker's prompt text is drawn in the gray colour resource.
        assertEquals(ContextCompat.getColor(info, R.color.gray), withText(picker, "请选择职业").getCurrentTextColor());
        // The job picker holds at least three ListViews, found in walk order. Clicking position 1
        // of the third picks the job value asserted after saving.
        ListView[] lists = views(picker, new ArrayList<>()).stream().filter(v -> v instanceof ListView).toArray(ListView[]::new);
        lists[2].performItemClick(null, 1, 1);
        withText(picker, "确定").performClick();

        click(info, R.id.stv_address);
        View address = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView[] al = views(address, new ArrayList<>()).stream().filter(v -> v instanceof ListView).toArray(ListView[]::new);
        // The expected address joins the first entry of each of the three lists with '-', the
        // format the saved address must equal.
        String place = al[0].getAdapter().getItem(0) + "-" + al[1].getAdapter().getItem(0) + "-" + al[2].getAdapter().getItem(0);
        withText(address, "确定").performClick();

        click(info, R.id.stv_sex);
        // Gender and birthday each open their own activity. Each one is started from the captured
        // intent and clicked, and its result code and intent are handed back to UserInfoActivity
        // through receiveResult, as the framework would deliver them.
        Intent sex = nextStarted(info, GenderActivity.class);
        GenderActivity gender = start(GenderActivity.class, sex);
        click(gender, R.id.gender_man);
        shadowOf(info).receiveResult(sex, shadowOf(gender).getResultCode(), shadowOf(gender).getResultIntent());

        click(info, R.id.stv_birthday);
        Intent date = nextStarted(info, SelectDateActivity.class);
        SelectDateActivity picker2 = start(SelectDateActivity.class, date);
        click(picker2, R.id.button_ok);
        shadowOf(info).receiveResult(date, shadowOf(picker2).getResultCode(), shadowOf(picker2).getResultIntent());
        // The birthday row's text is captured after the result arrives, so it can be checked to
        // contain the date that is finally saved.
        String birthday = allText(info.findViewById(R.id.stv_birthday));

        // The save button is the library toolbar's right title, so its id comes from the library's
        // R class.
        click(info, com.base.myandroidlibrary.R.id.tv_right_title);
        await(() -> "保存信息成功".equals(ShadowToast.getTextOfLatestToast()));
        // The edits are checked in three places: the success toast, the global user info, and the
        // server's own UserInfo reply. Sex "1" follows from the gender_man choice.
        JSONObject saved = api("/Api/UserInfo", "").getJSONObject("data");
        assertEquals("湖畔读者", GlobalData.sUserInfo.getNick());
        assertEquals("Android工程师", GlobalData.sUserInfo.getJob());
        assertEquals("1", GlobalData.sUserInfo.getSex());
        assertEquals(place, GlobalData.sUserInfo.getAddress());
        assertTrue(birthday, birthday.contains(GlobalData.sUserInfo.getBirthday()));
        assertTrue(saved.toString(), saved.toString().contains("湖畔读者"));

        // Resetting toasts makes the await below wait for a new success toast instead of matching
        // the one from the previous save.
        ShadowToast.reset();
        click(info, R.id.ll_user_photo);
        pickImage(info, image("avatar.png"));
        await(() -> "保存信息成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the photo is picked, the saved photo URL must point under the server's /uploads/
        // path.
        assertTrue(GlobalData.sUserInfo.getPhotoUrl(), GlobalData.sUserInfo.getPhotoUrl().startsWith(server.getBaseUrl() + "/uploads/"));
    }

    @Test
    public void feedbackIsSentWithAPicture() throws Exception {
        FeedbackActivity feedback = start(FeedbackActivity.class, new Intent());
        click(feedback, R.id.btn_submit);
        // Submitting with no text is refused with a toast.
        assertEquals("请输入反馈意见！", ShadowToast.getTextOfLatestToast());
        click(feedback, R.id.iv_add_image);
        pickImage(feedback, image("shot.png"));
        // The picked image appears in iv_image only after it has been processed, so the test waits
        // for it to become visible.
        await(() -> feedback.findViewById(R.id.iv_image).getVisibility() == View.VISIBLE);
        ((EditText) feedback.findViewById(R.id.et_content)).setText("夜间模式字太小");
        click(feedback, R.id.btn_submit);
        // The screen finishes once the submission succeeds, so waiting on isFinishing waits for
        // the server's answer.
        await(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds each adapter row with getView and a null convertView, so the row is bound from the
     * adapter's current data. Returns the MessageItem whose message title matches, or null when no
     * row has that title.
     */
    private MessageItem row(PullToRefreshListView list, String title) {
        ListView lv = list.getRefreshableView();
        ListAdapter adapter = lv.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, lv);
            if (v instanceof MessageItem && title.equals(((MessageItem) v).getMessageData().getTitle())) {
                return (MessageItem) v;
            }
        }
        return null;
    }

    @Test
    public void messagesOpenTheirTargetMarkReadAndDelete() throws Exception {
        String uid = GlobalData.sUserId;
        // Two pushes go to the PHONE account: bannerTypes 2 carries a news id, and 3 carries a
        // page URL. Then another user comments on article 10016, the test switches accounts, and a
        // bannerTypes 1 push for article 10001 is sent to uid 60004. The list opened next must
        // show that push.
        call("/admin/push", "uid=" + uid + "&content=专题推送&bannerTypes=2&news_id=20001");
        call("/admin/push", "uid=" + uid + "&content=链接推送&bannerTypes=3&pic_url=" + server.getBaseUrl() + "/hweb/word.html?articleId=10003");
        String other = loginAs("13900000002");
        call("/Api/CreateComment", "token=" + other + "&articleId=10016&commentsContent=写得好");
        token = loginAs("13800000001");
        call("/admin/push", "uid=60004&content=文章推送&bannerTypes=1&news_id=10001");
        MyMessageActivity messages = start(MyMessageActivity.class, new Intent());
        PullToRefreshListView list = messages.findViewById(R.id.lv_data);
        await(() -> list.getRefreshableView().getAdapter() != null && row(list, "文章推送") != null);
        // Each case gives a row title, the screen it must open, the extra key, and the expected
        // article id. After the click, the test waits until a rebuilt row for that title reports
        // isRead 1.
        Object[][] cases = {{"文章推送", DetailActivity.class, DetailActivity.KEY_ARTICLE_ID, "10001"},
                {"苏湖 评论了你的文章《我的第一台开发板》", CommentActivity.class, CommentActivity.KEY_ARTICLE_ID, "10016"}};
        for (Object[] c : cases) {
            MessageItem item = row(list, (String) c[0]);
            assertNotNull((String) c[0], item);
            list.getRefreshableView().getOnItemClickListener().onItemClick(list.getRefreshableView(), item, 0, 0);
            assertEquals(c[3], nextStarted(messages, (Class<?>) c[1]).getStringExtra((String) c[2]));
            await(() -> row(list, (String) c[0]).getMessageData().getIsRead() == 1);
        }
        // The check runs on the raw JSON text, so "messageCid":"1" must come directly after the
        // message content.
        assertTrue(api("/Api/MessageList", "").toString().contains("\"messageContent\":\"文章推送\",\"messageCid\":\"1\""));

        MessageItem item = row(list, "文章推送");
        // A long click asks for confirmation. Once confirmed, the message must vanish both from
        // the list and from the server's reply.
        list.getRefreshableView().getOnItemLongClickListener().onItemLongClick(list.getRefreshableView(), item, 0, 0);
        confirm();
        await(() -> row(list, "文章推送") == null);
        assertFalse(api("/Api/MessageList", "").toString().contains("文章推送"));

        // Back on the PHONE account, with token reassigned so api calls match, the topic push must
        // open SpecialActivity with project id 20001, and the link push must open WebViewActivity
        // with a URL ending in articleId=10003.
        token = loginAs(PHONE);
        messages = start(MyMessageActivity.class, new Intent());
        PullToRefreshListView mine = messages.findViewById(R.id.lv_data);
        await(() -> mine.getRefreshableView().getAdapter() != null && row(mine, "链接推送") != null);
        MyMessageActivity m = messages;
        mine.getRefreshableView().getOnItemClickListener().onItemClick(mine.getRefreshableView(), row(mine, "专题推送"), 0, 0);
        assertEquals("20001", nextStarted(m, SpecialActivity.class).getStringExtra(SpecialActivity.KEY_ARTICLE_PROJECT_ID));
        mine.getRefreshableView().getOnItemClickListener().onItemClick(mine.getRefreshableView(), row(mine, "链接推送"), 0, 0);
        assertTrue(nextStarted(m, WebViewActivity.class).getStringExtra(WebViewActivity.KEY_URL).endsWith("articleId=10003"));
    }

    /**
     * Counts data rows only. The adapter count includes header and footer views, so both are
     * subtracted: 3 - 1 header - 1 footer gives 1.
     */
    private static int rows(ListDataView v) {
        ListView lv = v.getListView().getRefreshableView();
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /**
     * The first data row sits at position getHeaderViewsCount(), right after any headers.
     */
    private static View firstRow(ListDataView view) {
        ListView lv = view.getListView().getRefreshableView();
        return lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
    }

    @Test
    public void favouritesAndHistoryOpenArticles() throws Exception {
        CollectActivity empty = start(CollectActivity.class, new Intent());
        settle();
        // the empty favourites are fetched again on their tab; history is picked before they answer
        withText(empty.findViewById(R.id.hsmb_topmenubar), "收藏").performClick();
        withText(empty.findViewById(R.id.hsmb_topmenubar), "历史").performClick();
        settle();
        // Once history is the chosen tab, the favourites view must be GONE, whatever its own late
        // request returns.
        assertEquals(View.GONE, empty.findViewById(R.id.ldv_collect).getVisibility());

        // Collecting 10003 and opening the detail of 10006 through the API leave one favourite and
        // one history entry for the screens below.
        api("/Api/CreateCollect", "articleId=10003");
        api("/Api/NewsDetail", "articleId=10006");
        CollectActivity collect = start(CollectActivity.class, new Intent());
        ListDataView favourites = collect.findViewById(R.id.ldv_collect);
        ListDataView history = collect.findViewById(R.id.ldv_history);
        await(() -> favourites.getAdapter() != null);
        firstRow(favourites).findViewById(R.id.rl_item).performClick();
        assertEquals("10003", nextStarted(collect, DetailActivity.class).getStringExtra(DetailActivity.KEY_ARTICLE_ID));
        // The history view stays GONE, and its list stays unloaded, until its tab is picked.
        assertEquals(View.GONE, history.getVisibility());
        withText(collect.findViewById(R.id.hsmb_topmenubar), "历史").performClick();
        await(() -> history.getAdapter() != null);
        assertEquals(View.VISIBLE, history.getVisibility());
        firstRow(history).findViewById(R.id.rl_item).performClick();
        assertEquals("10006", nextStarted(collect, DetailActivity.class).getStringExtra(DetailActivity.KEY_ARTICLE_ID));

        CollectNewActivity favouritesOnly = start(CollectNewActivity.class, new Intent());
        ListDataView list = favouritesOnly.findViewById(R.id.ldv_collect);
        await(() -> list.getAdapter() != null);
        // The single-list screens must each show exactly that one favourite and that one history
        // row.
        assertEquals(1, rows(list));
        HistoryNewActivity historyOnly = start(HistoryNewActivity.class, new Intent());
        ListDataView read = historyOnly.findViewById(R.id.ldv_history);
        await(() -> read.getAdapter() != null);
        assertEquals(1, rows(read));
    }
}
