/*
 * Exercises the article detail screen and the screens it opens against the test server: reading,
 * following the author, collecting, voting on comments, writing comments and replies, sharing,
 * viewing a picture and the author page. Before each test a second user posts six comments on
 * article 10002 and the main user is logged in through loginAs. Each test drives the UI and checks
 * the result both on screen and by querying the server directly. groupRow and groupText are
 * package-visible statics that CommentJobsTest also uses to read ExpandableListView rows.
 */
package com.bratarex.lochness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.photoview.PhotoView;
import com.bratarex.lochness.activity.AuthorHomeActivity;
import com.bratarex.lochness.activity.CommentActivity;
import com.bratarex.lochness.activity.DetailActivity;
import com.bratarex.lochness.activity.LoginActivity;
import com.bratarex.lochness.activity.PhotoActivity;
import com.bratarex.lochness.view.ListDataView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ArticleJobsTest extends AppTestBase {
    private String token;

    @Before
    public void seed() throws Exception {
        // The comments are posted before loginAs, so the app's user is not their author; c6 goes
        // last, and readArticle expects it at the head of the list.
        String other = tokenOf("13900000001");
        for (int i = 1; i <= 6; i++) {
            call("/Api/CreateComment", "token=" + other + "&articleId=10002&commentsContent=c" + i);
        }
        token = loginAs("13800000001");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View groupRow(ExpandableListView list, int group) {
        // Turns the group index into a flat list position, then subtracts the first visible
        // position to find the on-screen child. It returns null while no adapter is set or while
        // the group is not laid out, since getChildAt gives null out of range.
        return list.getExpandableListAdapter() == null ? null : list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)) - list.getFirstVisiblePosition());
    }

    static String groupText(ExpandableListView list, int group, int id) {
        View row = groupRow(list, group);
        // A missing row yields null rather than an exception, so await conditions keep polling
        // until the row appears.
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    private DetailActivity open() {
        DetailActivity a = start(DetailActivity.class, new Intent().putExtra(DetailActivity.KEY_ARTICLE_ID, "10002"));
        // The first comment row being laid out shows that the article and its comments have both
        // arrived.
        await(() -> groupRow(list(a), 0) != null);
        return a;
    }

    private static ExpandableListView list(Activity a) {
        return (ExpandableListView) a.findViewById(R.id.detail_page_lv_comment);
    }

    private JSONObject comment(int index) throws Exception {
        // Reads the server's own record of a comment, independent of what the screen shows.
        return new JSONObject(call("/Api/CommentList", "token=" + token + "&articleId=10002&orderSort=1"))
                .getJSONObject("data").getJSONArray("commentsList").getJSONObject(index);
    }

    private int following() throws Exception {
        // isFocus on the author's home page is 1 while the logged-in user follows author 60002 and
        // 0 otherwise, as followAndFavourite checks.
        return new JSONObject(call("/Api/AuthorHome", "token=" + token + "&authorUid=60002")).getJSONObject("data").getInt("isFocus");
    }

    @Test
    public void readArticle() throws Exception {
        DetailActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.sc_scrollview).getVisibility());
        assertEquals("苏湖", text(a, R.id.tv_author_name));
        assertEquals("2024-05-11 19:10发表于", text(a, R.id.tv_create_time));
        assertEquals("+ 关注", text(a, R.id.tv_focus));
        WebView web = (WebView) a.findViewById(R.id.web_view);
        // The WebView gets its URL separately from the comment rows, so it is waited on after
        // open.
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(server.getBaseUrl() + "/hweb/word.html?articleId=10002", shadowOf(web).getLastLoadedUrl());
        // Six comments are seeded: the counter and the "see all" text report six while the list
        // holds five groups.
        assertEquals("6", text(a, R.id.tv_message));
        assertEquals("查看所有6条评论", text(a, R.id.tv_more_message));
        assertEquals(5, list(a).getExpandableListAdapter().getGroupCount());
        assertEquals("c6", groupText(list(a), 0, R.id.comment_item_content));

        String page = call("/hweb/word.html?articleId=10002", "");
        // Takes an img src from the served page and calls the JavaScript interface registered as
        // "android" directly, the way the page's script does through android.showPicture.
        String src = page.replaceAll("(?s).*<img src=\"([^\"]+)\".*", "$1");
        assertTrue(page.contains("android.showPicture"));
        ((DetailActivity.AndroidClient) shadowOf(web).getJavascriptInterface("android")).showPicture(src);
        assertEquals(src, nextStarted(a, PhotoActivity.class).getStringExtra(PhotoActivity.KEY_PHOTO_URL));

        // The "see all" text opens the comment screen for the same article id.
        click(a, R.id.tv_more_message);
        assertEquals("10002", nextStarted(a, CommentActivity.class).getStringExtra(CommentActivity.KEY_ARTICLE_ID));
    }

    @Test
    public void followAndFavourite() throws Exception {
        DetailActivity a = open();
        // Follow toggles: the label flips only once the server has replied, and the server's
        // isFocus is checked after each flip.
        click(a, R.id.tv_focus);
        await(() -> text(a, R.id.tv_focus).equals("取消关注"));
        assertEquals(1, following());
        click(a, R.id.tv_focus);
        await(() -> text(a, R.id.tv_focus).equals("+ 关注"));
        assertEquals(0, following());

        ImageView like = (ImageView) a.findViewById(R.id.iv_like);
        click(a, R.id.iv_like);
        // The like icon's resource id is the on-screen sign of collecting; MyCollect must then
        // contain, and later lack, the quoted article id.
        await(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.mipmap.icon_like);
        assertTrue(call("/Api/MyCollect", "token=" + token).contains("\"10002\""));
        click(a, R.id.iv_like);
        await(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.mipmap.icon_unlike);
        assertTrue(!call("/Api/MyCollect", "token=" + token).contains("\"10002\""));
    }

    @Test
    public void guestIsSentToLogin() {
        // Cleared after loginAs so the screen treats the user as a guest. Every tap must open the
        // login screen instead of acting, and nextStarted consumes each start in turn.
        GlobalData.sLogin = false;
        DetailActivity a = open();
        for (int id : new int[]{R.id.tv_focus, R.id.iv_like, R.id.iv_share, R.id.detail_page_do_comment, R.id.tv_message}) {
            click(a, id);
            nextStarted(a, LoginActivity.class);
        }
        groupRow(list(a), 0).findViewById(R.id.tv_good).performClick();
        nextStarted(a, LoginActivity.class);
    }

    @Test
    public void goneArticleShowsThePageAndIgnoresItsTaps() {
        DetailActivity a = start(DetailActivity.class, new Intent().putExtra(DetailActivity.KEY_ARTICLE_ID, "19999"));
        // For this id the page must still become visible, while taps on follow, like and the
        // author name start nothing.
        await(() -> a.findViewById(R.id.sc_scrollview).getVisibility() == View.VISIBLE);
        for (int id : new int[]{R.id.tv_focus, R.id.iv_like, R.id.tv_author_name}) {
            click(a, id);
        }
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void likeOrDislikeComment() throws Exception {
        DetailActivity a = open();
        // tv_good and tv_bad show counts, while doStutas on the server records this user's vote: 1
        // after a like, 2 after a dislike, 0 once either is undone.
        groupRow(list(a), 0).findViewById(R.id.tv_good).performClick();
        await(() -> "1".equals(groupText(list(a), 0, R.id.tv_good)));
        assertEquals("1", comment(0).getString("doStutas"));
        groupRow(list(a), 0).findViewById(R.id.tv_good).performClick();
        await(() -> "0".equals(groupText(list(a), 0, R.id.tv_good)));
        assertEquals("0", comment(0).getString("doStutas"));
        groupRow(list(a), 0).findViewById(R.id.tv_bad).performClick();
        await(() -> "1".equals(groupText(list(a), 0, R.id.tv_bad)));
        assertEquals("2", comment(0).getString("doStutas"));
        groupRow(list(a), 0).findViewById(R.id.tv_bad).performClick();
        await(() -> "0".equals(groupText(list(a), 0, R.id.tv_bad)));
        assertEquals("0", comment(0).getString("doStutas"));
    }

    @Test
    public void writeCommentAndReply() throws Exception {
        DetailActivity a = open();
        click(a, R.id.detail_page_do_comment);
        // The latest dialog is the comment sheet just opened; an empty submit shows a toast and
        // leaves the sheet open.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.dialog_comment_bt).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
        ((EditText) sheet.findViewById(R.id.dialog_comment_et)).setText("写得好");
        sheet.findViewById(R.id.dialog_comment_bt).performClick();
        // The counter moving from 6 to 7 shows that the post reached the server and the screen
        // reloaded; the new comment then heads both the list and the server's list.
        await(() -> text(a, R.id.tv_message).equals("7"));
        assertEquals("写得好", groupText(list(a), 0, R.id.comment_item_content));
        assertEquals("写得好", comment(0).getString("commentsContent"));

        ExpandableListView l = list(a);
        // Clicking the second group's row opens a reply sheet prefilled with "@", that comment's
        // author name and a colon. The prefix alone still counts as empty.
        l.performItemClick(groupRow(l, 1), l.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 0);
        Dialog reply = ShadowDialog.getLatestDialog();
        EditText et = (EditText) reply.findViewById(R.id.dialog_comment_et);
        assertEquals("@林深:", et.getText().toString());
        reply.findViewById(R.id.dialog_comment_bt).performClick();
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
        et.append("谢谢");
        reply.findViewById(R.id.dialog_comment_bt).performClick();
        // The reply shows up as the first child of group 1 once the screen reloads.
        await(() -> list(a).getExpandableListAdapter().getChildrenCount(1) == 1);
        JSONObject r = comment(1).getJSONArray("commentsReply").getJSONObject(0);
        assertEquals("谢谢", r.getString("content"));
        assertEquals("60001", r.getString("push_uid"));
    }

    @Test
    public void share() throws Exception {
        DetailActivity a = open();
        // Each of the two share targets is tried. Each round shows a success toast and then a
        // chooser wrapping a send intent whose text is the title and the article URL on two lines.
        for (int pick = 0; pick < 2; pick++) {
            click(a, R.id.iv_share);
            AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
            ListView items = board.getListView();
            assertEquals(2, items.getAdapter().getCount());
            assertEquals(pick == 0 ? "微信" : "微信朋友圈", items.getAdapter().getItem(pick));
            shadowOf(board).clickOnItem(pick);
            await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
            Intent chooser = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("城北地铁新线今日试运行\n" + server.getBaseUrl() + "/hweb/word.html?articleId=10002",
                    send.getStringExtra(Intent.EXTRA_TEXT));
            // Resetting the toasts makes the next round's await wait for a new success toast
            // rather than see this one.
            ShadowToast.reset();
        }
    }

    @Test
    public void pictureIsZoomable() {
        String url = server.getBaseUrl() + "/img/e67e22.png";
        PhotoActivity p = start(PhotoActivity.class, new Intent().putExtra(PhotoActivity.KEY_PHOTO_URL, url));
        PhotoView photo = (PhotoView) p.findViewById(R.id.photo_view);
        // Waits until the loaded picture has replaced the no-image placeholder.
        await(() -> photo.getDrawable() != null && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.mipmap.icon_no_image);
        long t = SystemClock.uptimeMillis();
        // Two taps 100 ms apart, each held for 30 ms, form a double tap, which must leave the view
        // at a scale of 2.
        for (int i = 0; i < 2; i++) {
            photo.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_DOWN, 10, 10, 0));
            photo.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100 + 30, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        assertEquals(2f, photo.getScaleX(), 0f);
        click(p, R.id.iv_back);
        assertTrue(p.isFinishing());
    }

    @Test
    public void authorPage() throws Exception {
        DetailActivity d = open();
        // Following first is what makes the author page show one fan.
        click(d, R.id.tv_focus);
        await(() -> text(d, R.id.tv_focus).equals("取消关注"));
        click(d, R.id.tv_author_name);
        Intent intent = nextStarted(d, AuthorHomeActivity.class);
        assertEquals("60002", intent.getStringExtra(AuthorHomeActivity.KEY_AUTHOR_ID));
        // After a recreation (a rotation, say) the page loads the author again.
        AuthorHomeActivity a = Robolectric.buildActivity(AuthorHomeActivity.class, intent).setup().recreate().get();
        await(() -> text(a, R.id.tv_fans_count).equals("粉丝 | 1"));
        assertEquals("写城市、写人、写变化", text(a, R.id.tv_signature));
        // The article count and the list length are compared with the server's own list for the
        // author, so no fixed number is built into the test.
        JSONArray rows = new JSONObject(call("/Api/AuthorHome", "authorUid=60002")).getJSONObject("data").getJSONArray("articleList");
        assertEquals("文章 | " + rows.length(), text(a, R.id.tv_article_count));
        ListView l = ((ListDataView) a.findViewById(R.id.ldv_author_article)).getListView().getRefreshableView();
        assertEquals(rows.length(), l.getAdapter().getCount());
    }
}
