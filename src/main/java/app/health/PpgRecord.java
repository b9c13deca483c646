/*
 * Holds one span of PPG records with start and end times, a time value and an untyped records
 * list.
 */
package app.health;

import java.util.List;

public class PpgRecord {

    public long startTime = -1;

    public long endTime = -1;

    public long time;

    public List records;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setRecords(List records) {
        this.records = records;
    }

    /**
     * toString prints only time.
     */
    @Override
    public String toString() {
        return "DictPpgData{" +
                "time=" + time +
                '}';
    }
}
