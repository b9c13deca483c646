package app.locationcontrol;

import org.json.JSONObject;

import app.location.DebugLog;
import app.location.model.LocationConfig;
import app.location.model.LocationReport2;
import app.location.model.TrackingRecord;

/**
 * 解析定位服务的应答；正文不是JSON时返回null
 */
public abstract class LocationParser {
    public static LocationReport2 parseLocation(String body, LocationConfig profile, TrackingRecord request) {
        try {
            return new LocationReport2(new JSONObject(body), request.id);
        } catch (Exception e) {
            DebugLog.log("HTTP", "bad body: " + e);
            return null;
        }
    }
}
