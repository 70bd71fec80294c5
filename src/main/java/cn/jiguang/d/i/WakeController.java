/*
 * Controls the SDK's app wake-up features. parseConfig turns a JSON string into a WakeConfig,
 * setting only the fields whose keys carry recognized values, and getConfig applies it to the
 * string returned by a.g(context), falling back to an empty WakeConfig. setComponentEnabled turns
 * two kinds of component on or off through PackageManager: the app's DaemonService subclasses that
 * answer the daemon action, and DownloadProvider. requestStatus queues a StatusRequest, built from
 * the singleton and the context, on JCoreInterface.asyncExecute. The static requesting flag stops
 * further calls from queuing another request until resetRequesting clears it.
 */
package cn.jiguang.d.i;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.d.a.a;
import cn.jiguang.e.c;
import cn.jpush.android.service.DaemonService;
import cn.jpush.android.service.DownloadProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only getInstance creates instances, because the constructor is private.
 */
public final class WakeController {
    public static String config;
    public static int wakeupInterval;
    private static WakeController instance;
    /**
     * Static and volatile. requestStatus sets it before queuing, and resetRequesting or a failed
     * queue clears it. A write from one thread is visible to reads on other threads.
     */
    static volatile boolean requesting;
    /**
     * Status endpoint, set in the constructor. It is package-private, so code in this package can
     * read it from the instance.
     */
    String statusUrl;

    static {
        WakeController.wakeupInterval = 3600;
        WakeController.requesting = false;
        WakeController.config = "";
    }

    private WakeController() {
        super();
        this.statusUrl = "http://bjuser.jpush.cn/v1/appawake/status";
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static WakeController getInstance() {
        if(WakeController.instance == null) {
            WakeController.instance = new WakeController();
        }

        return WakeController.instance;
    }

    /**
     * Returns null for a null or empty string. On malformed JSON the JSONObject constructor throws
     * before any setter runs, so the returned WakeConfig has none of its values set.
     */
    public static WakeConfig parseConfig(String json) {
        WakeConfig result = null;
        if(!TextUtils.isEmpty(json)) {
            result = new WakeConfig();
            try {
                JSONObject object = new JSONObject(json);
                // For app_wakeup_stat, 0 and 1 both mean true and 2 means false. A missing key
                // (-1) or any other number leaves the stat unset.
                int wakeupStat = object.optInt("app_wakeup_stat", -1);
                switch(wakeupStat) {
                    case 1: {
                        result.setWakeupStat(true);
                        break;
                    }
                    case 2: {
                        result.setWakeupStat(false);
                        break;
                    }
                    default: {
                        if(wakeupStat == 0) {
                            result.setWakeupStat(true);
                        }
                        else {
                            object.optString("errmsg");
                        }

                        break;
                    }
                }

                // app_wakeup_disable is inverted into the enabled flag: 1 disables, while 0 or 2
                // enables. A missing key or any other number leaves the flag unset.
                switch(object.optInt("app_wakeup_disable", -1)) {
                    case 1: {
                        result.setWakeupEnabled(false);
                        break;
                    }
                    case 0:
                    case 2: {
                        result.setWakeupEnabled(true);
                        break;
                    }
                    default: {
                        break;
                    }
                }

                // Negative or missing thresholds are skipped, so they never overwrite whatever WakeConfig
                // already holds.
                int wakeupThreshold = object.optInt("app_wakeup_threshold", -1);
                int getThreshold = object.optInt("app_get_threshold", -1);
                int reportThreshold = object.optInt("app_report_threshold", -1);
                if(getThreshold >= 0) {
                    result.setGetThreshold(getThreshold);
                }

                if(reportThreshold >= 0) {
                    result.setReportThreshold(reportThreshold);
                }

                if(wakeupThreshold >= 0) {
                    result.setWakeupThreshold(wakeupThreshold);
                }

                // A missing app_package_config stores "disable". An explicit empty string is
                // skipped, which leaves the field untouched.
                String value = object.optString("app_package_config", "disable");
                if(!TextUtils.isEmpty(value)) {
                    result.setPackageConfig(value);
                }

                // Each list is null when its key is missing or holds something other than an
                // array.
                result.setPackageList(WakeController.parseStringList(object, "app_package_list"));
                result.setBlacklist(WakeController.parseStringList(object, "app_blacklist"));
                // Only the exact, case-sensitive text "disable" gives false. A missing key
                // defaults to "enable", and any other text, such as "Disable", gives true.
                value = object.optString("app_wakeup_config", "enable");
                if(!TextUtils.isEmpty(value)) {
                    result.setWakeupConfig(("disable".equals(value)) ? false : true);
                }

                value = object.optString("app_wakeuped_config", "enable");
                if(!TextUtils.isEmpty(value)) {
                    result.setWakeupedConfig(("disable".equals(value)) ? false : true);
                }
            }
            catch(JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Converts each element with toString, so [1,"a"] gives ["1","a"]. Returns null, not an empty
     * list, when the key has no array.
     */
    private static List<String> parseStringList(JSONObject object, String key) throws JSONException {
        List<String> list = null;
        JSONArray array = object.optJSONArray(key);
        if(array != null) {
            list = new ArrayList<>();
            for(int i = 0; i < array.length(); ++i) {
                list.add(array.get(i).toString());
            }
        }

        return list;
    }

    /**
     * The two try blocks are independent, so a failure toggling the daemon service still lets
     * DownloadProvider be toggled.
     */
    public static void setComponentEnabled(Context context, boolean enable) {
        // Action used to find the daemon services this app declares.
        String daemonAction = JCoreInterface.getDaemonAction();
        // Target state for DownloadProvider in the second block. It switches to enabled only when
        // enable is true.
        int state = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        try {
            if(context == null) {
                c.c("WakeController", "context is null, give up setComponentEnabled");
            }
            else {
                PackageManager packageManager = context.getApplicationContext().getPackageManager();
                if(packageManager != null) {
                    String packageName = context.getPackageName();
                    int serviceState;
                    if(enable) {
                        serviceState = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
                    }
                    else {
                        serviceState = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
                    }

                    Intent intent = new Intent();
                    intent.setPackage(packageName);
                    intent.setAction(daemonAction);
                    // GET_DISABLED_COMPONENTS makes already disabled services match too, so they
                    // can be found and enabled again.
                    List<ResolveInfo> services = packageManager.queryIntentServices(intent, PackageManager.GET_DISABLED_COMPONENTS);
                    if(services != null && !services.isEmpty()) {
                        for(ResolveInfo info : services) {
                            // Entries that lack a ResolveInfo, a ServiceInfo or a class name are
                            // skipped, and the loop goes on to the rest.
                            if(info == null) {
                                continue;
                            }

                            ServiceInfo serviceInfo = info.serviceInfo;
                            if(serviceInfo == null) {
                                continue;
                            }

                            String name = serviceInfo.name;
                            if(TextUtils.isEmpty(name)) {
                                continue;
                            }

                            try {
                                // Loading the declared class lets the check below toggle only
                                // DaemonService subclasses. A class that cannot be loaded is
                                // skipped by the empty catch.
                                Class<?> serviceClass = Class.forName(name);
                                if(serviceClass == null) {
                                    continue;
                                }

                                if(DaemonService.class.isAssignableFrom(serviceClass)) {
                                    ComponentName component = new ComponentName(serviceInfo.packageName, serviceInfo.name);
                                    // A service already in the target state is skipped; later
                                    // matches are still visited.
                                    if(packageManager.getComponentEnabledSetting(component) == serviceState) {
                                        continue;
                                    }

                                    // DONT_KILL_APP changes the state without stopping the app's
                                    // running process.
                                    packageManager.setComponentEnabledSetting(component, serviceState, PackageManager.DONT_KILL_APP);
                                }
                                else {
                                    c.c("WakeController", "give up setting, as " + name + " is not " + "extend from: " + DaemonService.class.getName());
                                }
                            }
                            catch(ClassNotFoundException ignored) {
                            }
                        }
                    }
                }
                else {
                    c.c("WakeController", "PackageManager is null, give up setComponentEnabled");
                }
            }
        }
        catch(Throwable e) {
            c.d("WakeController", "unexpted!" + e);
        }

        try {
            if(context == null) {
                c.c("WakeController", "context is null, give up setComponentEnabled");
                return;
            }

            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            if(packageManager == null) {
                c.c("WakeController", "PackageManager is null, give up setComponentEnabled");
                return;
            }

            if(enable) {
                state = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
            }

            // Built from the context's package and the DownloadProvider class, so it names this
            // app's own provider.
            ComponentName provider = new ComponentName(context, DownloadProvider.class);
            // No write happens when the provider already has the target state.
            if(packageManager.getComponentEnabledSetting(provider) == state) {
                return;
            }

            packageManager.setComponentEnabledSetting(provider, state, PackageManager.DONT_KILL_APP);
        }
        catch(Throwable e) {
            c.d("WakeController", "unexpted!" + e);
        }
    }

    // Clears the in-progress flag of the status request.
    static boolean resetRequesting(boolean ignored) {
        WakeController.requesting = false;
        return false;
    }

    /**
     * Never returns null. When nothing is stored or the parse fails, a fresh WakeConfig is returned.
     */
    public static WakeConfig getConfig(Context context) {
        // The parse runs only for non-empty stored text. When that yields null, the fallback below
        // applies.
        String stored = a.g(context);
        WakeConfig result = TextUtils.isEmpty(stored) ? null : WakeController.parseConfig(stored);
        if(result == null) {
            result = new WakeConfig();
        }

        return result;
    }

    static boolean isEmptyText(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * synchronized, so two callers cannot both see requesting as false and queue two requests. The
     * flag then stays true until resetRequesting clears it.
     */
    public final synchronized void requestStatus(Context context) {
        if(WakeController.requesting) {
            return;
        }

        try {
            WakeController.requesting = true;
            JCoreInterface.asyncExecute(new StatusRequest(this, context));
        }
        catch(Throwable e) {
            // A failed queue clears the flag; otherwise every later call would return early.
            WakeController.requesting = false;
        }
    }
}
