/*
 * Fills the two @Inject fields of MyFirebaseInstanceIDService from the providers given at
 * construction. DaggerBleComponent makes one of these through create and calls injectMembers from
 * its inject method. Each field gets whatever its provider's get returns, which may be a shared or
 * a new object. The two static methods set one field each.
 */
package com.evdevex.dosomethingsensor.fcm;

import com.evdevex.dosomethingsensor.data.network.DSSRest;
import com.evdevex.dosomethingsensor.domain.DssDbManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyFirebaseInstanceIDService_MembersInjector implements MembersInjector<MyFirebaseInstanceIDService> {
  private final Provider<DSSRest> mRestProvider;
  private final Provider<DssDbManager> dssDbManagerProvider;

  public MyFirebaseInstanceIDService_MembersInjector(Provider<DSSRest> mRestProvider, Provider<DssDbManager> dssDbManagerProvider) {  
    // These asserts only run when JVM assertions are on. Otherwise a null provider is accepted
    // here and fails later, when get is called on it.
    assert mRestProvider != null;
    this.mRestProvider = mRestProvider;
    assert dssDbManagerProvider != null;
    this.dssDbManagerProvider = dssDbManagerProvider;
  }

  public static MembersInjector<MyFirebaseInstanceIDService> create(Provider<DSSRest> mRestProvider, Provider<DssDbManager> dssDbManagerProvider) {  
    return new MyFirebaseInstanceIDService_MembersInjector(mRestProvider, dssDbManagerProvider);
  }

  @Override
  public void injectMembers(MyFirebaseInstanceIDService instance) {  
    // A null target is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are package-private, so this class in the same package can assign them directly.
    instance.mRest = mRestProvider.get();
    instance.dssDbManager = dssDbManagerProvider.get();
  }

  public static void injectMRest(MyFirebaseInstanceIDService instance, Provider<DSSRest> mRestProvider) {
    instance.mRest = mRestProvider.get();
  }

  public static void injectDssDbManager(MyFirebaseInstanceIDService instance, Provider<DssDbManager> dssDbManagerProvider) {
    instance.dssDbManager = dssDbManagerProvider.get();
  }
}
