/*
 * Mutable holder of eight int fields named first to eighth, each with its own setter. The fields
 * are public as well, so a setter and a direct assignment have the same effect.
 */
package app.scan.state;

public class IntOctet {
    public int first;
    public int second;
    public int third;
    public int fourth;
    public int fifth;
    public int sixth;
    public int seventh;
    public int eighth;

    /**
     * The setters are declared out of field order, but each one writes only the field it names.
     */
    public void setFirst(int first) {
        this.first = first;
    }

    public void setFourth(int fourth) {
        this.fourth = fourth;
    }

    public void setFifth(int fifth) {
        this.fifth = fifth;
    }

    public void setEighth(int eighth) {
        this.eighth = eighth;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setThird(int third) {
        this.third = third;
    }

    public void setSixth(int sixth) {
        this.sixth = sixth;
    }

    public void setSeventh(int seventh) {
        this.seventh = seventh;
    }

}
