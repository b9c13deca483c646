/*
 * Holds the summary of a finished workout and turns it into an org.json JSONObject whose 17 keys
 * match the field names exactly. Values are set one at a time through setters, several of which
 * accept an int and widen it into a long field. toJson then copies every field in a fixed order.
 * Nothing is validated, so zero, negative or never-set values are written as they stand.
 */
package workout;

import log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkoutLinkageFinished {
    public long endTime;
    public long startTime;
    public long workoutClimb;
    public long workoutEtrainingEffect;
    public long workoutExerciseDuration;
    public int workoutHrABSPeakMin;
    /**
     * Spelled with a lowercase p, unlike workoutHrABSPeakMin below. The JSON keys reuse these
     * exact spellings, so a reader of the output must match them.
     */
    public int workoutHrABSpeakMax;
    public long workoutLoadPeak;
    public long workoutMaxMET;
    public long workoutRecordCalorie;
    public long workoutRecordDistance;
    /**
     * Written first by toJson, ahead of the start and end times and the type.
     */
    public int workoutRecordId;
    public int workoutRecordSpeed;
    public long workoutRecordStep;
    public long workoutRecordTotalTime;
    public int workoutRecoveryTime;
    public int workoutType;

    /**
     * Builds a fresh object on each call. If any put throws JSONException, the error is logged and
     * the object is returned holding only the keys put before the failure; an error on the fifth
     * put, for example, leaves four keys.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("workoutRecordId", this.workoutRecordId);
            obj.put("startTime", this.startTime);
            obj.put("endTime", this.endTime);
            obj.put("workoutType", this.workoutType);
            obj.put("workoutHrABSpeakMax", this.workoutHrABSpeakMax);
            obj.put("workoutHrABSPeakMin", this.workoutHrABSPeakMin);
            obj.put("workoutClimb", this.workoutClimb);
            obj.put("workoutEtrainingEffect", this.workoutEtrainingEffect);
            obj.put("workoutMaxMET", this.workoutMaxMET);
            obj.put("workoutRecoveryTime", this.workoutRecoveryTime);
            obj.put("workoutExerciseDuration", this.workoutExerciseDuration);
            obj.put("workoutLoadPeak", this.workoutLoadPeak);
            obj.put("workoutRecordCalorie", this.workoutRecordCalorie);
            obj.put("workoutRecordDistance", this.workoutRecordDistance);
            obj.put("workoutRecordSpeed", this.workoutRecordSpeed);
            obj.put("workoutRecordTotalTime", this.workoutRecordTotalTime);
            obj.put("workoutRecordStep", this.workoutRecordStep);
        } catch (JSONException e) {
            Logger.error("WorkoutLinkageFinished", "put data in json failed.");
        }
        return obj;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setWorkoutClimb(long workoutClimb) {
        this.workoutClimb = workoutClimb;
    }

    /**
     * Takes an int and widens it into the long field, so values above Integer.MAX_VALUE cannot be
     * set here. setWorkoutLoadPeak, setWorkoutMaxMET, setWorkoutRecordCalorie and
     * setWorkoutRecordDistance do the same.
     */
    public void setWorkoutEtrainingEffect(int workoutEtrainingEffect) {
        this.workoutEtrainingEffect = workoutEtrainingEffect;
    }

    public void setWorkoutExerciseDuration(long workoutExerciseDuration) {
        this.workoutExerciseDuration = workoutExerciseDuration;
    }

    public void setWorkoutHrABSpeakMax(int workoutHrABSpeakMax) {
        this.workoutHrABSpeakMax = workoutHrABSpeakMax;
    }

    public void setWorkoutHrABSPeakMin(int workoutHrABSPeakMin) {
        this.workoutHrABSPeakMin = workoutHrABSPeakMin;
    }

    public void setWorkoutLoadPeak(int workoutLoadPeak) {
        this.workoutLoadPeak = workoutLoadPeak;
    }

    public void setWorkoutMaxMET(int workoutMaxMET) {
        this.workoutMaxMET = workoutMaxMET;
    }

    public void setWorkoutRecordCalorie(int workoutRecordCalorie) {
        this.workoutRecordCalorie = workoutRecordCalorie;
    }

    public void setWorkoutRecordDistance(int workoutRecordDistance) {
        this.workoutRecordDistance = workoutRecordDistance;
    }

    public void setWorkoutRecordId(int workoutRecordId) {
        this.workoutRecordId = workoutRecordId;
    }

    /**
     * workoutRecordSpeed stays an int field, unlike distance and calorie, so toJson writes it
     * through the int overload of put.
     */
    public void setWorkoutRecordSpeed(int workoutRecordSpeed) {
        this.workoutRecordSpeed = workoutRecordSpeed;
    }

    public void setWorkoutRecordStep(long workoutRecordStep) {
        this.workoutRecordStep = workoutRecordStep;
    }

    public void setWorkoutRecordTotalTime(long workoutRecordTotalTime) {
        this.workoutRecordTotalTime = workoutRecordTotalTime;
    }

    public void setWorkoutRecoveryTime(int workoutRecoveryTime) {
        this.workoutRecoveryTime = workoutRecoveryTime;
    }

    public void setWorkoutType(int workoutType) {
        this.workoutType = workoutType;
    }
}
