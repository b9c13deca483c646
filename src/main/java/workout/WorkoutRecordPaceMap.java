package workout;

public class WorkoutRecordPaceMap {
    public int mapInterval;
    public int maxSpeed;
    public boolean hasMaxSpeed;
    public int minSpeed;
    public int speed;
    public int strideFrequency;
    public int distance;
    public boolean isLastLessDistance = false;
    public int lastLessDistance = 0;
    public int pace;
    public int pointIndex = 0;
    public int unitType;

    public int getUnitType() {
        return this.unitType;
    }

    public void setDistance(int distance2) {
        this.distance = distance2;
    }

    public void setLastLessDistance(int lastLessDistance2) {
        this.lastLessDistance = lastLessDistance2;
    }

    public void setIsLastLessDistance(boolean isLastLessDistance2) {
        this.isLastLessDistance = isLastLessDistance2;
    }

    public void setPace(int pace2) {
        this.pace = pace2;
    }

    public void setPointIndex(int pointIndex2) {
        this.pointIndex = pointIndex2;
    }

    public void setUnitType(int unitType2) {
        this.unitType = unitType2;
    }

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
