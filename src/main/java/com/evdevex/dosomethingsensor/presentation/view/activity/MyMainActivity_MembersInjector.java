/*
 * Dagger members injector for MyMainActivity. create wraps a presenter provider and a DSSRest
 * provider. Each injectMembers call takes one value from each provider, presenter first, and
 * writes it straight into the activity's package-visible fields mPresenter and mRest.
 */
package com.evdevex.dosomethingsensor.presentation.view.activity;

import com.evdevex.dosomethingsensor.data.network.DSSRest;
import com.evdevex.dosomethingsensor.presentation.presenter.MyMainPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of MyMainActivity from their providers.
 */
public final class MyMainActivity_MembersInjector implements MembersInjector<MyMainActivity> {
  private final Provider<MyMainPresenter> mPresenterProvider;
  private final Provider<DSSRest> mRestProvider;

  public MyMainActivity_MembersInjector(Provider<MyMainPresenter> mPresenterProvider, Provider<DSSRest> mRestProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later with a NullPointerException in injectMembers.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    assert mRestProvider != null;
    this.mRestProvider = mRestProvider;
  }

  public static MembersInjector<MyMainActivity> create(Provider<MyMainPresenter> mPresenterProvider, Provider<DSSRest> mRestProvider) {
    return new MyMainActivity_MembersInjector(mPresenterProvider, mRestProvider);
  }

  @Override
  public void injectMembers(MyMainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
    instance.mRest = mRestProvider.get();
  }
}
