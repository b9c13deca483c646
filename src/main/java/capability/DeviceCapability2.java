package capability;

import com.altania.tdcommonmodel.datatypes.DeviceCapability;

import java.util.concurrent.ConcurrentHashMap;

import protocol.ProtocolBuilder;

/**
 * 每台设备（按设备标识）在握手过程中得到的能力集、产品信息和连接状态
 */
public abstract class DeviceCapability2 {
    public static final ConcurrentHashMap<String, DeviceState> DEVICE_STATES = new ConcurrentHashMap<>();

    /**
     * 一台设备的状态
     */
    public static class DeviceState {
        public DeviceCapability capability = new DeviceCapability();
        public String bluetoothIdentify;
        public int productType = -1;
        public int connectState;
        public boolean isOtaUpdating;
        public boolean isHandshaking;
        public boolean isSupportDualChannel;
        public String deviceName;
        public String softVersion;
        public String deviceModel;
        public String certModel;
        public String manufacture;
        public String btVersion;
        public String deviceVersion;
        public String hilinkDeviceId;
        public String udid;
        public String serialNumber;
    }

    public static DeviceState getState(String identify) {
        DeviceState state = DEVICE_STATES.get(identify);
        if (state == null) {
            DEVICE_STATES.putIfAbsent(identify, new DeviceState());
            state = DEVICE_STATES.get(identify);
        }
        return state;
    }

    /** 该型号的已知设备是否支持心电（35.13 心电通知） */
    public static boolean isSupported(String model) {
        for (DeviceState state : DEVICE_STATES.values()) {
            if (model != null && model.equals(state.deviceModel)) {
                return ProtocolBuilder.isSupportCommand(35, 13, null);
            }
        }
        return false;
    }

    public static DeviceCapability getCapability(String identify) {
        return getState(identify).capability;
    }

    public static void setCapability(String identify, DeviceCapability capability) {
        getState(identify).capability = capability;
    }

    public static void setBluetoothIdentify(String identify, String bluetoothIdentify) {
        getState(identify).bluetoothIdentify = bluetoothIdentify;
    }

    public static int getProductType(String identify) {
        return getState(identify).productType;
    }

    public static void setProductType(String identify, int productType) {
        getState(identify).productType = productType;
    }

    public static int getConnectState(String identify) {
        return getState(identify).connectState;
    }

    public static void setConnectState(String identify, int connectState) {
        getState(identify).connectState = connectState;
    }

    public static boolean isOtaUpdating(String identify) {
        return getState(identify).isOtaUpdating;
    }

    public static void setOtaUpdating(String identify, boolean isOtaUpdating) {
        getState(identify).isOtaUpdating = isOtaUpdating;
    }

    public static boolean isHandshaking(String identify) {
        return getState(identify).isHandshaking;
    }

    public static void setHandshaking(String identify, boolean isHandshaking) {
        getState(identify).isHandshaking = isHandshaking;
    }

    public static boolean isSupportDualChannel(String identify) {
        return getState(identify).isSupportDualChannel;
    }

    public static String getDeviceName(String identify) {
        return getState(identify).deviceName;
    }

    public static void setDeviceName(String identify, String deviceName) {
        getState(identify).deviceName = deviceName;
    }

    public static String getSoftVersion(String identify) {
        return getState(identify).softVersion;
    }

    public static void setSoftVersion(String identify, String softVersion) {
        getState(identify).softVersion = softVersion;
    }

    public static String getDeviceModel(String identify) {
        return getState(identify).deviceModel;
    }

    public static void setDeviceModel(String identify, String deviceModel) {
        getState(identify).deviceModel = deviceModel;
    }

    public static String getCertModel(String identify) {
        return getState(identify).certModel;
    }

    public static void setCertModel(String identify, String certModel) {
        getState(identify).certModel = certModel;
    }

    public static String getManufacture(String identify) {
        return getState(identify).manufacture;
    }

    public static void setManufacture(String identify, String manufacture) {
        getState(identify).manufacture = manufacture;
    }

    public static String getBtVersion(String identify) {
        return getState(identify).btVersion;
    }

    public static void setBtVersion(String identify, String btVersion) {
        getState(identify).btVersion = btVersion;
    }

    public static String getDeviceVersion(String identify) {
        return getState(identify).deviceVersion;
    }

    public static void setDeviceVersion(String identify, String deviceVersion) {
        getState(identify).deviceVersion = deviceVersion;
    }

    public static String getHilinkDeviceId(String identify) {
        return getState(identify).hilinkDeviceId;
    }

    public static void setHilinkDeviceId(String identify, String hilinkDeviceId) {
        getState(identify).hilinkDeviceId = hilinkDeviceId;
    }

    public static String getUdid(String identify) {
        return getState(identify).udid;
    }

    public static String getSerialNumber(String identify) {
        return getState(identify).serialNumber;
    }
}
