/*
 * Unboxes nullable Integer and Long values, turning null into zero.
 */
package app.errorcode;

public abstract class NullSafe {

    public static int unboxInt(Integer num) {
        return num != null ? num.intValue() : 0;
    }

    public static long unboxLong(Long num) {
        return num != null ? num.longValue() : 0L;
    }
}
