/*
 * Mutable holder that ties a raw list of pace-map entries to a workout record id, a location id
 * and a pace index, all filled through setters.
 */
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

    public void setPaceIndex(int paceIndex) {
        this.paceIndex = paceIndex;
    }

    public void setPaceMapList(List paceMapList) {
        this.paceMapList = paceMapList;
    }

    public void setWorkoutRecordId(int workoutRecordId) {
        this.workoutRecordId = workoutRecordId;
    }

    @Override
    public String toString() {
        return "WorkRecordIndexPaceMapList{paceIndex=" + this.paceIndex + ", paceMapList=" + this.paceMapList + ", workoutRecordId=" + this.workoutRecordId + '}';
    }

    public void setLocationId(int value) {
        this.locationId = value;
    }

    /**
     * Writes the same workoutRecordId field as setWorkoutRecordId, so whichever of the two runs
     * last decides the value.
     */
    public void setDecreeId(int value) {
        this.workoutRecordId = value;
    }
}
