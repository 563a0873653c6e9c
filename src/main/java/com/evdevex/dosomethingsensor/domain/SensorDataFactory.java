/*
 * Builds the five-byte command frames sent to the sensor and decodes its packed 32-bit timestamps.
 * Each frame is one command byte followed by a four-byte payload. The time payload packs the
 * current GMT time into bit fields, and parseSensorFormat unpacks the same layout.
 * generateEventObj then turns the result into an Event shifted to the default time zone. All
 * methods are static and keep no state, so calls need no order.
 */
package com.evdevex.dosomethingsensor.domain;

import com.evdevex.dosomethingsensor.data.bluetooth.Util;
import com.evdevex.dosomethingsensor.domain.model.DoSomethingSensor;
import com.evdevex.dosomethingsensor.domain.model.Event;

import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class SensorDataFactory {
    private static final String TAG = SensorDataFactory.class.getSimpleName();

    public static byte[] getGMTBySensorFormat() {
        GregorianCalendar gmtCalendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        gmtCalendar.setTime(new Date());
        // Only the last digits are kept and the field has 6 bits, so the year is stored as an
        // offset from 2000 that parseSensorFormat adds back; for example, 2024 becomes 24.
        int year = gmtCalendar.get(Calendar.YEAR) % 1000;
        // Calendar months start at 0, while the packed field holds 1 to 12.
        int month = gmtCalendar.get(Calendar.MONTH) + 1;
        int date = gmtCalendar.get(Calendar.DATE);
        int hour = gmtCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = gmtCalendar.get(Calendar.MINUTE);
        int second = gmtCalendar.get(Calendar.SECOND);

        // Bit layout from high to low is year 6 bits at 26, month 4 at 22, day 5 at 17, second 6
        // at 11, minute 6 at 5, hour 5 at 0, so seconds sit above minutes. For example, day 15 of
        // month 3 of 2024 at 10:20:30 gives (24<<26)|(3<<22)|(15<<17)|(30<<11)|(20<<5)|10.
        int result = year << 26 |
                month << 22 |
                date << 17 |
                second << 11 |
                minute << 5 |
                hour;

        // ByteBuffer writes big-endian, so the year bits land in the first byte.
        ByteBuffer bb = ByteBuffer.allocate(4);
        bb.putInt(result);

        return bb.array();
    }

    /**
     * The masks mirror the shifts in getGMTBySensorFormat, and the year is read back as 2000 plus
     * the 6-bit field, so 24 decodes to 2024.
     */
    public static Event parseSensorFormat(int value) {
        int hour = value & 0x1F;
        int minute = (value >> 5) & 0x3F;
        int second = (value >> 11) & 0x3F;
        int date = (value >> 17) & 0x1F;
        int month = (value >> 22) & 0xF;
        int year = ((value >> 26) & 0x3F) + 2000;

        return generateEventObj(year, month, date, hour, minute, second);
    }

    private static Event generateEventObj(int year, int month, int date, int hour, int minute, int second) {
        // Fields are written without padding, as in "5-3-2024 7:4:9". SimpleDateFormat parsing
        // accepts single digits for dd, MM, HH, mm and ss, so the string still matches the pattern
        // below.
        String dateStr = String.format(Locale.US,"%s-%s-%s %s:%s:%s",
                String.valueOf(date),
                String.valueOf(month),
                String.valueOf(year),
                String.valueOf(hour),
                String.valueOf(minute),
                String.valueOf(second)
        );

        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        Date gmtDate;
        Event event = null;
        try {
            gmtDate = format.parse(dateStr);
            long time = gmtDate.getTime();
            // The parse uses the formatter's default zone. The default zone's offset at that
            // instant is then added, and the shifted value is formatted again with the same
            // pattern to give the Event's display text.
            Date dateForTimeZone = new Date(gmtDate.getTime() + TimeZone.getDefault().getOffset(time));
            String localTimeFormat = format.format(dateForTimeZone);

            event = new Event(localTimeFormat, dateForTimeZone.getTime());
            // Day, month and year come from the decoded fields, not from the shifted local time.
            event.setDate(date);
            event.setMonth(month);
            event.setYear(year);

        } catch (ParseException e) {
            // On a parse failure the stack trace is printed and null is returned, so callers must
            // handle a null Event.
            e.printStackTrace();
        }
        return event;
    }

    public static byte[] generateInitTimeData() {
        // Byte 0 is CMD_INIT_TIME and bytes 1 to 4 are the big-endian packed GMT time.
        byte[] data = new byte[5];
        data[0] = DoSomethingSensor.CMD_INIT_TIME;

        byte[] value = getGMTBySensorFormat();
        System.arraycopy(value, 0, data, 1, value.length);
        return data;
    }

    public static byte[] generateReadEventLengthData() {
        return generateDataWithCmd(DoSomethingSensor.CMD_READ_LENGTH);
    }

    public static byte[] generateReadTimeDetailData(int index) {
        byte[] data = new byte[5];

        data[0] = DoSomethingSensor.CMD_READ_EVENT;
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        // The event index is copied big-endian as is, while the sensitivity frame below passes its
        // bytes through Util.reverse first.
        byteBuffer.putInt(index);
        System.arraycopy(byteBuffer.array(), 0, data, 1, byteBuffer.array().length);
        Util.printByteArray(byteBuffer.array());

        return data;
    }

    public static byte[] generateNotifierData() {
        return generateDataWithCmd(DoSomethingSensor.CMD_NOTIFIER_EVENT);
    }

    public static byte[] generateSensitivityData(int sensitivity) {
        byte[] data = new byte[5];

        data[0] = DoSomethingSensor.CMD_WRITE_SENSITIVITY;
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        byteBuffer.putInt(sensitivity);

        // The big-endian bytes of the value go through Util.reverse before being copied after the
        // command byte.
        byte[] rByteArr = Util.reverse(byteBuffer.array());
        System.arraycopy(rByteArr, 0, data, 1, rByteArr.length);

        return data;
    }

    public static byte[] generateReadCurrentSensitivity() {
        return generateDataWithCmd(DoSomethingSensor.CMD_READ_CURRENT_SENSITIVITY);
    }

    public static byte[] generateReadDeviceId() {
        return generateDataWithCmd(DoSomethingSensor.CMD_READ_DEVICE_ID);
    }

    private static byte[] generateDataWithCmd(int cmd) {
        byte[] data = new byte[5];

        // The cast keeps the low 8 bits, so CMD_READ_DEVICE_ID (0xFE) is sent as the byte 0xFE.
        // The loop below writes zero to bytes 1 to 4, which a new array already holds.
        data[0] = (byte) cmd;
        for (int i = 1; i < data.length; i++) {
            data[i] = 0;
        }

        return data;
    }
}
