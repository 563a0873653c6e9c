package com.evdevex.dosomethingsensor.presentation.view;

import com.evdevex.dosomethingsensor.domain.model.Sensor;

import java.util.List;

/**
 * The scan screen: sensors found nearby, connecting one and registering it.
 */
public interface MainView {
    void onGetScanResult(List<Sensor> sensors);

    void onNewSensor(Sensor sensor);

    void onShowLoadingDialogWithCancellable();

    void showLoadingView();

    void hideLoadingView();

    void onDeviceConnected();

    void onDeviceDisconnected();

    void onAddNewDevice();
}
