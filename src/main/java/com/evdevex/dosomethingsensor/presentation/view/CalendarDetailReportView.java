/*
 * What the day-report screen receives from its presenter: the day's events, the sensors behind
 * them, and warning texts.
 */
package com.evdevex.dosomethingsensor.presentation.view;

import com.evdevex.dosomethingsensor.domain.model.DssEvent;
import com.evdevex.dosomethingsensor.domain.model.Sensor;

import java.util.List;

public interface CalendarDetailReportView {
    void onGetEvent(List<DssEvent> events);

    void onGetSensor(List<Sensor> sensors);

    void showWarningMsg(String msg);
}
