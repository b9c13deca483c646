package app.model;

/**
 * 运动状态段：采样点的开始时间、时长、状态类型，加结束时间（秒）
 */
public class StatusPoint extends SampleDataPoint {
    public long endTime;

    public long getEndTime() {
        return endTime;
    }
}
