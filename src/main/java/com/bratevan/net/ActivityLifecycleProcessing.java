/*
 * Receives the activity lifecycle callbacks and mirrors them into static state that other code
 * reads without holding this object: a weak list of created activities, the last resumed activity,
 * and counters of started and resumed activities. Creating an activity also notifies subscribed
 * listeners. Resuming one may send a profile-refresh news through the injected news source.
 * Pending push and deep-link data are plain static slots that are written by the save methods,
 * read by their getters and emptied by clearOnLogout.
 */
package com.bratevan.net;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

import belrevia.core.utils.domain.models.DeepLinkingDataModel;
import belrevia.core.utils.domain.models.NotificationDataModel;
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource;
import belrevia.feature.app_events.api.news.NeedUpdateMyProfileDataNews;

/**
 * Tracks the app's activities (the started ones, the one on top, whether the app is in the
 * foreground) and keeps a push or deep link that arrived before the main screen could take it.
 * While the member's record is stale (at start, and until a profile load stores it), every
 * resumed activity asks for it again.
 */
public class ActivityLifecycleProcessing implements Application.ActivityLifecycleCallbacks {

    /** Called with each activity that is created. */
    public interface ActivityListener {
        void onActivity(Activity activity);
    }

    /**
     * Weak references, so tracking never keeps a finished activity alive. Every access locks the
     * class, which is the same monitor the static synchronized getActivities holds.
     */
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();
    /**
     * Copy-on-write, so a listener can subscribe while onActivityCreated is iterating, without a
     * ConcurrentModificationException.
     */
    private static final List<ActivityListener> listeners = new CopyOnWriteArrayList<>();
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /**
     * When the user moves from activity A to activity B, A pauses before B resumes, so
     * resumedCount goes 1, 0, 1 while startedCount goes 1, 2, 1. Only the started count stays
     * above zero throughout.
     */
    private static int startedCount = 0;
    private static int resumedCount = 0;
    /**
     * Volatile, so a value written on another thread is seen by the next resume check.
     */
    private static volatile boolean needUpdateUser = true;
    private static NotificationDataModel pendingNotificationData;
    private static DeepLinkingDataModel pendingDeepLinkingData;

    private final GlobalNewsDataSource globalNewsDataSource;

    /** One per application instance: it starts with no activity. */
    @Inject
    public ActivityLifecycleProcessing(GlobalNewsDataSource globalNewsDataSource) {
        this.globalNewsDataSource = globalNewsDataSource;
        synchronized (ActivityLifecycleProcessing.class) {
            activities.clear();
        }
        // The statics outlive any single instance, so the constructor resets all of them. A second
        // instance therefore drops the listeners, counts and pending data of the first.
        listeners.clear();
        currentActivity = new WeakReference<>(null);
        startedCount = 0;
        resumedCount = 0;
        needUpdateUser = true;
        pendingNotificationData = null;
        pendingDeepLinkingData = null;
    }

    @Nullable
    public static Activity currentActivity() {
        return currentActivity.get();
    }

    /** The live activities, oldest first. */
    public static synchronized List<Activity> getActivities() {
        // Builds a new list of the referents still alive. Callers get a snapshot they may change
        // without touching the tracked list.
        List<Activity> result = new ArrayList<>();
        for (WeakReference<Activity> reference : activities) {
            if (reference.get() != null) result.add(reference.get());
        }
        return result;
    }

    public static boolean isPaused() {
        // True whenever no activity is resumed, including the gap between one activity's pause and
        // the next one's resume.
        return resumedCount == 0;
    }

    public static boolean isStopped() {
        return startedCount == 0;
    }

    public static boolean isForeground() {
        return resumedCount > 0;
    }

    public static boolean isAppInBackground() {
        // Same test as isStopped: no activity is between onStart and onStop.
        return startedCount == 0;
    }

    public static void subscribeToActivity(ActivityListener listener) {
        listeners.add(listener);
    }

    /** Forgets what belonged to the signed-out member. */
    public static void clearOnLogout() {
        pendingNotificationData = null;
        pendingDeepLinkingData = null;
        // Set back to true, so once a token is present the next resumed screen asks for the
        // profile again.
        needUpdateUser = true;
    }

    public static void setNeedUpdateUser(boolean value) {
        needUpdateUser = value;
    }

    @Nullable
    public static NotificationDataModel pendingNotificationData() {
        return pendingNotificationData;
    }

    public static void saveNotificationData(@Nullable NotificationDataModel data) {
        pendingNotificationData = data;
    }

    @Nullable
    public static DeepLinkingDataModel pendingDeepLinkingData() {
        return pendingDeepLinkingData;
    }

    public static void saveDeepLinkingData(@Nullable DeepLinkingDataModel data) {
        pendingDeepLinkingData = data;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        synchronized (ActivityLifecycleProcessing.class) {
            activities.add(new WeakReference<>(activity));
        }
        // Listeners run after the activity has been added to the list, so a listener that calls
        // getActivities already sees it.
        for (ActivityListener listener : listeners) listener.onActivity(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        resumedCount++;
        // Replaced on every resume but not on pause, so this names the last resumed activity even
        // while it is paused. It is only cleared when that activity is destroyed.
        currentActivity = new WeakReference<>(activity);
        // A non-empty auth token is also required, so no profile refresh is requested while signed
        // out. The flag is left set here, and clearing it is up to setNeedUpdateUser.
        if (needUpdateUser && BrateVanApplication.getAuthToken() != null && !BrateVanApplication.getAuthToken().isEmpty()) {
            globalNewsDataSource.sendNews(new NeedUpdateMyProfileDataNews());
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Clamped at zero, so a pause with no counted resume leaves the count at 0 rather than -1.
        resumedCount = Math.max(0, resumedCount - 1);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Same clamp for the started count.
        startedCount = Math.max(0, startedCount - 1);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        synchronized (ActivityLifecycleProcessing.class) {
            // Walks backwards, so removing index i does not shift the entries still to be visited.
            // The same pass also drops references whose activity has already been collected.
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity a = activities.get(i).get();
                if (a == null || a == activity) activities.remove(i);
            }
        }
        // The top activity is cleared only if it is the one being destroyed. A newer resumed
        // activity stays.
        if (currentActivity.get() == activity) currentActivity = new WeakReference<>(null);
    }
}
