/*
 * Builds the JSON requests for the server's device, event and notification endpoints and hands
 * each one to this object's own Rest instance. Rest attaches the stored Code header and can
 * rewrite the base address. Most methods are asynchronous and pass the caller's OmRestCallback
 * through, so the result arrives later on the main thread. updateNotificationSync and
 * enableNotificationByDssId instead block and return the HTTP status, or -1 when building or
 * sending fails. In the methods that catch JSONException, the exception is only printed: no
 * request goes out and the callback is never called.
 */
package com.evdevex.dosomethingsensor.data.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.evdevex.dosomethingsensor.data.model.ServerEventRecord;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

@Singleton
public class DSSRest {
    private static final String TAG = DSSRest.class.getSimpleName();
    /**
     * Every endpoint constant below starts with this prefix, which Rest.server swaps for the
     * dss.server property when that is set. A new endpoint must start with it too.
     */
    public static final String URL_MAIN = "https://www.dss-cloud.example/api/";
    public static final String POST_EVENT = "https://www.dss-cloud.example/api//dss_api/events";
    public static final String ADD_DSS = "https://www.dss-cloud.example/api//dss_api/add_dss";
    public static final String DELETE_DSS = "https://www.dss-cloud.example/api//dss_api/delete_dss";
    public static final String EDIT_DSS = "https://www.dss-cloud.example/api/dss_api/edit_dss";
    public static final String GET_DSS = "https://www.dss-cloud.example/api//dss_api/get_dss";
    public static final String ADD_NOTIFICATION_DEVICE = "https://www.dss-cloud.example/api//dss_api/add_notification_device";
    public static final String REMOVE_NOTIFICATION_DEVICE = "https://www.dss-cloud.example/api//dss_api/remove_notification_device";
    public static final String GET_NOTIFICATION_DEVICE = "https://www.dss-cloud.example/api//dss_api/get_notification_device";
    public static final String ENABLE_NOTIFICATION = "https://www.dss-cloud.example/api/dss_api/enable_notification_device";
    public static final String UPDATE_NOTIFICATION_DEVICE = "https://www.dss-cloud.example/api//dss_api/update_notification_device";
    private static DSSRest sInstance;
    /**
     * Built with the no-argument Rest constructor, so requests carry no cookie jar and no logging
     * interceptor.
     */
    private Rest mRest;

    @Inject
    public DSSRest() {
        mRest = new Rest();
    }

    /**
     * Gson serializes the list into an array of objects keyed by ServerEventRecord's field names.
     * For one record with event 1, time 1000 and device 5, the body is
     * [{"event":1,"time":1000,"dss_id":5}]. A null list becomes JsonNull, and getAsJsonArray then
     * throws IllegalStateException.
     */
    public void uploadEvents(List<ServerEventRecord> events, OmRestCallback callback) {
        Gson gson = new GsonBuilder().create();
        JsonArray eventArray = gson.toJsonTree(events).getAsJsonArray();
        Timber.tag(TAG).e("array: %s", eventArray.toString());
        mRest.postJsonBody(POST_EVENT, eventArray.toString(), callback);
    }

    public void addDss(String deviceId, String deviceName, OmRestCallback callback) {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("id", deviceId);
            obj.put("name", deviceName);
            mRest.postJsonBody(ADD_DSS, obj.toString(), callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addNotificationDevice(String name, String token, String dssId, OmRestCallback callback) {

        JSONObject obj = null;
        try {
            obj = new JSONObject();
            // Every notification call in this class sends the same type value 2.
            obj.put("type", 2);
            obj.put("name", name);
            obj.put("token", token);
            obj.put("dss", dssId);
            obj.put("distribute", 0);
            Timber.tag(TAG).e("dss: " + dssId);
            mRest.postJsonBody(ADD_NOTIFICATION_DEVICE, obj.toString(), callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void removeNotification(String dssId, String token, OmRestCallback callback) {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("type", 2);
            obj.put("dss", dssId);
            obj.put("token", token);
            mRest.postJsonBody(REMOVE_NOTIFICATION_DEVICE, obj.toString(), callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks until the server answers, so it must run off the main thread. It returns the HTTP
     * status, or -1 if building the body or the network call throws.
     */
    public int updateNotificationSync(String dssId, String token, String newToken) {
        JSONObject obj = null;
        int code = -1;
        try {
            obj = new JSONObject();
            obj.put("type", 2);
            obj.put("token", token);
            obj.put("new_token", newToken);
            obj.put("dss", dssId);
            code = mRest.postJsonBodySynchronize(UPDATE_NOTIFICATION_DEVICE, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return code;
    }

    public void deleteDss(String deviceId, OmRestCallback callback) {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("id", deviceId);
            mRest.postJsonBody(DELETE_DSS, obj.toString(), callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same id and name body as addDss and differs only in its endpoint.
     */
    public void editDssName(String deviceId, String deviceName, OmRestCallback callback) {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("id", deviceId);
            obj.put("name", deviceName);
            mRest.postJsonBody(EDIT_DSS, obj.toString(), callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up by token alone, unlike removeNotification and updateNotificationSync, which also
     * send dss.
     */
    public void getNotificationStatus(String token, OmRestCallback callback) {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("token", token);
            obj.put("type", 2);
            mRest.postJsonBody(GET_NOTIFICATION_DEVICE, obj.toString(), callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void enableNotification(String token, boolean enable, OmRestCallback callback) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("token", token);
            jsonObject.put("type", 2);
            // The boolean is sent as a number: true becomes "enable":1 and false becomes
            // "enable":0.
            jsonObject.put("enable", enable ? 1 : 0);
            Timber.tag(TAG).e("jsonObject: %s",jsonObject.toString());
            mRest.postJsonBody(ENABLE_NOTIFICATION, jsonObject.toString(), callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same body as enableNotification plus the dss key, but synchronously. It blocks the
     * caller and returns the HTTP status, or -1 on JSONException or IOException.
     */
    public int enableNotificationByDssId(String dssId,String token, boolean enable) {
        JSONObject jsonObject = null;
        int code = -1;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("dss", dssId);
            jsonObject.put("token", token);
            jsonObject.put("type", 2);
            jsonObject.put("enable", enable ? 1 : 0);
            Timber.tag(TAG).e("jsonObject: %s",jsonObject.toString());
            code = mRest.postJsonBodySynchronize(ENABLE_NOTIFICATION, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Sends a GET with no body. Rest.get reports onSuccess only when the reply parses as a JSON
     * array.
     */
    public void getDss(OmRestCallback callback) {
        mRest.get(GET_DSS, callback);
    }
}
