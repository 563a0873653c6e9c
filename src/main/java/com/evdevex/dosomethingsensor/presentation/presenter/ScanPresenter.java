/*
 * Drives the scan screen. Newly found sensors from the scan result manager are pushed to the view,
 * and a chosen address is connected through the BLE service. Connection messages that the service
 * posts back reach the view only when they match the address being connected. After connecting,
 * updateName registers the device with the REST backend; on a zero status in the JSON reply, it
 * stores the name locally and starts syncing. setView and setService must be called before
 * connectDevice or updateName, because those methods use the view and the service without null
 * checks.
 */
package com.evdevex.dosomethingsensor.presentation.presenter;

import android.os.Handler;
import android.os.Message;

import com.evdevex.dosomethingsensor.data.bluetooth.BLEService;
import com.evdevex.dosomethingsensor.data.bluetooth.SensorHandler;
import com.evdevex.dosomethingsensor.data.database.DssDataSource;
import com.evdevex.dosomethingsensor.data.network.DSSRest;
import com.evdevex.dosomethingsensor.data.network.OmRestCallback;
import com.evdevex.dosomethingsensor.domain.DssDbManager;
import com.evdevex.dosomethingsensor.domain.ScanResultManager;
import com.evdevex.dosomethingsensor.domain.model.Sensor;
import com.evdevex.dosomethingsensor.internal.di.PerActivity;
import com.evdevex.dosomethingsensor.presentation.view.MainView;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

@PerActivity
public class ScanPresenter implements BasePresenter<MainView> {

  private static final String TAG = ScanPresenter.class.getSimpleName();
  private ScanResultManager mManager;
  private BLEService mService;
  private MainView mView;
  private DSSRest mOmRest;
  private DssDbManager mDssDbManager;
  private String mExecutingAddress;

  /**
   * This is a field initializer, so the listener exists before the constructor registers it with
   * the manager. Each new sensor is logged and forwarded to the view if one is attached.
   */
  private ScanResultManager.OnNewSensorListener mOnNewSensorListener = new ScanResultManager.OnNewSensorListener() {
    @Override
    public void onNewDevice(Sensor sensor) {
      Timber.tag(TAG).e(sensor.toString());
      addNewSensor(sensor);
    }
  };

  @Inject
  public ScanPresenter(ScanResultManager manager, DssDataSource dataSource, DSSRest rest) {
    mManager = manager;
    mManager.setOnNewSensorListener(mOnNewSensorListener);
    mDssDbManager = new DssDbManager(dataSource);
    mOmRest = rest;
  }

  /**
   * Registers this presenter's handler with the service so that connection messages come back
   * here. Field initializers run before any constructor body, so the handler is already set at
   * this point.
   */
  public void setService(BLEService service) {
    mService = service;
    mService.setHandler(mHandler);
  }

  @Override
  public void setView(MainView mainView) {
    mView = mainView;
  }

  public void getCurrentScanResult() {
    if (mView != null) {
      mView.onGetScanResult(mManager.getScanList());
    }
  }

  public void connectDevice(String address) {
    mView.onShowLoadingDialogWithCancellable();
    mExecutingAddress = address;
    mService.connectSensor(address);
  }

  /**
   * Looks up the backend device id for the current address, then calls addDss. Both callback paths
   * hide the loading view. Only a success whose JSON body has status 0 updates the stored name,
   * starts syncing and reports the device as connected. A body without an integer status field
   * throws JSONException, which is only printed.
   */
  public void updateName(final String deviceName) {
    final String deviceId = mDssDbManager.getDeviceId(mExecutingAddress);
    Timber.tag(TAG).e("deviceId: " + deviceId);
    mView.showLoadingView();
    mOmRest.addDss(deviceId, deviceName, new OmRestCallback() {
      @Override
      public void onError(int status, String msg) {
        mView.hideLoadingView();
      }

      @Override
      public void onSuccess(int status, String msg) {
        mView.hideLoadingView();
        try {
          int statusResponse = new JSONObject(msg).getInt("status");
          if (statusResponse == 0) {
            try {
              mDssDbManager.updateDeviceName(mExecutingAddress, deviceName);
              mService.startSync(mExecutingAddress);
              mView.onDeviceConnected();
            } catch (NullPointerException e) {
              e.printStackTrace();
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
  }

  private void addNewSensor(Sensor sensor) {

    if (mView != null) {
      mView.onNewSensor(sensor);
    }
  }

  /**
   * Messages for any other address are ignored, for example a disconnect for a second sensor while
   * this one is connecting. The check ignores case, so AA:BB and aa:bb count as the same address.
   */
  private void handleSensorConnected(String address) {
    try {
      if (mExecutingAddress.equalsIgnoreCase(address)) {
        mView.hideLoadingView();
        mView.onDeviceConnected();
      }
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
  }

  private void handleSensorDisconnected(String address) {
    try {
      if (mExecutingAddress.equalsIgnoreCase(address)) {
        mView.hideLoadingView();
        mView.onDeviceDisconnected();
      }
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
  }

  private void handleNewSensorConnected(String address) {
    try {
      if (mExecutingAddress.equalsIgnoreCase(address)) {
        mView.hideLoadingView();
        mView.onAddNewDevice();
      }
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
  }

  /**
   * The handler binds to the looper of the thread that constructs the presenter, so handleMessage
   * and the view calls it makes run on that thread.
   */
  private final MyHandler mHandler = new MyHandler(this);

  private static class MyHandler extends Handler {
    /**
     * Held weakly so that pending messages do not keep the presenter alive; once the presenter is
     * collected, its messages are dropped.
     */
    private final WeakReference<ScanPresenter> presenter;

    public MyHandler(ScanPresenter presenter) {
      this.presenter = new WeakReference<>(presenter);

    }

    @Override
    public void handleMessage(Message msg) {
      String address;
      ScanPresenter parent = presenter.get();
      if (parent != null) {
        // Connected, disconnected and new sensor connected each read the address from the data
        // bundle. Other codes are ignored.
        switch (msg.what) {
          case SensorHandler.MSG_ON_DEVICE_CONNECTED:

            address = msg.getData().getString(SensorHandler.BUNDLE_KEY_ADDRESS);
            parent.handleSensorConnected(address);

            break;
          case SensorHandler.MSG_ON_DEVICE_DISCONNECTED:
            address = msg.getData().getString(SensorHandler.BUNDLE_KEY_ADDRESS);
            parent.handleSensorDisconnected(address);

            break;
          case SensorHandler.MSG_ON_ADD_NEW_DEVICE:
            address = msg.getData().getString(SensorHandler.BUNDLE_KEY_ADDRESS);
            parent.handleNewSensorConnected(address);
            break;
        }
      }
    }
  }
}
