/*
 * A line-string geometry: an ordered list of coordinates that serialises to
 * {"type":"LineString","coordinates":[[lng,lat],...]}.
 */
package app.location.model;

import com.tallano.location.toolkit.model.Geometry;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineStringGeometry implements  Geometry {

    public static final String TYPE = "LineString";

    private List<Coordinate> coordinates;

    @Override
    public void setCoordinates(Object o) {
        // The cast only checks that the object is a `List`. A list holding non-`Coordinate`
        // elements is accepted here and fails later, when `makeJSONObject` iterates over it.
        setCoordinates((List<Coordinate>) o);
    }

    @Override
    public List<Coordinate> getCoordinates() {
        // Returns the stored list itself, so callers that change it change this geometry.
        return coordinates;
    }

    public void setCoordinates(List<Coordinate> coordinates) {
        this.coordinates = coordinates;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", this.getType());
            // A null or empty list omits "coordinates" and leaves only "type".
            if (coordinates != null && coordinates.size() > 0) {
                JSONArray coordinateArray = new JSONArray();
                for (Coordinate coord : coordinates) {
                    coordinateArray.put(coord.toJsonArray());
                }
                jsonObject.put("coordinates", coordinateArray);
            }
        } catch (JSONException e) {
            // Any JSON failure returns null, and `Geofence` then puts that null into its geometry
            // array.
            return null;
        }
        return jsonObject;
    }
}
