/*
 * Holds one raw activity record: heart rate, steps, calories, distance, sample count, duration,
 * elapsed time, a timestamp and a status. Each setter stores its argument unchanged with no range
 * check, and every field is public, so values can also be written directly.
 */
package app.health;

public class RawDataInfo {
    public int heartRate;
    public int stepCount;
    public int calories;
    public int distance;
    public int sampleCount;
    /**
     * duration and elapsedTime are separate longs, and nothing here relates them to timeStamp.
     */
    public long duration;
    public long elapsedTime;
    public long timeStamp;
    public int status;

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }
}
