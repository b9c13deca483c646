/*
 * Holds a longitude/latitude/altitude point. It is written either as a keyed JSON object or as a
 * bare [longitude, latitude] array, and it can be copied field by field.
 */
package app.location.model;

import com.tallano.location.toolkit.model.MakeJSONObject;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**********************************************
 定位点
 ***********************************************/
public class Coordinate implements MakeJSONObject, Serializable {
    public double longitude;       //经度
    public double latitude;       //纬度
    public double altitude;         //高度

    public Coordinate() {
        longitude = 0.0;
        latitude = 0.0;
        altitude = 0.0;
    }

    @Override
    public Coordinate clone() {
        // Builds a fresh instance by hand instead of calling `Object.clone`, so the copy never
        // shares state with this one.
        Coordinate result = new Coordinate();
        result.longitude = longitude;
        result.latitude = latitude;
        result.altitude = altitude;
        return result;
    }


    /**
     * Altitude is set to 0.0 here, the same as in the no-argument constructor.
     */
    public Coordinate(double lng,double lat){
        this.longitude= lng;
        this.latitude=lat;
        this.altitude=0.0;
    }

    /**
     * Zero in either axis counts as unset. A point lying exactly on the equator or the prime
     * meridian, such as (0.0, 51.5), reports invalid.
     */
    public boolean isValid() {
        return longitude != 0.0 && latitude != 0.0;
    }

    @Override
    public JSONObject makeJSONObject(){
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.putOpt("longitude",longitude);
            jsonObject.putOpt("latitude",latitude);
            jsonObject.putOpt("altitude",altitude);
        }catch(JSONException e){

        }
        return jsonObject;
    }

    /**
     * Longitude comes first and altitude is dropped. A NaN or infinite value makes the Android
     * JSON array throw, and the method then returns null instead of a partial array.
     */
    public JSONArray toJsonArray(){
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray.put(longitude);
            jsonArray.put(latitude);
        } catch (JSONException e) {
            return null;
        }
        return jsonArray;
    }
}
