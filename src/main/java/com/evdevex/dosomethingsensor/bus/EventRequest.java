/*
 * Bus event that names a request kind and can carry a Bundle. MyLifecycleHandler posts it and
 * BLEService subscribes to it.
 */
package com.evdevex.dosomethingsensor.bus;

import android.os.Bundle;

public class EventRequest extends EventData {
    public Req what;

    public enum Req {
        APP_IS_FOREGROUND, APP_IS_BACKGROUND
    }

    public EventRequest(Req what) {
        this.what = what;
    }

    public EventRequest(Req what, Bundle data) {
        this.what = what;
        this.data = data;
    }
}
