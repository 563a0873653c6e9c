/*
 * Clears this app's Firebase instance ID on the IntentService worker thread. It logs the current
 * token, deletes the instance ID, then asks for a token again. An IOException is printed and the
 * service ends without retrying.
 */
package com.evdevex.dosomethingsensor.fcm;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

public class MyFirebaseDeleteService extends IntentService {
    private static final String TAG = MyFirebaseDeleteService.class.getSimpleName();
    public MyFirebaseDeleteService() {
        // Android creates the service through this public no-argument constructor, and
        // "DeleteService" becomes the worker thread's name.
        super("DeleteService");
    }
    public MyFirebaseDeleteService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        String token;
        try {
            token = FirebaseInstanceId.getInstance().getToken();
            Log.e(TAG, "Token before deletion: " + token);
            FirebaseInstanceId.getInstance().deleteInstanceId();
            // Requesting a token again makes Firebase generate a new instance ID
            FirebaseInstanceId.getInstance().getToken();
        } catch (IOException e) {
            // Only deleteInstanceId declares IOException here. If it fails, the second getToken
            // call is skipped and the old ID stays in place.
            e.printStackTrace();
        }
    }
}
