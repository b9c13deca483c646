/*
 * Holds one live workout reading in ten fields with setters, but its JSON form carries only the
 * timestamp, heart rate, calorie and step values. Altitude, cadence, distance, max heart rate,
 * pace and speed are kept on the object alone.
 */
package workout;

import log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkoutLinkageRealtime {
    public long altitude;
    public int cadence;
    public long calorie;
    public long distance;
    public int heartRate;
    public long maxHeartRate;
    public long pace;
    public long speed;
    public long step;
    public long timeStamp;

    /**
     * Builds a new JSONObject per call. A JSONException from any put is logged, and the partly
     * filled object is still returned rather than null.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("timeStamp", this.timeStamp);
            obj.put("heartRate", this.heartRate);
            obj.put("calorie", this.calorie);
            obj.put("step", this.step);
        } catch (JSONException e) {
            Logger.error("WorkoutLinkageRealtime", "put data in json failed.");
        }
        return obj;
    }

    /**
     * step is the only field with a getter; the rest are read through the public fields.
     */
    public long getStep() {
        return this.step;
    }

    public void setCadence(int cadence) {
        this.cadence = cadence;
    }

    public void setCalorie(long calorie) {
        this.calorie = calorie;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public void setAltitude(long altitude) {
        this.altitude = altitude;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setMaxHeartRate(long maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public void setPace(long pace) {
        this.pace = pace;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public void setStep(long step) {
        this.step = step;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
