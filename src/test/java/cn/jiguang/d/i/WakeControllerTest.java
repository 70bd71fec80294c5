/*
 * Checks how WakeController parses its wake-up JSON, reads the config it stores, switches
 * DaemonService and DownloadProvider together, and runs its status request on the JCore executor.
 * WakeConfig has no getters, so results are compared as comma-joined field values read by
 * reflection. Asynchronous requests are awaited by polling the static requesting flag, which
 * clearFlag resets after every test.
 */
package cn.jiguang.d.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.bratarex.lochness.AppTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.d.a.a;
import cn.jpush.android.service.DaemonService;
import cn.jpush.android.service.DownloadProvider;

public class WakeControllerTest extends AppTestBase {
    /**
     * These are the PackageManager states that getComponentEnabledSetting is compared against
     * below.
     */
    private static final int ON = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    private static final int OFF = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    private final Context context = RuntimeEnvironment.getApplication();
    private final PackageManager pm = context.getPackageManager();
    private final ComponentName daemon = new ComponentName(context, DaemonService.class);
    private final ComponentName provider = new ComponentName(context, DownloadProvider.class);

    /**
     * requesting is static. If a test stops mid-request, the flag would stay set and later
     * requestStatus calls in other tests would do nothing.
     */
    @After
    public void clearFlag() {
        WakeController.requesting = false;
    }

    @Test
    public void parseConfigReadsEveryKey() throws Exception {
        // Empty and null input both give null, not a default config.
        assertNull(WakeController.parseConfig(""));
        assertNull(WakeController.parseConfig(null));
        // The list value keeps its non-string entry 5 as [a, 5], an empty array stays an empty
        // list rather than null, and the thresholds 10, 20 and 30 come through unchanged.
        assertEquals("false,false,10,20,30,enable,[a, 5],[],false,true", values(WakeController.parseConfig(
                "{\"app_wakeup_stat\":2,\"app_wakeup_disable\":1,\"app_get_threshold\":10,\"app_report_threshold\":20,"
                        + "\"app_wakeup_threshold\":30,\"app_package_config\":\"enable\",\"app_package_list\":[\"a\",5],"
                        + "\"app_blacklist\":[],\"app_wakeup_config\":\"disable\",\"app_wakeuped_config\":\"on\"}")));
        // Only an app_wakeup_disable of exactly 1 turns wake-up off. Both 0 and 2 leave it on.
        assertTrue(WakeController.parseConfig("{\"app_wakeup_disable\":0}").isWakeupEnabled());
        assertTrue(WakeController.parseConfig("{\"app_wakeup_disable\":2}").isWakeupEnabled());
        assertFalse(WakeController.parseConfig("{\"app_wakeup_disable\":1}").isWakeupEnabled());
        // Negative thresholds come back as 0 (-1, -5 and -9 all give 0). Keys left out keep their
        // defaults: both lists stay null and the package config stays "disable".
        assertEquals("true,true,0,0,0,disable,null,null,true,true", values(WakeController.parseConfig(
                "{\"app_wakeup_stat\":0,\"app_get_threshold\":-1,\"app_report_threshold\":-5,\"app_wakeup_threshold\":-9}")));
        // JSON cut off before its closing brace is rejected as a whole. The result equals a fresh
        // WakeConfig, so the disable key that came before the break has no effect.
        WakeConfig malformed = WakeController.parseConfig("{\"app_wakeup_disable\":1,\"app_get_threshold\":10");
        assertEquals(values(new WakeConfig()), values(malformed));
        assertTrue(malformed.isWakeupEnabled());
    }

    @Test
    public void getConfigReturnsTheStoredConfigurationOrAFreshOne() {
        // getConfig starts enabled, follows the disable key of the JSON passed to a.a, and returns
        // to enabled when that text is not JSON.
        assertTrue(WakeController.getConfig(context).isWakeupEnabled());
        a.a(context, "{\"app_wakeup_disable\":1}");
        assertFalse(WakeController.getConfig(context).isWakeupEnabled());
        a.a(context, "not json");
        assertTrue(WakeController.getConfig(context).isWakeupEnabled());
    }

    @Test
    public void setComponentEnabledTurnsTheDaemonServiceAndDownloadProviderOnAndOff() {
        // Both components are switched by one call and always end in the same state.
        WakeController.setComponentEnabled(context, false);
        assertEquals(OFF, pm.getComponentEnabledSetting(daemon));
        assertEquals(OFF, pm.getComponentEnabledSetting(provider));
        WakeController.setComponentEnabled(context, true);
        assertEquals(ON, pm.getComponentEnabledSetting(daemon));
        assertEquals(ON, pm.getComponentEnabledSetting(provider));
        // A null context is ignored without an exception, and the components keep their last
        // state.
        WakeController.setComponentEnabled(null, false);
        assertEquals(ON, pm.getComponentEnabledSetting(daemon));
    }

    @Test
    public void requestStatusStoresAndAppliesTheReplyAndClearsTheFlagEvenOnFailure() throws Exception {
        WakeController controller = WakeController.getInstance();
        controller.statusUrl = server.getBaseUrl() + "/v1/appawake/status";
        // Both components are switched off first, so the ON states asserted below can only come
        // from the reply.
        WakeController.setComponentEnabled(context, false);
        controller.requestStatus(context);
        await(() -> !WakeController.requesting);
        assertEquals(ON, pm.getComponentEnabledSetting(daemon));
        assertEquals(ON, pm.getComponentEnabledSetting(provider));
        // All thresholds and lists here come from the server's reply, which shows that the reply
        // was stored as well as applied.
        assertEquals("true,true,3600,7200,1800,enable,[com.example.reader],[],true,true",
                values(WakeController.getConfig(context)));

        // This second path does not lead to the components being switched back on. The daemon
        // stays OFF and the config from the first call is kept, as its 3600 threshold shows.
        controller.statusUrl = server.getBaseUrl() + "/v1/appawake/none";
        WakeController.setComponentEnabled(context, false);
        controller.requestStatus(context);
        await(() -> !WakeController.requesting);
        assertEquals(OFF, pm.getComponentEnabledSetting(daemon));
        // WakeConfig has a field with this name, and it is read by reflection.
        assertEquals("3600", String.valueOf(field(WakeController.getConfig(context), "getThreshold")));
    }

    @Test
    public void secondRequestWhileOneRunsDoesNothing() throws Exception {
        WakeController controller = WakeController.getInstance();
        controller.statusUrl = server.getBaseUrl() + "/v1/appawake/status";
        CountDownLatch first = new CountDownLatch(1);
        CountDownLatch second = new CountDownLatch(1);
        // The test relies on asyncExecute running its tasks in submission order. hold(first)
        // blocks the executor, so the first request waits behind it and requesting stays true.
        JCoreInterface.asyncExecute(() -> hold(first));
        controller.requestStatus(context);
        JCoreInterface.asyncExecute(() -> hold(second));
        // This request is issued while the first is still pending, so it must return without
        // queueing any work. The final OFF check proves that.
        controller.requestStatus(context);
        assertTrue(WakeController.requesting);
        first.countDown();
        await(() -> !WakeController.requesting);
        assertEquals(ON, pm.getComponentEnabledSetting(daemon));
        // The daemon is switched off by hand, so a late second request would show up by turning it
        // back ON.
        pm.setComponentEnabledSetting(daemon, OFF, 0);
        second.countDown();
        CountDownLatch drained = new CountDownLatch(1);
        // A task queued last can only run after everything queued before it, so its countdown
        // shows the executor has finished the earlier work.
        JCoreInterface.asyncExecute(drained::countDown);
        assertTrue(drained.await(10, TimeUnit.SECONDS));
        assertEquals(OFF, pm.getComponentEnabledSetting(daemon));
    }

    /**
     * Blocks the executor thread until the latch is released, for at most 10 seconds so a failing
     * test cannot hang. An interrupt is flagged again instead of being lost.
     */
    private static void hold(CountDownLatch latch) {
        try {
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Object field(WakeConfig config, String name) throws Exception {
        Field f = WakeConfig.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(config);
    }

    /** What parseConfig set, in the order of WakeConfig's fields (WakeConfig has no getters for them). */
    private static String values(WakeConfig config) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Field f : WakeConfig.class.getDeclaredFields()) {
            f.setAccessible(true);
            // Values are joined with commas and no leading comma. Lists print through their
            // toString, e.g. [a, 5].
            sb.append(sb.length() == 0 ? "" : ",").append(f.get(config));
        }
        return sb.toString();
    }
}
