package app.command;

import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;

import app.health.DeviceUserInfo;
import app.health.HeartZoneConfig;
import codec.HexUtil;
import fitness.FitnessPacker;

/**
 * 运动健康服务（7）的下发命令：7.2 用户信息、7.29/7.34 心率上下限提醒、7.33 心率区间、7.22 科学睡眠、
 * 7.23 连续测心率、7.28 智能连续测心率、7.10 采样数据、7.12 运动状态（01 起始、02 结束时间，秒）
 */
public abstract class FitnessCommandSender {
    public static void send(int commandId, byte[] data) {
        DeviceCommand command = new DeviceCommand();
        command.setServiceId(7);
        command.setCommandId(commandId);
        command.setDataContent(data);
        command.setDataLength(data.length);
        TdDeviceMgr.getInstance(BaseApplication.getContext()).sendDeviceData(command);
    }

    public static void setDeviceUserInfo(DeviceUserInfo userInfo) {
        send(2, FitnessPacker.buildUserInfoCommand(userInfo));
    }

    public static void setMaxHeartRateRemind(int enable, int heartRate) {
        send(29, remind(enable, heartRate));
    }

    public static void setMinHeartRateRemind(int enable, int heartRate) {
        send(34, remind(enable, heartRate));
    }

    public static byte[] remind(int enable, int heartRate) {
        return HexUtil.hexToBytes(HexUtil.encodeTlv(1, HexUtil.intToHexByte(enable))
                + HexUtil.encodeTlv(2, HexUtil.intToHexByte(heartRate)));
    }

    public static void setHeartRateZoneConfig(HeartZoneConfig config) {
        send(33, FitnessPacker.buildHeartRateZoneCommand(config, config.getClassifyMethod(), true));
    }

    public static void setCoreSleep(int enable) {
        send(22, FitnessPacker.buildSettingCommand(enable));
    }

    public static void setContinueMeasureHeartRate(int mode) {
        send(23, FitnessPacker.buildSettingCommand(mode));
    }

    public static void setSmartContinueMeasure(int enable) {
        send(28, FitnessPacker.buildSettingCommand(enable));
    }

    public static void requestFitnessData(long startTime, long endTime) {
        send(10, range(startTime, endTime));
    }

    public static void requestFitnessStatus(long startTime, long endTime) {
        send(12, range(startTime, endTime));
    }

    public static byte[] range(long startTime, long endTime) {
        return HexUtil.hexToBytes(HexUtil.encodeTlv(1, HexUtil.intToFourByteHex((int) startTime))
                + HexUtil.encodeTlv(2, HexUtil.intToFourByteHex((int) endTime)));
    }
}
