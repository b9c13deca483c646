/*
 * Computes heart rate zone boundaries from an age, in two families. One family is fixed
 * percentages of 220 minus age; the other is heart rate reserve (HRR) percentages that add back
 * restHeartRate. The constructor runs both computations, and callers can then override single
 * values through the setters, which pass through ValueBox.get like the getters. The HRR results
 * depend on restHeartRate at the moment computeHrrThresholds runs, so changing the resting rate
 * later leaves them unchanged until that method is called again.
 */
package app.health;

import haf.util.ValueBox;

/**
 * Base class holding the heart rate zone thresholds computed from the user's age.
 */
public abstract class HeartRateZoneThresholds {
    public int aerobicAdvanceThreshold;
    public int aerobicBaseThreshold;
    public int warmUpThreshold;
    public int fatBurnThreshold;
    public int aerobicThreshold;
    public int anaerobicThreshold;
    public int fitnessThreshold;
    public int maxThreshold;
    /**
     * Starts at 0, so the HRR thresholds computed in the constructor treat the resting rate as 0.
     */
    public int restHeartRate;
    /**
     * recoveryThreshold is only set through setRecoveryThreshold. Neither compute method writes
     * it, and it has no getter and no toString entry.
     */
    public int recoveryThreshold;
    public int anaerobicBaseThreshold;
    public int anaerobicAdvanceThreshold;
    // HRR specified algorithm
    public int lacticAcidThreshold;
    public int maxHRRThreshold;

    /**
     * @param age user age
     */
    public HeartRateZoneThresholds(int age) {
        // The two methods write separate fields, so their order does not change the result.
        // computeHrrThresholds reads restHeartRate, which is still 0 here. Example for age 30:
        // maxHRRThreshold is 190 and anaerobicAdvanceThreshold is 190*95/100 = 180.
        computeFixedThresholds(age);
        computeHrrThresholds(age);
    }

    public void setRecoveryThreshold(int recoveryThreshold) {
        this.recoveryThreshold = ValueBox.get(recoveryThreshold);
    }

    public void setWarmUpThreshold(int warmUpThreshold) {
        this.warmUpThreshold = ValueBox.get(warmUpThreshold);
    }

    /**
     * @return the aerobicAdvanceThreshold
     */
    public int getAerobicAdvanceThreshold() {
        // The HRR getters return what was last computed or set; they do not recompute from
        // restHeartRate.
        return ValueBox.get(aerobicAdvanceThreshold);
    }

    /**
     * @return the aerobicBaseThreshold
     */
    public int getAerobicBaseThreshold() {
        return ValueBox.get(aerobicBaseThreshold);
    }

    /**
     * @return the aerobicThreshold
     */
    public int getAerobicThreshold() {
        return ValueBox.get(aerobicThreshold);
    }

    /**
     * @return the anaerobicAdvanceThreshold
     */
    public int getAnaerobicAdvanceThreshold() {
        return ValueBox.get(anaerobicAdvanceThreshold);
    }

    /**
     * @return the anaerobicBaseThreshold
     */
    public int getAnaerobicBaseThreshold() {
        return ValueBox.get(anaerobicBaseThreshold);
    }

    /**
     * @return the anaerobicThreshold
     */
    public int getAnaerobicThreshold() {
        return ValueBox.get(anaerobicThreshold);
    }

    /**
     * @return the fatBurnThreshold
     */
    public int getFatBurnThreshold() {
        return ValueBox.get(fatBurnThreshold);
    }

    /**
     * Gets the fitness range upper bound (50% of 220 - age)
     */
    public int getFitnessThreshold() {
        return ValueBox.get(fitnessThreshold);
    }

    /**
     * @return the maxHRRThreshold
     */
    public int getMaxHRRThreshold() {
        return ValueBox.get(maxHRRThreshold);
    }

    /**
     * @return the lacticAcidThreshold
     */
    public int getLacticAcidThreshold() {
        return ValueBox.get(lacticAcidThreshold);
    }

    /**
     * Gets the maximum threshold (220 - age)
     *
     * @return the maxThreshold
     */
    public int getMaxThreshold() {
        return ValueBox.get(maxThreshold);
    }

    /**
     * @return the restHeartRate
     */
    public int getRestHeartRate() {
        return ValueBox.get(restHeartRate);
    }

    /**
     * Gets the warm-up zone threshold (60% of 220 - age)
     */
    public int getWarmUpThreshold() {
        return ValueBox.get(warmUpThreshold);
    }

    /**
     * Final, so the constructor's call runs this code rather than a subclass override. It reads
     * restHeartRate, so the resting rate must be set before the call for the reserve to count it.
     * Each value is temp * percent / 100 in truncating int arithmetic, plus the resting rate. For
     * age 30 and rest 60, temp = 130 and anaerobicAdvanceThreshold = 12350/100 + 60 = 183.
     */
    public final void computeHrrThresholds(int age) {
        maxHRRThreshold = 220 - age;
        // temp goes negative if restHeartRate exceeds 220 - age, which puts every threshold below
        // the resting rate.
        int temp = maxHRRThreshold - restHeartRate;
        // Multiplying before dividing keeps the truncation to one step: with temp 130, 130*95/100
        // = 123, while 130/100*95 would give 95.
        anaerobicAdvanceThreshold = temp * 95 / 100 + restHeartRate;// 95% HRR
        anaerobicBaseThreshold = temp * 88 / 100 + restHeartRate;// 88% HRR
        lacticAcidThreshold = temp * 84 / 100 + restHeartRate;//84% HRR
        aerobicAdvanceThreshold = temp * 74 / 100 + restHeartRate;//74% HRR
        // With age 30 and rest 60, the five results are 183, 174, 169, 156 and 136, from the
        // highest percentage down.
        aerobicBaseThreshold = temp * 59 / 100 + restHeartRate; // 59% HRR
    }

    /**
     * Final for the same reason as computeHrrThresholds. Ignores restHeartRate: every value is a
     * truncated percentage of 220 - age. For age 30 this gives 190, 95, 114, 133, 152 and 171 for
     * the max and for 50, 60, 70, 80 and 90 percent.
     */
    public final void computeFixedThresholds(int age) {
        // An age above 220 makes param, and so every threshold, negative; no range check is made.
        int param = 220 - age;
        maxThreshold = param;// 220 - age
        fitnessThreshold = (param * 50) / 100;//50%
        warmUpThreshold = (param * 60) / 100;//60%
        fatBurnThreshold = (param * 70) / 100;//70%
        aerobicThreshold = (param * 80) / 100;//80%
        anaerobicThreshold = (param * 90) / 100;//90%
    }

    public void setAerobicAdvanceThreshold(int aerobicAdvanceThreshold) {
        this.aerobicAdvanceThreshold = ValueBox.get(aerobicAdvanceThreshold);
    }

    public void setAerobicBaseThreshold(int aerobicBaseThreshold) {
        this.aerobicBaseThreshold = ValueBox.get(aerobicBaseThreshold);
    }

    public void setAerobicThreshold(int aerobicThreshold) {
        this.aerobicThreshold = ValueBox.get(aerobicThreshold);
    }

    public void setAnaerobicAdvanceThreshold(int anaerobicAdvanceThreshold) {
        this.anaerobicAdvanceThreshold = ValueBox.get(anaerobicAdvanceThreshold);
    }

    public void setAnaerobicBaseThreshold(int anaerobicBaseThreshold) {
        this.anaerobicBaseThreshold = ValueBox.get(anaerobicBaseThreshold);
    }

    public void setAnaerobicThreshold(int anaerobicThreshold) {
        this.anaerobicThreshold = ValueBox.get(anaerobicThreshold);
    }

    public void setFatBurnThreshold(int fatBurnThreshold) {
        this.fatBurnThreshold = ValueBox.get(fatBurnThreshold);
    }

    public void setFitnessThreshold(int fitnessThreshold) {
        this.fitnessThreshold = ValueBox.get(fitnessThreshold);
    }

    public void setLacticAcidThreshold(int lacticThreshold) {
        this.lacticAcidThreshold = ValueBox.get(lacticThreshold);
    }

    public void setMaxThreshold(int maxThreshold) {
        this.maxThreshold = ValueBox.get(maxThreshold);
    }

    /**
     * Changing the resting rate does not update the HRR thresholds already stored.
     * computeHrrThresholds must run afterwards for the new rate to take effect.
     */
    public void setRestHeartRate(int restingHeart) {
        this.restHeartRate = ValueBox.get(restingHeart);
    }

    @Override
    public String toString() {
        // The label differs from the class name. It omits restHeartRate and recoveryThreshold, and
        // HeartZoneConfig adds restHeartRate in its own toString.
        return "HeartRateZoneThroshold{" + "fitnessThreshold=" + fitnessThreshold + ", warmUpThreshold=" + warmUpThreshold + ", fatBurnThreshold=" + fatBurnThreshold + ", aerobicThreshold=" + aerobicThreshold + ", anaerobicThreshold=" + anaerobicThreshold + ", maxThreshold=" + maxThreshold + ", aerobicBaseThreshold=" + aerobicBaseThreshold + ", aerobicAdvanceThreshold=" + aerobicAdvanceThreshold + ", lacticAcidThreshold=" + lacticAcidThreshold + ", anaerobicBaseThreshold=" + anaerobicBaseThreshold + ", anaerobicAdvanceThreshold=" + anaerobicAdvanceThreshold + ", maxHRRThreshold=" + maxHRRThreshold + '}';
    }
}
