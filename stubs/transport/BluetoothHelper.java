package transport;

/**
 * Stand-in for the vendor Bluetooth SDK's helper (not served); its callers only hold one.
 */
public class BluetoothHelper {
}
