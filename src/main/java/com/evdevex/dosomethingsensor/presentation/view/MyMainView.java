package com.evdevex.dosomethingsensor.presentation.view;

import com.evdevex.dosomethingsensor.domain.model.Sensor;

import java.util.List;

/**
 * The main screen: stored sensors with their connection state, sync progress and logout.
 */
public interface MyMainView {
    void showMyLoading();

    void hideMyLoading();

    void deleteSuccessfully();

    void onSensorWhichHadConnected(List<Sensor> sensors);

    void onSensorConnected(String address);

    void onSensorDisconnected(String address);

    void onStartSync(String message);

    void onStopSync();

    void onHasEvent();

    void onLogoutSuccess();

    void onLogoutFailed();
}
