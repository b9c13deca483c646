/*
 * Pairs a timestamp with an array of doubles that is cloned on every set and get.
 */
package app.health;

import haf.util.ValueBox;

public class TimedDoubleArray {
    public long timestamp;
    public double[] doubleArray;


    public double[] getDoubleArray() {
        if (null == doubleArray) {
            return null;
        }
        return (double[])ValueBox.wrap(doubleArray.clone());
    }


    public long getTimestamp() {
        return (Long)ValueBox.wrap(timestamp);
    }


    /**
     * A null argument is ignored and keeps the earlier array, so the array cannot be cleared
     * through this setter; getDoubleArray returns null only before any non-null set.
     */
    public void setDoubleArray(double[] doubleArray) {
        if (null != doubleArray) {
            this.doubleArray = (double[]) ValueBox.wrap(doubleArray.clone());
        }
    }


    public void setTimestamp(long timestamp) {
        this.timestamp = (Long)ValueBox.wrap(timestamp);
    }
}
