package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一帧运动状态：帧时间戳（秒）和其中的状态段
 */
public class StatusFrame {
    public long timeStamp;
    public final List<StatusPoint> statusPoints = new ArrayList<>();

    public long getTimeStamp() {
        return timeStamp;
    }

    public List<StatusPoint> getStatusPoints() {
        return statusPoints;
    }
}
