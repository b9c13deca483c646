package workout;

public class WorkoutRecordPaceMap {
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
}
