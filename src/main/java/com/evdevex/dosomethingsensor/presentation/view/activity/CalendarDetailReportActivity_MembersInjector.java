/*
 * Assigns the activity's two injected fields, asking each provider once per injectMembers call.
 * Whether those objects are new or shared is decided by the providers' scope, not here.
 */
package com.evdevex.dosomethingsensor.presentation.view.activity;

import com.evdevex.dosomethingsensor.data.network.DSSRest;
import com.evdevex.dosomethingsensor.presentation.presenter.CalendarDetailReportPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of CalendarDetailReportActivity from their providers.
 */
public final class CalendarDetailReportActivity_MembersInjector implements MembersInjector<CalendarDetailReportActivity> {
  private final Provider<CalendarDetailReportPresenter> mPresenterProvider;
  private final Provider<DSSRest> mRestProvider;

  public CalendarDetailReportActivity_MembersInjector(Provider<CalendarDetailReportPresenter> mPresenterProvider, Provider<DSSRest> mRestProvider) {
    // The asserts check only when assertions are enabled; otherwise a null provider shows up later
    // as a NullPointerException in injectMembers.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    assert mRestProvider != null;
    this.mRestProvider = mRestProvider;
  }

  public static MembersInjector<CalendarDetailReportActivity> create(Provider<CalendarDetailReportPresenter> mPresenterProvider, Provider<DSSRest> mRestProvider) {
    return new CalendarDetailReportActivity_MembersInjector(mPresenterProvider, mRestProvider);
  }

  @Override
  public void injectMembers(CalendarDetailReportActivity instance) {
    // A null instance is rejected before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are written directly, which works only while they stay non-private in this
    // package.
    instance.mPresenter = mPresenterProvider.get();
    instance.mRest = mRestProvider.get();
  }
}
