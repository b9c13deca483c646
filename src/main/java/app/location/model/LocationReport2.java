/*
 * Parses a tracking report from the service's JSON into a geocoded location plus tag and event
 * lists, and can serialise the result back. The location part fills in an address, a timestamp, a
 * position whose "source" is copied to the report, a place and nearby places. How the place is
 * stored depends on the service mode in the global options at parse time. Nested lists are only
 * created when their arrays have at least one element; otherwise they stay null.
 */
package app.location.model;

import com.tallano.location.toolkit.model.MakeJSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.location.JsonHelper;
import app.location.OptionsRegistry;

/**********************************************
 跟踪报告
 ***********************************************/
public class LocationReport2 implements MakeJSONObject, Serializable {
    public GeocodeResult location;
    public String id;
    public String source;
    public List<Tag> tags;
    public List<TrackingEvent> events;

    public LocationReport2(JSONObject jsonObject, String id) {
        // A null JSON leaves every field null, `id` included.
        if(jsonObject==null)
            return;
        // The id is read from the JSON's "id" key. A missing key gives "".
        this.id = jsonObject.optString("id");
        JSONObject json = jsonObject.optJSONObject("location");
        if (json != null) {
            location = new GeocodeResult();
            JSONObject address = json.optJSONObject("address");
            if(address!=null){
                location.address = new LocationAddress2(address);
            }
            // A missing timestamp reads as 0.
            location.timestamp = json.optLong("timestamp");
            JSONObject positionJson = json.optJSONObject("position");
            if (positionJson != null) {
                location.position = new PositionFix(positionJson);
                // `source` is only set when a position object is present.
                source = positionJson.optString("source");
            }
            JSONObject placeJson = json.optJSONObject("place");
            if (placeJson != null) {
                PlaceItem item = new PlaceItem(placeJson);
                // In service mode 1, a place with a parent is split: the parent becomes `main` and
                // the place becomes `sub`. A place without a parent becomes `main`, with `sub`
                // null. In every other mode, the place goes to `place` and `main` and `sub` stay
                // unset.
                if (OptionsRegistry.getInstance().getOptions().serviceMode == 1) {
                    if (item.parent != null) {
                        location.main = item.parent;
                        location.sub = item;
                    } else {
                        location.main = item;
                        location.sub = null;
                    }
                } else {
                    location.place = item;
                }
            }

            JSONArray nearbyPlaces = json.optJSONArray("nearbyPlaces");
            // An empty array is treated like a missing one and leaves `nearbyPlaces` null.
            if (nearbyPlaces != null && nearbyPlaces.length() > 0) {
                location.nearbyPlaces =  new ArrayList<>();
                for (int i = 0; i < nearbyPlaces.length(); i++) {
                    try {
                        // A non-object element throws `ClassCastException`. The per-element catch
                        // below swallows it, so only that element is skipped and the loop goes on.
                        JSONObject nearbyPlace = (JSONObject) nearbyPlaces.opt(i);
                        if (nearbyPlace != null) {
                            NearbyPlace np = new NearbyPlace();
                            np.name = nearbyPlace.optString("name");
                            np.type = nearbyPlace.optString("type");

                            JSONArray categories = nearbyPlace.optJSONArray("categories");
                            if (categories != null && categories.length() > 0) {
                                np.categories = new ArrayList<>();
                                for (int j = 0 ; j < categories.length() ;j++) {
                                    // This cast sits in the same try, so one bad category drops
                                    // its whole nearby place. That happens because the add further
                                    // down is never reached.
                                    JSONObject categoryJson = (JSONObject) categories.opt(j);
                                    if(categoryJson != null){
                                        Category category = new Category();
                                        category.id = categoryJson.optInt("id", 0);
                                        category.name = categoryJson.optString("name");
                                        np.categories.add(category);
                                    }
                                }
                            }
                            JSONObject distance = nearbyPlace.optJSONObject("distance");
                            if (distance != null) {
                                // `optDouble` returns NaN when "line" is missing, so a distance
                                // object without it yields NaN rather than 0.
                                np.distance = distance.optDouble("line");
                            }
                            location.nearbyPlaces.add(np);
                        }
                    }catch(Exception e){

                    }
                }
            }
        }

        // An empty "tags" array leaves `tags` null, not an empty list.
        JSONArray tags = jsonObject.optJSONArray("tags");
        if(tags!=null && tags.length()>0){
            this.tags = new ArrayList<>();
            for(int i=0;i<tags.length();i++){
                // Unlike the nearby-place loop, this has no try. A non-object element throws
                // `ClassCastException` out of the constructor.
                JSONObject tagJson = (JSONObject)tags.opt(i);
                if(tagJson!=null){
                    Tag tag = new Tag(tagJson.optString("id"), tagJson.optString("name"));
                    this.tags.add(tag);
                }
            }
        }
        JSONArray events = jsonObject.optJSONArray("events");
        if(events!=null && events.length()>0){
            this.events = new ArrayList<>();
            for(int i=0;i<events.length();i++){
                // The same rule as tags applies: a non-object element aborts construction.
                JSONObject eventJson = (JSONObject)events.opt(i);
                if(eventJson!=null){
                    TrackingEvent event = new TrackingEvent();
                    event.id = eventJson.optString("id");
                    event.name = eventJson.optString("name");
                    event.type=eventJson.optString("type");
                    // Missing time fields read as 0.
                    event.timestamp = eventJson.optLong("timestamp");
                    event.startTime = eventJson.optLong("startTime");
                    event.endTime = eventJson.optLong("endTime");
                    this.events.add(event);
                }
            }
        }
    }

    /**
     * Creates an empty report with only an id, for filling in by hand.
     */
    public LocationReport2(String id) {
        this.id = id;
    }

    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("id", id);
            jsonObject.putOpt("source", source);
            // Null lists and a null location go through `JsonHelper`, so whether those keys appear
            // depends on what it returns for null.
            jsonObject.putOpt("tags", JsonHelper.toJsonArray(tags));
            jsonObject.putOpt("events", JsonHelper.toJsonArray(events));
            jsonObject.putOpt("location", JsonHelper.toJsonObject(location));

        } catch (JSONException e) {
        }
        return jsonObject;
    }

    public String toJsonString() {
        return this.makeJSONObject().toString();
    }
}
