/*
 * Static list of activities that the base activities add in onCreate and remove in onDestroy.
 */
package com.base.myandroidlibrary.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every open base activity so that finishAll can close them together.
 */
public class ActivityCollertor {
    /**
     * Static, so each activity stays referenced until removeActivity or finishAll drops it.
     */
    private static final List<Activity> sActivities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        sActivities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    public static void finishAll() {
        // Iterates a copy, so the list can change during the loop without a
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<Activity>(sActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Empties the list at once; later onDestroy calls then find nothing to remove.
        sActivities.clear();
    }
}
