package workout;

import com.google.gson.annotations.Expose;

public class WorkoutDetailFH {
    @Expose
    public int bitmap;
    @Expose
    public int dataLength;
    @Expose
    public int dataNum;
    @Expose
    public int framerNum;
    @Expose
    public int timeInterval;
    @Expose
    public long timeStamp;
    @Expose
    public int workoutId;

    public int getBitmap() {
        return this.bitmap;
    }

    public int getDataLength() {
        return this.dataLength;
    }

    public int getDataNum() {
        return this.dataNum;
    }

    public int getFramerNum() {
        return this.framerNum;
    }

    public int getTimeInterval() {
        return this.timeInterval;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public int getWorkoutId() {
        return this.workoutId;
    }

    public void setBitmap(int bitmap2) {
        this.bitmap = bitmap2;
    }

    public void setDataLength(int dataLength2) {
        this.dataLength = dataLength2;
    }

    public void setDataNum(int dataNum2) {
        this.dataNum = dataNum2;
    }

    public void setFramerNum(int framerNum2) {
        this.framerNum = framerNum2;
    }

    public void setTimeInterval(int timeInterval2) {
        this.timeInterval = timeInterval2;
    }

    public void setTimeStamp(long timeStamp2) {
        this.timeStamp = timeStamp2;
    }

    public void setWorkoutId(int workoutId2) {
        this.workoutId = workoutId2;
    }

    @Override
    public String toString() {
        return "WorkoutDetailFH{workoutId=" + this.workoutId + ", framerNum=" + this.framerNum + ", timeStamp=" + this.timeStamp + ", timeInterval=" + this.timeInterval + ", dataNum=" + this.dataNum + ", dataLength=" + this.dataLength + ", bitmap=" + this.bitmap + '}';
    }
}
