/*
 * Loads the calendar list from a DssDbManager built over the injected DssDataSource and passes it
 * to the CalendarReportView given through setView.
 */
package com.evdevex.dosomethingsensor.presentation.presenter;

import com.evdevex.dosomethingsensor.data.database.DssDataSource;
import com.evdevex.dosomethingsensor.domain.DssDbManager;
import com.evdevex.dosomethingsensor.internal.di.PerActivity;
import com.evdevex.dosomethingsensor.presentation.view.CalendarReportView;

import javax.inject.Inject;

@PerActivity
public class CalendarReportPresenter implements BasePresenter<CalendarReportView> {
    private DssDbManager mDssDbManager;
    private CalendarReportView mView;

    @Inject
    public CalendarReportPresenter(DssDataSource dssDataSource) {
        mDssDbManager = new DssDbManager(dssDataSource);
    }

    @Override
    public void setView(CalendarReportView calendarReportView) {
        mView = calendarReportView;
    }

    public void getDssCalendar() {
        // A NullPointerException, such as one from calling this before setView, is caught and
        // printed, so the view then receives nothing.
        try {
            mView.onGetCalendar(mDssDbManager.getCalendars());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
