package devicepart;

import com.altania.callback.OtaResultCallbackInterface;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import btsdk.BtSdkApi;
import codec.HexUtil;
import command.ProtocolCommand;
import tlv.TlvParser;

/**
 * 升级文件发往设备（服务 9）：9.1 声明文件（01 类型、02 大小），设备应答后按 9.2 分包发送，进度与结果回调
 */
public class DeviceSettingsHelper {
    public static final int PACKET_SIZE = 256;

    public final BtSdkApi btSdkApi;
    public final String identify;
    public byte[] fileData;
    public OtaResultCallbackInterface callback;
    public boolean isCancelled;

    public DeviceSettingsHelper(BtSdkApi btSdkApi, String identify) {
        this.btSdkApi = btSdkApi;
        this.identify = identify;
    }

    public void startTransfer(String filePath, int fileType, Object extra, int transferType, OtaResultCallbackInterface callback) {
        this.callback = callback;
        try {
            fileData = Files.readAllBytes(new File(filePath).toPath());
        } catch (IOException | RuntimeException e) {
            callback.onUpgradeFailed(identify, 144001, "file not found");
            return;
        }
        send(1, HexUtil.encodeTlv(1, HexUtil.intToHexByte(fileType)) + HexUtil.encodeTlv(2, HexUtil.intToFourByteHex(fileData.length)));
    }

    public void onDataReceived(byte[] data) {
        if (isCancelled || callback == null || data.length < 2 || data[0] != 9 || data[1] != 1) {
            return;
        }
        int result = TlvParser.getErrorCode(data);
        callback.onFileRespond(identify, result);
        if (result != 100000) {
            callback.onUpgradeFailed(identify, result, "device refused");
            return;
        }
        for (int offset = 0; offset < fileData.length && !isCancelled; offset += PACKET_SIZE) {
            int length = Math.min(PACKET_SIZE, fileData.length - offset);
            byte[] packet = new byte[length];
            System.arraycopy(fileData, offset, packet, 0, length);
            send(2, HexUtil.encodeTlv(1, HexUtil.intToFourByteHex(offset)) + HexUtil.encodeTlv(2, HexUtil.bytesToHex(packet)));
            callback.onFileTransferState(identify, (offset + length) * 100 / fileData.length);
        }
    }

    public void cancel() {
        isCancelled = true;
    }

    public void send(int commandId, String tlv) {
        ProtocolCommand command = new ProtocolCommand(9, commandId, HexUtil.hexToBytes(tlv));
        command.setIdentify(identify);
        command.setCommandType(2);
        btSdkApi.sendCommand(1, command);
    }
}
