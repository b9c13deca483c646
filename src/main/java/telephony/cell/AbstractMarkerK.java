/*
 * Declares an empty abstract class with no fields, constructors' logic or methods.
 */
package telephony.cell;

public abstract class AbstractMarkerK {
}
