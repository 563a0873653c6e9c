package com.evdevex.dosomethingsensor.domain.model;

/**
 * A CALENDAR row: a day (month 1-12) that has events, and the device row that first recorded one.
 */
public class DssCalendar {
    private long id;
    private int date;
    private int month;
    private int year;
    private long deviceId;

    public DssCalendar(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }
}
