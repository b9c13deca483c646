/*
 * Declares abstract key, value and type getters that subclasses must supply.
 */
package app.health;

public abstract class FirmwareVersionInfo {
    public abstract String getKey();

    public abstract String getValue();

    public abstract int getType();
}
