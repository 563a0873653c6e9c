/*
 * Sets the sensor connection manager field on a MyMainPresenter that has already been constructed,
 * taking a fresh value from its provider on each call.
 */
package com.evdevex.dosomethingsensor.presentation.presenter;

import com.evdevex.dosomethingsensor.domain.SensorConnectionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyMainPresenter_MembersInjector implements MembersInjector<MyMainPresenter> {
  private final Provider<SensorConnectionManager> mSensorConnectionManagerProvider;

  public MyMainPresenter_MembersInjector(
      Provider<SensorConnectionManager> mSensorConnectionManagerProvider) {
    assert mSensorConnectionManagerProvider != null;
    this.mSensorConnectionManagerProvider = mSensorConnectionManagerProvider;
  }

  public static MembersInjector<MyMainPresenter> create(
      Provider<SensorConnectionManager> mSensorConnectionManagerProvider) {
    return new MyMainPresenter_MembersInjector(mSensorConnectionManagerProvider);
  }

  @Override
  public void injectMembers(MyMainPresenter instance) {
    // injectMembers rejects a null instance with an explicit exception. The static
    // injectMSensorConnectionManager below makes the same assignment without that check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSensorConnectionManager = mSensorConnectionManagerProvider.get();
  }

  /**
   * Static form that injects only this one field, given the instance and the provider directly.
   */
  public static void injectMSensorConnectionManager(
      MyMainPresenter instance,
      Provider<SensorConnectionManager> mSensorConnectionManagerProvider) {
    instance.mSensorConnectionManager = mSensorConnectionManagerProvider.get();
  }
}
