/*
 * Collects the summary statistics of one workout record in public fields, most with a matching
 * setter and none with a getter. Three kinds of setter write them: plain assignments; assignments
 * that box the value, pass it through ValueBox.of and cast it back; and alias setters under other
 * names that write an existing field, so that field can be reached two ways and the later call
 * wins. Initial values differ by group: 0, -1 or, for temperature, 127. toString reports most
 * fields but skips the first block declared and recordCount.
 */
package workout;

import haf.util.ValueBox;

import java.util.List;

public class WorkoutRecordStatistic {
    /**
     * This first block of fields has no initializers, so each starts at Java's default of 0. Each
     * is written only by a plain setter near the end of the class, and none of them appears in
     * toString.
     */
    public long averageUphillSpeed;
    public int continuousSwimLapCount;
    public long maxDownhillSpeed;
    public int maxDropAltitude;
    public int milesIndex;
    public int negativeSplitIndex;
    public int referencePace;
    public int totalAscentDistance;
    /**
     * Some fields in this block are long, such as aveRunnDis, averagePace and cadenceTime. Each
     * matching setter takes the same width as its field, so no value is narrowed on the way in.
     */
    public int aeDatiRates;
    public int altitudeRangeMax;
    public int altitudeRangeMin;
    public long aveRunnDis;
    public int averageClimbSpeed;
    public int averageDescendSpeed;
    public int averageGroundContactTimeBalance;
    public int averageLap;
    public long averagePace;
    public int averagePedalFrequency;
    public int averageStrideLength;
    public int bravSpeed;
    public long cadenceTime;
    public int completeFlag;
    public int doubleRoundNum;
    public int doubleRoundNumD;
    public long gaitCycle;
    public long groundBalanceRatio;
    public int groundExSpan;
    public int hrmCenter;
    public int hrmMax;
    public long maxAltitude;
    public int maxCadence;
    public long maxClimbSpeed;
    public int maxDescendSpeed;
    public int maxOxygenConsumptionPower;
    public int maxOxygenMeq;
    public long maxSpeed;
    public int maxTemperature;
    public int maxTrainingAerobicRatio;
    public long maxVertRatio;
    public int maxVerticalOscillation;
    public int minPace;
    public int minTemperature;
    public long rockingRange;
    public int secPaceCalorie;
    public int slowTime;
    public int sportAltitude;
    public int sportCalorie;
    public int sportMode;
    public int swimLapCount;
    public int swimStyleSum;
    public int swimmingCalorie;
    public int swimmingLapCount;
    public int totExSpan;
    public int totalAscendNum;
    public int undertowTime;
    public int vertDistance;
    public int zoomHeart;
    public long zoomTime;
    public int zoomTimes;
    /**
     * From here on, most fields carry an explicit -1, so one that no setter touched reads
     * differently from one set to 0. The exceptions are algType, recordFlag, the golf values and
     * the ski totals, which start at 0.
     */
    public int accumulativeDropHeight = -1;
    /**
     * activeDuration and the other unprefixed jump, run and score fields (explosiveScore,
     * intenseScore, jumpScore, jumpTimes, maxJumpDuration, maxJumpHeight, maxRunSpeed, moveScore,
     * runScore, totalScore) have no setters in this class. They change only by direct assignment.
     */
    public int activeDuration = -1;
    public int algType = 0;
    public int anaerobicPaceZoneMinValue = -1;
    public long anaerobicTime = -1;
    public int anaerobicTrainingEffect = -1;
    public int exerciseLevel = -1;
    /**
     * All six golf values start at 0, not -1, so an unset golf field reads the same as a measured
     * 0.
     */
    public int golfBackSwingTime = 0;
    public int golfDownSwingTime = 0;
    public int golfMaxSwingSpeed = 0;
    public int golfSwingCount = 0;
    public int golfSwingSpeed = 0;
    public int golfSwingTempo = 0;
    public int halfMarathonTime = -1;
    public int highestAltitude = -1;
    /**
     * No initializer, so it starts at 0, while highestAltitude and lowestAltitude around it start
     * at -1. The same holds for lowestBloodOxygen.
     */
    public int highestBloodOxygen;
    public int intenseScore = -1;
    public int jumpScore = -1;
    public int jumpTimes = -1;
    public int lacticAcidPaceZoneMinValue = -1;
    public long lacticAcidTime = -1;
    public long longestStreak = -1;
    public int lowestAltitude = -1;
    public int lowestBloodOxygen;
    public int marathonPaceZoneMinValue = -1;
    public long marathonTime = -1;
    public int maxJumpDuration = -1;
    public int maxJumpHeight = -1;
    public int maxOxygenPaceZoneMaxValue = -1;
    public int maxOxygenPaceZoneMinValue = -1;
    public long maxOxygenTime = -1;
    public int maxRunSpeed = -1;
    public int moveScore = -1;
    public int explosiveScore = -1;
    /**
     * Set by a plain setter but left out of toString.
     */
    public int recordCount;
    /**
     * Starts at 0, and unlike the plain setters, setRecordFlag routes its value through
     * ValueBox.of.
     */
    public int recordFlag = 0;
    public int rompedPaceZoneMinValue = -1;
    public long rompedTime = -1;
    public int runScore = -1;
    /**
     * The slope fields start at -1, while skiTotalDistance and skiTotalTime below start at 0.
     */
    public int skiMaxSlopeDegree = -1;
    public int skiMaxSlopePercent = -1;
    public int skiTotalDistance = 0;
    public long skiTotalTime = 0;
    public int swimAvgSwolf = -1;
    public int swimPoolLength = -1;
    public int swimPullRate = -1;
    public int swimPullTimes = -1;
    public int swimTripTimes = -1;
    public int swimType = -1;
    public int swolfBaseKm = -1;
    public int swolfBaseMile = -1;
    public int targetPercent = -1;
    /**
     * The only field that starts at 127; weather beside it starts at -1.
     */
    public int temperature = 127;
    public int totalMarathonTime = -1;
    public int totalScore = -1;
    public long tripped = -1;
    /**
     * Raw List, null until setTriathlonStructList runs; until then toString prints it as null.
     */
    public List triathlonStructList;
    public int weather = -1;
    /**
     * The workout summary fields from here to workoutType have no initializers and start at 0 or
     * null, except workoutHeartRateType at -1. Their named setters all go through ValueBox.of. The
     * alias setters near the end skip that step for workoutType, workoutRecordTotalTime,
     * workoutRecordDistance, workoutRecordCalorie, workoutRecordSpeed and workoutRecordStartTime.
     */
    public int workoutEpoc;
    public int workoutEtrainingEffect;
    public long workoutExerciseDuration;
    public String workoutExerciseId;
    public int workoutHeartRateType = -1;
    /**
     * HrABSPeakMin and HrABSpeakMax differ in the case of the p, and both the setters and the
     * toString labels keep each spelling.
     */
    public int workoutHrABSPeakMin;
    public int workoutHrABSpeakMax;
    public long workoutClimb;
    public long workoutDateInfo;
    public int workoutLoadPeak;
    public int workoutMaxMET;
    public int workoutRecordCalorie;
    /**
     * An int, while setTotalSportDistance accepts a long and narrows it into this field.
     */
    public int workoutRecordDistance;
    public long workoutRecordEndTime;
    public int workoutRecordId;
    public int workoutRecordSpeed;
    /**
     * setWorkoutRecordStartTime fills this long from a long, while setLocalStartTime fills it from
     * an int.
     */
    public long workoutRecordStartTime;
    public int workoutRecordStatus;
    public long workoutRecordStep;
    public long workoutRecordTotalTime;
    public int workoutRecoveryTime;
    public int workoutType;
    /**
     * The summary-prefixed fields have no setters and start at -1. toString prints them under
     * labels with an m prefix, so summaryActiveDuration appears as mActiveDuration=-1 when never
     * assigned. They are separate from the unprefixed fields of similar names.
     */
    public int summaryActiveDuration = -1;
    public int summaryExplosiveScore = -1;
    public int summaryIntenseScore = -1;
    public int summaryJumpScore = -1;
    public int summaryJumpTimes = -1;
    public int summaryMaxJumpDuration = -1;
    public int summaryMaxJumpHeight = -1;
    public int summaryMaxRunSpeed = -1;
    public int summaryMoveScore = -1;
    public int summaryRunScore = -1;
    public int summaryTotalScore = -1;

    /**
     * Plain setters like this one store the argument directly, with no range check, so -1 or any
     * negative value is kept as given.
     */
    public void setRompedPaceZoneMinValue(int rompedPaceZoneMinValue) {
        this.rompedPaceZoneMinValue = rompedPaceZoneMinValue;
    }

    public void setRompedTime(long rompedTime) {
        this.rompedTime = rompedTime;
    }

    public void setSkiMaxSlopeDegree(int skiMaxSlopeDegree) {
        this.skiMaxSlopeDegree = skiMaxSlopeDegree;
    }

    public void setSkiMaxSlopePercent(int skiMaxSlopePercent) {
        this.skiMaxSlopePercent = skiMaxSlopePercent;
    }

    public void setSkiTotalDistance(int skiTotalDistance) {
        this.skiTotalDistance = skiTotalDistance;
    }

    public void setSkiTotalTime(long skiTotalTime) {
        this.skiTotalTime = skiTotalTime;
    }

    /**
     * Boxes the int with Integer.valueOf, passes it through ValueBox.of, then casts back to
     * Integer and unboxes. The cast and unboxing need ValueBox.of to hand back a non-null Integer;
     * otherwise a ClassCastException or NullPointerException follows. The other ValueBox setters
     * below follow the same pattern for their own type.
     */
    public void setSwimAvgSwolf(int swimAvgSwolf2) {
        this.swimAvgSwolf = ((Integer) ValueBox.of(Integer.valueOf(swimAvgSwolf2))).intValue();
    }

    public void setSwimPoolLength(int swimPoolLength2) {
        this.swimPoolLength = ((Integer) ValueBox.of(Integer.valueOf(swimPoolLength2))).intValue();
    }

    public void setSwimPullRate(int swimPullRate2) {
        this.swimPullRate = ((Integer) ValueBox.of(Integer.valueOf(swimPullRate2))).intValue();
    }

    public void setSwimPullTimes(int swimPullTimes2) {
        this.swimPullTimes = ((Integer) ValueBox.of(Integer.valueOf(swimPullTimes2))).intValue();
    }

    public void setSwimTripTimes(int swimTripTimes2) {
        this.swimTripTimes = ((Integer) ValueBox.of(Integer.valueOf(swimTripTimes2))).intValue();
    }

    public void setSwimType(int swimType2) {
        this.swimType = ((Integer) ValueBox.of(Integer.valueOf(swimType2))).intValue();
    }

    public void setSwolfBaseKm(int swolfBaseKm2) {
        this.swolfBaseKm = ((Integer) ValueBox.of(Integer.valueOf(swolfBaseKm2))).intValue();
    }

    public void setSwolfBaseMile(int swolfBaseMile2) {
        this.swolfBaseMile = ((Integer) ValueBox.of(Integer.valueOf(swolfBaseMile2))).intValue();
    }

    public void setTargetPercent(int targetPercent) {
        this.targetPercent = targetPercent;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setTotalMarathonTime(int totalMarathonTime2) {
        this.totalMarathonTime = ((Integer) ValueBox.of(Integer.valueOf(totalMarathonTime2))).intValue();
    }

    /**
     * Stores the result of ValueBox.of under a raw List cast, so the element type is not checked
     * here.
     */
    public void setTriathlonStructList(List triathlonStructList2) {
        this.triathlonStructList = (List) ValueBox.of(triathlonStructList2);
    }

    public void setTripped(long tripped) {
        this.tripped = tripped;
    }

    public void setWeather(int weather) {
        this.weather = weather;
    }

    /**
     * The same round trip as the int setters, but through Long.valueOf and longValue.
     */
    public void setWorkoutClimb(long workoutClimb2) {
        this.workoutClimb = ((Long) ValueBox.of(Long.valueOf(workoutClimb2))).longValue();
    }

    public void setWorkoutDateInfo(long workoutDateInfo2) {
        this.workoutDateInfo = ((Long) ValueBox.of(Long.valueOf(workoutDateInfo2))).longValue();
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public void setWorkoutEpoc(int workoutEpoc2) {
        this.workoutEpoc = ((Integer) ValueBox.of(Integer.valueOf(workoutEpoc2))).intValue();
    }

    /**
     * An int here, while WorkoutLinkageFinished keeps a field of the same name as a long.
     */
    public void setWorkoutEtrainingEffect(int workoutEtrainingEffect2) {
        this.workoutEtrainingEffect = ((Integer) ValueBox.of(Integer.valueOf(workoutEtrainingEffect2))).intValue();
    }

    public void setWorkoutExerciseDuration(long workoutExerciseDuration2) {
        this.workoutExerciseDuration = ((Long) ValueBox.of(Long.valueOf(workoutExerciseDuration2))).longValue();
    }

    public void setAccumulativeDropHeight(int accumulativeDropHeight2) {
        this.accumulativeDropHeight = ((Integer) ValueBox.of(Integer.valueOf(accumulativeDropHeight2))).intValue();
    }

    /**
     * The argument is cast to String after ValueBox.of; no boxing happens, so a null argument
     * reaches ValueBox.of as null.
     */
    public void setWorkoutExerciseId(String workoutExerciseId2) {
        this.workoutExerciseId = (String) ValueBox.of(workoutExerciseId2);
    }

    /**
     * Keeps whatever value is passed; algType starts at 0 and is the last entry toString prints.
     */
    public void setAlgType(int algType) {
        this.algType = algType;
    }

    public void setWorkoutHeartRateType(int workoutHeartRateType2) {
        this.workoutHeartRateType = ((Integer) ValueBox.of(Integer.valueOf(workoutHeartRateType2))).intValue();
    }

    /**
     * The pace-zone min values and the zone times use plain setters. Each zone's min value and
     * time are independent fields, so setting one leaves the other at -1.
     */
    public void setAnaerobicPaceZoneMinValue(int anaerobicPaceZoneMinValue) {
        this.anaerobicPaceZoneMinValue = anaerobicPaceZoneMinValue;
    }

    public void setWorkoutHrABSpeakMax(int workoutHrABSpeakMax2) {
        this.workoutHrABSpeakMax = ((Integer) ValueBox.of(Integer.valueOf(workoutHrABSpeakMax2))).intValue();
    }

    public void setAnaerobicTime(long anaerobicTime) {
        this.anaerobicTime = anaerobicTime;
    }

    public void setWorkoutHrABSPeakMin(int workoutHrABSPeakMin2) {
        this.workoutHrABSPeakMin = ((Integer) ValueBox.of(Integer.valueOf(workoutHrABSPeakMin2))).intValue();
    }

    /**
     * Goes through ValueBox.of, while the neighbouring setAnaerobicTime and
     * setAnaerobicPaceZoneMinValue assign directly.
     */
    public void setAnaerobicTrainingEffect(int anaerobicTrainingEffect2) {
        this.anaerobicTrainingEffect = ((Integer) ValueBox.of(Integer.valueOf(anaerobicTrainingEffect2))).intValue();
    }

    public void setWorkoutLoadPeak(int workoutLoadPeak2) {
        this.workoutLoadPeak = ((Integer) ValueBox.of(Integer.valueOf(workoutLoadPeak2))).intValue();
    }

    public void setExerciseLevel(int exerciseLevel) {
        this.exerciseLevel = exerciseLevel;
    }

    public void setWorkoutMaxMET(int workoutMaxMET2) {
        this.workoutMaxMET = ((Integer) ValueBox.of(Integer.valueOf(workoutMaxMET2))).intValue();
    }

    public void setGolfBackSwingTime(int golfBackSwingTime) {
        this.golfBackSwingTime = golfBackSwingTime;
    }

    public void setWorkoutRecordCalorie(int workoutRecordCalorie2) {
        this.workoutRecordCalorie = ((Integer) ValueBox.of(Integer.valueOf(workoutRecordCalorie2))).intValue();
    }

    public void setGolfDownSwingTime(int golfDownSwingTime) {
        this.golfDownSwingTime = golfDownSwingTime;
    }

    public void setWorkoutRecordDistance(int workoutRecordDistance2) {
        this.workoutRecordDistance = ((Integer) ValueBox.of(Integer.valueOf(workoutRecordDistance2))).intValue();
    }

    public void setGolfMaxSwingSpeed(int golfMaxSwingSpeed) {
        this.golfMaxSwingSpeed = golfMaxSwingSpeed;
    }

    /**
     * The start and end times are both long and set separately; nothing here compares the two.
     */
    public void setWorkoutRecordEndTime(long workoutRecordEndTime2) {
        this.workoutRecordEndTime = ((Long) ValueBox.of(Long.valueOf(workoutRecordEndTime2))).longValue();
    }

    public void setGolfSwingCount(int golfSwingCount) {
        this.golfSwingCount = golfSwingCount;
    }

    public void setWorkoutRecordId(int workoutRecordId2) {
        this.workoutRecordId = ((Integer) ValueBox.of(Integer.valueOf(workoutRecordId2))).intValue();
    }

    public void setGolfSwingSpeed(int golfSwingSpeed) {
        this.golfSwingSpeed = golfSwingSpeed;
    }

    public void setWorkoutRecordSpeed(int workoutRecordSpeed2) {
        this.workoutRecordSpeed = ((Integer) ValueBox.of(Integer.valueOf(workoutRecordSpeed2))).intValue();
    }

    public void setGolfSwingTempo(int golfSwingTempo) {
        this.golfSwingTempo = golfSwingTempo;
    }

    public void setWorkoutRecordStartTime(long workoutRecordStartTime2) {
        this.workoutRecordStartTime = ((Long) ValueBox.of(Long.valueOf(workoutRecordStartTime2))).longValue();
    }

    /**
     * halfMarathonTime is an int set through ValueBox.of. marathonTime is a long with a plain
     * setter, and totalMarathonTime is an int through ValueBox.of.
     */
    public void setHalfMarathonTime(int halfMarathonTime2) {
        this.halfMarathonTime = ((Integer) ValueBox.of(Integer.valueOf(halfMarathonTime2))).intValue();
    }

    public void setWorkoutRecordStatus(int workoutRecordStatus2) {
        this.workoutRecordStatus = ((Integer) ValueBox.of(Integer.valueOf(workoutRecordStatus2))).intValue();
    }

    public void setHighestAltitude(int highestAltitude2) {
        this.highestAltitude = ((Integer) ValueBox.of(Integer.valueOf(highestAltitude2))).intValue();
    }

    public void setWorkoutRecordStep(long workoutRecordStep2) {
        this.workoutRecordStep = ((Long) ValueBox.of(Long.valueOf(workoutRecordStep2))).longValue();
    }

    public void setHighestBloodOxygen(int highestBloodOxygen2) {
        this.highestBloodOxygen = ((Integer) ValueBox.of(Integer.valueOf(highestBloodOxygen2))).intValue();
    }

    public void setWorkoutRecordTotalTime(long workoutRecordTotalTime2) {
        this.workoutRecordTotalTime = ((Long) ValueBox.of(Long.valueOf(workoutRecordTotalTime2))).longValue();
    }

    public void setLacticAcidPaceZoneMinValue(int lacticAcidPaceZoneMinValue) {
        this.lacticAcidPaceZoneMinValue = lacticAcidPaceZoneMinValue;
    }

    public void setWorkoutRecoveryTime(int workoutRecoveryTime2) {
        this.workoutRecoveryTime = ((Integer) ValueBox.of(Integer.valueOf(workoutRecoveryTime2))).intValue();
    }

    public void setLacticAcidTime(long lacticAcidTime) {
        this.lacticAcidTime = lacticAcidTime;
    }

    public void setWorkoutType(int workoutType2) {
        this.workoutType = ((Integer) ValueBox.of(Integer.valueOf(workoutType2))).intValue();
    }

    public void setLongestStreak(long longestStreak) {
        this.longestStreak = longestStreak;
    }

    public void setLowestAltitude(int lowestAltitude2) {
        this.lowestAltitude = ((Integer) ValueBox.of(Integer.valueOf(lowestAltitude2))).intValue();
    }

    public void setLowestBloodOxygen(int lowestBloodOxygen2) {
        this.lowestBloodOxygen = ((Integer) ValueBox.of(Integer.valueOf(lowestBloodOxygen2))).intValue();
    }

    public void setMarathonPaceZoneMinValue(int marathonPaceZoneMinValue) {
        this.marathonPaceZoneMinValue = marathonPaceZoneMinValue;
    }

    public void setMarathonTime(long marathonTime) {
        this.marathonTime = marathonTime;
    }

    /**
     * The only zone with a max value as well as a min. The two are set separately and not
     * compared.
     */
    public void setMaxOxygenPaceZoneMaxValue(int maxOxygenPaceZoneMaxValue) {
        this.maxOxygenPaceZoneMaxValue = maxOxygenPaceZoneMaxValue;
    }

    public void setMaxOxygenPaceZoneMinValue(int maxOxygenPaceZoneMinValue) {
        this.maxOxygenPaceZoneMinValue = maxOxygenPaceZoneMinValue;
    }

    public void setMaxOxygenTime(long maxOxygenTime) {
        this.maxOxygenTime = maxOxygenTime;
    }

    public void setRecordFlag(int recordFlag2) {
        this.recordFlag = ((Integer) ValueBox.of(Integer.valueOf(recordFlag2))).intValue();
    }

    /**
     * Builds one long line of name=value pairs in its own order, unrelated to declaration order.
     * workoutExerciseId is wrapped in single quotes, so a null id prints as 'null'. A field added
     * to the class does not appear here until it is appended to this chain.
     */
    @Override
    public String toString() {
        return "WorkoutRecordStatistic{accumulativeDropHeight=" + this.accumulativeDropHeight + ", anaerobicTrainingEffect=" + this.anaerobicTrainingEffect + ", halfMarathonTime=" + this.halfMarathonTime + ", highestBloodOxygen=" + this.highestBloodOxygen + ", highestAltitude=" + this.highestAltitude + ", lowestBloodOxygen=" + this.lowestBloodOxygen + ", lowestAltitude=" + this.lowestAltitude + ", mActiveDuration=" + this.summaryActiveDuration + ", mExplosiveScore=" + this.summaryExplosiveScore + ", mIntenseScore=" + this.summaryIntenseScore + ", mJumpScore=" + this.summaryJumpScore + ", mJumpTimes=" + this.summaryJumpTimes + ", mMaxJumpDuration=" + this.summaryMaxJumpDuration + ", mMaxJumpHeight=" + this.summaryMaxJumpHeight + ", mMaxRunSpeed=" + this.summaryMaxRunSpeed + ", mMoveScore=" + this.summaryMoveScore + ", mRunScore=" + this.summaryRunScore + ", mTotalScore=" + this.summaryTotalScore + ", recordFlag=" + this.recordFlag + ", swimAvgSwolf=" + this.swimAvgSwolf + ", swimPoolLength=" + this.swimPoolLength + ", swimPullRate=" + this.swimPullRate + ", swimPullTimes=" + this.swimPullTimes + ", swimTripTimes=" + this.swimTripTimes + ", swimType=" + this.swimType + ", swolfBaseKm=" + this.swolfBaseKm + ", swolfBaseMile=" + this.swolfBaseMile + ", totalMarathonTime=" + this.totalMarathonTime + ", triathlonStructList=" + this.triathlonStructList + ", workoutEpoc=" + this.workoutEpoc + ", workoutHrABSpeakMax=" + this.workoutHrABSpeakMax + ", workoutHrABSPeakMin=" + this.workoutHrABSPeakMin + ", workoutClimb=" + this.workoutClimb + ", workoutDateInfo=" + this.workoutDateInfo + ", workoutEtrainingEffect=" + this.workoutEtrainingEffect + ", workoutExerciseDuration=" + this.workoutExerciseDuration + ", workoutExerciseId='" + this.workoutExerciseId + "', workoutHeartRateType=" + this.workoutHeartRateType + ", workoutLoadPeak=" + this.workoutLoadPeak + ", workoutMaxMET=" + this.workoutMaxMET + ", workoutRecordCalorie=" + this.workoutRecordCalorie + ", workoutRecordDistance=" + this.workoutRecordDistance + ", workoutRecordEndTime=" + this.workoutRecordEndTime + ", workoutRecordId=" + this.workoutRecordId + ", workoutRecordSpeed=" + this.workoutRecordSpeed + ", workoutRecordStartTime=" + this.workoutRecordStartTime + ", workoutRecordStatus=" + this.workoutRecordStatus + ", workoutRecordStep=" + this.workoutRecordStep + ", workoutRecordTotalTime=" + this.workoutRecordTotalTime + ", workoutRecoveryTime=" + this.workoutRecoveryTime + ", workoutType=" + this.workoutType + ", activeDuration=" + this.activeDuration + ", jumpTimes=" + this.jumpTimes + ", maxJumpHeight=" + this.maxJumpHeight + ", maxJumpDuration=" + this.maxJumpDuration + ", maxRunSpeed=" + this.maxRunSpeed + ", runScore=" + this.runScore + ", moveScore=" + this.moveScore + ", jumpScore=" + this.jumpScore + ", totalScore=" + this.totalScore + ", explosiveScore=" + this.explosiveScore + ", intenseScore=" + this.intenseScore + ", golfSwingCount=" + this.golfSwingCount + ", golfBackSwingTime=" + this.golfBackSwingTime + ", golfDownSwingTime=" + this.golfDownSwingTime + ", golfSwingSpeed=" + this.golfSwingSpeed + ", golfMaxSwingSpeed=" + this.golfMaxSwingSpeed + ", golfSwingTempo=" + this.golfSwingTempo + ", skiMaxSlopeDegree=" + this.skiMaxSlopeDegree + ", skiMaxSlopePercent=" + this.skiMaxSlopePercent + ", skiTotalTime=" + this.skiTotalTime + ", skiTotalDistance=" + this.skiTotalDistance + ", temperature=" + this.temperature + ", weather=" + this.weather + ", targetPercent=" + this.targetPercent + ", exerciseLevel=" + this.exerciseLevel + ", rompedPaceZoneMinValue=" + this.rompedPaceZoneMinValue + ", marathonPaceZoneMinValue=" + this.marathonPaceZoneMinValue + ", lacticAcidPaceZoneMinValue=" + this.lacticAcidPaceZoneMinValue + ", anaerobicPaceZoneMinValue=" + this.anaerobicPaceZoneMinValue + ", maxOxygenPaceZoneMinValue=" + this.maxOxygenPaceZoneMinValue + ", maxOxygenPaceZoneMaxValue=" + this.maxOxygenPaceZoneMaxValue + ", rompedTime=" + this.rompedTime + ", marathonTime=" + this.marathonTime + ", lacticAcidTime=" + this.lacticAcidTime + ", anaerobicTime=" + this.anaerobicTime + ", maxOxygenTime=" + this.maxOxygenTime + ", longestStreak=" + this.longestStreak + ", tripped=" + this.tripped + ", algType=" + this.algType + '}';
    }

    /**
     * Alias that writes workoutType directly, skipping the ValueBox step of setWorkoutType. If
     * both are called, the later call decides the value.
     */
    public void setSportType(int value) {
        this.workoutType = value;
    }

    /**
     * Alias for workoutRecordTotalTime, assigned without ValueBox.of.
     */
    public void setTotalSportTime(long value) {
        this.workoutRecordTotalTime = value;
    }

    /**
     * Narrows the long to int with a plain cast, keeping the low 32 bits: 3000000000 is stored as
     * -1294967296, and 4294967396 as 100.
     */
    public void setTotalSportDistance(long value) {
        this.workoutRecordDistance = (int) value;
    }

    /**
     * Writes workoutRecordCalorie, not sportCalorie or swimmingCalorie, which have setters of
     * their own.
     */
    public void setTotalSportCalorie(int value) {
        this.workoutRecordCalorie = value;
    }

    /**
     * Writes workoutRecordSpeed; maxSpeed and bravSpeed are separate fields.
     */
    public void setAverageSpeed(int value) {
        this.workoutRecordSpeed = value;
    }

    /**
     * The int widens to the long start time with its sign kept, so -5 is stored as -5, and values
     * above 2147483647 cannot pass through this setter.
     */
    public void setLocalStartTime(int value) {
        this.workoutRecordStartTime = value;
    }

    /**
     * Writes swimPoolLength directly, the same field setSwimPoolLength writes through ValueBox.of.
     */
    public void setPoolLength(int value) {
        this.swimPoolLength = value;
    }

    /**
     * Writes swimType directly, the same field setSwimType writes; swimStyleSum is a different
     * field.
     */
    public void setSwimStyle(int value) {
        this.swimType = value;
    }

    /**
     * Setters from here to the end fill the first block of fields by plain assignment, each taking
     * the same type as its field.
     */
    public void setAverageUphillSpeed(long value) {
        this.averageUphillSpeed = value;
    }

    public void setContinuousSwimLapCount(int value) {
        this.continuousSwimLapCount = value;
    }

    public void setMaxDownhillSpeed(long value) {
        this.maxDownhillSpeed = value;
    }

    public void setMaxDropAltitude(int value) {
        this.maxDropAltitude = value;
    }

    public void setMilesIndex(int value) {
        this.milesIndex = value;
    }

    public void setNegativeSplitIndex(int value) {
        this.negativeSplitIndex = value;
    }

    public void setReferencePace(int value) {
        this.referencePace = value;
    }

    public void setTotalAscentDistance(int value) {
        this.totalAscentDistance = value;
    }

    public void setAeDatiRates(int value) {
        this.aeDatiRates = value;
    }

    public void setAltitudeRangeMax(int value) {
        this.altitudeRangeMax = value;
    }

    public void setAltitudeRangeMin(int value) {
        this.altitudeRangeMin = value;
    }

    public void setAveRunnDis(long value) {
        this.aveRunnDis = value;
    }

    public void setAverageClimbSpeed(int value) {
        this.averageClimbSpeed = value;
    }

    public void setAverageDescendSpeed(int value) {
        this.averageDescendSpeed = value;
    }

    public void setAverageGroundContactTimeBalance(int value) {
        this.averageGroundContactTimeBalance = value;
    }

    public void setAverageLap(int value) {
        this.averageLap = value;
    }

    /**
     * averagePace is a long, while minPace and referencePace are ints, so copying averagePace into
     * either would need a narrowing cast.
     */
    public void setAveragePace(long value) {
        this.averagePace = value;
    }

    public void setAveragePedalFrequency(int value) {
        this.averagePedalFrequency = value;
    }

    public void setAverageStrideLength(int value) {
        this.averageStrideLength = value;
    }

    public void setBravSpeed(int value) {
        this.bravSpeed = value;
    }

    public void setCadenceTime(long value) {
        this.cadenceTime = value;
    }

    /**
     * A plain int; any value is accepted, not only 0 or 1.
     */
    public void setCompleteFlag(int value) {
        this.completeFlag = value;
    }

    /**
     * doubleRoundNum and doubleRoundNumD are separate fields with separate setters.
     */
    public void setDoubleRoundNum(int value) {
        this.doubleRoundNum = value;
    }

    public void setDoubleRoundNumD(int value) {
        this.doubleRoundNumD = value;
    }

    public void setGaitCycle(long value) {
        this.gaitCycle = value;
    }

    public void setGroundBalanceRatio(long value) {
        this.groundBalanceRatio = value;
    }

    public void setGroundExSpan(int value) {
        this.groundExSpan = value;
    }

    /**
     * hrmCenter and hrmMax start at 0 and are independent of workoutHrABSpeakMax and
     * workoutHrABSPeakMin.
     */
    public void setHrmCenter(int value) {
        this.hrmCenter = value;
    }

    public void setHrmMax(int value) {
        this.hrmMax = value;
    }

    /**
     * maxAltitude is a long starting at 0. It is separate from the int highestAltitude, which
     * starts at -1 and has its own ValueBox setter.
     */
    public void setMaxAltitude(long value) {
        this.maxAltitude = value;
    }

    public void setMaxCadence(int value) {
        this.maxCadence = value;
    }

    public void setMaxClimbSpeed(long value) {
        this.maxClimbSpeed = value;
    }

    public void setMaxDescendSpeed(int value) {
        this.maxDescendSpeed = value;
    }

    public void setMaxOxygenConsumptionPower(int value) {
        this.maxOxygenConsumptionPower = value;
    }

    public void setMaxOxygenMeq(int value) {
        this.maxOxygenMeq = value;
    }

    /**
     * maxSpeed, a long, is independent of maxRunSpeed, an int that starts at -1 and has no setter,
     * and of workoutRecordSpeed.
     */
    public void setMaxSpeed(long value) {
        this.maxSpeed = value;
    }

    /**
     * maxTemperature and minTemperature start at 0, apart from temperature, which starts at 127
     * and has its own setter.
     */
    public void setMaxTemperature(int value) {
        this.maxTemperature = value;
    }

    public void setMaxTrainingAerobicRatio(int value) {
        this.maxTrainingAerobicRatio = value;
    }

    public void setMaxVertRatio(long value) {
        this.maxVertRatio = value;
    }

    public void setMaxVerticalOscillation(int value) {
        this.maxVerticalOscillation = value;
    }

    public void setMinPace(int value) {
        this.minPace = value;
    }

    public void setMinTemperature(int value) {
        this.minTemperature = value;
    }

    public void setRockingRange(long value) {
        this.rockingRange = value;
    }

    public void setSecPaceCalorie(int value) {
        this.secPaceCalorie = value;
    }

    public void setSlowTime(int value) {
        this.slowTime = value;
    }

    /**
     * sportAltitude is its own field; setting it changes none of maxAltitude, highestAltitude or
     * lowestAltitude.
     */
    public void setSportAltitude(int value) {
        this.sportAltitude = value;
    }

    public void setSportCalorie(int value) {
        this.sportCalorie = value;
    }

    /**
     * Separate from workoutType; setSportType writes workoutType, not this field.
     */
    public void setSportMode(int value) {
        this.sportMode = value;
    }

    /**
     * swimLapCount, swimmingLapCount and continuousSwimLapCount are three unrelated fields, each
     * with its own plain setter.
     */
    public void setSwimLapCount(int value) {
        this.swimLapCount = value;
    }

    public void setSwimStyleSum(int value) {
        this.swimStyleSum = value;
    }

    public void setSwimmingCalorie(int value) {
        this.swimmingCalorie = value;
    }

    public void setSwimmingLapCount(int value) {
        this.swimmingLapCount = value;
    }

    public void setTotExSpan(int value) {
        this.totExSpan = value;
    }

    public void setTotalAscendNum(int value) {
        this.totalAscendNum = value;
    }

    public void setUndertowTime(int value) {
        this.undertowTime = value;
    }

    public void setVertDistance(int value) {
        this.vertDistance = value;
    }

    /**
     * The three zoom fields differ in width: zoomTime is a long, while zoomHeart and zoomTimes are
     * ints.
     */
    public void setZoomHeart(int value) {
        this.zoomHeart = value;
    }

    public void setZoomTime(long value) {
        this.zoomTime = value;
    }

    public void setZoomTimes(int value) {
        this.zoomTimes = value;
    }
}
