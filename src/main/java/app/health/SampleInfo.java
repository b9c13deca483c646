package app.health;

/**
 * Every field starts at 0 until set. The fields are public, so the setters are optional and do no
 * checking.
 */
public class SampleInfo {
    /**
     * Heart rate
     */
    public int pulseRate;
    /**
     * Measurement status
     */
    public int measureStatus;
    /**
     * Timestamp
     */
    public long timeStamp;

    /**
     * @param pulseRate the pulseRate to set
     */
    public void setPulseRate(int pulseRate) {
        this.pulseRate = pulseRate;
    }

    /**
     * @param measureStatus the measureStatus to set
     */
    public void setMeasureStatus(int measureStatus) {
        this.measureStatus = measureStatus;
    }

    /**
     * @param timeStamp the timeStamp to set
     */
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
