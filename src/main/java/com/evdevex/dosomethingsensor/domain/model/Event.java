package com.evdevex.dosomethingsensor.domain.model;

/**
 * One event read from a sensor: its local wall-clock text ("dd-MM-yyyy HH:mm:ss"), its time in
 * milliseconds, and the GMT day it was recorded on (month 1-12).
 */
public class Event {
    private String localTime;
    private long timeMilliseconds;
    private int date;
    private int month;
    private int year;

    public Event(String localTime, long timeMilliseconds) {
        this.localTime = localTime;
        this.timeMilliseconds = timeMilliseconds;
    }

    public String getLocalTime() {
        return localTime;
    }

    public long getTimeMilliseconds() {
        return timeMilliseconds;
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

    @Override
    public String toString() {
        return "Event{" + "localTime='" + localTime + '\'' + ", timeMilliseconds=" + timeMilliseconds + '}';
    }
}
