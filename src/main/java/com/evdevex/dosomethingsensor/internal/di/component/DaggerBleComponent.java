/*
 * Implements BleComponent. Objects owned by ApplicationComponent are reached through anonymous
 * Factory adapters that ask the parent on each get and reject null. Presenters and the
 * DssDbManager are wrapped in DoubleCheck, so each is made once per DaggerBleComponent instance.
 * Members injectors for the seven activities and the token service are built from these providers,
 * and every inject method just delegates to its injector. The order inside initialize matters,
 * because each create call captures provider references that must already be assigned.
 */
package com.evdevex.dosomethingsensor.internal.di.component;

import com.evdevex.dosomethingsensor.data.database.DssDataSource;
import com.evdevex.dosomethingsensor.data.network.DSSRest;
import com.evdevex.dosomethingsensor.domain.DssDbManager;
import com.evdevex.dosomethingsensor.domain.ScanResultManager;
import com.evdevex.dosomethingsensor.domain.SensorConnectionManager;
import com.evdevex.dosomethingsensor.fcm.MyFirebaseInstanceIDService;
import com.evdevex.dosomethingsensor.fcm.MyFirebaseInstanceIDService_MembersInjector;
import com.evdevex.dosomethingsensor.internal.di.module.BleModule;
import com.evdevex.dosomethingsensor.internal.di.module.BleModule_ProvideDssDbManagerFactory;
import com.evdevex.dosomethingsensor.presentation.presenter.CalendarDetailReportPresenter;
import com.evdevex.dosomethingsensor.presentation.presenter.CalendarDetailReportPresenter_Factory;
import com.evdevex.dosomethingsensor.presentation.presenter.CalendarReportPresenter;
import com.evdevex.dosomethingsensor.presentation.presenter.CalendarReportPresenter_Factory;
import com.evdevex.dosomethingsensor.presentation.presenter.MyMainPresenter;
import com.evdevex.dosomethingsensor.presentation.presenter.MyMainPresenter_Factory;
import com.evdevex.dosomethingsensor.presentation.presenter.MyMainPresenter_MembersInjector;
import com.evdevex.dosomethingsensor.presentation.presenter.ScanPresenter;
import com.evdevex.dosomethingsensor.presentation.presenter.ScanPresenter_Factory;
import com.evdevex.dosomethingsensor.presentation.presenter.SensorDetailPresenter;
import com.evdevex.dosomethingsensor.presentation.presenter.SensorDetailPresenter_Factory;
import com.evdevex.dosomethingsensor.presentation.presenter.SensorSettingsPresenter;
import com.evdevex.dosomethingsensor.presentation.presenter.SensorSettingsPresenter_Factory;
import com.evdevex.dosomethingsensor.presentation.presenter.WebLoginPresenter;
import com.evdevex.dosomethingsensor.presentation.presenter.WebLoginPresenter_Factory;
import com.evdevex.dosomethingsensor.presentation.view.activity.CalendarDetailReportActivity;
import com.evdevex.dosomethingsensor.presentation.view.activity.CalendarDetailReportActivity_MembersInjector;
import com.evdevex.dosomethingsensor.presentation.view.activity.CalendarReportActivity;
import com.evdevex.dosomethingsensor.presentation.view.activity.CalendarReportActivity_MembersInjector;
import com.evdevex.dosomethingsensor.presentation.view.activity.MyMainActivity;
import com.evdevex.dosomethingsensor.presentation.view.activity.MyMainActivity_MembersInjector;
import com.evdevex.dosomethingsensor.presentation.view.activity.ScanListActivity;
import com.evdevex.dosomethingsensor.presentation.view.activity.ScanListActivity_MembersInjector;
import com.evdevex.dosomethingsensor.presentation.view.activity.SensorMonitorActivity;
import com.evdevex.dosomethingsensor.presentation.view.activity.SensorMonitorActivity_MembersInjector;
import com.evdevex.dosomethingsensor.presentation.view.activity.SensorSettingActivity;
import com.evdevex.dosomethingsensor.presentation.view.activity.SensorSettingActivity_MembersInjector;
import com.evdevex.dosomethingsensor.presentation.view.activity.WebLoginActivity;
import com.evdevex.dosomethingsensor.presentation.view.activity.WebLoginActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerBleComponent implements BleComponent {
  private Provider<SensorConnectionManager> sensorConnectionManagerProvider;
  private Provider<DssDataSource> dssDataSourceProvider;
  private Provider<DssDbManager> provideDssDbManagerProvider;
  private Provider<DSSRest> omRestProvider;
  private Provider<ScanPresenter> scanPresenterProvider;
  private MembersInjector<ScanListActivity> scanListActivityMembersInjector;
  private Provider<ScanResultManager> deviceManagerProvider;
  private Provider<SensorDetailPresenter> sensorDetailPresenterProvider;
  private MembersInjector<SensorMonitorActivity> sensorMonitorActivityMembersInjector;
  private MembersInjector<MyMainPresenter> myMainPresenterMembersInjector;
  private Provider<MyMainPresenter> myMainPresenterProvider;
  private MembersInjector<MyMainActivity> myMainActivityMembersInjector;
  private Provider<SensorSettingsPresenter> sensorSettingsPresenterProvider;
  private MembersInjector<SensorSettingActivity> sensorSettingActivityMembersInjector;
  private Provider<CalendarReportPresenter> calendarReportPresenterProvider;
  private MembersInjector<CalendarReportActivity> calendarReportActivityMembersInjector;
  private Provider<CalendarDetailReportPresenter> calendarDetailReportPresenterProvider;
  private MembersInjector<CalendarDetailReportActivity> calendarDetailReportActivityMembersInjector;
  private Provider<WebLoginPresenter> webLoginPresenterProvider;
  private MembersInjector<WebLoginActivity> webLoginActivityMembersInjector;
  private MembersInjector<MyFirebaseInstanceIDService> myFirebaseInstanceIDServiceMembersInjector;

  private DaggerBleComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Adapters are not cached here. Reuse comes from the parent: with DaggerApplicationComponent
    // as parent, each get returns its single instance.
    this.deviceManagerProvider = new Factory<ScanResultManager>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public ScanResultManager get() {
        // A null from the parent becomes a NullPointerException carrying this message, not a
        // silently injected null.
        return Preconditions.checkNotNull(
        applicationComponent.deviceManager(), 
        "Cannot return null from a non-@Nullable component method");
      }
    };
    this.dssDataSourceProvider = new Factory<DssDataSource>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public DssDataSource get() {
        return Preconditions.checkNotNull(
        applicationComponent.dssDataSource(), 
        "Cannot return null from a non-@Nullable component method");
      }
    };
    this.omRestProvider = new Factory<DSSRest>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public DSSRest get() {
        return Preconditions.checkNotNull(
        applicationComponent.omRest(), 
        "Cannot return null from a non-@Nullable component method");
      }
    };
    // Needs the three adapters above to be set already. Within one component, repeated injections
    // of ScanListActivity share this one ScanPresenter.
    this.scanPresenterProvider = DoubleCheck.provider(ScanPresenter_Factory.create(deviceManagerProvider, dssDataSourceProvider, omRestProvider));
    this.scanListActivityMembersInjector = ScanListActivity_MembersInjector.create(scanPresenterProvider);
    // This factory takes no dependencies.
    this.sensorDetailPresenterProvider = DoubleCheck.provider(SensorDetailPresenter_Factory.create());
    this.sensorMonitorActivityMembersInjector = SensorMonitorActivity_MembersInjector.create(sensorDetailPresenterProvider);
    // Declared here, just before its first use by the MyMainPresenter injector.
    this.sensorConnectionManagerProvider = new Factory<SensorConnectionManager>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public SensorConnectionManager get() {
        return Preconditions.checkNotNull(
        applicationComponent.sensorConnectionManager(), 
        "Cannot return null from a non-@Nullable component method");
      }
    };
    // The injector is handed to the presenter factory, which can then set the connection manager
    // field on each presenter it makes.
    this.myMainPresenterMembersInjector = MyMainPresenter_MembersInjector.create(sensorConnectionManagerProvider);
    // A single cached MyMainPresenter per component gets the data source, the REST client and the
    // injected connection manager.
    this.myMainPresenterProvider = DoubleCheck.provider(MyMainPresenter_Factory.create(myMainPresenterMembersInjector, dssDataSourceProvider, omRestProvider));
    // MyMainActivity receives the REST client directly as well as through its presenter.
    this.myMainActivityMembersInjector = MyMainActivity_MembersInjector.create(myMainPresenterProvider, omRestProvider);
    // The settings presenter is cached per component and built from the data source and REST
    // client.
    this.sensorSettingsPresenterProvider = DoubleCheck.provider(SensorSettingsPresenter_Factory.create(dssDataSourceProvider, omRestProvider));
    this.sensorSettingActivityMembersInjector = SensorSettingActivity_MembersInjector.create(sensorSettingsPresenterProvider);
    // Both calendar presenters depend only on the data source, and each is cached separately.
    this.calendarReportPresenterProvider = DoubleCheck.provider(CalendarReportPresenter_Factory.create(dssDataSourceProvider));
    this.calendarReportActivityMembersInjector = CalendarReportActivity_MembersInjector.create(calendarReportPresenterProvider);
    this.calendarDetailReportPresenterProvider = DoubleCheck.provider(CalendarDetailReportPresenter_Factory.create(dssDataSourceProvider));
    // The detail activity also gets the REST client directly, beside its presenter.
    this.calendarDetailReportActivityMembersInjector = CalendarDetailReportActivity_MembersInjector.create(calendarDetailReportPresenterProvider, omRestProvider);
    // Login presenter built from the REST client alone.
    this.webLoginPresenterProvider = DoubleCheck.provider(WebLoginPresenter_Factory.create(omRestProvider));
    this.webLoginActivityMembersInjector = WebLoginActivity_MembersInjector.create(webLoginPresenterProvider);
    // DssDbManager comes from BleModule using the parent's data source and is cached per
    // component. Because MyFirebaseInstanceIDService builds a new component on each refresh, each
    // refresh gets a new manager.
    this.provideDssDbManagerProvider = DoubleCheck.provider(BleModule_ProvideDssDbManagerFactory.create(builder.bleModule, dssDataSourceProvider));
    // The token service receives the parent's REST client and this component's DssDbManager.
    this.myFirebaseInstanceIDServiceMembersInjector = MyFirebaseInstanceIDService_MembersInjector.create(omRestProvider, provideDssDbManagerProvider);
  }

  @Override
  public void inject(ScanListActivity activity) {
    // Calling it on different activities of the same type from one component gives them the same
    // scoped presenter.
    scanListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SensorMonitorActivity activity) {
    sensorMonitorActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MyMainActivity activity) {
    myMainActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SensorSettingActivity activity) {
    sensorSettingActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CalendarReportActivity activity) {
    calendarReportActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CalendarDetailReportActivity activity) {
    calendarDetailReportActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(WebLoginActivity webLoginActivity) {
    webLoginActivityMembersInjector.injectMembers(webLoginActivity);
  }

  @Override
  public void inject(MyFirebaseInstanceIDService service) {
    // Throws NullPointerException on a null service.
    myFirebaseInstanceIDServiceMembersInjector.injectMembers(service);
  }

  public static final class Builder {
    private BleModule bleModule;
    private ApplicationComponent applicationComponent;
    
    private Builder() {
    }
    
    /**
     * bleModule is optional and applicationComponent is required, so only a missing parent stops
     * the build.
     */
    public BleComponent build() {
      if (bleModule == null) {
         // A default BleModule is created when the caller supplied none.
         this.bleModule = new BleModule();
      }
      if (applicationComponent == null) {
        // Without the parent, none of the adapters could resolve their objects, so the build fails
        // here.
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerBleComponent(this);
    }
    
    public Builder bleModule(BleModule bleModule) {
      // Null is rejected at once, not left for build to replace with a default.
      this.bleModule = Preconditions.checkNotNull(bleModule);
      return this;
    }
    
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // The stored parent is read when the adapters are created in initialize.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
