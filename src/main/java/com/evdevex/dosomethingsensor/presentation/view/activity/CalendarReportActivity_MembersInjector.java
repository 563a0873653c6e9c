/*
 * On each injectMembers call, sets the single injected field of CalendarReportActivity from its
 * provider. The field is written directly, so it cannot become private without breaking this
 * class.
 */
package com.evdevex.dosomethingsensor.presentation.view.activity;

import com.evdevex.dosomethingsensor.presentation.presenter.CalendarReportPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of CalendarReportActivity from their providers.
 */
public final class CalendarReportActivity_MembersInjector implements MembersInjector<CalendarReportActivity> {
  private final Provider<CalendarReportPresenter> mPresenterProvider;

  public CalendarReportActivity_MembersInjector(Provider<CalendarReportPresenter> mPresenterProvider) {
    // Checked only with assertions enabled; otherwise a null provider fails at injectMembers.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CalendarReportActivity> create(Provider<CalendarReportPresenter> mPresenterProvider) {
    return new CalendarReportActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(CalendarReportActivity instance) {
    // A null instance is rejected before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
