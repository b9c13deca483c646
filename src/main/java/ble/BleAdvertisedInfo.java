/*
 * Mutable holder for values read from one device's broadcast: an address string, six int values
 * and three short values. Each setter assigns its field directly, and toString prints every field
 * on one line.
 */
package ble;

public class BleAdvertisedInfo {
    public String mac;
    public int steps;
    public int heartrate;
    public int calorie;
    public int state;
    public int distance;
    public int speed;
    public short x;
    public short y;
    public short z;

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setHeartrate(int heartrate) {
        this.heartrate = heartrate;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setX(short x) {
        this.x = x;
    }

    public void setY(short y) {
        this.y = y;
    }

    public void setZ(short z) {
        this.z = z;
    }

    @Override
    public String toString() {
        // The int state is wrapped in single quotes like the string mac, so a state of 2 prints as
        // state='2'.
        return "BleAdvertisedInfo{" + "mac='" + mac + '\'' + ", steps=" + steps + ", heartrate=" + heartrate +
            ", calorie=" + calorie + ", state='" + state + '\'' + ", distance=" + distance + ", speed=" + speed +
            ", x=" + x + ", y=" + y + ", z=" + z + '}';
    }
}
