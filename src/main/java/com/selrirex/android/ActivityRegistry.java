/*
 * Holds a static list of live activities behind the class lock, so finishAll can close every
 * registered screen in one call.
 */
package com.selrirex.android;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are alive; BaseActivity adds itself when created and leaves when destroyed.
 */
public final class ActivityRegistry {
    private static final List<Activity> activities = new ArrayList<>();

    private ActivityRegistry() {
    }

    public static synchronized void add(Activity activity) {
        activities.add(activity);
    }

    public static synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    public static synchronized void finishAll() {
        // Walks a copy, so a remove reached while finishing cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once, so later remove calls from onDestroy find nothing left to drop.
        activities.clear();
    }
}
