/*
 * Callbacks for a single sensor's detail screen: link state, event count, event time, loading
 * state and warnings.
 */
package com.evdevex.dosomethingsensor.presentation.view;

public interface SensorDetailView {
    void onConnectedDevice();

    void onDisconnected();

    void onGetEventNumber(int number);

    void onGetEventTime(String time);

    void showLoadingView();

    void hideLoadingView();

    void showWarningMsg(String msg);

    void showWarningDialog(String msg);
}
