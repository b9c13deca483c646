/*
 * Records a workout status change as a workout type, an operation type and an operation time, and
 * renders the three as a JSONObject with matching key names.
 */
package workout;

import log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkoutLinkageStatus {
    public int operateType;
    public long operationTime;
    public int workoutType;

    /**
     * On a JSONException the error is logged and the object built so far is returned, so callers
     * get a non-null result either way.
     */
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

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setOperationTime(long operationTime) {
        this.operationTime = operationTime;
    }

    public void setWorkoutType(int workoutType) {
        this.workoutType = workoutType;
    }
}
