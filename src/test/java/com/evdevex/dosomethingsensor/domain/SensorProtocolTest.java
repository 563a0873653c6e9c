/*
 * Checks the sensor protocol helpers on their own, each test with fresh objects under Robolectric.
 * SensorDataFactory turns a 32-bit time word into an Event and builds five-byte frames: an opcode
 * byte, then four payload bytes. SensorSyncState and DoSomethingSensor track how many reads a sync
 * still needs and which fetched events are kept.
 */
package com.evdevex.dosomethingsensor.domain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdevex.dosomethingsensor.data.bluetooth.Util;
import com.evdevex.dosomethingsensor.domain.model.DoSomethingSensor;
import com.evdevex.dosomethingsensor.domain.model.Event;
import com.evdevex.dosomethingsensor.domain.model.SensorSyncState;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sensor's time format, its command frames, and how a sync counts its reads. */
@RunWith(RobolectricTestRunner.class)
public class SensorProtocolTest {

    /**
     * Builds the expected instant in GMT. clear() zeroes the milliseconds so the results compare
     * exactly, and the month is shifted down by one because Calendar months start at 0.
     */
    private static long gmt(int year, int month, int date, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.clear();
        c.set(year, month - 1, date, hour, minute, second);
        return c.getTimeInMillis();
    }

    @Test
    public void timeWordDecodesToItsGmtDayAndInstant() {
        // 0x60DEF28A splits into 24, 3, 15, 30, 20 and 10 for year, month, date, second, minute
        // and hour, so year 24 must read back as 2024 and the instant as 10:20:30 GMT.
        Event event = SensorDataFactory.parseSensorFormat(0x60DEF28A);
        assertEquals(15, event.getDate());
        assertEquals(3, event.getMonth());
        assertEquals(2024, event.getYear());
        assertEquals(gmt(2024, 3, 15, 10, 20, 30), event.getTimeMilliseconds());

        // year 40 sets the top bit: the masks must drop the sign that >> carries in
        int word = 40 << 26 | 12 << 22 | 31 << 17 | 59 << 11 | 59 << 5 | 23;
        Event late = SensorDataFactory.parseSensorFormat(word);
        // A year field of 40 reading back as 2040 shows the field is taken as an unsigned count
        // added to 2000, even though the word itself is negative.
        assertEquals(2040, late.getYear());
        assertEquals(12, late.getMonth());
        assertEquals(gmt(2040, 12, 31, 23, 59, 59), late.getTimeMilliseconds());
    }

    @Test
    public void initTimeFrameCarriesTheCurrentGmtDate() {
        byte[] frame = SensorDataFactory.generateInitTimeData();
        // The frame is opcode 0 followed by the current time word, read back here in the byte
        // order Util.convertByteToInt uses.
        assertEquals(5, frame.length);
        assertEquals(0, frame[0]);
        Event sent = SensorDataFactory.parseSensorFormat(Util.convertByteToInt(Arrays.copyOfRange(frame, 1, 5)));
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // Only year, month and date are compared, since the clock moves on between building the
        // frame and reading it here.
        assertEquals(now.get(Calendar.YEAR), sent.getYear());
        assertEquals(now.get(Calendar.MONTH) + 1, sent.getMonth());
        assertEquals(now.get(Calendar.DATE), sent.getDate());
    }

    @Test
    public void commandFrames() {
        assertArrayEquals(new byte[]{1, 0, 0, 0, 0}, SensorDataFactory.generateReadEventLengthData());
        // The start index goes out most significant byte first: 258 is 0x0102, so the last two
        // bytes are 1 and 2.
        assertArrayEquals(new byte[]{2, 0, 0, 1, 2}, SensorDataFactory.generateReadTimeDetailData(258));
        assertArrayEquals(new byte[]{4, 0, 0, 0, 0}, SensorDataFactory.generateNotifierData());
        // sensitivity goes out least significant byte first
        assertArrayEquals(new byte[]{5, 0x2C, 1, 0, 0}, SensorDataFactory.generateSensitivityData(300));
        assertArrayEquals(new byte[]{6, 0, 0, 0, 0}, SensorDataFactory.generateReadCurrentSensitivity());
        // The cast is needed because Java bytes are signed and 0xFE does not fit without it.
        assertArrayEquals(new byte[]{(byte) 0xFE, 0, 0, 0, 0}, SensorDataFactory.generateReadDeviceId());
    }

    @Test
    public void syncNeedsOneReadPerTwoEvents() {
        SensorSyncState state = new SensorSyncState();
        state.setLength(5);
        // Five events at two per read need three reads, so isSync answers true three times and
        // then false; a length of 0 needs no read at all.
        assertTrue(state.isSync());
        assertTrue(state.isSync());
        assertTrue(state.isSync());
        assertFalse(state.isSync());
        state.setLength(0);
        assertFalse(state.isSync());
    }

    @Test
    public void sensorKeepsOnlyTheEventsStillMissing() {
        DoSomethingSensor sensor = new DoSomethingSensor(null);
        sensor.initSyncState(3);
        Event a = new Event("a", 1);
        Event b = new Event("b", 2);
        // The sync expects 3 events, so the first batch of two is kept whole and the second is cut
        // to the one still missing, giving a, b, a.
        sensor.addSensorDate(Arrays.asList(a, b));
        sensor.addSensorDate(Arrays.asList(a, b));
        assertEquals(Arrays.asList(a, b, a), sensor.getSensorDates());

        sensor.setCurrentCmd(DoSomethingSensor.CMD_READ_EVENT);
        // A pending command marks the sensor not ready, and resetState puts the command back to
        // DEFAULT_CMD.
        assertFalse(sensor.isReady());
        sensor.resetState();
        assertTrue(sensor.isReady());
        assertEquals(DoSomethingSensor.DEFAULT_CMD, sensor.getCurrentCmd());
    }
}
