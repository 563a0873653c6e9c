/*
 * Tracks how many two-date reads remain for a sync.
 */
package com.evdevex.dosomethingsensor.domain.model;

import timber.log.Timber;

public class SensorSyncState {
    private static final String TAG = SensorSyncState.class.getSimpleName();
    private int length = 0;
    private int count = 0;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
        // count is the number of reads needed when each returns two dates, rounded up, so a length
        // of 5 gives 2 + 1 = 3.
        this.count = (this.length / 2) + (this.length % 2 == 0 ? 0 : 1);
    }

    public int getCount() {
        return count;
    }

    public boolean isSync() {
        Timber.tag(TAG).e("count %d", count);
        // Each true result uses up one read, and once count reaches zero the method returns false;
        // every call logs count.
        if(count == 0) return false;
        return count-- > 0;
    }
}
