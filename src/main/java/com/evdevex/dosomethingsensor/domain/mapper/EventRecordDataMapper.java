/*
 * Copies stored EventRecord rows into DssEvent domain objects field by field, one at a time or as
 * a list.
 */
package com.evdevex.dosomethingsensor.domain.mapper;

import com.evdevex.dosomethingsensor.data.model.EventRecord;
import com.evdevex.dosomethingsensor.domain.model.DssEvent;

import java.util.ArrayList;
import java.util.List;

public class EventRecordDataMapper {
    private static final String TAG = EventRecordDataMapper.class.getSimpleName();

    /**
     * Both ids are copied. DssEventDataMapper later parses realDeviceId as a decimal number.
     */
    public DssEvent transform(EventRecord entity) {
        DssEvent event = null;

        if(entity != null) {
            // The record id becomes the DssEvent constructor id. Time, calendar id and both device
            // ids are copied unchanged with no conversion.
            event = new DssEvent(entity.getId());
            event.setTime(entity.getTime());
            event.setCalendarId(entity.getCalendarId());
            event.setDeviceId(entity.getDeviceId());
            event.setRealDeviceId(entity.getRealDeviceId());
        }
        return event;
    }

    public List<DssEvent> transform(List<EventRecord> entities) {
        List<DssEvent> events = new ArrayList<>();
        DssEvent event;
        // Null records map to null and are dropped, so the list can be shorter than its input, and
        // a null list throws NullPointerException.
        for(EventRecord entity: entities) {
            event = transform(entity);
            if(event != null) {
                events.add(event);
            }
        }
        return events;
    }
}
