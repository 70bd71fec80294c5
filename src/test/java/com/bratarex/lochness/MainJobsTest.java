/*
 * Checks the main screen's bottom tabs. The tests cover which fragment is shown, which tabs send a
 * guest to the login screen, and how Back returns to the news tab and needs one more press after
 * the exit toast. They also check which tab a logged-in user sees after the activity is recreated.
 * Fragments are found by their class name used as tag.
 */
package com.bratarex.lochness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.bratarex.lochness.activity.LoginActivity;
import com.bratarex.lochness.activity.MainActivity;
import com.bratarex.lochness.fragment.InformationFragment;
import com.bratarex.lochness.fragment.MyFragment;
import com.bratarex.lochness.fragment.SpecialFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainJobsTest extends AppTestBase {

    /**
     * A fragment counts as shown only when it is added and not hidden; a hidden fragment can still
     * be found by its tag.
     */
    private static boolean shown(MainActivity main, Class<?> type) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(type.getName());
        return f != null && f.isAdded() && !f.isHidden();
    }

    @Test
    public void guestSwitchesTabsLoginTabsRefusedBackReturnsThenExits() {
        MainActivity main = start(MainActivity.class, null);
        assertTrue(shown(main, InformationFragment.class));
        click(main, R.id.ll_special);
        assertTrue(shown(main, SpecialFragment.class));
        assertFalse(shown(main, InformationFragment.class));
        // For a guest, the contribute and my tabs each start the login screen, while the special
        // tab stays shown and its label stays blue.
        click(main, R.id.ll_contribute);
        nextStarted(main, LoginActivity.class);
        click(main, R.id.ll_my);
        nextStarted(main, LoginActivity.class);
        assertTrue(shown(main, SpecialFragment.class));
        assertEquals(main.getResources().getColor(R.color.blue), ((android.widget.TextView) main.findViewById(R.id.tv_special)).getCurrentTextColor());

        // The first Back returns from the special tab to the news tab, the second only shows the
        // exit toast, and the third finishes the activity.
        main.onBackPressed();
        settle();
        assertTrue(shown(main, InformationFragment.class));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void loggedInOpensMyTabAndRecreationShowsATab() throws Exception {
        loginAs("13800000001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.ll_my);
        assertTrue(shown(controller.get(), MyFragment.class));
        // After recreation the news tab is shown, not the my tab that was open before.
        controller.recreate();
        settle();
        assertTrue(shown(controller.get(), InformationFragment.class));
    }
}
