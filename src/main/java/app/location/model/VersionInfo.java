/*
 * Pairs a name and a version with an array of comment strings and serialises them as one JSON
 * object.
 */
package app.location.model;

import com.tallano.location.toolkit.model.MakeJSONObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfo implements MakeJSONObject {
    public String name;
    public String version;
    public String[] comments;

    public VersionInfo() {
    }

    public JSONObject makeJSONObject() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.putOpt("name", this.name);
            jsonObj.putOpt("version", this.version);
            // The comments go under the singular key "comment". They are written as an empty array
            // when the array is null or empty, so the key is always present.
            JSONArray commentsArray = new JSONArray();
            if (this.comments != null && this.comments.length > 0) {
                for (String comment : this.comments) {
                    commentsArray.put(comment);
                }
            }

            jsonObj.putOpt("comment", commentsArray);
        } catch (JSONException e) {
            ;
        }

        return jsonObj;
    }
}
