package transport;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import btsdk.BtSdkApi;
import command.ProtocolCommand;
import protocol.DataPacket;

/**
 * Stand-in for the vendor Bluetooth SDK's transmitter (not served): sends a packet (a whole frame,
 * service and command first) to the device at the Bluetooth address it was made for, over the link.
 */
public class Transmitter {
    public final Context context;
    public final int btType;
    public final BluetoothDevice device;

    public Transmitter(Context context, int btType, BluetoothDevice device) {
        this.context = context;
        this.btType = btType;
        this.device = device;
    }

    public void send(DataPacket packet) {
        ProtocolCommand command = new ProtocolCommand();
        command.setDataContent(packet.getData());
        command.setDataLength(packet.getLength());
        command.setIdentify(device == null ? null : device.getAddress());
        BtSdkApi.getInstance(context).sendCommand(btType, command);
    }
}
