/*
 * Writes one debug log entry for each lifecycle event of any activity, once an instance is
 * registered with the Application. Each message is the activity's own string form followed by the
 * event, so a test can match an exact entry such as the one for creation.
 */
package com.dalvator.poet;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dalvator.poet.utils.LogUtil;

/**
 * Registered by MyApplication: logs every lifecycle event of every activity in the app.
 */
public class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtil.d(activity + " created");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtil.d(activity + " started");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtil.d(activity + " resumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtil.d(activity + " paused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtil.d(activity + " stopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Only the event is logged; outState is neither read nor written, so nothing is added to
        // the saved state.
        LogUtil.d(activity + " save instance state");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtil.d(activity + " destroyed");
    }
}
