/*
 * Position estimate with a point, source, accuracies, velocity, heading and a GNSS flag. It can be
 * read from a JSON object and is written back in reduced form. The JSON constructor fills in
 * fields only when "point" holds both a longitude and a latitude; otherwise every field keeps its
 * default. makeJSONObject writes only source, timestamp and point.
 */
package app.location.model;

import app.location.JsonHelper;

import com.tallano.location.toolkit.model.MakeJSONObject;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PositionFix implements MakeJSONObject, Serializable {
    public long timestamp = 0;
    public String source = "";
    public Coordinate point = null;
    public double confidence = 0.0D;
    public double accuracy = 0.0D;
    public double verticalAccuracy = 0.0D;
    public double velocity = 0.0D;
    public double velocityAccuracy = 0.0D;
    /**
     * -1 is the same value the JSON constructor falls back to when "heading" is absent.
     */
    public double heading = -1.0D;
    public double headingAccuracy = 0.0D;
    public String spatialReference;
    public boolean hasGnss;

    public PositionFix() {
    }

    public PositionFix(JSONObject fromJson) {
        // fromJson must be non-null. A "point" value that is not a JSONObject throws
        // ClassCastException out of the constructor.
        JSONObject json_position = (JSONObject) fromJson.opt("point");
        if (json_position != null) {
            Object longtitude = json_position.opt("longitude");
            Object latitude = json_position.opt("latitude");
            Object altitude = json_position.opt("altitude");
            // Each coordinate is parsed through String.valueOf, so a number and a numeric string
            // give the same double: "120.5" and 120.5 both yield 120.5.
            if (longtitude != null && latitude != null) {
                try {
                    this.point = new Coordinate();

                    try {
                        this.point.longitude = Double.valueOf(String.valueOf(longtitude));
                        this.point.latitude = Double.valueOf(String.valueOf(latitude));
                    } catch (Exception e) {
                        ;
                    }

                    // An unparseable altitude throws to the outer catch. This stops the reading of
                    // every later field but keeps the point already created.
                    if (altitude != null) {
                        this.point.altitude = Double.valueOf(String.valueOf(altitude));
                    } else {
                        this.point.altitude = 0.0D;
                    }

                    this.timestamp = fromJson.optLong("timestamp");

                    try {
                        this.source = fromJson.optString("source");
                    } catch (Exception e) {
                        ;
                    }

                    this.spatialReference = fromJson.optString("spatialReference");
                    // optDouble without a default yields NaN for a missing key. confidence,
                    // accuracy, verticalAccuracy, velocityAccuracy and headingAccuracy therefore
                    // become NaN when absent, while velocity falls back to 0 and heading to -1.
                    this.confidence = fromJson.optDouble("confidence");

                    try {
                        this.accuracy = fromJson.optDouble("accuracy");
                    } catch (Exception e) {
                        ;
                    }

                    try {
                        this.verticalAccuracy = fromJson.optDouble("verticalAccuracy");
                    } catch (Exception e) {
                        ;
                    }

                    this.velocity = fromJson.optDouble("velocity", 0.0D);

                    try {
                        this.velocityAccuracy = fromJson.optDouble("velocityAccuracy");
                    } catch (Exception e) {
                        ;
                    }

                    this.heading = fromJson.optDouble("heading", -1.0D);
                    this.headingAccuracy = fromJson.optDouble("headingAccuracy");
                    this.hasGnss = fromJson.optBoolean("hasGnss");
                } catch (Exception e) {
                    ;
                }
            }
        }

    }

    public JSONObject makeJSONObject() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.putOpt("source", this.source);
            jsonObj.putOpt("timestamp", this.timestamp);
            jsonObj.putOpt("point", JsonHelper.toJsonObject(this.point));
        } catch (JSONException e) {
            ;
        }

        return jsonObj;
    }
}
