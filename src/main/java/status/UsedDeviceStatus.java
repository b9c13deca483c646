package status;

import com.altania.tdcommonmodel.datatypes.DeviceCapability;

/**
 * 一台已用设备的连接状态和能力集
 */
public class UsedDeviceStatus {
    public final String identify;
    public final int connectState;
    public final DeviceCapability capability;

    public UsedDeviceStatus(String identify, int connectState, DeviceCapability capability) {
        this.identify = identify;
        this.connectState = connectState;
        this.capability = capability;
    }

    public String getIdentify() {
        return identify;
    }

    public int getConnectState() {
        return connectState;
    }

    public DeviceCapability getCapability() {
        return capability;
    }
}
