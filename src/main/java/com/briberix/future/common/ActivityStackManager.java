package com.briberix.future.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities in the order they were created, so that a screen can go back to one
 * of them by finishing those above it.
 */
public class ActivityStackManager {

    private static final ActivityStackManager instance = new ActivityStackManager();

    /**
     * Oldest first, newest last. Guarded by this object's lock through the synchronized methods.
     */
    private final List<Activity> activities = new ArrayList<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        // Removes only the first entry equal to the activity; does nothing if it is absent.
        activities.remove(activity);
    }

    /**
     * Finishes every activity above the topmost one of the given class; nothing happens when none
     * of that class is open.
     */
    public synchronized void popTo(Class<? extends Activity> activityClass) {
        int target = -1;
        // Searches from the top, so the topmost instance is the target. The class must match
        // exactly; subclasses do not count.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass() == activityClass) {
                target = i;
                break;
            }
        }
        if (target < 0) {
            return;
        }
        // Removes from the end so the lower indices stay valid. The target itself stays open.
        for (int i = activities.size() - 1; i > target; i--) {
            Activity activity = activities.remove(i);
            // Activities already finishing are dropped from the list without a second finish call.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
