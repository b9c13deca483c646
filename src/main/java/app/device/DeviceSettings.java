/*
 * Holds one settings record for a device: a time window, channel and type ids, status, name, unit,
 * level, revision and total. Most accessors route the value through ValueBox.get on the way in or
 * out. unit is the exception, read and written directly. revision can be set but has no getter
 * here.
 */
package app.device;

import haf.util.ValueBox;

public class DeviceSettings {

    public int startTime;
    public int endTime;
    public int channelId;
    public int typeId;
    public int status;
    public String name;
    public int unit;
    public int level;
    public int revision;
    public int total;

    /**
     * Start and end times and both ids default to -1 rather than 0, so a record never filled
     * differs from one set to zero. status, level, revision and total start at 0, unit at 1 and
     * name at null.
     */
    public DeviceSettings() {
        this.startTime = -1;
        this.endTime = -1;
        this.channelId = -1;
        this.typeId = -1;
        this.status = 0;
        this.name = null;
        this.level = 0;
        this.revision = 0;
        this.total = 0;
        this.unit = 1;
    }

    public int getStatus() {
        return ((Integer) ValueBox.get(Integer.valueOf(this.status))).intValue();
    }

    public int getStartTime() {
        return ((Integer) ValueBox.get(Integer.valueOf(this.startTime))).intValue();
    }

    /**
     * Plain field access, unlike the other getters.
     */
    public int getUnit() {
        return this.unit;
    }

    public int getTypeId() {
        return ((Integer) ValueBox.get(Integer.valueOf(this.typeId))).intValue();
    }

    public int getEndTime() {
        return ((Integer) ValueBox.get(Integer.valueOf(this.endTime))).intValue();
    }

    public int getChannelId() {
        return ((Integer) ValueBox.get(Integer.valueOf(this.channelId))).intValue();
    }

    public int getLevel() {
        return ((Integer) ValueBox.get(Integer.valueOf(this.level))).intValue();
    }

    public String getName() {
        // The ValueBox result is cast to String, so for a name it must be a String or null.
        return (String) ValueBox.get(this.name);
    }

    public int getTotal() {
        return ((Integer) ValueBox.get(Integer.valueOf(this.total))).intValue();
    }

    public void setRevision(int revision2) {
        this.revision = ((Integer) ValueBox.get(Integer.valueOf(revision2))).intValue();
    }

    public void setStatus(int status2) {
        this.status = ((Integer) ValueBox.get(Integer.valueOf(status2))).intValue();
    }

    public void setStartTime(int startTime2) {
        this.startTime = ((Integer) ValueBox.get(Integer.valueOf(startTime2))).intValue();
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setTypeId(int typeId2) {
        this.typeId = ((Integer) ValueBox.get(Integer.valueOf(typeId2))).intValue();
    }

    public void setEndTime(int endTime2) {
        this.endTime = ((Integer) ValueBox.get(Integer.valueOf(endTime2))).intValue();
    }

    public void setChannelId(int channelId2) {
        this.channelId = ((Integer) ValueBox.get(Integer.valueOf(channelId2))).intValue();
    }

    public void setLevel(int level2) {
        this.level = ((Integer) ValueBox.get(Integer.valueOf(level2))).intValue();
    }

    public void setName(String name2) {
        this.name = (String) ValueBox.get(name2);
    }

    public void setTotal(int total2) {
        this.total = ((Integer) ValueBox.get(Integer.valueOf(total2))).intValue();
    }
}
