/*
 * Represents a geofence detection event and converts it both ways between the service's JSON form
 * and Java objects. The JSON constructors map "detection" strings to event types and "tag" strings
 * to tags, and `makeJSONObject` applies the reverse mapping. `fromBase64` and `toBase64` carry the
 * whole object through Java serialisation as Base64 text. That is why the class and its `Geofence`
 * are `Serializable`.
 */
package app.location.model;

import android.text.TextUtils;
import android.util.Base64;

import com.tallano.location.toolkit.model.GeoFenceEventType;
import com.tallano.location.toolkit.model.GeoFenceTag;
import com.tallano.location.toolkit.model.MakeJSONObject;

import java.io.Serializable;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

import app.location.SerialUtils;

/**********************************************
 围栏事件
 ***********************************************/
public class GeofenceEvent implements MakeJSONObject, Serializable {

    public Geofence fence; //进入的围栏
    public GeoFenceTag tag;
    public GeoFenceEventType type;

    public GeofenceEvent(){

    }

    /**
     * Malformed JSON text throws `JSONException` before any field is set.
     */
    public GeofenceEvent(String jsonString) throws JSONException{
        this(new JSONObject(jsonString));
    }

    /**
     * The argument must be non-null. Only the fence's id and name are read here, so a fence
     * rebuilt this way has no tenant, application or geometries.
     */
    public GeofenceEvent(JSONObject jsonObject) {
        JSONObject fenceJson = jsonObject.optJSONObject("geofence");
        if (fenceJson != null) {
            fence = new Geofence();
            fence.id = fenceJson.optString("id");
            fence.name = fenceJson.optString("name");
        }
        String detection = jsonObject.optString("detection");
        // `optString` returns "" for a missing key, so the switch never sees null. Any value other
        // than the three known strings leaves `type` null.
        switch(detection) {
            case "inside":
                type = GeoFenceEventType.STAY;
                break;
            case "enter":
                type = GeoFenceEventType.ENTER;
                break;
            case "exit":
                type = GeoFenceEventType.OUT;
                break;
        }
        String tagValue = jsonObject.optString("tag");
        // A missing tag, empty tag or unknown tag leaves `tag` null. For example, "online" gives
        // ONLINE, while "Online" gives null, because matching is case-sensitive.
        if(!TextUtils.isEmpty(tagValue)) {
            switch (tagValue) {
                case "online":
                    tag = GeoFenceTag.ONLINE;
                    break;
                case "offline":
                    tag = GeoFenceTag.OFFLINE;
                    break;
            }
        }
    }

    /**
     * Reads more fence fields than the other constructor: tenant, application and validTime as
     * well. It takes the tag from the caller and ignores any "tag" key in the JSON.
     */
    public GeofenceEvent(JSONObject jsonObject, GeoFenceTag tag) {
        JSONObject fenceJson = jsonObject.optJSONObject("geofence");
        if (fenceJson != null) {
            fence = new Geofence();
            fence.id = fenceJson.optString("id");
            fence.name = fenceJson.optString("name");
            fence.tenant = fenceJson.optString("tenant");
            fence.application = fenceJson.optString("application");
            fence.validTime = fenceJson.optString("validTime");
        }
        String detection = jsonObject.optString("detection");
        switch(detection) {
            case "inside":
                type = GeoFenceEventType.STAY;
                break;
            case "enter":
                type = GeoFenceEventType.ENTER;
                break;
            case "exit":
                type = GeoFenceEventType.OUT;
                break;
        }
        this.tag = tag;
    }


    /**
     * The input is expected to come from `toBase64`. Android's `Base64.decode` rejects malformed
     * input with `IllegalArgumentException`, and the cast assumes the decoded object is a
     * `GeofenceEvent`.
     */
    public static GeofenceEvent fromBase64(String base64String) {
        byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
        GeofenceEvent geofenceEvent = (GeofenceEvent) SerialUtils.deserialize(bytes, GeofenceEvent.class);
        return geofenceEvent;
    }

    public String toBase64() {
        byte[] bytes = SerialUtils.serialize(this);
        // `Base64.DEFAULT` inserts line breaks in long output. `fromBase64` decodes with the same
        // flag, so it accepts them.
        byte[] encoded = Base64.encode(bytes, Base64.DEFAULT);
        String result = "";
        if (bytes != null) {
            // Base64 output is ASCII, so the platform default charset decodes it the same way on
            // any device.
            result = new String(encoded, Charset.defaultCharset());
        }
        return result;
    }

    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null fence leaves the "geofence" key out. So does a fence whose own serialisation
            // failed and returned null.
            jsonObject.putOpt("geofence", fence == null ? null : fence.makeJSONObject());
            if (type != null) {
                // Mirrors the constructor mapping, so a parsed event written back reproduces its
                // "detection" string. A null type leaves the key out.
                switch (type) {
                    case ENTER:
                        jsonObject.put("detection", "enter");
                        break;
                    case STAY:
                        jsonObject.put("detection", "inside");
                        break;
                    case OUT:
                        jsonObject.put("detection", "exit");
                        break;
                }
            }
            if (tag != null) {
                switch (tag) {
                    case ONLINE:
                        jsonObject.put("tag", "online");
                        break;
                    case OFFLINE:
                        jsonObject.put("tag", "offline");
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception, not only `JSONException`, yields null instead of a partial object.
            return null;
        }
        return jsonObject;
    }
}
