/*
 * Point geometry holding one Coordinate, rendered as a JSON object with a "type" of "Point" and a
 * "coordinates" array, in the manner of GeoJSON.
 */
package app.location.model;

import com.tallano.location.toolkit.model.Geometry;

import org.json.JSONException;
import org.json.JSONObject;

public class PointGeometry implements Geometry {
    public static final String TYPE = "Point";
    private Coordinate coordinates;

    public PointGeometry(Coordinate coordinates) {
        this.coordinates = coordinates;
    }

    @Override
    public void setCoordinates(Object coordinates) {
        setCoordinates((Coordinate) coordinates);
    }

    @Override
    public Coordinate getCoordinates() {
        return this.coordinates;
    }

    public void setCoordinates(Coordinate coordinates) {
        this.coordinates = coordinates;
    }

    public PointGeometry() {
    }

    public String getType() {
        return TYPE;
    }

    public JSONObject makeJSONObject() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("type", this.getType());
            jsonObj.put("coordinates", this.coordinates.toJsonArray());
        } catch (JSONException e) {
            // On a JSONException this method returns null instead of a partly filled object.
            jsonObj = null;
        }

        return jsonObj;
    }
}
