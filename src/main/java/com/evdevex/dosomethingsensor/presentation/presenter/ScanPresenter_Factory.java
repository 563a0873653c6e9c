/*
 * Creates a new ScanPresenter on each get() call from three providers held since construction. It
 * passes the scan result manager, the data source and the REST client straight to the constructor,
 * and no members injection step follows.
 */
package com.evdevex.dosomethingsensor.presentation.presenter;

import com.evdevex.dosomethingsensor.data.database.DssDataSource;
import com.evdevex.dosomethingsensor.data.network.DSSRest;
import com.evdevex.dosomethingsensor.domain.ScanResultManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScanPresenter_Factory implements Factory<ScanPresenter> {

  private final Provider<ScanResultManager> managerProvider;

  private final Provider<DssDataSource> dataSourceProvider;

  private final Provider<DSSRest> restProvider;

  public ScanPresenter_Factory(
      Provider<ScanResultManager> managerProvider,
      Provider<DssDataSource> dataSourceProvider,
      Provider<DSSRest> restProvider) {
    // These asserts are checked only when Java assertions are enabled. With them off, a null
    // provider is accepted here and fails only at the first get().
    assert managerProvider != null;
    this.managerProvider = managerProvider;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
    assert restProvider != null;
    this.restProvider = restProvider;
  }

  @Override
  public ScanPresenter get() {
    return new ScanPresenter(managerProvider.get(), dataSourceProvider.get(), restProvider.get());
  }

  public static Factory<ScanPresenter> create(
      Provider<ScanResultManager> managerProvider,
      Provider<DssDataSource> dataSourceProvider,
      Provider<DSSRest> restProvider) {
    return new ScanPresenter_Factory(managerProvider, dataSourceProvider, restProvider);
  }
}
