package tlv;

/**
 * 已用设备列表 JSON 里的一项
 */
public class DeviceSummary {
    public String deviceName;
    public int productType;
    public String description;
    public int connectState;
    public String softVersion;
    public String hashId;
    public String identify;
    public String uuid;

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public void setHashId(String hashId) {
        this.hashId = hashId;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
