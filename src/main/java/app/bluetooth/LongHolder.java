/*
 * Holds one process-wide long; the field is public, so callers can bypass the static accessors.
 */
package app.bluetooth;

public abstract class LongHolder {

    /**
     * 内部值
     */
    public static long value;

    /**
     * 获取内部值。
     */
    public static long getValue() {
        return value;
    }

    public static void setValue(long value) {
        LongHolder.value = value;
    }

}
