package workout;

import com.altania.wear.IBaseCommonCallback;

/**
 * 运动联动控制请求：设备空闲后按此请求下发控制
 */
public class ControlRequest {
    public int workoutType;
    public int operateType;
    public long orderTime;
    public IBaseCommonCallback callback;

    public ControlRequest(int workoutType, int operateType, long orderTime, IBaseCommonCallback callback) {
        this.workoutType = workoutType;
        this.operateType = operateType;
        this.orderTime = orderTime;
        this.callback = callback;
    }

    public int getWorkoutType() {
        return workoutType;
    }

    public int getOperateType() {
        return operateType;
    }

    public long getOrderTime() {
        return orderTime;
    }
}
