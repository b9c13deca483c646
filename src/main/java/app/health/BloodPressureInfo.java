/*
 * Holds one blood pressure reading: high and low pressure, pulse, a time value and an upload time,
 * all as public fields with setters. Every setter except setUploadTime passes its argument through
 * ValueBox.get before storing it.
 */
package app.health;

import haf.util.ValueBox;

public class BloodPressureInfo {
    public int pulse;
    public long timeInfo;
    public int highPressure;
    public int lowPressure;
    public long uploadTime;

    /**
     * uploadTime is stored exactly as given and is not printed by toString.
     */
    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setHighPressure(int highPressure) {
        this.highPressure = ValueBox.get(highPressure);
    }

    public void setLowPressure(int lowPressure) {
        this.lowPressure = ValueBox.get(lowPressure);
    }

    public void setPulse(int pulse) {
        this.pulse = ValueBox.get(pulse);
    }

    public void setTimeInfo(long timeInfo) {
        this.timeInfo = ValueBox.get(timeInfo);
    }

    @Override
    public String toString() {
        return "BloodPressureInfo{" + "highPressure=" + highPressure + ", lowPressure=" + lowPressure + ", pulse=" + pulse + ", timeInfo=" + timeInfo + "}";
    }
}
