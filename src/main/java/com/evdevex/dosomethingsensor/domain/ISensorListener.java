/*
 * Callback contract through which SensorConnectionManager reports sensor connection changes,
 * command results, read values and the start and end of syncing to its one listener. Every call is
 * keyed by the device's Bluetooth address.
 */
package com.evdevex.dosomethingsensor.domain;

import com.evdevex.dosomethingsensor.domain.model.Event;

public interface ISensorListener {

    void onSensorEventTime(String deviceAddress, Event structEventTime);

    void onSensorConnected(String deviceAddress);

    void onSensorDisconnected(String deviceAddress);

    void onReadCurrentSensitivity(String deviceAddress, int value);

    void onSensorReadLength(String deviceAddress, int value);

    void onSensorReadEventTime(String deviceAddress, String timeValue);

    void onSetSensitivitySuccess(String address);

    void onResetTimeSuccess(String address);

    void onStartSync(String address);

    void onStopSync(String address);

    void onReadDeviceId(String address, String deviceId);
}
