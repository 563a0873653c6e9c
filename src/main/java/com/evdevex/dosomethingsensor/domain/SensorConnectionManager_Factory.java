/*
 * Creates a SensorConnectionManager for Dagger. Each get() builds one from the provided Context,
 * then runs the members injector on it before returning it. The constructor takes only the
 * Context, so any field injection comes through the injector.
 */
package com.evdevex.dosomethingsensor.domain;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SensorConnectionManager_Factory implements Factory<SensorConnectionManager> {
  private final MembersInjector<SensorConnectionManager> sensorConnectionManagerMembersInjector;
  private final Provider<Context> contextProvider;

  public SensorConnectionManager_Factory(
      MembersInjector<SensorConnectionManager> sensorConnectionManagerMembersInjector,
      Provider<Context> contextProvider) {  
    // These asserts check only when Java assertions are enabled; with them off, a null argument is
    // stored and fails only in get().
    assert sensorConnectionManagerMembersInjector != null;
    this.sensorConnectionManagerMembersInjector = sensorConnectionManagerMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SensorConnectionManager get() {  
    return MembersInjectors.injectMembers(
        sensorConnectionManagerMembersInjector,
        new SensorConnectionManager(contextProvider.get()));
  }

  public static Factory<SensorConnectionManager> create(
      MembersInjector<SensorConnectionManager> sensorConnectionManagerMembersInjector,
      Provider<Context> contextProvider) {  
    return new SensorConnectionManager_Factory(
        sensorConnectionManagerMembersInjector, contextProvider);
  }
}
