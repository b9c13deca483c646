/*
 * Holds a sleep subscription snapshot as integers: night and nap durations, their start and end
 * times, a target time and a sleep score. All fields start at 0 and have setters only, so readers
 * use the public fields. The class sets no units for the times; it keeps whatever the caller
 * stores.
 */
package app.health;

public class SleepSubscribeData {
    public int nightTime;
    public int napsTime;
    public int nightStartTime;
    public int nightEndTime;
    public int napsStartTime;
    public int napsEndTime;
    public int targetTime;
    public int sleepScore;

    public void setNapsEndTime(int napsEndTime) {
        this.napsEndTime = napsEndTime;
    }

    public void setNapsStartTime(int napsStartTime) {
        this.napsStartTime = napsStartTime;
    }

    public void setNapsTime(int napsTime) {
        this.napsTime = napsTime;
    }

    public void setNightEndTime(int nightEndTime) {
        this.nightEndTime = nightEndTime;
    }

    public void setNightStartTime(int nightStartTime) {
        this.nightStartTime = nightStartTime;
    }

    public void setNightTime(int nightTime) {
        this.nightTime = nightTime;
    }

    public void setSleepScore(int sleepScore) {
        this.sleepScore = sleepScore;
    }

    public void setTargetTime(int targetTime) {
        this.targetTime = targetTime;
    }

    /**
     * toString labels the score slpScore rather than sleepScore.
     */
    @Override
    public String toString() {
        return "SubscribesSleepData{" +
                "nightTime=" + nightTime +
                ", napsTime=" + napsTime +
                ", nightStartTime=" + nightStartTime +
                ", nightEndTime=" + nightEndTime +
                ", napsStartTime=" + napsStartTime +
                ", napsEndTime=" + napsEndTime +
                ", targetTime=" + targetTime +
                ", slpScore=" + sleepScore +
                '}';
    }
}
