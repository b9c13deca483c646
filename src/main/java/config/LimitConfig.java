/*
 * Keeps one process-wide static transfer size limit, 1,000,000 by default, read and replaced
 * through static accessors.
 */
package config;

/**
 * 传输大小限制
 */
public abstract class LimitConfig {
    /**
     * data limit
     */
    public static int limit = 1000_000;

    public static int getLimit() {
        return limit;
    }

    public static void setLimit(int limit) {
        LimitConfig.limit = limit;
    }
}
