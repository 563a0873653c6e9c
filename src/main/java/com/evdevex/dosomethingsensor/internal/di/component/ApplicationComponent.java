/*
 * Singleton-scoped component built from ApplicationModule. It injects the lifecycle handler and
 * the BLE service, and exposes five objects for components that depend on it, such as
 * BleComponent.
 */
package com.evdevex.dosomethingsensor.internal.di.component;

import android.content.Context;

import com.evdevex.dosomethingsensor.app.MyLifecycleHandler;
import com.evdevex.dosomethingsensor.data.bluetooth.BLEService;
import com.evdevex.dosomethingsensor.data.database.DssDataSource;
import com.evdevex.dosomethingsensor.data.network.DSSRest;
import com.evdevex.dosomethingsensor.domain.ScanResultManager;
import com.evdevex.dosomethingsensor.domain.SensorConnectionManager;
import com.evdevex.dosomethingsensor.internal.di.module.ApplicationModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {
  void inject(MyLifecycleHandler lifecycleHandler);
  void inject(BLEService bleService);

  /**
   * Dependent components can reach only the bindings exposed by these provision methods.
   */
  ScanResultManager deviceManager();
  Context context();
  DssDataSource dssDataSource();
  SensorConnectionManager sensorConnectionManager();
  DSSRest omRest();
}
