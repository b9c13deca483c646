package app.health;

import haf.util.ValueBox;

public class HeartZoneConfig extends HeartRateZoneThresholds {
    public int classifyMethod;
    public boolean warningEnable;
    public int warningLimitHR;
    public boolean warningEnableHRR;
    public int warningLimitHRHRR;

    public HeartZoneConfig() {
        this(30);
    }

    /**
     * HeartZoneConfig constructor.
     *
     * @param age user age
     */
    public HeartZoneConfig(int age) {
        super(age);
        setRestHeartRate(60);
        setRecoveryThreshold(60);
        // warning ranges
        warningEnable = true;
        warningEnableHRR = true;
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

    @Override
    public String toString() {
        return "HeartZoneConf{" + "warningEnble=" + warningEnable + ", warningLimitHR=" + warningLimitHR + ",warningEnbleHRR=" + warningEnableHRR + ", warningLimitHRHRR=" + warningLimitHRHRR + ", clssifyMethod=" + classifyMethod + ", restHeartRate=" + restHeartRate + " "  + super.toString() + "}";
    }
}
