/*
 * Carries a category id and name that can be built from a JSON object and written back to JSON in
 * the same shape.
 */
package app.location.model;

import com.tallano.location.toolkit.model.MakeJSONObject;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Category implements MakeJSONObject, Serializable {
    public int id = 0;
    public String name;

    public Category() {
    }

    /**
     * A null JSON leaves `id` at 0 and `name` null. A missing "id" gives 0, and a missing "name"
     * gives "".
     */
    public Category(JSONObject jsonObject) {
        if(jsonObject!=null) {
            this.id = jsonObject.optInt("id", 0);
            this.name=jsonObject.optString("name");
        }
    }

    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.putOpt("id",id);
            jsonObject.putOpt("name",name);
        }catch(JSONException e){

        }
        return jsonObject;
    }
}
