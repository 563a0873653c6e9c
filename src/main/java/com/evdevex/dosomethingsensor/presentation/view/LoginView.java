/*
 * Callbacks the sign-in presenter makes on its screen.
 */
package com.evdevex.dosomethingsensor.presentation.view;

public interface LoginView {
    void showLoadingView();

    void hideLoadingView();

    void showWarningMsg(String msg);

    void showWarningDialog(String msg);

    /**
     * The server enabled this device's notifications.
     */
    void enableSuccess();

    /**
     * WebLoginPresenter calls this on any non-200 answer and on connection failure.
     */
    void enableFailed();
}
