/*
 * Holds one sensor event (id, time and name plus description) and carries it between screens as a
 * Parcelable and to and from text as JSON. Fields start at 0 and empty strings. The JSON reader
 * leaves any missing key at that default.
 */
package com.evdevex.dosomethingsensor.presentation.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class EventSensor implements Parcelable {
    public int id = 0;
    public String time = "";
    public String name = "";
    public String description = "";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads in exactly this order, one int and then three strings, so any
        // change here must be mirrored there.
        dest.writeInt(this.id);
        dest.writeString(this.time);
        dest.writeString(this.name);
        dest.writeString(this.description);
    }

    public static final Parcelable.Creator<EventSensor> CREATOR = new Parcelable.Creator<EventSensor>() {
        @Override
        public EventSensor createFromParcel(Parcel in) {
            EventSensor item = new EventSensor();
            item.id = in.readInt();
            item.time = in.readString();
            item.name = in.readString();
            item.description = in.readString();
            return item;
        }

        @Override
        public EventSensor[] newArray(int size) {
            return new EventSensor[size];
        }
    };

    /**
     * Builds a JSONObject with the four fields under the same keys that
     * createEventSensorFromStringJSon reads. A JSONException is swallowed, which leaves whatever
     * keys were already put.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("time", time);
            json.put("name", name);
            json.put("description", description);
        } catch (JSONException e) {

        }
        return json;
    }

    @Override
    public String toString() {
        JSONObject json  = toJson();
        return json.toString();
    }

    /**
     * Parses text into an EventSensor. It returns null when the text is not a JSON object, such as
     * an array or a number, or when parsing or an int read fails. For example {"id":5} gives id 5,
     * with time, name and description left empty.
     */
    public static EventSensor createEventSensorFromStringJSon(String data) {
        try {
            Object jsonObject = new JSONTokener(data).nextValue();
            if (jsonObject instanceof JSONObject) {
                JSONObject json = (JSONObject) jsonObject;
                EventSensor sensor = new EventSensor();
                if (json.has("id")) sensor.id = json.getInt("id");
                if (json.has("time")) sensor.time = json.getString("time");
                if (json.has("name")) sensor.name = json.getString("name");
                if (json.has("description")) sensor.description = json.getString("description");
                return sensor;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
