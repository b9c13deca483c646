package workout;

import java.util.List;

public class WorkRecordIndexPaceMapList {
    public int locationId;

    public int paceIndex = -1;
    public List paceMapList;
    public int workoutRecordId;

    public List getPaceMapList() {
        return this.paceMapList;
    }

    public void setPaceIndex(int paceIndex2) {
        this.paceIndex = paceIndex2;
    }

    public void setPaceMapList(List paceMapList2) {
        this.paceMapList = paceMapList2;
    }

    public void setWorkoutRecordId(int workoutRecordId2) {
        this.workoutRecordId = workoutRecordId2;
    }

    @Override
    public String toString() {
        return "WorkRecordIndexPaceMapList{paceIndex=" + this.paceIndex + ", paceMapList=" + this.paceMapList + ", workoutRecordId=" + this.workoutRecordId + '}';
    }

    public void setLocationId(int value) {
        this.locationId = value;
    }

    public void setDecreeId(int value) {
        this.workoutRecordId = value;
    }
}
