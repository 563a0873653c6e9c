/*
 * Subclasses supply a layout id and two hooks. onCreate runs them in a fixed order: set the
 * layout, bind the views, call onCreateSuccess, then bind the service. Binding is asynchronous, so
 * onServiceConnectedSuccess runs only after onCreate has returned. Code in onCreateSuccess or
 * onStart cannot rely on mService yet.
 */
package com.evdevex.dosomethingsensor.presentation.view.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evdevex.dosomethingsensor.data.bluetooth.BLEService;
import com.evdevex.dosomethingsensor.presentation.component.ILoadingDialog;
import com.evdevex.dosomethingsensor.presentation.component.MyLoadingDialog;

/**
 * A screen that works with the sensors: it sets its layout, binds its views and binds BLEService
 * from create to destroy. mService is null until onServiceConnectedSuccess.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected BLEService mService;
    /**
     * One dialog per screen, shared by showLoading, hideLoading and any subclass that shows it
     * with a message.
     */
    protected final ILoadingDialog mLoadingDialog = new MyLoadingDialog();
    private Unbinder mUnbinder;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast works only because BLEService returns a LocalBinder; any other binder would
            // throw ClassCastException.
            mService = ((BLEService.LocalBinder) binder).getService();
            onServiceConnectedSuccess();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the service's process is lost, not on unbindService. That is
            // why users of mService check it for null.
            mService = null;
        }
    };

    protected abstract int onGetLayoutId();

    protected abstract void onCreateSuccess();

    protected abstract void onServiceConnectedSuccess();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onGetLayoutId());
        mUnbinder = ButterKnife.bind(this);
        onCreateSuccess();
        // The bind comes after onCreateSuccess, so anything injected there exists before
        // onServiceConnectedSuccess can run. BIND_AUTO_CREATE starts the service if it is not
        // running.
        bindService(new Intent(this, BLEService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // Hides the dialog before the window goes away, so a dialog still showing does not outlive
        // the activity.
        mLoadingDialog.hide();
        unbindService(mConnection);
        super.onDestroy();
        // Unbinding ButterKnife clears the bound view references once the activity is destroyed.
        mUnbinder.unbind();
    }

    protected void showLoading() {
        mLoadingDialog.show(this, false);
    }

    protected void hideLoading() {
        mLoadingDialog.hide();
    }

    protected void showToastMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showDialog(String msg) {
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("OK", null).show();
    }
}
