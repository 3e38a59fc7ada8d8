package com.taltetix.first.util;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/** The app's own stack of open screens, so a flow can close the screens behind it. */
public class ActivityManager {
    private static ActivityManager instance;
    private final Stack<Activity> activities = new Stack<>();

    public static ActivityManager getInstance() {
        // The instance is created on the first call, with no locking.
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishActivity(Class<?> cls) {
        // The loop iterates a copy, so removing from activities inside it does not throw
        // ConcurrentModificationException.
        for (Activity activity : new Stack<Activity>() {{ addAll(activities); }}) {
            // Only an exact class match counts, so subclasses of cls stay open.
            if (activity.getClass().equals(cls)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : activities) {
            // Screens that are already finishing are skipped.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The stack is cleared after the loop, because clearing it inside the loop would break the
        // iteration.
        activities.clear();
    }

    /** Closes every screen; the process goes on, since the caller opens the login screen next. */
    public void AppExit(Context context) {
        finishAllActivity();
    }
}
