package com.tallano.location;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.location.model.LocationAddress2;
import app.location.model.LocationReport2;
import app.location.model.NearbyPlace;
import app.location.model.PlaceItem;
import app.location.model.Tag;
import result.SceneInfo;
import result.TagInfo;
import result.WzLocationCreator;
import app.location.SerialUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Wayz Location is the data entry for user.
 * It contains detail information like latitude,longitude,etc
 */
public final class WzLocation extends Location implements Serializable, Cloneable {
    private LocationAddress2 address = new LocationAddress2();
    private String source;
    private PlaceItem subScene;
    private PlaceItem mainScene;
    private PlaceItem place;
    private List<SceneInfo> businessAreas;
    private List<SceneInfo> nearbyPlaces;
    private List<TagInfo> tags;
    private String id = "";
    private float confidence = 0f;

    public static final Parcelable.Creator<WzLocation> CREATOR = new WzLocationCreator();

    public WzLocation() {
        super("WZ");
    }

    /**
     * Get clone instance of WzLocation.
     * @return WzLocation clone instance
     */
    @Override
    public WzLocation clone() {
        Location clone = null;
        try {
            // 调用clone方法复制基本类型（包括String）
            clone = (Location) super.clone();
        } catch (Throwable e) {
        }
        return clone instanceof WzLocation ? (WzLocation) clone : new WzLocation(clone);
    }

    public WzLocation(String id) {
        super("WZ");
        this.id = id;
    }

    /**
     * Construct WzLocation
     * @param report location report
     */
    public WzLocation(final LocationReport2 report) {
        super("WZ");

        if (report == null) {
            return;
        }

        try {
            if (report.location == null) {
                return;
            }

            if (report.location.address != null) {
                address = report.location.address;
            }

            if (report.location.main != null) {
                mainScene = report.location.main;
            }

            if (report.location.position != null) {

                if (report.location.position.confidence != 0.0) {
                    confidence = (float) report.location.position.confidence;
                }
                if (report.location.position.accuracy != 0.0) {
                    setAccuracy((float) report.location.position.accuracy);
                }
                if (report.location.position.point != null) {
                    setLongitude(report.location.position.point.longitude);
                    setLatitude(report.location.position.point.latitude);
                    setAltitude(report.location.position.point.altitude);
                }
                setTime(
                    report.location.position.timestamp == 0 ? report.location.timestamp : report.location.position.timestamp);
            }
            if (!TextUtils.isEmpty(report.id)) {
                id = report.id;
            }

            if (report.location.nearbyPlaces != null && report.location.nearbyPlaces.size() > 0) {
                nearbyPlaces = new ArrayList<>();
                for (int i = 0; i < report.location.nearbyPlaces.size(); i++) {
                    NearbyPlace nearbyPlace = report.location.nearbyPlaces.get(i);
                    SceneInfo sceneInfo = new SceneInfo(
                        "",
                        nearbyPlace.name,
                        nearbyPlace.categories != null && nearbyPlace.categories.size() > 0
                            ? nearbyPlace.categories.get(0).id
                            : 0,
                        nearbyPlace.categories != null && nearbyPlace.categories.size() > 0
                            ? nearbyPlace.categories.get(0).name
                            : "",
                        nearbyPlace.type);
                    nearbyPlaces.add(sceneInfo);
                }
            }
            source = report.source;
        } catch (Throwable throwable) {
        }
    }

    public WzLocation(Location location) {
        super(location);
    }

    /**
     * Construct WzLocation from a parcel written by {@link #writeToParcel}
     * @param in parcel
     */
    public WzLocation(Parcel in) {
        super(Location.CREATOR.createFromParcel(in));
        address = (LocationAddress2) in.readSerializable();
        source = in.readString();
        subScene = (PlaceItem) in.readSerializable();
        mainScene = (PlaceItem) in.readSerializable();
        place = (PlaceItem) in.readSerializable();
        businessAreas = in.readArrayList(SceneInfo.class.getClassLoader());
        nearbyPlaces = in.readArrayList(SceneInfo.class.getClassLoader());
        tags = in.readArrayList(TagInfo.class.getClassLoader());
        id = in.readString();
        confidence = in.readFloat();
    }

    /**
     * Construct WzLocation
     * @param  bundle extra data
     */
    public WzLocation(Bundle bundle) {
        super("WZ");

        LocationReport2 report = SerialUtils.deserialize(bundle.getByteArray("BUNDLE_TRACK_BYTE_ARRAY"),
            LocationReport2.class);
        if (report == null) {
            return;
        }
        id = report.id;
        if (report.location == null) {
            return;
        }
        if (report.location.position != null && report.location.position.point != null) {
            setLatitude(report.location.position.point.latitude);
            setLongitude(report.location.position.point.longitude);
            setAltitude(report.location.position.point.altitude);
            setBearing((float) report.location.position.heading);
            setSpeed((float) report.location.position.velocity);
            setTime(
                report.location.position.timestamp == 0 ? report.location.timestamp : report.location.position.timestamp);
            setAccuracy((float) report.location.position.accuracy);
            confidence = (float) report.location.position.confidence;
        }
        if (report.location.address != null) {
            address = report.location.address;
        }

        if (report.location.main != null) {
            mainScene = report.location.main;
        }

        if (report.location.sub != null) {
            subScene = report.location.sub;
        }

        if (report.location.place != null) {
            place = report.location.place;
        }

        if (report.tags != null && report.tags.size() > 0) {
            tags = new ArrayList<>();
            for (Tag tag : report.tags) {
                TagInfo tagInfo = new TagInfo(tag.id, tag.name);
                tags.add(tagInfo);
            }
        }

        if (report.location.nearbyPlaces != null && report.location.nearbyPlaces.size() > 0) {
            nearbyPlaces = new ArrayList<>();
            for (NearbyPlace nearbyPlace : report.location.nearbyPlaces) {
                SceneInfo sceneInfo = new SceneInfo(
                    "",
                    nearbyPlace.name,
                    nearbyPlace.categories != null && nearbyPlace.categories.size() > 0
                        ? nearbyPlace.categories.get(0).id
                        : 0,
                    nearbyPlace.categories != null && nearbyPlace.categories.size() > 0
                        ? nearbyPlace.categories.get(0).name
                        : "",
                    nearbyPlace.type);
                nearbyPlaces.add(sceneInfo);
            }
        }

        source = report.source;
    }

    /**
     * Set source
     * @param source String
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Describe the kinds of special objects contained in this parcel; there are none.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Get the estimated horizontal accuracy of this location.
     * You must only be able to claim that there is a 68% chance that the first result of Latitude and the second result
     * of Longitude is within this range.
     * @return A floating point number representing the horizontal accuracy, measured in meters.
     */
    @Override
    public float getAccuracy() {
        return super.getAccuracy();
    }

    /**
     * Get formatted address. The format is subject to change.
     * @return String
     */
    public String getAddress() {
        return address == null ? "" : address.name;
    }

    public String getAddressDescription() {
        return address == null ? "" : address.description;
    }

    /**
     * Get the altitude if available, in meters above the WGS 84 reference ellipsoid.
     * @return A floating point number representing altitude, measured in meters.
     */
    @Override
    public double getAltitude() {
        return super.getAltitude();
    }

    /**
     * Get the direction of travel in degrees East of true North.
     * @return A floating point number representing the direction of travel.
     */
    @Override
    public float getBearing() {
        return super.getBearing();
    }

    /**
     * Get the bounding area of this location.
     * @return SceneInfo
     */
    public SceneInfo getBoundingArea() {
        try {
            PlaceItem boundingArea = address.boundingArea;
            if (boundingArea == null) {
                return null;
            } else {
                return new SceneInfo(boundingArea.id, boundingArea.name, boundingArea.category != null ? boundingArea.category.id : 0,
                    boundingArea.category != null ? boundingArea.category.name : "", boundingArea.type);
            }
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Get building id of this location.
     * @return String
     */
    public String getBuildingId() {
        return (address == null || address.building == null) ? "" : address.building.id;
    }

    /**
     * Get the building name of this location.
     * @return String
     */
    public String getBuildingName() {
        return (address == null || address.building == null) ? "" : address.building.name;
    }

    public List<SceneInfo> getBusinessAreas() {
        return businessAreas;
    }

    /**
     * Get the city of this location.
     * @return String
     */
    public String getCity() {
        return address == null ? "" : address.city;
    }

    /**
     * Get the city code of this location.
     * @return String
     */
    public String getCityCode() {
        return address == null ? "" : address.cityCode;
    }

    /**
     * Get the confidence of this location.
     * @return float
     */
    public float getConfidence() {
        return confidence;
    }

    /**
     * Get the country of this location.
     * @return String
     */
    public String getCountry() {
        return address == null ? "" : address.country;
    }

    /**
     * Get the country code of this location.
     * @return String
     */
    public String getCountryCode() {
        return address == null ? "" : address.countryCode;
    }

    /**
     * Get the district of this location.
     * @return String
     */
    public String getDistrict() {
        return address == null ? "" : address.district;
    }

    /**
     * Get the district code of this location.
     * @return String
     */
    public String getDistrictCode() {
        return address == null ? "" : address.districtCode;
    }

    /**
     * Get the floor of this location.
     * @return String
     */
    public String getFloor() {
        return address == null ? "" : address.floor;
    }

    /**
     * Get house number of this location.
     * @return String
     */
    public String getHouseNumber() {
        return address == null ? "" : address.houseNumber;
    }

    /**
     * Get the id of this location.
     * @return String
     */
    public String getId() {
        return TextUtils.isEmpty(id) ? "" : id;
    }

    /**
     * Get the latitude, in degrees.
     * @return A double representing latitude coordinate of this location.
     */
    @Override
    public double getLatitude() {
        return super.getLatitude();
    }

    /**
     * Get the longitude, in degrees.
     * @return A double representing longitude coordinate of this location.
     */
    @Override
    public double getLongitude() {
        return super.getLongitude();
    }

    /**
     * Get the main scene of this location.
     * @return SceneInfo
     */
    public SceneInfo getMainScene() {
        try {
            if (mainScene == null) {
                return null;
            } else {
                return new SceneInfo(mainScene.id, mainScene.name, mainScene.category == null ? 0 : mainScene.category.id, mainScene.category == null ?
                    "" : mainScene.category.name, mainScene.type);
            }
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Get the nearby places of this location.
     * @return SceneInfo list
     */
    public List<SceneInfo> getNearbyPlaces() {
        return nearbyPlaces;
    }

    /**
     * Get place point.
     * @return SceneInfo
     */
    public SceneInfo getPlace() {
        try {
            if (place == null) {
                return null;
            }
            return new SceneInfo(place.id, place.name, place.category == null ? 0 : place.category.id,
                place.category == null ? "" : place.category.name, place.type);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Get post code of this location.
     * @return String
     */
    public String getPostCode() {
        return address == null ? "" : address.postCode;
    }

    /**
     * Get Provider name.
     * @return String
     */
    @Override
    public String getProvider() {
        return super.getProvider();
    }

    /**
     * Get province of this location.
     * @return String
     */
    public String getProvince() {
        return address == null ? "" : address.province;
    }

    /**
     * Get province code of this location.
     * @return String
     */
    public String getProvinceCode() {
        return address == null ? "" : address.provinceCode;
    }

    /**
     * Get room of this location.
     * @return String
     */
    public String getRoom() {
        return address == null ? "" : address.room;
    }

    /**
     * Get scene of this location.
     * Using {@link #getSubScene} instead of this method.
     * @return SceneInfo
     */
    @Deprecated
    public SceneInfo getScenario() {
        try {
            if (subScene == null) {
                return null;
            }
            return new SceneInfo(subScene.id, subScene.name, subScene.category == null ? 0 : subScene.category.id,
                subScene.category == null ? "" : subScene.category.name, subScene.type);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Get source of this location.
     * @return String
     */
    public String getSource() {
        return source;
    }

    /**
     * Get the speed of travel.
     * @return A float representing the current speed in m/s.
     */
    @Override
    public float getSpeed() {
        return super.getSpeed();
    }

    /**
     * Get street of this location.
     * @return String
     */
    public String getStreet() {
        return address == null ? "" : address.street;
    }

    /**
     * Get sub scene of this location.
     * @return SceneInfo
     */
    public SceneInfo getSubScene() {
        try {
            if (subScene == null) {
                return null;
            }
            return new SceneInfo(subScene.id, subScene.name, subScene.category == null ? 0 : subScene.category.id,
                subScene.category == null ? "" : subScene.category.name, subScene.type);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Get tags list of the scene.
     * @return TagInfo list.
     */
    public List<TagInfo> getTags() {
        return tags;
    }

    /**
     * Get township of this location.
     * @return String
     */
    public String getTownship() {
        return address == null ? "" : address.township;
    }

    /**
     * Flatten this object in to a Parcel.
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be 0 or
     *            {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(address);
        dest.writeString(source);
        dest.writeSerializable(subScene);
        dest.writeSerializable(mainScene);
        dest.writeSerializable(place);
        dest.writeList(businessAreas);
        dest.writeList(nearbyPlaces);
        dest.writeList(tags);
        dest.writeString(id);
        dest.writeFloat(confidence);
    }
}
