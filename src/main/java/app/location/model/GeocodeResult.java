/*
 * Bundles an address, a position fix, three place items, a list of nearby places and a timestamp
 * into one serialisable record. makeJSONObject hands each member to JsonHelper and writes the
 * results under matching keys.
 */
package app.location.model;

import app.location.JsonHelper;

import com.tallano.location.toolkit.model.MakeJSONObject;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GeocodeResult implements MakeJSONObject, Serializable {
    public LocationAddress2 address;
    public PositionFix position;
    public PlaceItem main;
    public PlaceItem sub;
    public PlaceItem place;
    public List<NearbyPlace> nearbyPlaces;
    public long timestamp = 0;

    public GeocodeResult() {
    }

    /**
     * putOpt skips a null value, so a member that JsonHelper turns into null is left out of the
     * output rather than written as a null key. The timestamp is always written, even when it is
     * still 0.
     */
    public JSONObject makeJSONObject() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.putOpt("address", JsonHelper.toJsonObject(this.address));
            jsonObj.putOpt("position", JsonHelper.toJsonObject(this.position));
            jsonObj.putOpt("main", JsonHelper.toJsonObject(this.main));
            jsonObj.putOpt("sub", JsonHelper.toJsonObject(this.sub));
            jsonObj.putOpt("place", JsonHelper.toJsonObject(this.place));
            jsonObj.putOpt("nearbyPlaces", JsonHelper.toJsonArray(this.nearbyPlaces));
            jsonObj.putOpt("timestamp", this.timestamp);
        } catch (JSONException e) {
            ;
        }

        return jsonObj;
    }
}
