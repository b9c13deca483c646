package device;

import android.content.Context;

import app.device.CommandPacket;
import btsdk.BtSdkApi;
import command.ProtocolCommand;

/**
 * Stand-in for the vendor SDK's device manager (not served): sends a whole frame to a device over the
 * transport stand-in (btsdk.BtSdkApi), addressed by the packet's Bluetooth address (or the device id).
 */
public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();

    public static DeviceManager getInstance(Context context) {
        return INSTANCE;
    }

    public void sendCommand(String deviceId, CommandPacket packet) {
        ProtocolCommand command = new ProtocolCommand();
        command.setDataContent(packet.getPayload());
        command.setDataLength(packet.getPayload().length);
        command.setIdentify(packet.getAddress() != null ? packet.getAddress() : deviceId);
        BtSdkApi.getInstance(null).sendCommand(1, command);
    }
}
