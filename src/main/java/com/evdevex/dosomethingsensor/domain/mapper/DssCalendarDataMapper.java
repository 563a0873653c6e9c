/*
 * Turns DssCalendar day, month and year values into Calendar objects, one at a time or as a list
 * that drops null entries.
 */
package com.evdevex.dosomethingsensor.domain.mapper;

import com.evdevex.dosomethingsensor.domain.model.DssCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DssCalendarDataMapper {
    private static final String TAG = DssCalendarDataMapper.class.getSimpleName();

    public Calendar transform(DssCalendar dssEntity) {
        Calendar calendar = null;

        if(dssEntity != null) {
            // Starts from the current time in the default zone, so hour, minute and second keep
            // their current values and only the date fields are replaced.
            calendar = Calendar.getInstance();

            calendar.set(Calendar.DATE, dssEntity.getDate());
            // DssCalendar months are 1-based and Calendar months are 0-based, so 3 becomes 2
            // (March).
            calendar.set(Calendar.MONTH, dssEntity.getMonth() - 1);
            calendar.set(Calendar.YEAR, dssEntity.getYear());
        }

        return calendar;
    }

    public List<Calendar> transform(List<DssCalendar> dssEntities) {
        List<Calendar> calendars = new ArrayList<>();
        Calendar calendar;

        for(DssCalendar entity: dssEntities) {
            calendar = transform(entity);

            if(calendar != null) {
                calendars.add(calendar);
            }
        }
        return calendars;
    }
}
