/*
 * Holds one temperature measurement: body, skin and ambient temperature as strings, a time value,
 * a result status and a remark. Most setters pass their argument through ValueBox.get before
 * storing it, while setRemark stores its argument as given.
 */
package app.health;

import haf.util.ValueBox;

public class BodyTemperatureInfo {
    public String bodyTemperature;
    public String skinTemperature;
    public String ambientTemperature;
    public long timeInfo;
    public int measureResultStatus;
    public String remark;

    public void setAmbientTemperature(String ambientTemperature) {
        this.ambientTemperature = ValueBox.get(ambientTemperature);
    }

    public void setBodyTemperature(String bodyTemperature) {
        this.bodyTemperature = ValueBox.get(bodyTemperature);
    }

    public void setMeasureResultStatus(int measureResultStatus) {
        this.measureResultStatus = ValueBox.get(measureResultStatus);
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSkinTemperature(String skinTemperature) {
        this.skinTemperature = ValueBox.get(skinTemperature);
    }

    public void setTimeInfo(long timeInfo) {
        this.timeInfo = ValueBox.get(timeInfo);
    }

    @Override
    public String toString() {
        // Prints every field except remark. String fields that were never set print as null.
        return "BodyTemperatureInfo{" + "bodyTemperature=" + bodyTemperature + ", skinTemperature=" + skinTemperature + ", ambientTemperature=" + ambientTemperature + ", measureResultStatus=" + measureResultStatus + ", timeInfo=" + timeInfo + "}";
    }
}
