/*
 * Frame header for WorkoutDetailDataOut, holding a workout id, frame number, timestamp, interval,
 * data count, data length and bitmap. Each field is Gson-exposed and reached through plain getters
 * and setters with no checks.
 */
package workout;

import com.google.gson.annotations.Expose;

public class WorkoutDetailFH {
    /**
     * Stored and printed as a plain decimal int; no bit of it is read or tested here.
     */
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
    /**
     * The only long field; the rest are int, so copying this value into any of them would need a
     * narrowing cast.
     */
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

    public void setBitmap(int bitmap) {
        this.bitmap = bitmap;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public void setDataNum(int dataNum) {
        this.dataNum = dataNum;
    }

    public void setFramerNum(int framerNum) {
        this.framerNum = framerNum;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setWorkoutId(int workoutId) {
        this.workoutId = workoutId;
    }

    /**
     * Lists the fields in a different order from their declarations, starting with workoutId.
     */
    @Override
    public String toString() {
        return "WorkoutDetailFH{workoutId=" + this.workoutId + ", framerNum=" + this.framerNum + ", timeStamp=" + this.timeStamp + ", timeInterval=" + this.timeInterval + ", dataNum=" + this.dataNum + ", dataLength=" + this.dataLength + ", bitmap=" + this.bitmap + '}';
    }
}
