/*
 * Holds a raw list of record entries together with a separate count. Nothing ties the count to the
 * list's size, so each must be set on its own.
 */
package workout;

import haf.util.ValueBox;

import java.util.List;

public class WorkoutRecord {
    public List workoutRecordStructList;
    public int workoutRecordCount;

    public int getWorkoutRecordCount() {
        // Autoboxes the count, passes it through ValueBox.of, and casts the result back to Integer
        // before unboxing.
        return ((Integer) ValueBox.of(this.workoutRecordCount)).intValue();
    }

    public List getWorkoutRecordStructList() {
        return (List) ValueBox.of(this.workoutRecordStructList);
    }

    public void setWorkoutRecordCount(int workoutRecordCount2) {
        this.workoutRecordCount = ((Integer) ValueBox.of(Integer.valueOf(workoutRecordCount2))).intValue();
    }

    public void setWorkoutRecordStructList(List workoutRecordStructList2) {
        this.workoutRecordStructList = (List) ValueBox.of(workoutRecordStructList2);
    }

    @Override
    public String toString() {
        return "WorkoutRecord{workoutRecordStructList=" + this.workoutRecordStructList + ", workoutRecordCount=" + this.workoutRecordCount + '}';
    }
}
