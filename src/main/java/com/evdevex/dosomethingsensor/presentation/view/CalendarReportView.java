package com.evdevex.dosomethingsensor.presentation.view;

import java.util.Calendar;
import java.util.List;

public interface CalendarReportView {
    /**
     * The days that have events.
     */
    void onGetCalendar(List<Calendar> calendars);
}
