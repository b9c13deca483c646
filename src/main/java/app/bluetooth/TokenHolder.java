/*
 * Per-object holder of a mutable label and a public version field that starts at 1, each read
 * through a plain getter.
 */
package app.bluetooth;

public class TokenHolder {
    /**
     * 版本号。
     */
    public int version = 1;
    public String label;
    /**
     * 获取版本号。
     */
    public int getVersion() {
        return version;
    }
    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
}
