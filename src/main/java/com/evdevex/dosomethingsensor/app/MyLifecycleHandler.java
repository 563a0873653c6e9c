/*
 * Tracks whether any of the app's activities is visible by counting activity starts and stops. It
 * posts an EventRequest on the injected bus when the app goes to the background and when it comes
 * back. The counters and flags are static, so this state is shared across the whole process. The
 * background event fires when stops catch up with starts. The foreground event fires only on a
 * later start that follows such a background event, and never on the first start.
 */
package com.evdevex.dosomethingsensor.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.evdevex.dosomethingsensor.bus.EventRequest;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = MyLifecycleHandler.class.getSimpleName();

    /**
     * Counts onActivityStarted calls; the app counts as foreground while started exceeds stopped.
     */
    private static volatile int started;
    /**
     * Counts onActivityStopped calls. Neither counter is ever reset, so both grow for the life of
     * the process.
     */
    private static volatile int stopped;
    /**
     * Set when stops catch up with starts, and cleared once the matching foreground event is
     * posted.
     */
    private static volatile boolean isPreviousStateBackground = false;
    /**
     * True only until the first start, whose move to the foreground is not reported.
     */
    private static volatile boolean isFirst = true;

    @Inject
    Bus mBus;

    public static boolean isApplicationInForeground() {
        return started > stopped;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Injection runs on every activity creation, so mBus is set before that activity's start
        // and stop callbacks.
        MyApp.getComponent().inject(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        boolean isForeground = isApplicationInForeground();

        Log.w(TAG, "application is being foregrounded: " + isForeground);

        if (isFirst) {
            isFirst = false;
        } else {
            // Example: with one activity, a stop makes 1 == 1 and sets the flag; the next start
            // makes 2 > 1 and posts APP_IS_FOREGROUND once.
            if (isForeground && isPreviousStateBackground) {
                isPreviousStateBackground = false;
                mBus.post(new EventRequest(EventRequest.Req.APP_IS_FOREGROUND));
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
        stopped++;
        // Example: two starts and two stops leave started equal to stopped, so no activity is
        // visible.
        boolean isBackground = started == stopped;
        Log.w(TAG, "application is being backgrounded: " + isBackground);

        if (isBackground) {
            isPreviousStateBackground = true;
            mBus.post(new EventRequest(EventRequest.Req.APP_IS_BACKGROUND));
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
