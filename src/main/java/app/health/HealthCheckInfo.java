package app.health;

/**
 * Composite health check report entity.
 */
public class HealthCheckInfo {

    /* ---------- General ---------- */
    public long generateTime;

    /* ---------- Heart rate ---------- */
    public int averageHeartRate;
    public int heartRateAbnormalFlag;

    /* ---------- Blood pressure ---------- */
    public int systolicPressure;
    public int diastolicPressure;
    public int bpheartRate;
    public int bloodPressureAbnormalFlag;

    /* ---------- Blood pressure grading ---------- */
    public int bloodPressureGrade;

    /* ---------- Blood oxygen ---------- */
    public int bloodOxygen;
    public int bloodOxygenAbnormalFlag;

    /* ---------- Pressure ---------- */
    public int pressure;
    public int pressureAbnormalFlag;

    /* ---------- Temperature ---------- */
    public int bodyTemperature;
    public int skinTemperature;
    public int temperatureAbnormalFlag;

    /* ---------- Heart check ---------- */
    public int heartType;
    public int heartResult;
    public int temperatureTipFlag;
    public int heartStartTime;
    public int heartEndTime;
    public int heartAbnormalFlag;
    public int heartFailReason;

    /* ---------- Vascular ---------- */
    public int vascularType;
    public int vascularResult;
    public int vascularAge;
    public int vascularRisk;
    public double pulseWaveVelocity;
    public int vascularHeartRate;
    public int totalNum;
    public int abnormalNum;
    public int successNum;
    public long vascularStartTime;
    public long vascularEndTime;
    public int vascularAbnormalFlag;
    public int vascularFailReason;

    /* ---------- Breath ---------- */
    public int breathType;
    public int breathResult;
    public int copd;
    public int lungInfection;
    public int fev1Fvc;
    public double fvc;
    public int breathStartTime;
    public int breathEndTime;
    public int breathAbnormalFlag;
    public int breathFailReason;

    /* ---------- Altitude sickness ---------- */
    public int altitudeSickness;
    public int altitude;

    /* ---------- Altitude sickness blood oxygen ---------- */
    public int asBloodOxygen;
    public long asTimestamp;
    public int asAbnormalFlag;

    /* ---------- Arrhythmia statistics ---------- */
    public int ruleCount;
    public int premCount;
    public int atrialCount;
    public int afPremCount;
    public int afAtrialCount;
    public int arrhythmiaTotal;
    public int arrhythmiaAbnormalFlag;

    /* ---------- BG ---------- */
    public int bgRiskLevel;
    public long bgStartTimestamp;
    public long bgEndTimestamp;
    public int bgProgress;
    public int bgProgressStartTime;
    public int bgProgressEndTime;
    public int bgAbnormalFlag;

    /* ---------- Body composition ---------- */
    public int height;
    public double weight;
    public long weightTimestamp;
    public double bodyMassIndex;
    public double fatPercentage;
    public long fatPercentageTimestamp;

    /* ---------- User info ---------- */
    public int userInfoFlag;

    /* ---------- Blood pressure source ---------- */
    public int bloodPressureSource;
    public long bloodPressureTimestamp;

    /* ---------- Sleep apnea ---------- */
    public int sleepApneaGrade;
    public int sleepApnearFailReason;
    public long sleepApnearTimestamp;
    public int sleepApneaAbnormalFlag;

    /* ---------- Fatty liver ---------- */
    public int fattyLiverRisk;
    public double fattyLiverGrade;
    public long fattyLiverTimestamp;
    public int fattyLiverAbnormalFlag;

    /* ---------- Report flag and JSON data ---------- */
    public int reportChangeFlag;
    public String jsonData;

    public HealthCheckInfo() {
    }

    // ---- Setters ----

    public void setGenerateTime(long generateTime) {
        this.generateTime = generateTime;
    }

    public void setAverageHeartRate(int averageHeartRate) {
        this.averageHeartRate = averageHeartRate;
    }

    public void setHeartRateAbnormalFlag(int heartRateAbnormalFlag) {
        this.heartRateAbnormalFlag = heartRateAbnormalFlag;
    }

    public void setSystolicPressure(int systolicPressure) {
        this.systolicPressure = systolicPressure;
    }

    public void setDiastolicPressure(int diastolicPressure) {
        this.diastolicPressure = diastolicPressure;
    }

    public void setBpheartRate(int bpheartRate) {
        this.bpheartRate = bpheartRate;
    }

    public void setBloodPressureAbnormalFlag(int bloodPressureAbnormalFlag) {
        this.bloodPressureAbnormalFlag = bloodPressureAbnormalFlag;
    }

    public void setBloodOxygen(int bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public void setBloodOxygenAbnormalFlag(int bloodOxygenAbnormalFlag) {
        this.bloodOxygenAbnormalFlag = bloodOxygenAbnormalFlag;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }

    public void setPressureAbnormalFlag(int pressureAbnormalFlag) {
        this.pressureAbnormalFlag = pressureAbnormalFlag;
    }

    public void setBodyTemperature(int bodyTemperature) {
        this.bodyTemperature = bodyTemperature;
    }

    public void setSkinTemperature(int skinTemperature) {
        this.skinTemperature = skinTemperature;
    }

    public void setTemperatureAbnormalFlag(int temperatureAbnormalFlag) {
        this.temperatureAbnormalFlag = temperatureAbnormalFlag;
    }

    public void setHeartType(int heartType) {
        this.heartType = heartType;
    }

    public void setHeartResult(int heartResult) {
        this.heartResult = heartResult;
    }

    public void setHeartEndTime(int heartEndTime) {
        this.heartEndTime = heartEndTime;
    }

    public void setHeartAbnormalFlag(int heartAbnormalFlag) {
        this.heartAbnormalFlag = heartAbnormalFlag;
    }

    public void setHeartFailReason(int heartFailReason) {
        this.heartFailReason = heartFailReason;
    }

    public void setVascularType(int vascularType) {
        this.vascularType = vascularType;
    }

    public void setVascularResult(int vascularResult) {
        this.vascularResult = vascularResult;
    }

    public void setVascularAge(int vascularAge) {
        this.vascularAge = vascularAge;
    }

    public void setVascularRisk(int vascularRisk) {
        this.vascularRisk = vascularRisk;
    }

    public void setPulseWaveVelocity(double pulseWaveVelocity) {
        this.pulseWaveVelocity = pulseWaveVelocity;
    }

    public void setVascularHeartRate(int vascularHeartRate) {
        this.vascularHeartRate = vascularHeartRate;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setAbnormalNum(int abnormalNum) {
        this.abnormalNum = abnormalNum;
    }

    public void setVascularStartTime(long vascularStartTime) {
        this.vascularStartTime = vascularStartTime;
    }

    public void setVascularAbnormalFlag(int vascularAbnormalFlag) {
        this.vascularAbnormalFlag = vascularAbnormalFlag;
    }

    public void setVascularFailReason(int vascularFailReason) {
        this.vascularFailReason = vascularFailReason;
    }

    public void setBreathType(int breathType) {
        this.breathType = breathType;
    }

    public void setBreathResult(int breathResult) {
        this.breathResult = breathResult;
    }

    public void setCopd(int copd) {
        this.copd = copd;
    }

    public void setLungInfection(int lungInfection) {
        this.lungInfection = lungInfection;
    }

    public void setFev1Fvc(int fev1Fvc) {
        this.fev1Fvc = fev1Fvc;
    }

    public void setFvc(double fvc) {
        this.fvc = fvc;
    }

    public void setBreathStartTime(int breathStartTime) {
        this.breathStartTime = breathStartTime;
    }

    public void setBreathAbnormalFlag(int breathAbnormalFlag) {
        this.breathAbnormalFlag = breathAbnormalFlag;
    }

    public void setBreathFailReason(int breathFailReason) {
        this.breathFailReason = breathFailReason;
    }

    public void setAltitudeSickness(int altitudeSickness) {
        this.altitudeSickness = altitudeSickness;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    public void setAsBloodOxygen(int asBloodOxygen) {
        this.asBloodOxygen = asBloodOxygen;
    }

    public void setAsTimestamp(long asTimestamp) {
        this.asTimestamp = asTimestamp;
    }

    public void setAsAbnormalFlag(int asAbnormalFlag) {
        this.asAbnormalFlag = asAbnormalFlag;
    }

    public void setRuleCount(int ruleCount) {
        this.ruleCount = ruleCount;
    }

    public void setPremCount(int premCount) {
        this.premCount = premCount;
    }

    public void setAtrialCount(int atrialCount) {
        this.atrialCount = atrialCount;
    }

    public void setAfPremCount(int afPremCount) {
        this.afPremCount = afPremCount;
    }

    public void setAfAtrialCount(int afAtrialCount) {
        this.afAtrialCount = afAtrialCount;
    }

    public void setArrhythmiaTotal(int arrhythmiaTotal) {
        this.arrhythmiaTotal = arrhythmiaTotal;
    }

    public void setArrhythmiaAbnormalFlag(int arrhythmiaAbnormalFlag) {
        this.arrhythmiaAbnormalFlag = arrhythmiaAbnormalFlag;
    }

    public void setBgRiskLevel(int bgRiskLevel) {
        this.bgRiskLevel = bgRiskLevel;
    }

    public void setBgStartTimestamp(long bgStartTimestamp) {
        this.bgStartTimestamp = bgStartTimestamp;
    }

    public void setBgEndTimestamp(long bgEndTimestamp) {
        this.bgEndTimestamp = bgEndTimestamp;
    }

    public void setBgProgress(int bgProgress) {
        this.bgProgress = bgProgress;
    }

    public void setBgAbnormalFlag(int bgAbnormalFlag) {
        this.bgAbnormalFlag = bgAbnormalFlag;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setWeightTimestamp(long weightTimestamp) {
        this.weightTimestamp = weightTimestamp;
    }

    public void setBodyMassIndex(double bodyMassIndex) {
        this.bodyMassIndex = bodyMassIndex;
    }

    public void setFatPercentage(double fatPercentage) {
        this.fatPercentage = fatPercentage;
    }

    public void setFatPercentageTimestamp(long fatPercentageTimestamp) {
        this.fatPercentageTimestamp = fatPercentageTimestamp;
    }

    public void setBloodPressureSource(int bloodPressureSource) {
        this.bloodPressureSource = bloodPressureSource;
    }

    public void setBloodPressureTimestamp(long bloodPressureTimestamp) {
        this.bloodPressureTimestamp = bloodPressureTimestamp;
    }

    public void setSleepApneaAbnormalFlag(int sleepApneaAbnormalFlag) {
        this.sleepApneaAbnormalFlag = sleepApneaAbnormalFlag;
    }

    public void setSleepApnearTimestamp(long sleepApnearTimestamp) {
        this.sleepApnearTimestamp = sleepApnearTimestamp;
    }

    public void setSleepApnearFailReason(int sleepApnearFailReason) {
        this.sleepApnearFailReason = sleepApnearFailReason;
    }

    public void setSleepApneaGrade(int sleepApneaGrade) {
        this.sleepApneaGrade = sleepApneaGrade;
    }

    public void setFattyLiverRisk(int fattyLiverRisk) {
        this.fattyLiverRisk = fattyLiverRisk;
    }

    public void setFattyLiverGrade(double fattyLiverGrade) {
        this.fattyLiverGrade = fattyLiverGrade;
    }

    public void setFattyLiverTimestamp(long fattyLiverTimestamp) {
        this.fattyLiverTimestamp = fattyLiverTimestamp;
    }

    public void setFattyLiverAbnormalFlag(int fattyLiverAbnormalFlag) {
        this.fattyLiverAbnormalFlag = fattyLiverAbnormalFlag;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    @Override
    public String toString() {
        return "HealthCheckInfo{" + "generateTime=" + generateTime + ", averageHeartRate=" + averageHeartRate + ", heartRateAbnormalFlag=" + heartRateAbnormalFlag + ", systolicPressure=" + systolicPressure + ", diastolicPressure=" + diastolicPressure + ", bpheartRate=" + bpheartRate + ", bloodPressureAbnormalFlag=" + bloodPressureAbnormalFlag + ", bloodPressureGrade=" + bloodPressureGrade + ", bloodOxygen=" + bloodOxygen + ", bloodOxygenAbnormalFlag=" + bloodOxygenAbnormalFlag + ", pressure=" + pressure + ", pressureAbnormalFlag=" + pressureAbnormalFlag + ", bodyTemperature=" + bodyTemperature + ", skinTemperature=" + skinTemperature + ", temperatureAbnormalFlag=" + temperatureAbnormalFlag + ", heartType=" + heartType + ", heartResult=" + heartResult + ", temperatureTipFlag=" + temperatureTipFlag + ", heartStartTime=" + heartStartTime + ", heartEndTime=" + heartEndTime + ", heartAbnormalFlag=" + heartAbnormalFlag + ", heartFailReason=" + heartFailReason + ", vascularType=" + vascularType + ", vascularResult=" + vascularResult + ", vascularAge=" + vascularAge + ", vascularRisk=" + vascularRisk + ", pulseWaveVelocity=" + pulseWaveVelocity + ", vascularHeartRate=" + vascularHeartRate + ", totalNum=" + totalNum + ", abnormalNum=" + abnormalNum + ", successNum=" + successNum + ", vascularStartTime=" + vascularStartTime + ", vascularEndTime=" + vascularEndTime + ", vascularAbnormalFlag=" + vascularAbnormalFlag + ", vascularFailReason=" + vascularFailReason + ", breathType=" + breathType + ", breathResult=" + breathResult + ", copd=" + copd + ", lungInfection=" + lungInfection + ", fev1Fvc=" + fev1Fvc + ", fvc=" + fvc + ", breathStartTime=" + breathStartTime + ", breathEndTime=" + breathEndTime + ", breathAbnormalFlag=" + breathAbnormalFlag + ", breathFailReason=" + breathFailReason + ", altitudeSickness=" + altitudeSickness + ", altitude=" + altitude + ", asBloodOxygen=" + asBloodOxygen + ", asTimestamp=" + asTimestamp + ", asAbnormalFlag=" + asAbnormalFlag + ", ruleCount=" + ruleCount + ", premCount=" + premCount + ", atrialCount=" + atrialCount + ", afPremCount=" + afPremCount + ", afAtrialCount=" + afAtrialCount + ", arrhythmiaTotal=" + arrhythmiaTotal + ", arrhythmiaAbnormalFlag=" + arrhythmiaAbnormalFlag + ", bgRiskLevel=" + bgRiskLevel + ", bgStartTimestamp=" + bgStartTimestamp + ", bgEndTimestamp=" + bgEndTimestamp + ", bgProgress=" + bgProgress + ", bgProgressStartTime=" + bgProgressStartTime + ", bgProgressEndTime=" + bgProgressEndTime + ", bgAbnormalFlag=" + bgAbnormalFlag + ", height=" + height + ", weight=" + weight + ", weightTimestamp=" + weightTimestamp + ", bodyMassIndex=" + bodyMassIndex + ", fatPercentage=" + fatPercentage + ", fatPercentageTimestamp=" + fatPercentageTimestamp + ", userInfoFlag=" + userInfoFlag + ", bloodPressureSource=" + bloodPressureSource + ", bloodPressureTimestamp=" + bloodPressureTimestamp + ", sleepApneaGrade=" + sleepApneaGrade + ", sleepApnearFailReason=" + sleepApnearFailReason + ", sleepApnearTimestamp=" + sleepApnearTimestamp + ", sleepApneaAbnormalFlag=" + sleepApneaAbnormalFlag + ", fattyLiverRisk=" + fattyLiverRisk + ", fattyLiverGrade=" + fattyLiverGrade + ", fattyLiverTimestamp=" + fattyLiverTimestamp + ", fattyLiverAbnormalFlag=" + fattyLiverAbnormalFlag + ", reportChangeFlag=" + reportChangeFlag + ", jsonData='" + jsonData + '\'' + '}';
    }
}
