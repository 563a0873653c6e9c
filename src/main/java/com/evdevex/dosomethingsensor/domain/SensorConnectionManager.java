/*
 * Manages BLE links to the sensors and runs their command protocol over one characteristic. After
 * each write, the base connection's callbacks pick the next step, using either the reported
 * command type or the command stored on the sensor. Connected sensors live in a map keyed by
 * address, added on the connect callback and removed on the disconnect callback; a separate set
 * blocks duplicate connect attempts. Event reads continue chunk by chunk from the number already
 * stored until the sync state ends. Results go to one ISensorListener, which must be set before
 * any callback arrives.
 */
package com.evdevex.dosomethingsensor.domain;

import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.evdevex.dosomethingsensor.data.bluetooth.BaseBLEConnection;
import com.evdevex.dosomethingsensor.data.bluetooth.SensorUUID;
import com.evdevex.dosomethingsensor.data.bluetooth.Util;
import com.evdevex.dosomethingsensor.domain.model.DoSomethingSensor;
import com.evdevex.dosomethingsensor.domain.model.Event;
import com.evdevex.dosomethingsensor.domain.model.Sensor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class SensorConnectionManager extends BaseBLEConnection implements SyncConditionTimer.ISyncConditionListener {

    private static final String TAG = SensorConnectionManager.class.getSimpleName();

    private ISensorListener mListener;
    /**
     * Maps each address to its connected sensor's state, including its gatt and the command
     * awaiting a reply. Having no entry means not connected, which connect and checkStatusOfSensor
     * rely on.
     */
    private Map<String, DoSomethingSensor> mSensors = new HashMap<>();
    /**
     * One sync timer per address. startSyncTimer puts it here, and the notify and finish paths
     * read it.
     */
    private Map<String, SyncConditionTimer> mSyncTimerMap = new HashMap<>();
    private Set<String> mConnectingList = new HashSet<>();
    private Map<String, Boolean> mConnectedDeviceState;


    @Inject
    public SensorConnectionManager(Context context) {
        super(context);
    }

    public void setOnSensorListener(ISensorListener listener) {
        this.mListener = listener;
    }

    /**
     * A connect for an address that is already connected or still connecting is ignored. The
     * address leaves the connecting set in addGattToList, or in removeGattFromList when the
     * attempt ends without a connection.
     */
    @Override
    public synchronized void connect(String address) {
        if(mSensors.get(address) == null && !mConnectingList.contains(address)) {
            mConnectingList.add(address);
            super.connect(address);
        }
    }

    /**
     * Only a connected sensor can be disconnected here; an address that is still connecting has no
     * entry and is ignored. The map entry is dropped later, in onDeviceDisconnected.
     */
    public synchronized void disconnect(String deviceAddress) {
        DoSomethingSensor sensor = mSensors.get(deviceAddress);
        if (sensor != null) {
            super.disconnect(sensor.getGatt());
        }
    }

    /**
     * Each command method follows the same pattern: a ready sensor gets a command frame written to
     * the shared characteristic. Only a write that the base class accepts records the command
     * type, which the callbacks then use.
     */
    public void initTimeSensor(String address) {
        DoSomethingSensor sensor = mSensors.get(address);
        if (sensor != null && sensor.isReady()) {
            BluetoothGatt gatt = sensor.getGatt();
            byte[] data = SensorDataFactory.generateInitTimeData();
            boolean success = super.writeCharacteristic(gatt, SensorUUID.CHARAC_UUID, data);
            if (success) {
                sensor.setCurrentCmd(DoSomethingSensor.CMD_INIT_TIME);
            }
        }
    }

    /**
     * The length comes back in two steps: the write callback issues a read of the same
     * characteristic, and the read callback turns its bytes into the event count that sets up the
     * sync state.
     */
    public void readEventLength(String deviceAddress) {
        DoSomethingSensor sensor = mSensors.get(deviceAddress);
        if (sensor.isReady()) {
            BluetoothGatt gatt = sensor.getGatt();
            byte[] data = SensorDataFactory.generateReadEventLengthData();
            boolean success = super.writeCharacteristic(gatt, SensorUUID.CHARAC_UUID, data);
            if (success) {
                sensor.setCurrentCmd(DoSomethingSensor.CMD_READ_LENGTH);
            }
        }
    }

    /**
     * Reads one position chosen by the caller, without the sync-state check that sync applies.
     */
    public void readEventTime(String deviceAddress, int position) {
        DoSomethingSensor sensor = mSensors.get(deviceAddress);
        if (sensor.isReady()) {
            BluetoothGatt gatt = sensor.getGatt();
            byte[] data = SensorDataFactory.generateReadTimeDetailData(position);
            boolean success = super.writeCharacteristic(gatt, SensorUUID.CHARAC_UUID, data);
            if (success) {
                sensor.setCurrentCmd(DoSomethingSensor.CMD_READ_EVENT);
            }
        }
    }

    /**
     * Resumes reading from the number of events already collected, so with 12 stored the request
     * starts at position 12. Nothing is sent unless the sensor is ready and its sync state reports
     * syncing.
     */
    public void sync(String address) {
        DoSomethingSensor sensor = mSensors.get(address);
        if (sensor.isReady() && sensor.getSyncState().isSync()) {
            BluetoothGatt gatt = sensor.getGatt();
            int startPos = sensor.getSensorDates().size();
            byte[] data = SensorDataFactory.generateReadTimeDetailData(startPos);
            boolean success = super.writeCharacteristic(gatt, SensorUUID.CHARAC_UUID, data);
            if (success) {
                sensor.setCurrentCmd(DoSomethingSensor.CMD_READ_EVENT);
            }
        }
    }


    /**
     * Once this write succeeds, the write callback enables notifications on the separate notifier
     * characteristic and starts the sync timer.
     */
    public void enableNotify(String address) {
        DoSomethingSensor sensor = mSensors.get(address);
        if (sensor != null && sensor.isReady()) {
            BluetoothGatt gatt = sensor.getGatt();
            byte[] data = SensorDataFactory.generateNotifierData();
            boolean success = super.writeCharacteristic(gatt, SensorUUID.CHARAC_UUID, data);
            if (success) {
                sensor.setCurrentCmd(DoSomethingSensor.CMD_NOTIFIER_EVENT);
            }
        }
    }

    /**
     * Success goes to the listener from the write callback; the value is not read back.
     */
    public void adjustSensitivityOfSensors(String deviceAddress, int value) {
        DoSomethingSensor sensor = mSensors.get(deviceAddress);
        if (sensor.isReady()) {
            BluetoothGatt gatt = sensor.getGatt();
            byte[] data = SensorDataFactory.generateSensitivityData(value);
            Util.printByteArray(data);
            boolean success =  super.writeCharacteristic(gatt, SensorUUID.CHARAC_UUID, data);
            if (success) {
                sensor.setCurrentCmd(DoSomethingSensor.CMD_WRITE_SENSITIVITY);
            }
        }
    }

    /**
     * The value arrives through the read callback and is passed to onReadCurrentSensitivity.
     */
    public void readCurrentSensitivity(String deviceAddress) {
        DoSomethingSensor sensor = mSensors.get(deviceAddress);
        if (sensor.isReady()) {
            BluetoothGatt gatt = sensor.getGatt();
            byte[] data = SensorDataFactory.generateReadCurrentSensitivity();
            Util.printByteArray(data);
            boolean success = super.writeCharacteristic(gatt, SensorUUID.CHARAC_UUID, data);
            if (success) {
                sensor.setCurrentCmd(DoSomethingSensor.CMD_READ_CURRENT_SENSITIVITY);
            }
        }
    }

    /**
     * The id arrives as raw bytes in the read callback and is passed on as their printed form with
     * dashes removed.
     */
    public void readDeviceId(String deviceAddress) {
        DoSomethingSensor sensor = mSensors.get(deviceAddress);
        if (sensor.isReady()) {
            BluetoothGatt gatt = sensor.getGatt();
            byte[] data = SensorDataFactory.generateReadDeviceId();
            Util.printByteArray(data);
            boolean success = super.writeCharacteristic(gatt, SensorUUID.CHARAC_UUID, data);
            if (success) {
                sensor.setCurrentCmd(DoSomethingSensor.CMD_READ_DEVICE_ID);
            }
        }
    }

    /**
     * Calls disconnect on each gatt itself. Entries leave the map only as each
     * onDeviceDisconnected callback arrives.
     */
    public void disconnectAllDevices() {
        for (Map.Entry<String, DoSomethingSensor> entry : mSensors.entrySet()) {
            if (entry.getValue().getGatt() != null) {
                entry.getValue().getGatt().disconnect();
            }
        }
    }

    @Override
    public void onDeviceConnected(BluetoothGatt gatt) {
        Timber.tag(TAG).e(">>> device connected");
        addGattToList(gatt);
    }

    @Override
    public void onDeviceDisconnected(String deviceAddress) {
        Timber.tag(TAG).e(">>> device disconnected");
        removeGattFromList(deviceAddress);
    }

    @Override
    public void onWriteCharacteristicSuccess(BluetoothGatt gatt, int commandType) {
        String deviceAddress = gatt.getDevice().getAddress();
        DoSomethingSensor sensor = mSensors.get(deviceAddress);

        if (sensor == null) {
            return;
        }

        Timber.tag(TAG).e("cmd %d", commandType);

        switch (commandType) {
            case DoSomethingSensor.CMD_INIT_TIME:
                Timber.tag(TAG).e("finish init time");
                sensor.resetState();
                mListener.onResetTimeSuccess(deviceAddress);
                break;
            case DoSomethingSensor.CMD_READ_LENGTH:
                super.readCharacteristic(gatt, SensorUUID.CHARAC_UUID);
                break;
            case DoSomethingSensor.CMD_READ_EVENT:
                super.readCharacteristic(gatt, SensorUUID.CHARAC_UUID);
                break;
            // Each notification restarts the timer started here, and the timer's finish callback
            // ends the sync through onFinishSync.
            case DoSomethingSensor.CMD_NOTIFIER_EVENT:
                super.enableNotification(gatt, SensorUUID.NOTIFIER_CHARAC_UUID, true);
                sensor.resetState();
                startSyncTimer(deviceAddress);
                break;
            case DoSomethingSensor.CMD_WRITE_SENSITIVITY:
                sensor.resetState();
                mListener.onSetSensitivitySuccess(deviceAddress);
                break;
            case DoSomethingSensor.CMD_READ_CURRENT_SENSITIVITY:
                super.readCharacteristic(gatt, SensorUUID.CHARAC_UUID);
                break;
            case DoSomethingSensor.CMD_READ_DEVICE_ID:
                super.readCharacteristic(gatt, SensorUUID.CHARAC_UUID);
                break;
            default:
                sensor.resetState();
                break;
        }
    }

    @Override
    public void onWriteCharacteristicFailed(BluetoothGatt gatt) {
        resetSensorState(gatt);
    }

    @Override
    public void onReadCharacteristicSuccess(BluetoothGatt gatt, byte[] value) {
        String deviceAddress = gatt.getDevice().getAddress();
        DoSomethingSensor sensor = mSensors.get(deviceAddress);

        if (sensor == null) {
            return;
        }

        switch (sensor.getCurrentCmd()) {
            case DoSomethingSensor.CMD_READ_LENGTH:
                // The reported count sets up the sync state, which decides after each chunk
                // whether more events remain.
                int eventLength = Util.convertByteToInt(value);
                sensor.initSyncState(eventLength);
                sensor.resetState();
                break;
            case DoSomethingSensor.CMD_READ_EVENT:
                // each record of time is 4 bytes
                List<Event> sensorDates = parseDataCmd2(value);
                // Chunks are appended to the sensor's list, and its size becomes the next start
                // position: with 8 stored and a 16-byte chunk, 4 events are added and the next
                // request asks from 12.
                sensor.addSensorDate(sensorDates);
                if (sensor.getSyncState().isSync()) {
                    Timber.tag(TAG).e("is sync");
                    int startPos = sensor.getSensorDates().size();
                    byte[] data = SensorDataFactory.generateReadTimeDetailData(startPos);
                    // The next chunk is requested straight from this callback, so a sync keeps
                    // running without any call from outside.
                    boolean success = super.writeCharacteristic(gatt, SensorUUID.CHARAC_UUID, data);
                    if (success) {
                        sensor.setCurrentCmd(DoSomethingSensor.CMD_READ_EVENT);
                    }
                } else {
                    Timber.tag(TAG).e("is not sync");
                    sensor.resetState();
                }
                break;
            case DoSomethingSensor.CMD_READ_CURRENT_SENSITIVITY:
                int sensitivity = Util.convertByteToInt(value);
                mListener.onReadCurrentSensitivity(deviceAddress, sensitivity);
                sensor.resetState();
                break;
            case DoSomethingSensor.CMD_READ_DEVICE_ID:
                String deviceId = Util.printByteArray(value).replace("-","");
                sensor.resetState();
                mListener.onReadDeviceId(deviceAddress, deviceId);
                break;
        }
    }

    @Override
    public void onReadCharacteristicFailed(BluetoothGatt gatt) {
        resetSensorState(gatt);
    }

    @Override
    public void onNotifyCharacteristicChanged(BluetoothGatt gatt, byte[] value) {
        Event event = parseData(value);
        Timber.tag(TAG).e("Notifier characteristic changed... data --> %s", event.toString());
        mListener.onSensorEventTime(gatt.getDevice().getAddress(), event);

        String address = gatt.getDevice().getAddress();
        resetSyncTimer(address);
    }

    /**
     * Marks a sensor connected only when it has an entry in the map, so a sensor still connecting
     * counts as not connected.
     */
    public void checkStatusOfSensor(List<Sensor> sensors) {
        for(Sensor s : sensors) {
            DoSomethingSensor existSensor = mSensors.get(s.getAddress());
            if (existSensor != null) {
                s.setConnected(true);
            } else {
                s.setConnected(false);
            }
        }
    }

    @Override
    public void onFinishSync(String deviceAddress) {
        removeSyncTimer(deviceAddress);
        mListener.onStopSync(deviceAddress);
    }

    /**
     * Splits the payload into 4-byte groups and parses each as one event, so a 12-byte value
     * yields 3 events. Precondition: the length must be a multiple of 4.
     */
    private List<Event> parseDataCmd2(byte[] value) {
        Util.printByteArray(value);
        List<Event> sensorDates = new ArrayList<>();
        for (int i = 0; i < value.length; i += 4) {
            byte[] temp = new byte[]{value[i], value[i + 1], value[i + 2], value[i + 3]};
            sensorDates.add(parseData(temp));
        }
        return sensorDates;
    }


    /**
     * Converts the bytes to an int through Util and decodes the packed time with
     * SensorDataFactory.
     */
    private Event parseData(byte[] value) {
        int result = Util.convertByteToInt(value);
        return SensorDataFactory.parseSensorFormat(result);
    }



    /**
     * Called when a link comes up: a new DoSomethingSensor replaces any stored entry, the listener
     * is told, and the connecting mark is cleared.
     */
    private void addGattToList(BluetoothGatt gatt) {
        String address = gatt.getDevice().getAddress();
        mSensors.put(address, new DoSomethingSensor(gatt));
        mListener.onSensorConnected(address);
        mConnectingList.remove(address);
    }

    /**
     * Removing the entry, and the connecting mark of an attempt that failed, lets connect() run
     * again for this address.
     */
    private void removeGattFromList(String deviceAddress) {
        mSensors.remove(deviceAddress);
        mConnectingList.remove(deviceAddress);
        mListener.onSensorDisconnected(deviceAddress);
    }

    /**
     * Clears the pending command so the next command can be sent. Precondition: the address must
     * have a map entry.
     */
    private void resetSensorState(BluetoothGatt gatt) {
        String deviceAddress = gatt.getDevice().getAddress();
        DoSomethingSensor sensor = mSensors.get(deviceAddress);
        sensor.resetState();
    }

    /**
     * Replaces any earlier timer stored for the address, and stops it.
     */
    private void startSyncTimer(String deviceAddress) {
        SyncConditionTimer timer = new SyncConditionTimer(deviceAddress, this);
        SyncConditionTimer earlier = mSyncTimerMap.put(deviceAddress, timer);
        if (earlier != null) {
            earlier.stopTimer();
        }
        timer.startTimer();
        mListener.onStartSync(deviceAddress);
    }

    /**
     * An address with no stored timer raises NullPointerException, which is caught and printed, so
     * onFinishSync still reaches the listener.
     */
    private void removeSyncTimer(String deviceAddress) {
        try {
            SyncConditionTimer timer = mSyncTimerMap.get(deviceAddress);
            timer.stopTimer();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * A notification from a sensor with no stored timer is handled the same way and does not stop
     * event delivery, because the event has already been passed on.
     */
    private void resetSyncTimer(String deviceAddress) {
        try {
            SyncConditionTimer timer = mSyncTimerMap.get(deviceAddress);
            timer.resetTimer();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
