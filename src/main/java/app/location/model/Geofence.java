/*
 * Describes a geofence: identity, owner, validity and a list of geometries. The fence is
 * serialised into one JSON object, and each geometry adds its own JSON to a "geometries" array.
 */
package app.location.model;

import com.tallano.location.toolkit.model.Geometry;
import com.tallano.location.toolkit.model.MakeJSONObject;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/************************************************
 地理围栏
 *************************************************/
public class Geofence  implements MakeJSONObject, Serializable {

    public static final int STATE_IN = 0;//用户在地理围栏内部
    public static final int STATE_OUT = 1;//用户不在地理围栏内部

    //地理围栏ID
    public String id;

    //上传此地理围栏的用户
    public String tenant;

    //上传此地理围栏的应用
    public String application;

    //地理围栏名称
    public String name;

    //地理围栏描述信息
    public String description;

    //地理围栏的有效时间
    public String validTime;

    //地理围栏定义
    public List<Geometry> geometries;

    //地理围栏的创建时间
    public long createTime;

    public String[] activeTime;//地理围栏的激活时间

    /**
     * Always written, so an unset radius appears as 0.
     */
    public int pointRadius;

    /**
     * Not serialised by `makeJSONObject`, nor are `createTime` and `activeTime`.
     */
    public boolean isNew = false;


    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Uses `put` rather than `putOpt`. On Android, a null value removes the key, so unset
            // string fields are simply absent.
            jsonObject.put("id", this.id);
            jsonObject.put("tenant", this.tenant);
            jsonObject.put("application", this.application);
            jsonObject.put("name", this.name);
            jsonObject.put("description", this.description);
            jsonObject.put("pointRadius", this.pointRadius);
            jsonObject.put("validTime", this.validTime);
            // The "geometries" key is only written when the list has at least one entry. A null
            // and an empty list serialise the same way.
            if (this.geometries != null && this.geometries.size() > 0) {
                JSONArray geoArray = new JSONArray();
                for (Geometry geometry : this.geometries) {
                    geoArray.put(geometry.makeJSONObject());
                }
                jsonObject.put("geometries", geoArray);
            }
        }catch(JSONException e){
            // Any failure discards the whole object and returns null, not a partly filled one.
            return null;
        }
        return jsonObject;
    }

}
