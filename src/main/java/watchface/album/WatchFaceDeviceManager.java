package watchface.album;

import android.content.Context;

import com.altania.tdbasemgr.IBaseResponseCallback;
import com.altania.tdcommonmodel.datatypes.WatchFaceInfo;
import com.altania.tdcommonmodel.datatypes.WatchResourcesInfo;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.device.protocol.ServiceCallbackRegistry;
import codec.HexUtil;
import log.Logger;
import tlv.TlvException;
import tlv.TlvItem;
import tlv.TlvParser;

/**
 * 表盘服务（39）：39.1 表盘信息（应答 01 宽、02 高）、39.2 相册设置（应答 01 上限、02 位置、03 样式、
 * 04 背景类型、05 智能取色、06 背景名…，码 101）、39.3 下发相册设置（应答 7F 结果码：101 完成、111 需传文件）、
 * 应答 111 后设备经服务 40 要走所缺文件，收齐后再发 39.3（7F 101）到同一回调；39.4 应用表盘（01 ID、02 版本、03 操作）。应答经服务回调表按服务 39 回到这里
 */
public class WatchFaceDeviceManager implements IBaseResponseCallback {
    private static final String TAG = "WatchFaceDeviceManager";

    public static WatchFaceDeviceManager instance;

    public final Context context;
    public final WatchFaceInfo watchFaceInfo = new WatchFaceInfo();
    public final Map<Integer, IBaseResponseCallback> pending = new ConcurrentHashMap<>();
    public boolean hasWatchFaceInfo;

    public WatchFaceDeviceManager(Context context) {
        this.context = context;
        ServiceCallbackRegistry.registerServiceCallback(39, this);
    }

    public static synchronized WatchFaceDeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new WatchFaceDeviceManager(context);
        }
        return instance;
    }

    public WatchFaceInfo getWatchFaceInfo() {
        return hasWatchFaceInfo ? watchFaceInfo : null;
    }

    public void getDeviceInfo(IBaseResponseCallback callback) {
        send(1, "0100", callback);
    }

    public void requestDeviceInfo(int type, IBaseResponseCallback callback) {
        send(2, HexUtil.encodeTlv(1, HexUtil.intToHexByte(type)), callback);
    }

    public void sendPhotoInfo(DeviceSettingsHelper helper, IBaseResponseCallback callback) {
        StringBuilder names = new StringBuilder();
        for (Object name : helper.getBackgroundNames()) {
            names.append(HexUtil.encodeTlv(6, HexUtil.stringToHex(String.valueOf(name))));
        }
        send(3, HexUtil.encodeTlv(2, HexUtil.intToHexByte(helper.getPositionIndex()))
                + HexUtil.encodeTlv(3, HexUtil.intToHexByte(helper.getStyleIndex())) + names, callback);
    }

    public void operateDevice(WatchResourcesInfo info, int operation, IBaseResponseCallback callback) {
        send(4, HexUtil.encodeTlv(1, HexUtil.stringToHex(String.valueOf(info.hiTopId)))
                + HexUtil.encodeTlv(2, HexUtil.stringToHex(String.valueOf(info.version)))
                + HexUtil.encodeTlv(3, HexUtil.intToHexByte(operation)), callback);
    }

    public void send(int commandId, String tlv, IBaseResponseCallback callback) {
        pending.put(commandId, callback);
        byte[] data = HexUtil.hexToBytes(tlv);
        DeviceCommand command = new DeviceCommand();
        command.setServiceId(39);
        command.setCommandId(commandId);
        command.setDataContent(data);
        command.setDataLength(data.length);
        TdDeviceMgr.getInstance(context).sendDeviceData(command);
    }

    @Override
    public void onResponse(int errorCode, Object result) {
        if (!(result instanceof byte[]) || ((byte[]) result).length < 2) {
            return;
        }
        byte[] data = (byte[]) result;
        IBaseResponseCallback callback = pending.remove(data[1] & 0xFF);
        if (callback == null) {
            return;
        }
        try {
            List<TlvItem> items = new TlvParser().parse(null, HexUtil.bytesToHex(data).substring(4)).getTlvList();
            if (data[1] == 1) {
                for (TlvItem item : items) {
                    if (item.getTagNumber() == 1) {
                        watchFaceInfo.setWidth(HexUtil.hexToInt(item.getValue()));
                    } else if (item.getTagNumber() == 2) {
                        watchFaceInfo.setHeight(HexUtil.hexToInt(item.getValue()));
                    }
                }
                hasWatchFaceInfo = true;
                callback.onResponse(0, watchFaceInfo);
            } else if (data[1] == 2) {
                callback.onResponse(101, parseSettings(items));
            } else {
                int code = TlvParser.getErrorCode(data);
                if (code == 111) {
                    pending.put(data[1] & 0xFF, callback);
                }
                callback.onResponse(code, null);
            }
        } catch (TlvException e) {
            Logger.error(TAG, "watch face reply tlv error");
            callback.onResponse(-1, null);
        }
    }

    public static DeviceSettingsHelper parseSettings(List<TlvItem> items) {
        DeviceSettingsHelper helper = new DeviceSettingsHelper();
        ArrayList names = new ArrayList();
        for (TlvItem item : items) {
            switch (item.getTagNumber()) {
                case 1:
                    helper.maxBackgrounds = HexUtil.hexToInt(item.getValue());
                    break;
                case 2:
                    helper.positionIndex = HexUtil.hexToInt(item.getValue());
                    break;
                case 3:
                    helper.styleIndex = HexUtil.hexToInt(item.getValue());
                    break;
                case 4:
                    helper.backgroundType = HexUtil.hexToInt(item.getValue());
                    break;
                case 5:
                    helper.isSupportIntellectColor = HexUtil.hexToInt(item.getValue()) == 1;
                    break;
                case 6:
                    names.add(HexUtil.hexToString(item.getValue()));
                    break;
                default:
                    break;
            }
        }
        helper.setBackgrounds(names);
        return helper;
    }
}
