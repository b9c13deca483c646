/*
 * Handles GPS-related messages from the device that use the same TLV tag layout as the custom P2P
 * messages. onDataReceived accepts service 52, command 1 and passes the message to
 * handleReceiveMsg, which routes by the tag 1 type. Type 3 acknowledges a GPS report switch and
 * resolves the "gpsReportSwitch" callback from tag 8's code. Type 2 carries a location:
 * handleGpsDataMsg checks the leading type byte, parseGpsData decodes the nested TLV into GpsData,
 * and replyGpsData sends it as JSON text to the "gpsDataReport" callback. Callback keys in this
 * file use getModuleId, 5202, not 52.
 */
package s7;

import codec.HexUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;

import tlv.TlvContainer;
import tlv.TlvException;
import tlv.TlvItem;
import tlv.TlvParser;

import command.CommandRequest;

import log.Logger;

import app.wear.CallbackUtil;

import app.health.GpsData;

import base.BaseManager;

import java.util.List;

/**
 * 设备GPS相关操作
 */
public class TdGpsP2pMgr extends BaseManager {

    private static final String TAG = "TdGpsP2pMgr";

    public static TdGpsP2pMgr instance;

    public int sequence = 0;

    public TdGpsP2pMgr() {
        super(BaseApplication.getContext());
    }

    /**
     * Double-checked: the lock is taken only while instance is still null.
     */
    public static TdGpsP2pMgr getInstance() {
        if (instance == null) {
            synchronized (TdGpsP2pMgr.class) {
                if (instance == null) {
                    instance = new TdGpsP2pMgr();
                }
            }
        }

        return instance;
    }

    @Override
    public Integer getModuleId() {
        return 5202;
    }

    public boolean isLocationMsg(DeviceInfo deviceInfo, String srcPackage) {
        // Compares case-insensitively. A null srcPackage throws.
        return (srcPackage.equalsIgnoreCase("td.app.location")
                || srcPackage.equalsIgnoreCase("td.device.location"));
    }

    public final void handleReceiveMsg(DeviceInfo deviceInfo, TlvContainer tlvContainer, byte[] osData) {

        // -1 and "" stand for missing tags. An unknown msgType falls through to the log branch.
        int msgType = -1;
        int sid = -1;
        int code = -1;

        String data = "";
        String srcPackage = "";
        String destPackage = "";

        if (tlvContainer != null && tlvContainer.getPrimitives() != null) {
            for (TlvItem item : (List<TlvItem>) tlvContainer.getPrimitives()) {
                switch (item.getTagNumber()) {
                    case 1: {
                        msgType = HexUtil.decodeInt(item.getValue());
                        break;
                    }
                    case 2: {
                        sid = HexUtil.decodeInt(item.getValue());
                        break;
                    }
                    case 3: {
                        srcPackage = HexUtil.decodeString(item.getValue());
                        break;
                    }
                    case 4: {
                        destPackage = HexUtil.decodeString(item.getValue());
                        break;
                    }
                    case 5: {
                        String srcCertificate = HexUtil.decodeString(item.getValue());
                        break;
                    }
                    case 6: {
                        String destCertificate = HexUtil.decodeString(item.getValue());
                        break;
                    }
                    case 7: {
                        // Kept as raw hex rather than decoded. handleGpsDataMsg reads its first
                        // byte and parses the rest as nested TLV.
                        data = item.getValue();
                        break;
                    }
                    case 8: {
                        code = HexUtil.decodeInt(item.getValue());
                        break;
                    }
                }
            }
        }

        CommandRequest key;
        if (msgType == 3) {
            // Both keys use this manager's module id 5202 with command 1. Only the last string
            // tells switch replies and data reports apart.
            key = CallbackUtil.createKey(deviceInfo.getDeviceId(), getModuleId(), 1,
                    "gpsReportSwitch");
            handleGpsSwitchResponse(sid, srcPackage, destPackage, code, key);
        } else if (msgType == 2) {
            key = CallbackUtil.createKey(deviceInfo.getDeviceId(), getModuleId(), 1,
                    "gpsDataReport");
            handleGpsDataMsg(deviceInfo.getDeviceId(), sid, srcPackage, destPackage,
                    data, key);
        } else {
            Logger.s(TAG, "handleReceiveMsg unknown msg");
        }
    }

    /**
     * 处理gps数据
     */
    public final void handleGpsDataMsg(String deviceId, int sid, String srcPackage,
                                       String destPackage, String data, CommandRequest callbackKey) {

        Logger.i(TAG, "handleReceiveMsgMsg sid = " + sid + " data = " + data);

        // The first two hex characters are a one-byte inner type. "02…" continues, while "01…"
        // returns without any reply. data needs at least two characters; if tag 7 was missing,
        // data is "" and substring throws.
        int type = HexUtil.decodeInt(data.substring(0, 2));
        if (type != 2) {
            return;
        }

        // The whole string is passed on, type byte included. parseGpsData skips it.
        String gpsDataTlv = data;
        GpsData gpsData = parseGpsData(gpsDataTlv);
        if (gpsData != null) {
            // Only GpsData fields marked with Gson's @Expose annotation appear in the JSON.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            String json = gson.toJson(gpsData);
            replyGpsData(deviceId, 100000, json);
        } else {
            // Reached when parseGpsData returns null, meaning the parse threw or produced no
            // container.
            replyGpsData(deviceId, 9000, "NO_DATA");
        }
    }

    /**
     * 处理设备返回开关状态
     */
    public final void handleGpsSwitchResponse(int sid, String srcPackage,
                                              String destPackage, int code, CommandRequest callbackKey) {

        Logger.i(TAG, "handleReceiveMsgResponse sid = " + sid + " data = " + code);

        // Any other code, including -1 when tag 8 is missing, dispatches failure code 1.
        if (code == 0xCF) {
            // 处理成功
            CallbackUtil.dispatchCallbackByCode(100000, callbackKey, true, false);

        } else {
            CallbackUtil.dispatchCallback(1, "Device Unrecognized Message",
                    callbackKey, true, false);
        }
    }

    public void onDataReceived(DeviceInfo deviceInfo, TlvContainer tlvContainer, byte[] osData) {

        // Requires the same framing as the custom P2P manager: more than four bytes, with service
        // in byte 0 and command in byte 1.
        if (osData == null || osData.length <= 4) {
            return;
        }

        int module = HexUtil.toUnsigned(osData[0]);
        int command = HexUtil.toUnsigned(osData[1]);

        if (module == 52 && command == 1) {
            handleReceiveMsg(deviceInfo, tlvContainer, osData);
        } else {
            // Unmatched service and command pairs are logged here and not handled.
            Logger.s(TAG, "onDataReceived unknown msg" + module + " - " + command);
        }
    }

    /**
     * 回复GPS数据
     */
    public final void replyGpsData(String deviceId, int code, String message) {
        Logger.i(TAG, "onResponseReportGpsData code = " + code + " data = " + message);
        // The key is rebuilt from deviceId and has the same value handleReceiveMsg builds for type
        // 2. Changing either string breaks the match.
        CommandRequest callbackKey = CallbackUtil.createKey(deviceId, getModuleId(), 1,
                "gpsDataReport");
        CallbackUtil.dispatchCallbackWithText(code, message, callbackKey, false);
    }

    /**
     * 解析GPS TLV数据
     */
    public final GpsData parseGpsData(String tlvData) {
        // null means failure. A parsed container with no items returns an empty GpsData, which
        // handleGpsDataMsg still reports with code 100000.
        GpsData gpsData = null;

        try {
            // substring(2) drops the one-byte type prefix, so for "02" + tlv only the tlv part is
            // parsed.
            TlvContainer tlv = new TlvParser().parseTlvListCommon(null,
                    tlvData.substring(2));
            if (tlv != null && tlv.getPrimitives() != null) {
                gpsData = new GpsData();
                for (TlvItem item : (List<TlvItem>) tlv.getPrimitives()) {
                    // Tags 1 and 2 decode as ints, tags 3 and 4 as doubles, and tags 5 to 10 as
                    // floats. Any other tag is logged and skipped.
                    switch (item.getTagNumber()) {
                        case 1: {
                            gpsData.setFixMode(HexUtil.decodeInt(item.getValue()));
                            break;
                        }
                        case 2: {
                            gpsData.setTimestamp(HexUtil.decodeInt(item.getValue()));
                            break;
                        }
                        case 3: {
                            gpsData.setLatitude(HexUtil.decodeDouble(item.getValue()));
                            break;
                        }
                        case 4: {
                            gpsData.setLongitude(HexUtil.decodeDouble(item.getValue()));
                            break;
                        }
                        case 5: {
                            gpsData.setHdop(HexUtil.decodeFloat(item.getValue()));
                            break;
                        }
                        case 6: {
                            gpsData.setSpeed(HexUtil.decodeFloat(item.getValue()));
                            break;
                        }
                        case 7: {
                            gpsData.setAltitude(HexUtil.decodeFloat(item.getValue()));
                            break;
                        }
                        case 8: {
                            gpsData.setBearing(HexUtil.decodeFloat(item.getValue()));
                            break;
                        }
                        case 9: {
                            gpsData.setAccuracy(HexUtil.decodeFloat(item.getValue()));
                            break;
                        }
                        case 10: {
                            gpsData.setGeoidHeight(HexUtil.decodeFloat(item.getValue()));
                            break;
                        }
                        default: {
                            Logger.c(TAG, "handleReceiveMsgMsg " + item);
                            break;
                        }
                    }
                }
            }

        } catch (TlvException e) {
            // gpsData is assigned only after the parse succeeds, so it stays null when the parser
            // throws.
            Logger.f(TAG, "handleReceiveMsgMsg TLVException ");
            e.printStackTrace();
        }
        return gpsData;
    }
}
