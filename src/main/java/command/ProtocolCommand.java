package command;

/**
 * 发往设备的一帧：[服务ID][命令ID][TLV…]，以及发送时的属性
 */
public class ProtocolCommand {
    public byte[] dataContent;
    public int dataLength;
    public int priority;
    public boolean needAck = true;
    public String identify;
    public boolean needEncrypt;
    public int serviceId;
    public int commandId;
    public int socketChannel;
    public int commandType = 1;

    public ProtocolCommand() {
    }

    public ProtocolCommand(int serviceId, int commandId, byte[] tlv) {
        this.serviceId = serviceId;
        this.commandId = commandId;
        byte[] frame = new byte[tlv.length + 2];
        frame[0] = (byte) serviceId;
        frame[1] = (byte) commandId;
        System.arraycopy(tlv, 0, frame, 2, tlv.length);
        setDataContent(frame);
        setDataLength(frame.length);
    }

    public byte[] getDataContent() {
        return dataContent;
    }

    public void setDataContent(byte[] dataContent) {
        this.dataContent = dataContent;
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setNeedAck(boolean needAck) {
        this.needAck = needAck;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public void setNeedEncrypt(boolean needEncrypt) {
        this.needEncrypt = needEncrypt;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    public void setSocketChannel(int socketChannel) {
        this.socketChannel = socketChannel;
    }

    public void setCommandType(int commandType) {
        this.commandType = commandType;
    }
}
