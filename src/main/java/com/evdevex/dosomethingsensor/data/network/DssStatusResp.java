/*
 * Holds a status entry parsed by Gson, which fills the fields by reflection since there are no
 * setters. @SerializedName maps the JSON key dss onto id.
 */
package com.evdevex.dosomethingsensor.data.network;

import com.google.gson.annotations.SerializedName;

public class DssStatusResp {
    @SerializedName("dss")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("enable")
    private int enable;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getEnable() {
        return enable;
    }

    @Override
    public String toString() {
        return "DssStatusResp{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", enable=" + enable +
                '}';
    }
}
