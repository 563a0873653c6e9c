package com.evdevex.dosomethingsensor.data.bluetooth;

import java.util.UUID;

/**
 * The sensor's GATT service: one characteristic that takes the command frames and answers them
 * by read, and one that notifies events.
 */
public class SensorUUID {
    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARAC_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFIER_CHARAC_UUID = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
    /**
     * Client characteristic configuration descriptor.
     */
    public static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
