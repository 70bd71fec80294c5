/*
 * Drives the main screen's news feeds. It covers tabs built from the topic list, pull-to-refresh
 * and paging of the home list, and row and banner taps that start detail, special or web screens,
 * plus the followed-topics page and list views rebound to empty data. The helpers find pages among
 * the InformationFragment's child fragments and tap rows through views made by the adapter.
 * Asynchronous loads are waited for with await() on adapter or refresh state; one case instead
 * advances the main looper by a fixed time to end the refresh.
 */
package com.bratarex.lochness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.base.myandroidlibrary.view.ImageListBar;
import com.bratarex.lochness.activity.DetailActivity;
import com.bratarex.lochness.activity.MainActivity;
import com.bratarex.lochness.activity.SpecialActivity;
import com.bratarex.lochness.activity.WebViewActivity;
import com.bratarex.lochness.basedata.ItemData;
import com.bratarex.lochness.basedata.SubscribeData;
import com.bratarex.lochness.fragment.AttentionFragment;
import com.bratarex.lochness.fragment.HomeFragment;
import com.bratarex.lochness.fragment.InformationFragment;
import com.bratarex.lochness.net.RespParser.AttentionRespParser;
import com.bratarex.lochness.net.RespParser.HomeRespParser;
import com.bratarex.lochness.view.ItemView1;
import com.bratarex.lochness.view.ListDataView;
import com.bratarex.lochness.view.ListDataView1;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeedJobsTest extends AppTestBase {

    /**
     * Joins the tab titles with single spaces so a whole tab bar can be compared as one string.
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
     * Pages are child fragments of the InformationFragment, found by its class-name tag; the first
     * page of the requested type is returned, or the test fails.
     */
    private static View page(MainActivity main, Class<?> type) {
        Fragment info = main.getSupportFragmentManager().findFragmentByTag(InformationFragment.class.getName());
        for (Fragment f : info.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type);
    }

    /** Taps row i of a list of ItemViews and returns what it started. */
    private static Intent tapRow(MainActivity main, ListView list, int i) {
        ((ViewGroup) list.getAdapter().getView(i, null, list)).findViewById(R.id.rl_item).performClick();
        // getNextStartedActivity pops the intent, so the next tap reads only its own.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void loggedInFeedsBannerPagingAndRows() throws Exception {
        String token = loginAs("13800000001");
        // Topics 4 to 6 are subscribed on the server and the server's topic list is copied into
        // GlobalData, which decides the tabs checked next.
        call("/Api/AddSubscribe", "token=" + token + "&topic_id_a=4,5,6");
        AttentionRespParser topics = new AttentionRespParser();
        topics.parse(RuntimeEnvironment.getApplication(), call("/Api/Attention", "token=" + token));
        GlobalData.sAttentionArrayList = topics.getSubscribeDataArrayList();

        MainActivity main = start(MainActivity.class, null);
        // Logged in, the bar puts 关注 before 头条 and the six topics, and the pager opens on index 1,
        // so 头条 is selected first.
        assertEquals("关注 头条 要闻 科技 财经 深度专题 文化 体育", tabs(main));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        View home = page(main, HomeFragment.class);
        ListView list = home.findViewById(R.id.lv_home);
        // The first page holds ten rows.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        PullToRefreshBase<?> scroll = home.findViewById(R.id.sc_scrollview);
        android.widget.ListAdapter before = list.getAdapter();
        // pull(scroll, false) refreshes from the top: it must install a new adapter and still hold
        // ten rows. pull(scroll, true) then loads the next page and grows the list past ten.
        pull(scroll, false);
        await(() -> list.getAdapter() != before && !refreshing(scroll));
        assertEquals(10, list.getAdapter().getCount());
        pull(scroll, true);
        await(() -> list.getAdapter().getCount() > 10 && !refreshing(scroll));
        // A third pull finds no further page and shows the no-more-info toast at once.
        pull(scroll, true);
        assertEquals(main.getString(R.string.toast_no_more_info), ShadowToast.getTextOfLatestToast());

        // The map is keyed by target screen, so after every row is tapped it holds the last
        // project id and the last article id seen. Both kinds of target must occur in the list.
        Map<String, String> opened = new HashMap<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Intent it = tapRow(main, list, i);
            opened.put(it.getComponent().getShortClassName(), it.getComponent().getShortClassName().endsWith("SpecialActivity")
                    ? it.getStringExtra(SpecialActivity.KEY_ARTICLE_PROJECT_ID) : it.getStringExtra(DetailActivity.KEY_ARTICLE_ID));
        }
        assertTrue(opened.get(".activity.SpecialActivity").matches("2000[12]"));
        assertTrue(opened.get(".activity.DetailActivity").startsWith("100"));

        ImageListBar banner = home.findViewById(R.id.ilb_studio);
        // The banner's pager is its first direct ViewPager child and has three pages.
        ViewPager bannerPager = (ViewPager) firstChild(banner, ViewPager.class);
        assertEquals(3, bannerPager.getAdapter().getCount());
        Map<String, Intent> fromBanner = new HashMap<>();
        // Pages 0 and 2 are shown in turn and every attached child is clicked. Together the clicks
        // must start a detail, a special and a web screen.
        for (int p : new int[]{0, 2}) {
            bannerPager.setCurrentItem(p, false);
            settle();
            for (int c = 0; c < bannerPager.getChildCount(); c++) {
                bannerPager.getChildAt(c).performClick();
                Intent it = shadowOf(main).getNextStartedActivity();
                fromBanner.put(it.getComponent().getClassName(), it);
            }
        }
        assertEquals("10001", fromBanner.get(DetailActivity.class.getName()).getStringExtra(DetailActivity.KEY_ARTICLE_ID));
        assertEquals("20001", fromBanner.get(SpecialActivity.class.getName()).getStringExtra(SpecialActivity.KEY_ARTICLE_PROJECT_ID));
        Intent web = fromBanner.get(WebViewActivity.class.getName());
        // The web banner opens the server's word page for article 10003 with a fixed title.
        assertEquals(server.getBaseUrl() + "/hweb/word.html?articleId=10003", web.getStringExtra(WebViewActivity.KEY_URL));
        assertEquals("详情", web.getStringExtra(WebViewActivity.KEY_TITLE));

        // The followed page wraps its ListView in a pull-to-refresh view; four items are expected,
        // and the first opens a detail screen.
        ListView followed = ((PullToRefreshBase<ListView>) page(main, AttentionFragment.class).findViewById(R.id.lv_data)).getRefreshableView();
        await(() -> followed.getAdapter() != null && followed.getAdapter().getCount() == 4);
        assertEquals(".activity.DetailActivity", tapRow(main, followed, 0).getComponent().getShortClassName());
    }

    @Test
    public void guestTabsFollowLocalPicks() {
        // With no topic list at all, a guest sees only the 头条 tab.
        GlobalData.sAttentionArrayList = null;
        assertEquals("头条", tabs(start(MainActivity.class, null)));

        ArrayList<SubscribeData> picks = new ArrayList<>();
        for (String[] t : new String[][]{{"2", "科技"}, {"5", "文化"}, {"6", "体育"}}) {
            SubscribeData d = new SubscribeData();
            d.setId(t[0]);
            d.setTitle(t[1]);
            // Topic 6 is left unticked, and the tab bar is expected to list only the ticked picks,
            // in order, after 头条.
            d.setCheck(!"6".equals(t[0]));
            picks.add(d);
        }
        GlobalData.sAttentionArrayList = picks;
        MainActivity main = start(MainActivity.class, null);
        assertEquals("头条 科技 文化", tabs(main));
        ListView list = page(main, HomeFragment.class).findViewById(R.id.lv_home);
        // The guest home list holds six rows, and a load-more pull finds nothing further.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        PullToRefreshBase<?> scroll = page(main, HomeFragment.class).findViewById(R.id.sc_scrollview);
        pull(scroll, true);
        assertEquals(main.getString(R.string.toast_no_more_info), ShadowToast.getTextOfLatestToast());
        // The refresh indicator stays on after the toast and goes off once 600 ms of main-looper
        // time have passed.
        assertTrue(refreshing(scroll));
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(refreshing(scroll));
    }

    @Test
    public void listsRebindToNothingAndSpecialRowsDropAReason() throws Exception {
        // A plain Activity hosts the views, so they can be built and bound outside the main
        // screen.
        Activity host = start(Activity.class, null);
        HomeRespParser topic = new HomeRespParser();
        assertTrue(topic.parse(host, call("/Api/NewsList", "page=1&page_size=20&topic_id=4")));
        ArrayList<ItemData> rows = topic.getItemDataArrayList();
        ListDataView list = new ListDataView(host);
        ListDataView1 list1 = new ListDataView1(host);
        // Each list is bound to real rows, then rebound to null or to an empty list and refreshed.
        // Measuring and laying them out afterwards must not fail on the emptied data.
        list.bindData(rows);
        list1.bindData(rows);
        list.bindData(null);
        list1.bindData(new ArrayList<>());
        list.refreshAdapter();
        list1.refreshAdapter();
        for (View v : new View[]{list, list1}) {
            v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 480, 800);
        }

        ItemData rejected = null, special = null;
        // Keeps the last NEWS_TYPE2 row and the last SPECIAL_TYPE row; topic 4 must supply both,
        // or the lines below throw.
        for (ItemData d : rows) {
            if (d.getItemType() == ItemData.NEWS_TYPE2) rejected = d;
            if (d.getItemType() == ItemData.SPECIAL_TYPE) special = d;
        }
        rejected.getNewsData().setFeedback("图片不清晰");
        ItemView1 row = new ItemView1(host);
        // One row view is bound first to a news row with feedback, then to a special row. The
        // second bind must clear the feedback label rather than keep the old reason.
        row.bindData(rejected);
        row.bindData(special);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_news_feedback2)).getText().toString());
    }

    /**
     * Returns the first direct child of the given type; nested views are not searched.
     */
    private static View firstChild(ViewGroup group, Class<?> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError("no " + type);
    }
}
