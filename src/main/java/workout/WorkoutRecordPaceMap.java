/*
 * Mutable holder for one pace-map entry: distance, pace, speed values, stride frequency, unit type
 * and a point index, plus the isLastLessDistance flag and its lastLessDistance value. All fields
 * are public and set one by one with no checks.
 */
package workout;

public class WorkoutRecordPaceMap {
    public int mapInterval;
    public int maxSpeed;
    /**
     * Set independently of maxSpeed; nothing here keeps the two consistent.
     */
    public boolean hasMaxSpeed;
    public int minSpeed;
    public int speed;
    public int strideFrequency;
    public int distance;
    /**
     * These three initializers repeat Java's own defaults of false and 0.
     */
    public boolean isLastLessDistance = false;
    public int lastLessDistance = 0;
    public int pace;
    public int pointIndex = 0;
    public int unitType;

    public int getUnitType() {
        return this.unitType;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setLastLessDistance(int lastLessDistance) {
        this.lastLessDistance = lastLessDistance;
    }

    public void setIsLastLessDistance(boolean isLastLessDistance) {
        this.isLastLessDistance = isLastLessDistance;
    }

    public void setPace(int pace) {
        this.pace = pace;
    }

    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
    }

    /**
     * Prints only distance, the two last-less fields, pace, pointIndex and unitType. It leaves out
     * mapInterval, the speed fields and strideFrequency.
     */
    @Override
    public String toString() {
        return "WorkoutRecordPaceMap{distance=" + this.distance + ", isLastLessDistance=" + this.isLastLessDistance + ", lastLessDistance=" + this.lastLessDistance + ", pace=" + this.pace + ", pointIndex=" + this.pointIndex + ", unitType=" + this.unitType + '}';
    }

    public void setMapInterval(int value) {
        this.mapInterval = value;
    }

    public void setMaxSpeed(int value) {
        this.maxSpeed = value;
    }

    public void setHasMaxSpeed(boolean value) {
        this.hasMaxSpeed = value;
    }

    public void setMinSpeed(int value) {
        this.minSpeed = value;
    }

    public void setSpeed(int value) {
        this.speed = value;
    }

    public void setStrideFrequency(int value) {
        this.strideFrequency = value;
    }
}
