/*
 * Holds one connected sensor's command state and its collected event dates. The CMD constants are
 * the command codes sent as the first byte of each frame. setCurrentCmd marks the sensor busy
 * until resetState or setCurrentCmd(DEFAULT_CMD) frees it. initSyncState sets how many dates are
 * expected, and addSensorDate appends the dates from each read without going past that count.
 */
package com.evdevex.dosomethingsensor.domain.model;

import android.bluetooth.BluetoothGatt;

import java.util.ArrayList;
import java.util.List;

public class DoSomethingSensor {
    private static final String TAG = DoSomethingSensor.class.getSimpleName();

    public static final int CMD_INIT_TIME = 0;
    public static final int CMD_READ_LENGTH = 1;
    public static final int CMD_READ_EVENT = 2;
    public static final int CMD_NOTIFIER_EVENT = 4;
    public static final int CMD_WRITE_SENSITIVITY = 5;
    public static final int CMD_READ_CURRENT_SENSITIVITY = 6;
    public static final int CMD_READ_DEVICE_ID = 0xFE;
    /**
     * Marks that no command is pending.
     */
    public static final int DEFAULT_CMD = -1;


    private BluetoothGatt mGatt;

    private boolean isReady = true;
    private int currentCmd = DEFAULT_CMD;
    private List<Event> mSensorDates;

    private SensorSyncState mSyncState;

    public DoSomethingSensor(BluetoothGatt gatt) {
        mGatt = gatt;
        mSensorDates = new ArrayList<>();
        mSyncState = new SensorSyncState();
    }

    public void setGatt(BluetoothGatt gatt) {
        this.mGatt = gatt;
    }

    public BluetoothGatt getGatt() {
        return mGatt;
    }

    public boolean isReady() {
        return isReady;
    }

    public int getCurrentCmd() {
        return currentCmd;
    }

    public void setCurrentCmd(int currentCmd) {
        // Any command other than DEFAULT_CMD makes the sensor not ready.
        isReady = currentCmd == DEFAULT_CMD;
        this.currentCmd = currentCmd;
    }

    public void resetState() {
        this.isReady = true;
        this.currentCmd = DEFAULT_CMD;
    }

    public void initSyncState(int length) {
        mSyncState.setLength(length);
    }

    public SensorSyncState getSyncState() {
        return mSyncState;
    }

    public void addSensorDate(List<Event> dates) {
        // each read returns up to two dates; only take what is still missing
        int max = mSyncState.getLength();
        int current = mSensorDates.size();
        int result = max - current;
        // For example, length 5 with 4 dates held adds one. When none are missing, the result is
        // zero or less and nothing is added. The dates list must hold at least numOfAdd entries.
        int numOfAdd = result > 2 ? 2 : result;
        for(int i = 0; i< numOfAdd; i++) {
            mSensorDates.add(dates.get(i));
        }
    }

    public List<Event> getSensorDates() {
        return mSensorDates;
    }

    @Override
    public String toString() {
        return "DoSomethingSensor{" +
                "isReady=" + isReady +
                ", currentCmd=" + currentCmd +
                '}';
    }
}
