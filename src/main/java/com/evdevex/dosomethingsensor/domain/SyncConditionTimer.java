/*
 * Runs a one-shot three-second countdown for one device address and reports its end through
 * ISyncConditionListener.onFinishSync. startTimer and resetTimer restart the countdown, and
 * stopTimer cancels it. isSyncing is true from a start until the countdown fires or is stopped;
 * the flag is volatile because the timer thread clears it.
 */
package com.evdevex.dosomethingsensor.domain;

import java.util.Timer;
import java.util.TimerTask;

public class SyncConditionTimer {
    private static final String TAG = SyncConditionTimer.class.getSimpleName();

    private Timer mTimer;
    private String mAddress;

    private volatile boolean isSyncing;

    private ISyncConditionListener mListener;

    public SyncConditionTimer(String address, ISyncConditionListener listener) {
        this.mAddress = address;
        this.mListener = listener;
        mTimer = new Timer();
        isSyncing = false;
    }

    public void startTimer() {
        // The earlier Timer is cancelled so that its thread ends.
        stopTimer();
        isSyncing = true;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // With no listener the task does nothing, so isSyncing stays true until stopTimer
                // is called.
                if(mListener != null) {
                    isSyncing = false;
                    mListener.onFinishSync(mAddress);
                }
            }
        }, 1000 * 3);
    }

    public void stopTimer() {
        // mTimer is null after a stop, so repeated calls do nothing.
        if(mTimer != null) {
            mTimer.purge();
            mTimer.cancel();
            mTimer = null;
            isSyncing = false;
        }
    }

    public void resetTimer() {
        stopTimer();
        startTimer();
    }

    public boolean isSyncing() {
        return isSyncing;
    }

    public interface ISyncConditionListener {
        void onFinishSync(String address);
    }
}
