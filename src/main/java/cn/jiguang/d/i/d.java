package cn.jiguang.d.i;

import java.util.List;

/**
 * Wake configuration as WakeController.parseConfig fills it. A fresh instance holds the values
 * used when nothing is stored: everything enabled, thresholds 0, package config "disable".
 */
public final class d {
    private boolean wakeupStat = true;
    private boolean wakeupEnabled = true;
    private int getThreshold;
    private int reportThreshold;
    private int wakeupThreshold;
    private String packageConfig = "disable";
    private List<String> packageList;
    private List<String> blacklist;
    private boolean wakeupConfig = true;
    private boolean wakeupedConfig = true;

    public void a(boolean wakeupStat) {
        this.wakeupStat = wakeupStat;
    }

    public void b(boolean wakeupEnabled) {
        this.wakeupEnabled = wakeupEnabled;
    }

    public void b(int getThreshold) {
        this.getThreshold = getThreshold;
    }

    public void a(int reportThreshold) {
        this.reportThreshold = reportThreshold;
    }

    public void c(int wakeupThreshold) {
        this.wakeupThreshold = wakeupThreshold;
    }

    public void a(String packageConfig) {
        this.packageConfig = packageConfig;
    }

    public void a(List<String> packageList) {
        this.packageList = packageList;
    }

    public void b(List<String> blacklist) {
        this.blacklist = blacklist;
    }

    public void c(boolean wakeupConfig) {
        this.wakeupConfig = wakeupConfig;
    }

    public void d(boolean wakeupedConfig) {
        this.wakeupedConfig = wakeupedConfig;
    }

    /**
     * False only when app_wakeup_disable was 1.
     */
    public boolean isWakeupEnabled() {
        return wakeupEnabled;
    }
}
