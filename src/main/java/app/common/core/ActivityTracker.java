/*
 * Writes the public currentActivity field of the Application it was built with, from the resume
 * and pause callbacks only; the other five callbacks are empty. Between one activity's pause and
 * the next one's resume the field reads null, so readers must allow for null.
 */
package app.common.core;

import android.app.Activity;
import android.os.Bundle;

import com.symenia.octofile.Application;

/**
 * Keeps Application.currentActivity on the activity in the foreground: set when one resumes,
 * cleared when that one pauses.
 */
public final class ActivityTracker implements android.app.Application.ActivityLifecycleCallbacks {
    public final Application application;

    public ActivityTracker(Application application) {
        this.application = application;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        application.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The identity check keeps a late pause from wiping a newer activity.
        if (application.currentActivity == activity) {
            application.currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
