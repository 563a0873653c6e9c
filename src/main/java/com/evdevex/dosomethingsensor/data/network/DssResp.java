package com.evdevex.dosomethingsensor.data.network;

import com.google.gson.annotations.SerializedName;

/**
 * One sensor of the get_dss answer, read by Gson.
 */
public class DssResp {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
