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
    public int workoutHrABSpeakMax;
    public long workoutLoadPeak;
    public long workoutMaxMET;
    public long workoutRecordCalorie;
    public long workoutRecordDistance;
    public int workoutRecordId;
    public int workoutRecordSpeed;
    public long workoutRecordStep;
    public long workoutRecordTotalTime;
    public int workoutRecoveryTime;
    public int workoutType;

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

    public void setEndTime(long endTime2) {
        this.endTime = endTime2;
    }

    public void setStartTime(long startTime2) {
        this.startTime = startTime2;
    }

    public void setWorkoutClimb(long workoutClimb2) {
        this.workoutClimb = workoutClimb2;
    }

    public void setWorkoutEtrainingEffect(int workoutEtrainingEffect2) {
        this.workoutEtrainingEffect = workoutEtrainingEffect2;
    }

    public void setWorkoutExerciseDuration(long workoutExerciseDuration2) {
        this.workoutExerciseDuration = workoutExerciseDuration2;
    }

    public void setWorkoutHrABSpeakMax(int workoutHrABSpeakMax2) {
        this.workoutHrABSpeakMax = workoutHrABSpeakMax2;
    }

    public void setWorkoutHrABSPeakMin(int workoutHrABSPeakMin2) {
        this.workoutHrABSPeakMin = workoutHrABSPeakMin2;
    }

    public void setWorkoutLoadPeak(int workoutLoadPeak2) {
        this.workoutLoadPeak = workoutLoadPeak2;
    }

    public void setWorkoutMaxMET(int workoutMaxMET2) {
        this.workoutMaxMET = workoutMaxMET2;
    }

    public void setWorkoutRecordCalorie(int workoutRecordCalorie2) {
        this.workoutRecordCalorie = workoutRecordCalorie2;
    }

    public void setWorkoutRecordDistance(int workoutRecordDistance2) {
        this.workoutRecordDistance = workoutRecordDistance2;
    }

    public void setWorkoutRecordId(int workoutRecordId2) {
        this.workoutRecordId = workoutRecordId2;
    }

    public void setWorkoutRecordSpeed(int workoutRecordSpeed2) {
        this.workoutRecordSpeed = workoutRecordSpeed2;
    }

    public void setWorkoutRecordStep(long workoutRecordStep2) {
        this.workoutRecordStep = workoutRecordStep2;
    }

    public void setWorkoutRecordTotalTime(long workoutRecordTotalTime2) {
        this.workoutRecordTotalTime = workoutRecordTotalTime2;
    }

    public void setWorkoutRecoveryTime(int workoutRecoveryTime2) {
        this.workoutRecoveryTime = workoutRecoveryTime2;
    }

    public void setWorkoutType(int workoutType2) {
        this.workoutType = workoutType2;
    }
}
