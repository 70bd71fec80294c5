/*
 * Tests the comment screen, which holds two ExpandableListViews, one per ordering, switched by two
 * segment tabs with only one list visible at a time. Setup seeds article 10003 as two other users:
 * an older comment with one like and three replies, then a newer comment. It then logs the main
 * user in and opens the screen on the first list. Tests drive votes, replies and posting on screen
 * and check the server's comment lists, fetched with orderSort 1 or 2, alongside.
 */
package com.bratarex.lochness;

import static com.bratarex.lochness.ArticleJobsTest.groupRow;
import static com.bratarex.lochness.ArticleJobsTest.groupText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bratarex.lochness.activity.CommentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CommentJobsTest extends AppTestBase {
    private String token;
    /**
     * Activity and lists are created in seed and shared by every test method.
     */
    private CommentActivity a;
    /**
     * The first list, shown on opening, which puts the newer comment first.
     */
    private ExpandableListView byTime;
    /**
     * The second list, hidden until its tab is chosen, which puts the liked older comment first.
     */
    private ExpandableListView byHeat;

    @Before
    public void seed() throws Exception {
        String su = tokenOf("13900000002"), jiang = tokenOf("13900000003");
        String older = new JSONObject(call("/Api/CreateComment", "token=" + su + "&articleId=10003&commentsContent=先到的评论"))
                .getJSONObject("data").getString("commentsId");
        // The single like lets the older comment lead the second ordering while the newer one
        // leads the first.
        call("/Api/GiveStadium", "token=" + jiang + "&commentsId=" + older + "&doStutas=1");
        for (String r : new String[]{"回复一", "回复二", "回复三"}) {
            // Three replies are enough for the screen to show a folded reply row with their count.
            call("/Api/CreateEvaluationReply", "token=" + jiang + "&commentsId=" + older + "&commentsContent=" + r);
        }
        call("/Api/CreateComment", "token=" + jiang + "&articleId=10003&commentsContent=后到的评论");
        token = loginAs("13800000001");
        a = start(CommentActivity.class, new Intent().putExtra(CommentActivity.KEY_ARTICLE_ID, "10003"));
        byTime = (ExpandableListView) a.findViewById(R.id.detail_page_lv_comment);
        byHeat = (ExpandableListView) a.findViewById(R.id.detail_page_lv_comment1);
        await(() -> groupRow(byTime, 0) != null);
    }

    private View childRow(ExpandableListView l, int g, int c) {
        // Same flat-position arithmetic as groupRow, but for child c of group g.
        return l.getChildAt(l.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)) - l.getFirstVisiblePosition());
    }

    private JSONArray comments(String order) throws Exception {
        return new JSONObject(call("/Api/CommentList", "token=" + token + "&articleId=10003&orderSort=" + order))
                .getJSONObject("data").getJSONArray("commentsList");
    }

    private void switchTo(int segment) {
        // Waiting on the target list's first row confirms its data arrived after the switch.
        click(a, segment == 0 ? R.id.tv_segment_first : R.id.tv_segment_second);
        ExpandableListView l = segment == 0 ? byTime : byHeat;
        await(() -> groupRow(l, 0) != null);
    }

    @Test
    public void readCommentsInTwoOrdersAndUnfoldReplies() {
        assertEquals("后到的评论", groupText(byTime, 0, R.id.comment_item_content));
        assertEquals("先到的评论", groupText(byTime, 1, R.id.comment_item_content));
        assertEquals(View.GONE, byHeat.getVisibility());
        switchTo(1);
        assertEquals(View.GONE, byTime.getVisibility());
        assertEquals(View.VISIBLE, byHeat.getVisibility());
        assertEquals("先到的评论", groupText(byHeat, 0, R.id.comment_item_content));
        assertEquals("1", groupText(byHeat, 0, R.id.tv_good));

        // Child 1 of the first group is a fold row: its reply content is hidden and tv_reply_count
        // shows the total. Tapping it unfolds the rest, after which child 1 shows the second reply
        // and the count is hidden.
        TextView more = (TextView) childRow(byHeat, 0, 1).findViewById(R.id.tv_reply_count);
        assertEquals("共3条回复>", more.getText().toString());
        assertEquals(View.GONE, childRow(byHeat, 0, 1).findViewById(R.id.ll_reply_item).getVisibility());
        more.performClick();
        await(() -> childRow(byHeat, 0, 2).findViewById(R.id.ll_reply_item).getVisibility() == View.VISIBLE);
        assertEquals("回复二", ((TextView) childRow(byHeat, 0, 1).findViewById(R.id.reply_item_content)).getText().toString());
        assertEquals(View.GONE, childRow(byHeat, 0, 1).findViewById(R.id.tv_reply_count).getVisibility());
    }

    @Test
    public void postCommentAndReplies() throws Exception {
        click(a, R.id.detail_page_do_comment);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.dialog_comment_bt).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) sheet.findViewById(R.id.dialog_comment_et)).setText("第三条");
        sheet.findViewById(R.id.dialog_comment_bt).performClick();
        await(() -> "第三条".equals(groupText(byTime, 0, R.id.comment_item_content)));
        // Three comments on the server: the two seeded and the new one.
        assertEquals(3, comments("1").length());

        // After the new post, the older seeded comment is group 2; it already has three replies,
        // so one more makes four children.
        byTime.performItemClick(groupRow(byTime, 2), byTime.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2)), 0);
        Dialog reply = ShadowDialog.getLatestDialog();
        EditText et = (EditText) reply.findViewById(R.id.dialog_comment_et);
        assertEquals("@苏湖:", et.getText().toString());
        et.append("同意");
        reply.findViewById(R.id.dialog_comment_bt).performClick();
        await(() -> byTime.getExpandableListAdapter().getChildrenCount(2) == 4);

        // Tapping reply child 0 prefills that reply's author. The server stores each reply's
        // push_uid as the uid of the user replied to: 60002 for the comment's author, 60003 for
        // the reply's author.
        int flat = byTime.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0));
        byTime.performItemClick(childRow(byTime, 2, 0), flat, 0);
        reply = ShadowDialog.getLatestDialog();
        et = (EditText) reply.findViewById(R.id.dialog_comment_et);
        assertEquals("@江北观察:", et.getText().toString());
        // With the prefix cleared as well, the empty-reply toast still appears.
        et.setText("");
        reply.findViewById(R.id.dialog_comment_bt).performClick();
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
        et.setText("@江北观察:收到");
        reply.findViewById(R.id.dialog_comment_bt).performClick();
        await(() -> byTime.getExpandableListAdapter().getChildrenCount(2) == 5);

        JSONArray rs = comments("1").getJSONObject(2).getJSONArray("commentsReply");
        assertEquals("@苏湖:同意", rs.getJSONObject(3).getString("content"));
        assertEquals("60002", rs.getJSONObject(3).getString("push_uid"));
        assertEquals("@江北观察:收到", rs.getJSONObject(4).getString("content"));
        assertEquals("60003", rs.getJSONObject(4).getString("push_uid"));
    }

    @Test
    public void toggleLikesAndDislikesInBothOrders() throws Exception {
        // Votes toggle, so a second like on the same row undoes the first.
        groupRow(byTime, 0).findViewById(R.id.tv_good).performClick();
        await(() -> "1".equals(groupText(byTime, 0, R.id.tv_good)));
        assertEquals("1", comments("1").getJSONObject(0).getString("doStutas"));
        groupRow(byTime, 0).findViewById(R.id.tv_good).performClick();
        await(() -> "0".equals(groupText(byTime, 0, R.id.tv_good)));
        assertEquals("0", comments("1").getJSONObject(0).getString("doStutas"));

        switchTo(1);
        groupRow(byHeat, 0).findViewById(R.id.tv_bad).performClick();
        await(() -> "1".equals(groupText(byHeat, 0, R.id.tv_bad)));
        assertEquals("2", comments("2").getJSONObject(0).getString("doStutas"));
        // A like on a comment the user disliked replaces the dislike: good goes from 1 to 2 and
        // bad back to 0. A second like then drops good to 1 and doStutas to 0.
        groupRow(byHeat, 0).findViewById(R.id.tv_good).performClick();
        await(() -> "2".equals(groupText(byHeat, 0, R.id.tv_good)));
        assertEquals("0", groupText(byHeat, 0, R.id.tv_bad));
        groupRow(byHeat, 0).findViewById(R.id.tv_good).performClick();
        await(() -> "1".equals(groupText(byHeat, 0, R.id.tv_good)));
        assertEquals("0", comments("2").getJSONObject(0).getString("doStutas"));
        // Voting does not switch lists: the first list stays hidden.
        assertTrue(byTime.getVisibility() == View.GONE);
    }
}
