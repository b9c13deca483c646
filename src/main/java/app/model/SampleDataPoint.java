package app.model;

/**
 * 运动健康采样点：开始时间（秒）、时长、类型（1 步数…）、取值、强度
 */
public class SampleDataPoint {
    public long startTime;
    public int duration;
    public int type;
    public int value;
    public int intensity;

    public long getStartTime() {
        return startTime;
    }

    public int getDuration() {
        return duration;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public int getIntensity() {
        return intensity;
    }
}
