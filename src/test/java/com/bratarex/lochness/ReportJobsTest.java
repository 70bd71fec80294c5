/*
 * Tests for reporting an article or a comment through the report screen, each checked against the
 * test server's stored reports. Before each test a second user posts a comment on article 10002,
 * and the first user then logs in as the reporter. The article case offers six reasons and the
 * comment case five. Only one reason stays checked, and submitting with none picked sends nothing.
 * Comment reports are opened from the first comment row's inform button on the detail and comment
 * screens, located with groupRow.
 */
package com.bratarex.lochness;

import static com.bratarex.lochness.ArticleJobsTest.groupRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.bratarex.lochness.activity.CommentActivity;
import com.bratarex.lochness.basedata.SubscribeData;
import com.bratarex.lochness.activity.DetailActivity;
import com.bratarex.lochness.activity.ReportActivity;
import com.bratarex.lochness.view.ReportCaseView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ReportJobsTest extends AppTestBase {
    private String commentId;

    @Before
    public void seed() throws Exception {
        // The comment is created by another account, so the logged-in user reports someone else's
        // comment. Its id is kept to match the report.
        commentId = new JSONObject(call("/Api/CreateComment", "token=" + tokenOf("13900000002") + "&articleId=10002&commentsContent=广告"))
                .getJSONObject("data").getString("commentsId");
        // This login makes the reporting user the one whose uid, "60004", the article test
        // expects.
        loginAs("13800000001");
    }

    /**
     * Rows are cast to ReportCaseView, so the list must already have attached children.
     */
    private static ReportCaseView row(ListView l, int i) {
        return (ReportCaseView) l.getChildAt(i);
    }

    /**
     * Simulates a tap, using the row index as both position and id.
     */
    private static void pick(ListView l, int i) {
        l.performItemClick(row(l, i), i, i);
    }

    /**
     * Starts the report screen and waits until its reason rows are attached.
     */
    private ReportActivity report(Intent intent) {
        ReportActivity r = start(ReportActivity.class, intent);
        ListView l = (ListView) r.findViewById(R.id.lv_case);
        await(() -> l.getChildCount() > 0);
        return r;
    }

    /**
     * Fails unless the server holds exactly one report.
     */
    private JSONObject onlyReport() throws Exception {
        JSONArray all = new JSONArray(server.reports());
        assertEquals(1, all.length());
        return all.getJSONObject(0);
    }

    /**
     * Waits for the first comment group row, taps its inform button, and returns the report intent
     * that tap starts.
     */
    private Intent fromCommentRow(Activity a, int listId) {
        ExpandableListView l = (ExpandableListView) a.findViewById(listId);
        await(() -> groupRow(l, 0) != null);
        groupRow(l, 0).findViewById(R.id.tv_inform).performClick();
        return nextStarted(a, ReportActivity.class);
    }

    @Test
    public void reportArticle() throws Exception {
        DetailActivity d = start(DetailActivity.class, new Intent().putExtra(DetailActivity.KEY_ARTICLE_ID, "10002"));
        click(d, R.id.iv_article_report);
        ReportActivity r = report(nextStarted(d, ReportActivity.class));
        ListView l = (ListView) r.findViewById(R.id.lv_case);
        assertEquals(6, l.getAdapter().getCount());
        click(r, R.id.btn_submit);
        // Submitting without a reason only shows a toast. After settle the server still has no
        // reports.
        assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals("[]", server.reports());
        // Picking row 0 and then row 3 leaves only row 3 checked, both in the adapter data and in
        // the check marks.
        pick(l, 0);
        pick(l, 3);
        settle();
        for (int i = 0; i < 6; i++) {
            assertEquals(i == 3, ((SubscribeData) l.getAdapter().getItem(i)).isCheck());
        }
        assertEquals(View.VISIBLE, row(l, 3).findViewById(R.id.tv_check).getVisibility());
        assertEquals(View.INVISIBLE, row(l, 0).findViewById(R.id.tv_check).getVisibility());
        click(r, R.id.btn_submit);
        await(r::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        JSONObject rep = onlyReport();
        // Row 3's reason text is sent as reportContent, together with the article id and the
        // reporter's uid.
        assertEquals("未经证实的消息", rep.getString("reportContent"));
        assertEquals("10002", rep.getString("articleId"));
        assertEquals("60004", rep.getString("uid"));
    }

    @Test
    public void reportCommentFromDetailAndCommentScreens() throws Exception {
        DetailActivity d = start(DetailActivity.class, new Intent().putExtra(DetailActivity.KEY_ARTICLE_ID, "10002"));
        Intent fromDetail = fromCommentRow(d, R.id.detail_page_lv_comment);
        assertEquals(commentId, fromDetail.getStringExtra(ReportActivity.KEY_COMMENTS_ID));
        // The intent from a comment row carries the comment id and a type other than article.
        assertTrue(fromDetail.getIntExtra(ReportActivity.KEY_TYPE, ReportActivity.ACT_TYPE_ARTICLE) != ReportActivity.ACT_TYPE_ARTICLE);

        CommentActivity c = start(CommentActivity.class, new Intent().putExtra(CommentActivity.KEY_ARTICLE_ID, "10002"));
        ReportActivity r = report(fromCommentRow(c, R.id.detail_page_lv_comment));
        ListView l = (ListView) r.findViewById(R.id.lv_case);
        // The comment report offers five reasons, starting with "广告或垃圾消息".
        assertEquals(5, l.getAdapter().getCount());
        assertEquals("广告或垃圾消息", row(l, 0).getItemData().getTitle());
        pick(l, 0);
        click(r, R.id.btn_submit);
        await(r::isFinishing);
        JSONObject rep = onlyReport();
        assertEquals("广告或垃圾消息", rep.getString("reportContent"));
        assertEquals(commentId, rep.getString("commentsId"));
        // A comment report stores the comment id and an empty articleId.
        assertEquals("", rep.getString("articleId"));
    }
}
