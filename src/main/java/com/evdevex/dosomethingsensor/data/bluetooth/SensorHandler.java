/*
 * Packs sensor events into android.os.Message objects for a Handler. Each notify method puts the
 * device address under BUNDLE_KEY_ADDRESS and any payload under BUNDLE_KEY_DATA, then posts the
 * message to the handler's thread, where a receiver switches on the what code.
 */
package com.evdevex.dosomethingsensor.data.bluetooth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class SensorHandler {

	/**
	 * The codes run from 1 to 10 in declaration order, each one more than the last; inserting a
	 * constant shifts every later value.
	 */
	public static final int MSG_ON_DEVICE_CONNECTED = 1;
	public static final int MSG_ON_DEVICE_DISCONNECTED = MSG_ON_DEVICE_CONNECTED + 1;
	public static final int MSG_ON_EVENT_NUM = MSG_ON_DEVICE_DISCONNECTED + 1;
	public static final int MSG_ON_EVENT_TIME = MSG_ON_EVENT_NUM + 1;
	public static final int MSG_ON_RESET_TIME = MSG_ON_EVENT_TIME + 1;
	public static final int MSG_ON_SENSITIVITY = MSG_ON_RESET_TIME + 1;
	public static final int MSG_ON_START_SYNC = MSG_ON_SENSITIVITY + 1;
	public static final int MSG_ON_STOP_SYNC = MSG_ON_START_SYNC + 1;
	public static final int MSG_ON_CURRENT_SENSITIVITY = MSG_ON_STOP_SYNC + 1;
	public static final int MSG_ON_ADD_NEW_DEVICE = MSG_ON_CURRENT_SENSITIVITY + 1;

	public static final String BUNDLE_KEY_ADDRESS = "address";
	public static final String BUNDLE_KEY_DATA = "data";

	/**
	 * state becomes the what code directly, so callers pass MSG_ON_DEVICE_CONNECTED or
	 * MSG_ON_DEVICE_DISCONNECTED. Unlike the other methods, it sends outside the try block in
	 * sendMessage.
	 */
	public void notifyDeviceState(Handler handler, int state, String address) {
		final Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_KEY_ADDRESS, address);
		final Message msg = Message.obtain(handler, state);
		msg.setData(bundle);
		msg.sendToTarget();
	}

	public void notifyEventLength(Handler handler, int what, String address, int length) {
		final Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_KEY_ADDRESS, address);
		bundle.putInt(BUNDLE_KEY_DATA, length);
		sendMessage(handler, what, bundle);
	}

	public void notifyEventTime(Handler handler, int what, String address, String time) {
		final Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_KEY_ADDRESS, address);
		bundle.putString(BUNDLE_KEY_DATA, time);
		sendMessage(handler, what, bundle);
	}

	public void notifyCurrentSensitivity(Handler handler, int what, String address,
			int currentSensitivity) {
		final Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_KEY_ADDRESS, address);
		bundle.putInt(BUNDLE_KEY_DATA, currentSensitivity);
		sendMessage(handler, what, bundle);
	}

	/**
	 * sendToTarget needs a handler as target; any exception is printed and the message is dropped
	 * instead of reaching the caller.
	 */
	private void sendMessage(Handler handler, int what, Bundle bundle) {
		try {
			final Message msg = Message.obtain(handler, what);
			msg.setData(bundle);
			msg.sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
