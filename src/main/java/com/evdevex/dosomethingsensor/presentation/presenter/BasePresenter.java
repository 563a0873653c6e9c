/*
 * Lets a presenter be given the view it reports results to.
 */
package com.evdevex.dosomethingsensor.presentation.presenter;

public interface BasePresenter<V> {
    public void setView(V v);
}
