/*
 * Holds one three-axis integer sample x, y, z with a getter and setter for each; toString prints
 * all three under the DictAccData label.
 */
package app.health;

public class AccSample {
    public int x;
    public int y;
    public int z;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }


    public void setX(int px) {
        x = px;
    }

    public void setY(int py) {
        y = py;
    }

    public void setZ(int pz) {
        z = pz;
    }


    @Override
    public String toString() {

        return "DictAccData{ x=" + x + ", y=" + y + ", z=" + z + '}';
    }
}
