/*
 * Mutable holder of three short values plus a long timestamp. Each field is public and also has
 * its own setter.
 */
package app.scan.state;

public class ShortTripleWithTimeB {
    public short first;
    public short second;
    public short third;
    public long timestamp;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setFirst(short first) {
        this.first = first;
    }

    public void setSecond(short second) {
        this.second = second;
    }

    public void setThird(short third) {
        this.third = third;
    }

}
