/*
 * Each get() asks restProvider for a DSSRest and passes it to the constructor. Whether presenters
 * share one client therefore depends on that provider's scope.
 */
package com.evdevex.dosomethingsensor.presentation.presenter;

import com.evdevex.dosomethingsensor.data.network.DSSRest;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new WebLoginPresenter on every get() from the provided REST client.
 */
public final class WebLoginPresenter_Factory implements Factory<WebLoginPresenter> {
  private final Provider<DSSRest> restProvider;

  public WebLoginPresenter_Factory(Provider<DSSRest> restProvider) {
    // Checked only with assertions enabled; otherwise a null provider fails at the first get().
    assert restProvider != null;
    this.restProvider = restProvider;
  }

  @Override
  public WebLoginPresenter get() {
    return new WebLoginPresenter(restProvider.get());
  }

  public static Factory<WebLoginPresenter> create(Provider<DSSRest> restProvider) {
    return new WebLoginPresenter_Factory(restProvider);
  }
}
