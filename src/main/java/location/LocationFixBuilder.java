package location;

import android.location.Location;

import app.location.model.GpsData;
import app.location.model.LocationReport2;
import app.location.model.PositionFix;

/**
 * 服务端结果转为滤波器的观测；时间（秒）放在altitudeAccuracy
 */
public abstract class LocationFixBuilder {
    public static GpsData build(LocationReport2 report, Location gps) {
        PositionFix p = report.location.position;
        GpsData d = new GpsData();
        d.latitude = p.point.latitude;
        d.longitude = p.point.longitude;
        d.altitude = p.point.altitude;
        d.accuracy = (float) p.accuracy;
        d.speed = (float) p.velocity;
        d.bearing = (float) p.heading;
        d.altitudeAccuracy = (p.timestamp == 0 ? report.location.timestamp : p.timestamp) / 1000.0;
        if (gps != null) {
            d.mock = gps.isMock();
            d.satelliteCount = gps.getExtras() == null ? 0 : gps.getExtras().getInt("satellites");
        }
        return d;
    }
}
