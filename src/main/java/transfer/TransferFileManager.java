package transfer;

import com.altania.callback.TransferFileCallback;
import com.altania.tdcommonmodel.datatypes.TransferFileInfo;
import com.altania.tddeviceconfigmgr.TdDeviceConfigManager;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import codec.HexUtil;
import log.Logger;
import tlv.TlvContainer;
import tlv.TlvException;
import tlv.TlvItem;
import tlv.TlvParser;

/**
 * 按会话向设备取记录文件（服务 44 命令 2）：01 会话、02 版本、03 记录序号（u16 列表）；
 * 设备应答 01 记录序号与每个轨迹点 81{02 时间 u32、03 纬度、04 经度（int32，1e-6 度）}，或 7F 错误码。
 * 结果以 Object[]{Map{workoutRecordId, points}} 交给回调
 */
public class TransferFileManager {
    private static final String TAG = "TransferFileManager";
    private static TransferFileManager instance;

    public TransferFileCallback callback;

    public static synchronized TransferFileManager getInstance() {
        if (instance == null) {
            instance = new TransferFileManager();
        }
        return instance;
    }

    public void startTransfer(TransferFileInfo info, TransferFileCallback callback) {
        this.callback = callback;
        TdDeviceConfigManager.getInstance().registerBaseResponseCallback(44, (errorCode, data) -> onResult((byte[]) data));
        StringBuilder indices = new StringBuilder();
        for (Object index : info.getIndices()) {
            indices.append(HexUtil.intToShortHex((Integer) index));
        }
        String tlv = HexUtil.encodeTlv(1, HexUtil.intToHexByte(info.getSessionId()))
                + HexUtil.encodeTlv(2, HexUtil.intToHexByte(info.version)) + HexUtil.encodeTlv(3, indices.toString());
        DeviceCommand command = new DeviceCommand();
        command.setServiceId(44);
        command.setCommandId(2);
        command.setDataContent(HexUtil.hexToBytes(tlv));
        command.setDataLength(tlv.length() / 2);
        TdDeviceConfigManager.getInstance().sendDeviceCommand(command);
    }

    public final void onResult(byte[] data) {
        TransferFileCallback current = callback;
        if (current == null || data == null || data.length < 3 || data[1] != 2) {
            return;
        }
        callback = null;
        try {
            TlvContainer container = new TlvParser().parse(HexUtil.bytesToHex(data).substring(4));
            Map<String, Object> track = new HashMap<>();
            int errorCode = 0;
            for (Object o : container.getTlvItems()) {
                TlvItem item = (TlvItem) o;
                if (item.getTagNumber() == 127) {
                    errorCode = HexUtil.hexToInt(item.getValue());
                } else if (item.getTagNumber() == 1) {
                    track.put("workoutRecordId", HexUtil.hexToInt(item.getValue()));
                }
            }
            List<Map<String, Object>> points = new ArrayList<>();
            for (Object o : container.getTlvContainers()) {
                Map<String, Object> point = new HashMap<>();
                for (Object p : ((TlvContainer) o).getTlvItems()) {
                    TlvItem item = (TlvItem) p;
                    if (item.getTagNumber() == 2) {
                        point.put("time", HexUtil.hexToLong(item.getValue()));
                    } else if (item.getTagNumber() == 3 || item.getTagNumber() == 4) {
                        point.put(item.getTagNumber() == 3 ? "latitude" : "longitude", (int) HexUtil.hexToLong(item.getValue()) / 1e6);
                    }
                }
                points.add(point);
            }
            track.put("points", points);
            current.onResponse(errorCode == 100000 ? 0 : errorCode, errorCode == 0 ? new Object[]{track} : null);
        } catch (TlvException e) {
            Logger.error(TAG, "onResult " + e.getMessage());
            current.onResponse(9002, null);
        }
    }
}
