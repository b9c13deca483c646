/*
 * Handles service 37 music traffic with a wearable: it sends a query for the stored music ID list
 * and a set-default-music command, and routes incoming device messages to parsers by command id.
 * getResult checks the error code first. dispatchMessage then splits the service and command ids
 * off the payload and passes the rest on as hex. Results travel two ways: one pending
 * IBaseResponseCallback used by invokeCallback, and CallbackUtil requests keyed by device,
 * service, command and a name for the list query. The instance is a lazily created process-wide
 * singleton.
 */
package music;

import android.content.Context;

import com.google.gson.JsonArray;
import com.altania.tdbasemgr.IBaseResponseCallback;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;
import com.altania.tdservicesmgr.remote.parser.ParserInterface;
import com.altania.wear.IBaseCommonCallback;

import app.errorcode.ErrorCodes;

import app.wear.CallbackUtil;

import tlv.TlvItem;
import tlv.TlvParser;

import command.CommandRequest;

import haf.util.TlvUtil;

import log.Logger;

import java.util.List;

import logutil.LogFormat;

import codec.HexUtil;

import base.BaseManager;

/**
 * 描述：音乐的功能管理
 */
public class MusicManager extends BaseManager implements ParserInterface {
    public static volatile MusicManager instance;
    public TdDeviceMgr deviceMgr;
    public static final Object lock = new Object();

    private static final int ID_LEN = 2;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the lock ensures only one is created.
     */
    public static MusicManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new MusicManager(BaseApplication.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Holds at most one pending callback; invokeCallback clears it after use, so it must be set
     * again before the next result is wanted.
     */
    public IBaseResponseCallback callback = null;
    public String tag = "";

    public MusicManager(Context mContext) {
        super(mContext);
        deviceMgr = TdDeviceMgr.getInstance(mContext);
    }

    @Override
    public Integer getServiceId() {
        return 37;
    }

    /**
     * A code other than 100000 ends handling here and is reported through the pending callback, so
     * dispatchMessage only sees successful messages.
     */
    @Override
    public void getResult(DeviceInfo deviceInfo, byte[] msgContentByte) {
        int ret = TlvParser.getErrorCode(msgContentByte);
        // 100000 表示成功
        if (ret != 100000) {
            invokeCallback(ret, ErrorCodes.errorMessage(ret));
            return;
        }
        dispatchMessage(deviceInfo, msgContentByte);
    }

    public final void dispatchMessage(DeviceInfo deviceInfo, byte[] msgContentByte) {
        String dataHex = HexUtil.bytesToHex(msgContentByte);
        Logger.debug("TdMusicMgr", "onReceiveMsg dataHex: ", LogFormat.format(dataHex));
        // The first two bytes, four hex characters, are the service and command ids; a message
        // with no bytes beyond them is dropped.
        if (dataHex.length() <= 4) {
            Logger.error("TdMusicMgr", "onReceiveMsg tlv error");
            return;
        }
        String content = dataHex.substring(4);
        int sid = HexUtil.byteToInt(msgContentByte[0]);
        int cid = HexUtil.byteToInt(msgContentByte[1]);
        Logger.info("TdMusicMgr", "onReceiveMsg received sid = " + sid + ", cid = " + cid);
        // Messages for other services are ignored; commands 1 and 3 are only acknowledged, while
        // 7, 8 and 9 have their payload parsed.
        if (37 == sid) {
            switch (cid) {
                case 1:
                case 3:
                    sendReply(deviceInfo.getDeviceId(), sid, cid);
                    break;
                case 9:
                    parseDefaultMusic(content);
                    break;
                case 7:
                    handleAllMusicList(deviceInfo, content);
                    break;
                case 8:
                    handleAckResult(content, msgContentByte);
                    break;
                default:
                    Logger.warn("TdMusicMgr", "onReceiveMsg default");
                    break;
            }
        }
    }

    /**
     * Reports each item with tag 127 through invokeCallback, mapping 100000 to 0 so success
     * reaches the caller as zero. Because the callback is cleared after its first use, a second
     * such item only logs a warning. A parse failure reports code 1 with the exception message.
     */
    public final void handleAckResult(String content, byte[] msgContentByte) {
        try {
            List<TlvItem> tlvItems = new TlvParser().parse(null, content).getItems();
            for (TlvItem item : tlvItems) {
                String type = item.getTag();
                // 127 为错误码TLV
                if (TlvUtil.hexToInt(type) == 127) {
                    String value = item.getValue();
                    int errorCode = TlvUtil.hexToInt(value);
                    if (errorCode == 100000) {
                        errorCode = 0;
                    }
                    invokeCallback(errorCode, ErrorCodes.errorMessage(errorCode));
                }
            }
        } catch (Exception e) {
            Logger.warn("TdMusicMgr", "handleRemoveDefMusic Error:" + e.getMessage());
            invokeCallback(1, e.getMessage());
        }
    }

    /**
     * The acknowledgement carries a fixed payload and asks for no acknowledgement back. It goes
     * through a TdDeviceMgr fetched again from the application context rather than through the
     * deviceMgr field.
     */
    public final void sendReply(String deviceId, int sid, int cid) {
        DeviceCommand reply = new DeviceCommand();
        reply.setServiceId(sid);
        reply.setCommandId(cid);
        reply.setIdentify(deviceId);
        reply.setNeedAck(false);
        byte[] mBase = HexUtil.hexToBytes("7F04000186A0");
        reply.setDataContent(mBase);
        reply.setDataLength(mBase.length);
        TdDeviceMgr.getInstance(BaseApplication.getContext()).sendDeviceData(reply);
    }

    public final void invokeCallback(int errorCode, String s) {
        if (callback != null) {
            callback.onResponse(errorCode, s);
            callback = null;
        } else {
            Logger.warn("TdMusicMgr", "responseOutCallback no callback");
        }
    }

    /** 向设备查询音乐ID列表（5.37.7），结果经 37.7 的应答按 allMusicList 交回 */
    public void queryAllMusicList(String deviceId, IBaseCommonCallback commonCallback) {
        // This key must match the one built in handleAllMusicList, so that the device's 37.7
        // answer finds the registered callback.
        CommandRequest request = CallbackUtil.createKey(deviceId, 37, 7, "allMusicList");
        // A nonzero result stops the request before the timeout is started or anything is sent.
        if (CallbackUtil.addCallbackWithBusyCheck(request, commonCallback) != 0) {
            return;
        }
        CallbackUtil.startTimeOutDefault(request);
        DeviceCommand command = new DeviceCommand();
        command.setServiceId(37);
        command.setCommandId(7);
        command.setDataContent(HexUtil.hexToBytes("0300"));
        // The declared length of 2 matches the two bytes decoded from the hex payload.
        command.setDataLength(2);
        deviceMgr.sendDeviceData(command);
    }

    public final void handleAllMusicList(DeviceInfo deviceInfo, String content) {
        CommandRequest request = CallbackUtil
                .createKey(deviceInfo.getDeviceId(), 37,
                        7, "allMusicList");
        try {
            List<TlvItem> tlvItems = new TlvParser().parse(null, content).getItems();
            String defaultMusicId = "";
            // Only tag 3 items matter; if several appear, the last one's value wins.
            for (TlvItem item : tlvItems) {
                String type = item.getTag();
                if (TlvUtil.hexToInt(type) != 3) {
                    continue;
                }
                String value = item.getValue();
                defaultMusicId = value;
            }
            // A non-empty ID string answers with code 0 and a JSON array of ids; finding none
            // answers with 9000, and a parse failure answers with 1.
            if (defaultMusicId != null && defaultMusicId.length() > 0) {
                CallbackUtil.dispatchCallback(0, toJsonArray(defaultMusicId).toString(), request, true, true);
            } else {
                CallbackUtil.dispatchCallback(9000, ErrorCodes.errorMessage(9000), request, true, true);
            }
        } catch (Exception e) {
            Logger.warn("TdMusicMgr", "handleRemoveDefMusic Error:" + e.getMessage());
            CallbackUtil.dispatchCallback(1, e.getMessage(), request, true, true);
        }
    }

    public final JsonArray toJsonArray(String defaultMusicId) {
        JsonArray group = new JsonArray();
        // Each id spans ID_LEN bytes, four hex characters, and the count rounds up so a short tail
        // still becomes an entry. For example, 000100020A has 10 characters and gives 3 chunks,
        // 0001, 0002 and 0A, each passed to TlvUtil.hexToInt.
        int size = (int) (Math.ceil((double) defaultMusicId.length() / (ID_LEN * 2)));
        for (int index = 0; index < size; index++) {
            int offset = index * (ID_LEN * 2);
            group.add(TlvUtil.hexToInt(defaultMusicId
                    .substring(offset, Math
                            .min(offset + (ID_LEN * 2), defaultMusicId.length()))));
        }
        Logger.warn("TdMusicMgr", "handleRemoveDefMusic Error:" + group, this.toString());
        return group;
    }

    public final void parseDefaultMusic(String content) {
        try {
            List<TlvItem> tlvItems = new TlvParser().parse(null, content).getItems();
            // Without a tag 1 or tag 2 item, the index stays -1 and the name stays empty, and
            // those values are still sent.
            int defaultMusicIndex = -1;
            String defaultMusicName = "";
            for (TlvItem item : tlvItems) {
                String type = item.getTag();
                switch (TlvUtil.hexToInt(type)) {
                    case 1:
                        String index = item.getValue();
                        defaultMusicIndex = TlvUtil.hexToInt(index);
                        Logger.info("TdMusicMgr", "handleMusicInfo music index :" + defaultMusicIndex);
                        break;
                    case 2:
                        String nameHex = item.getValue();
                        defaultMusicName = HexUtil.hexToString(nameHex);
                        Logger.info("TdMusicMgr", "handleMusicInfo music file name :" + defaultMusicName);
                        break;
                    default:
                        break;
                }
            }
            // The full name goes out as the title, and the name with every .mp3 removed goes out
            // as the file name: song.mp3 gives title song.mp3 and file name song. No callback is
            // invoked on success.
            sendSetDefaultMusic(defaultMusicIndex, defaultMusicName, defaultMusicName.replace(".mp3", ""));
        } catch (Exception e) {
            Logger.warn("TdMusicMgr", "handleRemoveDefMusic Error:" + e.getMessage());
            invokeCallback(1, e.getMessage());
        }
    }

    /**
     * Appends three groups, each a type number, a length and a value: type 1 with ID_LEN and the
     * index from intToShortHex, type 2 with the byte count and hex of the title, and type 3 with
     * the byte count and hex of the file name.
     */
    public final void sendSetDefaultMusic(int MusicIndex, String MusicTitle, String MusicName) {
        byte[] content;
        DeviceCommand deviceCommand = new DeviceCommand();
        StringBuilder builder = new StringBuilder();
        //默认音乐id
        builder.append(HexUtil.intToHex(1))
                .append(HexUtil.intToHex(ID_LEN))
                .append(HexUtil.intToShortHex(MusicIndex));
        //默认音乐名字
        String MusicTitleHex = HexUtil.stringToHex(MusicTitle);
        builder.append(HexUtil.intToHex(2)).append(HexUtil.lengthToHex(HexUtil.hexToBytes(MusicTitleHex).length))
                .append(MusicTitleHex);
        //默认音乐文件名
        String MusicNameHex = HexUtil.stringToHex(MusicName);
        builder.append(HexUtil.intToHex(3)).append(HexUtil.lengthToHex(HexUtil.hexToBytes(MusicNameHex).length))
                .append(MusicNameHex);
        //********************send deviceCommand*************************
        int length = builder.toString().length();
        // The data length is in bytes, half the hex character count; a 30-character hex string
        // gives 15.
        deviceCommand.setDataLength(length / 2);
        content = HexUtil.hexToBytes(builder.toString());
        deviceCommand.setDataContent(content);
        deviceCommand.setServiceId(37);
        deviceCommand.setCommandId(9);
        Logger.info("TdMusicMgr", " 5.37.9 deviceCommand: ", deviceCommand.toString());
        deviceMgr.sendDeviceData(deviceCommand);
    }
}
