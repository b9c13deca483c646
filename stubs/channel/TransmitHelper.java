package channel;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import transport.Transmitter;

/**
 * Stand-in for the vendor Bluetooth SDK's channel helper (not served): hands out the transmitter that
 * carries an app's packets to a device over the link (btsdk.BtSdkApi).
 */
public class TransmitHelper {
    private static TransmitHelper instance;

    public final Context context;

    public TransmitHelper(Context context) {
        this.context = context;
    }

    public static synchronized TransmitHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TransmitHelper(context);
        }
        return instance;
    }

    /** A transmitter to the device; the two callbacks (unused by the callers) may be null. */
    public Transmitter getTransmitter(int btType, Object responseCallback, Object stateCallback, BluetoothDevice device) {
        return new Transmitter(context, btType, device);
    }
}
