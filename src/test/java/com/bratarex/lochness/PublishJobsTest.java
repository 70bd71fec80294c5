/*
 * Robolectric tests drive the article publishing flow: the editor page in a web view, the publish
 * step screen with its cover, channel and switches, and the draft, in-review, published and
 * contribute lists. Each test checks what the user would see (toasts, visible views, started
 * intents, result codes) and then queries the test server's article APIs to confirm the stored
 * data. saveInEditor stands in for the editor page. It saves over HTTP and then calls the web
 * view's "android" JavaScript interface with the new id, which is what makes the hosting screen
 * open the publish step. The token from the login before each test goes into every request and
 * into every expected editor URL.
 */
package com.bratarex.lochness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratarex.lochness.activity.AuditListActivity;
import com.bratarex.lochness.activity.ContributeActivity;
import com.bratarex.lochness.activity.DraftListActivity;
import com.bratarex.lochness.activity.MainActivity;
import com.bratarex.lochness.activity.Publish2Activity;
import com.bratarex.lochness.activity.Publish3Activity;
import com.bratarex.lochness.activity.ReleaseListActivity;
import com.bratarex.lochness.activity.SelectResultActivity;
import com.bratarex.lochness.fragment.PublishFragment;
import com.bratarex.lochness.view.ListDataView1;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PublishJobsTest extends AppTestBase {
    /**
     * Set before each test by the login, then reused for server calls and for checking the editor
     * page URL.
     */
    private String token;

    @Before
    public void login() throws Exception {
        // The returned token belongs to this phone number's account, and every later articles and
        // editorData query reads that account's articles.
        token = loginAs("13800000001");
    }

    @Test
    public void publishTabOpensThePublishStepForTheSavedPageAndThenTheLists() throws Exception {
        // The main screen's contribute tab loads the editor page with the token and no editorId,
        // so the editor starts a new article.
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.ll_contribute);
        WebView web = main.findViewById(R.id.web_view);
        assertEquals(server.getBaseUrl() + "/editor/index.html?token=" + token, shadowOf(web).getLastLoadedUrl());
        // The save hands back a fresh editor id. The publish step must receive it with no article
        // id, which marks the article as new.
        String editorId = saveInEditor(web, null, "新写的文章");
        Intent step = nextStarted(main, Publish3Activity.class);
        assertEquals(editorId, step.getStringExtra(Publish3Activity.KEY_EDITOR_ID));
        assertNull(step.getStringExtra(Publish3Activity.KEY_ARTICLE_ID));

        Publish3Activity publish = start(Publish3Activity.class, step);
        pickCover(publish);
        pickChannel(publish, "科技");
        click(publish, R.id.tv_save);
        // A successful save finishes the screen, so waiting on isFinishing also waits for the
        // server reply.
        await(publish::isFinishing);
        assertEquals("保存草稿成功", ShadowToast.getTextOfLatestToast());
        // Status "0" is the list where the just-saved draft appears, first in the list.
        JSONObject draft = articles("0").getJSONObject(0);
        assertEquals("新写的文章", draft.getString("articleTitle"));

        // Passing the publish step's save result back to the main screen must open the draft list
        // and hide the publish fragment.
        shadowOf(main).receiveResult(step, shadowOf(publish).getResultCode(), null);
        settle();
        nextStarted(main, DraftListActivity.class);
        assertTrue(fragment(main).isHidden());
        click(main, R.id.ll_contribute);
        saveInEditor(web, null, "另一篇");
        step = nextStarted(main, Publish3Activity.class);
        // 20 is the result code the publish step sets after a real publish, as the next test
        // asserts. Main answers it with the in-review list instead of the draft list.
        shadowOf(main).receiveResult(step, 20, null);
        settle();
        nextStarted(main, AuditListActivity.class);
        assertTrue(fragment(main).isHidden());
    }

    @Test
    public void publishStepRefusesWithoutCoverOrChannelThenPublishesWithTheSwitches() throws Exception {
        // With a null web view, saveInEditor only saves on the server, so the screen is given the
        // editor id by hand.
        Publish3Activity publish = start(Publish3Activity.class,
                new Intent().putExtra(Publish3Activity.KEY_EDITOR_ID, saveInEditor(null, null, "发布测试")));
        ListView channels = publish.findViewById(R.id.lv_data);
        // Channel rows arrive asynchronously. Five channels are listed, and "深度专题" is not offered
        // as a target.
        await(() -> channels.getChildCount() > 0);
        assertEquals(5, channels.getCount());
        assertFalse(texts(channels).contains("深度专题"));
        // The right title button publishes. The checks run in order, cover first and then channel,
        // each stopping with its own toast.
        click(publish, R.id.tv_right_title);
        assertEquals("请上传封面图片", ShadowToast.getTextOfLatestToast());
        pickCover(publish);
        click(publish, R.id.tv_right_title);
        assertEquals("请选择投放频道", ShadowToast.getTextOfLatestToast());
        // Picking a second channel replaces the first, so exactly one title remains checked.
        pickChannel(publish, "财经");
        pickChannel(publish, "科技");
        assertEquals("科技", checkedChannels(channels));
        // Toggling reprint and anonymity, and leaving comments alone, must store the flags as
        // share 1, author 1, comments 0.
        click(publish, R.id.sw_reprint);
        click(publish, R.id.sw_anonymity);
        click(publish, R.id.tv_right_title);
        await(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(20, shadowOf(publish).getResultCode());
        // The published article is read back from the status "1" list and then fetched in full by
        // its articleId.
        JSONObject article = editorData(articles("1").getJSONObject(0).getString("articleId"));
        assertEquals("发布测试", article.getString("articleTitle"));
        // The "科技" channel is stored as topic id "2".
        assertEquals("2", article.getString("topic_id"));
        // The cover picked through the crop flow was uploaded, so its stored path lies under
        // /uploads/.
        assertTrue(article.getString("articleImg").contains("/uploads/"));
        assertEquals("1/1/0", article.getString("sharePermissions") + "/" + article.getString("authorPermissions")
                + "/" + article.getString("commentsPermissions"));
    }

    @Test
    public void publishStepLoadsADraftAndUpdatesIt() throws Exception {
        // Article 10017 is a draft already on the server. Its editorId links the publish step to
        // the same editor record.
        JSONObject draft = editorData("10017");
        Publish3Activity publish = start(Publish3Activity.class, new Intent()
                .putExtra(Publish3Activity.KEY_ARTICLE_ID, "10017")
                .putExtra(Publish3Activity.KEY_EDITOR_ID, draft.getString("editorId")));
        // An existing draft shows its stored cover, hides the add-image button, and pre-checks its
        // channel "文化".
        await(() -> publish.findViewById(R.id.iv_cover).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, publish.findViewById(R.id.iv_add_image).getVisibility());
        assertEquals("文化", checkedChannels(publish.findViewById(R.id.lv_data)));
        // The comment switch starts from the stored value, so one tap must invert
        // commentsPermissions. Saving an existing draft updates it, returns RESULT_OK and keeps
        // auditStatus "0".
        click(publish, R.id.sw_comment);
        click(publish, R.id.tv_save);
        await(publish::isFinishing);
        assertEquals("更新草稿成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        JSONObject updated = editorData("10017");
        assertEquals(flip(draft.getString("commentsPermissions")), updated.getString("commentsPermissions"));
        assertEquals("0", updated.getString("auditStatus"));
    }

    @Test
    public void draftRowEditOpensTheEditorThenThePublishStepAndTheListFollows() throws Exception {
        // The draft list holds just the seeded draft. Its row text carries a "草稿：" prefix.
        DraftListActivity list = start(DraftListActivity.class, new Intent());
        ListDataView1 drafts = list.findViewById(R.id.ldv_draft);
        await(() -> drafts.getListView().getChildCount() == 1);
        assertTrue(texts(drafts).contains("草稿：湖边散步记"));
        // Edit is hidden behind a row swipe. It opens the editor screen with both the article id
        // and the server's editor id.
        swipeAndTap(drafts.getListView(), "编辑");
        Intent edit = nextStarted(list, Publish2Activity.class);
        assertEquals("10017", edit.getStringExtra(Publish2Activity.KEY_ARTICLE_ID));
        String editorId = edit.getStringExtra(Publish2Activity.KEY_EDITOR_ID);
        assertEquals(editorData("10017").getString("editorId"), editorId);

        Publish2Activity editor = start(Publish2Activity.class, edit);
        WebView web = editor.findViewById(R.id.web_view);
        // For an existing article the editor URL gains "&editorId=" after the token.
        assertEquals(server.getBaseUrl() + "/editor/index.html?token=" + token + "&editorId=" + editorId,
                shadowOf(web).getLastLoadedUrl());
        // Passing the editorId makes the save update the existing editor record rather than create
        // a new one.
        saveInEditor(web, editorId, "湖边散步记（完稿）");
        Intent step = nextStarted(editor, Publish3Activity.class);
        assertEquals("10017", step.getStringExtra(Publish3Activity.KEY_ARTICLE_ID));
        Publish3Activity publish = start(Publish3Activity.class, step);
        await(() -> publish.findViewById(R.id.iv_cover).getVisibility() == View.VISIBLE);
        // No cover or channel is picked here. The draft's stored ones satisfy the publish checks.
        click(publish, R.id.tv_right_title);
        await(publish::isFinishing);

        // Results flow back up the chain. The publish result finishes the editor, and the editor's
        // result makes the list reload. The list ends empty, shown by the tip, because the article
        // now has auditStatus "1".
        shadowOf(editor).receiveResult(step, shadowOf(publish).getResultCode(), null);
        assertTrue(editor.isFinishing());
        shadowOf(list).receiveResult(edit, shadowOf(editor).getResultCode(), null);
        await(() -> drafts.findViewById(R.id.tv_tip).getVisibility() == View.VISIBLE);
        assertEquals("湖边散步记（完稿）", editorData("10017").getString("articleTitle"));
        assertEquals("1", editorData("10017").getString("auditStatus"));
    }

    @Test
    public void draftRowDeleteAsksThenTheServerDeletesAndTheRowGoes() throws Exception {
        DraftListActivity list = start(DraftListActivity.class, new Intent());
        ListDataView1 drafts = list.findViewById(R.id.ldv_draft);
        await(() -> drafts.getListView().getChildCount() == 1);
        swipeAndTap(drafts.getListView(), "删除");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> drafts.findViewById(R.id.tv_tip).getVisibility() == View.VISIBLE);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // No drafts remain on the server.
        assertEquals(0, articles("0").length());
    }

    @Test
    public void reviewListsShowInReviewAndPublishedArticles() throws Exception {
        AuditListActivity audit = start(AuditListActivity.class, new Intent());
        ListDataView1 inReview = audit.findViewById(R.id.ldv_audit);
        await(() -> inReview.getListView().getChildCount() == 1);
        assertTrue(texts(inReview).contains("审核中：小区旁的新公园"));
        // Rows under review refuse editing with a toast and start nothing.
        swipeAndTap(inReview.getListView(), "编辑");
        assertEquals("文章正在审核中，不能编辑！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(audit).getNextStartedActivity());

        ReleaseListActivity release = start(ReleaseListActivity.class, new Intent());
        ListDataView1 published = release.findViewById(R.id.ldv_release);
        await(() -> published.getListView().getChildCount() == 1);
        assertTrue(texts(published).contains("我的第一台开发板"));
    }

    @Test
    public void contributeShowsFourTabsWithEditOnlyOnDraftsAndStartsANewArticle() throws Exception {
        ContributeActivity contribute = start(ContributeActivity.class, new Intent());
        ListDataView1 drafts = contribute.findViewById(R.id.ldv_draft);
        await(() -> drafts.getListView().getChildCount() == 1);
        assertTrue(texts(drafts).contains("草稿：湖边散步记"));
        assertTrue(texts(drafts.getListView().getChildAt(0)).contains("编辑"));
        // Each tab's title is paired with the row text it must show. The ids array below lines up
        // with it by index.
        String[][] tabs = {{"审核中", "审核中：小区旁的新公园"}, {"已发布", "我的第一台开发板"},
                {"未通过", "未通过原因:标题与内容不符，请修改后重新提交"}};
        int[] ids = {R.id.ldv_audit, R.id.ldv_release, R.id.ldv_not_pass};
        for (int i = 0; i < tabs.length; i++) {
            // Advances the paused main looper by one second before each tab tap.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            find(contribute.findViewById(R.id.hsmb_topmenubar), tabs[i][0]).performClick();
            ListDataView1 tab = contribute.findViewById(ids[i]);
            await(() -> tab.getListView().getChildCount() == 1);
            // Switching away from the draft tab hides the draft list.
            assertEquals(View.GONE, drafts.getVisibility());
            assertTrue(texts(tab).contains(tabs[i][1]));
            // Only the draft tab's rows carry an edit button.
            assertFalse(texts(tab.getListView().getChildAt(0)).contains("编辑"));
        }
        click(contribute, R.id.tv_right_title);
        // Writing a new article opens the editor with no article id.
        Intent write = nextStarted(contribute, Publish2Activity.class);
        assertNull(write.getStringExtra(Publish2Activity.KEY_ARTICLE_ID));
        // The adapter is captured so the wait below can see the draft list being rebuilt.
        // RESULT_OK from the editor triggers that reload even while another tab is shown.
        Object shown = drafts.getAdapter();
        shadowOf(contribute).receiveResult(write, Activity.RESULT_OK, null);
        await(() -> drafts.getAdapter() != shown);
        assertEquals(View.GONE, drafts.getVisibility());
    }

    @Test
    public void editorScreensAnswerTheFileInputOnCancelDenialAndCamera() throws Exception {
        Publish2Activity editor = start(Publish2Activity.class, new Intent());
        // Both screens that host the editor page must answer the page's file input the same way.
        chooseFiles(editor, editor.findViewById(R.id.web_view));
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.ll_contribute);
        chooseFiles(main, main.findViewById(R.id.web_view));
    }

    @Test
    public void editorAndPublishStepKeepTheirIdsWhenRecreated() throws Exception {
        // Both screens get the seeded draft's ids, so recreating them must carry the ids across.
        String editorId = editorData("10017").getString("editorId");
        Intent edit = new Intent().putExtra(Publish2Activity.KEY_ARTICLE_ID, "10017")
                .putExtra(Publish2Activity.KEY_EDITOR_ID, editorId);
        // setup followed by recreate rebuilds the activity the way a rotation does. The reloaded
        // page must still name the same editorId.
        Publish2Activity editor = Robolectric.buildActivity(Publish2Activity.class, edit).setup().recreate().get();
        assertTrue(shadowOf((WebView) editor.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("&editorId=" + editorId));
        saveInEditor(editor.findViewById(R.id.web_view), editorId, "湖边散步记");
        Intent step = nextStarted(editor, Publish3Activity.class);
        assertEquals("10017", step.getStringExtra(Publish3Activity.KEY_ARTICLE_ID));

        // The server's private store field is opened by reflection so its monitor can be held.
        java.lang.reflect.Field store = server.getClass().getDeclaredField("store");
        store.setAccessible(true);
        Publish3Activity publish;
        synchronized (store.get(server)) { // the first screen's replies come after it is turned and destroyed
            // The lock is held through setup and recreate and released only afterwards. Replies
            // for both instances are then answered, and the new instance must still load the
            // draft.
            publish = Robolectric.buildActivity(Publish3Activity.class, step).setup().recreate().get();
        }
        await(() -> publish.findViewById(R.id.iv_cover).getVisibility() == View.VISIBLE);
        click(publish, R.id.tv_save);
        await(publish::isFinishing);
        assertEquals("更新草稿成功", ShadowToast.getTextOfLatestToast());
        // The save updated the draft instead of adding one, so exactly one draft exists.
        assertEquals(1, articles("0").length());
    }

    @Test
    public void publishStepIgnoresACropWhoseFileCannotBeRead() {
        // Started with no ids, as when writing a new article.
        Publish3Activity publish = start(Publish3Activity.class, new Intent());
        click(publish, R.id.iv_add_image);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        Intent pick = shadowOf(publish).getNextStartedActivity();
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(publish).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A crop result with no data URI gives no readable file, so the cover must stay hidden.
        shadowOf(publish).receiveResult(crop, Activity.RESULT_OK, new Intent());
        settle();
        assertEquals(View.GONE, publish.findViewById(R.id.iv_cover).getVisibility());
    }

    @Test
    public void selectResultShowsItsLayout() {
        // With no extras the screen still inflates its layout, including the toolbar.
        SelectResultActivity activity = start(SelectResultActivity.class, new Intent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
    }

    private String saveInEditor(WebView web, String editorId, String title) throws Exception {
        // The title goes into the body unencoded with fixed content. editorId is appended only
        // when updating, and the reply's data.editorId is the id returned.
        String id = new JSONObject(call("/editor/save", "token=" + token + "&title=" + title + "&content=正文"
                + (editorId == null ? "" : "&editorId=" + editorId))).getJSONObject("data").getString("editorId");
        if (web != null) {
            // Plays the page's part. The "android" interface's showToast is called by reflection
            // with the id, and settle lets the hosting screen react.
            Object android = shadowOf(web).getJavascriptInterface("android");
            android.getClass().getMethod("showToast", String.class).invoke(android, id);
            settle();
        }
        return id;
    }

    /**
     * Opens the page's file input on the editor screen: Back on the sheet, a refused camera, then a photo taken twice,
     * the second time after the storage permission was withdrawn; each answers the page once.
     */
    private static void chooseFiles(Activity activity, WebView web) {
        // Collects every value the screen passes back to the page's file callback, one entry per
        // answer.
        List<Object> answers = new ArrayList<>();
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Storage is mounted and the camera refused before the first chooser opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.denyPermissions(Manifest.permission.CAMERA);
        chrome.onShowFileChooser(web, answers::add, null);
        // Cancelling the sheet must still answer the page exactly once, so the page is never left
        // waiting.
        ShadowDialog.getLatestDialog().cancel();
        settle();
        assertEquals(1, answers.size());
        // Each pass answers once, filling answers[1..3]. i=0 refuses the camera, i=1 takes a
        // photo, and i=2 takes another after read storage was denied.
        for (int i = 0; i < 3; i++) {
            chrome.onShowFileChooser(web, answers::add, null);
            if (i == 2) {
                app.denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
            Intent asked = shadowOf(activity).getNextStartedActivity();
            // The permission request shows up as a started activity with the platform's
            // request-permissions action. Nothing else may start before it is answered.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
            assertNull(shadowOf(activity).getNextStartedActivity());
            if (i > 0) {
                // Permissions are granted before the granted result is delivered, so the screen's
                // own permission check agrees with the result.
                app.grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            // The reply echoes the requested names with a single grant or deny code.
            shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
                            asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                            new int[]{i > 0 ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
            if (i > 0) {
                // After a grant the camera opens. The page must get back the same Uri the screen
                // put in EXTRA_OUTPUT.
                Intent camera = shadowOf(activity).getNextStartedActivity();
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
                shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
                Uri[] photo = (Uri[]) answers.get(i + 1);
                assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), photo[0]);
                // On the third pass the photo Uri must differ from the second pass's, held at
                // answers[2].
                assertFalse(i == 2 && photo[0].equals(((Uri[]) answers.get(2))[0]));
            }
            assertEquals(i + 2, answers.size());
        }
    }

    /**
     * Goes through add image, "从相册选择", gallery pick and then crop. The crop returns a real temp
     * file.
     */
    private void pickCover(Activity activity) throws Exception {
        click(activity, R.id.iv_add_image);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A tiny temp file holding only a PNG header is enough for the crop result to name a
        // readable file.
        File png = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        // Write storage is granted before the crop result is handled.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        await(() -> activity.findViewById(R.id.iv_cover).getVisibility() == View.VISIBLE);
    }

    /**
     * Only attached rows are searched, so the channel must be on screen. Position and id are both
     * the row index. A missing title fails with an AssertionError.
     */
    private static void pickChannel(Activity activity, String title) {
        ListView channels = activity.findViewById(R.id.lv_data);
        await(() -> channels.getChildCount() > 0);
        for (int i = 0; i < channels.getChildCount(); i++) {
            if (texts(channels.getChildAt(i)).contains(title)) {
                channels.performItemClick(channels.getChildAt(i), i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no channel " + title);
    }

    /**
     * Titles of rows with a visible check mark are joined with no separator. "科技" therefore means
     * exactly that one channel is checked.
     */
    private static String checkedChannels(ListView channels) {
        StringBuilder checked = new StringBuilder();
        for (int i = 0; i < channels.getChildCount(); i++) {
            View row = channels.getChildAt(i);
            if (row.findViewById(R.id.tv_check).getVisibility() == View.VISIBLE) {
                checked.append(((TextView) row.findViewById(R.id.tv_title)).getText());
            }
        }
        return checked.toString();
    }

    /** Swipes the first row from right to left and taps the menu button it shows. */
    private static void swipeAndTap(ListView list, String button) {
        View row = list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 200, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, x - 500, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, x - 500, y, 0));
        View tap = find(row, button);
        assertEquals(0f, ((View) tap.getParent()).getTranslationX(), 0.5f);
        tap.performClick();
        settle();
    }

    /**
     * Returns the token owner's articleList for one audit status from the test server.
     */
    private JSONArray articles(String auditStatus) throws Exception {
        return new JSONObject(call("/Api/UserArticle", "token=" + token + "&auditStatus=" + auditStatus))
                .getJSONObject("data").getJSONArray("articleList");
    }

    /**
     * Returns the data object of one article's editor record, including editorId, title and
     * permission flags.
     */
    private JSONObject editorData(String articleId) throws Exception {
        return new JSONObject(call("/Api/UserArticleEditor", "token=" + token + "&articleId=" + articleId))
                .getJSONObject("data");
    }

    private static PublishFragment fragment(FragmentActivity main) {
        // The publish fragment is looked up by its class name, used as the tag.
        return (PublishFragment) main.getSupportFragmentManager().findFragmentByTag(PublishFragment.class.getName());
    }

    /**
     * "1" becomes "0", and any other value, null included, becomes "1".
     */
    private static String flip(String flag) {
        return "1".equals(flag) ? "0" : "1";
    }

    /**
     * Depth-first in child order. The first TextView whose text equals the given text wins, and
     * null is returned when none matches.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Joins the text of every visible TextView, each followed by "|". Hidden or gone views and
     * their whole subtrees add nothing, so callers test with contains.
     */
    private static String texts(View root) {
        if (root.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder(root instanceof TextView ? ((TextView) root).getText() + "|" : "");
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
