/*
 * Mutable holder of three long values, first to third, each settable directly or through its
 * setter.
 */
package app.scan.state;

public class LongTriple {
    public long first;
    public long second;
    public long third;


    public void setSecond(long second) {
        this.second = second;
    }

    public void setThird(long third) {
        this.third = third;
    }

    public void setFirst(long first) {
        this.first = first;
    }

}
