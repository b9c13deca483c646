/*
 * Holds a structured address that is read from a JSON object of typed components and written back
 * to JSON. The JSON constructor walks the "components" array, or "context" when that is missing or
 * empty. It wraps each entry as a Venue and uses matchesType to route it into the string field or
 * PlaceItem for its type. makeJSONObject goes the other way: buildContext turns the non-empty
 * administrative fields into Venues, and each one is written into a "context" array. Floor, room,
 * building, bounding area, business areas and the codes are read but are not written back.
 */
package app.location.model;

import android.text.TextUtils;

import com.tallano.location.toolkit.model.MakeJSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationAddress2 implements MakeJSONObject, Serializable {
    public String name = "";
    public String description = "";
    /**
     * Stays null unless the JSON constructor found a non-empty component array. In that case every
     * BusinessArea component is appended to it in array order.
     */
    public List<PlaceItem> businessAreas;
    public String country = "";
    public String countryCode = "";
    public PlaceItem building;
    public String floor = "";
    public String room = "";
    public PlaceItem boundingArea;
    public String province = "";
    public String provinceCode = "";
    public String city = "";
    public String cityCode = "";
    public String district = "";
    public String districtCode = "";
    public String township = "";
    public String street = "";
    public String houseNumber = "";
    public String postCode = "";

    public LocationAddress2() {
    }

    /**
     * A null argument leaves every field at its default: empty strings and null place items.
     */
    public LocationAddress2(JSONObject json) {
        if (json != null) {
            Venue venue;
            // optString yields an empty string for a missing key, so name and description stay
            // non-null.
            this.name = json.optString("name");
            this.description = json.optString("description");
            JSONArray components = json.optJSONArray("components");
            // The fallback reads "context", the same key makeJSONObject writes, so this class can
            // read its own output back.
            if (components == null || components.length() == 0) {
                components = json.optJSONArray("context");
            }

            if (components != null && components.length() > 0) {
                this.businessAreas = new ArrayList();

                for (int i = 0; i < components.length(); ++i) {
                    venue = new Venue((JSONObject) components.opt(i));
                    // The branches are tried in order and the first match wins; a type that
                    // matches none of them is ignored. When a type repeats, the name comes from
                    // the last component of that type. A code is only overwritten when the
                    // component supplies a non-empty one. Example: a City with code "01" followed
                    // by a City without a code leaves the second city's name with code "01".
                    if (this.matchesType("Province", venue.type)) {
                        this.province = venue.name;
                        if (!TextUtils.isEmpty(venue.code)) {
                            this.provinceCode = venue.code;
                        }
                    } else if (matchesType("City", venue.type)) {
                        this.city = venue.name;
                        if (!TextUtils.isEmpty(venue.code)) {
                            this.cityCode = venue.code;
                        }
                    } else if (matchesType("District", venue.type)) {
                        this.district = venue.name;
                        if (!TextUtils.isEmpty(venue.code)) {
                            this.districtCode = venue.code;
                        }
                    } else if (matchesType("Township", venue.type)) {
                        this.township = venue.name;
                    } else if (matchesType("Road", venue.type)) {
                        this.street = venue.name;
                    } else if (matchesType("HouseNumber", venue.type)) {
                        this.houseNumber = venue.name;
                    } else if (matchesType("Country", venue.type)) {
                        this.country = venue.name;
                        if (!TextUtils.isEmpty(venue.code)) {
                            this.countryCode = venue.code;
                        }
                    } else if (matchesType("BusinessArea", venue.type)) {
                        // Category id defaults to 0 and category name to "" when the venue has no
                        // category; the same rule applies to the bounding area and the building.
                        PlaceItem item = new PlaceItem(venue.id, venue.name, venue.type, venue.category == null ? 0 : venue.category.id, venue.category == null ? "" : venue.category.name);
                        this.businessAreas.add(item);
                    } else if (matchesType("BoundingArea", venue.type)) {
                        this.boundingArea = new PlaceItem(venue.id, venue.name, venue.type, venue.category == null ? 0 : venue.category.id, venue.category == null ? "" : venue.category.name);
                    }else if (matchesType("Floor", venue.type)) {
                        this.floor = venue.name;
                    }else if (matchesType("Room", venue.type)) {
                        this.room = venue.name;
                    } else if (matchesType("Building", venue.type)) {
                        this.building = new PlaceItem(venue.id, venue.name, venue.type, venue.category == null ? 0 : venue.category.id, venue.category == null ? "" : venue.category.name);
                    }
                }
            }
        }

    }

    // matches the type itself or a type ending in "." or "/" followed by it
    public final boolean matchesType(String lastType, String type) {
        // Example: lastType "City" matches "City", "addr.City" and "geo/City", but not "SubCity".
        // An empty type or an empty lastType never matches.
        if (TextUtils.isEmpty(type)) {
            return false;
        } else if (TextUtils.isEmpty(lastType)) {
            return false;
        } else {
            return type.equals(lastType) || type.endsWith("." + lastType) || type.endsWith("/" + lastType);
        }
    }

    /**
     * Lists only the non-empty fields, in order from country down to house number, each as a Venue
     * of the matching type. An address with only a city and a street yields two entries, City then
     * Road. Only the type and the name are passed, so the codes are not carried.
     */
    public final List buildContext() {
        List list = new ArrayList();
        if (!TextUtils.isEmpty(this.country)) {
            list.add(new Venue("Country", this.country));
        }

        if (!TextUtils.isEmpty(this.province)) {
            list.add(new Venue("Province", this.province));
        }

        if (!TextUtils.isEmpty(this.city)) {
            list.add(new Venue("City", this.city));
        }

        if (!TextUtils.isEmpty(this.district)) {
            list.add(new Venue("District", this.district));
        }

        if (!TextUtils.isEmpty(this.township)) {
            list.add(new Venue("Township", this.township));
        }

        if (!TextUtils.isEmpty(this.street)) {
            list.add(new Venue("Road", this.street));
        }

        if (!TextUtils.isEmpty(this.houseNumber)) {
            list.add(new Venue("HouseNumber", this.houseNumber));
        }

        return list;
    }

    public JSONObject makeJSONObject() {
        JSONObject jsonAddr = new JSONObject();

        try {
            jsonAddr.putOpt("name", this.name);
            jsonAddr.putOpt("description", this.description);
            List list = this.buildContext();
            // The context key is omitted entirely when no administrative field is set, rather than
            // written as an empty array.
            if (list != null && list.size() > 0) {
                JSONArray jsonArr = new JSONArray();
                Iterator iterator = list.iterator();

                while (iterator.hasNext()) {
                    Venue pos1 = (Venue) iterator.next();
                    jsonArr.put(pos1.makeJSONObject());
                }

                jsonAddr.putOpt("context", jsonArr);
            }
        } catch (JSONException e) {
            ;
        }

        return jsonAddr;
    }
}
