/*
 * Shapes one event for upload. DSSRest.uploadEvents turns a list of these into JSON through Gson,
 * which names the keys after the fields, so the field names event, time and dss_id are the wire
 * format.
 */
package com.evdevex.dosomethingsensor.data.model;

public class ServerEventRecord {
    private int event;
    private long time;
    private long dss_id;

    public ServerEventRecord() {
    }


    /**
     * The int deviceId is widened to long when stored in dss_id.
     */
    public ServerEventRecord(int event, long time, int deviceId) {
        this.event = event;
        this.time = time;
        this.dss_id = deviceId;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getDss_id() {
        return dss_id;
    }

    public void setDssid(long dss_id) {
        this.dss_id = dss_id;
    }

    @Override
    public String toString() {
        return "ServerEventRecord{" +
                "event=" + event +
                ", time=" + time +
                ", dss_id=" + dss_id +
                '}';
    }
}
