/*
 * Plays a sensor on Robolectric's Bluetooth shadows. Connecting installs a relay callback between
 * the shadow GATT and the app's callback, and every relayed callback is posted to the main looper,
 * so tests must idle it to see results. A written frame is run at once by onCommand, and its reply
 * is kept for the next read. Events are stored as 32-bit time words, counted, and returned two at
 * a time from an offset. They are notified only after the app has written the enable value to the
 * CCC descriptor.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evdevex.dosomethingsensor.data.bluetooth.SensorUUID;
import com.evdevex.dosomethingsensor.data.bluetooth.Util;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.altbeacon.beacon.BeaconManager;

/**
 * Stand-in for the DoSomeThings BLE motion sensor (a device), on Robolectric's Bluetooth
 * shadows. It advertises through AltBeacon's non-beacon callback, offers SensorUUID's service,
 * answers the command frames of SensorDataFactory from its own state and notifies events. Its
 * callbacks reach the app later, on the main looper, as a device's do.
 */
public class SensorStandIn {
    private final Context mContext;
    private final BluetoothDevice mDevice;
    private final int mDeviceId;
    private final BluetoothGattService mService;
    private final BluetoothGattCharacteristic mCharac;
    private final BluetoothGattCharacteristic mNotifier;
    private final Handler mMain = new Handler(Looper.getMainLooper());

    private BluetoothGatt mGatt;
    private BluetoothGattCallback mApp;
    private final List<Integer> mEvents = new ArrayList<>();
    private int mClock;
    private int mSensitivity;
    private boolean mNotifying;
    private byte[] mReply = new byte[0];

    public SensorStandIn(Context context, String address, int deviceId) {
        mContext = context;
        mDeviceId = deviceId;
        mDevice = context.getSystemService(BluetoothManager.class).getAdapter().getRemoteDevice(address);
        shadowOf(mDevice).setName("DoSomeThings");
        mService = new BluetoothGattService(SensorUUID.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        mCharac = new BluetoothGattCharacteristic(SensorUUID.CHARAC_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        mNotifier = new BluetoothGattCharacteristic(SensorUUID.NOTIFIER_CHARAC_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        mNotifier.addDescriptor(new BluetoothGattDescriptor(SensorUUID.CCC,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        mService.addCharacteristic(mCharac);
        mService.addCharacteristic(mNotifier);
        shadowOf(mDevice).setGattConnectionInterceptor(this::onConnect);
    }

    /** One advertisement, handed on as AltBeacon hands on a non-beacon scan result. */
    public void advertise() {
        BeaconManager.getInstanceForApplication(mContext).getNonBeaconLeScanCallback()
                .onNonBeaconLeScan(mDevice, -60, new byte[0]);
    }

    public String getAddress() {
        return mDevice.getAddress();
    }

    /** The clock word last set by command 0, in the sensor's time format. */
    public int getClock() {
        return mClock;
    }

    public int getSensitivity() {
        return mSensitivity;
    }

    public boolean isConnected() {
        return mGatt != null;
    }

    /** Records an event at the given time and notifies it while notifications are on. */
    public void recordEvent(long timeMillis) {
        int word = toSensorTime(timeMillis);
        mEvents.add(word);
        if (mNotifying && mGatt != null) {
            final byte[] value = ByteBuffer.allocate(4).putInt(word).array();
            final BluetoothGatt gatt = mGatt;
            mMain.post(() -> {
                mNotifier.setValue(value);
                mApp.onCharacteristicChanged(gatt, mNotifier);
            });
        }
    }

    /** Drops the link, as a sensor that goes out of range. */
    public void dropLink() {
        shadowOf(mGatt).notifyDisconnection(getAddress());
    }

    /** The sensor's 32-bit time: year%1000, month, date, second, minute, hour in GMT. */
    public static int toSensorTime(long timeMillis) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.setTimeInMillis(timeMillis);
        return (c.get(Calendar.YEAR) % 1000) << 26 | (c.get(Calendar.MONTH) + 1) << 22
                | c.get(Calendar.DATE) << 17 | c.get(Calendar.SECOND) << 11
                | c.get(Calendar.MINUTE) << 5 | c.get(Calendar.HOUR_OF_DAY);
    }

    private void onConnect(BluetoothGatt gatt) {
        mGatt = gatt;
        mNotifying = false;
        mApp = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(mRelay);
        shadowOf(gatt).addDiscoverableService(mService);
        mMain.post(() -> shadowOf(gatt).notifyConnection(getAddress()));
    }

    /** Runs the command of a written frame and keeps the reply that the next read gets. */
    private void onCommand(byte[] frame) {
        int payload = Util.convertByteToInt(Arrays.copyOfRange(frame, 1, 5));
        switch (frame[0] & 0xFF) {
            case 0:
                mClock = payload;
                break;
            case 1:
                mReply = ByteBuffer.allocate(4).putInt(mEvents.size()).array();
                break;
            case 2:
                ByteBuffer records = ByteBuffer.allocate(4 * Math.max(0, Math.min(2, mEvents.size() - payload)));
                for (int i = payload; i < mEvents.size() && i < payload + 2; i++) {
                    records.putInt(mEvents.get(i));
                }
                mReply = records.array();
                break;
            case 4:
                shadowOf(mGatt).allowCharacteristicNotification(mNotifier);
                break;
            case 5:
                mSensitivity = Util.convertByteToInt(Util.reverse(Arrays.copyOfRange(frame, 1, 5)));
                break;
            case 6:
                mReply = ByteBuffer.allocate(4).putInt(mSensitivity).array();
                break;
            case 254:
                mReply = ByteBuffer.allocate(4).putInt(mDeviceId).array();
                break;
        }
    }

    private final BluetoothGattCallback mRelay = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mGatt = null;
                mNotifying = false;
            }
            mMain.post(() -> mApp.onConnectionStateChange(gatt, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mMain.post(() -> mApp.onServicesDiscovered(gatt, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            final byte[] frame = c.getValue().clone();
            onCommand(frame);
            mMain.post(() -> {
                c.setValue(frame);
                mApp.onCharacteristicWrite(gatt, c, status);
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            final byte[] reply = mReply;
            mMain.post(() -> {
                c.setValue(reply);
                mApp.onCharacteristicRead(gatt, c, BluetoothGatt.GATT_SUCCESS);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor d, int status) {
            mNotifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mMain.post(() -> mApp.onDescriptorWrite(gatt, d, status));
        }
    };
}
