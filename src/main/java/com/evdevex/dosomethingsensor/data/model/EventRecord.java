/*
 * Carries one event: its time, a numeric deviceId, a calendar id and the device id as text.
 * Constructors set id and calendarId only when those are passed, so omitted ones stay 0.
 * realDeviceId stays null until setRealDeviceId is called.
 */
package com.evdevex.dosomethingsensor.data.model;

public class EventRecord {
    private long id;
    private long time;
    private long deviceId;
    private long calendarId;
    private String realDeviceId;

    /**
     * id and calendarId keep their default 0 here.
     */
    public EventRecord(long time, long deviceId) {
        this.time = time;
        this.deviceId = deviceId;
    }

    public EventRecord(long id, long time, long deviceId) {
        this.id = id;
        this.time = time;
        this.deviceId = deviceId;
    }

    public EventRecord(long id, long time, long deviceId, long calendarId) {
        this.id = id;
        this.time = time;
        this.deviceId = deviceId;
        this.calendarId = calendarId;
    }

    public long getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public long getCalendarId() {
        return calendarId;
    }

    public String getRealDeviceId() {
        return realDeviceId;
    }

    /**
     * The only field that can change after construction; it is independent of the numeric
     * deviceId.
     */
    public void setRealDeviceId(String realDeviceId) {
        this.realDeviceId = realDeviceId;
    }

    @Override
    public String toString() {
        return "EventRecord{" +
                "id=" + id +
                ", time=" + time +
                ", deviceId=" + deviceId +
                ", calendarId=" + calendarId +
                ", realDeviceId='" + realDeviceId + '\'' +
                '}';
    }
}
