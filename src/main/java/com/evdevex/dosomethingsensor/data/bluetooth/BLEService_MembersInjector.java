/*
 * Sets the four injectable fields of a BLEService from Providers. An injector instance fills all
 * four in one injectMembers call, in this order: bus, scan result manager, connection manager,
 * data source. The static inject methods each set one field from a Provider passed in. Fields are
 * assigned directly, so they must stay non-private and in the same package.
 */
package com.evdevex.dosomethingsensor.data.bluetooth;

import com.evdevex.dosomethingsensor.data.database.DssDataSource;
import com.evdevex.dosomethingsensor.domain.ScanResultManager;
import com.evdevex.dosomethingsensor.domain.SensorConnectionManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BLEService_MembersInjector implements MembersInjector<BLEService> {
  /**
   * Kept for the injector's lifetime; get() is called again on each injection.
   */
  private final Provider<Bus> mBusProvider;

  private final Provider<ScanResultManager> mScanResultManagerProvider;

  private final Provider<SensorConnectionManager> mConnectionManagerProvider;

  private final Provider<DssDataSource> mDSSDataSourceProvider;

  public BLEService_MembersInjector(
      Provider<Bus> mBusProvider,
      Provider<ScanResultManager> mScanResultManagerProvider,
      Provider<SensorConnectionManager> mConnectionManagerProvider,
      Provider<DssDataSource> mDSSDataSourceProvider) {  
    // These null checks run only with assertions enabled. Without them, a null provider fails
    // later, when injection calls get().
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
    assert mScanResultManagerProvider != null;
    this.mScanResultManagerProvider = mScanResultManagerProvider;
    assert mConnectionManagerProvider != null;
    this.mConnectionManagerProvider = mConnectionManagerProvider;
    assert mDSSDataSourceProvider != null;
    this.mDSSDataSourceProvider = mDSSDataSourceProvider;
  }

  public static MembersInjector<BLEService> create(
      Provider<Bus> mBusProvider,
      Provider<ScanResultManager> mScanResultManagerProvider,
      Provider<SensorConnectionManager> mConnectionManagerProvider,
      Provider<DssDataSource> mDSSDataSourceProvider) {  
      return new BLEService_MembersInjector(
          mBusProvider,
          mScanResultManagerProvider,
          mConnectionManagerProvider,
          mDSSDataSourceProvider);
  }

  @Override
  public void injectMembers(BLEService instance) {  
    // A null instance throws NullPointerException before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set one after another. If a provider throws, the fields already set stay set and
    // the later ones stay unset.
    instance.mBus = mBusProvider.get();
    instance.mScanResultManager = mScanResultManagerProvider.get();
    instance.mConnectionManager = mConnectionManagerProvider.get();
    instance.mDSSDataSource = mDSSDataSourceProvider.get();
  }

  /**
   * Unlike injectMembers, the single-field setters do not check the instance for null, so a null
   * instance fails on the field access.
   */
  public static void injectMBus(BLEService instance, Provider<Bus> mBusProvider) {
    instance.mBus = mBusProvider.get();
  }

  public static void injectMScanResultManager(BLEService instance, Provider<ScanResultManager> mScanResultManagerProvider) {
    instance.mScanResultManager = mScanResultManagerProvider.get();
  }

  public static void injectMConnectionManager(BLEService instance, Provider<SensorConnectionManager> mConnectionManagerProvider) {
    instance.mConnectionManager = mConnectionManagerProvider.get();
  }

  public static void injectMDSSDataSource(BLEService instance, Provider<DssDataSource> mDSSDataSourceProvider) {
    instance.mDSSDataSource = mDSSDataSourceProvider.get();
  }
}
