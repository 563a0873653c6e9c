/*
 * Injects the SensorSettingsPresenter into a SensorSettingActivity's package-visible mPresenter
 * field by calling the provider's get once per injection. injectMembers throws on a null activity,
 * while the static injectMPresenter assigns without that check. Whether each call yields a new
 * presenter depends on the provider.
 */
package com.evdevex.dosomethingsensor.presentation.view.activity;

import com.evdevex.dosomethingsensor.presentation.presenter.SensorSettingsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SensorSettingActivity_MembersInjector implements MembersInjector<SensorSettingActivity> {
  private final Provider<SensorSettingsPresenter> mPresenterProvider;

  public SensorSettingActivity_MembersInjector(Provider<SensorSettingsPresenter> mPresenterProvider) {
    // The assert runs only with assertions enabled, so a null provider may slip through until get
    // is called.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SensorSettingActivity> create(Provider<SensorSettingsPresenter> mPresenterProvider) {
    return new SensorSettingActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SensorSettingActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Injecting twice asks the provider again and may replace the presenter.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(SensorSettingActivity instance, Provider<SensorSettingsPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
