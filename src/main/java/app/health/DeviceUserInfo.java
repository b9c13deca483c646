/*
 * Holds one entry with index, mode, level, offset, length, flags and a label; getters cover all of
 * them but setters only the label, offset, mode and index.
 */
package app.health;

public class DeviceUserInfo {

    /**
     * VERSION is static and not final, so it is shared by every instance and can be reassigned.
     */
    public static int VERSION = 2;
    public int index;
    public int mode;
    public int level;
    public int offset;
    public int length;
    public int flags;

    public String label;

    public int getLength() {
        return length;
    }


    public String getLabel() {
        return label;
    }


    public int getOffset() {
        return offset;
    }

    public int getLevel() {
        return level;
    }


    public int getMode() {
        return mode;
    }


    public int getIndex() {
        return index;
    }


    public int getFlags() {
        return flags;
    }


    public void setLabel(String label) {
        this.label = label;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }


    public void setMode(int mode) {
        this.mode = mode;
    }


    public void setIndex(int index) {
        this.index = index;
    }
}
