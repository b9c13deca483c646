package belbelor.group;

import codec.HexUtil;
import protocol.DataPacket;

/**
 * 群组认证的帧：向设备取PIN码（5.1.44），设备应答的PIN码，对端udid
 */
public abstract class FrameHeader {
    /** 取PIN码：服务1命令44，请求TLV 1 */
    public static DataPacket generatePinCode() {
        byte[] frame = HexUtil.hexToBytes("012C0100");
        DataPacket packet = new DataPacket();
        packet.setLength(frame.length);
        packet.setData(frame);
        packet.setType(1);
        packet.setFlag(0x2C);
        return packet;
    }

    /** 设备应答的PIN码（十六进制的字符）转为字符串 */
    public static String pinCodeOf(String pinCodeHex) {
        return HexUtil.hexToString(pinCodeHex);
    }

    public static String peerConnectDeviceId() {
        return UdidHelper.peerUdid;
    }
}
