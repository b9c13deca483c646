/*
 * Holds one span of records with start and end times, a time value and an untyped List of records;
 * toString prints the times but not the list.
 */
package app.health;

import java.util.List;

public class AccRecord {
    /**
     * startTime and endTime stay at -1 until written directly, since neither has a setter.
     */
    public long startTime = -1;
    public long endTime = -1;
    public long time = 0;
    public List records;


    public void setTime(final long time) {
        this.time = time;
    }

    public void setRecords(final List records) {
        this.records = records;
    }

    @Override
    public String toString() {
        return "DictAccDataParent{"
                + "startTime=" + startTime
                + ", endTime=" + endTime
                + ", time=" + time
                + '}';
    }
}
