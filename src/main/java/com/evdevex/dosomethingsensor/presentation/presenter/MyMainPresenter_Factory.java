/*
 * Builds MyMainPresenter instances on demand. get() takes a data source and a REST client from
 * their providers and passes them to the constructor. It then hands the new object to a members
 * injector, which fills its remaining fields before the object is returned. The three providers
 * are fixed at construction, and each get() call asks them for values again.
 */
package com.evdevex.dosomethingsensor.presentation.presenter;

import com.evdevex.dosomethingsensor.data.database.DssDataSource;
import com.evdevex.dosomethingsensor.data.network.DSSRest;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MyMainPresenter_Factory implements Factory<MyMainPresenter> {

  private final MembersInjector<MyMainPresenter> myMainPresenterMembersInjector;

  private final Provider<DssDataSource> dataSourceProvider;

  private final Provider<DSSRest> mOmRestProvider;

  public MyMainPresenter_Factory(
      MembersInjector<MyMainPresenter> myMainPresenterMembersInjector,
      Provider<DssDataSource> dataSourceProvider,
      Provider<DSSRest> mOmRestProvider) {
    // These asserts run only when Java assertions are enabled. With them off, a null provider is
    // stored anyway and surfaces as a NullPointerException at the first get().
    assert myMainPresenterMembersInjector != null;
    this.myMainPresenterMembersInjector = myMainPresenterMembersInjector;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
    assert mOmRestProvider != null;
    this.mOmRestProvider = mOmRestProvider;
  }

  @Override
  public MyMainPresenter get() {
    return MembersInjectors.injectMembers(
        myMainPresenterMembersInjector,
        new MyMainPresenter(dataSourceProvider.get(), mOmRestProvider.get()));
  }

  public static Factory<MyMainPresenter> create(
      MembersInjector<MyMainPresenter> myMainPresenterMembersInjector,
      Provider<DssDataSource> dataSourceProvider,
      Provider<DSSRest> mOmRestProvider) {
    return new MyMainPresenter_Factory(
        myMainPresenterMembersInjector, dataSourceProvider, mOmRestProvider);
  }
}
