package com.evdevex.dosomethingsensor.data.bluetooth;

import java.util.Locale;

import timber.log.Timber;

public class Util {
    private static final String TAG = Util.class.getSimpleName();

    /**
     * Reads the bytes big-endian, as ByteBuffer writes them: {0x00, 0x01, 0x02} gives 258.
     */
    public static int convertByteToInt(byte[] bytes) {
        int result = 0;
        for (byte b : bytes) {
            result = (result << 8) | (b & 0xFF);
        }
        return result;
    }

    public static byte[] reverse(byte[] bytes) {
        byte[] result = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            result[i] = bytes[bytes.length - 1 - i];
        }
        return result;
    }

    /**
     * Logs and returns the bytes as upper-case hex joined by "-", e.g. "00-1A-FF".
     */
    public static String printByteArray(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append('-');
            }
            sb.append(String.format(Locale.US, "%02X", bytes[i] & 0xFF));
        }
        Timber.tag(TAG).d(sb.toString());
        return sb.toString();
    }
}
