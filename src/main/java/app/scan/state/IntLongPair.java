/*
 * Mutable pair of an int count and a long timestamp, each with a setter.
 */
package app.scan.state;

public class IntLongPair {
    public int count;
    public long timestamp;
    public void setCount(int count) {
        this.count = count;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
