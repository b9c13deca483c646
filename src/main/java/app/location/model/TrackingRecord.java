/*
 * The top-level record sent for tracking. It nests the device, product, location report, events
 * and sensor windows into one JSON object through `JsonHelper`.
 */
package app.location.model;

import com.tallano.location.toolkit.model.MakeJSONObject;
import com.tallano.location.toolkit.model.ToJson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.location.JsonHelper;

/**********************************************
 定位采样点
 ***********************************************/
public class TrackingRecord implements MakeJSONObject, ToJson {
    public DeviceInfo2 asset;
    public String id;
    public VersionInfo product;
    public long timestamp = 0;
    public LocationReport  location;
    /**
     * A raw `List`, so any element type is accepted at compile time. Serialising it is left to
     * `JsonHelper`.
     */
    public List events;
    public List<TimeWindowSpec> sensorDatas;

    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("asset", JsonHelper.toJsonObject(asset));
            jsonObject.putOpt("id", id);
            // A timestamp of 0 means "stamp now": each serialisation reads the clock again, so two
            // calls on the same unset record can give different times.
            jsonObject.putOpt("timestamp", timestamp != 0 ? timestamp : System.currentTimeMillis());
            jsonObject.putOpt("product", JsonHelper.toJsonObject(product));
            jsonObject.putOpt("location", JsonHelper.toJsonObject(location));
            jsonObject.putOpt("events", JsonHelper.toJsonArray(events));
            jsonObject.putOpt("sensorDatas", JsonHelper.toJsonArray(sensorDatas));
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    @Override
    public String toJsonString() {
        return makeJSONObject().toString();
    }
}
