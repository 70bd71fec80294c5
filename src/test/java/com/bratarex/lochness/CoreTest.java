/*
 * Checks, against the test server reached through call(), two things: that the app rebuilds its
 * global state from saved settings when the application is created again, and that each response
 * parser turns server JSON into lists, objects, page counts or failures. restart() blanks the
 * static GlobalData fields and the HTTP token, then runs Application.onCreate again. Anything read
 * back after it must therefore come from stored data, not memory. Parsers take raw response
 * strings, so one instance can be parsed again with an edited body, as the special-list case does.
 */
package com.bratarex.lochness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.base.httplibrary.service.HttpApiProvider;
import com.base.httplibrary.service.RespParser;
import com.bratarex.lochness.basedata.CommentDetailBean;
import com.bratarex.lochness.basedata.ItemData;
import com.bratarex.lochness.basedata.SubscribeData;
import com.bratarex.lochness.net.RespParser.AttentionRespParser;
import com.bratarex.lochness.net.RespParser.CommentListRespParser;
import com.bratarex.lochness.net.RespParser.HomeRespParser;
import com.bratarex.lochness.net.RespParser.LoginRespParser;
import com.bratarex.lochness.net.RespParser.NewsDetailRespParser;
import com.bratarex.lochness.net.RespParser.SpecialListRespParser;
import com.bratarex.lochness.net.RespParser.UserInfoRespParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class CoreTest extends AppTestBase {
    /**
     * Context passed to every parse call; a failed parse shows its message as a toast through it,
     * which the wrong-login case reads back with ShadowToast.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Simulates a cold start. Every field the app restores is nulled or blanked first, so the
     * following onCreate has to rebuild sSystemData, the topic list and the login fields from
     * storage. If any were left set, the assertions could pass on stale memory.
     */
    private void restart() {
        GlobalData.sSystemData = null;
        GlobalData.sAttentionArrayList = null;
        GlobalData.sTokenId = "";
        GlobalData.sUserId = "";
        GlobalData.sLogin = false;
        HttpApiProvider.setsTokenId(null);
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void savedDataSurvivesARestart() throws Exception {
        restart();
        // On a first start with nothing saved, the first-start flag is true, nobody is logged in,
        // and the configured server URL points at the local test server.
        assertTrue(GlobalData.sSystemData.getFirstStartApp());
        assertFalse(GlobalData.sLogin);
        assertEquals("http://127.0.0.1:8080", GlobalData.sConfig.getServerUrl());

        // Logging in fills sAttentionArrayList. Only index 1 is ticked, so the later checks can
        // tell a saved tick from the untouched default at index 0.
        String token = loginAs("13800000001");
        ArrayList<SubscribeData> topics = GlobalData.sAttentionArrayList;
        topics.get(1).setCheck(true);
        GlobalData.sSystemData.setSubscribeData(topics);
        GlobalData.sSystemData.setSubscribeId("3,1,2");
        GlobalData.sSystemData.setFirstStartApp(false);
        // The second restart must bring back the ticked topics, the subscribe id string, the
        // first-start flag and the whole session, including the token handed back to
        // HttpApiProvider.
        restart();

        assertFalse(GlobalData.sSystemData.getFirstStartApp());
        assertEquals("3,1,2", GlobalData.sSystemData.getSubscribeId());
        ArrayList<SubscribeData> saved = GlobalData.sAttentionArrayList;
        // restart nulled the field, so saved is a rebuilt list; its entries are compared by size,
        // id, title and tick, not by reference.
        assertEquals(topics.size(), saved.size());
        assertEquals(topics.get(1).getId(), saved.get(1).getId());
        assertEquals(topics.get(1).getTitle(), saved.get(1).getTitle());
        assertTrue(saved.get(1).isCheck());
        assertFalse(saved.get(0).isCheck());
        assertTrue(GlobalData.sLogin);
        assertEquals(token, GlobalData.sTokenId);
        assertEquals("60004", GlobalData.sUserId);
        assertEquals(token, HttpApiProvider.getsTokenId());
    }

    @Test
    public void listParsersReadRowsPagesAndEmptyLists() throws Exception {
        HomeRespParser home = new HomeRespParser();
        // With page_size=5 the result must be exactly five rows and more than one page, so the
        // server holds more than five home items; every item type lies between 1 and 3.
        assertTrue(home.parse(app, call("/Api/Home", "page=1&page_size=5")));
        assertEquals(5, home.getItemDataArrayList().size());
        assertTrue(home.getPageCount() > 1);
        ItemData first = home.getItemDataArrayList().get(0);
        assertTrue(first.getItemType() >= 1 && first.getItemType() <= 3);

        HomeRespParser topic4 = new HomeRespParser();
        // The topic 4 list must contain at least one special row, and each special row carries
        // project id 20001 or 20002.
        assertTrue(topic4.parse(app, call("/Api/NewsList", "page=1&page_size=20&topic_id=4")));
        boolean special = false;
        for (ItemData row : topic4.getItemDataArrayList()) {
            if (row.getItemType() == ItemData.SPECIAL_TYPE) {
                special = true;
                assertTrue(row.getSpecialData().getArticleProjectId().matches("2000[12]"));
            }
        }
        assertTrue(special);

        HomeRespParser none = new HomeRespParser();
        // A search with no hits still parses as success, with an empty list and a page count of 1
        // rather than 0.
        assertTrue(none.parse(app, call("/Api/SearchList", "keywords=nothing-like-this&page=1&page_size=10")));
        assertEquals(0, none.getItemDataArrayList().size());
        assertEquals(1, none.getPageCount());

        SpecialListRespParser specialList = new SpecialListRespParser();
        assertTrue(specialList.parse(app, call("/Api/SpecialList", "articleProjectId=20001&page=1&page_size=10")));
        assertEquals(2, specialList.getItemDataArrayList().size());
        assertTrue(specialList.getArticleProjectContent().startsWith("十年间"));
        // The same response is parsed again with articleProjectInfo removed. Reusing specialList
        // also shows that the earlier content does not survive: the rows are still read and the
        // content falls back to an empty string instead of the parse failing.
        org.json.JSONObject bare = new org.json.JSONObject(call("/Api/SpecialList", "articleProjectId=20001&page=1&page_size=10"));
        bare.getJSONObject("data").remove("articleProjectInfo");
        assertTrue(specialList.parse(app, bare.toString()));
        assertEquals(2, specialList.getItemDataArrayList().size());
        assertEquals("", specialList.getSpecialData().getContent());
    }

    @Test
    public void topicListReadsSubscribedFlags() throws Exception {
        AttentionRespParser guest = new AttentionRespParser();
        // Without a token there are six topics and the first is not flagged as subscribed. With
        // the logged-in user's token, the first is subscribed and the sixth is not.
        assertTrue(guest.parse(app, call("/Api/Attention", "")));
        assertEquals(6, guest.getSubscribeDataArrayList().size());
        assertEquals("要闻", guest.getSubscribeDataArrayList().get(0).getTitle());
        assertFalse(guest.getSubscribeDataArrayList().get(0).isSubscribe());

        String token = loginAs("13800000001");
        AttentionRespParser mine = new AttentionRespParser();
        assertTrue(mine.parse(app, call("/Api/Attention", "token=" + token)));
        assertTrue(mine.getSubscribeDataArrayList().get(0).isSubscribe());
        assertFalse(mine.getSubscribeDataArrayList().get(5).isSubscribe());
    }

    @Test
    public void commentListReadsCommentsRepliesAndNone() throws Exception {
        String token = loginAs("13800000001");
        CommentListRespParser empty = new CommentListRespParser();
        // Article 10002 has no comments, so the parse must succeed with an empty list.
        assertTrue(empty.parse(app, call("/Api/CommentList", "articleId=10002&page=1&page_size=10")));
        assertEquals(0, empty.getCommentsArrayList().size());

        // The create calls' responses are ignored; only the next CommentList shows whether they
        // landed, and index 0 is expected to be the comment just posted.
        call("/Api/CreateComment", "token=" + token + "&articleId=10001&commentsContent=好消息");
        CommentListRespParser one = new CommentListRespParser();
        assertTrue(one.parse(app, call("/Api/CommentList", "articleId=10001&page=1&page_size=10")));
        CommentDetailBean c = one.getCommentsArrayList().get(0);
        call("/Api/CreateEvaluationReply", "token=" + token + "&commentsId=" + c.getCommentsId() + "&commentsContent=同意");
        // Parsing again into the same instance must replace its list, so get(0) now carries the
        // reply as well.
        assertTrue(one.parse(app, call("/Api/CommentList", "articleId=10001&page=1&page_size=10")));
        c = one.getCommentsArrayList().get(0);
        assertEquals("好消息", c.getCommentsContent());
        assertEquals("晨读者", c.getCommentsNickName());
        assertEquals("同意", c.getReplyList().get(0).getContent());
    }

    @Test
    public void detailAndAccountParsersReadObjectsAndFailures() throws Exception {
        NewsDetailRespParser detail = new NewsDetailRespParser();
        assertTrue(detail.parse(app, call("/Api/NewsDetail", "articleId=10001")));
        assertEquals("湖区迎来今年首场春汛", detail.getNewsDetail().getArticleTitle());
        assertEquals("60002", detail.getNewsDetail().getAuthorUid());

        // The login code is taken from the test server's record of the last code sent to this
        // phone.
        call("/Api/SendCode", "phone=13900000001");
        LoginRespParser login = new LoginRespParser();
        // A successful login parse writes the user id and the token straight into GlobalData.
        assertTrue(login.parse(app, call("/Api/Login", "phone=13900000001&phone_code=" + server.lastCode("13900000001"))));
        assertEquals("60001", GlobalData.sUserId);
        assertFalse(GlobalData.sTokenId.isEmpty());

        UserInfoRespParser info = new UserInfoRespParser();
        assertTrue(info.parse(app, call("/Api/UserInfo", "token=" + GlobalData.sTokenId + "&uid=60001")));
        assertEquals("林深", info.getUserInfo().getNick());

        LoginRespParser wrong = new LoginRespParser();
        // A wrong code makes parse return false, leaves isOK false and shows the server's message
        // as a toast.
        assertFalse(wrong.parse(app, call("/Api/Login", "phone=13900000001&phone_code=000000x")));
        assertFalse(wrong.isOK());
        assertEquals(wrong.getResultMsg(), ShadowToast.getTextOfLatestToast());

        // One-element array so the lambda can set a flag the test reads afterwards.
        final boolean[] sessionInvalid = {false};
        RespParser.setOn403RespListener(() -> sessionInvalid[0] = true);
        HomeRespParser collect = new HomeRespParser();
        // A stale token on this endpoint gives result "403". The parser returns false and also
        // calls the registered 403 listener.
        assertFalse(collect.parse(app, call("/Api/MyCollect", "token=stale&page=1&page_size=10")));
        assertEquals("403", collect.getResult());
        assertTrue(sessionInvalid[0]);
    }
}
