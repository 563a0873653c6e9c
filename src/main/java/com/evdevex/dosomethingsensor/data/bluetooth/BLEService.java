/*
 * Bound Android service that finds and talks to BLE sensors. It drives scanning through the
 * AltBeacon manager. A non-beacon scan callback picks out devices named "DoSomeThings", puts
 * unknown ones in the scan result list and connects known ones. SensorConnectionManager does the
 * radio work and reports back through ISensorListener. Each callback updates the local database
 * through DssDbManager where needed, then forwards a message code and address to the client
 * Handler through SensorHandler. Foreground and background events from the bus bind or unbind the
 * beacon manager, which starts or stops scanning.
 */
package com.evdevex.dosomethingsensor.data.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.evdevex.dosomethingsensor.app.MyApp;
import com.evdevex.dosomethingsensor.bus.EventRequest;
import com.evdevex.dosomethingsensor.data.database.DssDataSource;
import com.evdevex.dosomethingsensor.domain.DssDbManager;
import com.evdevex.dosomethingsensor.domain.ISensorListener;
import com.evdevex.dosomethingsensor.domain.ScanResultManager;
import com.evdevex.dosomethingsensor.domain.SensorConnectionManager;
import com.evdevex.dosomethingsensor.domain.model.Event;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.service.scanner.NonBeaconLeScanCallback;

import timber.log.Timber;

public class BLEService extends Service implements BeaconConsumer, ISensorListener {
    public static final String TAG = BLEService.class.getSimpleName();
    /**
     * Returned by onBind; in-process clients cast it to LocalBinder to reach the service directly.
     */
    private final IBinder mBinder = new LocalBinder();
    private BeaconManager mBeaconManager;
    private Region mRegion;
    /**
     * Created with the looper of the thread that constructs the service; here it only delays the
     * enableNotify call.
     */
    private final MyHandler mHandler = new MyHandler(this);

    /**
     * Receives the client handler and a message code on every sensor callback.
     */
    private SensorHandler mSensorHandler;
    /**
     * Null until setHandler is called; every callback passes its current value to mSensorHandler.
     */
    private Handler mClientHandler;

    /**
     * Built in onCreate from the injected data source, so it exists only after injection.
     */
    private DssDbManager mDssDbManager;

    /**
     * These four fields are set by initializeInjector in onCreate and are null before that.
     */
    @Inject
    Bus mBus;
    @Inject
    ScanResultManager mScanResultManager;
    @Inject
    SensorConnectionManager mConnectionManager;
    @Inject
    DssDataSource mDSSDataSource;


    private static class MyHandler extends Handler {
        private final WeakReference<BLEService> service;

        public MyHandler(BLEService service) {
            this.service = new WeakReference<>(service);
        }
    }

    public class LocalBinder extends Binder {
        public BLEService getService() {
            return BLEService.this;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same binder instance.
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.tag(TAG).e("service onCreate");
        // Injection must come first, because register, setOnSensorListener and the DssDbManager
        // constructor below all use injected fields.
        initializeInjector();
        mBus.register(this);
        // A region with every identifier null matches any beacon, so monitoring it keeps the
        // beacon manager scanning and feeding the non-beacon callback.
        mRegion = new Region("myMonitoringUniqueId", null, null, null);
        mBeaconManager = BeaconManager.getInstanceForApplication(this);
        // Binding is asynchronous. The scan callback and monitoring are set up in
        // onBeaconServiceConnect once the beacon service connects.
        mBeaconManager.bind(this);
        // Routes the ISensorListener callbacks below to this service.
        mConnectionManager.setOnSensorListener(this);
        mSensorHandler = new SensorHandler();
        mDssDbManager = new DssDbManager(mDSSDataSource);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.tag(TAG).e("service onDestroy");
        // Sensors are disconnected first, then scanning is torn down, and the bus is unregistered
        // last.
        mConnectionManager.disconnectAllDevices();
        try {
            // Clearing the callback before stopping monitoring means scan results stop reaching
            // the database manager.
            mBeaconManager.setNonBeaconLeScanCallback(null);
            mBeaconManager.stopMonitoringBeaconsInRegion(mRegion);
            mBeaconManager.unbind(this);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        mBus.unregister(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A service killed by the system is not restarted with a new start command.
        return START_NOT_STICKY;
    }

    @Override
    public void onBeaconServiceConnect() {
        // Runs each time the beacon manager connects, including after a foreground rebind, so the
        // callback and monitoring are installed again.
        mBeaconManager.setNonBeaconLeScanCallback(new NonBeaconLeScanCallback() {
            @Override
            public void onNonBeaconLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                if (device != null) {
                    // Only devices whose advertised name is exactly "DoSomeThings" are handled; a
                    // null name fails the equals check.
                    if ("DoSomeThings".equals(device.getName())) {
                        String sensorAddress = device.getAddress();
                        // An address not yet known to the database goes to the scan list; a known
                        // one is connected straight away.
                        boolean isNew = mDssDbManager.checkSensorIsNew(sensorAddress);
                        if (isNew) {
                            mScanResultManager.addNewDeviceToScanList(device);
                        } else {
                            connectSensor(sensorAddress);
                        }
                    }
                }
            }
        });

        try {
            mBeaconManager.startMonitoringBeaconsInRegion(mRegion);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the service, so calls from the scan callback and from bound clients run one
     * at a time.
     */
    public synchronized void connectSensor(String address) {
        mConnectionManager.connect(address);
    }

    public void disconnectSensor(String address) {
        mConnectionManager.disconnect(address);
    }

    public void initSensor(String address) {
        mConnectionManager.initTimeSensor(address);
    }

    public void readEventLength(String address) {
        mConnectionManager.readEventLength(address);
    }

    public void readEventTime(String address) {
        // Always passes a fixed 0 as the second argument.
        mConnectionManager.readEventTime(address, 0);
    }

    public void sync(String address) {
        mConnectionManager.sync(address);
    }

    public void enableNotifier(String address) {
        mConnectionManager.enableNotify(address);
    }

    public void clearScanResults() {
        mScanResultManager.clearScanList();
    }

    public void adjustSensitivity(String address, int value) {
        mConnectionManager.adjustSensitivityOfSensors(address, value);
    }

    public void readCurrentSensitivity(String address) {
        mConnectionManager.readCurrentSensitivity(address);
    }

    public void startSync(String address) {
        // Makes the same call as enableNotifier.
        mConnectionManager.enableNotify(address);
    }

    public void setHandler(Handler handler) {
        mClientHandler = handler;
    }

    /**
     * A new device gets its id read first; a known device is reported as connected and has
     * notifications enabled 300 ms later on mHandler.
     */
    @Override
    public void onSensorConnected(final String address) {
        // Each connection empties the scan list before the address is checked against the
        // database.
        mScanResultManager.clearScanList();
        boolean isAddNewDevice = mDssDbManager.addNewDevice(address);
        if (isAddNewDevice) {
            mConnectionManager.readDeviceId(address);
        } else {
            // The SensorHandler message codes are shared with the client handler; MSG_ON_EVENT_TIME
            // is sent both for event time reads and for stored events.
            mSensorHandler.notifyDeviceState(mClientHandler, SensorHandler.MSG_ON_DEVICE_CONNECTED, address);
            // The Runnable runs on mHandler's looper 300 ms after the connected message is sent.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Timber.tag(TAG).e("enable notify");
                    mConnectionManager.enableNotify(address);
                }
            }, 300);
        }
    }

    @Override
    public void onSensorDisconnected(String address) {
        mSensorHandler.notifyDeviceState(mClientHandler, SensorHandler.MSG_ON_DEVICE_DISCONNECTED, address);
    }

    @Override
    public void onSensorReadLength(String address, int length) {
        mSensorHandler.notifyEventLength(mClientHandler, SensorHandler.MSG_ON_EVENT_NUM, address, length);
    }

    @Override
    public void onSensorReadEventTime(String address, String gmtDateTime) {
        mSensorHandler.notifyEventTime(mClientHandler, SensorHandler.MSG_ON_EVENT_TIME, address, gmtDateTime);
    }

    @Override
    public void onSensorEventTime(String address, Event event) {
        mDssDbManager.storeEvent(address, event);
        // Reuses MSG_ON_EVENT_TIME like onSensorReadEventTime, with the event's local time.
        mSensorHandler.notifyEventTime(mClientHandler, SensorHandler.MSG_ON_EVENT_TIME, address, event.getLocalTime());
    }

    @Override
    public void onSetSensitivitySuccess(String address) {
        mSensorHandler.notifyDeviceState(mClientHandler, SensorHandler.MSG_ON_SENSITIVITY, address);
    }

    @Override
    public void onResetTimeSuccess(String address) {
        mSensorHandler.notifyDeviceState(mClientHandler, SensorHandler.MSG_ON_RESET_TIME, address);
        // After a successful initTimeSensor, the device id is requested only when the database
        // lacks one for this address.
        boolean isDeviceIdMissing = mDssDbManager.isDeviceIdMissing(address);
        if (isDeviceIdMissing) {
            mConnectionManager.readDeviceId(address);
        } else {
            Timber.tag(TAG).e(">>> no read device id");
        }

    }

    @Override
    public void onStartSync(String address) {
        Timber.tag(TAG).e("start sync address");
        mSensorHandler.notifyDeviceState(mClientHandler, SensorHandler.MSG_ON_START_SYNC, address);
    }

    @Override
    public void onStopSync(String address) {
        Timber.tag(TAG).e("stop sync address --> init time");
        mSensorHandler.notifyDeviceState(mClientHandler, SensorHandler.MSG_ON_STOP_SYNC, address);
        // initTimeSensor is requested on every sync stop, after the client has been told.
        mConnectionManager.initTimeSensor(address);
    }

    @Override
    public void onReadCurrentSensitivity(String address, int currentSensitivity) {
        mSensorHandler.notifyCurrentSensitivity(mClientHandler, SensorHandler.MSG_ON_CURRENT_SENSITIVITY, address,
                currentSensitivity);
    }

    @Override
    public void onReadDeviceId(String address, String deviceId) {
        // MSG_ON_ADD_NEW_DEVICE is sent before the id is parsed, so the client is notified even if
        // parsing throws.
        mSensorHandler.notifyDeviceState(mClientHandler, SensorHandler.MSG_ON_ADD_NEW_DEVICE, address);
        // the sensor reports its id in hex; it is stored in decimal
        deviceId = String.valueOf(Long.parseLong(deviceId, 16));
        // Example: "1A" is stored as "26", and "80000001" as "2147483649".
        mDssDbManager.updateDeviceId(address, deviceId);
    }

    @Subscribe
    public void onEvent(EventRequest event) {
        // MyLifecycleHandler posts both request kinds when the app changes visibility.
        switch (event.what) {
            case APP_IS_FOREGROUND:
                Timber.tag(TAG).e("scan foreground");
                // Rebinding makes the beacon manager call onBeaconServiceConnect again, which
                // reinstalls the scan callback and monitoring; foreground scan mode is then set.
                mBeaconManager.bind(this);
                setScanForeground();
                break;
            case APP_IS_BACKGROUND:
                Timber.tag(TAG).e("scan background");
                // Unbinding this consumer stops its scans until the next foreground event.
                mBeaconManager.unbind(this);
                break;
        }
    }

    private void setScanBackground() {
        mBeaconManager.setBackgroundMode(true);
    }

    private void setScanForeground() {
        mBeaconManager.setBackgroundMode(false);
    }

    private void initializeInjector() {
        // Needs MyApp.onCreate to have built the component first.
        MyApp.getComponent().inject(this);
    }
}
