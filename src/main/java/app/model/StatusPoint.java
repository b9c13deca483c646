package app.model;

/**
 * 运动状态段：开始、结束时间（秒）、时长、状态类型
 */
public class StatusPoint {
    public long startTime;
    public long endTime;
    public int duration;
    public int type;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getDuration() {
        return duration;
    }

    public int getType() {
        return type;
    }
}
