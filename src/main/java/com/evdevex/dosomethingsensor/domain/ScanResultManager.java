/*
 * Keeps the Bluetooth devices found during a scan, with no two sharing an address when case is
 * ignored, and reports each first sighting to an optional listener as a Sensor. The list lasts
 * until clearScanList, and lookups by address return the stored BluetoothDevice.
 */
package com.evdevex.dosomethingsensor.domain;

import android.bluetooth.BluetoothDevice;

import com.evdevex.dosomethingsensor.domain.mapper.BluetoothDataMapper;
import com.evdevex.dosomethingsensor.domain.model.Sensor;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

@Singleton
public class ScanResultManager {

    private static final String TAG = ScanResultManager.class.getSimpleName();
    private BluetoothDataMapper mBluetoothDataMapper = new BluetoothDataMapper();

    private List<BluetoothDevice> mScanResult = new ArrayList<>();
    private OnNewSensorListener mListener;

    /**
     * The listener, if one is set, is told before the device is stored. With no listener the
     * device is still recorded, so a listener set later never hears about it.
     */
    public void addNewDeviceToScanList(BluetoothDevice bluetoothDevice) {

        boolean isNewDevice = true;

        for(BluetoothDevice d : mScanResult) {
            if (d.getAddress().equalsIgnoreCase(bluetoothDevice.getAddress())) {
                isNewDevice = false;
                break;
            }
        }

        if (isNewDevice) {
            if (mListener != null) {
                Sensor sensor = mBluetoothDataMapper.transform(bluetoothDevice);
                mListener.onNewDevice(sensor);
            }
            mScanResult.add(bluetoothDevice);
        }
    }

    public void clearScanList() {
        mScanResult.clear();
    }

    public List<Sensor> getScanList() {
        return mBluetoothDataMapper.transform(mScanResult);
    }

    /**
     * Returns null when the address has not been seen since the last clear.
     */
    public BluetoothDevice getBlueDevice(String sensorAddress) {
        BluetoothDevice result = null;
        for (BluetoothDevice d : mScanResult) {
            if (d.getAddress().equalsIgnoreCase(sensorAddress)) {
                result = d;
                break;
            }
        }
        return result;
    }

    public void setOnNewSensorListener(OnNewSensorListener listener) {
        this.mListener = listener;
    }


    public interface OnNewSensorListener {
        void onNewDevice(Sensor sensor);
    }
}
