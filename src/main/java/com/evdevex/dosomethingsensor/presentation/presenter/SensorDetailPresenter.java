/*
 * Exposes sensor commands for one detail screen. connectSensor records the target address, and
 * each later command goes to the BLE service for that address. Those commands are skipped silently
 * while the recorded address is null or empty. Results arrive as handler messages from the service
 * and reach the view only when their address matches the recorded one and a view is attached.
 * setBLEService must run before any command, because the commands call the service directly.
 */
package com.evdevex.dosomethingsensor.presentation.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evdevex.dosomethingsensor.data.bluetooth.BLEService;
import com.evdevex.dosomethingsensor.data.bluetooth.SensorHandler;
import com.evdevex.dosomethingsensor.internal.di.PerActivity;
import com.evdevex.dosomethingsensor.presentation.view.SensorDetailView;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

@PerActivity
public class SensorDetailPresenter implements BasePresenter<SensorDetailView> {
  private static final String TAG = SensorDetailPresenter.class.getSimpleName();

  private BLEService mBLEService;
  /**
   * Set only by connectSensor and null until then, so every command except connectSensor does
   * nothing before it.
   */
  private String mCurrentAddress;
  private SensorDetailView mView;

  @Inject
  public SensorDetailPresenter() {
  }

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
   * Reading event detail maps onto the service's sync call rather than a separate read.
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

  /**
   * The sensitivity value is passed through unchanged, with no range check here.
   */
  public void enableAdjustSensitivityOfSensors(int sensitivity) {
    if (mCurrentAddress != null && !mCurrentAddress.isEmpty()) {
      mBLEService.adjustSensitivity(mCurrentAddress, sensitivity);
    }
  }

  /**
   * The address comparison ignores case. A message for a different sensor, or one that arrives
   * with no view attached, is dropped.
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

  /**
   * The count is the int stored under BUNDLE_KEY_DATA. If that key is absent, Bundle.getInt
   * returns 0, so the view sees zero events.
   */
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

  /**
   * Created in a field initializer, so it is ready before setBLEService hands it to the service.
   * It is bound to the looper of the thread that constructs the presenter.
   */
  private final MyHandler mHandler = new MyHandler(this);

  private static class MyHandler extends Handler {
    /**
     * Held weakly so that queued messages do not keep a finished presenter alive; messages
     * arriving after it is collected are ignored.
     */
    private final WeakReference<SensorDetailPresenter> presenter;

    public MyHandler(SensorDetailPresenter presenter) {
      this.presenter = new WeakReference<>(presenter);

    }

    @Override
    public void handleMessage(Message msg) {
      String address;
      int value;
      SensorDetailPresenter parent = presenter.get();
      if (parent != null) {
        // Connected and disconnected carry the address; the event count comes as an int and the
        // event time as a string under BUNDLE_KEY_DATA. Other codes are ignored.
        switch (msg.what) {
          case SensorHandler.MSG_ON_DEVICE_CONNECTED:

            address = msg.getData().getString(SensorHandler.BUNDLE_KEY_ADDRESS);
            parent.handleSensorConnected(address);

            break;
          case SensorHandler.MSG_ON_DEVICE_DISCONNECTED:
            address = msg.getData().getString(SensorHandler.BUNDLE_KEY_ADDRESS);
            parent.handleSensorDisconnected(address);

            break;
          case SensorHandler.MSG_ON_EVENT_NUM:
            // Switch cases share one scope, so the event time case reuses this variable and assigns it afresh.
            Bundle data = msg.getData();
            address = data.getString(SensorHandler.BUNDLE_KEY_ADDRESS);
            value = data.getInt(SensorHandler.BUNDLE_KEY_DATA);
            parent.handleEventNum(address, value);
            break;
          case SensorHandler.MSG_ON_EVENT_TIME:
            data = msg.getData();
            address = data.getString(SensorHandler.BUNDLE_KEY_ADDRESS);
            String time = data.getString(SensorHandler.BUNDLE_KEY_DATA);
            parent.handleEventTime(address, time);
            break;
        }
      }
    }
  }
}
