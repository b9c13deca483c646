/*
 * Carries a total HRV value with a start time and an HRV time, set through plain setters that
 * store their arguments unchanged.
 */
package app.health;

public class BreathHrvInfo {

    public float totalHrv;

    public long startTime;

    public long hrvTime;

    public float getTotalHrv() {
        return totalHrv;
    }

    public void setStartTime(long time) {
        this.startTime = time;
    }

    public void setHrvTime(long time) {
        this.hrvTime = time;
    }

    public void setTotalHrv(float totalHrv) {
        this.totalHrv = totalHrv;
    }

    @Override
    public String toString() {
        // startTime is not printed.
        return "BreathHrvInfo{" + "hrvTime=" + hrvTime + ", totalHrv=" + totalHrv + '}';
    }
}
