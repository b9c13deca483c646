package workout;

import com.google.gson.annotations.Expose;

public class WorkoutDetailData {
    @Expose
    public int calorie = -1;
    @Expose
    public int elevation = -100000;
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

    public void setCalorie(int calorie2) {
        this.calorie = calorie2;
    }

    public void setElevation(int elevation2) {
        this.elevation = elevation2;
    }

    public void setHeartRate(int heartRate2) {
        this.heartRate = heartRate2;
    }

    public void setPaddlingFrequency(int paddlingFrequency2) {
        this.paddlingFrequency = paddlingFrequency2;
    }

    public void setSpeed(int speed2) {
        this.speed = speed2;
    }

    public void setStepFrequency(int stepFrequency2) {
        this.stepFrequency = stepFrequency2;
    }

    public void setSwolf(int swolf2) {
        this.swolf = swolf2;
    }

    public void setTimes(int times2) {
        this.times = times2;
    }

    @Override
    public String toString() {
        return "WorkoutDetailData{heartRate=" + this.heartRate + ", speed=" + this.speed + ", stepFrequency=" + this.stepFrequency + ", swolf=" + this.swolf + ", paddlingFrequency=" + this.paddlingFrequency + ", elevation=" + this.elevation + ", extrasData='" + this.extrasData + "', calorie=" + this.calorie + ", times=" + this.times + ", reserve='" + this.reserve + "'}";
    }
}
