/*
 * Write-only settings fields filled through setters; only the wakeup flag has a getter, which
 * StatusRequest reads to switch the components.
 */
package cn.jiguang.d.i;

import java.util.List;

/**
 * Wake configuration as WakeController.parseConfig fills it. A fresh instance holds the values
 * used when nothing is stored: everything enabled, thresholds 0, package config "disable".
 */
public final class WakeConfig {
    private boolean wakeupStat = true;
    /**
     * The only field with a getter; wakeupStat, wakeupConfig and wakeupedConfig can be set but not
     * read through this class.
     */
    private boolean wakeupEnabled = true;
    private int getThreshold;
    private int reportThreshold;
    private int wakeupThreshold;
    private String packageConfig = "disable";
    /**
     * Both lists stay null, not empty, until their setters run.
     */
    private List<String> packageList;
    private List<String> blacklist;
    private boolean wakeupConfig = true;
    private boolean wakeupedConfig = true;

    public void setWakeupStat(boolean wakeupStat) {
        this.wakeupStat = wakeupStat;
    }

    public void setWakeupEnabled(boolean wakeupEnabled) {
        this.wakeupEnabled = wakeupEnabled;
    }

    public void setGetThreshold(int getThreshold) {
        this.getThreshold = getThreshold;
    }

    public void setReportThreshold(int reportThreshold) {
        this.reportThreshold = reportThreshold;
    }

    public void setWakeupThreshold(int wakeupThreshold) {
        this.wakeupThreshold = wakeupThreshold;
    }

    public void setPackageConfig(String packageConfig) {
        this.packageConfig = packageConfig;
    }

    /**
     * The list is kept by reference, so later changes to the caller's list show up here.
     */
    public void setPackageList(List<String> packageList) {
        this.packageList = packageList;
    }

    public void setBlacklist(List<String> blacklist) {
        this.blacklist = blacklist;
    }

    public void setWakeupConfig(boolean wakeupConfig) {
        this.wakeupConfig = wakeupConfig;
    }

    public void setWakeupedConfig(boolean wakeupedConfig) {
        this.wakeupedConfig = wakeupedConfig;
    }

    /**
     * False only when app_wakeup_disable was 1.
     */
    public boolean isWakeupEnabled() {
        return wakeupEnabled;
    }
}
