/*
 * Holds one heart rate sample and its time. Both setters pass the value through ValueBox.get,
 * while getHeartRate returns the field directly.
 */
package app.health;

import haf.util.ValueBox;

public class PulseInfo {
    public long timeInfo;
    public int heartRate;

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = ValueBox.get(heartRate);
    }

    public void setTimeInfo(long timeInfo) {
        this.timeInfo = ValueBox.get(timeInfo);
    }
}
