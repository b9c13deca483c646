package app.device;

/**
 * 一条发往设备的完整帧（payload = [服务ID][命令ID][TLV…]）及其发送属性
 */
public class CommandPacket {
    public int length;
    public byte[] payload;
    public int type;
    public boolean needResponse;
    public int category;
    public int opCode;
    public String address;

    public void setLength(int length) {
        this.length = length;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setNeedResponse(boolean needResponse) {
        this.needResponse = needResponse;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
