/*
 * Builds a DssDbManager for Dagger, taking a data source from the provider on each get(). Every
 * call to get() creates a new manager, so any scoping has to be applied outside this factory.
 */
package com.evdevex.dosomethingsensor.domain;

import com.evdevex.dosomethingsensor.data.database.DssDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DssDbManager_Factory implements Factory<DssDbManager> {
  private final Provider<DssDataSource> datasourceProvider;

  public DssDbManager_Factory(Provider<DssDataSource> datasourceProvider) {  
    assert datasourceProvider != null;
    this.datasourceProvider = datasourceProvider;
  }

  @Override
  public DssDbManager get() {  
    return new DssDbManager(datasourceProvider.get());
  }

  public static Factory<DssDbManager> create(Provider<DssDataSource> datasourceProvider) {  
    return new DssDbManager_Factory(datasourceProvider);
  }
}
