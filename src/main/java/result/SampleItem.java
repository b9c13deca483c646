package result;

/** 运动健康采样点：类型、取值、时间（秒）、运动类型与是否自动识别的锻炼 */
public class SampleItem {
    public int type;
    public int value;
    public long timestampSec;
    public int movementType;
    public int isAutomaticWorkout;

    public SampleItem(int type, int value) {
        this.type = type;
        this.value = value;
    }

    public void setTimestampSec(long timestampSec) {
        this.timestampSec = timestampSec;
    }

    public void setMovementType(int movementType) {
        this.movementType = movementType;
    }

    public void setIsAutomaticWorkout(int isAutomaticWorkout) {
        this.isAutomaticWorkout = isAutomaticWorkout;
    }
}
