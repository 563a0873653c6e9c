/*
 * Holds one entry with a numeric id, an address, a device id kept as hexadecimal text, an optional
 * name and the two flags isNotification and isFarAway. The three constructors fill successively
 * more fields and leave the rest null. Both flags start false and change only through their
 * setters.
 */
package com.evdevex.dosomethingsensor.data.model;

public class DssRecord {
    private long id;
    private String address;
    private String deviceId;
    private String name;
    private boolean isNotification;
    private boolean isFarAway;

    /**
     * deviceId has no setter, so records built here keep it null for life, and getDeviceIdInteger
     * throws for them.
     */
    public DssRecord(long id, String address) {
        this.id = id;
        this.address = address;
    }

    public DssRecord(long id, String address, String deviceId) {
        this.id = id;
        this.address = address;
        this.deviceId = deviceId;
    }

    public DssRecord(long id, String address, String deviceId, String name) {
        this.id = id;
        this.address = address;
        this.deviceId = deviceId;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Parses deviceId as base 16, so "1A" gives 26. A null id, non-hex text or a value above
     * 7FFFFFFF throws NumberFormatException.
     */
    public int getDeviceIdInteger() {
        return Integer.parseInt(deviceId, 16);
    }

    public boolean isNotification() {
        return isNotification;
    }

    public void setNotification(boolean notification) {
        isNotification = notification;
    }

    public boolean isFarAway() {
        return isFarAway;
    }

    public void setFarAway(boolean farAway) {
        isFarAway = farAway;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "DssRecord{" +
                "id=" + id +
                ", address='" + address + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", name='" + name + '\'' +
                ", isNotification=" + isNotification +
                ", isFarAway=" + isFarAway +
                '}';
    }
}
