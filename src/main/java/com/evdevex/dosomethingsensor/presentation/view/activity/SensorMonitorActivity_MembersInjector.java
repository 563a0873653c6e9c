/*
 * Injects the SensorDetailPresenter into a SensorMonitorActivity's package-visible mPresenter
 * field by calling the provider's get once per injection. Whether that yields a new or a shared
 * presenter depends on the provider. injectMembers rejects a null activity, while the static
 * injectMPresenter does no null check.
 */
package com.evdevex.dosomethingsensor.presentation.view.activity;

import com.evdevex.dosomethingsensor.presentation.presenter.SensorDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SensorMonitorActivity_MembersInjector implements MembersInjector<SensorMonitorActivity> {
  private final Provider<SensorDetailPresenter> mPresenterProvider;

  public SensorMonitorActivity_MembersInjector(Provider<SensorDetailPresenter> mPresenterProvider) {
    // The assert only runs when assertions are enabled, so a null provider can otherwise pass and
    // fail later in get.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SensorMonitorActivity> create(Provider<SensorDetailPresenter> mPresenterProvider) {
    return new SensorMonitorActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SensorMonitorActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so injecting twice may replace the presenter.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(SensorMonitorActivity instance, Provider<SensorDetailPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
