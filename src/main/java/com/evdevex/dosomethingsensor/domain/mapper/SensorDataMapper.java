/*
 * Builds Sensor domain objects from stored DssRecord rows, one at a time or as a list without null
 * entries. It copies the address, name, device id, and the notification and far-away flags.
 */
package com.evdevex.dosomethingsensor.domain.mapper;

import com.evdevex.dosomethingsensor.data.model.DssRecord;
import com.evdevex.dosomethingsensor.domain.model.Sensor;

import java.util.ArrayList;
import java.util.List;

public class SensorDataMapper {
    public Sensor transform(DssRecord record) {
        Sensor sensor = null;

        if(record != null) {
            sensor = new Sensor();

            sensor.setAddress(record.getAddress());
            // The record's id is kept as the sensor's local id, separate from the device id copied
            // below.
            sensor.setLocalId(record.getId());
            sensor.setName(record.getName());
            sensor.setDeviceId(record.getDeviceId());
            sensor.setNotification(record.isNotification());
            sensor.setFarAway(record.isFarAway());
        }
        return sensor;
    }

    public List<Sensor> transform(List<DssRecord> records) {
        List<Sensor> sensors = new ArrayList<>();
        Sensor sensor;
        for(DssRecord record: records) {
            sensor = transform(record);

            if(sensor != null) {
                sensors.add(sensor);
            }
        }
        return sensors;
    }
}
