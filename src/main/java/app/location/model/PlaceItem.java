/*
 * Models a named place with an id, type, code and optional category. It is built either from a
 * JSON object or from explicit values, and written back to JSON through makeJSONObject.
 */
package app.location.model;

import android.text.TextUtils;

import app.location.JsonHelper;

import com.tallano.location.toolkit.model.MakeJSONObject;
import com.tallano.location.toolkit.model.ToJson;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceItem implements MakeJSONObject, ToJson, Serializable {
    public String id;
    public String type;
    public String name;
    public String code;
    public Category category;
    public PlaceItem parent;

    public PlaceItem() {
    }

    public PlaceItem(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.type = jsonObject.optString("type");
            // A missing or empty "type" falls back to the "@type" key.
            if (TextUtils.isEmpty(this.type)) {
                this.type = jsonObject.optString("@type");
            }

            // The category is read from "category" first. If that gives id 0, the first element of
            // "categories" is tried instead.
            this.category = new Category(jsonObject.optJSONObject("category"));
            if (this.category.id == 0) {
                JSONArray categoryArray = jsonObject.optJSONArray("categories");
                if (categoryArray != null && categoryArray.length() > 0) {
                    this.category = new Category((JSONObject) categoryArray.opt(0));
                }
            }

            // An id that is still 0 after both attempts counts as no category, so the field
            // becomes null instead of holding an empty Category.
            if (this.category.id == 0) {
                this.category = null;
            }

            this.name = jsonObject.optString("name");
            this.code = jsonObject.optString("code");
            this.id = jsonObject.optString("id");
            jsonObject.optJSONObject("parent");
        }
    }

    /**
     * Unlike the JSON constructor, this one always creates a category, even with id 0, and leaves
     * code and parent null.
     */
    public PlaceItem(String id, String name, String type, int categoryId, String categoryName) {
        this.id = id;
        this.category = new Category();
        this.category.id = categoryId;
        this.category.name = categoryName;
        this.type = type;
        this.name = name;
    }

    /**
     * putOpt drops a null id, type, name or code, and a category that JsonHelper turns into null.
     * parent is never written.
     */
    public JSONObject makeJSONObject() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.putOpt("id", this.id);
            jsonObj.putOpt("type", this.type);
            jsonObj.putOpt("name", this.name);
            jsonObj.putOpt("category", JsonHelper.toJsonObject(this.category));
            jsonObj.putOpt("code", this.code);
        } catch (JSONException e) {
            ;
        }

        return jsonObj;
    }

    public String toJsonString() {
        return this.makeJSONObject().toString();
    }
}
