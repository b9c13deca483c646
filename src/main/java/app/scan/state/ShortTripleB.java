/*
 * Mutable holder of three short values, first to third, each settable directly or through its
 * setter.
 */
package app.scan.state;

public class ShortTripleB {
    public short first;
    public short second;
    public short third;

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
