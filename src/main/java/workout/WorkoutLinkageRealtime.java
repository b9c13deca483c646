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

    public long getStep() {
        return this.step;
    }

    public void setCadence(int cadence2) {
        this.cadence = cadence2;
    }

    public void setCalorie(long calorie2) {
        this.calorie = calorie2;
    }

    public void setSpeed(long speed2) {
        this.speed = speed2;
    }

    public void setAltitude(long altitude2) {
        this.altitude = altitude2;
    }

    public void setHeartRate(int heartRate2) {
        this.heartRate = heartRate2;
    }

    public void setMaxHeartRate(long maxHeartRate2) {
        this.maxHeartRate = maxHeartRate2;
    }

    public void setPace(long pace2) {
        this.pace = pace2;
    }

    public void setDistance(long distance2) {
        this.distance = distance2;
    }

    public void setStep(long step2) {
        this.step = step2;
    }

    public void setTimeStamp(long timeStamp2) {
        this.timeStamp = timeStamp2;
    }
}
