/*
 * Handles workout replies that arrive from a wearable as TLV-encoded byte arrays and builds the
 * commands sent back to it. onResponse routes on data[1]. Replies 7, 8, 10 and 12 drive a chained
 * history sync: each reply requests the next item, using index and total counters kept on
 * WorkoutRecordManager. Other heads go through processReplyData to the linkage handlers for
 * control replies, status notifications, realtime frames and finished reports. The linkage
 * handlers share per-device state in concurrent maps keyed by address, which setControlOperator,
 * handleNotificationOperatorStatus and genRealtimeTlvStr write and clearDeviceState wipes.
 * Outgoing payloads are hex strings whose children are wrapped in tag 129; they are converted to
 * bytes and sent as a DeviceCommand with service id 23.
 */
package wear.tlv;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.GsonBuilder;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;
import com.altania.wear.IBaseCommonCallback;

import app.errorcode.ErrorCodes;
import app.wear.CallbackUtil;

import codec.HexUtil;

import workout.ControlRequest;
import workout.WorkRecordIndexPaceMapList;
import workout.WorkoutDetailData;
import workout.WorkoutDetailDataOut;
import workout.WorkoutDetailFH;
import workout.WorkoutLinkageFinished;
import workout.WorkoutLinkageRealtime;
import workout.WorkoutLinkageStatus;
import workout.WorkoutRecord;
import workout.WorkoutRecordStatistic;
import workout.WorkoutRecordStruct;

import tlv.TlvContainer;
import tlv.TlvException;
import tlv.TlvItem;
import tlv.TlvParser;

import command.CommandRequest;

import haf.util.TlvUtil;

import log.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one WorkoutRecordManager and every device address; the sync counters live on
 * the manager, and the linkage state lives in the maps below, keyed by address.
 */
public class WorkoutRecordHelper {
    private static final String TAG = "Wear-TdWorkoutRecordManagerHelper";

    /**
     * Static, so every helper instance shares it; getUpdateType fills it lazily and uses it to map
     * tags of incoming realtime items to the tag hex written into the outgoing realtime TLV.
     */
    public static final ArrayMap<Integer, String> updateTypeMap = new ArrayMap<>(16);

    // 锁
    public final Object lock = new Object();
    // workout管理对象
    public final WorkoutRecordManager tdWorkoutRecordManager;
    // workout全局对象
    public WorkoutRecord workoutRecord;
    // 请求获取运动详细数据数量
    public int jcount = 0;
    // 上下文
    public Context context;

    /**
     * Address to a ConcurrentLinkedQueue of the statuses sent by setControlOperator;
     * handleOperatorStatus polls one entry per reply, so replies are matched to commands in FIFO
     * order.
     */
    public Map queuedCommands = new ConcurrentHashMap<>(16);
    /**
     * Address to the ControlRequest stored by setLinkageData; setControlOperator and
     * checkOccupyState return early when there is no entry for the device.
     */
    public Map linkageData = new ConcurrentHashMap<>();
    /**
     * Address to workout type; refreshMotionLinkage treats a missing entry as "not linked", and
     * genRealtimeTlvStr uses it to decide whether cadence and distance are forwarded.
     */
    public Map linkageTypes = new ConcurrentHashMap<>();
    public Map operateTypes = new ConcurrentHashMap<>();
    /**
     * Address to a timestamp in seconds; it is set on status 1 or 3 and on every realtime frame,
     * and genRealtimeTlvStr adds (now - this value) to the stored duration.
     */
    public Map lastUpdateTimes = new ConcurrentHashMap<>();
    /**
     * Address to the second when status 1 was seen; genControlTlvStr appends it as tag 12 until
     * clearDeviceState removes it.
     */
    public Map startTimes = new ConcurrentHashMap<>();
    /**
     * Address to the accumulated workout duration in seconds; it is only grown in
     * genRealtimeTlvStr and removed in clearDeviceState.
     */
    public Map durations = new ConcurrentHashMap<>();
    /**
     * Address to the step value of the latest realtime frame; dealRealtimeWorkoutData writes it
     * after the outgoing TLV is built.
     */
    public Map realtimeStatus = new ConcurrentHashMap<>();
    /**
     * Set to true in checkOccupyState just before a stored linkage request is resent, and set to
     * false when the next command-1 reply is processed in handleOperatorStatus.
     */
    public AtomicBoolean querying = new AtomicBoolean(false);


    /**
     * Several sync methods dereference the manager before any null check (for example
     * cancelSyncTimers in dealWorkoutRecordData), so a null manager makes them throw.
     */
    public WorkoutRecordHelper(Context context, WorkoutRecordManager manager) {
        this.context = context;
        this.tdWorkoutRecordManager = manager;
    }

    /**
     * parse workout detail frame
     *
     * @param data detail frame data
     */
    public final List<WorkoutDetailDataOut> parseWorkoutDetail(int workoutRecordId, int sectionIndex, WorkoutDetailFH detailFrameHeader, String data, int nextFrameLen, long nextFrameBit) {
        // Splits the frame into fixed-size records (dataLength bytes each, dataNum of them) and
        // parses the fields selected by the bitmap. The records are grouped 200 to a
        // WorkoutDetailDataOut, each group with its own copy of the header. Example: dataNum 450
        // gives ceil(450/200.0) = 3 groups holding 200, 200 and 50 records.
        Logger.debug(TAG, "parseDetailData entry", workoutRecordId, sectionIndex);
        List<WorkoutDetailDataOut> structList = new ArrayList<>();
        // Missing header or data yields an empty list, not null; the caller still iterates it and
        // still requests the next section.
        if (null == detailFrameHeader || TextUtils.isEmpty(data)) {
            Logger.warn(TAG, "parseDetailData no frameHeader or data");
            return structList;
        }

        // The bitmap decides which fields each record contains and in which order they are read;
        // the length is the byte stride between record starts.
        int bitMap = detailFrameHeader.getBitmap();
        int length = detailFrameHeader.getDataLength();
        int num = detailFrameHeader.getDataNum();

        try {
            byte[] byteArray = HexUtil.hexToBytes(data);
            ByteBuffer byteBuffer = ByteBuffer.wrap(byteArray).order(ByteOrder.BIG_ENDIAN);

            // 每200条数据为一组
            int chunkCount = (int) Math.ceil(num / 200.0f);
            Logger.info(TAG, "jcount ", chunkCount, num);

            for (int i = 0; i < chunkCount; i++) {
                WorkoutDetailDataOut detailDataOut = new WorkoutDetailDataOut();
                List<WorkoutDetailData> list = new ArrayList<>();

                // The inner loop starts at the group's first record and runs toward num; the group
                // boundary is enforced by the break below, after the slice is made.
                for (int j = i * 200; j < num; j++) {
                    // 截取第j条数据
                    ByteBuffer byteBuffer1 = byteBuffer.duplicate();
                    byteBuffer1.limit(Math.min(byteBuffer1.limit(), (j + 1) * length));
                    // If j * length lies past the clamped limit, position throws
                    // IllegalArgumentException; the catch below then ends parsing, and only the
                    // groups already completed are returned.
                    byteBuffer1.position(j * length);
                    ByteBuffer byteBuffer_1 = byteBuffer1.slice();
                    if (j >= (i + 1) * 200) {
                        Logger.warn(TAG, "parseDetailData break");
                        break;
                    }

                    WorkoutDetailData detailData = new WorkoutDetailData();
                    // The fields are read in bit order, and each set bit consumes bytes from the
                    // slice. Example: bitmap 0x0007 reads heart rate (1 unsigned byte), speed
                    // (2-byte signed short) and step frequency (1 unsigned byte), so a record
                    // needs a length of 4 bytes.
                    if ((bitMap & 1) == 1) {
                        int s = HexUtil.byteToInt(byteBuffer_1.get());
                        detailData.setHeartRate(s);
                    }

                    if ((bitMap & 1 << 1) == 2) {
                        int s = byteBuffer_1.getShort();
                        detailData.setSpeed(s);
                    }
                    if ((bitMap & 1 << 2) == 4) {
                        int s = HexUtil.byteToInt(byteBuffer_1.get());
                        detailData.setStepFrequency(s);
                    }
                    if ((bitMap & 1 << 3) == 8) {
                        int s = byteBuffer_1.getShort();
                        detailData.setSwolf(s);
                    }
                    if ((bitMap & 1 << 4) == 16) {
                        int s = byteBuffer_1.getShort();
                        detailData.setPaddlingFrequency(s);
                    }
                    if ((bitMap & 1 << 5) == 32) {
                        int s1 = byteBuffer_1.getInt();
                        detailData.setElevation(s1);
                    }
                    if ((bitMap & 1 << 6) == 64) {
                        // Bit 6 hands the same record slice to parseDetailExtra, which reads
                        // nextFrameLen bytes from it before the calorie and time fields that
                        // follow.
                        parseDetailExtra(byteBuffer_1, nextFrameLen, nextFrameBit, detailData);
                    }
                    if ((bitMap & 1 << 7) == 128) {
                        int s = byteBuffer_1.getShort();
                        detailData.setCalorie(s);
                    }
                    if ((bitMap & 1 << 8) == 256) {
                        int s = byteBuffer_1.getShort();
                        detailData.setTimes(s);
                    }
                    if ((bitMap & 1 << 9) == 512) {
                        int s = byteBuffer_1.getShort();
                        detailData.setTimes(s);
                    }
                    Logger.debug(TAG, "parseDetailData", detailData);
                    list.add(detailData);
                    Logger.info(TAG, "parseDetailData size", list.size());
                }

                // Each group gets a fresh header copied from the input one; dataNum is replaced by
                // the real group size, so the last group of 450 records reports 50.
                WorkoutDetailFH detailFH = new WorkoutDetailFH();
                detailFH.setWorkoutId(detailFrameHeader.getWorkoutId());
                detailFH.setFramerNum(detailFrameHeader.getFramerNum());
                // The timestamp shifts by one interval for each record skipped. Example: base
                // 1000, interval 5, third group (i = 2): 5 * 400 + 1000 = 3000.
                detailFH.setTimeStamp(detailFrameHeader.getTimeInterval() * (i * 200L) + detailFrameHeader.getTimeStamp());
                detailFH.setTimeInterval(detailFrameHeader.getTimeInterval());
                detailFH.setDataNum(list.size());
                detailFH.setDataLength(detailFrameHeader.getDataLength());
                detailFH.setBitmap(detailFrameHeader.getBitmap());

                detailDataOut.setFrameHeader(detailFH);
                detailDataOut.setListData(list);
                structList.add(detailDataOut);
            }
        } catch (Exception e) {
            Logger.error(TAG, "parseDetailData err", e.getMessage());
        }
        return structList;
    }

    public final void parseDetailExtra(ByteBuffer byteBuffer_this, int nextFrameLen, long nextFrameBit, WorkoutDetailData detailData) {
        // Copies nextFrameLen bytes out of the record slice, then reads the fields selected by
        // nextFrameBit. Bit 0 overwrites the step frequency set from bitmap bit 2; bit 1 is only
        // logged. Lengths of 32767 or more return without consuming any bytes.
        Logger.debug(TAG, "parseDetailExtraData entry", nextFrameLen, nextFrameBit);
        if (nextFrameLen >= 32767) {
            return;
        }

        // The array is allocated outside the try, so a negative nextFrameLen throws
        // NegativeArraySizeException up to parseWorkoutDetail's catch, which stops the whole
        // frame.
        byte[] byteArray = new byte[nextFrameLen];
        try {
            // A bulk get on too few remaining bytes throws BufferUnderflowException and transfers
            // nothing, so the slice position is unchanged when the outer parse continues with the
            // calorie field.
            byteBuffer_this.get(byteArray, 0, nextFrameLen);
            ByteBuffer byteBuffer = ByteBuffer.wrap(byteArray).order(ByteOrder.BIG_ENDIAN);
            if ((nextFrameBit & 1) == 1) {
                short s = byteBuffer.getShort();
                detailData.setStepFrequency(s);
            }
            if ((nextFrameBit & 1 << 1) == 2) {
                short s = byteBuffer.getShort();
                Logger.info(TAG,
                        "当前时间窗口步幅平均值（0~500），单位：厘米；[u16]",
                        s);
            }
        } catch (Exception e) {
            Logger.error(TAG, "parseDetailExtraData err", e.getMessage());
        }
    }

    /**
     * parse workout detail frame header
     *
     * @param data detail frame header data
     */
    public final WorkoutDetailFH parseFrameHeader(String data) {
        // Reads a fixed 14-byte big-endian header: workout id (2), frame number (2), timestamp
        // (4), interval (1, unsigned), record count (2), record length (1, unsigned) and bitmap
        // (2). On short or bad input it logs and returns the partly filled object; it never
        // returns null.
        Logger.debug(TAG, "parseFrameHeader entry", data);
        WorkoutDetailFH detailFH = new WorkoutDetailFH();
        try {
            byte[] byteArray = HexUtil.hexToBytes(data);
            ByteBuffer byteBuffer = ByteBuffer.wrap(byteArray).order(ByteOrder.BIG_ENDIAN);
            short s1 = byteBuffer.getShort();
            detailFH.setWorkoutId(s1);

            short s2 = byteBuffer.getShort();
            detailFH.setFramerNum(s2);

            int s3 = byteBuffer.getInt();
            detailFH.setTimeStamp(s3);

            byte b1 = byteBuffer.get();
            int s4 = HexUtil.byteToInt(b1);
            detailFH.setTimeInterval(s4);

            short s5 = byteBuffer.getShort();
            detailFH.setDataNum(s5);

            byte b2 = byteBuffer.get();
            int s6 = HexUtil.byteToInt(b2);
            detailFH.setDataLength(s6);

            short s7 = byteBuffer.getShort();
            detailFH.setBitmap(s7);
        } catch (Exception e) {
            Logger.error(TAG, "parseFrameHeader err", e.getMessage());
        }
        Logger.info(TAG, "parseFrameHeader", detailFH);
        return detailFH;
    }

    /**
     * 对运动相关的TLV数据进行处理
     *
     * @param address 蓝牙地址
     * @param data    实际数据
     */
    public void onResponse(String address, byte[] data) {
        // data[1] selects the handler. The history-sync replies 7, 8, 10 and 12 are handled here
        // and everything else goes to processReplyData. An array shorter than two bytes throws to
        // the caller.
        if (data == null) {
            Logger.warn(TAG, "onResponse receive bluetooth data is null");
            return;
        }
        Logger.info(TAG, "onResponse receive bluetooth data, head: " + data[1]);

        switch (data[1]) {
            case 7:
                // 接口：运动历史列表，key：7
                dealWorkoutRecordData(data);
                break;
            case 8:
                dealWorkoutRecordStatisticData(data);
                break;

            case 10:
                dealWorkoutRecordDetailData(address, data);
                break;
            case 12:
                dealWorkoutRecordPaceMapData(data);
                break;
            default:
                processReplyData(address, data);
        }
    }

    /**
     * Must run before setControlOperator or checkOccupyState for the same address, or both return
     * without sending.
     */
    public void setLinkageData(String address, ControlRequest request) {
        linkageData.put(address, request);
    }

    /**
     * Records the type and status for the device, stamps times for status 1 (start) and 3, then
     * sends command 1 with the control TLV. Tag 6 of that TLV carries currTime, the current epoch
     * second.
     */
    public void setControlOperator(String address, int type, int status, long orderTime) {
        long currTime = System.currentTimeMillis() / 1000;
        linkageTypes.put(address, type);
        operateTypes.put(address, status);

        // Status 3 only moves lastUpdateTimes to now, so the interval before it is not added to
        // the duration on the next realtime frame; status 1 also restarts the start time.
        if (status == 1 || status == 3) {
            if (status == 1) {
                startTimes.put(address, currTime);
            }
            lastUpdateTimes.put(address, currTime);
        }
        // The type, status and time maps were already updated above, so they keep the new values
        // even when this check stops the send.
        ControlRequest request = (ControlRequest) linkageData.get(address);
        if (request == null) {
            Logger.warn(TAG, "There is no linkage data for this device in setControlOperator。");
            return;
        }
        // The queue is created lazily and put back after the add; each sent status waits here
        // until handleOperatorStatus polls it for the matching reply.
        ConcurrentLinkedQueue concurrentLinkedQueue = (ConcurrentLinkedQueue) queuedCommands.get(address);
        if (concurrentLinkedQueue == null) {
            concurrentLinkedQueue = new ConcurrentLinkedQueue();
        }

        concurrentLinkedQueue.add(status);
        queuedCommands.put(address, concurrentLinkedQueue);

        DeviceCommand deviceCommand = new DeviceCommand();
        // Without a valid address the command is sent with no identify set.
        if (TlvUtil.isValidAddress(address)) {
            deviceCommand.setIdentify(address);
        }
        deviceCommand.setServiceId(23);
        deviceCommand.setCommandId(1);
        String tlvStr = genControlTlvStr(address, type, status, currTime);
        byte[] bytes = HexUtil.hexToBytes(tlvStr);
        deviceCommand.setDataContent(bytes);
        deviceCommand.setDataLength(bytes.length);
        TdDeviceMgr.getInstance(BaseApplication.getContext()).sendDeviceData(deviceCommand);
    }

    public final void updateRealtimeData(String address, List tlvList, WorkoutLinkageRealtime data) {
        // Rebuilds the received realtime items into a TLV (which also advances the duration
        // bookkeeping) and sends it as command 11; an empty string means there were no items, so
        // nothing is sent.
        String tlvStr = genRealtimeTlvStr(address, tlvList, data);
        Logger.info(TAG, "updateRealtimeData", tlvStr);
        if (TextUtils.isEmpty(tlvStr)) {
            Logger.warn(TAG, "failed to generate tlv in updateRealtimeData.");
            return;
        }

        DeviceCommand deviceCommand = new DeviceCommand();
        if (TlvUtil.isValidAddress(address)) {
            deviceCommand.setIdentify(address);
        }

        deviceCommand.setServiceId(23);
        deviceCommand.setCommandId(11);
        byte[] bytes = HexUtil.hexToBytes(tlvStr);
        deviceCommand.setDataContent(bytes);
        deviceCommand.setDataLength(bytes.length);
        TdDeviceMgr.getInstance(BaseApplication.getContext()).sendDeviceData(deviceCommand);
    }

    public final void checkOccupyState(final String monitorState, final String deviceId, final CommandRequest request) {
        // Only the exact strings "0" and "1" are recognized. "0" resends the stored linkage
        // request and needs linkageData. "1" reports 123002 on the request. Any other state
        // reports 1003.
        if ("0".equals(monitorState)) {
            ControlRequest controlRequest = (ControlRequest) linkageData.get(deviceId);
            if (controlRequest == null) {
                Logger.error(TAG, "The device does not deliver linkage");
                return;
            }
            querying.set(true);
            try {
                // The operate type stored in the request is resent, so a stored status of 1
                // restarts startTimes and lastUpdateTimes.
                setControlOperator(deviceId, controlRequest.getWorkoutType(), controlRequest.getOperateType(), controlRequest.getOrderTime());
            } catch (Exception e) {
                Logger.error(TAG, "process callback failed in checkOccupyState.");
            }
        } else if ("1".equals(monitorState)) {
            CallbackUtil.dispatchCallbackByCode(123002, request, true, false);
        } else {
            CallbackUtil.dispatchCallbackByCode(1003, request, true, false);
        }
    }

    public final void clearDeviceState(String deviceId) {
        // Removes only the per-session runtime values; linkageData and queuedCommands are left, so
        // a later setControlOperator can still send.
        durations.remove(deviceId);
        linkageTypes.remove(deviceId);
        lastUpdateTimes.remove(deviceId);
        startTimes.remove(deviceId);
        operateTypes.remove(deviceId);
        realtimeStatus.remove(deviceId);
    }

    public final void handleDeviceStatus(String address, byte[] data) {
        // Handles the reply to the command-3 query that getOperatorStatus sends. The state fields
        // are reported on key1 (command 3), while failures and the occupancy follow-up use key
        // (command 1). Example: items 02=00, 03=01, 06=05 give monitorState 0, which resends the
        // stored linkage.
        CommandRequest key = CallbackUtil.newKey(address, 23, 1);
        CommandRequest key1 = CallbackUtil.newKey(address, 23, 3);
        // Only the first child container is read; any further containers in the reply are ignored.
        TlvContainer parseTlv = CallbackUtil.preHandleDataTlv(key1, data, true);

        if (null == parseTlv || parseTlv.getTlvContainers() == null || parseTlv.getTlvContainers().isEmpty() || parseTlv.getTlvContainers().get(0) == null) {
            Logger.error(TAG, "handleDeviceStatus, failed to get tlv list.");
            return;
        }
        List<TlvItem> fathers = ((TlvContainer) parseTlv.getTlvContainers().get(0)).getTlvItems();
        if (fathers == null || fathers.isEmpty()) {
            Logger.error(TAG, "failed to get tlv list in handleDeviceStatus.");
            return;
        }

        // -1 marks a tag that was absent or unparsable, and it is reported like that in the JSON
        // below.
        int monitorState = -1;
        int workoutType = -1;
        int operateType = -1;
        try {
            for (TlvItem tlvItem : fathers) {
                int int1 = HexUtil.hexToInt(tlvItem.getTagHex());
                switch (int1) {
                    case 0x02:
                        monitorState = HexUtil.hexToIntOrDefault(tlvItem.getValue(), -1);
                        break;
                    case 0x03:
                        operateType = HexUtil.hexToIntOrDefault(tlvItem.getValue(), -1);
                        break;
                    case 0x06:
                        workoutType = HexUtil.hexToIntOrDefault(tlvItem.getValue(), -1);
                        break;
                }
            }
            Logger.info(TAG, "monitorState is ", monitorState);
        } catch (Exception e) {
            Logger.error(TAG, "device statue data is invalid.");
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("workoutType", workoutType);
            jsonObject.put("operateType", operateType);
            jsonObject.put("monitorState", monitorState);

            // A result of 0 ends handling here, so a filtered query never reaches the occupancy
            // check below.
            int filtered = CallbackUtil.dispatchCallbackWithText(0, jsonObject.toString(), key1, true);
            if (filtered == 0) {
                Logger.warn(TAG, "query api response, filtered");
                return;
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
            CallbackUtil.dispatchCallbackWithText(9002, e.getMessage(), key1, true);
        }

        // A missing monitorState reports code 1 on the command-1 key instead of deciding
        // occupancy.
        if (monitorState < 0) {
            CallbackUtil.dispatchCallbackByCode(1, key, true, false);
            Logger.error(TAG, "monitorState is empty in handleDeviceStatus.");
            return;
        }

        // checkOccupyState compares strings, so the int is turned into text; 0 becomes "0" and 1
        // becomes "1".
        checkOccupyState(monitorState + "", address, key);
    }

    public final void dealFinishWorkoutData(String address, byte[] data) {
        // Turns a finished report into a "finished" callback on the command-11 key, then wipes the
        // device's runtime state and tells the manager to close reporting with flag 0.
        CommandRequest key = CallbackUtil.newKey(address, 23, 11);

        TlvContainer tlvFathers = null;
        WorkoutLinkageFinished workoutLinkageFinished = new WorkoutLinkageFinished();
        try {
            tlvFathers = WorkoutTlvUtil.parseTlv(data);
        } catch (Exception e) {
            Logger.error(TAG, "dealFinishWorkoutData,", e.getMessage());
        }
        if (null == tlvFathers || tlvFathers.getTlvContainers() == null || tlvFathers.getTlvContainers().isEmpty()) {
            Logger.warn(TAG, "dealFinishWorkoutData, failed to get tlv list.");
            return;
        }
        // This call is outside any try, so a malformed item (such as a short 0x0C value) throws to
        // the caller before the report is sent.
        parseFinishedLinkage((TlvContainer) tlvFathers.getTlvContainers().get(0), workoutLinkageFinished);
        JSONObject result = new JSONObject();
        try {
            result.put("reportType", "finished");
            result.put("reportData", workoutLinkageFinished.toJson());
            int excute = CallbackUtil.dispatchCallbackWithText(100000, result.toString(), key, false);
            Logger.debug(TAG, "dealFinishWorkoutData", excute, result);
        } catch (JSONException e) {
            // Returning here skips clearDeviceState, so the device's timers and duration stay in
            // place after a JSON build failure.
            Logger.error(TAG, "Construct finishedWorkoutData result error.");
            CallbackUtil.dispatchCallbackWithText(9002, "PARSE_ERROR", key, false);
            return;
        }

        clearDeviceState(address);
        tdWorkoutRecordManager.openOrCloseWorkoutReport(address, 0);
    }

    public final void handleInformSwitchStatus(String address, byte[] data) {
        // Only runs the shared pre-handling for the command-1 key; an empty result is logged and
        // nothing else happens.
        CommandRequest key = CallbackUtil.newKey(address, 23, 1);
        List tlvFathers = CallbackUtil.preHandleData(key, data, false);
        if (tlvFathers == null || tlvFathers.isEmpty()) {
            Logger.error(TAG, "failed to get tlv list in handleInformSwitchStatus.");
        }
    }

    public final void handleNotificationOperatorStatus(String address, byte[] data) {
        // Handles a status change reported by the device. Operate types outside 1 to 4 are
        // rejected before any state changes. Valid ones update the type, status and time maps in
        // the same way setControlOperator does, then send a "status" callback on the command-11
        // key.
        CommandRequest key = CallbackUtil.newKey(address, 23, 11);
        TlvContainer fathers = null;
        try {
            fathers = WorkoutTlvUtil.parseTlv(data);
        } catch (Exception e) {
            // Parse failures go to logReport with the raw bytes as hex, and the null check below
            // then ends handling.
            Logger.logReport(TAG, "02", 1, TAG,
                    e.getMessage(), HexUtil.bytesToHex(data));
        }
        if (null == fathers || fathers.getTlvContainers() == null || fathers.getTlvContainers().isEmpty()) {
            Logger.error(TAG, "handleNotificationOperatorStatus, failed to get tlv list.");
            return;
        }

        WorkoutLinkageStatus workoutLinkageStatus = new WorkoutLinkageStatus();
        parseStatusLinkage((TlvContainer) fathers.getTlvContainers().get(0), workoutLinkageStatus);

        // 操作类型只允许1~4
        if (workoutLinkageStatus.getOperateType() < 1 ||
                workoutLinkageStatus.getOperateType() > 4) {
            Logger.error(TAG, "operateType is illegal in handleNotificationOperatorStatus.");
            return;
        }

        // Stored before the callback, so realtime frames processed after this see the new workout
        // type when deciding isMotion.
        linkageTypes.put(address, workoutLinkageStatus.getWorkoutType());
        operateTypes.put(address, workoutLinkageStatus.getOperateType());

        if (workoutLinkageStatus.getOperateType() == 1 ||
                workoutLinkageStatus.getOperateType() == 3) {
            long currTime = System.currentTimeMillis() / 1000;
            lastUpdateTimes.put(address, currTime);
            if (workoutLinkageStatus.getOperateType() == 1) {
                startTimes.put(address, currTime);
            }
        }
        JSONObject result = new JSONObject();
        try {
            result.put("reportType", "status");
            result.put("reportData", workoutLinkageStatus.toJson());
            int excute = CallbackUtil.dispatchCallback(100000, result.toString(), key, false, false);
            Logger.debug(TAG, "dealNotificationOperatorStatus ", excute, result);
        } catch (JSONException e) {
            Logger.error(TAG, "Construct finishedWorkoutData result error.");
            CallbackUtil.dispatchCallback(9002, "PARSE_ERROR", key, false, false);
            return;
        }

        // Operate type 4 drops the device's pending command queue, so any command-1 replies still
        // to come find no entry to poll.
        if (workoutLinkageStatus.getOperateType() == 4) {
            queuedCommands.remove(address);
        }
    }

    public final void dealRealtimeWorkoutData(String address, byte[] data) {
        // Handles a realtime frame. The parsed items are turned into the outgoing TLV first, and
        // the step is stored after that, so during generation realtimeStatus still holds the
        // previous frame's step. The frame is then reported as "inProgress" on the command-11 key.
        CommandRequest key = CallbackUtil.newKey(address, 23, 11);
        TlvContainer tlvFathers = null;
        try {
            tlvFathers = WorkoutTlvUtil.parseTlv(data);
        } catch (Exception e) {
            Logger.error(TAG, "dealFinishWorkoutData,", e.getMessage());
        }
        if (null == tlvFathers || tlvFathers.getTlvContainers() == null || tlvFathers.getTlvContainers().isEmpty()) {
            Logger.warn(TAG, "dealFinishWorkoutData, failed to get tlv list.");
            return;
        }
        WorkoutLinkageRealtime workoutLinkageRealtime = new WorkoutLinkageRealtime();
        parseRealtimeLinkage((TlvContainer) tlvFathers.getTlvContainers().get(0), workoutLinkageRealtime);
        // Passes the raw items of the first container, not the parsed object's fields, so every
        // incoming tag that getUpdateType maps is forwarded.
        updateRealtimeData(address, ((TlvContainer) tlvFathers.getTlvContainers().get(0)).getTlvItems(), workoutLinkageRealtime);
        realtimeStatus.put(address, workoutLinkageRealtime.getStep());

        JSONObject result = new JSONObject();
        try {
            result.put("reportType", "inProgress");
            result.put("reportData", workoutLinkageRealtime.toJson());
            int callback = CallbackUtil.dispatchCallback(100000, result.toString(), key, false, false);
            Logger.debug(TAG, "dealRealtimeWorkoutData", callback, result);
        } catch (JSONException e) {
            Logger.error(TAG, "Construct realtimeWorkoutData result error.");
            CallbackUtil.dispatchCallback(9002, "PARSE_ERROR", key, false, false);
        }
    }

    public final void handleOperatorStatus(String address, byte[] data) {
        // Handles the reply to command 1. Each 0x7F item's value becomes a code and is dispatched
        // on its own. With no 0x7F item the code stays 100000. One queued status is then polled to
        // match this reply.
        CommandRequest key = CallbackUtil.newKey(address, 23, 1);
        List tlvFathers = CallbackUtil.preHandleData(key, data, true);
        if (tlvFathers == null || tlvFathers.isEmpty()) {
            Logger.error(TAG, "failed to get handleOperatorStatus tlv list.");
            return;
        }
        int dispatchCallbackByCode = 100000;
        try {
            for (Object obj : tlvFathers) {
                TlvItem item = (TlvItem) obj;
                if (item.getTagNumber() == 0x7F) {
                    String val = item.getValue();
                    dispatchCallbackByCode = HexUtil.hexToInt(val);
                    CallbackUtil.dispatchCallbackByCode(dispatchCallbackByCode, CallbackUtil.newKey(address, 23, 1), true, true);
                }
            }
        } catch (Exception e) {
            Logger.logReport(TAG, "02", 1, TAG, e.getMessage(), HexUtil.bytesToHex(data));
        }

        querying.get();
        // Cleared whatever the outcome, so a later checkOccupyState starts a fresh query.
        querying.set(false);
        ConcurrentLinkedQueue concurrentLinkedQueue = (ConcurrentLinkedQueue) queuedCommands.get(address);
        if (concurrentLinkedQueue == null || concurrentLinkedQueue.peek() == null) {
            Logger.error(TAG, "invalid concurrentLinkedQueue in handleOperatorStatus.");
            return;
        }
        // Example: sending statuses 1 then 4 queues [1, 4]. The first reply polls 1; the second
        // polls 4, and with code 0 or 100000 it removes the callback and the queue.
        int type = (int) (concurrentLinkedQueue.poll());
        if (type == 4 && (dispatchCallbackByCode == 0 || dispatchCallbackByCode == 100000)) {
            CallbackUtil.removeCallback(key, false);
            queuedCommands.remove(address);
        }

    }

    /**
     * 用来处理运动历史
     *
     * @param data 返回的data数据
     */
    public void dealWorkoutRecordData(byte[] data) {
        // Handles the history-list reply (7). It stops the timer, zeroes every counter, checks for
        // an error tag, then seeds the statistic and pace-map totals with the list size and
        // requests the first statistic. Example: 3 records set both totals to 3; requesting index
        // 0 moves the statistic counter to 1.
        Logger.info(TAG, "dealWorkoutRecordData 5.23.7");

        // 停止定时器
        tdWorkoutRecordManager.cancelSyncTimers("data");

        tdWorkoutRecordManager.mRecordStatisticStartIndex = 0;
        tdWorkoutRecordManager.mRecordStatisticTotalCount = 0;
        tdWorkoutRecordManager.mRecordPaceMapStartIndex = 0;
        tdWorkoutRecordManager.mRecordPaceMapTotalCount = 0;

        tdWorkoutRecordManager.mRecordDetailStartIndex = 0;
        tdWorkoutRecordManager.mRecordDetailTotalCount = 0;

        try {
            // A 0x7F at data[2] means the reply carries an error code in place of data, and the
            // code is passed on through ErrorCodes.
            if (data[2] == 127) {
                int errorCode = WorkoutTlvUtil.parseErrorCode(data);
                Logger.error(TAG, "getWorkoutRecord return errorCode:" + errorCode);
                if (tdWorkoutRecordManager != null) {
                    tdWorkoutRecordManager.processWorkoutRecordCallback(ErrorCodes.errorCode(errorCode));
                }
                return;
            }

            TlvContainer container = WorkoutTlvUtil.parseTlv(data);

            workoutRecord = WorkoutTlvUtil.parseWorkoutRecord(container);

            if (workoutRecord == null) {
                Logger.error(TAG, "dealWorkoutRecordData no data");
                if (tdWorkoutRecordManager != null) {
                    tdWorkoutRecordManager.processWorkoutRecordCallback(9000);
                }
                return;
            }

            // A count of zero or less is reported with code 0 rather than as an error; the struct
            // list is not checked in that case.
            if (workoutRecord.getWorkoutRecordCount() <= 0) {
                Logger.error(TAG, "dealWorkoutRecordData workoutRecordCount is 0");
                if (tdWorkoutRecordManager != null) {
                    tdWorkoutRecordManager.processWorkoutRecordCallback(0);
                }
                return;
            }

            if (workoutRecord.getWorkoutRecordStructList() == null || workoutRecord.getWorkoutRecordStructList().size() <= 0) {
                Logger.error(TAG, "dealWorkoutRecordData get workoutRecordStructList is empty");
                if (tdWorkoutRecordManager != null) {
                    tdWorkoutRecordManager.processWorkoutRecordCallback(9000);
                }
                return;
            }

            // 初始化配速记录的计数器
            tdWorkoutRecordManager.mRecordPaceMapStartIndex = 0;
            // 保存运动记录条数
            tdWorkoutRecordManager.mRecordPaceMapTotalCount = workoutRecord.getWorkoutRecordStructList().size();

            Logger.info(TAG, "tdWorkoutRecordManager.mRecordPaceMapStartIndex="
                    + tdWorkoutRecordManager.mRecordPaceMapStartIndex);

            Logger.info(TAG, "tdWorkoutRecordManager.mRecordPaceMapTotalCount="
                    + tdWorkoutRecordManager.mRecordPaceMapTotalCount);

            // 初始化存储运动统计记录的计数器
            tdWorkoutRecordManager.mRecordStatisticStartIndex = 0;
            // 保存运动记录条数
            tdWorkoutRecordManager.mRecordStatisticTotalCount = workoutRecord.getWorkoutRecordStructList().size();

            Logger.info(TAG, "tdWorkoutRecordManager.mRecordStatisticStartIndex="
                    + tdWorkoutRecordManager.mRecordStatisticStartIndex);

            Logger.info(TAG, "tdWorkoutRecordManager.mRecordStatisticTotalCount="
                    + tdWorkoutRecordManager.mRecordStatisticTotalCount);

            // 如果运动记录列表中有数据
            if (tdWorkoutRecordManager.mRecordStatisticStartIndex < tdWorkoutRecordManager.mRecordStatisticTotalCount) {
                tdWorkoutRecordManager.startTimer("data");
                // 请求一次运动历史统计数据
                getWorkoutRecordStatistic(tdWorkoutRecordManager.mRecordStatisticStartIndex, workoutRecord);
            }
        } catch (Exception e) {
            Logger.error(TAG, "dealWorkoutRecordData Exception" + e.getMessage());
            if (tdWorkoutRecordManager != null) {
                tdWorkoutRecordManager.processWorkoutRecordCallback(9002);
            }
        }
    }

    /**
     * 用来处理运动历史详情
     *
     * @param data 返回的data数据
     */
    public void dealWorkoutRecordDetailData(String address, byte[] data) {
        // Handles one detail section reply (10). Tag values are collected, and without a 0x7F tag
        // the records are parsed and each group is sent as JSON. The next section (sectionIndex +
        // 1) is then requested, so the chain runs until the device answers with an error code.
        Logger.info(TAG, "dealWorkoutRecordDetailData 5.23.10");
        Logger.debug(TAG, "dealWorkoutRecordDetailData " + HexUtil.bytesToHex(data));
        // errCode starts at 100000, so a reply without a 0x7F tag takes the parse-and-continue
        // branch.
        int newData = 0;
        int errCode = 100000;
        int nextFrameLen = 0;
        long nextFrameBit = 0;
        int workoutRecordId = -1;
        int sectionIndex = 0;
        String frameHeader = null;
        String nodedata = null;

        try {
            TlvParser tlvParser = new TlvParser();
            // Drops the first 4 hex characters (the first two bytes of the frame) before parsing.
            // A TlvException is logged, and handling continues with whatever values were collected
            // before it.
            TlvContainer container = tlvParser.parse(null, HexUtil.bytesToHex(data).substring(4));
            List list = container.getTlvItems();
            for (Object obj : list) {
                TlvItem item = (TlvItem) obj;
                int a = item.getTagNumber();
                switch (a) {
                    case 0x7F:
                        errCode = HexUtil.hexToInt(item.getValue());
                        break;
                    case 0x01:
                        break;
                    case 0x02:
                        workoutRecordId = HexUtil.hexToInt(item.getValue());
                        break;
                    case 0x03:
                        sectionIndex = HexUtil.hexToInt(item.getValue());
                        break;
                    case 0x04:
                        frameHeader = item.getValue();
                        break;
                    case 0x05:
                        nodedata = item.getValue();
                        break;
                    case 0x06:
                        newData = HexUtil.hexToInt(item.getValue());
                        break;
                    case 0x08:
                        nextFrameLen = HexUtil.hexToInt(item.getValue());
                        break;
                    case 0x09:
                        nextFrameBit = HexUtil.hexToLong(item.getValue());
                        break;
                    case 0x81:
                        break;
                    default:
                        Logger.debug(TAG, "default ", item.getTagHex(), item.getValue());
                        break;
                }
            }
        } catch (TlvException e) {
            e.printStackTrace();
            Logger.error(TAG, "dealWorkoutRecordDetailData err:", e.getMessage());
        }
        Logger.info(TAG, "dealWorkoutRecordDetailData errCode:", errCode, " new Data :", newData);
        CommandRequest detailKey = CallbackUtil.newKey(address, 23, 10);

        // Even when tags 4 or 5 are missing and no records parse, the next section is still
        // requested.
        if (errCode == 100000) {
            List<WorkoutDetailDataOut> workoutDetailDataList = parseWorkoutDetail(
                    workoutRecordId,
                    sectionIndex,
                    parseFrameHeader(frameHeader),
                    nodedata,
                    nextFrameLen,
                    nextFrameBit);

            Iterator<WorkoutDetailDataOut> it = workoutDetailDataList.iterator();
            while (it.hasNext()) {
                WorkoutDetailDataOut outData = it.next();
                // Only fields marked with Gson's @Expose annotation are written into the JSON sent
                // to the callback.
                String jsonStr = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                        .create().toJson(outData);
                Logger.debug(TAG, "dealWorkoutRecordDetailData ", jsonStr);
                CallbackUtil.dispatchCallback(100000, jsonStr, detailKey, false, false);
            }
            // getWorkoutRecordDetail sets jcount to 0 and the increment below makes it 1, so a
            // 123003 on the next reply is treated as DATA_FINISHED.
            getWorkoutRecordDetail(address, workoutRecordId, sectionIndex + 1);
        } else if (jcount > 0 && errCode == 123003) {
            // A 123003 as the first reply after an outside request (jcount 0) falls through to the
            // generic error report instead.
            CallbackUtil.dispatchCallback(200000, "DATA_FINISHED", detailKey, true, true);
        } else {
            CallbackUtil.dispatchCallback(errCode, ErrorCodes.errorMessage(errCode), detailKey, true, true);
        }

        jcount++;
    }

    /**
     * 用来处理运动历史配速数据
     *
     * @param data 返回的data数据
     */
    public void dealWorkoutRecordPaceMapData(byte[] data) {
        // Handles a pace-map reply (12). The request already advanced mRecordPaceMapStartIndex, so
        // an error or an empty parse just moves on to the next record while any remain. After the
        // last record the result is reported: the device's error code, 4, or 0 on success.
        Logger.info(TAG, "dealWorkoutRecordPaceMapData 5.23.12");
        // 停止定时器
        tdWorkoutRecordManager.cancelSyncTimers("data");
        try {
            if (data[2] == 127) {
                int errorCode = WorkoutTlvUtil.parseErrorCode(data);
                Logger.error(TAG, "dealWorkoutRecordPaceMapData return errorCode:" + errorCode);

                if (tdWorkoutRecordManager.mRecordPaceMapStartIndex < tdWorkoutRecordManager.mRecordPaceMapTotalCount) {
                    tdWorkoutRecordManager.startTimer("data");
                    getWorkoutRecordPaceMap(tdWorkoutRecordManager.mRecordPaceMapStartIndex, workoutRecord);
                } else {
                    tdWorkoutRecordManager.processWorkoutRecordCallback(errorCode);
                }
                return;
            }

            TlvContainer container = WorkoutTlvUtil.parseTlv(data);

            // 获取配速对象
            WorkRecordIndexPaceMapList workRecorPaceMapList = WorkoutTlvUtil
                    .parseWorkoutRecordPaceMap(container);

            if (workRecorPaceMapList == null) {
                Logger.error(TAG, "dealWorkoutRecordPaceMapData no data");

                if (tdWorkoutRecordManager.mRecordPaceMapStartIndex < tdWorkoutRecordManager.mRecordPaceMapTotalCount) {
                    tdWorkoutRecordManager.startTimer("data");
                    getWorkoutRecordPaceMap(tdWorkoutRecordManager.mRecordPaceMapStartIndex, workoutRecord);
                } else {
                    tdWorkoutRecordManager.processWorkoutRecordCallback(4);
                }

                return;
            }

            Logger.info(TAG, "workRecorPaceMapList:" + workRecorPaceMapList.toString());
            // Results are appended in request order, so paceList position i matches struct i only
            // while each reply answers the request sent just before it.
            tdWorkoutRecordManager.paceList.add(workRecorPaceMapList);

            // 如果配速记录列表中还有数据
            if (tdWorkoutRecordManager.mRecordPaceMapStartIndex < tdWorkoutRecordManager.mRecordPaceMapTotalCount) {
                tdWorkoutRecordManager.startTimer("data");
                // 请求一次运动配速数据
                getWorkoutRecordPaceMap(tdWorkoutRecordManager.mRecordPaceMapStartIndex, workoutRecord);
            } else {
                tdWorkoutRecordManager.processWorkoutRecordCallback(0);
            }
        } catch (Exception e) {
            Logger.error(TAG, "dealWorkoutRecordPaceMapData Exception:" + e.getMessage());
            if (tdWorkoutRecordManager != null) {
                tdWorkoutRecordManager.processWorkoutRecordCallback(9002);
            }
        }
    }

    /**
     * 用来处理运动历史统计信息
     *
     * @param data 返回的data数据
     */
    public void dealWorkoutRecordStatisticData(byte[] data) {
        // Handles a statistic reply (8) in the same chained way as the pace map. When the
        // statistics run out it starts the pace-map chain, whose totals dealWorkoutRecordData
        // already set, and the final callback is 0 when no pace records are due.
        Logger.info(TAG, "dealWorkoutRecordStatisticData 5.23.8");

        // 停止定时器
        tdWorkoutRecordManager.cancelSyncTimers("data");

        try {
            if (data[2] == 127) {
                int errorCode = WorkoutTlvUtil.parseErrorCode(data);

                Logger.error(TAG, "dealWorkoutRecordStatisticData return errorCode:" + errorCode);

                if (tdWorkoutRecordManager.mRecordStatisticStartIndex < tdWorkoutRecordManager.mRecordStatisticTotalCount) {
                    tdWorkoutRecordManager.startTimer("data");
                    getWorkoutRecordStatistic(tdWorkoutRecordManager.mRecordStatisticStartIndex, workoutRecord);
                } else {
                    tdWorkoutRecordManager.processWorkoutRecordCallback(4);
                }

                return;
            }

            TlvContainer container = WorkoutTlvUtil.parseTlv(data);
            WorkoutRecordStatistic workoutRecordStatistic = WorkoutTlvUtil
                    .parseWorkoutRecordStatistic(container.getTlvContainers());

            if (workoutRecordStatistic == null) {
                Logger.error(TAG, "dealWorkoutRecordStatisticData no data");

                if (tdWorkoutRecordManager.mRecordStatisticStartIndex < tdWorkoutRecordManager.mRecordStatisticTotalCount) {
                    tdWorkoutRecordManager.startTimer("data");
                    getWorkoutRecordStatistic(tdWorkoutRecordManager.mRecordStatisticStartIndex, workoutRecord);
                } else {
                    tdWorkoutRecordManager.processWorkoutRecordCallback(4);
                }

                return;
            }

            try {
                // The request step incremented the counter after sending, so the struct this reply
                // belongs to is index - 1. Example: after requesting index 0 the counter is 1 and
                // get(0) supplies the id and count. The inner try lets the statistic be added even
                // if this lookup fails.
                workoutRecordStatistic.setRecordCount(((WorkoutRecordStruct) workoutRecord.getWorkoutRecordStructList()
                        .get(tdWorkoutRecordManager.mRecordStatisticStartIndex - 1)).getWorkoutIndexCount());
                workoutRecordStatistic.setWorkoutRecordId(((WorkoutRecordStruct) workoutRecord.getWorkoutRecordStructList()
                        .get(tdWorkoutRecordManager.mRecordStatisticStartIndex - 1)).getWorkoutRecordId());
            } catch (Exception e) {
                Logger.error(TAG, "dealWorkoutRecordStatisticData DetailCount Exception:" + e.getMessage());
            }

            // Statistics collect in workoutList; getWorkoutRecord clears it when a new query
            // starts.
            tdWorkoutRecordManager.workoutList.add(workoutRecordStatistic);

            // 如果运动记录列表中还有数据
            if (tdWorkoutRecordManager.mRecordStatisticStartIndex < tdWorkoutRecordManager.mRecordStatisticTotalCount) {
                tdWorkoutRecordManager.startTimer("data");
                // 请求一次运动历史统计数据
                getWorkoutRecordStatistic(tdWorkoutRecordManager.mRecordStatisticStartIndex, workoutRecord);
            } else {
                // 如果运动记录列表中已经没有数据 根据条件请求运动配速数据

                // 如果配速记录列表中有数据
                if (tdWorkoutRecordManager.mRecordPaceMapStartIndex < tdWorkoutRecordManager.mRecordPaceMapTotalCount) {
                    tdWorkoutRecordManager.startTimer("data");
                    // 请求一次运动配速数据
                    getWorkoutRecordPaceMap(tdWorkoutRecordManager.mRecordPaceMapStartIndex, workoutRecord);
                } else {
                    Logger.info(TAG, "no have pace map message ");
                    tdWorkoutRecordManager.processWorkoutRecordCallback(0);
                }
            }

        } catch (Exception e) {
            Logger.error(TAG, "dealWorkoutRecordStatisticData Exception:" + e.getMessage());
            if (tdWorkoutRecordManager != null) {
                tdWorkoutRecordManager.processWorkoutRecordCallback(9002);
            }
        }
    }

    // 组装联动控制指令的TLV字符串
    public final String genControlTlvStr(String address, int workoutType, int operateType, long orderTime) {

        StringBuilder operatorTlvBuilder = new StringBuilder();

        String operatorType = HexUtil.intToHex(operateType);
        String operatorTypeLen = HexUtil.lengthToHex(operatorType.length() / 2);
        operatorTlvBuilder.append(HexUtil.intToHex(2));
        operatorTlvBuilder.append(operatorTypeLen);
        operatorTlvBuilder.append(operatorType);

        String identity = HexUtil.intToHex(1);
        String identityLen = HexUtil.lengthToHex(identity.length() / 2);
        operatorTlvBuilder.append(HexUtil.intToHex(3));
        operatorTlvBuilder.append(identityLen);
        operatorTlvBuilder.append(identity);

        String workoutType1 = HexUtil.intToHex(workoutType);
        String workoutTypeLen = HexUtil.lengthToHex(workoutType1.length() / 2);
        operatorTlvBuilder.append(HexUtil.intToHex(5));
        operatorTlvBuilder.append(workoutTypeLen);
        operatorTlvBuilder.append(workoutType1);

        String orderTime1 = HexUtil.longToHex(orderTime);
        String orderTimeLen = HexUtil.lengthToHex(orderTime1.length() / 2);
        operatorTlvBuilder.append(HexUtil.intToHex(6));
        operatorTlvBuilder.append(orderTimeLen);
        operatorTlvBuilder.append(orderTime1);

        String reportType = HexUtil.intToHex(1);
        String reportTypeLen = HexUtil.lengthToHex(reportType.length() / 2);
        operatorTlvBuilder.append(HexUtil.intToHex(11));
        operatorTlvBuilder.append(reportTypeLen);
        operatorTlvBuilder.append(reportType);

        // startTimes is filled only by status 1, so tag 12 appears from the first start on,
        // including pause and stop commands, until clearDeviceState.
        if (address != null && startTimes.get(address) != null) {
            String bootTime = HexUtil.longToHex((Long) startTimes.get(address));
            String bootTimeLen = HexUtil.lengthToHex(bootTime.length() / 2);
            operatorTlvBuilder.append(HexUtil.intToHex(12));
            operatorTlvBuilder.append(bootTimeLen);
            operatorTlvBuilder.append(bootTime);
        }

        Logger.info(TAG, "genControlTlvStr",
                HexUtil.intToHex(129) +
                        HexUtil.lengthToHex(operatorTlvBuilder.length() / 2) +
                        operatorTlvBuilder);

        // The length is measured from the built string, so it stays consistent however many bytes
        // HexUtil emits per value. Example: 40 hex characters of children give a length of 20
        // bytes.
        return HexUtil.intToHex(129) +
                HexUtil.lengthToHex(operatorTlvBuilder.length() / 2) +
                operatorTlvBuilder;
    }

    /**
     * Builds the realtime echo. The device's duration is advanced first and written as tag 2; then
     * each received item is remapped through getUpdateType. Items without a mapping are dropped,
     * and some zero values are filled in from steps and duration. Returns "" for a null or empty
     * list.
     */
    public String genRealtimeTlvStr(String address, List tlvList, WorkoutLinkageRealtime workoutLinkageRealtime) {
        if (tlvList == null || tlvList.isEmpty()) {
            Logger.warn(TAG, "tlvList is empty");
            return "";
        }
        StringBuilder realtimeTlvBuilder = new StringBuilder();

        Long durationTime = (Long) durations.get(address);
        if (durationTime == null) {
            durationTime = (long) 0;
        }
        long duration = durationTime;
        long realTime = System.currentTimeMillis() / 1000;
        Long lastTime = (Long) lastUpdateTimes.get(address);
        Logger.debug(TAG, "old time " + lastTime, " new  time" + realTime);
        // Duration grows by the seconds since the last update. Example: stored 120, last update
        // 1000, now 1010 gives 130, and the last update becomes 1010. With no last update the
        // stored value is kept.
        if (lastTime != null && lastTime.longValue() != 0) {
            duration = durationTime + (realTime - lastTime);
        }

        Logger.info(TAG, "generate old Duration" + durationTime, " new Duration " + duration);
        lastUpdateTimes.put(address, realTime);
        durations.put(address, duration);
        // 时长TLV，长度固定为4字节
        realtimeTlvBuilder.append(HexUtil.intToHex(2));
        realtimeTlvBuilder.append(HexUtil.intToHex(4));
        realtimeTlvBuilder.append(HexUtil.longToHex(duration));

        long distance = 0;
        long lastStep = 0;
        // The step count of the current frame, used below to fill in a zero cadence and a zero
        // distance.
        long status = workoutLinkageRealtime.getStep();

        if (realtimeStatus.get(address) != null) {
            lastStep = ((Long) realtimeStatus.get(address)).longValue();
        }

        Integer linkageType = (Integer) linkageTypes.get(address);
        int controlType = linkageType == null ? -1 : linkageType;
        // The value is read back from durations, which was just written above, so it equals the
        // freshly accumulated duration.
        duration = 0;


        if (address != null && durations.get(address) != null) {
            duration = (Long) durations.get(address);
        }

        // Cadence and distance items are forwarded only for workout types 1, 2, 5 and 13; an
        // unknown type (-1) drops them.
        boolean isMotion = controlType == 1 || controlType == 2 || controlType == 5 || controlType == 13;


        for (Object obj : tlvList) {
            TlvItem tlvItem = (TlvItem) obj;
            int type = HexUtil.hexToInt(tlvItem.getTagHex());
            String value = tlvItem.getValue();

            String key = getUpdateType(type);
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            if (type == 6) {
                if (!isMotion) {
                    continue;
                }
                int stepCadence = HexUtil.hexToInt(value);
                if (stepCadence == 0 && status != 0 && duration != 0) {
                    // Integer division runs before the multiply. Example: 300 steps over 130 s
                    // gives 300 / 130 = 2, times 60 = 120.
                    stepCadence = (int) (status / duration * 60);
                }
                String stepCadence1 = HexUtil.intToHex(stepCadence);
                Logger.debug(TAG, "generate stepCadence ", value, stepCadence, stepCadence1);
                realtimeTlvBuilder.append(key);
                realtimeTlvBuilder.append(HexUtil.lengthToHex(stepCadence1.length() / 2));
                realtimeTlvBuilder.append(stepCadence1);
                continue;
            } else if (type == 8) {
                if (!isMotion) {
                    continue;
                }
                distance = HexUtil.hexToInt(value);
                if (distance == 0) {
                    // A zero distance is replaced by step * 5. Example: 400 steps give 2000.
                    distance = status * 5;
                }
                String distanceStr = HexUtil.longToHex(distance);
                Logger.debug(TAG, "generate distance ", value, distance, distanceStr);
                realtimeTlvBuilder.append(key);
                realtimeTlvBuilder.append(HexUtil.lengthToHex(distanceStr.length() / 2));
                realtimeTlvBuilder.append(distanceStr);
                continue;
            } else if (type == 7) {
                // distance here is whatever an earlier tag 8 item set in this loop; it is 0 if
                // that item comes later, is absent, or was skipped because the type is not a
                // motion type. In those cases a zero pace stays zero.
                long extracted = HexUtil.hexToInt(value);
                if (extracted == 0 && duration != 0) {
                    extracted = distance / 10 / 1000 / duration;
                }
                String pace = HexUtil.longToHex(extracted);
                Logger.debug(TAG, "generate pace ", value, extracted, pace);
                realtimeTlvBuilder.append(key);
                realtimeTlvBuilder.append(HexUtil.lengthToHex(pace.length() / 2));
                realtimeTlvBuilder.append(pace);
            } else {
                Logger.debug(TAG, "generate  ", key, value);
                realtimeTlvBuilder.append(key);
                // Other mapped items are copied unchanged under their new tag, with the length
                // taken from the value's hex length.
                realtimeTlvBuilder.append(HexUtil.lengthToHex(value.length() / 2));
                realtimeTlvBuilder.append(value);
            }
        }


        return HexUtil.intToHex(129) + HexUtil.lengthToHex(realtimeTlvBuilder.length() / 2) + realtimeTlvBuilder;
    }

    public void getOperatorStatus(String address, IBaseCommonCallback cb) {
        // Sends command 3 with an empty tag-129 container (length 0); the reply arrives as head 3
        // and is handled by handleDeviceStatus.
        Logger.info(TAG, "getOperatorStatus");

        String len = HexUtil.lengthToHex(0);
        String stateTlv = HexUtil.intToHex(129) + len;

        DeviceCommand deviceCommand = new DeviceCommand();
        if (TlvUtil.isValidAddress(address)) {
            deviceCommand.setIdentify(address);
        }
        deviceCommand.setServiceId(23);
        deviceCommand.setCommandId(3);
        byte[] bytes = HexUtil.hexToBytes(stateTlv);
        deviceCommand.setDataContent(bytes);
        deviceCommand.setDataLength(bytes.length);
        TdDeviceMgr.getInstance(BaseApplication.getContext()).sendDeviceData(deviceCommand);
    }

    // 上报数据类型到下发TLV类型的映射
    public final String getUpdateType(int key) {

        if (updateTypeMap.size() <= 1) {
            updateTypeMap.put(8, HexUtil.intToHex(0x03));
            updateTypeMap.put(9, HexUtil.intToHex(0x04));
            updateTypeMap.put(7, HexUtil.intToHex(0x06));
            updateTypeMap.put(3, HexUtil.intToHex(0x07));
            updateTypeMap.put(10, HexUtil.intToHex(0x0A));
            updateTypeMap.put(11, HexUtil.intToHex(0x0B));
            updateTypeMap.put(13, HexUtil.intToHex(0x0D));
            updateTypeMap.put(14, HexUtil.intToHex(0x0E));
            updateTypeMap.put(6, HexUtil.intToHex(0x16));
            updateTypeMap.put(5, HexUtil.intToHex(0x17));
        }

        String retVal = updateTypeMap.get(key);
        if (TextUtils.isEmpty(retVal)) {
            return "";
        }
        Logger.debug(TAG, "type:", key, " updateType:", retVal);
        return retVal;
    }

    /**
     * 用来查询运动记录
     *
     * @param startTime 查询起始时间
     * @param endTime   查询终止时间
     */
    public void getWorkoutRecord(long startTime, long endTime) {
        // Sends the history-list query (7) with tag 3 holding the start and tag 4 holding the end,
        // each declared as 4 bytes. The container length 12 is hard-coded, so it matches only
        // while each item encodes to six bytes. After sending, it clears the collected lists,
        // counters and workoutRecord so that the chain starts fresh.
        synchronized (lock) {
            Logger.info(TAG, "getWorkoutRecord 5.23.7 begin startTime=" + startTime + " endTime=" + endTime);

            String tlvidHead = HexUtil.intToHex(129) + HexUtil.intToHex(12);

            String tlvid = HexUtil.intToHex(3) + HexUtil.intToHex(4) + HexUtil.longToHex(startTime);
            String tlvidEnd = HexUtil.intToHex(4) + HexUtil.intToHex(4) + HexUtil.longToHex(endTime);

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(tlvidHead);
            stringBuilder.append(tlvid);
            stringBuilder.append(tlvidEnd);

            DeviceCommand deviceCommand = new DeviceCommand();
            deviceCommand.setServiceId(23);
            deviceCommand.setCommandId(7);
            deviceCommand.setDataContent(HexUtil.hexToBytes(stringBuilder.toString()));
            deviceCommand.setDataLength((stringBuilder.length() / 2));

            TdDeviceMgr.getInstance(BaseApplication.getContext()).sendDeviceData(deviceCommand);

            // 清空列表
            tdWorkoutRecordManager.workoutList.clear();
            tdWorkoutRecordManager.mRecordStatisticStartIndex = 0;
            tdWorkoutRecordManager.mRecordStatisticTotalCount = 0;

            tdWorkoutRecordManager.paceList.clear();
            tdWorkoutRecordManager.mRecordPaceMapStartIndex = 0;
            tdWorkoutRecordManager.mRecordPaceMapTotalCount = 0;
            workoutRecord = null;
        }

    }

    /**
     * 用来查询运动详细记录
     *
     * @param workoutRecordId 运动记录ID
     * @param sectionIndex    运动详情分包序号
     */
    public void getWorkoutRecordDetail(String address, int workoutRecordId, int sectionIndex) {
        // Requests one detail section (10) with tag 2 holding the record id (2 bytes), tag 3 the
        // section (2 bytes) and tag 6 the value 1. It resets jcount so that
        // dealWorkoutRecordDetailData can tell the first reply apart.
        Logger.info(TAG, "getWorkoutRecordDetail", workoutRecordId, sectionIndex);
        jcount = 0;

        DeviceCommand deviceCommand = new DeviceCommand();
        if (TlvUtil.isValidAddress(address)) {
            deviceCommand.setIdentify(address);
        }
        deviceCommand.setServiceId(23);
        deviceCommand.setCommandId(10);

        StringBuilder stringBuilder = new StringBuilder();

        String tlvidHead = HexUtil.intToHex(129);

        String tlvidrecordId = HexUtil.intToHex(2) + HexUtil.intToHex(2) + HexUtil.intToShortHex(workoutRecordId);
        String tlvidSection = HexUtil.intToHex(3) + HexUtil.intToHex(2) + HexUtil.intToShortHex(sectionIndex);
        String tlvidResend = HexUtil.intToHex(6) + HexUtil.intToHex(1) + HexUtil.intToHex(1);

        int lenInt = (tlvidrecordId.length() + tlvidSection.length() + tlvidResend.length()) / 2;
        String lenString = HexUtil.totalLengthToHex(lenInt);

        // The payload is appended to stringBuilder inside this log call, so removing the log line
        // would send an empty command.
        Logger.debug(TAG, "getWorkoutRecordDetail ", stringBuilder.append(tlvidHead + lenString).append(tlvidrecordId)
                .append(tlvidSection).append(tlvidResend).toString());

        deviceCommand.setDataContent(HexUtil.hexToBytes(stringBuilder.toString()));
        deviceCommand.setDataLength((stringBuilder.length() / 2));
        TdDeviceMgr.getInstance(BaseApplication.getContext()).sendDeviceData(deviceCommand);

        // Counts the detail requests sent; dealWorkoutRecordData resets it to 0.
        tdWorkoutRecordManager.mRecordDetailStartIndex++;
    }

    /**
     * 请求获取运动的配速信息
     *
     * @param indexRecord    要获取的运动在运动列表中的顺序
     * @param workoutRecord1 运动列表数据对象
     */
    public void getWorkoutRecordPaceMap(int indexRecord, WorkoutRecord workoutRecord1) {
        // Validates before sending. A null record or an empty list reports 9000; an index past the
        // end reports 9002; a null struct reports 9000. Otherwise it sends the pace-map request
        // (12) for that struct's record id and advances the pace counter, and the reply handlers
        // depend on that increment.
        synchronized (lock) {
            Logger.info(TAG, "getWorkoutRecordPaceMap 5.23.12 begin indexRecord=" + indexRecord);

            if (workoutRecord1 == null) {
                Logger.warn(TAG, "workoutRecord is null so return");
                if (tdWorkoutRecordManager != null) {
                    tdWorkoutRecordManager.processWorkoutRecordCallback(9000);
                }
                return;
            }
            if (workoutRecord1.getWorkoutRecordStructList() == null
                    || workoutRecord1.getWorkoutRecordStructList().size() <= 0) {
                Logger.warn(TAG, "getWorkoutRecordPaceMap get workoutRecordStructList is empty");
                if (tdWorkoutRecordManager != null) {
                    tdWorkoutRecordManager.processWorkoutRecordCallback(9000);
                }
                return;
            }
            if (indexRecord >= workoutRecord1.getWorkoutRecordStructList().size()) {
                Logger.warn(TAG, "indexRecord more than list size value so return");
                if (tdWorkoutRecordManager != null) {
                    tdWorkoutRecordManager.processWorkoutRecordCallback(9002);
                }
                return;
            }

            WorkoutRecordStruct workRecorStruct = (WorkoutRecordStruct) workoutRecord1.getWorkoutRecordStructList().get(indexRecord);
            if (workRecorStruct != null) {
                DeviceCommand deviceCommand = new DeviceCommand();
                deviceCommand.setServiceId(23);
                deviceCommand.setCommandId(12);

                // The container length 4 is fixed and assumes the id item encodes to 4 bytes (tag,
                // length and a 2-byte id).
                String paceListTlv = HexUtil.intToHex(129) + HexUtil.intToHex(4);

                Logger.info(TAG, "paceListTlv:" + paceListTlv);

                // 运动记录Id
                String workoutRecordId = HexUtil.intToShortHex(workRecorStruct.getWorkoutRecordId());

                int workoutRecordIdLen = workoutRecordId.length() / 2;

                String workoutRecordIdTlv = HexUtil.intToHex(2)
                        + HexUtil.intToHex(workoutRecordIdLen) + workoutRecordId;

                Logger.info(TAG, "workoutRecordIdTlv:" + workoutRecordIdTlv);

                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(paceListTlv).append(workoutRecordIdTlv);

                deviceCommand.setDataLength((stringBuilder.length() / 2));
                deviceCommand.setDataContent(HexUtil.hexToBytes(stringBuilder.toString()));

                TdDeviceMgr.getInstance(BaseApplication.getContext()).sendDeviceData(deviceCommand);

                // 运动配速计数器+1
                tdWorkoutRecordManager.mRecordPaceMapStartIndex++;
            } else {
                if (tdWorkoutRecordManager != null) {
                    tdWorkoutRecordManager.processWorkoutRecordCallback(9000);
                }
                return;
            }

        }
    }

    /**
     * 请求获取指定运动的统计信息（推荐获取完运动列表后再请求指定运动的统计信息）
     *
     * @param indexRecord    要获取的运动在运动列表中的顺序
     * @param workoutRecord1 运动列表数据对象
     */
    public void getWorkoutRecordStatistic(int indexRecord, WorkoutRecord workoutRecord1) {
        // Same validation and codes as getWorkoutRecordPaceMap. It sends the statistic request (8)
        // carrying the struct's record id as a 2-byte value under tag 2, then advances the
        // statistic counter that dealWorkoutRecordStatisticData uses to pair the reply.
        synchronized (lock) {
            Logger.info(TAG, "getWorkoutRecordStatistic 5.23.8 begin indexRecord=" + indexRecord);

            if (workoutRecord1 == null) {
                Logger.warn(TAG, "workoutRecord is null so return");
                if (tdWorkoutRecordManager != null) {
                    tdWorkoutRecordManager.processWorkoutRecordCallback(9000);
                }
                return;
            }
            if (workoutRecord1.getWorkoutRecordStructList() == null
                    || workoutRecord1.getWorkoutRecordStructList().size() <= 0) {
                Logger.warn(TAG, "getWorkoutRecordStatistic get workoutRecordStructList is empty");

                if (tdWorkoutRecordManager != null) {
                    tdWorkoutRecordManager.processWorkoutRecordCallback(9000);
                }
                return;
            }
            if (indexRecord >= workoutRecord1.getWorkoutRecordStructList().size()) {
                Logger.warn(TAG, "indexRecord more than list size value so return");
                if (tdWorkoutRecordManager != null) {
                    tdWorkoutRecordManager.processWorkoutRecordCallback(9002);
                }
                return;
            }

            WorkoutRecordStruct workRecorStruct = (WorkoutRecordStruct) workoutRecord1.getWorkoutRecordStructList().get(indexRecord);
            if (workRecorStruct != null) {
                DeviceCommand deviceCommand = new DeviceCommand();
                deviceCommand.setServiceId(23);
                deviceCommand.setCommandId(8);

                String tlvid = HexUtil.intToHex(129) + HexUtil.intToHex(4);

                tlvid += HexUtil.intToHex(2) + HexUtil.intToHex(2)
                        + HexUtil.intToShortHex(workRecorStruct.getWorkoutRecordId());

                deviceCommand.setDataContent(HexUtil.hexToBytes(tlvid));
                deviceCommand.setDataLength((tlvid.length() / 2));

                TdDeviceMgr.getInstance(BaseApplication.getContext()).sendDeviceData(deviceCommand);

                // 运动统计计数器+1
                tdWorkoutRecordManager.mRecordStatisticStartIndex++;
            } else {
                if (tdWorkoutRecordManager != null) {
                    tdWorkoutRecordManager.processWorkoutRecordCallback(9000);
                }
                return;
            }

        }
    }

    public final void handleFinishedLinkageItem(TlvItem item, WorkoutLinkageFinished workoutLinkageFinished) {
        // Second-level switch for finished-report tags that parseFinishedLinkage does not handle;
        // unknown tags are only logged.
        int key = TlvUtil.parseHexInt(item.getTagHex());

        switch (key) {
            case 0x11:
                int recoveryTime = TlvUtil.parseHexInt(item.getValue());
                workoutLinkageFinished.setWorkoutRecoveryTime(recoveryTime);
                break;
            case 0x12:
                long duration = TlvUtil.parseHexLong(item.getValue());
                workoutLinkageFinished.setWorkoutExerciseDuration(duration);
                break;
            case 0x10:
                int maxMET = TlvUtil.parseHexInt(item.getValue());
                workoutLinkageFinished.setWorkoutMaxMET(maxMET);
                break;
            case 0x14:
                int workoutType = TlvUtil.parseHexInt(item.getValue());
                workoutLinkageFinished.setWorkoutType(workoutType);
                break;
            case 0x0D:
                int workoutLoadPeak = TlvUtil.parseHexInt(item.getValue());
                workoutLinkageFinished.setWorkoutLoadPeak(workoutLoadPeak);
                break;
            case 0x0E:
                int workoutEtrainingEffect = TlvUtil.parseHexInt(item.getValue());
                workoutLinkageFinished.setWorkoutEtrainingEffect(workoutEtrainingEffect);
                break;
            default:
                Logger.warn(TAG, "No need to deal with this linkage finished type", item.getTagHex());
        }
    }

    public void parseFinishedLinkage(TlvContainer tlv, WorkoutLinkageFinished workoutLinkageFinished) {
        // Copies finished-report items into the model. Tag 0x0C holds two one-byte values (minimum
        // then maximum), so it needs at least 4 hex characters or substring throws. An end time of
        // 0 becomes the current epoch second. Calories are divided by 10 and distance by 100 with
        // integer division; for example 1234 becomes 123 and 250 becomes 2.
        if (null == tlv || null == workoutLinkageFinished) {
            Logger.error(TAG, "tlvFathers or workoutLinkageFinished is null");
            return;
        }

        for (TlvItem tlvItem : (List<TlvItem>) tlv.getTlvItems()) {
            int key = TlvUtil.parseHexInt(tlvItem.getTagHex());
            switch (key) {
                case 0x0C:
                    String bpm = tlvItem.getValue();
                    workoutLinkageFinished.setWorkoutHrABSPeakMin(TlvUtil.parseHexInt(bpm.substring(0, 2)));
                    workoutLinkageFinished.setWorkoutHrABSpeakMax(TlvUtil.parseHexInt(bpm.substring(2, 4)));
                    break;
                case 0x02:
                    int workoutRecord = TlvUtil.parseHexInt(tlvItem.getValue());
                    workoutLinkageFinished.setWorkoutRecordId(workoutRecord);
                    break;
                case 0x04:
                    long startTime = TlvUtil.parseHexLong(tlvItem.getValue());
                    workoutLinkageFinished.setStartTime(startTime);
                    break;
                case 0x05:
                    long endTime = TlvUtil.parseHexLong(tlvItem.getValue());
                    if (endTime == 0) {
                        endTime = System.currentTimeMillis() / 1000L;
                    }
                    workoutLinkageFinished.setEndTime(endTime);
                    break;
                case 0x06:
                    int calorie = TlvUtil.parseHexInt(tlvItem.getValue());
                    calorie /= 10;
                    workoutLinkageFinished.setWorkoutRecordCalorie(calorie);
                    break;
                case 0x07:
                    int distance = TlvUtil.parseHexInt(tlvItem.getValue());
                    workoutLinkageFinished.setWorkoutRecordDistance(distance / 100);
                    break;
                case 0x08:
                    long step = TlvUtil.parseHexLong(tlvItem.getValue());
                    workoutLinkageFinished.setWorkoutRecordStep(step);
                    break;
                case 0x09:
                    long totalTime = TlvUtil.parseHexLong(tlvItem.getValue());
                    workoutLinkageFinished.setWorkoutRecordTotalTime(totalTime);
                    break;
                case 0x0A:
                    int workoutRecordSpeed = TlvUtil.parseHexInt(tlvItem.getValue());
                    workoutLinkageFinished.setWorkoutRecordSpeed(workoutRecordSpeed);
                    break;
                case 0x0B:
                    long climb = TlvUtil.parseHexLong(tlvItem.getValue());
                    workoutLinkageFinished.setWorkoutClimb(climb);
                    break;
                default:
                    handleFinishedLinkageItem(tlvItem, workoutLinkageFinished);
            }
        }
    }

    public final void parseRealtimeLinkage(TlvContainer fatherTlv, WorkoutLinkageRealtime workoutLinkageRealtime) {
        // Copies realtime items into the model by tag. Ints and longs come from TlvUtil parsing,
        // and unlisted tags are logged and skipped.
        if (null == fatherTlv || null == workoutLinkageRealtime) {
            Logger.warn(TAG, "tlvFathers or workoutLinkageRealtime is null");
            return;
        }

        for (TlvItem tlvItem : (List<TlvItem>) fatherTlv.getTlvItems()) {
            int key = TlvUtil.parseHexInt(tlvItem.getTagHex());

            switch (key) {
                case 0x02:
                    long altitude = TlvUtil.parseHexLong(tlvItem.getValue());
                    workoutLinkageRealtime.setAltitude(altitude);
                    break;
                case 0x03:
                    int heartRate = TlvUtil.parseHexInt(tlvItem.getValue());
                    workoutLinkageRealtime.setHeartRate(heartRate);
                    break;
                case 0x05:
                    int step = TlvUtil.parseHexInt(tlvItem.getValue());
                    workoutLinkageRealtime.setStep(step);
                    break;
                case 0x06:
                    int cadence = TlvUtil.parseHexInt(tlvItem.getValue());
                    workoutLinkageRealtime.setCadence(cadence);
                    break;
                case 0x07:
                    long pace = TlvUtil.parseHexLong(tlvItem.getValue());
                    workoutLinkageRealtime.setPace(pace);
                    break;
                case 0x08:
                    long speed = TlvUtil.parseHexLong(tlvItem.getValue());
                    workoutLinkageRealtime.setSpeed(speed);
                    break;
                case 0x09:
                    int calorie = TlvUtil.parseHexInt(tlvItem.getValue());
                    workoutLinkageRealtime.setCalorie(calorie);
                    break;
                case 0x10:
                    long timeStamp = TlvUtil.parseHexLong(tlvItem.getValue());
                    workoutLinkageRealtime.setTimeStamp(timeStamp);
                    break;
                case 0x12:
                    long distance = TlvUtil.parseHexLong(tlvItem.getValue());
                    workoutLinkageRealtime.setDistance(distance);
                    break;
                case 0x13:
                    long maxheartRate = TlvUtil.parseHexLong(tlvItem.getValue());
                    workoutLinkageRealtime.setMaxHeartRate(maxheartRate);
                    break;
                default:
                    Logger.warn(TAG, "No need to deal with this linkage realtime type", tlvItem.getTagHex());
            }
        }
    }

    public final void parseStatusLinkage(TlvContainer fatherTlv, WorkoutLinkageStatus workoutLinkageStatus) {
        // Fills only operate type (0x02), workout type (0x05) and operation time (0x06). The
        // caller checks that the operate type lies between 1 and 4.
        if (null == fatherTlv || null == workoutLinkageStatus) {
            Logger.error(TAG, "tlvFathers or workoutLinkageStatus is null");
            return;
        }

        for (TlvItem tlvItem : (List<TlvItem>) fatherTlv.getTlvItems()) {
            int key = TlvUtil.parseHexInt(tlvItem.getTagHex());
            switch (key) {
                case 0x02:
                    int operateType = TlvUtil.parseHexInt(tlvItem.getValue());
                    workoutLinkageStatus.setOperateType(operateType);
                    break;
                case 0x05:
                    int workoutType = TlvUtil.parseHexInt(tlvItem.getValue());
                    workoutLinkageStatus.setWorkoutType(workoutType);
                    break;
                case 0x06:
                    long operationTime = TlvUtil.parseHexLong(tlvItem.getValue());
                    workoutLinkageStatus.setOperationTime(operationTime);
                    break;
                default:
                    Logger.warn(TAG, "No need to deal with this linkage status type", tlvItem.getTagHex());
                    break;
            }
        }
    }

    /**
     * 处理其他指令回复数据
     *
     * @param data 回复数据
     */
    public final void processReplyData(String address, byte[] data) {
        // Second dispatch for the linkage heads (1, 2, 3, 9, 17, 18); anything else is logged and
        // dropped.
        byte head = data[1];
        Logger.info(TAG, "onResponse receive bluetooth data, head: " + head);
        switch (head) {
            case 1:
                handleOperatorStatus(address, data);
                break;
            case 2:
                handleNotificationOperatorStatus(address, data);
                break;
            case 3:
                handleDeviceStatus(address, data);
                break;
            case 9:
                dealFinishWorkoutData(address, data);
                break;
            case 17:
                dealRealtimeWorkoutData(address, data);
                break;
            case 18:
                handleInformSwitchStatus(address, data);
                break;
            default:
                Logger.warn(TAG, " processReplyData default do nothing");
                break;
        }
    }

    public void refreshMotionLinkage(String address) {
        // Resends status 3 using the stored workout type. This refreshes lastUpdateTimes, so the
        // time since the previous update is not added to the duration. It sends only if
        // setLinkageData ran for the address, and failures are logged and swallowed.
        Integer workoutType = (Integer) linkageTypes.get(address);
        if (workoutType == null) {
            Logger.warn(TAG, "The device is not in motion linkage.");
            return;
        }
        try {
            setControlOperator(address, workoutType, 3, System.currentTimeMillis() / 1000);
        } catch (Exception e) {
            Logger.error(TAG, "process callback failed.");
        }
    }
}
