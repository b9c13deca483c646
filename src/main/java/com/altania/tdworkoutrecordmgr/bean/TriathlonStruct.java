/*
 * Holds one leg of a linked multi-sport workout together with split, pace and oxygen figures, and
 * carries it across processes as a Parcelable. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, ints with booleans as single bytes, so any field added or moved
 * must change in both places together. Two setter sets exist: the workoutLink ones pass values
 * through ValueBox.copy, while the shorter-named ones assign directly, several of them to the same
 * fields.
 */
package com.altania.tdworkoutrecordmgr.bean;

import android.os.Parcel;
import android.os.Parcelable;

import haf.util.ValueBox;

/**
 * Triathlon Bean
 *
 */
public class TriathlonStruct
    implements Parcelable
{
    public int splitNum;
    public int maxPace;
    public int averagePace;
    public int consumeOxygen;
    public boolean invalid;
    public int workoutRelationType;

    public int workoutLinkDetailsType;

    public int workoutLinkDetailsStarttime;

    public int workoutLinkDetailsEndtime;

    public int workoutLinkDetailsTotaltime;

    public int workoutLinkDetailsDistance;

    public int workoutLinkDetailsCalorie;

    public int workoutLinkTransitionTime;

    public boolean workoutLinkHasDetai;

    public TriathlonStruct() {
    }

    /**
     * Reads back in writeToParcel's order; one read out of place would shift every later value.
     */
    public TriathlonStruct(Parcel in) {
        workoutRelationType = in.readInt();
        workoutLinkDetailsType = in.readInt();
        workoutLinkDetailsStarttime = in.readInt();
        workoutLinkDetailsEndtime = in.readInt();
        workoutLinkDetailsTotaltime = in.readInt();
        workoutLinkDetailsDistance = in.readInt();
        workoutLinkDetailsCalorie = in.readInt();
        workoutLinkTransitionTime = in.readInt();
        // Any non-zero byte reads as true; writeToParcel only writes 1 or 0.
        workoutLinkHasDetai = in.readByte() != 0;
        splitNum = in.readInt();
        maxPace = in.readInt();
        averagePace = in.readInt();
        consumeOxygen = in.readInt();
        invalid = in.readByte() != 0;
    }

    /**
     * Required by Parcelable so the platform can rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<TriathlonStruct> CREATOR = new Creator<TriathlonStruct>()
    {
        @Override
        public TriathlonStruct createFromParcel(Parcel source) {
            return new TriathlonStruct(source);
        }

        @Override
        public TriathlonStruct[] newArray(int size) {
            return new TriathlonStruct[size];
        }
    };

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eight link ints, the link-detail flag, split count, maximum pace, average pace,
     * oxygen and the invalid flag in that order, which the Parcel constructor mirrors.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(workoutRelationType);
        dest.writeInt(workoutLinkDetailsType);
        dest.writeInt(workoutLinkDetailsStarttime);
        dest.writeInt(workoutLinkDetailsEndtime);
        dest.writeInt(workoutLinkDetailsTotaltime);
        dest.writeInt(workoutLinkDetailsDistance);
        dest.writeInt(workoutLinkDetailsCalorie);
        dest.writeInt(workoutLinkTransitionTime);
        dest.writeByte((byte) (workoutLinkHasDetai ? 1 : 0));
        dest.writeInt(splitNum);
        dest.writeInt(maxPace);
        dest.writeInt(averagePace);
        dest.writeInt(consumeOxygen);
        dest.writeByte((byte) (invalid ? 1 : 0));
    }

    /**
     * Only the relation type has a getter of this form; the other link fields are read through the
     * public fields.
     */
    public int getWorkoutRelationType() {
        return ValueBox.copy(workoutRelationType);
    }

    /**
     * set Workout Relation Type
     */
    public void setWorkoutRelationType(int workoutRelationType) {
        this.workoutRelationType = ValueBox.copy(workoutRelationType);
    }

    /**
     * set Workout Link Details Type
     */
    public void setWorkoutLinkDetailsType(int workoutLinkDetailsType) {
        this.workoutLinkDetailsType = ValueBox.copy(workoutLinkDetailsType);
    }

    /**
     * set Workout Link Details Start time
     */
    public void setWorkoutLinkStarttime(int workoutLinkDetailsStarttime) {
        this.workoutLinkDetailsStarttime = ValueBox.copy(workoutLinkDetailsStarttime);
    }

    /**
     * set Workout Link Details End Time
     */
    public void setWorkoutLinkEndtime(int workoutLinkDetailsEndtime) {
        this.workoutLinkDetailsEndtime = ValueBox.copy(workoutLinkDetailsEndtime);
    }

    /**
     * set Workout Link Details Total time
     */
    public void setWorkoutLinkTotaltime(int workoutLinkDetailsTotaltime) {
        this.workoutLinkDetailsTotaltime = ValueBox.copy(workoutLinkDetailsTotaltime);
    }

    /**
     * set Workout Link Details Distance
     */
    public void setWorkoutLinkDistance(int workoutLinkDetailsDistance) {
        this.workoutLinkDetailsDistance = ValueBox.copy(workoutLinkDetailsDistance);
    }

    /**
     * set Workout Link Details Calorie
     */
    public void setWorkoutLinkCalorie(int workoutLinkDetailsCalorie) {
        this.workoutLinkDetailsCalorie = ValueBox.copy(workoutLinkDetailsCalorie);
    }

    /**
     * set Workout Link Transition Time
     */
    public void setWorkoutLinkTransitionTime(int workoutLinkTransitionTime) {
        this.workoutLinkTransitionTime = ValueBox.copy(workoutLinkTransitionTime);
    }

    /**
     * set WorkoutLinkHasDetais
     */
    public void setWorkoutLinkHasDetai(boolean workoutLinkHasDetai) {
        this.workoutLinkHasDetai = ValueBox.copy(workoutLinkHasDetai);
    }

    /**
     * Lists the relation and link fields only; split count, paces, oxygen and the invalid flag do
     * not appear in the output.
     */
    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("TriathlonStruct{");
        stringBuffer.append("workoutRelationType=").append(workoutRelationType);
        stringBuffer.append(", workoutLinkDetailsType=").append(workoutLinkDetailsType);
        stringBuffer.append(", workoutLinkDetailsStarttime=").append(workoutLinkDetailsStarttime);
        stringBuffer.append(", workoutLinkDetailsEndtime=").append(workoutLinkDetailsEndtime);
        stringBuffer.append(", workoutLinkDetailsTotaltime=").append(workoutLinkDetailsTotaltime);
        stringBuffer.append(", workoutLinkDetailsDistance=").append(workoutLinkDetailsDistance);
        stringBuffer.append(", workoutLinkDetailsCalorie=").append(workoutLinkDetailsCalorie);
        stringBuffer.append(", workoutLinkTransitionTime=").append(workoutLinkTransitionTime);
        stringBuffer.append(", workoutLinkHasDetai=").append(workoutLinkHasDetai);
        stringBuffer.append('}');
        return stringBuffer.toString();
    }

    /**
     * Writes the same field as setWorkoutLinkDetailsType but without ValueBox.copy; getSportType
     * reads that field back.
     */
    public void setSportType(int value) {
        this.workoutLinkDetailsType = value;
    }

    public int getSportType() {
        return this.workoutLinkDetailsType;
    }

    /**
     * Shares its field with setWorkoutLinkStarttime, as setDurationTime and setDistance share
     * theirs with the total-time and distance setters above.
     */
    public void setStartTime(int value) {
        this.workoutLinkDetailsStarttime = value;
    }

    public void setDurationTime(int value) {
        this.workoutLinkDetailsTotaltime = value;
    }

    public void setDistance(int value) {
        this.workoutLinkDetailsDistance = value;
    }

    /**
     * Split count, paces, oxygen and the invalid flag have only these direct setters and are read
     * through the public fields or the parcel.
     */
    public void setSplitNum(int value) {
        this.splitNum = value;
    }

    public void setMaxPace(int value) {
        this.maxPace = value;
    }

    public void setAveragePace(int value) {
        this.averagePace = value;
    }

    public void setConsumeOxygen(int value) {
        this.consumeOxygen = value;
    }

    public void setInvalid(boolean value) {
        this.invalid = value;
    }
}
