package app.location;

import com.tallano.location.toolkit.model.MakeJSONObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 模型转JSON
 */
public abstract class JsonHelper {
    public static JSONObject toJsonObject(MakeJSONObject obj) {
        return obj == null ? null : obj.makeJSONObject();
    }

    public static JSONArray toJsonArray(List list) {
        if (list == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (Object item : list) {
            array.put(item instanceof MakeJSONObject ? ((MakeJSONObject) item).makeJSONObject() : item);
        }
        return array;
    }
}
