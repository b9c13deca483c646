/*
 * A named venue with a type, id, code and an optional category. It can be parsed from the
 * service's JSON, with fallbacks for the type and category keys, and written back.
 */
package app.location.model;

import android.text.TextUtils;

import com.tallano.location.toolkit.model.MakeJSONObject;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.location.JsonHelper;

public class Venue implements MakeJSONObject, Serializable {
    public String id;
    public String type;
    public String name;
    public Category category;
    public String code;

    /**
     * Builds a venue without id, code or category. Those stay null and are left out of the JSON.
     */
    public Venue(String  type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * A null JSON leaves every field null.
     */
    public Venue(JSONObject jsonObject){
        if(jsonObject==null)
            return;
        this.type=jsonObject.optString("type");
        if(TextUtils.isEmpty(this.type)){
            // Some payloads use "@type" instead of "type". It is only consulted when "type" is
            // missing or empty.
            this.type=jsonObject.optString("@type");
        }
        // A missing "category" object passes null to `Category`, which keeps id 0, so the fallback
        // below runs.
        this.category = new Category(jsonObject.optJSONObject("category"));
        if(this.category.id==0){
            JSONArray categoryArray=jsonObject.optJSONArray("categories");
            if(categoryArray!=null&&categoryArray.length()>0){
                // Only the first entry of "categories" is used. For example,
                // {"categories":[{"id":7},{"id":9}]} gives category 7. A non-object first element
                // throws `ClassCastException`.
                this.category=new Category((JSONObject)categoryArray.opt(0));
            }
        }
        if(this.category.id==0) {
            // A category with id 0 counts as absent, even if it has a name.
            this.category = null;
        }
        this.name=jsonObject.optString("name");
        this.code=jsonObject.optString("code");
        this.id=jsonObject.optString("id");
    }
    @Override
    public JSONObject makeJSONObject(){
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.putOpt("type",type);
            jsonObject.putOpt("id",id);
            jsonObject.putOpt("name",name);
            jsonObject.putOpt("category", JsonHelper.toJsonObject(category));
            jsonObject.putOpt("code",code);
        }catch(JSONException e){

        }
        return jsonObject;
    }
}
