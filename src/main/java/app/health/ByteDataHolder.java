/*
 * Pairs an integer flag with a byte array that is cloned on every set and get.
 */
package app.health;

import haf.util.ValueBox;

public class ByteDataHolder {
    public int flag = 0;
    public byte[] data = null;

    public int getFlag() {
        return (Integer) ValueBox.wrap(flag);
    }


    public byte[] getData() {
        if (null != this.data) {
            return (byte[]) ValueBox.wrap(this.data.clone());
        }
        return null;
    }


    public void setFlag(int flag) {
        this.flag = (Integer) ValueBox.wrap(flag);
    }


    /**
     * A null argument is ignored, keeping any earlier array.
     */
    public void setData(byte[] data) {
        if (null != data) {
            this.data = (byte[]) ValueBox.wrap(data.clone());
        }
    }
}
