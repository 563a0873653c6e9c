/*
 * Dagger Factory that builds a new CalendarDetailReportPresenter from the DssDataSource its
 * provider returns. It holds no instance, so each get call constructs a fresh presenter, and reuse
 * within an activity depends on the component applying @PerActivity. create is a static shortcut
 * for the constructor.
 */
package com.evdevex.dosomethingsensor.presentation.presenter;

import com.evdevex.dosomethingsensor.data.database.DssDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalendarDetailReportPresenter_Factory implements Factory<CalendarDetailReportPresenter> {
    private final Provider<DssDataSource> dssDataSourceProvider;

    public CalendarDetailReportPresenter_Factory(
            Provider<DssDataSource> dssDataSourceProvider) {
        assert dssDataSourceProvider != null;
        this.dssDataSourceProvider = dssDataSourceProvider;
    }

    @Override
    public CalendarDetailReportPresenter get() {
        return new CalendarDetailReportPresenter(dssDataSourceProvider.get());
    }

    public static Factory<CalendarDetailReportPresenter> create(
            Provider<DssDataSource> dssDataSourceProvider) {
        return new CalendarDetailReportPresenter_Factory(dssDataSourceProvider);
    }
}
