/*
 * An id and name pair, serialisable to a JSON object or its string form.
 */
package app.location.model;

import com.tallano.location.toolkit.model.MakeJSONObject;
import com.tallano.location.toolkit.model.ToJson;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**********************************************
 标签
 ***********************************************/
public class Tag implements MakeJSONObject, ToJson, Serializable {
    public String id;
    public String name;

    /**
     * Both values are stored as given, and null is allowed. `putOpt` leaves a null field out of
     * the JSON.
     */
    public Tag(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("id", id);
            jsonObject.putOpt("name", name);
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    /**
     * Each call builds a new `JSONObject`, so later changes to id or name show up in the next
     * string.
     */
    @Override
    public String toJsonString() {
        return this.makeJSONObject().toString();
    }
}
