/*
 * Builds DssDataSource for Dagger: get creates a new instance on every call from the Context that
 * the provider returns at that moment.
 */
package com.evdevex.dosomethingsensor.data.database;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DssDataSource_Factory implements Factory<DssDataSource> {
  private final Provider<Context> contextProvider;

  public DssDataSource_Factory(Provider<Context> contextProvider) {  
    // The assert only runs when assertions are enabled; otherwise a null provider is stored here.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public DssDataSource get() {    
    return new DssDataSource(
        contextProvider.get());
  }

  public static Factory<DssDataSource> create(Provider<Context> contextProvider) {   
    return new DssDataSource_Factory(contextProvider);
  }
}
