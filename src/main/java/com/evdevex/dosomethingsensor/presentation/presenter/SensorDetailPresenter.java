package com.evdevex.dosomethingsensor.presentation.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evdevex.dosomethingsensor.data.bluetooth.BLEService;
import com.evdevex.dosomethingsensor.internal.di.PerActivity;
import com.evdevex.dosomethingsensor.presentation.view.SensorDetailView;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

/**
 * Presenter for one sensor's detail screen. Every command targets mCurrentAddress, which is set
 * only by connectSensor.
 */
@PerActivity
public class SensorDetailPresenter implements BasePresenter<SensorDetailView> {
  private static final String TAG = SensorDetailPresenter.class.getSimpleName();

  private BLEService mBLEService;
  private String mCurrentAddress;
  private SensorDetailView mView;

  @Inject
  public SensorDetailPresenter() {
  }

  /**
   * Must be called before any command. It points the service's handler at this presenter.
   */
  public void setBLEService(BLEService service) {
    mBLEService = service;
    mBLEService.setHandler(mHandler);
  }

  @Override
  public void setView(SensorDetailView sensorDetailView) {
    mView = sensorDetailView;
  }

  public void connectSensor(String address) {
    mCurrentAddress = address;
    mBLEService.connectSensor(address);
  }

  /**
   * Like the other commands, this does nothing while no address is set or the address is empty.
   */
  public void disconnectSensor() {
    if (mCurrentAddress != null && !mCurrentAddress.isEmpty()) {
      mBLEService.disconnectSensor(mCurrentAddress);
    }
  }

  public void initSensor() {
    if (mCurrentAddress != null && !mCurrentAddress.isEmpty()) {
      mBLEService.initSensor(mCurrentAddress);
    }
  }

  public void readEventLength() {
    if (mCurrentAddress != null && !mCurrentAddress.isEmpty()) {
      mBLEService.readEventLength(mCurrentAddress);
    }
  }

  /**
   * Starts a sync on the service rather than a single read.
   */
  public void readEventDetail() {
    if (mCurrentAddress != null && !mCurrentAddress.isEmpty()) {
      mBLEService.sync(mCurrentAddress);
    }
  }

  public void enableNotifier() {
    if (mCurrentAddress != null && !mCurrentAddress.isEmpty()) {
      mBLEService.enableNotifier(mCurrentAddress);
    }
  }

  public void enableAdjustSensitivityOfSensors(int sensitivity) {
    if (mCurrentAddress != null && !mCurrentAddress.isEmpty()) {
      mBLEService.adjustSensitivity(mCurrentAddress, sensitivity);
    }
  }

  /**
   * Expects connectSensor to have set mCurrentAddress. Events for other addresses, compared
   * ignoring case, or arriving with no view attached are ignored.
   */
  private void handleSensorConnected(String address) {
    if (mCurrentAddress.equalsIgnoreCase(address) && mView != null) {
      mView.onConnectedDevice();
    }
  }

  private void handleSensorDisconnected(String address) {
    if (mCurrentAddress.equalsIgnoreCase(address) && mView != null) {
      mView.onDisconnected();
    }
  }

  private void handleEventNum(String address, int num) {
    if (mCurrentAddress.equalsIgnoreCase(address) && mView != null) {
      mView.onGetEventNumber(num);
    }
  }

  private void handleEventTime(String address, String time) {
    if (mCurrentAddress.equalsIgnoreCase(address) && mView != null) {
      mView.onGetEventTime(time);
    }
  }

  private final MyHandler mHandler = new MyHandler(this);

  private static class MyHandler extends Handler {
    private final WeakReference<SensorDetailPresenter> presenter;

    public MyHandler(SensorDetailPresenter presenter) {
      this.presenter = new WeakReference<>(presenter);

    }

    @Override
    public void handleMessage(Message msg) {
      String address;
      String dt;
      int value;
      SensorDetailPresenter parent = presenter.get();
      if (parent != null) {
        // Codes: 1 connected, 2 disconnected, 3 event count as int "data", 4 event time as string
        // "data". Other codes are ignored.
        switch (msg.what) {
          case 1:

            address = msg.getData().getString("address");
            parent.handleSensorConnected(address);

            break;
          case 2:
            address = msg.getData().getString("address");
            parent.handleSensorDisconnected(address);

            break;
          case 3:
            // Switch cases share one scope, so case 4 reuses this variable and assigns it afresh.
            Bundle data = msg.getData();
            address = data.getString("address");
            value = data.getInt("data");
            parent.handleEventNum(address, value);
            break;
          case 4:
            data = msg.getData();
            address = data.getString("address");
            dt = data.getString("data");
            parent.handleEventTime(address, dt);
            break;
        }
      }
    }
  }
}
