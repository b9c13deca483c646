package workout;

import haf.util.ValueBox;

import java.util.List;

public class WorkoutRecordStatistic {
    public int accumulativeDropHeight = -1;
    public int activeDuration = -1;
    public int algType = 0;
    public int anaerobicPaceZoneMinValue = -1;
    public long anaerobicTime = -1;
    public int anaerobicTrainingEffect = -1;
    public int exerciseLevel = -1;
    public int golfBackSwingTime = 0;
    public int golfDownSwingTime = 0;
    public int golfMaxSwingSpeed = 0;
    public int golfSwingCount = 0;
    public int golfSwingSpeed = 0;
    public int golfSwingTempo = 0;
    public int halfMarathonTime = -1;
    public int highestAltitude = -1;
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
    public int recordCount;
    public int recordFlag = 0;
    public int rompedPaceZoneMinValue = -1;
    public long rompedTime = -1;
    public int runScore = -1;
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
    public int temperature = 127;
    public int totalMarathonTime = -1;
    public int totalScore = -1;
    public long tripped = -1;
    public List triathlonStructList;
    public int weather = -1;
    public int workoutEpoc;
    public int workoutEtrainingEffect;
    public long workoutExerciseDuration;
    public String workoutExerciseId;
    public int workoutHeartRateType = -1;
    public int workoutHrABSPeakMin;
    public int workoutHrABSpeakMax;
    public long workoutClimb;
    public long workoutDateInfo;
    public int workoutLoadPeak;
    public int workoutMaxMET;
    public int workoutRecordCalorie;
    public int workoutRecordDistance;
    public long workoutRecordEndTime;
    public int workoutRecordId;
    public int workoutRecordSpeed;
    public long workoutRecordStartTime;
    public int workoutRecordStatus;
    public long workoutRecordStep;
    public long workoutRecordTotalTime;
    public int workoutRecoveryTime;
    public int workoutType;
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

    public void setRompedPaceZoneMinValue(int rompedPaceZoneMinValue2) {
        this.rompedPaceZoneMinValue = rompedPaceZoneMinValue2;
    }

    public void setRompedTime(long rompedTime2) {
        this.rompedTime = rompedTime2;
    }

    public void setSkiMaxSlopeDegree(int skiMaxSlopeDegree2) {
        this.skiMaxSlopeDegree = skiMaxSlopeDegree2;
    }

    public void setSkiMaxSlopePercent(int skiMaxSlopePercent2) {
        this.skiMaxSlopePercent = skiMaxSlopePercent2;
    }

    public void setSkiTotalDistance(int skiTotalDistance2) {
        this.skiTotalDistance = skiTotalDistance2;
    }

    public void setSkiTotalTime(long skiTotalTime2) {
        this.skiTotalTime = skiTotalTime2;
    }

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

    public void setTargetPercent(int targetPercent2) {
        this.targetPercent = targetPercent2;
    }

    public void setTemperature(int temperature2) {
        this.temperature = temperature2;
    }

    public void setTotalMarathonTime(int totalMarathonTime2) {
        this.totalMarathonTime = ((Integer) ValueBox.of(Integer.valueOf(totalMarathonTime2))).intValue();
    }

    public void setTriathlonStructList(List triathlonStructList2) {
        this.triathlonStructList = (List) ValueBox.of(triathlonStructList2);
    }

    public void setTripped(long tripped2) {
        this.tripped = tripped2;
    }

    public void setWeather(int weather2) {
        this.weather = weather2;
    }

    public void setWorkoutClimb(long workoutClimb2) {
        this.workoutClimb = ((Long) ValueBox.of(Long.valueOf(workoutClimb2))).longValue();
    }

    public void setWorkoutDateInfo(long workoutDateInfo2) {
        this.workoutDateInfo = ((Long) ValueBox.of(Long.valueOf(workoutDateInfo2))).longValue();
    }

    public void setRecordCount(int recordCount2) {
        this.recordCount = recordCount2;
    }

    public void setWorkoutEpoc(int workoutEpoc2) {
        this.workoutEpoc = ((Integer) ValueBox.of(Integer.valueOf(workoutEpoc2))).intValue();
    }

    public void setWorkoutEtrainingEffect(int workoutEtrainingEffect2) {
        this.workoutEtrainingEffect = ((Integer) ValueBox.of(Integer.valueOf(workoutEtrainingEffect2))).intValue();
    }

    public void setWorkoutExerciseDuration(long workoutExerciseDuration2) {
        this.workoutExerciseDuration = ((Long) ValueBox.of(Long.valueOf(workoutExerciseDuration2))).longValue();
    }

    public void setAccumulativeDropHeight(int accumulativeDropHeight2) {
        this.accumulativeDropHeight = ((Integer) ValueBox.of(Integer.valueOf(accumulativeDropHeight2))).intValue();
    }

    public void setWorkoutExerciseId(String workoutExerciseId2) {
        this.workoutExerciseId = (String) ValueBox.of(workoutExerciseId2);
    }

    public void setAlgType(int algType2) {
        this.algType = algType2;
    }

    public void setWorkoutHeartRateType(int workoutHeartRateType2) {
        this.workoutHeartRateType = ((Integer) ValueBox.of(Integer.valueOf(workoutHeartRateType2))).intValue();
    }

    public void setAnaerobicPaceZoneMinValue(int anaerobicPaceZoneMinValue2) {
        this.anaerobicPaceZoneMinValue = anaerobicPaceZoneMinValue2;
    }

    public void setWorkoutHrABSpeakMax(int workoutHrABSpeakMax2) {
        this.workoutHrABSpeakMax = ((Integer) ValueBox.of(Integer.valueOf(workoutHrABSpeakMax2))).intValue();
    }

    public void setAnaerobicTime(long anaerobicTime2) {
        this.anaerobicTime = anaerobicTime2;
    }

    public void setWorkoutHrABSPeakMin(int workoutHrABSPeakMin2) {
        this.workoutHrABSPeakMin = ((Integer) ValueBox.of(Integer.valueOf(workoutHrABSPeakMin2))).intValue();
    }

    public void setAnaerobicTrainingEffect(int anaerobicTrainingEffect2) {
        this.anaerobicTrainingEffect = ((Integer) ValueBox.of(Integer.valueOf(anaerobicTrainingEffect2))).intValue();
    }

    public void setWorkoutLoadPeak(int workoutLoadPeak2) {
        this.workoutLoadPeak = ((Integer) ValueBox.of(Integer.valueOf(workoutLoadPeak2))).intValue();
    }

    public void setExerciseLevel(int exerciseLevel2) {
        this.exerciseLevel = exerciseLevel2;
    }

    public void setWorkoutMaxMET(int workoutMaxMET2) {
        this.workoutMaxMET = ((Integer) ValueBox.of(Integer.valueOf(workoutMaxMET2))).intValue();
    }

    public void setGolfBackSwingTime(int golfBackSwingTime2) {
        this.golfBackSwingTime = golfBackSwingTime2;
    }

    public void setWorkoutRecordCalorie(int workoutRecordCalorie2) {
        this.workoutRecordCalorie = ((Integer) ValueBox.of(Integer.valueOf(workoutRecordCalorie2))).intValue();
    }

    public void setGolfDownSwingTime(int golfDownSwingTime2) {
        this.golfDownSwingTime = golfDownSwingTime2;
    }

    public void setWorkoutRecordDistance(int workoutRecordDistance2) {
        this.workoutRecordDistance = ((Integer) ValueBox.of(Integer.valueOf(workoutRecordDistance2))).intValue();
    }

    public void setGolfMaxSwingSpeed(int golfMaxSwingSpeed2) {
        this.golfMaxSwingSpeed = golfMaxSwingSpeed2;
    }

    public void setWorkoutRecordEndTime(long workoutRecordEndTime2) {
        this.workoutRecordEndTime = ((Long) ValueBox.of(Long.valueOf(workoutRecordEndTime2))).longValue();
    }

    public void setGolfSwingCount(int golfSwingCount2) {
        this.golfSwingCount = golfSwingCount2;
    }

    public void setWorkoutRecordId(int workoutRecordId2) {
        this.workoutRecordId = ((Integer) ValueBox.of(Integer.valueOf(workoutRecordId2))).intValue();
    }

    public void setGolfSwingSpeed(int golfSwingSpeed2) {
        this.golfSwingSpeed = golfSwingSpeed2;
    }

    public void setWorkoutRecordSpeed(int workoutRecordSpeed2) {
        this.workoutRecordSpeed = ((Integer) ValueBox.of(Integer.valueOf(workoutRecordSpeed2))).intValue();
    }

    public void setGolfSwingTempo(int golfSwingTempo2) {
        this.golfSwingTempo = golfSwingTempo2;
    }

    public void setWorkoutRecordStartTime(long workoutRecordStartTime2) {
        this.workoutRecordStartTime = ((Long) ValueBox.of(Long.valueOf(workoutRecordStartTime2))).longValue();
    }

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

    public void setLacticAcidPaceZoneMinValue(int lacticAcidPaceZoneMinValue2) {
        this.lacticAcidPaceZoneMinValue = lacticAcidPaceZoneMinValue2;
    }

    public void setWorkoutRecoveryTime(int workoutRecoveryTime2) {
        this.workoutRecoveryTime = ((Integer) ValueBox.of(Integer.valueOf(workoutRecoveryTime2))).intValue();
    }

    public void setLacticAcidTime(long lacticAcidTime2) {
        this.lacticAcidTime = lacticAcidTime2;
    }

    public void setWorkoutType(int workoutType2) {
        this.workoutType = ((Integer) ValueBox.of(Integer.valueOf(workoutType2))).intValue();
    }

    public void setLongestStreak(long longestStreak2) {
        this.longestStreak = longestStreak2;
    }

    public void setLowestAltitude(int lowestAltitude2) {
        this.lowestAltitude = ((Integer) ValueBox.of(Integer.valueOf(lowestAltitude2))).intValue();
    }

    public void setLowestBloodOxygen(int lowestBloodOxygen2) {
        this.lowestBloodOxygen = ((Integer) ValueBox.of(Integer.valueOf(lowestBloodOxygen2))).intValue();
    }

    public void setMarathonPaceZoneMinValue(int marathonPaceZoneMinValue2) {
        this.marathonPaceZoneMinValue = marathonPaceZoneMinValue2;
    }

    public void setMarathonTime(long marathonTime2) {
        this.marathonTime = marathonTime2;
    }

    public void setMaxOxygenPaceZoneMaxValue(int maxOxygenPaceZoneMaxValue2) {
        this.maxOxygenPaceZoneMaxValue = maxOxygenPaceZoneMaxValue2;
    }

    public void setMaxOxygenPaceZoneMinValue(int maxOxygenPaceZoneMinValue2) {
        this.maxOxygenPaceZoneMinValue = maxOxygenPaceZoneMinValue2;
    }

    public void setMaxOxygenTime(long maxOxygenTime2) {
        this.maxOxygenTime = maxOxygenTime2;
    }

    public void setRecordFlag(int recordFlag2) {
        this.recordFlag = ((Integer) ValueBox.of(Integer.valueOf(recordFlag2))).intValue();
    }

    @Override
    public String toString() {
        return "WorkoutRecordStatistic{accumulativeDropHeight=" + this.accumulativeDropHeight + ", anaerobicTrainingEffect=" + this.anaerobicTrainingEffect + ", halfMarathonTime=" + this.halfMarathonTime + ", highestBloodOxygen=" + this.highestBloodOxygen + ", highestAltitude=" + this.highestAltitude + ", lowestBloodOxygen=" + this.lowestBloodOxygen + ", lowestAltitude=" + this.lowestAltitude + ", mActiveDuration=" + this.summaryActiveDuration + ", mExplosiveScore=" + this.summaryExplosiveScore + ", mIntenseScore=" + this.summaryIntenseScore + ", mJumpScore=" + this.summaryJumpScore + ", mJumpTimes=" + this.summaryJumpTimes + ", mMaxJumpDuration=" + this.summaryMaxJumpDuration + ", mMaxJumpHeight=" + this.summaryMaxJumpHeight + ", mMaxRunSpeed=" + this.summaryMaxRunSpeed + ", mMoveScore=" + this.summaryMoveScore + ", mRunScore=" + this.summaryRunScore + ", mTotalScore=" + this.summaryTotalScore + ", recordFlag=" + this.recordFlag + ", swimAvgSwolf=" + this.swimAvgSwolf + ", swimPoolLength=" + this.swimPoolLength + ", swimPullRate=" + this.swimPullRate + ", swimPullTimes=" + this.swimPullTimes + ", swimTripTimes=" + this.swimTripTimes + ", swimType=" + this.swimType + ", swolfBaseKm=" + this.swolfBaseKm + ", swolfBaseMile=" + this.swolfBaseMile + ", totalMarathonTime=" + this.totalMarathonTime + ", triathlonStructList=" + this.triathlonStructList + ", workoutEpoc=" + this.workoutEpoc + ", workoutHrABSpeakMax=" + this.workoutHrABSpeakMax + ", workoutHrABSPeakMin=" + this.workoutHrABSPeakMin + ", workoutClimb=" + this.workoutClimb + ", workoutDateInfo=" + this.workoutDateInfo + ", workoutEtrainingEffect=" + this.workoutEtrainingEffect + ", workoutExerciseDuration=" + this.workoutExerciseDuration + ", workoutExerciseId='" + this.workoutExerciseId + "', workoutHeartRateType=" + this.workoutHeartRateType + ", workoutLoadPeak=" + this.workoutLoadPeak + ", workoutMaxMET=" + this.workoutMaxMET + ", workoutRecordCalorie=" + this.workoutRecordCalorie + ", workoutRecordDistance=" + this.workoutRecordDistance + ", workoutRecordEndTime=" + this.workoutRecordEndTime + ", workoutRecordId=" + this.workoutRecordId + ", workoutRecordSpeed=" + this.workoutRecordSpeed + ", workoutRecordStartTime=" + this.workoutRecordStartTime + ", workoutRecordStatus=" + this.workoutRecordStatus + ", workoutRecordStep=" + this.workoutRecordStep + ", workoutRecordTotalTime=" + this.workoutRecordTotalTime + ", workoutRecoveryTime=" + this.workoutRecoveryTime + ", workoutType=" + this.workoutType + ", activeDuration=" + this.activeDuration + ", jumpTimes=" + this.jumpTimes + ", maxJumpHeight=" + this.maxJumpHeight + ", maxJumpDuration=" + this.maxJumpDuration + ", maxRunSpeed=" + this.maxRunSpeed + ", runScore=" + this.runScore + ", moveScore=" + this.moveScore + ", jumpScore=" + this.jumpScore + ", totalScore=" + this.totalScore + ", explosiveScore=" + this.explosiveScore + ", intenseScore=" + this.intenseScore + ", golfSwingCount=" + this.golfSwingCount + ", golfBackSwingTime=" + this.golfBackSwingTime + ", golfDownSwingTime=" + this.golfDownSwingTime + ", golfSwingSpeed=" + this.golfSwingSpeed + ", golfMaxSwingSpeed=" + this.golfMaxSwingSpeed + ", golfSwingTempo=" + this.golfSwingTempo + ", skiMaxSlopeDegree=" + this.skiMaxSlopeDegree + ", skiMaxSlopePercent=" + this.skiMaxSlopePercent + ", skiTotalTime=" + this.skiTotalTime + ", skiTotalDistance=" + this.skiTotalDistance + ", temperature=" + this.temperature + ", weather=" + this.weather + ", targetPercent=" + this.targetPercent + ", exerciseLevel=" + this.exerciseLevel + ", rompedPaceZoneMinValue=" + this.rompedPaceZoneMinValue + ", marathonPaceZoneMinValue=" + this.marathonPaceZoneMinValue + ", lacticAcidPaceZoneMinValue=" + this.lacticAcidPaceZoneMinValue + ", anaerobicPaceZoneMinValue=" + this.anaerobicPaceZoneMinValue + ", maxOxygenPaceZoneMinValue=" + this.maxOxygenPaceZoneMinValue + ", maxOxygenPaceZoneMaxValue=" + this.maxOxygenPaceZoneMaxValue + ", rompedTime=" + this.rompedTime + ", marathonTime=" + this.marathonTime + ", lacticAcidTime=" + this.lacticAcidTime + ", anaerobicTime=" + this.anaerobicTime + ", maxOxygenTime=" + this.maxOxygenTime + ", longestStreak=" + this.longestStreak + ", tripped=" + this.tripped + ", algType=" + this.algType + '}';
    }
}
