/*
 * Caches the latest value of several sensor readings, from heart rate and temperature to body
 * composition, steps and sleep times. Every field starts at -1 or -1.0, so an unset reading reads
 * as -1 rather than 0. Getters and setters both pass values through ValueBox.get.
 */
package app.health;

import haf.util.ValueBox;

public class SensorReadingCache {
    /**
     * The -1 defaults leave 0 free as a real reading, such as 0 steps. A caller that treats a
     * negative value as unset must not store a real negative value.
     */
    public int heartRate = -1;
    public double temperature = -1.0;
    /**
     * startTime and endTime are independent, and nothing checks that endTime is not earlier than
     * startTime. The sleep times are kept in their own fields.
     */
    public long startTime = -1;
    public long endTime = -1;
    public double weight = -1.0;
    /**
     * bodyFat and fatPercentage are separate fields with separate setters, so setting one does not
     * change the other.
     */
    public double bodyFat = -1.0;
    /**
     * bodyMassIndex is stored as given; it is not derived from weight here.
     */
    public double bodyMassIndex = -1.0;
    public double fatPercentage = -1.0;
    public double waistLine = -1.0;
    public int stepCount = -1;
    public long sleepStartTime = -1;
    public long sleepEndTime = -1;

    /**
     * Each getter returns the stored value, which is -1 or -1.0 until the matching setter runs.
     */
    public int getHeartRate() {
        return ValueBox.get(heartRate);
    }

    public double getTemperature() {
        return ValueBox.get(temperature);
    }

    public long getStartTime() {
        return ValueBox.get(startTime);
    }

    public long getEndTime() {
        return ValueBox.get(endTime);
    }

    public double getWeight() {
        return ValueBox.get(weight);
    }

    public double getBodyFat() {
        return ValueBox.get(bodyFat);
    }

    public double getBodyMassIndex() {
        return ValueBox.get(bodyMassIndex);
    }

    public double getFatPercentage() {
        return ValueBox.get(fatPercentage);
    }

    public double getWaistLine() {
        return ValueBox.get(waistLine);
    }

    public int getStepCount() {
        return ValueBox.get(stepCount);
    }

    public long getSleepStartTime() {
        return ValueBox.get(sleepStartTime);
    }

    public long getSleepEndTime() {
        return ValueBox.get(sleepEndTime);
    }

    /**
     * The setters accept any value, including -1, which makes the reading look unset again.
     */
    public void setHeartRate(int heartRate) {
        this.heartRate = ValueBox.get(heartRate);
    }

    public void setTemperature(double temperature) {
        this.temperature = ValueBox.get(temperature);
    }

    public void setStartTime(long startTime) {
        this.startTime = ValueBox.get(startTime);
    }

    public void setEndTime(long endTime) {
        this.endTime = ValueBox.get(endTime);
    }

    public void setWeight(double weight) {
        this.weight = ValueBox.get(weight);
    }

    public void setBodyFat(double bodyFat) {
        this.bodyFat = ValueBox.get(bodyFat);
    }

    public void setBodyMassIndex(double bodyMassIndex) {
        this.bodyMassIndex = ValueBox.get(bodyMassIndex);
    }

    public void setFatPercentage(double fatPercentage) {
        this.fatPercentage = ValueBox.get(fatPercentage);
    }

    public void setWaistLine(double waistLine) {
        this.waistLine = ValueBox.get(waistLine);
    }

    public void setStepCount(int stepCount) {
        this.stepCount = ValueBox.get(stepCount);
    }

    public void setSleepStartTime(long sleepStartTime) {
        this.sleepStartTime = ValueBox.get(sleepStartTime);
    }

    public void setSleepEndTime(long sleepEndTime) {
        this.sleepEndTime = ValueBox.get(sleepEndTime);
    }
}
