/*
 * A feature switch that is always on: isEnabled returns true unconditionally.
 */
package haf.util;

public abstract class FeatureGate {
    public static boolean isEnabled() {
        return true;
    }
}
