/*
 * Robolectric tests of the launch flow: after its wait, StartActivity sends a first-time user
 * through the intro pager and topic picker, and a returning user straight to MainActivity. Each
 * test sets the shared GlobalData state (login flag, token, first-start flag), drives activities
 * with inherited helpers, then asserts on GlobalData. The cases cover a stopped server, an error
 * reply for the topic list, a logged-in fetch of user info and topics, and a refused token.
 */
package com.bratarex.lochness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.base.httplibrary.service.HttpApiProvider;
import com.base.httplibrary.service.TokenRequestData;
import com.bratarex.lochness.activity.Guide1Activity;
import com.bratarex.lochness.activity.GuideActivity;
import com.bratarex.lochness.activity.MainActivity;
import com.bratarex.lochness.activity.StartActivity;
import com.bratarex.lochness.basedata.SubscribeData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class StartJobsTest extends AppTestBase {

    @Before
    public void grant() {
        // Runs before each test so the launch does not stop at a permission request; one test
        // denies the camera again to reach that request on purpose.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Moves the main looper's clock on by 1100 ms, which the tests treat as past the start
     * screen's wait, so the next activity has been chosen on return.
     */
    private static StartActivity countDown() {
        StartActivity start = start(StartActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return start;
    }

    @Test
    public void firstStartGuidesToTopicPickThenMain() {
        nextStarted(countDown(), Guide1Activity.class);
        Guide1Activity guide1 = start(Guide1Activity.class, null);
        ((ViewPager) guide1.findViewById(R.id.guidePages)).setCurrentItem(3, false);
        click(guide1, R.id.tv_enter);
        nextStarted(guide1, GuideActivity.class);

        GuideActivity guide = start(GuideActivity.class, null);
        GridView grid = guide.findViewById(R.id.gv_love);
        // Waits for six topics; two picks are refused with a toast and keep the first-start flag
        // set, while a third pick (grid position 4) lets the app continue and clears it.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
        for (int i = 0; i < 2; i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        }
        click(guide, R.id.tv_enter_app);
        assertEquals("至少选择3项", ShadowToast.getTextOfLatestToast());
        assertTrue(GlobalData.sSystemData.getFirstStartApp());
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
        click(guide, R.id.tv_enter_app);
        nextStarted(guide, MainActivity.class);
        assertFalse(GlobalData.sSystemData.getFirstStartApp());
        StringBuilder picked = new StringBuilder();
        for (SubscribeData d : GlobalData.sSystemData.getSubscribeData()) {
            if (d.isCheck()) {
                picked.append(d.getTitle());
            }
        }
        // Titles are read in list order, so picks at positions 0, 1 and 4 give this concatenation.
        assertEquals("要闻科技文化", picked.toString());
    }

    @Test
    public void failedTopicListOrNoNetworkStillOpensMain() throws Exception {
        loginAs("13800000001");
        GlobalData.sSystemData.setFirstStartApp(false);
        // With the server stopped every request fails, yet a logged-in launch still reaches
        // MainActivity and keeps the login flag.
        server.stop();
        StartActivity offline = countDown();
        await(() -> shadowOf(offline).peekNextStartedActivity() != null);
        nextStarted(offline, MainActivity.class);
        assertTrue(GlobalData.sLogin);
        server = stubserver.BackendServer.start(0);

        // the topic list reply (asked after user info when logged in) reports an error; this
        // start's count waits for the permission answer
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        StartActivity start = start(StartActivity.class, null);
        assertTrue(shadowOf(start).getNextStartedActivity() != null); // the permission request
        // Feeding the error reply straight into the success callback drives the topic-list branch
        // without waiting for the permission answer or the network.
        start.success(new TokenRequestData(), "{\"code\":\"500\",\"message\":\"服务器繁忙\"}");
        nextStarted(start, MainActivity.class);
        assertTrue(start.isFinishing());
    }

    @Test
    public void loggedInStartFetchesUserInfoThenTopics() throws Exception {
        loginAs("13800000001");
        GlobalData.sSystemData.setFirstStartApp(false);
        call("/Api/AddSubscribe", "token=" + GlobalData.sTokenId + "&topic_id=6");
        // Clearing the cached user and topic list means only this launch can refill them; index 5
        // is expected to be topic 6, followed just above.
        GlobalData.sUserInfo = null;
        GlobalData.sAttentionArrayList = null;
        StartActivity start = countDown();
        await(() -> shadowOf(start).peekNextStartedActivity() != null);
        nextStarted(start, MainActivity.class);
        assertEquals("晨读者", GlobalData.sUserInfo.getNick());
        assertTrue(GlobalData.sAttentionArrayList.get(5).isSubscribe());
        assertTrue(GlobalData.sLogin);
    }

    @Test
    public void failedUserInfoOpensMainAsGuest() {
        GlobalData.sSystemData.setFirstStartApp(false);
        GlobalData.sLogin = true;
        GlobalData.sUserId = "69999";
        // The same bad token goes to the stored system data and the HTTP layer, so the user-info
        // request is refused and the launch falls back to guest, emptying the stored token.
        GlobalData.sSystemData.setTokenID("expired");
        HttpApiProvider.setsTokenId("expired");
        StartActivity start = countDown();
        await(() -> shadowOf(start).peekNextStartedActivity() != null);
        nextStarted(start, MainActivity.class);
        assertFalse(GlobalData.sLogin);
        assertEquals("", GlobalData.sSystemData.getTokenID());
        assertTrue(start.isFinishing());
    }
}
