package app.location;

import com.tallano.location.toolkit.model.MakeJSONObject;

import org.json.JSONArray;

import java.util.List;

/**
 * Turns the location models into org.json values; null stays null.
 */
public class JsonHelper {

    public static Object toJsonObject(MakeJSONObject obj) {
        return obj == null ? null : obj.makeJSONObject();
    }

    public static JSONArray toJsonArray(List<? extends MakeJSONObject> list) {
        if (list == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (MakeJSONObject item : list) {
            array.put(toJsonObject(item));
        }
        return array;
    }
}
