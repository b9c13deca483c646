package app.parser;

import android.content.Context;

import com.altania.tddeviceswitchmgr.TdDeviceSwitchManager;

import java.util.List;

import app.fitness.FitnessManager;
import app.model.SampleDataPoint;
import app.model.SampleFrame;
import app.model.StatusFrame;
import app.model.StatusPoint;
import codec.HexUtil;
import log.Logger;
import tlv.TlvException;
import tlv.TlvItem;
import tlv.TlvParser;

/**
 * 运动健康服务（7）应答的解析：设置类命令的结果码交给 processCallback（7.2 记作 10002），7.36 血氧自动测量交给开关管理；
 * 7.10 采样数据 81{01 帧时间, 82{03 开始时间, 04 时长, 05 类型, 06 取值, 07 强度}…}…，
 * 7.12 运动状态 81{01 帧时间, 82{03 开始, 08 结束, 04 时长, 05 类型}…}…
 */
public class FitnessPacketParser {
    private static final String TAG = "FitnessPacketParser";

    public final Context context;
    public final FitnessManager manager;

    public FitnessPacketParser(Context context, FitnessManager manager) {
        this.context = context;
        this.manager = manager;
    }

    public void parse(byte[] data) {
        int commandId = data[1] & 0xFF;
        int errorCode = TlvParser.getErrorCode(data);
        int code = errorCode == 100000 ? 0 : errorCode;
        if (commandId == 10 || commandId == 12) {
            try {
                List<TlvItem> items = new TlvParser().parse(null, HexUtil.bytesToHex(data).substring(4)).getTlvList();
                parseFrames(items, commandId == 12);
                if (commandId == 10) {
                    manager.processSyncSampleFrameMessage(code);
                } else {
                    manager.processSyncStatusFrameMessage(code);
                }
            } catch (TlvException e) {
                Logger.error(TAG, "fitness frame tlv error");
            }
            return;
        }
        if (commandId == 36) {
            TdDeviceSwitchManager.getInstance().handle5736Response(data);
            return;
        }
        manager.processCallback(commandId == 2 ? 10002 : commandId, code, errorCode);
    }

    /** 7.10 / 7.12 的帧（01 开始新帧，82 开始新点）加入管理器的帧列表 */
    public void parseFrames(List<TlvItem> items, boolean isStatus) {
        List points = null;
        SampleDataPoint point = null;
        for (TlvItem item : items) {
            int tag = item.getTagNumber();
            int value = item.getValue().isEmpty() || tag == 0x82 ? 0 : (int) HexUtil.hexToLong(item.getValue());
            if (tag == 1 && isStatus) {
                StatusFrame frame = new StatusFrame();
                frame.timeStamp = value;
                points = frame.statusPoints;
                manager.statusFrameList.add(frame);
            } else if (tag == 1) {
                SampleFrame frame = new SampleFrame();
                frame.timeStamp = value;
                points = frame.dataPoints;
                manager.sampleFrameList.add(frame);
            } else if (tag == 0x82 && points != null) {
                point = isStatus ? new StatusPoint() : new SampleDataPoint();
                points.add(point);
            } else if (point != null) {
                switch (tag) {
                    case 3:
                        point.startTime = value;
                        break;
                    case 4:
                        point.duration = value;
                        break;
                    case 5:
                        point.type = value;
                        break;
                    case 6:
                        point.value = value;
                        break;
                    case 7:
                        point.intensity = value;
                        break;
                    case 8:
                        if (point instanceof StatusPoint) {
                            ((StatusPoint) point).endTime = value;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
