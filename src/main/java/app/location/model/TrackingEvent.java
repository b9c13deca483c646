/*
 * A named tracking event with a type and a time range, serialisable to JSON.
 */
package app.location.model;

import com.tallano.location.toolkit.model.MakeJSONObject;
import com.tallano.location.toolkit.model.ToJson;

import org.json.JSONException;
import org.json.JSONObject;

/**********************************************
 跟踪事件
 ***********************************************/
public class TrackingEvent implements MakeJSONObject, ToJson {
    public String id = "";//事件ID
    public String name = "";//事件名称
    /**
     * Unlike id and name, this defaults to null, and `putOpt` then leaves "type" out.
     */
    public String type;//事件类型
    public long startTime = 0;//开始时间
    public long endTime = 0;//结束时间
    public long timestamp = 0;//时间戳

    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("id", id);
            jsonObject.putOpt("name", name);
            jsonObject.putOpt("type", type);
            jsonObject.putOpt("startTime", startTime);
            jsonObject.putOpt("endTime", endTime);
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    @Override
    public String toJsonString() {
        return makeJSONObject().toString();
    }
}
