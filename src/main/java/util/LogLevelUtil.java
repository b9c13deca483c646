package util;

import com.altania.tdcommonmodel.datatypes.DeviceInfo;

import protocol.ProtocolBuilder;

/**
 * 按设备类型决定握手与连接后要做的事
 */
public abstract class LogLevelUtil {
    /** Android Wear（蓝牙类型 0）的设备 */
    public static boolean isWearDevice(DeviceInfo info) {
        return info != null && info.getDeviceBluetoothType() == 0;
    }

    /** HUID 只发给经本应用蓝牙直连的设备 */
    public static boolean isHuidAllowed(DeviceInfo info) {
        return info != null && !isWearDevice(info);
    }

    /** 手表（名称带 WATCH），手环以外 */
    public static boolean isSmartWatch(DeviceInfo info) {
        return info != null && info.getDeviceName() != null && info.getDeviceName().toUpperCase().contains("WATCH");
    }

    /** 设备支持心率区间设置（7.33）时，连接后恢复默认心率区间 */
    public static boolean needsHeartZoneReset(DeviceInfo info) {
        return info != null && ProtocolBuilder.isSupportCommand(7, 33, null);
    }

    /** 设备支持按时间段请求文件（5.44.x） */
    public static boolean isSupportRequestFileWithTime(DeviceInfo info) {
        return info != null && ProtocolBuilder.isSupportCommand(44, 1, null);
    }
}
