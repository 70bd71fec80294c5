/*
 * Robolectric tests of the topic screens reached from MainActivity: specials and favouriting, news
 * search, the subscribe list and topic detail, dragging and removing tab labels, and the in-app
 * web page. Each test drives views directly (clicks, editor actions, hand-built touch events) and
 * waits for asynchronous replies with await. Server state is read back through its API, for
 * example with followed, so a test checks what the app sent as well as what it shows. Icons are
 * told apart by the resource id Robolectric shadows report for their drawables.
 */
package com.bratarex.lochness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratarex.lochness.activity.LabelEditActivity;
import com.bratarex.lochness.activity.LoginActivity;
import com.bratarex.lochness.activity.MainActivity;
import com.bratarex.lochness.activity.SearchNewsActivity;
import com.bratarex.lochness.activity.SpecialActivity;
import com.bratarex.lochness.activity.SubscribeActivity;
import com.bratarex.lochness.activity.SubscribeDetailActivity;
import com.bratarex.lochness.activity.WebViewActivity;
import com.bratarex.lochness.basedata.SubscribeData;
import com.bratarex.lochness.fragment.InformationFragment;
import com.bratarex.lochness.fragment.SpecialFragment;
import com.bratarex.lochness.view.ListDataView;
import com.bratarex.lochness.view.SubscribeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huxq17.handygridview.HandyGridView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TopicJobsTest extends AppTestBase {

    /**
     * Relies on MainActivity tagging each fragment with its class name; a fragment that is not
     * added gives null and the getView call throws.
     */
    private static View fragment(MainActivity main, Class<?> type) {
        return main.getSupportFragmentManager().findFragmentByTag(type.getName()).getView();
    }

    /**
     * Tab texts joined by single spaces, for example "A B" for two tabs, or an empty string when
     * there are none.
     */
    private static String tabs(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.tab_view);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            b.append(tabs.getTabAt(i).getText()).append(' ');
        }
        return b.toString().trim();
    }

    /**
     * Index 0 of getCompoundDrawables is the left drawable, the icon beside the subscribe text;
     * the shadow reports which resource id it was created from.
     */
    private static int icon(TextView v) {
        return shadowOf(v.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    /** The topic ids the user follows on the stand-in. */
    private String followed(String token) {
        // Errors from the request or the JSON are rethrown unchecked so this helper needs no
        // throws clause and can run inside await conditions.
        JSONArray l;
        try {
            l = new JSONObject(call("/Api/Attention", "token=" + token)).getJSONArray("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < l.length(); i++) {
            // Only entries with isTopic equal to 1 count; their ids are joined with commas in the
            // server's order, so following topics 1, 2, 3 and 5 gives "1,2,3,5".
            if (l.optJSONObject(i).optInt("isTopic") == 1) {
                b.append(b.length() == 0 ? "" : ",").append(l.optJSONObject(i).optString("id"));
            }
        }
        return b.toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void specialsListOpenAndFavourite() throws Exception {
        String token = loginAs("13800000001");
        MainActivity main = start(MainActivity.class, null);
        // The special tab shows SpecialFragment with two lists: two specials in the upper list and
        // one past special below it.
        click(main, R.id.ll_special);
        View specials = fragment(main, SpecialFragment.class);
        ListView upper = specials.findViewById(R.id.lv_edit_special), lower = specials.findViewById(R.id.lv_past_special);
        await(() -> upper.getAdapter() != null && lower.getAdapter() != null);
        assertEquals(2, upper.getAdapter().getCount());
        assertEquals(1, lower.getAdapter().getCount());
        assertEquals("旧城新生", text(lower.getAdapter().getView(0, null, lower), R.id.tv_title));
        // Clicking the first upper row opens SpecialActivity with that special's project id in the
        // intent.
        upper.getAdapter().getView(0, null, upper).performClick();
        Intent open = nextStarted(main, SpecialActivity.class);
        assertEquals("20001", open.getStringExtra(SpecialActivity.KEY_ARTICLE_PROJECT_ID));

        SpecialActivity special = start(SpecialActivity.class, open);
        ListView articles = special.findViewById(R.id.lv_home);
        await(() -> articles.getAdapter() != null);
        assertEquals(2, articles.getAdapter().getCount());
        assertTrue(((TextView) special.findViewById(R.id.tv_content)).getText().toString().startsWith("十年间"));
        ImageView like = special.findViewById(R.id.iv_like);
        assertEquals(R.mipmap.icon_unlike, shadowOf(like.getDrawable()).getCreatedFromResId());
        // Favouriting swaps the heart drawable once the reply arrives, and the server's collect
        // list then holds the id as a quoted JSON string.
        click(special, R.id.iv_like);
        await(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.mipmap.icon_like);
        assertTrue(call("/Api/MyCollect", "token=" + token).contains("\"20001\""));

        // A fresh activity on the same intent shows the favourite from the server's state, and a
        // second click removes it.
        SpecialActivity again = start(SpecialActivity.class, open);
        ImageView heart = again.findViewById(R.id.iv_like);
        await(() -> ((ListView) again.findViewById(R.id.lv_home)).getAdapter() != null);
        assertEquals(R.mipmap.icon_like, shadowOf(heart.getDrawable()).getCreatedFromResId());
        click(again, R.id.iv_like);
        await(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.mipmap.icon_unlike);
        assertFalse(call("/Api/MyCollect", "token=" + token).contains("\"20001\""));

        // Without login the heart opens LoginActivity instead of calling the server.
        GlobalData.sLogin = false;
        click(again, R.id.iv_like);
        nextStarted(again, LoginActivity.class);

        GlobalData.sLogin = true;
        // For an id the server does not know, a click on the heart after settle starts no
        // activity.
        SpecialActivity gone = start(SpecialActivity.class, new Intent().putExtra(SpecialActivity.KEY_ARTICLE_PROJECT_ID, "29999"));
        settle();
        click(gone, R.id.iv_like);
        assertNull(shadowOf(gone).getNextStartedActivity());
    }

    @Test
    public void searchRunsTheWordThenTheKeyboardsSearchRefusingBlank() {
        MainActivity main = start(MainActivity.class, null);
        EditText box = fragment(main, InformationFragment.class).findViewById(R.id.et_search_content);
        // A blank word is refused with a toast and nothing starts; surrounding spaces are trimmed
        // before the word goes into the intent.
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        box.setText(" 芯片 ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent open = nextStarted(main, SearchNewsActivity.class);
        assertEquals("芯片", open.getStringExtra(SearchNewsActivity.KEY_SEARCH_WORD));

        SearchNewsActivity search = start(SearchNewsActivity.class, open);
        ListView results = ((ListDataView) search.findViewById(R.id.ldv_result)).getListView().getRefreshableView();
        await(() -> results.getAdapter() != null);
        assertEquals(2, results.getAdapter().getCount());
        EditText field = search.findViewById(R.id.et_search_content);
        assertEquals("芯片", field.getText().toString());
        // The second search is expected to install a new adapter rather than refresh the old one,
        // so waiting for a different adapter object marks the reply.
        android.widget.ListAdapter before = results.getAdapter();
        field.setText("马拉松");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> results.getAdapter() != before);
        assertEquals(1, results.getAdapter().getCount());
        // An empty search is refused and leaves the earlier single result in place.
        field.setText("");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(1, results.getAdapter().getCount());
    }

    @Test
    public void subscribeListTogglesOpensDetailAndHandsChangesToMain() throws Exception {
        String token = loginAs("13800000001");
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.iv_subscribe);
        SubscribeActivity sub = start(SubscribeActivity.class, nextStarted(main, SubscribeActivity.class));
        ListView list = ((PullToRefreshListView) sub.findViewById(R.id.lv_data)).getRefreshableView();
        await(() -> list.getAdapter() != null);
        // The pull-to-refresh list adds header and footer views, so they are subtracted to count
        // the six topics and added to a topic's index to find its row.
        assertEquals(6, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        SubscribeView culture = (SubscribeView) list.getAdapter().getView(list.getHeaderViewsCount() + 4, null, list);
        assertEquals("文化", text(culture, R.id.tv_title));
        assertEquals("订阅", text(culture, R.id.tv_subscribe));
        // Subscribing to row 4 adds topic 5 to the three the user already follows; rows are
        // fetched again through getView because the list rebuilds them after the reply.
        culture.findViewById(R.id.tv_subscribe).performClick();
        await(() -> "1,2,3,5".equals(followed(token)));
        await(() -> "已订阅".equals(text(list.getAdapter().getView(list.getHeaderViewsCount() + 4, null, list), R.id.tv_subscribe)));

        View sport = list.getAdapter().getView(list.getHeaderViewsCount() + 5, null, list);
        sport.performClick();
        Intent detailIntent = nextStarted(sub, SubscribeDetailActivity.class);
        SubscribeDetailActivity detail = start(SubscribeDetailActivity.class, detailIntent);
        click(detail, R.id.tv_subscribe);
        await(() -> "取消订阅".equals(text(detail.getWindow().getDecorView(), R.id.tv_subscribe)));
        // Subscribing in the detail screen sets RESULT_OK; the result is handed back by hand, and
        // the row's data object is captured first so the wait can tell when the list has reloaded.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        int row = list.getHeaderViewsCount() + 5;
        SubscribeData old = ((SubscribeView) list.getAdapter().getView(row, null, list)).getItemData();
        shadowOf(sub).receiveResult(detailIntent, Activity.RESULT_OK, null);
        await(() -> ((SubscribeView) list.getAdapter().getView(row, null, list)).getItemData() != old);
        assertEquals("已订阅", text(list.getAdapter().getView(row, null, list), R.id.tv_subscribe));
        // After the reload the adapter counts the very list its rows read.
        assertTrue(list.getAdapter().getItem(row) == ((SubscribeView) list.getAdapter().getView(row, null, list)).getItemData());

        // The left title returns to MainActivity with CLEAR_TOP; its tabs then show two fixed tabs
        // before the five followed topics, now including 5 and 6.
        click(sub, R.id.tv_left_title);
        Intent back = nextStarted(sub, MainActivity.class);
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("关注 头条 要闻 科技 财经 文化 体育", tabs(start(MainActivity.class, back)));
    }

    @Test
    public void topicDetailPagesToTheLastAndTogglesItsSubscription() throws Exception {
        String token = loginAs("13800000001");
        // Creates nine articles in topic 6 through the editor and approves each, so the topic has
        // more articles than one page holds.
        for (int i = 0; i < 9; i++) {
            String editor = new JSONObject(call("/editor/save", "token=" + token + "&title=赛事" + i + "&content=正文"))
                    .getJSONObject("data").getString("editorId");
            String id = new JSONObject(call("/Api/CreateArticle", "token=" + token + "&editorId=" + editor
                    + "&topicId=6&auditStatus=1")).getJSONObject("data").getString("articleId");
            assertTrue(server.review(id, 2, null));
        }
        SubscribeData sport = null;
        // Keeps the topic 6 entry from the cached list; sport stays null if no entry has that id.
        for (SubscribeData d : GlobalData.sAttentionArrayList) {
            sport = "6".equals(d.getId()) ? d : sport;
        }
        SubscribeDetailActivity detail = start(SubscribeDetailActivity.class,
                new Intent().putExtra(SubscribeDetailActivity.KEY_SUBSCRIBE_DATA, sport));
        PullToRefreshListView pull = detail.findViewById(R.id.lv_data);
        ListView list = pull.getRefreshableView();
        TextView button = detail.findViewById(R.id.tv_subscribe);
        assertEquals("体育", text(detail.getWindow().getDecorView(), R.id.tv_subscribe_title));
        assertEquals("订阅", button.getText().toString());
        assertEquals(R.mipmap.icon_subscribe_add, icon(button));
        // The first page holds 10 articles; one pull loads the one remaining article (11 in all),
        // and a further pull only shows the no-more-info toast.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10);
        pull(pull, true);
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 11 && !refreshing(pull));
        pull(pull, true);
        assertEquals(detail.getString(R.string.toast_no_more_info), ShadowToast.getTextOfLatestToast());

        // Each click flips the button text, its left icon and the server's followed list between
        // 1,2,3,6 and 1,2,3.
        click(detail, R.id.tv_subscribe);
        await(() -> "取消订阅".equals(button.getText().toString()));
        assertEquals(R.mipmap.icon_subscribe_cancel, icon(button));
        assertEquals("1,2,3,6", followed(token));
        click(detail, R.id.tv_subscribe);
        await(() -> "订阅".equals(button.getText().toString()));
        assertEquals(R.mipmap.icon_subscribe_add, icon(button));
        assertEquals("1,2,3", followed(token));
    }

    /**
     * Simulates a drag between two visible children: down at the centre of one, moves to the
     * midpoint and then to the other's centre 20 ms apart, and up at 60 ms; laying out again makes
     * later child indices follow the new order.
     */
    private static void drag(HandyGridView grid, int from, int to) {
        View a = grid.getChildAt(from), b = grid.getChildAt(to);
        long t = SystemClock.uptimeMillis();
        float x0 = a.getLeft() + a.getWidth() / 2f, y0 = a.getTop() + a.getHeight() / 2f;
        float x1 = b.getLeft() + b.getWidth() / 2f, y1 = b.getTop() + b.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x1, y1, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y1, 0));
        layout(grid);
    }

    /** A finger's press and release on the view, sent to the grid in its own coordinates. */
    private static void tap(HandyGridView grid, View target) {
        // Adds each ancestor's left and top up to the grid to turn the target's centre into grid
        // coordinates; a 40 by 40 button at (200, 10) in a cell at (270, 0) is tapped at (490,
        // 30). The target must sit inside the grid.
        float x = target.getWidth() / 2f, y = target.getHeight() / 2f;
        for (View v = target; v != grid; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the touch posted on the main looper, such as the click, before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layout(View v) {
        View root = v.getRootView();
        // Measures the whole window exactly at 1080 by 1920 and lays it out, so the grid's
        // children have real positions for drag and tap to aim at.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * Label texts of the visible cells in child order, joined by spaces.
     */
    private static String labels(HandyGridView grid) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            b.append(text(grid.getChildAt(i), R.id.tv_label)).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void labelEditReordersByDragRemovesAndMainShowsTheTabs() throws Exception {
        String token = loginAs("13800000001");
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.iv_edit_title);
        LabelEditActivity edit = start(LabelEditActivity.class, nextStarted(main, LabelEditActivity.class));
        HandyGridView grid = edit.findViewById(R.id.grid_tips);
        layout(grid);
        assertEquals("首页 要闻 科技 财经", labels(grid));
        // Outside edit mode a drag changes nothing.
        drag(grid, 3, 1);
        assertEquals("首页 要闻 科技 财经", labels(grid));
        click(edit, R.id.tv_right_title);
        assertEquals("保存", text(edit.getWindow().getDecorView(), R.id.tv_right_title));
        layout(grid);
        // In edit mode the first label has no remove button and dragging onto position 0 leaves it
        // first; dragging cell 3 to 1 moves the fourth label to second place.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.tv_remove).getVisibility());
        drag(grid, 3, 1);
        assertEquals("首页 财经 要闻 科技", labels(grid));
        drag(grid, 1, 0);
        assertEquals("首页 财经 要闻 科技", labels(grid));
        // Tapping the remove button of the last cell drops that label.
        tap(grid, grid.getChildAt(3).findViewById(R.id.tv_remove));
        layout(grid);
        assertEquals("首页 财经 要闻", labels(grid));
        click(edit, R.id.tv_right_title);
        assertEquals("编辑", text(edit.getWindow().getDecorView(), R.id.tv_right_title));
        // Saving stores the remaining topic ids in shown order after the fixed first label, as
        // 3,1, while the server lists the follows as 1,3.
        await(() -> "3,1".equals(GlobalData.sSystemData.getSubscribeId()));
        assertEquals("1,3", followed(token));

        click(edit, R.id.tv_left_title);
        Intent back = nextStarted(edit, MainActivity.class);
        // MainActivity's tabs follow the saved order.
        assertEquals("关注 头条 财经 要闻", tabs(start(MainActivity.class, back)));

        // A new edit screen reads the saved order; swapping back and saving changes only the
        // stored order, not the set the server follows.
        LabelEditActivity again = start(LabelEditActivity.class, new Intent());
        HandyGridView grid2 = again.findViewById(R.id.grid_tips);
        layout(grid2);
        assertEquals("首页 财经 要闻", labels(grid2));
        click(again, R.id.tv_right_title);
        layout(grid2);
        drag(grid2, 2, 1);
        click(again, R.id.tv_right_title);
        await(() -> "1,3".equals(GlobalData.sSystemData.getSubscribeId()));
        assertEquals("1,3", followed(token));
    }

    @Test
    public void webPageShowsUrlAndTitleAndBackStepsThroughHistory() {
        String url = server.getBaseUrl() + "/hweb/word.html?articleId=10003";
        WebViewActivity web = start(WebViewActivity.class, new Intent()
                .putExtra(WebViewActivity.KEY_URL, url).putExtra(WebViewActivity.KEY_TITLE, "详情"));
        WebView view = web.findViewById(R.id.web_view);
        // The page loads the intent's URL, and shouldOverrideUrlLoading returning false leaves
        // further links to the WebView itself.
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url + "&p=2"));
        assertEquals("详情", text(web.getWindow().getDecorView(), R.id.tv_left_title));
        // With two history entries the first press of the back title steps back once and keeps the
        // activity; the second press finishes it.
        shadowOf(view).pushEntryToHistory(url);
        shadowOf(view).pushEntryToHistory(server.getBaseUrl() + "/hweb/word.html?articleId=10004");
        click(web, R.id.tv_left_title);
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
        click(web, R.id.tv_left_title);
        assertTrue(web.isFinishing());
    }
}
