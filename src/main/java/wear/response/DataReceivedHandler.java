/*
 * Routes frames reported by the band to their handlers and answers the band's handset-info
 * request. handleResponse reads the service id and command id from the first two bytes, checks the
 * pair against commandMap and dispatches to one response method. Each response method hex-encodes
 * the frame, drops the first four hex characters (those two bytes) and parses the rest as TLV
 * items. Results leave as a reply command through TdDeviceMgr, as permission-guarded broadcasts,
 * as group-manager calls or as a device-status event.
 */
package wear.response;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;

import app.device.protocol.PhoneInfoCommand;
import app.errorcode.Permissions;
import app.fitness.GeneralEventReportManager;
import belbelor.group.BaseResponseRegistry;
import belbelor.group.BelbeLorGroupManager;
import codec.HexUtil;
import log.Logger;
import tlv.TlvException;
import tlv.TlvItem;
import tlv.TlvParser;
import haf.util.TlvUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles data reported by the band.
 */
public abstract class DataReceivedHandler {
    private static final String TAG = "DataReceivedResponse";

    /**
     * service id to the set of command ids handled here
     */
    public static final Map commandMap = new HashMap<>(16);

    static {
        // Commands of service 0x01. handleResponse sends 0x10, 0x3d and 0x36 to their own methods
        // and every other member of this set (0x2c and 0x28) to responseBelbeLor, so any command
        // added here is routed there too.
        Set bandLowAreaMap = new HashSet<>(2);
        bandLowAreaMap.add(0x10);
        bandLowAreaMap.add(0x3d);
        bandLowAreaMap.add(0x36);
        // 群组认证（HiChain）：设备应答的PIN码与认证数据
        bandLowAreaMap.add(0x2c);
        bandLowAreaMap.add(0x28);
        commandMap.put(0x01, bandLowAreaMap);

        // Service 0x1A has only command 0x06, which handleResponse sends to responseResetFactory.
        Set appLowAreaMap = new HashSet<>(2);
        appLowAreaMap.add(0x06);
        commandMap.put(0x1A, appLowAreaMap);
    }

    /**
     * adjust HandsetInfo Object
     *
     * @param phoneInfoCommand phoneInfoCommand object
     */
    public static void adjustHandsetInfo(PhoneInfoCommand phoneInfoCommand) {

    }

    /**
     * send hand set info
     */
    public static void sendHandsetInfo(List<Integer> ls) {
        // Builds the reply with service 1 and command 16 (0x10), the same pair the request used.
        // ls, the tag numbers the band asked for, is passed to computeLength and writeTags.
        Logger.info(TAG, "getHandsetInfo() in");
        DeviceCommand deviceCommand = new DeviceCommand();
        deviceCommand.setServiceId(1);
        deviceCommand.setCommandId(16);

        PhoneInfoCommand phoneInfoCommand = new PhoneInfoCommand();
        phoneInfoCommand.setBoard(HexUtil.stringToHex(Build.BOARD));
        phoneInfoCommand.setBrand(HexUtil.stringToHex(Build.BRAND));
        phoneInfoCommand.setDevice(HexUtil.stringToHex(Build.DEVICE));
        phoneInfoCommand.setModel(HexUtil.stringToHex(Build.MODEL));
        phoneInfoCommand.setHardware(HexUtil.stringToHex(Build.HARDWARE));
        phoneInfoCommand.setProduct(HexUtil.stringToHex(Build.PRODUCT));
        phoneInfoCommand.setManufacturer(HexUtil.stringToHex(Build.MANUFACTURER));
        phoneInfoCommand.setOsVersion(HexUtil.stringToHex(Build.VERSION.RELEASE));
        phoneInfoCommand.setSdkVersion(HexUtil.intToHex(Build.VERSION.SDK_INT));
        phoneInfoCommand.setBluetoothType(HexUtil.intToHex(phoneInfoCommand.getBtType()));
        // The MAC field is filled from TlvUtil.getCodeOffset for the app context plus a fixed
        // constant, not from a hardware address.
        phoneInfoCommand.setMacAddress(HexUtil.intToHex(TlvUtil.getCodeOffset(BaseApplication.getContext()) + 1300102300));

        // This hook runs after the Build fields are set and before timestamp, time zone, app
        // version, handset type and health status, so any of those it set would be overwritten
        // below.
        adjustHandsetInfo(phoneInfoCommand);

        phoneInfoCommand.setTimestamp(phoneInfoCommand.encodeTimestamp());
        phoneInfoCommand.setTimeZone(phoneInfoCommand.encodeTimeZone());

        // Stays the empty string when the package lookup fails, so the frame is still sent.
        String appVersion = "";
        try {
            PackageInfo info = BaseApplication.getContext().getPackageManager().getPackageInfo(
                    BaseApplication.getContext().getPackageName(), 0);
            appVersion = HexUtil.stringToHex(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "getHandsetInfo() e NameNotFoundException");
        }
        phoneInfoCommand.setAppVersion(appVersion);

        phoneInfoCommand.setHandsetType(HexUtil.intToHex(2));
        phoneInfoCommand.setHealthStatus(HexUtil.intToHex(phoneInfoCommand.queryHealthStatus()));

        // computeLength has to match what writeTags writes, because ByteBuffer.allocate zero-fills
        // and the whole backing array is sent; an unwritten tail would go out as zero bytes.
        int length = phoneInfoCommand.computeLength(ls);
        ByteBuffer requestByteBuffer = ByteBuffer.allocate(length);
        phoneInfoCommand.writeTags(ls, requestByteBuffer);

        deviceCommand.setDataLength(requestByteBuffer.array().length);
        deviceCommand.setDataContent(requestByteBuffer.array());
        Logger.info(TAG, "deviceCommand", deviceCommand);
        TdDeviceMgr.getInstance(BaseApplication.getContext()).sendDeviceData(deviceCommand);
    }


    /**
     * A service id with no entry gives a null set and returns false, as does a known service with
     * an unregistered command.
     */
    public static boolean isSupportedCommand(int serviceId, int command) {
        Set set = (Set) commandMap.get(serviceId);
        return (set != null) && set.contains(command);
    }

    /**
     * response from band
     *
     * @param deviceInfo device info
     * @param bytes      data from band
     * @return false if the command was handled here, true otherwise
     */
    public static boolean handleResponse(DeviceInfo deviceInfo, byte[] bytes) {
        // A frame must have more than two bytes, so a bare service-command pair with no payload is
        // not handled and the method returns true.
        if (bytes != null && bytes.length > 2) {
            // Bytes are signed, so an id of 0x80 or above becomes negative and never matches the
            // map keys, all of which are below 0x80.
            int serviceId = bytes[0];
            int command = bytes[1];
            // The return value is inverted: false means a registered pair was consumed here, and
            // true tells the caller to handle the frame elsewhere. A registered pair returns false
            // even when its handler fails to parse the payload.
            if (isSupportedCommand(serviceId, command)) {
                if (serviceId == 0x01) {
                    if (command == 0x10) {
                        responseGetHandsetInfo(serviceId, command, bytes);
                    } else if (command == 0x3d) {
                        // 上报设备状态 佩戴或没有佩戴
                        responseWearStateInfo(deviceInfo, serviceId, command, bytes);
                    } else if (command == 0x36) {
                        responseSyncTimeInfo(deviceInfo, bytes);
                    } else {
                        responseBelbeLor(deviceInfo, command, bytes);
                    }
                } else if (serviceId == 0x1A) {
                    if (command == 0x06) {
                        responseResetFactory(deviceInfo, bytes);
                    }
                }
                return false;
            }
        }
        return true;
    }

    /**
     * 群组认证：PIN码（1.44，TLV 1）加入群组，认证数据（1.40）交给群组管理
     */
    public static void responseBelbeLor(DeviceInfo deviceInfo, int command, byte[] bytes) {
        try {
            if (command == 0x2c) {
                // Takes the first TLV item after the four header hex characters and passes its
                // value as the PIN to addMemberToGroup. An empty item list throws
                // IndexOutOfBoundsException, which is caught below along with parse errors.
                TlvItem pin = (TlvItem) new TlvParser().parse(null, HexUtil.bytesToHex(bytes).substring(4)).getTlvList().get(0);
                BelbeLorGroupManager.getInstance().addMemberToGroup(pin.getValue());
            } else {
                // Any other command, which here can only be 0x28, hands the whole frame, header
                // included, to the group manager, keyed by the device identifier.
                BelbeLorGroupManager.getInstance().transmitDataToClient(deviceInfo.getDeviceIdentify(), new BaseResponseRegistry(bytes));
            }
        } catch (TlvException | IndexOutOfBoundsException e) {
            Logger.error(TAG, "responseBelbeLor: bad frame");
        }
    }

    /**
     * answer the band's request for handset info
     *
     * @param serviceId serviceId
     * @param command code
     * @param unPackLen data
     */
    public static void responseGetHandsetInfo(int serviceId, int command, byte[] unPackLen) {
        if (serviceId == 0x01 && command == 0x10) {
            // Example: frame bytes 01 10 01 00 02 00 become "011001000200", and substring(4)
            // leaves "01000200" for the parser.
            String command414 = HexUtil.bytesToHex(unPackLen);
            String tlvStr = command414.substring(4, command414.length());
            List<Integer> ls = new ArrayList<Integer>(16);
            // true when the band asks for no handset info
            boolean isSendHandsetInfo = false;
            TlvParser tlvParser = new TlvParser();
            try {
                List<TlvItem> tlvItems = tlvParser.parse(tlvStr).getTlvList();
                for (TlvItem tlvItem : tlvItems) {
                    // Tag hex "7f" parses to 127 and suppresses the reply. Every other tag number
                    // is collected as a requested field, in frame order and with duplicates kept.
                    if (Integer.parseInt(tlvItem.getTagHex(), 16) == 127) {
                        isSendHandsetInfo = true;
                    } else {
                        ls.add(Integer.parseInt(tlvItem.getTagHex(), 16));
                    }
                }
            } catch (TlvException e) {
                // parse throws before the loop runs, so ls stays empty and the flag stays false,
                // and a reply with an empty tag list is still sent.
                Logger.error(TAG, "getHandsetInfo() error e = ", e.getMessage());
            }
            if (!isSendHandsetInfo) {
                sendHandsetInfo(ls);
            }

        }
    }

    /**
     * report data
     *
     * @param deviceInfo info
     * @param data       data byte
     */
    public static void responseResetFactory(DeviceInfo deviceInfo, byte[] data) {
        String appReset = HexUtil.bytesToHex(data);
        String tlvStr = appReset.substring(4);
        TlvParser tlvParser = new TlvParser();
        try {
            List<TlvItem> tlvItems = tlvParser.parse(tlvStr).getTlvList();
            for (TlvItem tlvItem : tlvItems) {
                // Only TLV tag 1 is read, as hex: "00" gives 0 and broadcasts resetFactory, "01"
                // gives 1 and broadcasts cancelPaired, and any other value is only logged.
                if (tlvItem.getTagNumber() == 1) {
                    int state = Integer.parseInt(tlvItem.getValue(), 16);
                    if (state == 0) {
                        Logger.warn(TAG, "notify reset factory");
                        Intent intent = new Intent("com.altania.wear.action.DEVICE_STATUS_CHANGED");
                        intent.putExtra("deviceName", deviceInfo.getDeviceName());
                        intent.putExtra("deviceId", deviceInfo.getDeviceId());
                        intent.putExtra("item", "resetFactory");
                        // Receivers need Permissions.receivePermission. The intent carries the
                        // device name, the device id and the item string.
                        BaseApplication.getContext().sendBroadcast(intent, Permissions.receivePermission);
                    } else if (state == 1) {
                        Logger.warn(TAG, "notify CANCEL_PAIRED");
                        Intent intent = new Intent("com.altania.wear.action.DEVICE_STATUS_CHANGED");
                        intent.putExtra("deviceName", deviceInfo.getDeviceName());
                        intent.putExtra("deviceId", deviceInfo.getDeviceId());
                        intent.putExtra("item", "cancelPaired");
                        BaseApplication.getContext().sendBroadcast(intent, Permissions.receivePermission);
                    } else {
                        Logger.debug(TAG, "responseResetFactory other " + tlvStr);
                    }
                }
            }
        } catch (TlvException e) {
            Logger.error(TAG, "responseResetFactory error e = ", e.getMessage());
        }
    }

    /**
     * @param deviceInfo deviceInfo
     * @param data       responseSyncTimeInfo
     */
    public static void responseSyncTimeInfo(DeviceInfo deviceInfo, byte[] data) {
        String command474 = HexUtil.bytesToHex(data);
        String tlvStr = command474.substring(4);
        TlvParser tlvParser = new TlvParser();
        try {
            List<TlvItem> tlvItems = tlvParser.parse(tlvStr).getTlvList();
            for (TlvItem tlvItem : tlvItems) {
                // Tag 1 with hex value 1 builds an ACTION_TIME_CHANGED intent and hands it to
                // TdDeviceMgr.dispatchTimeChangeIntent with true, instead of broadcasting it. Any
                // other value is only logged.
                if (tlvItem.getTagNumber() == 1) {
                    int state = Integer.parseInt(tlvItem.getValue(), 16);
                    if (state == 1) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_TIME_CHANGED);
                        TdDeviceMgr.getInstance(BaseApplication.getContext()).dispatchTimeChangeIntent(intent, true);
                    } else {
                        Logger.debug(TAG, "responseSyncTimeInfo other ", state);
                    }
                }
            }
        } catch (TlvException e) {
            Logger.error(TAG, "responseSyncTimeInfo error e = ", e.getMessage());
        }
    }

    /**
     * report wear status
     *
     * @param deviceInfo deviceInfo
     * @param serviceId  serviceId
     * @param command    command
     * @param unPackLen  unPackLen
     */
    public static void responseWearStateInfo(DeviceInfo deviceInfo, int serviceId, int command, byte[] unPackLen) {
        String command767 = HexUtil.bytesToHex(unPackLen);
        String tlvStr = command767.substring(4);
        // Stays 0 when no tag 1 arrives or parsing fails. A tag-1 value of 2 maps to 1 and any
        // other value maps to 2, and when there are several tag-1 items the last one wins.
        int isWorn = 0;
        TlvParser tlvParser = new TlvParser();
        try {
            List<TlvItem> tlvItems = tlvParser.parse(tlvStr).getTlvList();
            for (TlvItem tlvItem : tlvItems) {
                if (tlvItem.getTagNumber() == 1) {
                    if (Integer.parseInt(tlvItem.getValue(), 16) == 2) {
                        isWorn = 1;
                    } else {
                        isWorn = 2;
                    }
                }
            }
        } catch (TlvException e) {
            Logger.error(TAG, "responseWearStateInfo error e = ", e.getMessage());
        }
        Logger.info(TAG, "device report wear state", isWorn);
        // Runs even after a parse error, so listeners then receive "0".
        GeneralEventReportManager.getInstance().broadcastDeviceStatus(deviceInfo.getDeviceName(), "wearStatus", String.valueOf(isWorn));
    }
}
