/*
 * Keeps one count of activities that are started but not yet stopped. The first start fires
 * onBecameForeground, and the stop that brings the count back to zero fires onBecameBackground, so
 * moving between the app's own activities fires neither. Create and destroy callbacks are
 * forwarded to every ActivityListener. Listeners sit in copy-on-write lists, so one can be added
 * while callbacks are being delivered, and they are never removed.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Activity lifecycle callbacks turned into foreground/background changes (counted by started
 * activities) and activity created/destroyed reports. The caller registers it with the
 * Application.
 */
public final class AppLifecycleManager implements Application.ActivityLifecycleCallbacks {

    public interface ForegroundListener {
        void onBecameForeground();

        void onBecameBackground();
    }

    public interface ActivityListener {
        void addActivityToList(Activity activity);

        void removeActivityFromList(Activity activity);
    }

    private static AppLifecycleManager instance;

    private final List<ForegroundListener> foregroundListeners = new CopyOnWriteArrayList<>();
    private final List<ActivityListener> activityListeners = new CopyOnWriteArrayList<>();
    /**
     * Touched only from lifecycle callbacks, which the platform delivers on the main thread, so it
     * needs no locking.
     */
    private int startedCount;

    private AppLifecycleManager() {
    }

    /**
     * Synchronized, so two first callers still share one instance.
     */
    public static synchronized AppLifecycleManager getInstance(Application application) {
        if (instance == null) {
            instance = new AppLifecycleManager();
        }
        return instance;
    }

    public void addForegroundListener(ForegroundListener listener) {
        foregroundListeners.add(listener);
    }

    public void addActivityListener(ActivityListener listener) {
        activityListeners.add(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (ActivityListener listener : activityListeners) {
            listener.addActivityToList(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: A starts (0 to 1, foreground fires), B starts (1 to 2), A stops (2 to 1). No
        // background event fires while moving between screens.
        if (startedCount++ == 0) {
            for (ForegroundListener listener : foregroundListeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The positive check keeps the count from going negative when a stop arrives for an
        // activity that started before registration.
        if (startedCount > 0 && --startedCount == 0) {
            for (ForegroundListener listener : foregroundListeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (ActivityListener listener : activityListeners) {
            listener.removeActivityFromList(activity);
        }
    }
}
