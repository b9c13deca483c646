/*
 * One position fix: a timestamp, a validity flag, a point, accuracy, velocity, heading, a mock
 * flag and vertical accuracy. It can be deep-copied, and it serialises each field under its own
 * key.
 */
package app.location.model;

import com.tallano.location.toolkit.model.MakeJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

import app.location.JsonHelper;

public class LocationFix implements MakeJSONObject, Cloneable {
    public long timestamp;
    public boolean valid = true;
    public Coordinate point = new Coordinate();
    public float accuracy = 0.0F;
    public float velocity = 0.0F;
    /**
     * -1 is the value before any heading is assigned. It is serialised as is.
     */
    public int heading = -1;
    public boolean mock = false;
    public float verticalAccuracy = 0F;

    @Override
    public LocationFix clone() {
        LocationFix result = new LocationFix();
        result.timestamp = timestamp;
        result.valid = valid;
        // Copies the point as well, so moving the copy's point leaves the original untouched.
        result.point = point.clone();
        result.accuracy = accuracy;
        result.velocity = velocity;
        result.heading = heading;
        result.mock = mock;
        result.verticalAccuracy = verticalAccuracy;
        return result;
    }

    @Override
    public JSONObject makeJSONObject(){
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.putOpt("timestamp",timestamp);
            jsonObject.putOpt("valid",valid);
            // The point is nested as an object through `JsonHelper`, not written as a [lng, lat]
            // array.
            jsonObject.putOpt("point", JsonHelper.toJsonObject(point));
            jsonObject.putOpt("mock",mock);
            jsonObject.putOpt("velocity",velocity);
            jsonObject.putOpt("accuracy",accuracy);
            jsonObject.putOpt("heading",heading);
            jsonObject.putOpt("verticalAccuracy",verticalAccuracy);
        }catch(JSONException e){

        }
        return jsonObject;
    }
}
