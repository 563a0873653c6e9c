/*
 * Dagger members injector that fills WebLoginActivity's @Inject presenter field from a Provider.
 */
package com.evdevex.dosomethingsensor.presentation.view.activity;

import com.evdevex.dosomethingsensor.presentation.presenter.WebLoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebLoginActivity_MembersInjector
    implements MembersInjector<WebLoginActivity> {
  private final Provider<WebLoginPresenter> mPresenterProvider;

  public WebLoginActivity_MembersInjector(Provider<WebLoginPresenter> mPresenterProvider) {
    // This check runs only when JVM assertions are enabled.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<WebLoginActivity> create(Provider<WebLoginPresenter> mPresenterProvider) {
      return new WebLoginActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WebLoginActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on every injection, so whether the activity receives a shared or a fresh
    // presenter depends on the provider's scope.
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Static form of the same assignment, without the null check on the instance.
   */
  public static void injectMPresenter(WebLoginActivity instance, Provider<WebLoginPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
