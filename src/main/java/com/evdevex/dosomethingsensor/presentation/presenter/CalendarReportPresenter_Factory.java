/*
 * Dagger Factory that constructs a new CalendarReportPresenter on each get call, passing the
 * DssDataSource its provider returns at that moment; create is a static shortcut for the
 * constructor.
 */
package com.evdevex.dosomethingsensor.presentation.presenter;

import com.evdevex.dosomethingsensor.data.database.DssDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalendarReportPresenter_Factory implements Factory<CalendarReportPresenter> {
    private final Provider<DssDataSource> dssDataSourceProvider;

    public CalendarReportPresenter_Factory(Provider<DssDataSource> dssDataSourceProvider) {
        // This assert runs only when Java assertions are enabled.
        assert dssDataSourceProvider != null;
        this.dssDataSourceProvider = dssDataSourceProvider;
    }

    @Override
    public CalendarReportPresenter get() {
        return new CalendarReportPresenter(dssDataSourceProvider.get());
    }

    public static Factory<CalendarReportPresenter> create(
            Provider<DssDataSource> dssDataSourceProvider) {
        return new CalendarReportPresenter_Factory(dssDataSourceProvider);
    }
}
