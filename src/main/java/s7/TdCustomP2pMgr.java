/*
 * Builds custom peer-to-peer messages as hex TLV, sends them to the device as service 52, command
 * 1, and turns the device's acknowledgements into callback results. sendP2PMsg and
 * sendQRCodeP2pMsg check their parameters, advance the shared sequence, and register the caller's
 * callback under a key built from that sequence. They then hand the payload to sendCustomCmd,
 * which encodes tags 1 to 8 and sends the bytes. On the way back, onDataReceived filters on the
 * first two bytes and handleResponse rebuilds the same key from the echoed sid. The instance's
 * sequence and pendingData are shared across these calls.
 */
package s7;

import android.content.Context;
import android.text.TextUtils;

import codec.HexUtil;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;
import com.altania.wear.IBaseCommonCallback;

import app.errorcode.ErrorCodes;

import tlv.TlvContainer;
import tlv.TlvItem;

import command.CommandRequest;

import haf.util.TlvUtil;

import log.Logger;

import app.wear.CallbackUtil;

import base.BaseManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TdCustomP2pMgr extends BaseManager {

    private static final String TAG = "TdCustomP2pMgr";

    /**
     * Created lazily by getInstance while holding lock, so only one instance is built.
     */
    public static volatile TdCustomP2pMgr instance;

    public static final Object lock = new Object();

    /**
     * Message sequence shared by both send methods. Each send pre-increments it and wraps 255 to
     * 0, so callers pass values from 0 to 254.
     */
    public int sequence = 0;

    /**
     * Maps a sid to srcPackage concatenated with destPackage, written only for opt 2 messages.
     */
    public HashMap pendingData = new HashMap();

    public TdCustomP2pMgr(Context context) {
        super(context);
    }

    /**
     * Takes the lock on every call, not only the first.
     */
    public static TdCustomP2pMgr getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new TdCustomP2pMgr(BaseApplication.getContext());
            }

            return instance;
        }
    }

    @Override
    public Integer getModuleId() {
        return 5201;
    }

    /**
     * Returns silently unless opt is 1, 2 or 3. Tags 1 to 6 are always written. Tag 7 carries data
     * for opt 2 and must already be hex, because it is placed as-is. Tag 8 carries code for opt 3.
     * opt 1 gets neither tag 7 nor tag 8.
     */
    public final void sendCustomCmd(int opt, int sid, String srcPackage, String destPackage, String srcCertificate,
                                    String destCertificate, String data, int code) {

        Logger.i(TAG, "buildCmd " + opt + " index:" + sid);
        if ((opt < 1) || (opt > 3)) {
            return;
        }

        String hexMsgType = HexUtil.encodeTlv(1, HexUtil.typeToHex(opt));

        if (opt == 2) {
            // An out-of-range sid also resets the shared sequence, so the next send method call
            // restarts at 1.
            if (sid >= 255) {
                sid = 0;
                sequence = 0;
            }

            cachePendingData(sid, srcPackage + destPackage);
        }

        String hexMsgId = HexUtil.encodeTlv(2, HexUtil.indexToHex(sid));

        String hexSrcPackage = HexUtil.encodeTlv(3, HexUtil.stringToHex(srcPackage));
        String hexDestPackage = HexUtil.encodeTlv(4, HexUtil.stringToHex(destPackage));

        String hexSrcCertificate = HexUtil.encodeTlv(5, HexUtil.stringToHex(srcCertificate));
        String hexDestCertificate = HexUtil.encodeTlv(6, HexUtil.stringToHex(destCertificate));

        // Stays empty for opt 1, so the message ends after tag 6.
        String str = "";
        if (opt == 2) {
            str = HexUtil.encodeTlv(7, data);
        } else if (opt == 3) {
            str = HexUtil.encodeTlv(8, HexUtil.valueToHex(code));
        }

        StringBuilder sb = new StringBuilder();
        sb.append(hexMsgType);
        sb.append(hexMsgId);

        sb.append(hexSrcPackage);
        sb.append(hexDestPackage);

        sb.append(hexSrcCertificate);
        sb.append(hexDestCertificate);

        sb.append(str);

        DeviceCommand command = new DeviceCommand();
        // Two hex characters make one byte, so an 80-character hex string gives a length of 40.
        command.setDataLength(sb.length() / 2);
        command.setDataContent(HexUtil.hexToBytes(sb.toString()));
        command.setServiceId(52);
        command.setCommandId(1);

        // Service 52 and command 1 are the same pair that onDataReceived filters on and that the
        // callback keys use.
        TdDeviceMgr.getInstance(BaseApplication.getContext()).sendDeviceData(command);

        Logger.i(TAG, " 5.52.1 sendMsg : ", sequence, command.toString());
    }

    /**
     * 是否是自定义P2P消息的包名
     */
    public boolean isP2pMsgEx(DeviceInfo deviceInfo, String srcPackage) {
        // Compares case-insensitively, so "TDINNER.DEVICE.P2PMSGEX" also matches. A null
        // srcPackage throws.
        return (srcPackage.equalsIgnoreCase("tdinner.wearsdk.p2pmsgex")
                || srcPackage.equalsIgnoreCase("tdinner.device.p2pmsgex"));
    }

    /**
     * 处理设备返回的自定义协议数据
     */
    public final void handleResponse(DeviceInfo deviceInfo, TlvContainer tlvContainer,
                                     byte[] osData) {
        // Each value starts at -1. If a tag is missing, opt stays -1 and nothing is dispatched, or
        // sid stays -1 and the key ends in "-1".
        int opt = -1;
        int code = -1;
        int sid = -1;
        // Only tags 1, 2 and 8 affect the outcome. The other tags are decoded into locals that go
        // out of scope.
        if (tlvContainer != null && tlvContainer.getPrimitives() != null) {
            for (TlvItem item : (List<TlvItem>) tlvContainer.getPrimitives()) {
                switch (item.getTagNumber()) {
                    case 1: {
                        opt = HexUtil.decodeInt(item.getValue());
                        break;
                    }
                    case 2: {
                        sid = HexUtil.decodeInt(item.getValue());
                        break;
                    }
                    case 3: {
                        String srcPackage = HexUtil.decodeString(item.getValue());
                        break;
                    }
                    case 4: {
                        String destPackage = HexUtil.decodeString(item.getValue());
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
                        String data = HexUtil.decodeFlag(item.getValue());
                        break;
                    }
                    case 8: {
                        code = HexUtil.decodeInt(item.getValue());
                        break;
                    }
                }
            }
        }

        // Matches the key that the send methods registered. For example, an echoed sid of 7 gives
        // "tdinner.device.p2pmsgex7", the key stored when sequence was 7.
        CommandRequest callbackKey = CallbackUtil
                .createKey(deviceInfo.getDeviceId(), 52, 1, "tdinner.device.p2pmsgex" + sid);
        // Only opt 3 acknowledgements resolve a callback. An opt 2 message from the device is
        // parsed and then dropped.
        if (opt == 3) {
            // code = 0xCF 处理成功；其他，处理失败
            if (code == 0xCF) {
                // 100000 is the success code passed on to the registered callback.
                CallbackUtil.dispatchCallbackByCode(100000, callbackKey, true, false);
            } else {
                // Any code other than 0xCF fails with code 1, including -1 when tag 8 was absent.
                CallbackUtil.dispatchCallback(1, "Device Unrecognized Message",
                        callbackKey, true, false);
            }
        }

    }

    public void onDataReceived(DeviceInfo deviceInfo, TlvContainer tlvContainer, byte[] osData) {

        // At least five bytes are required. Byte 0 holds the service and byte 1 holds the command.
        if (osData == null || osData.length <= 4) {
            return;
        }

        // Reading the bytes as unsigned keeps values above 127 from turning negative, so 0xFF
        // compares as 255.
        int module = HexUtil.toUnsigned(osData[0]);
        int command = HexUtil.toUnsigned(osData[1]);

        if (module == 52 && command == 1) {
            handleResponse(deviceInfo, tlvContainer, osData);
        }
    }

    /**
     * 缓存消息序号对应的包名
     */
    public final void cachePendingData(int sid, String packageName) {
        // Re-creates the map if it was cleared to null, so put never runs on null.
        if (pendingData == null) {
            pendingData = new HashMap();
        }

        pendingData.put(sid, packageName);
    }

    /**
     * Without a callback nothing is sent or reported. Empty data, either empty src field, or
     * either empty dest field ends with error 9002 on the callback. The package and certificate
     * parameters are only checked. The message itself always carries the fixed names passed below.
     */
    public void sendP2PMsg(String appId, String deviceId, String paramString,
                           IBaseCommonCallback callback) {

        if (null == callback) {
            Logger.s(TAG, "sendP2PMsg callback is null, ignore !!");
            return;
        }

        Map params = TlvUtil.parseParamMap(paramString);

        String data = TlvUtil.getParam("data", params);
        String srcPackage = TlvUtil.getParam("srcPackage", params);
        String srcCertificate = TlvUtil.getParam("srcCertificate", params);
        String destPackage = TlvUtil.getParam("destPackage", params);
        String destCertificate = TlvUtil.getParam("destCertificate", params);

        if (TextUtils.isEmpty(data)) {
            Logger.s(TAG, "sendP2PMsg msg params error ");
            CallbackUtil.onResponseCallback(9002,
                    ErrorCodes.errorMessage(9002), callback);
            return;
        }

        if (TextUtils.isEmpty(srcPackage) || TextUtils.isEmpty(srcCertificate)) {
            Logger.s(TAG, "sendP2PMsg src package params error ");
            CallbackUtil.onResponseCallback(9002,
                    ErrorCodes.errorMessage(9002), callback);
            return;
        }

        if (TextUtils.isEmpty(destPackage) || TextUtils.isEmpty(destCertificate)) {
            Logger.s(TAG, "sendP2PMsg dest package params error ");
            CallbackUtil.onResponseCallback(9002,
                    ErrorCodes.errorMessage(9002), callback);
            return;
        }

        // Pre-increment then wrap: 253 becomes 254, and 254 becomes 255 and then 0. The first
        // message after start uses 1.
        ++sequence;
        if (sequence >= 255) {
            sequence = 0;
        }
        // The callback is registered before sending, so the key is already in place when the
        // device's opt 3 reply echoes this sequence back.
        CallbackUtil.addCallbackWithBusyCheck(CallbackUtil.createKey(deviceId, 52, 1,
                "tdinner.device.p2pmsgex" + sequence), callback);

        // The text is hex-encoded here because sendCustomCmd writes tag 7 content without
        // converting it.
        String hexData = HexUtil.stringToHex(data);
        sendCustomCmd(2, sequence, "tdinner.wearsdk.p2pmsgex",
                "tdinner.device.p2pmsgex", "UniteTdDeviceManagement",
                "SystemTdApp", hexData, 0);

    }

    /**
     * Follows the same flow as sendP2PMsg, but only data is required and checked.
     */
    public void sendQRCodeP2pMsg(String appId, String deviceId, String paramString,
                                 IBaseCommonCallback callback) {

        if (null == callback) {
            Logger.s(TAG, "sendQRCodeP2pMsg callback is null, ignore !!");
            return;
        }

        Map params = TlvUtil.parseParamMap(paramString);
        String data = TlvUtil.getParam("data", params);

        if (TextUtils.isEmpty(data)) {
            Logger.s(TAG, "sendQRCodeP2pMsg msg params error ");
            CallbackUtil.onResponseCallback(9002,
                    ErrorCodes.errorMessage(9002), callback);
            return;
        }

        ++sequence;
        if (sequence >= 255) {
            sequence = 0;
        }
        CallbackUtil.addCallbackWithBusyCheck(CallbackUtil.createKey(deviceId, 52, 1,
                "tdinner.device.p2pmsgex" + sequence), callback);

        // 数据前加固定前缀 01
        String hexData = "01" + HexUtil.stringToHex(data);
        // The prefix becomes the first byte of the tag 7 value, ahead of the encoded text. For
        // "ab", that gives "016162".
        sendCustomCmd(2, sequence, "tdinner.wearsdk.p2pmsgex",
                "tdinner.device.p2pmsgex", "UniteTdDeviceManagement",
                "SystemTdApp", hexData, 0);
    }
}
