/*
 * Holds one GPS fix: fix mode, timestamp, latitude and longitude as doubles, and HDOP, speed,
 * altitude, bearing, accuracy and geoid height as floats. Every field carries Gson's @Expose, so a
 * Gson instance built with excludeFieldsWithoutExposeAnnotation still serializes and deserializes
 * all of them. There are setters but no getters; readers use the public fields.
 */
package app.health;

import com.google.gson.annotations.Expose;

public class GpsData {


    @Expose
    public int fixMode;

    @Expose
    public long timestamp;

    @Expose
    public double latitude;

    @Expose
    public double longitude;

    @Expose
    public float hdop;

    @Expose
    public float speed;

    @Expose
    public float altitude;

    @Expose
    public float bearing;

    @Expose
    public float accuracy;

    @Expose
    public float geoidHeight;


    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }


    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }


    public void setBearing(float bearing) {
        this.bearing = bearing;
    }


    public void setFixMode(int fixMode) {
        this.fixMode = fixMode;
    }


    public void setGeoidHeight(float geoidHeight) {
        this.geoidHeight = geoidHeight;
    }


    public void setHdop(float hdop) {
        this.hdop = hdop;
    }


    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }


    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }


    public void setSpeed(float speed) {
        this.speed = speed;
    }


    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * toString lists every field in declaration order.
     */
    @Override
    public String toString() {
        return "TdGpsData{" +
                "fixMode=" + fixMode +
                ", timestamp=" + timestamp +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", hdop=" + hdop +
                ", speed=" + speed +
                ", altitude=" + altitude +
                ", bearing=" + bearing +
                ", accuracy=" + accuracy +
                ", geoidHeight=" + geoidHeight +
                '}';
    }
}
