package protocol;

/**
 * 发往设备的一包数据：整帧（服务号、命令号在前）、长度、类型与标志
 */
public class DataPacket {
    public int length;
    public byte[] data;
    public int type;
    public int flag;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
