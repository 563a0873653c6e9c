/*
 * Needs no dependencies, so create() returns one shared factory, while each get() still builds a
 * new SensorDetailPresenter.
 */
package com.evdevex.dosomethingsensor.presentation.presenter;

import dagger.internal.Factory;

public final class SensorDetailPresenter_Factory implements Factory<SensorDetailPresenter> {
  private static final SensorDetailPresenter_Factory INSTANCE = new SensorDetailPresenter_Factory();

  @Override
  public SensorDetailPresenter get() {
    return new SensorDetailPresenter();
  }

  public static Factory<SensorDetailPresenter> create() {
    return INSTANCE;
  }
}
