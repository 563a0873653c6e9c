/*
 * Converts Bluetooth devices into Sensor objects holding only the device name and address. The
 * list form skips null devices, so the result can be shorter than the input, and a null list
 * throws NullPointerException in the loop.
 */
package com.evdevex.dosomethingsensor.domain.mapper;

import android.bluetooth.BluetoothDevice;

import com.evdevex.dosomethingsensor.domain.model.Sensor;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDataMapper {
    public Sensor transform(BluetoothDevice device) {
        Sensor sensor = null;

        if(device != null) {
            sensor = new Sensor(device.getName(), device.getAddress());
        }

        return sensor;
    }

    public List<Sensor> transform(List<BluetoothDevice> devices) {
        List<Sensor> sensors = new ArrayList<>();
        Sensor sensor;
        for(BluetoothDevice device: devices) {
            sensor = transform(device);

            if(sensor != null) {
                sensors.add(sensor);
            }
        }

        return sensors;
    }
}
