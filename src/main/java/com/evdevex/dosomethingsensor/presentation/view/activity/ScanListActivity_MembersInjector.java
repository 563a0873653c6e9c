/*
 * Dagger members injector for ScanListActivity. create wraps one ScanPresenter provider.
 * injectMembers rejects a null activity with a NullPointerException, then stores one value from
 * that provider in the activity's mPresenter field.
 */
package com.evdevex.dosomethingsensor.presentation.view.activity;

import com.evdevex.dosomethingsensor.presentation.presenter.ScanPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of ScanListActivity from their providers.
 */
public final class ScanListActivity_MembersInjector implements MembersInjector<ScanListActivity> {
  private final Provider<ScanPresenter> mPresenterProvider;

  public ScanListActivity_MembersInjector(Provider<ScanPresenter> mPresenterProvider) {
    // Checked only when assertions are enabled; otherwise a null provider fails later, at the get
    // call.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ScanListActivity> create(Provider<ScanPresenter> mPresenterProvider) {
    return new ScanListActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ScanListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
