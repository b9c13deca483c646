/*
 * Pairs an int value with a long timestamp. Both start at 0, and the setters store their arguments
 * unchanged.
 */
package app.health;

public class TimedValueInfo {
    public long timeStamp;
    public int value;

    public TimedValueInfo() {
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setValue(int value) {
        this.value = value;
    }

}
