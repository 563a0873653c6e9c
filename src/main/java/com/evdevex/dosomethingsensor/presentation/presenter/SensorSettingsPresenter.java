/*
 * Backs the sensor settings screen with two kinds of work. BLE writes and reads (clock reset,
 * sensitivity) go through the service, and their replies come back as handler messages. REST calls
 * for notifications, renaming and deletion return through callbacks that update the local database
 * and the view. Each request shows the loading view first, and each reply path hides it. Deleting
 * a connected sensor also disconnects it, and the view then learns of the removal through the
 * disconnect message rather than through onRemoveSuccess.
 */
package com.evdevex.dosomethingsensor.presentation.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evdevex.dosomethingsensor.app.AppPreferences;
import com.evdevex.dosomethingsensor.data.bluetooth.BLEService;
import com.evdevex.dosomethingsensor.data.bluetooth.SensorHandler;
import com.evdevex.dosomethingsensor.data.database.DssDataSource;
import com.evdevex.dosomethingsensor.data.network.DSSRest;
import com.evdevex.dosomethingsensor.data.network.OmRestCallback;
import com.evdevex.dosomethingsensor.domain.DssDbManager;
import com.evdevex.dosomethingsensor.domain.model.Sensor;
import com.evdevex.dosomethingsensor.internal.di.PerActivity;
import com.evdevex.dosomethingsensor.presentation.view.SensorSettingView;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

@PerActivity
public class SensorSettingsPresenter implements BasePresenter<SensorSettingView> {

  private static final String TAG = SensorSettingsPresenter.class.getSimpleName();
  private SensorSettingView mView;
  private BLEService mService;
  private DSSRest mRest;
  private DssDbManager mDssDbManager;

  @Inject
  public SensorSettingsPresenter(DssDataSource dssDataSource, DSSRest rest) {
    mDssDbManager = new DssDbManager(dssDataSource);
    mRest = rest;
  }

  public void setBLEService(BLEService service) {
    mService = service;
    mService.setHandler(mHandler);
  }

  /**
   * Receive this request from UI to set current time for device
   */
  public void resetDateTimeOnSensor(Sensor sensor) {
    try {
      mView.showLoadingView();
      // The service replies with MSG_ON_RESET_TIME, whose handler hides the loading view.
      mService.initSensor(sensor.getAddress());
    } catch (NullPointerException e) {
      e.printStackTrace();
    }

  }

  /**
   * Receive this request from UI to set current sensitivity for device
   *
   * @param sensitivity: current sensitivity is chosen by user on UI
   */
  public void adjustSensitivitySensor(Sensor sensor, int sensitivity) {
    try {
      mView.showLoadingView();
      // Completion arrives as MSG_ON_SENSITIVITY and is handled the same way as a clock reset.
      mService.adjustSensitivity(sensor.getAddress(), sensitivity);
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
  }

  public void readCurrentSensitivity(String address) {
    try {
      mView.showLoadingView();
      // The value read comes back in MSG_ON_CURRENT_SENSITIVITY and is passed to the view together
      // with its address.
      mService.readCurrentSensitivity(address);
    } catch (NullPointerException e) {
      e.printStackTrace();
    }


  }


  /**
   * Skipped entirely when no view is attached. Registers the sensor's device id and name with the
   * stored token. HTTP 200 records notifications as on locally, while any other success status
   * sets the view's switch back to off. onError only hides the loading view and leaves the switch
   * as the user set it.
   */
  public void enableNotification(Sensor sensor) {
    if (mView != null) {
      mView.showLoadingView();
      final String dssId = sensor.getDeviceId();
      final String token = AppPreferences.getString(AppPreferences.TOKEN);
      mRest.addNotificationDevice(sensor.getName(), token, dssId, new OmRestCallback() {
        @Override
        public void onError(int status, String msg) {
          mView.hideLoadingView();
        }

        @Override
        public void onSuccess(int status, String msg) {
          mView.hideLoadingView();
          switch (status) {
            case 200:
              mDssDbManager.saveNotificationValue(sensor.getAddress(), true);
              break;
            default:
              mView.setValueForSw(false);
              break;
          }
        }
      });
    }
  }

  /**
   * Mirrors enableNotification: HTTP 200 stores notifications as off, and any other status sets
   * the switch back on.
   */
  public void disableNotification(Sensor sensor) {
    if (mView != null) {
      mView.showLoadingView();
      final String dssId = sensor.getDeviceId();
      final String token = AppPreferences.getString(AppPreferences.TOKEN);
      mRest.removeNotification(dssId, token, new OmRestCallback() {
        @Override
        public void onError(int status, String msg) {
          mView.hideLoadingView();
        }

        @Override
        public void onSuccess(int status, String msg) {
          mView.hideLoadingView();
          switch (status) {
            case 200:
              Timber.tag(TAG).e("msg: %s", msg);
              mDssDbManager.saveNotificationValue(sensor.getAddress(), false);
              break;
            default:
              mView.setValueForSw(true);
              break;
          }
        }
      });
    }
  }

  /**
   * Receive this request from UI to delete sensor on server
   */
  public void deleteSensor(final Sensor sensor) {
    if (mView != null) {
      mView.showLoadingView();
      final String deviceId = sensor.getDeviceId();
      Timber.tag(TAG).e("delete sensor %d:" + deviceId);
      mRest.deleteDss(deviceId, new OmRestCallback() {
        @Override
        public void onError(int status, String msg) {
          mView.hideLoadingView();
        }

        @Override
        public void onSuccess(int status, String msg) {
          Timber.tag(TAG).e("status %d -- msg %s", status, msg);
          mView.hideLoadingView();
          handleDeleteSensorResponse(status, msg, sensor);
        }
      });
    }
  }

  /**
   * Any onSuccess call, whatever its status, counts as a successful rename. The view gets the new
   * name, and the local record is updated by address.
   */
  public void editSensor(final Sensor sensor, final String name) {
    if (mView != null) {
      mView.showLoadingView();
      final String deviceId = sensor.getDeviceId();
      Timber.tag(TAG).e("edit sensor: %s", deviceId);
      mRest.editDssName(deviceId, name, new OmRestCallback() {
        @Override
        public void onError(int status, String msg) {
          mView.hideLoadingView();
        }

        @Override
        public void onSuccess(int status, String msg) {
          Timber.tag(TAG).e("status %d -- msg %s", status, msg);
          mView.hideLoadingView();
          mView.onUpdateDssNameSuccess(name);
          mDssDbManager.updateDeviceName(sensor.getAddress(), name);
        }
      });
    }
  }


  /**
   * Only HTTP 200 with JSON status 0 removes the sensor locally. HTTP 200 with any other JSON
   * status does nothing further, and any other HTTP status reports failure. For example, status
   * 200 with body {"status":0} on a connected sensor removes it and asks the service to
   * disconnect; the same reply for a disconnected sensor calls onRemoveSuccess directly.
   */
  private void handleDeleteSensorResponse(int status, String msg, Sensor sensor) {

    try {
      if (status == 200) {
        int statusResponse = new JSONObject(msg).getInt("status");
        if (statusResponse == 0) {
          mDssDbManager.removeSensor(sensor);
          if (sensor.isConnected()) {
            mService.disconnectSensor(sensor.getAddress());
          } else {
            mView.onRemoveSuccess();
          }
        }

      } else {
        mView.onRemoveFailed();
      }

    } catch (JSONException e) {
      e.printStackTrace();
    } catch (NullPointerException e) {
      e.printStackTrace();
    }


  }

  /**
   * Stored locally only; no request is sent to the sensor or the server.
   */
  public void saveFarAway(Sensor sensor, boolean isEnable) {
    mDssDbManager.saveFarAwayValue(sensor.getAddress(), isEnable);
  }

  @Override
  public void setView(SensorSettingView sensorSettingView) {
    mView = sensorSettingView;
  }

  private void handleWriteSuccess() {
    if (mView != null) {
      mView.hideLoadingView();
    }

  }

  private void handleDefault() {
    if (mView != null) {
      mView.hideLoadingView();

    }
  }

  private void handleDisconnected(String address) {
    if (mView != null) {
      mView.hideLoadingView();
      mView.onDisconnected(address);
    }

  }

  private void handleOnReadCurrentSensitivity(String address, int data) {
    if (mView != null) {
      mView.hideLoadingView();
      mView.onReadCurrentSensitivity(address, data);
    }

  }

  /**
   * Created in a field initializer, so the handler exists before setBLEService registers it. It
   * runs on the looper of the thread that built the presenter.
   */
  private final MyHandler mHandler = new MyHandler(this);

  private static class MyHandler extends Handler {

    private final WeakReference<SensorSettingsPresenter> presenter;

    public MyHandler(SensorSettingsPresenter presenter) {
      this.presenter = new WeakReference<>(presenter);

    }

    @Override
    public void handleMessage(Message msg) {
      String address;
      SensorSettingsPresenter parent = presenter.get();
      if (parent != null) {
        // Most cases return early. Only the current sensitivity case breaks, so it and any
        // unrecognized code fall through to handleDefault, which hides the loading view again. A
        // connected message is ignored outright.
        switch (msg.what) {
          case SensorHandler.MSG_ON_DEVICE_CONNECTED:
            return;
          case SensorHandler.MSG_ON_DEVICE_DISCONNECTED:
            address = msg.getData().getString(SensorHandler.BUNDLE_KEY_ADDRESS);
            parent.handleDisconnected(address);

            return;
          case SensorHandler.MSG_ON_RESET_TIME:
            // The address is read, but the clock reset and sensitivity replies both only hide the
            // loading view.
            address = msg.getData().getString(SensorHandler.BUNDLE_KEY_ADDRESS);
            parent.handleWriteSuccess();

            return;
          case SensorHandler.MSG_ON_SENSITIVITY:
            address = msg.getData().getString(SensorHandler.BUNDLE_KEY_ADDRESS);
            parent.handleWriteSuccess();
            return;
          case SensorHandler.MSG_ON_CURRENT_SENSITIVITY:
            Bundle data = msg.getData();
            address = data.getString(SensorHandler.BUNDLE_KEY_ADDRESS);
            // If BUNDLE_KEY_DATA is missing, getInt returns 0 and the view is told the sensitivity
            // is 0.
            int currentSensitivity = data.getInt(SensorHandler.BUNDLE_KEY_DATA);
            parent.handleOnReadCurrentSensitivity(address, currentSensitivity);
            break;
        }
        parent.handleDefault();
      }
    }
  }
}
