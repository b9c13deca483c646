/*
 * Abstract base holding a timestamp and a signal strength, both starting at zero.
 */
package app.location.model;

public abstract class AbstractSample {
    public long timestamp = 0;
    public int signalStrength = 0;
}
