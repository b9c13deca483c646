/*
 * Describes one workout record entry: its id, index counts, section and blood-oxygen indexes,
 * brief times, scene and sport info type. Some setters assign directly, while others route the
 * value through ValueBox.of and cast it back. The two getters do the same round trip on read.
 */
package workout;

import haf.util.ValueBox;

public class WorkoutRecordStruct {
    public int localBriefTime;
    public int utcBriefTime;
    public int completeIndex;
    public int sceneId;
    public int sportInfoType;
    /**
     * mWorkoutSliceNumber has no setter and is only written directly. mWorkoutBloodOxygenIndex is
     * filled by setWorkoutBloodOxygenIndex despite the prefix.
     */
    public int mWorkoutBloodOxygenIndex;
    public int mWorkoutSliceNumber;
    /**
     * Starts at -1 while every other field here starts at 0, so an unset pace index count reads
     * differently from an explicit zero.
     */
    public int paceIndexCount = -1;
    public int workoutIndexCount;
    public int workoutRecordId;
    public int workoutSectionIndex;

    public int getWorkoutIndexCount() {
        return ((Integer) ValueBox.of(Integer.valueOf(this.workoutIndexCount))).intValue();
    }

    public int getWorkoutRecordId() {
        return ((Integer) ValueBox.of(Integer.valueOf(this.workoutRecordId))).intValue();
    }

    public void setPaceIndexCount(int paceIndexCount2) {
        this.paceIndexCount = ((Integer) ValueBox.of(Integer.valueOf(paceIndexCount2))).intValue();
    }

    public void setWorkoutBloodOxygenIndex(int workoutBloodOxygenIndex) {
        this.mWorkoutBloodOxygenIndex = ((Integer) ValueBox.of(Integer.valueOf(workoutBloodOxygenIndex))).intValue();
    }

    public void setWorkoutIndexCount(int workoutIndexCount2) {
        this.workoutIndexCount = ((Integer) ValueBox.of(Integer.valueOf(workoutIndexCount2))).intValue();
    }

    public void setWorkoutRecordId(int workoutRecordId2) {
        this.workoutRecordId = ((Integer) ValueBox.of(Integer.valueOf(workoutRecordId2))).intValue();
    }

    public void setWorkoutSectionIndex(int workoutSectionIndex2) {
        this.workoutSectionIndex = ((Integer) ValueBox.of(Integer.valueOf(workoutSectionIndex2))).intValue();
    }

    /**
     * Prints six fields and leaves out the brief times, completeIndex, sceneId and sportInfoType.
     */
    @Override
    public String toString() {
        return "WorkoutRecordStruct{mWorkoutBloodOxygenIndex=" + this.mWorkoutBloodOxygenIndex + ", mWorkoutSliceNumber=" + this.mWorkoutSliceNumber + ", paceIndexCount=" + this.paceIndexCount + ", workoutIndexCount=" + this.workoutIndexCount + ", workoutRecordId=" + this.workoutRecordId + ", workoutSectionIndex=" + this.workoutSectionIndex + '}';
    }

    /**
     * Plain assignment with no ValueBox step, like the other setters that follow.
     */
    public void setLocalBriefTime(int value) {
        this.localBriefTime = value;
    }

    public void setUtcBriefTime(int value) {
        this.utcBriefTime = value;
    }

    public void setCompleteIndex(int value) {
        this.completeIndex = value;
    }

    public void setSceneId(int value) {
        this.sceneId = value;
    }

    public void setSportInfoType(int value) {
        this.sportInfoType = value;
    }
}
