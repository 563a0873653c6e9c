/*
 * Callbacks for one sensor's settings screen. Link and sensitivity callbacks carry the sensor's
 * address, so the screen can tell which sensor an answer concerns; removal and rename each report
 * their result.
 */
package com.evdevex.dosomethingsensor.presentation.view;

public interface SensorSettingView {
    void onConnected(String address);

    void onDisconnected(String address);

    void onAdjustSensitivity(String address);

    void onReadCurrentSensitivity(String address, int level);

    void onRemoveSuccess();

    void onRemoveFailed();

    void onUpdateDssNameSuccess(String name);

    void setValueForSw(boolean isChecked);

    void showLoadingView();

    void hideLoadingView();

    void showWarningMsg(String msg);

    void showWarningDialog(String msg);
}
