/*
 * Describes a nearby place by name, type, distance and categories. It is serialised to JSON with
 * only the first category flattened into a categoryName and a categoryId.
 */
package app.location.model;

import com.tallano.location.toolkit.model.MakeJSONObject;
import com.tallano.location.toolkit.model.ToJson;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyPlace implements MakeJSONObject, ToJson, Serializable {
    public String name;
    public String type;
    public double distance = 0.0D;
    public List<Category> categories;

    public JSONObject makeJSONObject() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.putOpt("name", this.name);
            jsonObj.putOpt("type", this.type);
            // Only the first category is written, and only when the list is non-null and non-empty
            // and its first element is non-null. distance is never written.
            if (this.categories != null && this.categories.size() > 0 && this.categories.get(0) != null) {
                jsonObj.putOpt("categoryName", ((Category) this.categories.get(0)).name);
                jsonObj.putOpt("categoryId", ((Category) this.categories.get(0)).id);
            }
        } catch (JSONException e) {
            ;
        }

        return jsonObj;
    }

    public String toJsonString() {
        return this.makeJSONObject().toString();
    }
}
