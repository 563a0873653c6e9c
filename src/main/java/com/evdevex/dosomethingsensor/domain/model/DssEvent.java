package com.evdevex.dosomethingsensor.domain.model;

import com.evdevex.dosomethingsensor.utils.MyDateUtil;

/**
 * An EVENT row. deviceId is the DEVICE row's _id; realDeviceId is the id the sensor reported.
 */
public class DssEvent {
    private long id;
    private long time;
    private long calendarId;
    private long deviceId;
    private String realDeviceId;

    public DssEvent(long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * The event's time as shown in a list row.
     */
    public String getTimeStamp() {
        return MyDateUtil.convertTimeInMilliSecondToString(time);
    }

    public void setCalendarId(long calendarId) {
        this.calendarId = calendarId;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getRealDeviceId() {
        return realDeviceId;
    }

    public void setRealDeviceId(String realDeviceId) {
        this.realDeviceId = realDeviceId;
    }
}
