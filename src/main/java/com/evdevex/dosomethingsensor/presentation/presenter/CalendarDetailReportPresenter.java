/*
 * Loads the events and sensors recorded on one calendar day through a DssDbManager and pushes them
 * to a CalendarDetailReportView. getDssEvents sends the day's events, caches them and then loads
 * the day's sensors. getDssEventsBySensorId filters that cache in memory, so it only sees events
 * from the last getDssEvents call made while a view was attached. setView should come first,
 * because the all-zero branch reports straight through the view.
 */
package com.evdevex.dosomethingsensor.presentation.presenter;

import com.evdevex.dosomethingsensor.data.database.DssDataSource;
import com.evdevex.dosomethingsensor.domain.DssDbManager;
import com.evdevex.dosomethingsensor.domain.model.DssEvent;
import com.evdevex.dosomethingsensor.domain.model.Sensor;
import com.evdevex.dosomethingsensor.internal.di.PerActivity;
import com.evdevex.dosomethingsensor.presentation.view.CalendarDetailReportView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

@PerActivity
public class CalendarDetailReportPresenter implements BasePresenter<CalendarDetailReportView> {
    private static final String TAG = CalendarDetailReportPresenter.class.getSimpleName();
    private DssDbManager mDssDbManager;
    private CalendarDetailReportView mView;
    /**
     * Events of the last loaded day; starts empty and is replaced on each load, not appended to.
     */
    private List<DssEvent> mEvents;

    @Inject
    public CalendarDetailReportPresenter(DssDataSource dssDataSource) {
        mDssDbManager = new DssDbManager(dssDataSource);
        mEvents = new ArrayList<>();
    }

    @Override
    public void setView(CalendarDetailReportView calendarDetailReportView) {
        mView = calendarDetailReportView;
    }

    public void getDssEvents(int date, int month, int year) {
        // A date, month and year that are all zero are taken to mean that no day was chosen, so
        // only a warning is shown.
        if (date == 0 && month == 0 && year == 0)
            mView.showWarningMsg("can't load database");
        else {
            List<DssEvent> events = mDssDbManager.getEventByCalendarV1(date, month, year);
            if (mView != null) {
                mView.onGetEvent(events);
                // The cache refresh and the follow-up sensor load run only while a view is
                // attached.
                mEvents.clear();
                mEvents.addAll(events);
                getDssDevice(date, month, year);
            }
        }
    }

    public void getDssDevice(int date, int month, int year) {
        if (date == 0 && month == 0 && year == 0)
            mView.showWarningMsg("can't load database");
        else {
            List<Sensor> sensors = mDssDbManager.getSensorByCalendar(date, month, year);
            Timber.tag(TAG).e("sensors size %d", sensors.size());
            if (mView != null) {
                mView.onGetSensor(sensors);
            }
        }
    }

    public void getDssEventsBySensorId(long localId) {
        List<DssEvent> results = new ArrayList<>();
        for (DssEvent event : mEvents) {
            // Matches each event's device id against the given local id; with no match the view
            // gets an empty list.
            if (event.getDeviceId() == localId) {
                results.add(event);
            }
        }
        Timber.tag(TAG).e("size of event %d", results.size());
        if (mView != null) {
            mView.onGetEvent(results);
        }
    }
}
