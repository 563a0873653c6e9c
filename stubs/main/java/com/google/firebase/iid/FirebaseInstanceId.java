package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for the push-token client (the served firebase-iid keeps this API only as a shell):
 * it keeps one token for the process, makes one when none exists and talks to no server.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId sInstance = new FirebaseInstanceId();
    private String mToken;

    public static FirebaseInstanceId getInstance() {
        return sInstance;
    }

    public synchronized String getToken() {
        if (mToken == null) {
            mToken = UUID.randomUUID().toString();
        }
        return mToken;
    }

    /**
     * Drops the token; the next getToken makes a new one.
     */
    public synchronized void deleteInstanceId() throws IOException {
        mToken = null;
    }
}
