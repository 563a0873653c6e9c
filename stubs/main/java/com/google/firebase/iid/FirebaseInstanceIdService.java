package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the push-token service base class: started with the INSTANCE_ID_EVENT intent, it
 * calls onTokenRefresh off the main thread, then stops.
 */
public class FirebaseInstanceIdService extends Service {
    public static final String INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent != null && INSTANCE_ID_EVENT.equals(intent.getAction())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    onTokenRefresh();
                    stopSelf(startId);
                }
            }).start();
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
