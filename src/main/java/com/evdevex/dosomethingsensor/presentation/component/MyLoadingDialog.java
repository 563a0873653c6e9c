/*
 * Implements ILoadingDialog with a KProgressHUD spinner that dims the screen by half. Each show
 * call builds and displays a new HUD and stores it in the single hud field, replacing the old one.
 * hide and isShow therefore act only on the most recently shown HUD.
 */
package com.evdevex.dosomethingsensor.presentation.component;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

public class MyLoadingDialog implements ILoadingDialog {
    private KProgressHUD hud;

    @Override
    public void show(Context context, boolean isCancellable) {
        hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(isCancellable)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    @Override
    public void show(Context context, String msg, boolean isCancellable) {
        hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(msg)
                .setCancellable(isCancellable)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    @Override
    public void hide() {
        // The null check covers hide being called before any show, and the isShowing check skips
        // dismissing a HUD that is already gone.
        if (hud!= null && hud.isShowing()) {
            hud.dismiss();
        }
    }

    @Override
    public boolean isShow() {
        return hud != null && hud.isShowing();
    }
}
