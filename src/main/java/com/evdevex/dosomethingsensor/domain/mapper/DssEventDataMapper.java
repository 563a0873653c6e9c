/*
 * Maps stored DssEvent objects to ServerEventRecord objects for upload, one at a time or as a list
 * that leaves out null inputs.
 */
package com.evdevex.dosomethingsensor.domain.mapper;

import com.evdevex.dosomethingsensor.data.model.ServerEventRecord;
import com.evdevex.dosomethingsensor.domain.model.DssEvent;

import java.util.ArrayList;
import java.util.List;

public class DssEventDataMapper {
    private static final String TAG = DssEventDataMapper.class.getSimpleName();

    public ServerEventRecord transform(DssEvent entity) {
        ServerEventRecord serverEntity = null;

        if(entity != null) {
            serverEntity = new ServerEventRecord();

            // Milliseconds are cut to whole seconds, so 1700000000123 becomes 1700000000.
            serverEntity.setTime(entity.getTime() / 1000L);
            // Every record gets event type 2.
            serverEntity.setEvent(2);
            // device id is stored in decimal, as it was registered
            long decimalDeviceId = Long.parseLong(entity.getRealDeviceId());
            serverEntity.setDssid(decimalDeviceId);
        }
        return serverEntity;
    }

    public List<ServerEventRecord> transform(List<DssEvent> entities) {
        List<ServerEventRecord> records = new ArrayList<>();
        ServerEventRecord record;
        for(DssEvent entity: entities) {
            record = transform(entity);
            if(record != null) {
                records.add(record);
            }
        }
        return records;
    }
}
