/*
 * Drives the main screen. It deletes sensors and syncs the sensor list and notification status
 * through the DSSRest client, stores the results through a DssDbManager, and reports to a
 * MyMainView. A sync is a chain: getDss fetches devices, getNotificationStatus then fetches their
 * statuses, and getSensorWhichHadConnected then reads the stored sensors, checks their connection
 * state and shows them. BLE events arrive as Handler messages from the service given to
 * setService, and they reach the view only while one is set.
 */
package com.evdevex.dosomethingsensor.presentation.presenter;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdevex.dosomethingsensor.app.AppPreferences;
import com.evdevex.dosomethingsensor.data.bluetooth.BLEService;
import com.evdevex.dosomethingsensor.data.bluetooth.SensorHandler;
import com.evdevex.dosomethingsensor.data.database.DssDataSource;
import com.evdevex.dosomethingsensor.data.network.DSSRest;
import com.evdevex.dosomethingsensor.data.network.DssResp;
import com.evdevex.dosomethingsensor.data.network.DssStatusResp;
import com.evdevex.dosomethingsensor.data.network.OmRestCallback;
import com.evdevex.dosomethingsensor.domain.DssDbManager;
import com.evdevex.dosomethingsensor.domain.SensorConnectionManager;
import com.evdevex.dosomethingsensor.domain.model.Sensor;
import com.evdevex.dosomethingsensor.internal.di.PerActivity;
import com.evdevex.dosomethingsensor.presentation.view.MyMainView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

@PerActivity
public class MyMainPresenter implements BasePresenter<MyMainView> {
    private static final String TAG = MyMainPresenter.class.getSimpleName();
    private DssDbManager mDssDbManager;
    private MyMainView mView;
    private BLEService mService;
    /**
     * True from the start of getDss until that request answers, with success or error;
     * getSensorWhichHadConnected does nothing while it is set.
     */
    boolean isSync = false;
    /**
     * Created with the presenter, so it is bound to the looper of the thread that constructs the
     * presenter; the service posts to it once setService has run.
     */
    private final MyHandler mHandler = new MyHandler(this);
    private DSSRest mRest;

    /**
     * Filled by Dagger field injection after the constructor returns, so it is still null inside
     * the constructor.
     */
    @Inject
    SensorConnectionManager mSensorConnectionManager;

    @Inject
    public MyMainPresenter(DssDataSource dataSource, DSSRest rest) {
        mDssDbManager = new DssDbManager(dataSource);
        mRest = rest;
    }

    @Override
    public void setView(MyMainView myMainView) {
        this.mView = myMainView;
    }

    /**
     * Gives the service this presenter's handler, which is the only path from BLE events to the
     * view here.
     */
    public void setService(BLEService service) {
        this.mService = service;
        this.mService.setHandler(mHandler);
    }

    /**
     * Asks the server to delete the sensor by its device id while the loading indicator is shown,
     * and removes the sensor locally only once the server replies.
     */
    public void deleteSensor(final Sensor sensor) {
        String deviceId = sensor.getDeviceId();
        mView.showMyLoading();
        mRest.deleteDss(deviceId, new OmRestCallback() {
            @Override
            public void onError(int status, String msg) {
                mView.hideMyLoading();
            }

            @Override
            public void onSuccess(int status, String msg) {
                Timber.tag(TAG).e("status %d -- msg %s", status, msg);
                mView.hideMyLoading();
                try {
                    // With status 200, the body must be a JSON object whose status field is 0:
                    // {"status":0} removes the sensor, while {"status":1} keeps it. Any other
                    // status that reaches onSuccess removes the sensor without reading the body.
                    if (status == 200) {
                        JSONObject json = new JSONObject(msg);
                        int statusResponse = json.getInt("status");
                        if (statusResponse == 0) {
                            mDssDbManager.removeSensor(sensor);
                            mView.deleteSuccessfully();
                        }
                    } else {
                        mDssDbManager.removeSensor(sensor);
                        mView.deleteSuccessfully();
                    }
                } catch (JSONException | NullPointerException e) {
                    // A body that is not JSON or has no status field ends here, so the sensor
                    // stays stored and the view gets no result.
                    e.printStackTrace();
                }
            }
        });
    }

    public void getDss() {
        Timber.tag(TAG).e("get dss");
        isSync = true;
        mRest.getDss(new OmRestCallback() {
            @Override
            public void onError(int status, String msg) {
                isSync = false;
                Timber.tag(TAG).e("error");
            }

            @Override
            public void onSuccess(int status, String msg) {
                isSync = false;
                Timber.tag(TAG).e(msg);
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic List<DssResp> type at
                // runtime, which Gson needs to build a typed list.
                Type listType = new TypeToken<List<DssResp>>() {
                }.getType();
                List<DssResp> devices = gson.fromJson(msg, listType);
                // Devices are saved before the status request goes out, so a failed status call
                // still leaves the new device list stored.
                mDssDbManager.syncSensor(devices);
                getNotificationStatus();
            }
        });
    }

    private void getNotificationStatus() {
        Timber.tag(TAG).e("get notification status");
        String token = AppPreferences.getString(AppPreferences.TOKEN);
        mRest.getNotificationStatus(token, new OmRestCallback() {
            @Override
            public void onError(int status, String msg) {
                // On failure the chain stops here and the on-screen sensor list is not refreshed.
                isSync = false;
            }

            @Override
            public void onSuccess(int status, String msg) {
                Timber.tag(TAG).e("notification msg: %s", msg);
                Gson gson = new Gson();
                Type listType = new TypeToken<List<DssStatusResp>>() {
                }.getType();
                List<DssStatusResp> devices = gson.fromJson(msg, listType);
                mDssDbManager.syncSensorStatus(devices);
                // isSync must be false before the call below; if it were still set,
                // getSensorWhichHadConnected would return without loading anything.
                isSync = false;
                getSensorWhichHadConnected();
            }
        });
    }

    public void getSensorWhichHadConnected() {
        // Returns early while the device request is pending, because a successful sync chain ends
        // by calling this itself.
        if (isSync) {
            Timber.tag(TAG).e("return get sensor which had connected");
        } else {
            List<Sensor> sensors = mDssDbManager.getSensors();
            Timber.tag(TAG).e("size of sensor: %d", sensors.size());
            mSensorConnectionManager.checkStatusOfSensor(sensors);
            mView.onSensorWhichHadConnected(sensors);
        }
    }

    /**
     * Logout here only turns notifications off on the server for the saved token. Both outcomes
     * hide the loading indicator before reporting to the view, and the reply status is not
     * examined.
     */
    public void logout() {
        String token = AppPreferences.getString(AppPreferences.TOKEN);
        mView.showMyLoading();
        mRest.enableNotification(token, false, new OmRestCallback() {
            @Override
            public void onError(int status, String msg) {
                Timber.tag(TAG).e("logout failed");
                mView.hideMyLoading();
                mView.onLogoutFailed();
            }

            @Override
            public void onSuccess(int status, String msg) {
                Timber.tag(TAG).e("logout success: %d", status);
                mView.hideMyLoading();
                mView.onLogoutSuccess();
            }
        });
    }

    /**
     * Each handle method runs on the handler's looper thread and does nothing when no view is set.
     */
    private void handleSensorConnected(String address) {
        if (mView != null) {
            Timber.tag(TAG).e("handle sensor connected");
            mView.onSensorConnected(address);
        }
    }

    private void handleSensorDisconnected(String address) {
        if (mView != null) {
            Timber.tag(TAG).e("handle sensor disconnected");
            mView.onSensorDisconnected(address);
        }
    }

    private void handleStartSync() {
        if (mView != null)
            mView.onStartSync("Syncing data...");
    }

    private void handleStopSync() {
        if (mView != null)
            mView.onStopSync();
    }

    private void handleTimeEvent() {
        if (mView != null)
            mView.onHasEvent();
    }

    /**
     * Static, so it holds no implicit reference to the presenter; the WeakReference lets the
     * presenter be collected while the service still holds this handler.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MyMainPresenter> presenter;

        public MyHandler(MyMainPresenter presenter) {
            this.presenter = new WeakReference<MyMainPresenter>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            MyMainPresenter parent = presenter.get();
            // Messages that arrive after the presenter has been collected are dropped.
            if (parent != null) {
                String address;
                // message codes posted by the BLE service
                switch (msg.what) {
                    // Connected and disconnected carry the device address in the bundle. Event time,
                    // start sync and stop sync are handled without their data. Any other code is
                    // ignored.
                    case SensorHandler.MSG_ON_DEVICE_CONNECTED:
                        address = msg.getData().getString(SensorHandler.BUNDLE_KEY_ADDRESS);
                        parent.handleSensorConnected(address);
                        break;
                    case SensorHandler.MSG_ON_DEVICE_DISCONNECTED:
                        address = msg.getData().getString(SensorHandler.BUNDLE_KEY_ADDRESS);
                        parent.handleSensorDisconnected(address);
                        break;
                    case SensorHandler.MSG_ON_EVENT_TIME:
                        parent.handleTimeEvent();
                        break;
                    case SensorHandler.MSG_ON_START_SYNC:
                        parent.handleStartSync();
                        break;
                    case SensorHandler.MSG_ON_STOP_SYNC:
                        parent.handleStopSync();
                        break;

                }

            }
        }
    }

}
