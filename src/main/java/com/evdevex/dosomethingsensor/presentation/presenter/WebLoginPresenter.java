package com.evdevex.dosomethingsensor.presentation.presenter;

import com.evdevex.dosomethingsensor.data.network.DSSRest;
import com.evdevex.dosomethingsensor.data.network.OmRestCallback;
import com.evdevex.dosomethingsensor.internal.di.PerActivity;
import com.evdevex.dosomethingsensor.presentation.view.LoginView;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Presenter for the sign-in screen: once signed in, it asks the server to enable notifications
 * for this device's push token.
 */
@PerActivity
public class WebLoginPresenter implements BasePresenter<LoginView> {
    private static final String TAG = WebLoginPresenter.class.getSimpleName();
    private LoginView mView;
    private DSSRest mRest;

    @Inject
    public WebLoginPresenter(DSSRest rest) {
        mRest = rest;
    }

    @Override
    public void setView(LoginView loginView) {
        mView = loginView;
    }

    /**
     * Only HTTP 200 counts as enabled; any other answer or a connection failure calls enableFailed.
     */
    public void enableCurrentDevice(String token) {
        mRest.enableNotification(token, true, new OmRestCallback() {
            @Override
            public void onSuccess(int code, String data) {
                Timber.tag(TAG).e("enable notification: %d", code);
                if (mView != null) {
                    if (code == 200) {
                        mView.enableSuccess();
                    } else {
                        mView.enableFailed();
                    }
                }
            }

            @Override
            public void onError(int code, String data) {
                if (mView != null) {
                    mView.enableFailed();
                }
            }
        });
    }
}
