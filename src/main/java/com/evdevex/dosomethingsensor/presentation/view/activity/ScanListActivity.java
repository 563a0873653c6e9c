/*
 * Screen that lists scanned sensors and serves as ScanPresenter's view and the adapter's tap
 * listener. onCreateSuccess injects the presenter, registers this activity with it, sets up the
 * list and asks for the current scan result; the service reaches the presenter later, through
 * onServiceConnectedSuccess. The presenter answers through the view callbacks: whole lists replace
 * the adapter data, single sensors are appended, and loading and errors show dialogs or toasts.
 */
package com.evdevex.dosomethingsensor.presentation.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.evdevex.dosomethingsensor.R;
import com.evdevex.dosomethingsensor.app.MyApp;
import com.evdevex.dosomethingsensor.domain.model.Sensor;
import com.evdevex.dosomethingsensor.internal.di.component.DaggerBleComponent;
import com.evdevex.dosomethingsensor.internal.di.module.BleModule;
import com.evdevex.dosomethingsensor.presentation.presenter.ScanPresenter;
import com.evdevex.dosomethingsensor.presentation.view.MainView;
import com.evdevex.dosomethingsensor.presentation.view.adapter.SensorAdapter;
import com.evdevex.dosomethingsensor.presentation.view.component.EditBoxDialog;

import java.util.List;

import javax.inject.Inject;

/**
 * Sensors found nearby. A tap connects one; a new sensor is named and registered, then the screen
 * closes.
 */
public class ScanListActivity extends BaseActivity implements MainView, SensorAdapter.OnSensorAdapterListener,
        EditBoxDialog.OnUpdateUserInfoDialogListener {

    @Inject
    ScanPresenter mPresenter;

    private SensorAdapter mAdapter;

    @Override
    protected int onGetLayoutId() {
        return R.layout.activity_scan_list;
    }

    @Override
    protected void onCreateSuccess() {
        // Must run first: mPresenter stays null until inject fills it, and the next line uses it.
        initializeInjector();
        mPresenter.setView(this);
        RecyclerView rv = findViewById(R.id.scan_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter exists before getCurrentScanResult is called, so an answer delivered inside
        // that call already has mAdapter to fill.
        mAdapter = new SensorAdapter(this, this);
        rv.setAdapter(mAdapter);
        mPresenter.getCurrentScanResult();
    }

    @Override
    protected void onServiceConnectedSuccess() {
        mPresenter.setService(mService);
    }

    @Override
    public void onSensorClick(Sensor sensor) {
        mPresenter.connectDevice(sensor.getAddress());
    }

    @Override
    public void onGetScanResult(List<Sensor> sensors) {
        mAdapter.setData(sensors);
    }

    /**
     * Scan results may come from the scanner's thread.
     */
    @Override
    public void onNewSensor(final Sensor sensor) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.addSensor(sensor);
            }
        });
    }

    @Override
    public void onShowLoadingDialogWithCancellable() {
        mLoadingDialog.show(this, true);
    }

    @Override
    public void showLoadingView() {
        showLoading();
    }

    @Override
    public void hideLoadingView() {
        hideLoading();
    }

    @Override
    public void onDeviceConnected() {
        // A connected device closes the screen at once.
        finish();
    }

    @Override
    public void onDeviceDisconnected() {
        showToastMessage(getString(R.string.sensor_no_connection));
    }

    @Override
    public void onAddNewDevice() {
        // The dialog starts with an empty entry, and its confirmed text comes back through
        // onUpdateName to the presenter.
        EditBoxDialog dialog = new EditBoxDialog(this);
        dialog.setValue("");
        dialog.setOnUpdateUserInfoListener(this);
        dialog.showDialog();
    }

    @Override
    public void onUpdateName(String name) {
        mPresenter.updateName(name);
    }

    @Override
    public void onErrorMsg(String message) {
        showToastMessage(message);
    }

    private void initializeInjector() {
        // Builds a new BleComponent on each creation, on top of the app-wide component from MyApp,
        // and fills this activity's injected fields.
        DaggerBleComponent.builder()
                .applicationComponent(MyApp.getComponent())
                .bleModule(new BleModule())
                .build()
                .inject(this);
    }
}
