/*
 * Wraps Android's GATT client for one sensor service. Subclasses call connect with an address, and
 * one shared callback turns connection, discovery, read, write and notification events into the
 * abstract hooks. After a link comes up, the callback starts service discovery and calls
 * onDeviceConnected only on success; a disconnect closes the client and reports the address. The
 * read, write and notification helpers look the characteristic up inside SensorUUID.SERVICE_UUID
 * on the gatt passed to them, so they return false until discovery has filled that table.
 */
package com.evdevex.dosomethingsensor.data.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.UUID;

import timber.log.Timber;

public abstract class BaseBLEConnection {
	private static final String TAG = BaseBLEConnection.class.getSimpleName();
	/**
	 * Taken from the system BluetoothManager once in the constructor; connect and
	 * findCharacteristic both depend on it.
	 */
	private BluetoothAdapter mBluetoothAdapter;
	private Context context;

	public BaseBLEConnection(Context context) {
		this.context = context;
		final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
	}

	/**
	 * autoConnect is true, so the system links whenever the device comes in range instead of
	 * failing fast. Subclasses get the BluetoothGatt later through the hooks, starting with
	 * onDeviceConnected; an attempt that ends disconnected is closed by the callback.
	 */
	protected void connect(final String address) {
		final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		device.connectGatt(context, true, mGattCallback);
	}

	/**
	 * Disconnects first and then releases the client; a closed gatt cannot be reused, so talking
	 * to the device again needs a new connect. A null gatt is ignored.
	 */
	protected void disconnect(BluetoothGatt mBluetoothGatt) {

		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
			mBluetoothGatt.close();
		}
	}

	/**
	 * Discovery is asynchronous; its result arrives in onServicesDiscovered.
	 */
	private void discoveryService(BluetoothGatt mBluetoothGatt) {
		mBluetoothGatt.discoverServices();
	}

	/**
	 * The same callback instance serves every client that connect opens, so each hook tells them
	 * apart by the gatt passed in.
	 */
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			super.onConnectionStateChange(gatt, status, newState);
			// Discovery runs on every connect. onDeviceConnected fires only after discovery
			// succeeds, so subclasses always see a filled service table; a failed discovery
			// disconnects. A disconnected client is closed, so that it holds no slot and no longer
			// reconnects; a later connect opens a new one.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				discoveryService(gatt);
			} else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
				gatt.close();
				onDeviceDisconnected(gatt.getDevice().getAddress());
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			super.onServicesDiscovered(gatt, status);

			if (status == BluetoothGatt.GATT_SUCCESS) {
				onDeviceConnected(gatt);
			} else {
				// The disconnect brings STATE_DISCONNECTED to onConnectionStateChange, which
				// closes the client and fires onDeviceDisconnected.
				gatt.disconnect();
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicRead(gatt, characteristic, status);
			if (status == BluetoothGatt.GATT_SUCCESS) {
				final byte[] data = characteristic.getValue();
				onReadCharacteristicSuccess(gatt, data);
			} else {
				Timber.tag(TAG).e("onCharacteristicRead failed");
				onReadCharacteristicFailed(gatt);
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicWrite(gatt, characteristic, status);
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// Reports only the first byte of the written value, masked to 0..255, so (byte)
				// 0xF0 arrives as 240 rather than -16.
				final int cmd = ((characteristic.getValue()[0]) & 0xFF);
				onWriteCharacteristicSuccess(gatt, cmd);
			} else {
				Timber.tag(TAG).e("onCharacteristicWrite failed");
				onWriteCharacteristicFailed(gatt);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			super.onCharacteristicChanged(gatt, characteristic);
			final byte[] data = characteristic.getValue();
			onNotifyCharacteristicChanged(gatt, data);
		}
	};

	/**
	 * Receives the gatt that the subclass must keep for the helpers below and for disconnect.
	 */
	public abstract void onDeviceConnected(BluetoothGatt gatt);

	/**
	 * By the time this runs the client is already closed; only the address is still meaningful.
	 */
	public abstract void onDeviceDisconnected(String address);

	public abstract void onReadCharacteristicSuccess(BluetoothGatt gatt, byte[] data);

	public abstract void onReadCharacteristicFailed(BluetoothGatt gatt);

	public abstract void onWriteCharacteristicSuccess(BluetoothGatt gatt, int cmd);

	public abstract void onWriteCharacteristicFailed(BluetoothGatt gatt);

	public abstract void onNotifyCharacteristicChanged(BluetoothGatt gatt, byte[] data);

	/**
	 * True only means the read was queued; the bytes arrive later through
	 * onReadCharacteristicSuccess or onReadCharacteristicFailed.
	 */
	public boolean readCharacteristic(BluetoothGatt gatt, UUID characteristicUUID) {
		final BluetoothGattCharacteristic characteristic = findCharacteristic(gatt, characteristicUUID);
		if (characteristic != null) {
			return gatt.readCharacteristic(characteristic);
		}
		return false;
	}

	/**
	 * Wraps the byte in a one-element array, so values 0x02 is sent as {0x02}; on success,
	 * onWriteCharacteristicSuccess reports it back as cmd 2.
	 */
	public boolean writeCharacteristic(BluetoothGatt gatt, UUID characteristicUUID, byte values) {
		final BluetoothGattCharacteristic characteristic = findCharacteristic(gatt, characteristicUUID);
		boolean result = false;
		if (characteristic != null) {
			byte[] value = new byte[1];
			value[0] = values;
			characteristic.setValue(value);
			result = gatt.writeCharacteristic(characteristic);
		}
		return result;
	}

	/**
	 * Writes the whole array, but onWriteCharacteristicSuccess still reports only its first byte.
	 */
	public boolean writeCharacteristic(BluetoothGatt gatt, UUID characteristicUUID, byte[] values) {
		final BluetoothGattCharacteristic characteristic = findCharacteristic(gatt, characteristicUUID);
		boolean result = false;
		if (characteristic != null) {
			characteristic.setValue(values);
			result = gatt.writeCharacteristic(characteristic);
		}
		return result;
	}

	/**
	 * Needs two steps: setCharacteristicNotification routes changes to
	 * onNotifyCharacteristicChanged locally, and writing descriptor SensorUUID.CCC tells the
	 * device to send them. Returns true only when both requests are accepted; a missing descriptor
	 * gives false even though the local switch has already changed.
	 */
	public boolean enableNotification(BluetoothGatt mBluetoothGatt, UUID notifierUUID, boolean enable) {
		boolean result = false;
		final BluetoothGattCharacteristic notifier = findCharacteristic(mBluetoothGatt, notifierUUID);
		if (notifier == null) {
			return false;
		}

		if (mBluetoothGatt.setCharacteristicNotification(notifier, enable)) {
			BluetoothGattDescriptor btDescriptor = notifier.getDescriptor(SensorUUID.CCC);
			if (btDescriptor != null) {
				btDescriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
						: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
				result = mBluetoothGatt.writeDescriptor(btDescriptor);
			}
		}
		return result;
	}

	/**
	 * Returns null when the adapter or gatt is null, when the service is absent (for example
	 * before discovery), or when the characteristic is unknown; callers turn null into false.
	 */
	private BluetoothGattCharacteristic findCharacteristic(BluetoothGatt mBluetoothGatt, UUID uuidCharacteristic) {

		// Check if the service is available on the device
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			return null;
		}
		final BluetoothGattService service = mBluetoothGatt.getService(SensorUUID.SERVICE_UUID);
		if (service == null) {
			return null;
		}
		return service.getCharacteristic(uuidCharacteristic);
	}
}
