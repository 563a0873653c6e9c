/*
 * Contract for a progress dialog that can be shown with or without a message, hidden, and asked
 * whether it is visible.
 */
package com.evdevex.dosomethingsensor.presentation.component;

import android.content.Context;

public interface ILoadingDialog {

    void show(Context context, String msg, boolean isCancellable);

    void show(Context context, boolean isCancellable);

    void hide();

    boolean isShow();
}
