/*
 * Shows the live state and incoming events of one sensor, picked by the address extra that show
 * puts on the intent. On creation it reads that address, injects the presenter and sets up the
 * event list and the seek bar. When the base class reports the BLE service connected, the
 * presenter gets the service and then connects to the address. The activity hands itself to the
 * presenter in onStart and clears that link in onStop. Presenter callbacks update the connection
 * text or append event rows, and buttons and seek bar releases forward to presenter commands.
 */
package com.evdevex.dosomethingsensor.presentation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evdevex.dosomethingsensor.R;
import com.evdevex.dosomethingsensor.app.MyApp;
import com.evdevex.dosomethingsensor.internal.di.component.DaggerBleComponent;
import com.evdevex.dosomethingsensor.internal.di.module.BleModule;
import com.evdevex.dosomethingsensor.presentation.model.EventModel;
import com.evdevex.dosomethingsensor.presentation.presenter.SensorDetailPresenter;
import com.evdevex.dosomethingsensor.presentation.view.SensorDetailView;
import com.evdevex.dosomethingsensor.presentation.view.adapter.EventAdapter;

import javax.inject.Inject;

import timber.log.Timber;

public class SensorMonitorActivity extends BaseActivity implements SensorDetailView {

  private static final String TAG = SensorMonitorActivity.class.getSimpleName();

  /**
   * Filled by initializeInjector during onCreateSuccess; onStart, the buttons and the seek bar
   * listener all depend on it being set.
   */
  @Inject
  SensorDetailPresenter mPresenter;
  private EventAdapter mAdapter;

  @BindView(R.id.sensorDetail_tv_state)
  TextView tvState;
  @BindView(R.id.sensorDetail_rv)
  RecyclerView rvEvent;
  @BindView(R.id.seekBar)
  SeekBar seekBar;

  /**
   * Stays null when the launching intent has no "address" extra, and is then passed unchanged to
   * connectSensor.
   */
  private String mAddress;

  /**
   * The "address" key written here must match the key read in onCreateSuccess.
   */
  public static void show(Context context, String address) {
    Intent intent = new Intent(context, SensorMonitorActivity.class);
    intent.putExtra("address", address);
    context.startActivity(intent);
  }

  @Override
  protected int onGetLayoutId() {
    return R.layout.activity_sensor_monitor;
  }

  @Override
  protected void onCreateSuccess() {
    Bundle data = getIntent().getExtras();
    if (data != null && data.containsKey("address")) {
      mAddress = data.getString("address");
    }
    // Injection comes after the address is read and before initUI.
    initializeInjector();
    initUI();
  }

  @Override
  protected void onServiceConnectedSuccess() {
    // The service is handed over before connectSensor, so the presenter has it when it connects.
    mPresenter.setBLEService(mService);
    mPresenter.connectSensor(mAddress);
  }

  @Override
  protected void onStart() {
    super.onStart();
    mPresenter.setView(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Clearing the view stops presenter callbacks from touching widgets while the screen is not
    // visible.
    mPresenter.setView(null);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Back both finishes the screen and drops the BLE connection to this sensor.
    mPresenter.disconnectSensor();
  }

  @OnClick(R.id.sensorDetail_btn_reset)
  public void onInitClick(View v) {
    mPresenter.initSensor();
  }

  @OnClick(R.id.sensorDetail_btn_sync)
  public void onNotifier(View v) {
    mPresenter.enableNotifier();
  }

  @Override
  public void onConnectedDevice() {
    // Fills the sensor_state format string with the state word.
    String text = String.format(getString(R.string.sensor_state), "CONNECTED");
    tvState.setText(text);
  }

  @Override
  public void onDisconnected() {
    String text = String.format(getString(R.string.sensor_state), "DISCONNECTED");
    tvState.setText(text);
  }

  @Override
  public void onGetEventNumber(int number) {

  }

  @Override
  public void onGetEventTime(String time) {
    // Each reported event time becomes one row appended to the list.
    EventModel event = new EventModel(time);
    mAdapter.addEvent(event);
  }

  @Override
  public void showLoadingView() {
    super.showLoading();
  }

  @Override
  public void hideLoadingView() {
    super.hideLoading();
  }

  @Override
  public void showWarningMsg(String msg) {
    super.showToastMessage(msg);
  }

  @Override
  public void showWarningDialog(String msg) {
    super.showDialog(msg);
  }

  private void initializeInjector() {
    DaggerBleComponent.builder()
        .applicationComponent(MyApp.getComponent())
        .bleModule(new BleModule())
        .build()
        .inject(this);
  }

  private void initUI() {
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
    rvEvent.setLayoutManager(layoutManager);
    // The list's own size does not depend on its content, so added rows do not trigger a re-layout
    // of the RecyclerView itself.
    rvEvent.setHasFixedSize(true);

    mAdapter = new EventAdapter(this);
    rvEvent.setAdapter(mAdapter);

    // Progress runs from 0 to 125, and the listener adds 2, so the presenter receives values from
    // 2 to 127.
    seekBar.setMax(125);
    seekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
  }

  private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
    // Last progress seen while dragging; the presenter is told only when the touch ends, not on
    // each step.
    int progress = 0;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
      progress = progressValue;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      Timber.tag(TAG).e("value: %d", progress);
      // For example, releasing at progress 0 sends 2, and releasing at 125 sends 127.
      mPresenter.enableAdjustSensitivityOfSensors(progress + 2);
    }
  };
}
