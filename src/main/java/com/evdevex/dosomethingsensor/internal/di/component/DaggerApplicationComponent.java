/*
 * Implements ApplicationComponent. initialize gives each binding one provider and wraps every
 * factory in DoubleCheck, so each object is made on its first get and reused for the life of this
 * component. The provision methods return those cached objects, and the two inject methods pass
 * them on through members injectors. Construction goes only through Builder, which requires an
 * ApplicationModule.
 */
package com.evdevex.dosomethingsensor.internal.di.component;

import android.content.Context;

import com.evdevex.dosomethingsensor.app.MyLifecycleHandler;
import com.evdevex.dosomethingsensor.app.MyLifecycleHandler_MembersInjector;
import com.evdevex.dosomethingsensor.data.bluetooth.BLEService;
import com.evdevex.dosomethingsensor.data.bluetooth.BLEService_MembersInjector;
import com.evdevex.dosomethingsensor.data.database.DssDataSource;
import com.evdevex.dosomethingsensor.data.network.DSSRest;
import com.evdevex.dosomethingsensor.data.network.DSSRest_Factory;
import com.evdevex.dosomethingsensor.domain.ScanResultManager;
import com.evdevex.dosomethingsensor.domain.SensorConnectionManager;
import com.evdevex.dosomethingsensor.internal.di.module.ApplicationModule;
import com.evdevex.dosomethingsensor.internal.di.module.ApplicationModule_ProvideBLEConnectionManagerFactory;
import com.evdevex.dosomethingsensor.internal.di.module.ApplicationModule_ProvideContextFactory;
import com.evdevex.dosomethingsensor.internal.di.module.ApplicationModule_ProvideDataSourceFactory;
import com.evdevex.dosomethingsensor.internal.di.module.ApplicationModule_ProvideDeviceManagerFactory;
import com.evdevex.dosomethingsensor.internal.di.module.ApplicationModule_ProvidesBusFactory;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<ScanResultManager> provideDeviceManagerProvider;
  private Provider<Context> provideContextProvider;
  private Provider<DssDataSource> provideDataSourceProvider;
  private Provider<SensorConnectionManager> provideBLEConnectionManagerProvider;
  private Provider<DSSRest> dSSRestProvider;
  private Provider<Bus> providesBusProvider;
  private MembersInjector<MyLifecycleHandler> myLifecycleHandlerMembersInjector;
  private MembersInjector<BLEService> bLEServiceMembersInjector;

  /**
   * Private, so the Builder's checks always run before initialize.
   */
  private DaggerApplicationComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // DoubleCheck.provider caches the first result under double-checked locking. For example, two
    // deviceManager() calls return the same ScanResultManager.
    this.provideDeviceManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideDeviceManagerFactory.create(builder.applicationModule));
    this.provideContextProvider = DoubleCheck.provider(ApplicationModule_ProvideContextFactory.create(builder.applicationModule));

        // The data source factory receives provideContextProvider, so the context provider must
        // already be assigned. Swapping these two lines would pass null in.
        this.provideDataSourceProvider = DoubleCheck.provider(ApplicationModule_ProvideDataSourceFactory.create(builder.applicationModule, provideContextProvider));
        this.provideBLEConnectionManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideBLEConnectionManagerFactory.create(builder.applicationModule));


        // DSSRest has its own factory with no module argument.
        this.dSSRestProvider = DoubleCheck.provider(DSSRest_Factory.create());

        this.providesBusProvider = DoubleCheck.provider(ApplicationModule_ProvidesBusFactory.create(builder.applicationModule));
        // Both members injectors are built after every provider they receive has been set.
        this.myLifecycleHandlerMembersInjector = MyLifecycleHandler_MembersInjector.create(providesBusProvider);
        // BLEService receives the same cached bus, device manager, connection manager and data
        // source that the provision methods hand out.
        this.bLEServiceMembersInjector = BLEService_MembersInjector.create(providesBusProvider, provideDeviceManagerProvider, provideBLEConnectionManagerProvider, provideDataSourceProvider);
  }

  @Override
  public ScanResultManager deviceManager() {
    // Returns the single cached instance, and BleComponent's adapters reach it through here.
    return provideDeviceManagerProvider.get();
  }

  @Override
  public Context context() {
    return provideContextProvider.get();
  }

  @Override
  public DssDataSource dssDataSource() {
    return provideDataSourceProvider.get();
  }

  @Override
  public SensorConnectionManager sensorConnectionManager() {
    return provideBLEConnectionManagerProvider.get();
  }

  @Override
  public DSSRest omRest() {
    return dSSRestProvider.get();
  }


  @Override
  public void inject(MyLifecycleHandler lifecycleHandler) {

    myLifecycleHandlerMembersInjector.injectMembers(lifecycleHandler);
  }

  @Override
  public void inject(BLEService bleService) {
    bLEServiceMembersInjector.injectMembers(bleService);
  }

  public static final class Builder {
    private ApplicationModule applicationModule;
    
    private Builder() {
    }
    
    public ApplicationComponent build() {
      // A missing module fails at build time with IllegalStateException, not later during
      // injection.
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }
    
    public Builder applicationModule(ApplicationModule applicationModule) {
      // checkNotNull throws at once on null, so the build check only catches a module that was
      // never set.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
