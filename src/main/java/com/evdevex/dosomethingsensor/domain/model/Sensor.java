/*
 * A plain holder for one sensor's state that screens fill in and read. Parceler's default field
 * serialization copies these package-private fields, so a new field travels between screens with
 * no further code. toString leaves out notification and farAway.
 */
package com.evdevex.dosomethingsensor.domain.model;

import org.parceler.Parcel;

/**
 * A sensor as the screens see it. localId is the DEVICE row's _id; deviceId is the id the sensor
 * reported, as the server knows it. Parceler carries it between screens.
 */
@Parcel
public class Sensor {
    String name;
    String address;
    long localId;
    String deviceId;
    /**
     * These three flags start false under either constructor.
     */
    boolean notification;
    boolean farAway;
    boolean connected;

    /**
     * Parceler rebuilds the object through this no-argument constructor, so it has to stay.
     */
    public Sensor() {
    }

    /**
     * A sensor built here has only a name and address; localId stays 0 and deviceId null until
     * they are set.
     */
    public Sensor(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    public boolean isFarAway() {
        return farAway;
    }

    public void setFarAway(boolean farAway) {
        this.farAway = farAway;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public String toString() {
        return "Sensor{" +
                "name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", localId=" + localId +
                ", deviceId='" + deviceId + '\'' +
                ", connected=" + connected +
                '}';
    }
}
