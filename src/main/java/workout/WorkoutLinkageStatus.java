package workout;

import log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkoutLinkageStatus {
    public int operateType;
    public long operationTime;
    public int workoutType;

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("workoutType", this.workoutType);
            obj.put("operateType", this.operateType);
            obj.put("operationTime", this.operationTime);
        } catch (JSONException e) {
            Logger.error("WorkoutLinkageStatus", "put data in json failed.");
        }
        return obj;
    }

    public int getOperateType() {
        return this.operateType;
    }

    public int getWorkoutType() {
        return this.workoutType;
    }

    public void setOperateType(int operateType2) {
        this.operateType = operateType2;
    }

    public void setOperationTime(long operationTime2) {
        this.operationTime = operationTime2;
    }

    public void setWorkoutType(int workoutType2) {
        this.workoutType = workoutType2;
    }
}
