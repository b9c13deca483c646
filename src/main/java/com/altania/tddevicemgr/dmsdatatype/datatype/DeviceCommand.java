package com.altania.tddevicemgr.dmsdatatype.datatype;

/**
 * 发往设备的一条命令：服务号、命令号和TLV数据
 */
public class DeviceCommand {
    public int serviceId;
    public int commandId;
    public int dataLength;
    public byte[] dataContent;
    public String identify;
    public boolean needAck = true;
    public boolean needEncrypt;
    public int priority;
    public int socketChannel;

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public int getCommandId() {
        return commandId;
    }

    public void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public byte[] getDataContent() {
        return dataContent;
    }

    public void setDataContent(byte[] dataContent) {
        this.dataContent = dataContent;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public boolean getNeedAck() {
        return needAck;
    }

    public void setNeedAck(boolean needAck) {
        this.needAck = needAck;
    }

    public boolean getNeedEncrypt() {
        return needEncrypt;
    }

    public int getPriority() {
        return priority;
    }

    public int getSocketChannel() {
        return socketChannel;
    }
}
