package belbelor.group;

import codec.HexUtil;

/**
 * 一台设备的群组认证客户端：所在群组、是否已绑定、认证得到的设备密钥
 */
public class BelbeLorClient {
    public final String deviceIdentify;
    public final String groupId;
    public volatile boolean bind;
    public String deviceKey = "";

    public BelbeLorClient(String deviceIdentify, String groupId) {
        this.deviceIdentify = deviceIdentify;
        this.groupId = groupId;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    /** 设备已入群：绑定 */
    public void bindDevice() {
        setBind(true);
    }

    /** 认证数据：设备发来的会话密钥 */
    public void handleResponse(BaseResponseRegistry response) {
        deviceKey = HexUtil.bytesToHex(response.getData());
    }

    public String getDeviceKey() {
        return deviceKey;
    }
}
