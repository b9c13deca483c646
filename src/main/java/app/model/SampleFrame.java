package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一帧采样数据：帧时间戳（秒）和其中的采样点
 */
public class SampleFrame {
    public long timeStamp;
    public final List<SampleDataPoint> dataPoints = new ArrayList<>();

    public long getTimeStamp() {
        return timeStamp;
    }

    public List<SampleDataPoint> getDataPoints() {
        return dataPoints;
    }
}
