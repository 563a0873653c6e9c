/*
 * Injection and the sensor list are set up in onCreateSuccess. The presenter gets the service and
 * loads sensors only once the BLEService binding arrives. Presenter callbacks update rows by
 * address, show sync progress in the shared loading dialog, and on logout clear the stored code
 * and replace this screen with sign-in. Deletion takes two steps: the chosen sensor is kept in
 * mDeletingSensor, and deleteSuccessfully removes whichever sensor is stored there.
 */
package com.evdevex.dosomethingsensor.presentation.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.evdevex.dosomethingsensor.R;
import com.evdevex.dosomethingsensor.app.AppPreferences;
import com.evdevex.dosomethingsensor.app.MyApp;
import com.evdevex.dosomethingsensor.data.network.DSSRest;
import com.evdevex.dosomethingsensor.domain.model.Sensor;
import com.evdevex.dosomethingsensor.internal.di.component.DaggerBleComponent;
import com.evdevex.dosomethingsensor.internal.di.module.BleModule;
import com.evdevex.dosomethingsensor.presentation.presenter.MyMainPresenter;
import com.evdevex.dosomethingsensor.presentation.view.MyMainView;
import com.evdevex.dosomethingsensor.presentation.view.adapter.DeviceSensorAdapter;

import java.util.List;

import javax.inject.Inject;

/**
 * The stored sensors with their connection state. A tap opens a sensor's settings, a long press
 * offers its monitor and its deletion; the menu adds a sensor, opens the calendar or logs out.
 */
public class MyMainActivity extends BaseActivity implements MyMainView, DeviceSensorAdapter.OnItemClickListener {

    @Inject
    MyMainPresenter mPresenter;
    @Inject
    DSSRest mRest;

    private DeviceSensorAdapter mAdapter;
    /**
     * Holds the sensor from the latest delete request until deleteSuccessfully reads it.
     */
    private Sensor mDeletingSensor;

    @Override
    protected int onGetLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreateSuccess() {
        // Must run first: mPresenter is null until injected, and setView is the next call.
        initializeInjector();
        mPresenter.setView(this);
        RecyclerView rv = findViewById(R.id.main_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DeviceSensorAdapter(this);
        mAdapter.setListener(this);
        rv.setAdapter(mAdapter);
    }

    @Override
    protected void onServiceConnectedSuccess() {
        // The presenter receives the service before it is asked to load sensors.
        mPresenter.setService(mService);
        mPresenter.getDss();
    }

    /**
     * Other screens take the service's handler over; in front again, this one takes it back.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // On the first start the binding has not arrived, so mService is null and
        // onServiceConnectedSuccess does the loading instead. Later starts take this branch.
        if (mService != null) {
            mPresenter.setService(mService);
            mPresenter.getSensorWhichHadConnected();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add_sensor:
                startActivity(new Intent(this, ScanListActivity.class));
                return true;
            case R.id.action_calendar:
                startActivity(new Intent(this, CalendarReportActivity.class));
                return true;
            case R.id.action_logout:
                // The result comes back through onLogoutSuccess or onLogoutFailed.
                mPresenter.logout();
                return true;
        }
        // Any other item, such as home, goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(Sensor sensor) {
        SensorSettingActivity.showSensorSettingActivity(this, sensor);
    }

    @Override
    public void onItemLongClick(final Sensor sensor) {
        // The order matters: onClick receives the index in this array, so 0 is monitor and 1 is
        // delete.
        String[] actions = {getString(R.string.monitor), getString(R.string.delete)};
        new AlertDialog.Builder(this)
                .setTitle(sensor.getName())
                .setItems(actions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any index other than 0 is treated as delete.
                        if (which == 0) {
                            // The monitor screen gets only the sensor's address.
                            SensorMonitorActivity.show(MyMainActivity.this, sensor.getAddress());
                        } else {
                            mDeletingSensor = sensor;
                            mPresenter.deleteSensor(sensor);
                        }
                    }
                })
                .show();
    }

    @Override
    public void showMyLoading() {
        showLoading();
    }

    @Override
    public void hideMyLoading() {
        hideLoading();
    }

    @Override
    public void deleteSuccessfully() {
        // Removes the sensor stored by the latest delete request; how it is matched in the list is
        // left to the adapter.
        mAdapter.removeData(mDeletingSensor);
    }

    @Override
    public void onSensorWhichHadConnected(List<Sensor> sensors) {
        mAdapter.setData(sensors);
    }

    @Override
    public void onSensorConnected(String address) {
        // Rows are found by address, so one sensor's state changes without reloading the whole
        // list.
        mAdapter.updateState(address, true);
    }

    @Override
    public void onSensorDisconnected(String address) {
        mAdapter.updateState(address, false);
    }

    @Override
    public void onStartSync(String message) {
        // Uses the message overload of the shared dialog; onStopSync hides it again through
        // hideLoading.
        mLoadingDialog.show(this, message, false);
    }

    @Override
    public void onStopSync() {
        hideLoading();
    }

    @Override
    public void onHasEvent() {
        showToastMessage(getString(R.string.new_event));
    }

    @Override
    public void onLogoutSuccess() {
        // The stored code is cleared before sign-in starts. finish then removes this screen, so
        // back does not return to it.
        AppPreferences.clearCode();
        startActivity(new Intent(this, WebLoginActivity.class));
        finish();
    }

    @Override
    public void onLogoutFailed() {
        showToastMessage(getString(R.string.logout_failed));
    }

    /**
     * Each call builds a new component, so anything the component scopes is new for each instance
     * of this screen.
     */
    private void initializeInjector() {
        DaggerBleComponent.builder()
                .applicationComponent(MyApp.getComponent())
                .bleModule(new BleModule())
                .build()
                .inject(this);
    }
}
