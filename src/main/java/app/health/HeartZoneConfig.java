/*
 * Extends the zone thresholds with a classification method and two heart rate warnings, one for
 * the max-percentage family and one for the reserve family, each with an on switch and a limit.
 * The constructor fills both warning limits from the computed maxima. The zone getters expose the
 * inherited thresholds as numbered zone bounds.
 */
package app.health;

import haf.util.ValueBox;

public class HeartZoneConfig extends HeartRateZoneThresholds {
    public int classifyMethod;
    public boolean warningEnable;
    public int warningLimitHR;
    public boolean warningEnableHRR;
    public int warningLimitHRHRR;

    public HeartZoneConfig() {
        // Uses age 30 when none is given, so maxThreshold and maxHRRThreshold both come out at
        // 190.
        this(30);
    }

    /**
     * HeartZoneConfig constructor.
     *
     * @param age user age
     */
    public HeartZoneConfig(int age) {
        super(age);
        // Runs after super has already computed the HRR thresholds with a resting rate of 0. Those
        // thresholds therefore stay plain percentages of 220 - age (180 for the 95% value at age
        // 30) and do not include this 60.
        setRestHeartRate(60);
        setRecoveryThreshold(60);
        // warning ranges
        warningEnable = true;
        warningEnableHRR = true;
        // Both limits copy the maxima at construction time, so a later setMaxThreshold does not
        // change them. warningEnableHRR and warningLimitHRHRR have getters but no setters, so
        // after construction they change only through the public fields.
        warningLimitHR = getMaxThreshold();
        warningLimitHRHRR = getMaxHRRThreshold();
    }

    public int getClassifyMethod() {
        return ValueBox.get(classifyMethod);
    }

    public int getWarningLimitHR() {
        return ValueBox.get(warningLimitHR);
    }

    public int getWarningLimitHRHRR() {
        return ValueBox.get(warningLimitHRHRR);
    }

    public boolean isWarningEnable() {
        return ValueBox.get(warningEnable);
    }

    public boolean isWarningEnableHRR() {
        return ValueBox.get(warningEnableHRR);
    }

    public void setClassifyMethod(int classifyMethod) {
        this.classifyMethod = ValueBox.get(classifyMethod);
    }

    public void setWarningEnable(boolean warningEnable) {
        this.warningEnable = ValueBox.get(warningEnable);
    }

    public void setWarningLimitHR(int warningLimitHR) {
        this.warningLimitHR = ValueBox.get(warningLimitHR);
    }

    /** 各心率区间的边界，按 5.7.33 的顺序：最大心率百分比区间，再是储备心率区间 */
    public int getZone1Max() {
        // The zone getters read the fields directly, not through ValueBox.get as the other getters
        // do. For age 30: zone 1 runs up to 95, zone 2 from 114 to 133, and zone 3 from 152
        // through 171 to 190.
        return fitnessThreshold;
    }

    public int getZone2Min() {
        return warmUpThreshold;
    }

    public int getZone2Max() {
        return fatBurnThreshold;
    }

    public int getZone3Min() {
        return aerobicThreshold;
    }

    public int getZone3Mid() {
        return anaerobicThreshold;
    }

    public int getZone3Max() {
        return maxThreshold;
    }

    /**
     * Zones 4 to 6 come from the reserve family, so they reflect restHeartRate only as of the last
     * computeHrrThresholds call.
     */
    public int getZone4Min() {
        return aerobicBaseThreshold;
    }

    public int getZone4Max() {
        return aerobicAdvanceThreshold;
    }

    public int getZone5Min() {
        return lacticAcidThreshold;
    }

    public int getZone5Mid() {
        return anaerobicBaseThreshold;
    }

    public int getZone5Max() {
        return anaerobicAdvanceThreshold;
    }

    public int getZone6Max() {
        return maxHRRThreshold;
    }

    /** 区间划分所用的静息心率 */
    public int getClassifyValue() {
        return restHeartRate;
    }

    @Override
    public String toString() {
        // Wraps super.toString() inside its own braces, after restHeartRate.
        return "HeartZoneConf{" + "warningEnble=" + warningEnable + ", warningLimitHR=" + warningLimitHR + ",warningEnbleHRR=" + warningEnableHRR + ", warningLimitHRHRR=" + warningLimitHRHRR + ", clssifyMethod=" + classifyMethod + ", restHeartRate=" + restHeartRate + " "  + super.toString() + "}";
    }
}
