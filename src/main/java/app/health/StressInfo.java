/*
 * Holds one stress reading: a start time, an end time, a score and a grade, the last two as
 * floats. All fields are public with setters but no getters, and nothing checks that stressEndTime
 * follows stressTime.
 */
package app.health;

public class StressInfo {
    public long stressTime;
    public long stressEndTime;
    public float stressScore;
    public float stressGrade;

    public void setStressEndTime(long stressEndTime) {
        this.stressEndTime = stressEndTime;
    }

    public void setStressGrade(float stressGrade) {
        this.stressGrade = stressGrade;
    }

    public void setStressScore(float stressScore) {
        this.stressScore = stressScore;
    }

    public void setStressTime(long stressTime) {
        this.stressTime = stressTime;
    }

    @Override
    public String toString() {
        return "StressInfo{" +
                "stressTime=" + stressTime +
                ", stressEndTime=" + stressEndTime +
                ", stressScore=" + stressScore +
                ", stressGrade=" + stressGrade +
                '}';
    }
}
