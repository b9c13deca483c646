package protocol;

import android.content.Context;

import com.altania.tdcommonmodel.datatypes.DeviceCapability;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import codec.HexUtil;
import command.ProtocolCommand;
import log.Logger;
import tlv.TlvException;
import tlv.TlvItem;
import tlv.TlvParser;

/**
 * 握手各步的请求帧（[服务ID][命令ID][TLV…]）及应答的解析
 * 1.7 设备信息：02 蓝牙版本、03 产品类型、04 设备版本、07 软件版本、0A 型号、0D 名称、0F HiLink ID、10 认证型号、11 厂商
 * 1.2 服务列表：请求 01 手机支持的服务ID，应答 02 每个服务一字节（1 支持）
 * 1.3 命令列表：请求 01 服务ID，应答 81{02 服务ID、03 该服务支持的命令ID}…
 */
public abstract class ProtocolBuilder {
    private static final String TAG = "ProtocolBuilder";

    public static final int[] PHONE_SERVICES = {1, 2, 3, 7, 11, 23, 25, 26, 32, 35, 38, 44, 46, 53};

    public static final String[][] DEVICE_INFO_TAGS = {
            {"02", "BT_version"}, {"03", "type"}, {"04", "device_version"}, {"07", "soft_version"},
            {"0A", "device_model"}, {"0D", "device_name"}, {"0F", "hilink_device_id"},
            {"10", "cert_model"}, {"11", "device_manufacture"}
    };

    /** 最近一次命令列表应答（1.3）里的 服务ID -> 命令ID */
    public static final Map<Integer, Set<Integer>> supportedCommands = new HashMap<>();

    public static ProtocolCommand build(int serviceId, int commandId, String tlvHex) {
        return new ProtocolCommand(serviceId, commandId, HexUtil.hexToBytes(tlvHex));
    }

    public static ProtocolCommand buildProductTypeCommand(int btType, int productType) {
        StringBuilder tlv = new StringBuilder();
        for (String[] tag : DEVICE_INFO_TAGS) {
            tlv.append(tag[0]).append("00");
        }
        return build(1, 7, tlv.toString());
    }

    public static ProtocolCommand buildServiceListCommand() {
        StringBuilder ids = new StringBuilder();
        for (int id : PHONE_SERVICES) {
            ids.append(HexUtil.intToHexByte(id));
        }
        return build(1, 2, HexUtil.encodeTlv(1, ids.toString()));
    }

    public static ProtocolCommand buildCommandIdListCommand(List<Integer> services) {
        StringBuilder ids = new StringBuilder();
        for (int id : services) {
            ids.append(HexUtil.intToHexByte(id));
        }
        return build(1, 3, HexUtil.encodeTlv(1, ids.toString()));
    }

    public static ProtocolCommand buildSetTimeCommand(Context context, Object extra, DeviceInfo info, boolean isHandshake) {
        long seconds = System.currentTimeMillis() / 1000L;
        int zoneQuarters = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 900000;
        return build(1, 5, HexUtil.encodeTlv(1, HexUtil.intToFourByteHex((int) seconds))
                + HexUtil.encodeTlv(2, HexUtil.intToTwoByteHex(zoneQuarters & 0xFFFF)));
    }

    public static ProtocolCommand buildNotificationTypeCommand() {
        return build(2, 5, "0100");
    }

    public static ProtocolCommand buildSmartWatchInfoCommand() {
        return build(1, 55, "0100");
    }

    public static ProtocolCommand buildGuideSettingsCommand(String identify) {
        ProtocolCommand command = build(1, 48, "0100");
        command.setIdentify(identify);
        return command;
    }

    public static ProtocolCommand buildConnectSuccessCommand() {
        return build(1, 53, "010101");
    }

    public static ProtocolCommand buildHuidCommand(String packageName) {
        return build(26, 5, HexUtil.encodeTlv(1, HexUtil.stringToHex(packageName)));
    }

    public static ProtocolCommand buildDualChannelCommand(DeviceInfo info) {
        ProtocolCommand command = build(1, 60, "0100");
        command.setIdentify(info.getDeviceIdentify());
        return command;
    }

    public static ProtocolCommand buildGoldCardCommand() {
        return build(1, 20, "0100");
    }

    public static ProtocolCommand buildAutoDetectCommand() {
        return build(38, 2, "01000200");
    }

    public static ProtocolCommand buildActivityTypeCommand() {
        return build(1, 18, "0100");
    }

    public static List<Integer> getDisabledFeatureList() {
        return new ArrayList<>();
    }

    public static boolean isCommandTimeout(Context context, int protocol, byte[] data) {
        return data == null || data.length < 3 || TlvParser.isTimeout(data);
    }

    public static List<TlvItem> items(byte[] data) throws TlvException {
        return new TlvParser().parse(null, HexUtil.bytesToHex(data).substring(4)).getTlvList();
    }

    public static JSONObject parseProductTypeDetails(Context context, byte[] data) throws JSONException {
        JSONObject details = new JSONObject();
        try {
            for (TlvItem item : items(data)) {
                for (String[] tag : DEVICE_INFO_TAGS) {
                    if (tag[0].equalsIgnoreCase(item.getTag())) {
                        if ("type".equals(tag[1])) {
                            details.put(tag[1], HexUtil.hexToInt(item.getValue()));
                        } else {
                            details.put(tag[1], HexUtil.hexToString(item.getValue()));
                        }
                    }
                }
            }
        } catch (TlvException e) {
            Logger.error(TAG, "parseProductTypeDetails tlv error");
        }
        if (!details.has("type")) {
            throw new JSONException("no product type");
        }
        return details;
    }

    public static List<Integer> parseServiceList(byte[] data) {
        List<Integer> services = new ArrayList<>();
        try {
            for (TlvItem item : items(data)) {
                if (item.getTagNumber() == 2) {
                    byte[] flags = HexUtil.hexToBytes(item.getValue());
                    for (int i = 0; i < flags.length && i < PHONE_SERVICES.length; i++) {
                        if (flags[i] == 1) {
                            services.add(PHONE_SERVICES[i]);
                        }
                    }
                }
            }
        } catch (TlvException e) {
            Logger.error(TAG, "parseServiceList tlv error");
        }
        return services;
    }

    public static boolean parseCommandIdList(Context context, byte[] data, DeviceCapability capability) {
        Map<Integer, Set<Integer>> commands = new HashMap<>();
        try {
            int serviceId = -1;
            for (TlvItem item : items(data)) {
                if (item.getTagNumber() == 2) {
                    serviceId = HexUtil.hexToInt(item.getValue());
                } else if (item.getTagNumber() == 3 && serviceId != -1) {
                    Set<Integer> ids = new HashSet<>();
                    for (byte id : HexUtil.hexToBytes(item.getValue())) {
                        ids.add(id & 0xFF);
                    }
                    commands.put(serviceId, ids);
                }
            }
        } catch (TlvException e) {
            Logger.error(TAG, "parseCommandIdList tlv error");
            return false;
        }
        if (commands.isEmpty()) {
            return false;
        }
        synchronized (supportedCommands) {
            supportedCommands.clear();
            supportedCommands.putAll(commands);
        }
        capability.isSupportDateFormat = isSupportCommand(1, 4, null);
        capability.isSupportGuideSettings = isSupportCommand(1, 48, null);
        capability.isSupportConnectStatusReport = isSupportCommand(1, 50, null);
        capability.isSupportRequestConnectSuccess = isSupportCommand(1, 53, null);
        capability.isSupportSmartWatchInfo = isSupportCommand(1, 55, null);
        capability.isSupportNotification = isSupportCommand(2, 1, null);
        capability.isSupportContacts = isSupportCommand(3, 1, null);
        capability.isSupportContinueHeartRate = isSupportCommand(7, 23, null);
        capability.isSupportSpo2NewProtocol = isSupportCommand(7, 36, null);
        capability.isSupportHeartRate = isSupportCommand(25, 1, null);
        capability.isSupportHuid = isSupportCommand(26, 5, null);
        capability.isSupportStress = isSupportCommand(32, 9, null);
        return true;
    }

    /** 命令是否在设备的命令列表里：data 是 1.3 应答时按它判断，否则按最近一次解析的列表 */
    public static boolean isSupportCommand(int serviceId, int commandId, byte[] data) {
        if (data != null && data.length > 2 && data[0] == 1 && data[1] == 3) {
            parseCommandIdList(null, data, new DeviceCapability());
        }
        synchronized (supportedCommands) {
            Set<Integer> ids = supportedCommands.get(serviceId);
            return ids != null && ids.contains(commandId);
        }
    }

    public static boolean parseActivityType(byte[] data, DeviceCapability capability) {
        return TlvParser.getErrorCode(data) == 100000;
    }

    public static boolean parseNotificationType(byte[] data, DeviceCapability capability) {
        boolean isOk = TlvParser.getErrorCode(data) == 100000;
        if (isOk) {
            capability.setSupportNotificationType(true);
        }
        return isOk;
    }

    public static boolean[] parseAutoDetectSwitch(DeviceInfo info, byte[] data) {
        boolean[] switches = new boolean[2];
        try {
            for (TlvItem item : items(data)) {
                if (item.getTagNumber() == 1 || item.getTagNumber() == 2) {
                    switches[item.getTagNumber() - 1] = HexUtil.hexToInt(item.getValue()) == 1;
                } else if (item.getTagNumber() == 3) {
                    info.setWorkMode(HexUtil.hexToInt(item.getValue()));
                }
            }
        } catch (TlvException e) {
            Logger.error(TAG, "parseAutoDetectSwitch tlv error");
        }
        return switches;
    }
}
