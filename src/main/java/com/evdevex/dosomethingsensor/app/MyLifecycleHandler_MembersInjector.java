/*
 * Fills the bus field of a MyLifecycleHandler from a Provider, either through an injector instance
 * or through the static single-field method.
 */
package com.evdevex.dosomethingsensor.app;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyLifecycleHandler_MembersInjector implements MembersInjector<MyLifecycleHandler> {
  private final Provider<Bus> mBusProvider;

  public MyLifecycleHandler_MembersInjector(Provider<Bus> mBusProvider) {  
    // Checked only when the JVM runs with assertions enabled.
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<MyLifecycleHandler> create(Provider<Bus> mBusProvider) {  
      return new MyLifecycleHandler_MembersInjector(mBusProvider);
  }

  @Override
  public void injectMembers(MyLifecycleHandler instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so the instance gets whatever the provider returns at
    // that moment.
    instance.mBus = mBusProvider.get();
  }

  public static void injectMBus(MyLifecycleHandler instance, Provider<Bus> mBusProvider) {
    instance.mBus = mBusProvider.get();
  }
}
