/*
 * Receives each request's outcome on the main thread as a status code and the body text.
 */
package com.evdevex.dosomethingsensor.data.network;

public interface OmRestCallback {
    void onSuccess(int code, String data);
    void onError(int code, String data);
}
