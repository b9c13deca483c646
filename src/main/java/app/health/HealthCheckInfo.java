/*
 * Collects the results of a composite health check into one flat record: heart rate, blood
 * pressure, blood oxygen, pressure, temperature, heart, vascular and breath checks, altitude,
 * arrhythmia counts, BG, body composition, sleep apnea, fatty liver, a JSON string and a block of
 * numbered int items. Every field is public, and most have a setter that stores its argument
 * unchanged, so values can be filled either way. Nothing here validates a range or derives one
 * field from another, and unset numeric fields read as 0.
 */
package app.health;

/**
 * Composite health check report entity.
 */
public class HealthCheckInfo {

    /* ---------- General ---------- */
    public long generateTime;

    /* ---------- Heart rate ---------- */
    public int averageHeartRate;
    /**
     * Each abnormal-flag field in this class is a plain int stored as given. No code here ties a
     * flag to the value beside it, so a caller must set both.
     */
    public int heartRateAbnormalFlag;

    /* ---------- Blood pressure ---------- */
    public int systolicPressure;
    /**
     * Systolic and diastolic pressures are independent ints. Nothing orders them or rejects 0.
     */
    public int diastolicPressure;
    /**
     * bpheartRate is kept apart from averageHeartRate, so a blood pressure reading can carry its
     * own heart rate.
     */
    public int bpheartRate;
    public int bloodPressureAbnormalFlag;

    /* ---------- Blood pressure grading ---------- */
    public int bloodPressureGrade;

    /* ---------- Blood oxygen ---------- */
    public int bloodOxygen;
    /**
     * bloodOxygen and asBloodOxygen are separate fields, so setting one never overwrites the
     * other.
     */
    public int bloodOxygenAbnormalFlag;

    /* ---------- Pressure ---------- */
    public int pressure;
    public int pressureAbnormalFlag;

    /* ---------- Temperature ---------- */
    public int bodyTemperature;
    /**
     * These temperatures are ints, while BodyTemperatureInfo keeps temperatures as strings, so a
     * value moved between the two needs a conversion.
     */
    public int skinTemperature;
    /**
     * temperatureAbnormalFlag belongs to this section. skinAbnormalFlag further down is a separate
     * field with its own setter.
     */
    public int temperatureAbnormalFlag;

    /* ---------- Heart check ---------- */
    public int heartType;
    /**
     * heartType and heartResult are set by their own setters, and nothing checks that a result
     * fits its type.
     */
    public int heartResult;
    /**
     * temperatureTipFlag sits among the heart fields and has no setter, so it is assigned directly
     * on the field.
     */
    public int temperatureTipFlag;
    /**
     * heartStartTime has no setter while heartEndTime does. Both are int, so a time kept as a long
     * elsewhere must fit in 32 bits before it is stored here.
     */
    public int heartStartTime;
    public int heartEndTime;
    public int heartAbnormalFlag;
    public int heartFailReason;

    /* ---------- Vascular ---------- */
    public int vascularType;
    public int vascularResult;
    public int vascularAge;
    public int vascularRisk;
    /**
     * pulseWaveVelocity is the only double in the vascular section; every other vascular value is
     * an int or a long.
     */
    public double pulseWaveVelocity;
    public int vascularHeartRate;
    /**
     * totalNum, abnormalNum and successNum are stored independently, and nothing checks that the
     * parts add up to the total. successNum has no setter.
     */
    public int totalNum;
    public int abnormalNum;
    public int successNum;
    /**
     * The vascular times are long, unlike the int heart and breath times. vascularEndTime has no
     * setter.
     */
    public long vascularStartTime;
    public long vascularEndTime;
    public int vascularAbnormalFlag;
    /**
     * Each fail-reason field is a plain int, stored separately from the matching abnormal flag.
     */
    public int vascularFailReason;

    /* ---------- Breath ---------- */
    public int breathType;
    public int breathResult;
    public int copd;
    public int lungInfection;
    /**
     * fev1Fvc is an int and fvc a double. A fractional value meant for fev1Fvc must be cast to int
     * by the caller, which drops its fraction.
     */
    public int fev1Fvc;
    public double fvc;
    /**
     * breathStartTime has a setter but breathEndTime does not; both are int.
     */
    public int breathStartTime;
    public int breathEndTime;
    public int breathAbnormalFlag;
    public int breathFailReason;

    /* ---------- Altitude sickness ---------- */
    public int altitudeSickness;
    /**
     * altitudeSickness and altitude are set separately, and nothing here derives one from the
     * other.
     */
    public int altitude;

    /* ---------- Altitude sickness blood oxygen ---------- */
    public int asBloodOxygen;
    /**
     * asTimestamp is a long kept apart from generateTime, so the altitude sickness reading carries
     * its own time.
     */
    public long asTimestamp;
    public int asAbnormalFlag;

    /* ---------- Arrhythmia statistics ---------- */
    public int ruleCount;
    public int premCount;
    public int atrialCount;
    public int afPremCount;
    public int afAtrialCount;
    /**
     * arrhythmiaTotal is stored as passed. Nothing here sums ruleCount, premCount, atrialCount,
     * afPremCount and afAtrialCount into it.
     */
    public int arrhythmiaTotal;
    public int arrhythmiaAbnormalFlag;

    /* ---------- BG ---------- */
    public int bgRiskLevel;
    /**
     * The BG start and end timestamps are long. bgProgressStartTime and bgProgressEndTime are int
     * and have no setters.
     */
    public long bgStartTimestamp;
    public long bgEndTimestamp;
    public int bgProgress;
    public int bgProgressStartTime;
    public int bgProgressEndTime;
    public int bgAbnormalFlag;

    /* ---------- Body composition ---------- */
    public int height;
    /**
     * weight and fatPercentage are doubles with their own long timestamps, while height is an int.
     */
    public double weight;
    public long weightTimestamp;
    /**
     * bodyMassIndex is stored as given; it is not computed from height and weight here.
     */
    public double bodyMassIndex;
    public double fatPercentage;
    public long fatPercentageTimestamp;

    /* ---------- User info ---------- */
    public int userInfoFlag;

    /* ---------- Blood pressure source ---------- */
    public int bloodPressureSource;
    /**
     * bloodPressureSource and bloodPressureTimestamp are set by their own setters, apart from the
     * pressure values they describe.
     */
    public long bloodPressureTimestamp;

    /* ---------- Sleep apnea ---------- */
    public int sleepApneaGrade;
    /**
     * The setters follow the field spelling, so setSleepApnearFailReason and
     * setSleepApnearTimestamp differ from setSleepApneaGrade and setSleepApneaAbnormalFlag.
     */
    public int sleepApnearFailReason;
    public long sleepApnearTimestamp;
    public int sleepApneaAbnormalFlag;

    /* ---------- Fatty liver ---------- */
    public int fattyLiverRisk;
    /**
     * fattyLiverGrade is a double while fattyLiverRisk is an int.
     */
    public double fattyLiverGrade;
    public long fattyLiverTimestamp;
    public int fattyLiverAbnormalFlag;

    /* ---------- Report flag and JSON data ---------- */
    public int reportChangeFlag;
    /**
     * reportChangeFlag has no setter. jsonData is the only String field and stays null until it is
     * set.
     */
    public String jsonData;

    /**
     * Leaves every field at its Java default: 0 or 0.0 for numbers, false for nothing (there are
     * no booleans), and null for jsonData.
     */
    public HealthCheckInfo() {
    }

    // ---- Setters ----

    public void setGenerateTime(long generateTime) {
        // The setters below store their argument unchanged with no range check, so a caller that
        // skips one leaves that field at its default.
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

    /**
     * bloodPressureGrade has no setter; it is filled by direct field assignment.
     */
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

    /**
     * heartEndTime can be set here, but heartStartTime can only be set through the field.
     */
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

    /**
     * Any double is accepted, including NaN or a negative value.
     */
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

    /**
     * If height or weight change later, bodyMassIndex is not updated to match.
     */
    public void setBodyMassIndex(double bodyMassIndex) {
        this.bodyMassIndex = bodyMassIndex;
    }

    public void setFatPercentage(double fatPercentage) {
        this.fatPercentage = fatPercentage;
    }

    public void setFatPercentageTimestamp(long fatPercentageTimestamp) {
        this.fatPercentageTimestamp = fatPercentageTimestamp;
    }

    /**
     * userInfoFlag has no setter; it is written directly on the field.
     */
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

    /**
     * null is accepted, and toString then prints jsonData='null'.
     */
    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    @Override
    public String toString() {
        // Covers the named fields, including those without setters, but not the numbered fields or
        // skinAbnormalFlag. Numbers print bare and jsonData prints in single quotes, so a fresh
        // instance shows every number as 0 or 0.0 and jsonData='null'.
        return "HealthCheckInfo{" + "generateTime=" + generateTime + ", averageHeartRate=" + averageHeartRate + ", heartRateAbnormalFlag=" + heartRateAbnormalFlag + ", systolicPressure=" + systolicPressure + ", diastolicPressure=" + diastolicPressure + ", bpheartRate=" + bpheartRate + ", bloodPressureAbnormalFlag=" + bloodPressureAbnormalFlag + ", bloodPressureGrade=" + bloodPressureGrade + ", bloodOxygen=" + bloodOxygen + ", bloodOxygenAbnormalFlag=" + bloodOxygenAbnormalFlag + ", pressure=" + pressure + ", pressureAbnormalFlag=" + pressureAbnormalFlag + ", bodyTemperature=" + bodyTemperature + ", skinTemperature=" + skinTemperature + ", temperatureAbnormalFlag=" + temperatureAbnormalFlag + ", heartType=" + heartType + ", heartResult=" + heartResult + ", temperatureTipFlag=" + temperatureTipFlag + ", heartStartTime=" + heartStartTime + ", heartEndTime=" + heartEndTime + ", heartAbnormalFlag=" + heartAbnormalFlag + ", heartFailReason=" + heartFailReason + ", vascularType=" + vascularType + ", vascularResult=" + vascularResult + ", vascularAge=" + vascularAge + ", vascularRisk=" + vascularRisk + ", pulseWaveVelocity=" + pulseWaveVelocity + ", vascularHeartRate=" + vascularHeartRate + ", totalNum=" + totalNum + ", abnormalNum=" + abnormalNum + ", successNum=" + successNum + ", vascularStartTime=" + vascularStartTime + ", vascularEndTime=" + vascularEndTime + ", vascularAbnormalFlag=" + vascularAbnormalFlag + ", vascularFailReason=" + vascularFailReason + ", breathType=" + breathType + ", breathResult=" + breathResult + ", copd=" + copd + ", lungInfection=" + lungInfection + ", fev1Fvc=" + fev1Fvc + ", fvc=" + fvc + ", breathStartTime=" + breathStartTime + ", breathEndTime=" + breathEndTime + ", breathAbnormalFlag=" + breathAbnormalFlag + ", breathFailReason=" + breathFailReason + ", altitudeSickness=" + altitudeSickness + ", altitude=" + altitude + ", asBloodOxygen=" + asBloodOxygen + ", asTimestamp=" + asTimestamp + ", asAbnormalFlag=" + asAbnormalFlag + ", ruleCount=" + ruleCount + ", premCount=" + premCount + ", atrialCount=" + atrialCount + ", afPremCount=" + afPremCount + ", afAtrialCount=" + afAtrialCount + ", arrhythmiaTotal=" + arrhythmiaTotal + ", arrhythmiaAbnormalFlag=" + arrhythmiaAbnormalFlag + ", bgRiskLevel=" + bgRiskLevel + ", bgStartTimestamp=" + bgStartTimestamp + ", bgEndTimestamp=" + bgEndTimestamp + ", bgProgress=" + bgProgress + ", bgProgressStartTime=" + bgProgressStartTime + ", bgProgressEndTime=" + bgProgressEndTime + ", bgAbnormalFlag=" + bgAbnormalFlag + ", height=" + height + ", weight=" + weight + ", weightTimestamp=" + weightTimestamp + ", bodyMassIndex=" + bodyMassIndex + ", fatPercentage=" + fatPercentage + ", fatPercentageTimestamp=" + fatPercentageTimestamp + ", userInfoFlag=" + userInfoFlag + ", bloodPressureSource=" + bloodPressureSource + ", bloodPressureTimestamp=" + bloodPressureTimestamp + ", sleepApneaGrade=" + sleepApneaGrade + ", sleepApnearFailReason=" + sleepApnearFailReason + ", sleepApnearTimestamp=" + sleepApnearTimestamp + ", sleepApneaAbnormalFlag=" + sleepApneaAbnormalFlag + ", fattyLiverRisk=" + fattyLiverRisk + ", fattyLiverGrade=" + fattyLiverGrade + ", fattyLiverTimestamp=" + fattyLiverTimestamp + ", fattyLiverAbnormalFlag=" + fattyLiverAbnormalFlag + ", reportChangeFlag=" + reportChangeFlag + ", jsonData='" + jsonData + '\'' + '}';
    }

    // 健康检测字典中其余各项（按字典项编号）
    public int field700017020;
    /**
     * The numbered fields default to 0 like the rest. Each one has a setter named after its number
     * that stores the int as given.
     */
    public int field700017039;
    public int field700017040;
    public int field700017041;
    public int field700017118;
    public int field700017149;
    public int field700017165;
    public int field700017175;
    public int field700017186;
    public int field700017189;
    public int field700017195;
    public int field700017196;
    public int field700017216;
    public int field700017217;
    public int field700017240;
    public int field700017287;
    public int field700017299;
    public int field700017306;
    public int field700017316;
    public int field700017328;
    public int field700017340;
    public int field700017390;
    public int field700017462;
    public int field700017496;
    public int field700017509;
    public int field700017515;
    public int field700017516;
    public int field700017519;
    public int field700017534;
    public int field700017535;
    public int field700017542;
    public int field700017552;
    public int field700017593;
    public int field700017618;
    public int field700017622;
    public int field700017627;
    public int field700017682;
    public int field700017688;
    public int field700017718;
    public int field700017719;
    public int field700017723;
    public int field700017745;
    public int field700017755;
    public int field700017772;
    public int field700017773;
    public int field700017779;
    public int field700017794;
    public int field700017822;
    public int field700017863;
    public int field700017869;
    public int field700017914;
    public int field700017915;
    public int field700017918;
    public int field700017928;
    public int field700017941;
    public int field700017963;
    public int field700017990;
    public int field700017999;
    /**
     * skinAbnormalFlag sits after the numbered items but is separate from temperatureAbnormalFlag.
     * It has a setter and is left out of toString.
     */
    public int skinAbnormalFlag;

    /**
     * The numbered setters take a parameter named value and assign without this, which works
     * because no parameter shadows the field.
     */
    public void setField700017020(int value) {
        field700017020 = value;
    }

    public void setField700017039(int value) {
        field700017039 = value;
    }

    public void setField700017040(int value) {
        field700017040 = value;
    }

    public void setField700017041(int value) {
        field700017041 = value;
    }

    public void setField700017118(int value) {
        field700017118 = value;
    }

    public void setField700017149(int value) {
        field700017149 = value;
    }

    public void setField700017165(int value) {
        field700017165 = value;
    }

    public void setField700017175(int value) {
        field700017175 = value;
    }

    public void setField700017186(int value) {
        field700017186 = value;
    }

    public void setField700017189(int value) {
        field700017189 = value;
    }

    public void setField700017195(int value) {
        field700017195 = value;
    }

    public void setField700017196(int value) {
        field700017196 = value;
    }

    public void setField700017216(int value) {
        field700017216 = value;
    }

    public void setField700017217(int value) {
        field700017217 = value;
    }

    public void setField700017240(int value) {
        field700017240 = value;
    }

    public void setField700017287(int value) {
        field700017287 = value;
    }

    public void setField700017299(int value) {
        field700017299 = value;
    }

    public void setField700017306(int value) {
        field700017306 = value;
    }

    public void setField700017316(int value) {
        field700017316 = value;
    }

    public void setField700017328(int value) {
        field700017328 = value;
    }

    public void setField700017340(int value) {
        field700017340 = value;
    }

    public void setField700017390(int value) {
        field700017390 = value;
    }

    public void setField700017462(int value) {
        field700017462 = value;
    }

    public void setField700017496(int value) {
        field700017496 = value;
    }

    public void setField700017509(int value) {
        field700017509 = value;
    }

    public void setField700017515(int value) {
        field700017515 = value;
    }

    public void setField700017516(int value) {
        field700017516 = value;
    }

    public void setField700017519(int value) {
        field700017519 = value;
    }

    public void setField700017534(int value) {
        field700017534 = value;
    }

    public void setField700017535(int value) {
        field700017535 = value;
    }

    public void setField700017542(int value) {
        field700017542 = value;
    }

    public void setField700017552(int value) {
        field700017552 = value;
    }

    public void setField700017593(int value) {
        field700017593 = value;
    }

    public void setField700017618(int value) {
        field700017618 = value;
    }

    public void setField700017622(int value) {
        field700017622 = value;
    }

    public void setField700017627(int value) {
        field700017627 = value;
    }

    public void setField700017682(int value) {
        field700017682 = value;
    }

    public void setField700017688(int value) {
        field700017688 = value;
    }

    public void setField700017718(int value) {
        field700017718 = value;
    }

    public void setField700017719(int value) {
        field700017719 = value;
    }

    public void setField700017723(int value) {
        field700017723 = value;
    }

    public void setField700017745(int value) {
        field700017745 = value;
    }

    public void setField700017755(int value) {
        field700017755 = value;
    }

    public void setField700017772(int value) {
        field700017772 = value;
    }

    public void setField700017773(int value) {
        field700017773 = value;
    }

    public void setField700017779(int value) {
        field700017779 = value;
    }

    public void setField700017794(int value) {
        field700017794 = value;
    }

    public void setField700017822(int value) {
        field700017822 = value;
    }

    public void setField700017863(int value) {
        field700017863 = value;
    }

    public void setField700017869(int value) {
        field700017869 = value;
    }

    public void setField700017914(int value) {
        field700017914 = value;
    }

    public void setField700017915(int value) {
        field700017915 = value;
    }

    public void setField700017918(int value) {
        field700017918 = value;
    }

    public void setField700017928(int value) {
        field700017928 = value;
    }

    public void setField700017941(int value) {
        field700017941 = value;
    }

    public void setField700017963(int value) {
        field700017963 = value;
    }

    public void setField700017990(int value) {
        field700017990 = value;
    }

    public void setField700017999(int value) {
        field700017999 = value;
    }

    /**
     * Unlike the numbered setters, this one uses a same-named parameter, so this. is needed to
     * reach the field.
     */
    public void setSkinAbnormalFlag(int skinAbnormalFlag) {
        this.skinAbnormalFlag = skinAbnormalFlag;
    }
}
