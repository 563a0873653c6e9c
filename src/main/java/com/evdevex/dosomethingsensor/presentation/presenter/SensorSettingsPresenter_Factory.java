/*
 * Builds a fresh SensorSettingsPresenter on each get() from a data source provider and a REST
 * provider. Both providers are fixed when the factory is made through create() or its constructor.
 */
package com.evdevex.dosomethingsensor.presentation.presenter;

import com.evdevex.dosomethingsensor.data.database.DssDataSource;
import com.evdevex.dosomethingsensor.data.network.DSSRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SensorSettingsPresenter_Factory implements Factory<SensorSettingsPresenter> {

  private final Provider<DssDataSource> dssDataSourceProvider;

  private final Provider<DSSRest> restProvider;

  public SensorSettingsPresenter_Factory(
      Provider<DssDataSource> dssDataSourceProvider,
      Provider<DSSRest> restProvider) {
    // The asserts act only when Java assertions are enabled; otherwise null providers are stored
    // and fail at the first get() call.
    assert dssDataSourceProvider != null;
    this.dssDataSourceProvider = dssDataSourceProvider;
    assert restProvider != null;
    this.restProvider = restProvider;
  }

  @Override
  public SensorSettingsPresenter get() {
    return new SensorSettingsPresenter(dssDataSourceProvider.get(), restProvider.get());
  }

  public static Factory<SensorSettingsPresenter> create(
      Provider<DssDataSource> dssDataSourceProvider,
      Provider<DSSRest> restProvider) {
    return new SensorSettingsPresenter_Factory(dssDataSourceProvider, restProvider);
  }
}
