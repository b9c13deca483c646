/*
 * Holds one set of workout detail readings with @Expose on all ten fields, so a Gson instance that
 * excludes unannotated fields still writes every one of them. The int readings start at -1 until
 * their setters run.
 */
package workout;

import com.google.gson.annotations.Expose;

public class WorkoutDetailData {
    @Expose
    public int calorie = -1;
    /**
     * Starts at -100000 rather than the -1 the other int fields use, so an elevation of -1 is not
     * confused with the initial value.
     */
    @Expose
    public int elevation = -100000;
    /**
     * extrasData and reserve have no setters and stay null unless assigned directly; toString then
     * prints them as 'null' inside quotes.
     */
    @Expose
    public String extrasData;
    @Expose
    public int heartRate = -1;
    @Expose
    public int paddlingFrequency = -1;
    @Expose
    public String reserve;
    @Expose
    public int speed = -1;
    @Expose
    public int stepFrequency = -1;
    @Expose
    public int swolf = -1;
    @Expose
    public int times = -1;

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public void setElevation(int elevation) {
        this.elevation = elevation;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setPaddlingFrequency(int paddlingFrequency) {
        this.paddlingFrequency = paddlingFrequency;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStepFrequency(int stepFrequency) {
        this.stepFrequency = stepFrequency;
    }

    public void setSwolf(int swolf) {
        this.swolf = swolf;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    @Override
    public String toString() {
        return "WorkoutDetailData{heartRate=" + this.heartRate + ", speed=" + this.speed + ", stepFrequency=" + this.stepFrequency + ", swolf=" + this.swolf + ", paddlingFrequency=" + this.paddlingFrequency + ", elevation=" + this.elevation + ", extrasData='" + this.extrasData + "', calorie=" + this.calorie + ", times=" + this.times + ", reserve='" + this.reserve + "'}";
    }
}
