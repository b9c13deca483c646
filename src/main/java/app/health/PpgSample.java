/*
 * Holds one optical sample with red, ir and green2 integer channels, each with a getter and
 * setter.
 */
package app.health;

public class PpgSample {
    public int red;
    public int ir;
    public int green2;


    public int getGreen2() {
        return green2;
    }

    public int getIr() {
        return ir;
    }

    public int getRed() {
        return red;
    }


    public void setGreen2(int pgreen2) {
        green2 = pgreen2;
    }

    public void setIr(int pir) {
        ir = pir;
    }

    public void setRed(int pred) {
        red = pred;
    }


    /**
     * The label matches PpgRecord's toString, so log lines alone do not tell the two apart.
     */
    @Override
    public String toString() {
        return "DictPpgData{" +
                "green2=" + green2 +
                ", ir=" + ir +
                ", red=" + red +
                '}';
    }
}
