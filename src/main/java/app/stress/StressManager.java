/*
 * Acts as a singleton manager for device service type 32. getResult routes each incoming frame by
 * its second byte to a handler: 4 for measurement, 3 for query and 10 for auto-monitor. Query
 * results record a per-device target and progress and send a follow-up detail request, and
 * measurement results keep requesting detail while progress stays below the stored target.
 * stressCalibrate stores the paired inputs and the score and replaces calibData.
 * enableStressAutoMonitor builds hex TLV commands, either a default one or one carrying 12 feature
 * floats from a 19-element calibration array, and routes action-9 replies through parseResponse.
 */
package app.stress;

import android.content.Context;

import com.google.gson.Gson;
import com.altania.tdbasemgr.IBaseResponseCallback;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tdcommonmodel.datatypes.HiStressMetaData;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;
import com.altania.tdservicesmgr.remote.parser.ParserInterface;
import com.altania.wear.IBaseCommonCallback;

import app.device.protocol.ServiceCallbackRegistry;
import app.errorcode.ErrorCodes;
import app.wear.CallbackUtil;

import codec.HexUtil;

import tlv.TlvException;
import tlv.TlvItem;
import tlv.TlvParser;

import command.CommandRequest;

import haf.util.TlvUtil;

import app.storage.PreferenceStore;

import log.Logger;

import base.BaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stress Manager
 */
public class StressManager extends BaseManager implements ParserInterface {
    /**
     * Log tag passed to every Logger call in this class.
     */
    private static final String TD_STRESS_MANAGER = "TdStressManager";

    /**
     * Monitor held by getInstance; it guards only the lazy creation of sInstance and none of the
     * mutable fields below.
     */
    public static final Object LOCK = new Object();

    /**
     * Read only by getTimeStamp for buildMetaData; this class never assigns it, so the metadata
     * carries whatever was last written from outside, 0 by default.
     */
    public long timeStamp;

    /**
     * Like timeStamp, this is never assigned here and reaches the metadata only through
     * getSequenceNo.
     */
    public long sequenceNo;

    /**
     * Volatile so that a thread reading it after creation sees the fully constructed instance.
     */
    public static volatile StressManager sInstance;

    public List<Integer> cacheList = new ArrayList<Integer>(16);

    public List<Integer> pendingList = new ArrayList<Integer>(16);

    /**
     * Holds the sourceData values from the most recent successful stressCalibrate call,
     * index-aligned with calibOutputs.
     */
    public List<Integer> calibInputs = new ArrayList<Integer>(16);

    public List<Integer> calibOutputs = new ArrayList<Integer>(16);

    /**
     * Score from the last accepted stressCalibrate call; negative scores are rejected before this
     * is set.
     */
    public int score;

    /**
     * Expected layout is 19 floats: buildFloatList reads indices 0 to 9, the raw-value getters
     * read 10, 15 and 16, and parseCalibFlag reads 17. stressCalibrate replaces the whole array.
     */
    public float[] calibData = new float[19];

    /**
     * Keyed by device id; it is filled only from a positive tag-2 value in a query result and
     * consulted by handleMeasureResult.
     */
    public HashMap<String, Integer> targetByDevice = new HashMap<String, Integer>();

    /**
     * Per-device progress, written by handleQueryResult when tag 5 is non-negative and by
     * sendQueryDetail after each request.
     */
    public HashMap<String, Integer> progressByDevice = new HashMap<String, Integer>();

    public StressManager(Context context) {
        super(context);
    }

    /**
     * Every call takes LOCK, even after the instance exists; the instance is built with the
     * application context.
     */
    public static StressManager getInstance() {
        synchronized (LOCK) {
            if (sInstance == null) {
                sInstance = new StressManager(BaseApplication.getContext());
            }
        }
        return sInstance;
    }

    /**
     * Returns the calibration data, reading it again if the first read is all zero
     *
     * @param deviceNo device number
     * @return calibration data
     */
    public synchronized float[] loadCalibData(int deviceNo) {
        // getCalibData ignores deviceNo and returns the calibData field, so the retry returns a
        // different array only if calibData was reassigned in between, for example by
        // stressCalibrate.
        float[] newCalibData = getCalibData(deviceNo);

        if (PressureCalibrator.getInstance().isAllZero(newCalibData)) {
            Logger.info(TD_STRESS_MANAGER, "newCalibData first is all 0 ");
            newCalibData = getCalibData(deviceNo);
        }
        return newCalibData;
    }

    /**
     * Returns the connected device's product type, or 0 when no device is connected.
     */
    public final int getDeviceNo() {
        TdDeviceMgr deviceMgr = TdDeviceMgr.getInstance(BaseApplication.getContext());
        DeviceInfo deviceInfo = deviceMgr.getConnectedDeviceInfo();
        if (null == deviceInfo) {
            Logger.info(TD_STRESS_MANAGER, "getStress_dev_no fail");
            return 0;
        } else {
            return deviceInfo.getProductType();
        }
    }

    /**
     * The float cast truncates toward zero, so 3.9 becomes 3; getRawValue15 and getRawValue10
     * behave the same on their indices.
     */
    public final int getRawValue16(float[] calibrateCmdData) {
        return (int) calibrateCmdData[16];
    }

    public final int getMode() {
        return 1;
    }

    public final int getRawValue15(float[] calibrateCmdData) {
        return (int) calibrateCmdData[15];
    }

    /**
     * Only tag 2, read as progress, affects control flow. Example: stored target 5 and parsed
     * progress 2 with seqNo 100000 sends sendQueryDetail(id, 3, 5) and reports with measuring
     * true. If parsing throws, progress stays -1, which is below any stored target, so index 0 is
     * requested.
     */
    public final void handleMeasureResult(DeviceInfo deviceInfo, byte[] data, int seqNo) {
        boolean measuring = false;
        int progress = -1;
        try {
            // The first four hex characters are the frame's command and action bytes, which are
            // skipped before TLV parsing.
            String tlvData = HexUtil.bytesToHex(data);
            List<TlvItem> tlvItems = new TlvParser()
                    .parse(tlvData.substring(4))
                    .getTlvItems();

            if (tlvItems != null && tlvItems.size() > 0) {
                for (TlvItem tlvItem : tlvItems) {
                    int tlvType = tlvItem.getTagNumber();

                    switch (tlvType) {
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:

                            break;
                        case 2:

                            progress = HexUtil.hexToInt(tlvItem.getValue());
                            break;

                        case 129:
                        case 131:

                            break;
                        default:
                            Logger.debug(TD_STRESS_MANAGER, "ignore type", tlvItem.getTag());
                            break;
                    }
                }
            }
        } catch (TlvException e) {
            e.printStackTrace();
        }

        // deviceInfo must be non-null here, because its id is the map key.
        Integer target = targetByDevice.get(deviceInfo.getDeviceId());
        if (target != null && progress < target && seqNo == 100000) {

            int remaining = progress + 1;
            sendQueryDetail(deviceInfo.getDeviceId(), remaining, target);
            measuring = true;
        }

        // The measuring flag selects the dispatch branch in reportStressResult; no result list is
        // passed from this path.
        reportStressResult(deviceInfo, seqNo, null, measuring);
    }

    /**
     * Reads tag 2 as the target and tag 5 as the progress, and stores each only if valid. Example:
     * target 8 and progress 3 are stored, then sendQueryDetail(id, 3, 8) records progress 4. The
     * request is sent even when neither tag was present, in which case remaining is -1.
     */
    public final void handleQueryResult(DeviceInfo deviceInfo, byte[] data, int seqNo) {
        try {
            String tlvData = HexUtil.bytesToHex(data);
            List<TlvItem> tlvItems = new TlvParser()
                    .parse(tlvData.substring(4))
                    .getTlvItems();

            // An empty or missing TLV list returns without storing anything or sending a request.
            if (tlvItems == null || tlvItems.size() <= 0) {
                return;
            }

            int target = 0;
            int progress = -1;

            for (TlvItem tlvItem : tlvItems) {
                int tlvType = tlvItem.getTagNumber();
                switch (tlvType) {
                    case 2:

                        target = HexUtil.hexToInt(tlvItem.getValue());
                        break;
                    case 5:
                        progress = HexUtil.hexToInt(tlvItem.getValue());
                        break;
                    case 129:

                        break;
                    default:
                        Logger.debug(TD_STRESS_MANAGER, "ignore type", tlvItem.getTag());
                        break;
                }
            }

            if (target > 0) {
                targetByDevice.put(deviceInfo.getDeviceId(), target);
            }
            if (progress >= 0) {
                progressByDevice.put(deviceInfo.getDeviceId(), progress);
            }

            sendQueryDetail(deviceInfo.getDeviceId(), progress, target);
        } catch (TlvException e) {
            e.printStackTrace();
        }
    }

    /**
     * The payload is ignored; the frame's code is dispatched to the callback registered under the
     * same key (device, 32, 10) that sendStressCommand uses.
     */
    public final void handleAutoMonitorResult(DeviceInfo deviceInfo, byte[] data, int seqNo) {
        CommandRequest cmdReq = CallbackUtil.newKey(deviceInfo.getDeviceId(),
                getCmdType(), 10);
        CallbackUtil.dispatchCallbackByCode(seqNo, cmdReq, true, true);
    }

    /**
     * A null list yields an empty array. A null element would throw NullPointerException when
     * unboxed.
     */
    public int[] toIntArray(List<Integer> list) {
        if (list == null) {
            return new int[0];
        }
        int[] ret = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ret[i] = list.get(i);
        }
        return ret;
    }

    /**
     * Only the first item with tag 127 decides the outcome: 100000 maps to code 0 and "SUCCESS",
     * and any other value goes through ErrorCodes. Later items are ignored, and if no tag 127 is
     * present the callback is never invoked.
     */
    public final void parseResponse(final byte[] stepdata, final IBaseResponseCallback callback) {
        Logger.info(TD_STRESS_MANAGER, "onResponse():" + HexUtil.bytesToHex(stepdata));
        String data = HexUtil.bytesToHex(stepdata);
        // Four hex characters or fewer means at most the two header bytes and no TLV body.
        if (data == null || data.length() <= 4) {
            Logger.info(TD_STRESS_MANAGER, "onResponse received tlv error");
            return;
        }
        TlvParser parser = new TlvParser();
        try {
            List<TlvItem> jList = parser.parse(data.substring(4)).getTlvItems();
            for (TlvItem i : jList) {
                // 127 is the tag of the error code item
                if (TlvUtil.parseInt(i.getTag()) != 127) {
                    continue;
                }
                int result = TlvUtil.parseInt(i.getValue());
                if (result == 100000) {
                    callback.onResponse(0, "SUCCESS");
                } else {
                    callback.onResponse(ErrorCodes.errorCode(result),
                            ErrorCodes.errorMessage(result));
                }
                Logger.info(TD_STRESS_MANAGER, "onResponse result " + result);
                break;
            }
        } catch (TlvException e) {
            Logger.info(TD_STRESS_MANAGER, "onResponse e = " + e.getMessage());
        }
    }

    /**
     * The payload is a fixed hex prefix followed by remaining as encoded by intToShortHex, sent as
     * command 4 on service 32.
     */
    public final void sendQueryDetail(String deviceId, int remaining, int target) {
        Logger.info(TD_STRESS_MANAGER, "queryDetail", remaining);
        String stepcmd = "81040202" + HexUtil.intToShortHex(remaining);
        byte[] send = HexUtil.hexToBytes(stepcmd);

        DeviceCommand command = new DeviceCommand();
        // The identifier is set only for a non-empty deviceId; otherwise the command goes out
        // without one.
        if (TlvUtil.isNotEmpty(deviceId)) {
            command.setIdentify(deviceId);
        }
        command.setServiceId(getCmdType());
        command.setCommandId(4);
        command.setDataLength(send.length);
        command.setDataContent(send);

        Logger.debug(TD_STRESS_MANAGER, "5.32.4 " + "send cmd : ", stepcmd);

        TdDeviceMgr tdDeviceMgr = TdDeviceMgr.getInstance(BaseApplication.getContext());
        tdDeviceMgr.sendDeviceData(command);

        // Progress is recorded as remaining plus 1 after sending, so a request for 3 leaves
        // progress at 4.
        progressByDevice.put(deviceId, remaining + 1);
    }

    /**
     * Blocks the caller for up to 10000 ms. The switch is saved as 1 or 0 under key for the
     * connected device only if the latch reaches zero in time. A null latch or a timeout saves
     * nothing and logs nothing. This path needs a connected device, because getDeviceId is called
     * on its result directly.
     */
    public final void waitAndSaveSwitch(String key, boolean enable, CountDownLatch countDownLatch) {
        try {
            if (null != countDownLatch &&
                    countDownLatch.await(10000L, TimeUnit.MILLISECONDS)) {
                Logger.info(TD_STRESS_MANAGER, "Set " + key + " successful.");

                TdDeviceMgr deviceMgr =
                        TdDeviceMgr.getInstance(BaseApplication.getContext());
                DeviceInfo deviceInfo = deviceMgr.getConnectedDeviceInfo();
                String deviceSn = deviceInfo.getDeviceId();

                PreferenceStore.getInstance().putInt(
                        deviceSn, key, enable ? 1 : 0);
                Logger.info(TD_STRESS_MANAGER, "Save " + key + " to deviceSp successful:", enable);
            }
        } catch (InterruptedException e) {
            Logger.error(TD_STRESS_MANAGER, "set in 5s failed." + key);
        }
    }

    /**
     * Sends on command id 9. The data length is half the hex string length because each byte takes
     * two hex characters, so "010101" gives 3, and sb must therefore hold an even number of hex
     * characters.
     */
    public final void sendCommand(String deviceId, StringBuilder sb) {
        DeviceCommand command = new DeviceCommand();
        if (TlvUtil.isNotEmpty(deviceId)) {
            command.setIdentify(deviceId);
        }
        command.setServiceId(getCmdType());
        command.setCommandId(7 + 2);
        command.setDataLength(sb.length() / 2);
        command.setDataContent(HexUtil.hexToBytes(sb.toString()));

        Logger.info(TD_STRESS_MANAGER,
                "5.32.9 " + "send cmd : ", sb.toString());

        TdDeviceMgr tdDeviceMgr = TdDeviceMgr.getInstance(BaseApplication.getContext());
        tdDeviceMgr.sendDeviceData(command);
    }

    /**
     * There are three branches: for seqNo 100000 with keepCallback it uses dispatchCallback, for
     * seqNo 100000 without it processCallbackWithData with code 200000, and for any other seqNo
     * processCallback with that seqNo as the code.
     */
    public final void reportStressResult(DeviceInfo deviceInfo, int seqNo, Object stepResultList, boolean keepCallback) {
        CommandRequest cmdReq = CallbackUtil.newKey(deviceInfo.getDeviceId(), getCmdType(), 3);
        if (keepCallback && seqNo == 100000) {
            CallbackUtil.dispatchCallback(seqNo, stepResultList, cmdReq, false, false);
        } else if (seqNo == 100000) {
            CallbackUtil.processCallbackWithData(200000, stepResultList, cmdReq);
        } else {
            CallbackUtil.processCallback(seqNo, cmdReq);
        }
    }

    /**
     * Stress Calibrate API
     *
     * @param sourceData source data
     * @param targetData target data
     * @param score      grade
     * @param callback   asynchronous callback
     */
    public void stressCalibrate(int[] sourceData, int[] targetData, int score, IBaseResponseCallback callback) {
        // Validation order matters. A null callback returns silently because there is nothing to
        // report to, and then null arrays, empty or unequal lengths (for example 3 against 2) and
        // a negative score each answer code 2 "PARAM_ERROR". A score of 0 is accepted.
        if (callback == null) {
            Logger.error(TD_STRESS_MANAGER, "stressCalibrate callback == null");
            return;
        }
        if (sourceData == null || targetData == null) {
            Logger.error(TD_STRESS_MANAGER, "stressCalibrate parameter is null ");
            callback.onResponse(2, "PARAM_ERROR");
            return;
        }
        if (sourceData.length == 0 || sourceData.length != targetData.length) {
            Logger.error(TD_STRESS_MANAGER, "stressCalibrate parameter invalid ");
            callback.onResponse(2, "PARAM_ERROR");
            return;
        }

        if (score < 0) {
            Logger.error(TD_STRESS_MANAGER, "stressCalibrate score invalid ");
            callback.onResponse(2, "PARAM_ERROR");
            return;
        }

        // The lists are cleared before refilling so they hold only this call's pairs, with
        // calibInputs.get(i) paired to calibOutputs.get(i).
        calibInputs.clear();
        calibOutputs.clear();

        for (int i = 0; i < sourceData.length; i++) {
            calibInputs.add(sourceData[i]);
            calibOutputs.add(targetData[i]);
        }

        this.score = score;

        // The calibrator output replaces calibData, and Gson serializes it as a JSON number array
        // for the success response.
        calibData = PressureCalibrator.getInstance().runCalibration(2);

        String pResult = new Gson().toJson(calibData);
        callback.onResponse(0, pResult);
    }

    /**
     * The callback is registered under (device, 32, 10) with a busy check, and the default timeout
     * starts only when registration returns 0. The result code is passed to dispatchCallbackByCode
     * in both cases.
     */
    public void sendStressCommand(String deviceId, IBaseCommonCallback callback) {
        CommandRequest cmdReq = CallbackUtil.newKey(deviceId,
                getCmdType(), 10);

        int result = CallbackUtil.addCallbackWithBusyCheck(cmdReq, callback);
        if (result == 0) {
            CallbackUtil.startTimeOutDefault(cmdReq);
        }
        CallbackUtil.dispatchCallbackByCode(result, cmdReq, false, true);
    }

    /**
     * Removes the callback stored under the same (device, 32, 10) key and reports the removal's
     * code, with its ErrorCodes message, to the given callback.
     */
    public void queryStressStatus(String deviceId, IBaseCommonCallback callback) {
        CommandRequest cmdReq = CallbackUtil.newKey(deviceId,
                getCmdType(), 10);
        int result = CallbackUtil.removeCallback(cmdReq, true);
        CallbackUtil.onResponseCallback(result, ErrorCodes.errorMessage(result), callback);
    }

    /**
     * data type : 0x20
     *
     * @return commandType
     */
    @Override
    public Integer getCmdType() {
        // Used as the service id of every command sent here, as the middle part of each callback
        // key, and as the value getResult requires in byte 0.
        return 32;
    }

    /**
     * get result data
     *
     * @param deviceInfo device info
     * @param data       result data
     */
    @Override
    public void getResult(DeviceInfo deviceInfo, byte[] data) {
        // Frames shorter than 4 bytes are dropped before getErrorCode reads them. A frame whose
        // byte 0 is not 32 is ignored, and actions other than 4, 3 and 10 fall through without
        // effect.
        if (data.length < 4) {
            Logger.warn(TD_STRESS_MANAGER, "invalid data");
            return;
        }
        int seqNo = TlvParser.getErrorCode(data);
        byte command = data[0];
        byte action = data[1];
        if (command != getCmdType()) {
            return;
        }
        Logger.warn(TD_STRESS_MANAGER, "handle data ", (int) action);
        switch (action) {
            case 4:

                handleMeasureResult(deviceInfo, data, seqNo);
                break;
            case 3:
                handleQueryResult(deviceInfo, data, seqNo);
                break;
            case 10:

                handleAutoMonitorResult(deviceInfo, data, seqNo);
                break;

            default:
                break;
        }
    }

    /**
     * A null callback returns before anything is registered or sent. The registered service
     * callback forwards only frames whose action byte is 9 to parseResponse, dropping null,
     * timed-out and single-byte frames. The leading three bytes are 1, 1, then 1 to enable or 2 to
     * disable.
     */
    public void enableStressAutoMonitor(String deviceId, boolean enable, float[] calibrateCmdData,
                                        final IBaseResponseCallback callback, final CountDownLatch countDownLatch) {
        if (callback == null) {
            Logger.error(TD_STRESS_MANAGER, "enableStressAutoMonitor callback == null");
            return;
        }

        ServiceCallbackRegistry.registerServiceCallback(
                getCmdType(), new IBaseResponseCallback() {

                    @Override
                    public void onResponse(int code, Object objData) {
                        if (objData == null || TlvParser.isTimeout((byte[]) objData)) {
                            Logger.info(TD_STRESS_MANAGER, "onResponse objData == null or isTimeout");
                            return;
                        }
                        byte[] stepdata = (byte[]) objData;
                        if (stepdata.length > 1) {
                            byte action = stepdata[1];
                            if (action == 9) {
                                parseResponse(stepdata, callback);
                            }
                        }
                    }
                });

        StringBuilder sb = new StringBuilder(0);
        sb.append(HexUtil.intToByteHex(1));
        sb.append(HexUtil.intToByteHex(1));
        int value = enable ? 1 : 2;
        sb.append(HexUtil.intToByteHex(value));

        // Without a full 19-value calibration array, a tag-2 item of length 1 carrying 60 is
        // appended. Only this branch waits on the latch and persists the switch.
        if (calibrateCmdData == null || calibrateCmdData.length != 19) {
            Logger.info(TD_STRESS_MANAGER, "enable Stress def", sb);

            StringBuilder sb2 = new StringBuilder(0);

            String command = HexUtil.intToByteHex(2)
                    + HexUtil.lengthToHex(1)
                    + HexUtil.intToByteHex(60);

            sb2.append(sb.toString());
            sb2.append(command);

            sendCommand(deviceId, sb2);

            waitAndSaveSwitch("stressAutoMeasurementSwitch",
                    enable, countDownLatch);

        } else {
            // The metadata reads indices up to 17, which the length-19 check guarantees.
            HiStressMetaData hiStressMetaData =
                    buildMetaData(calibrateCmdData);

            StringBuilder headerTemp2 = buildHeaderHex(hiStressMetaData);

            List<Float> list = hiStressMetaData.getFeatureList();

            StringBuilder sb3 = new StringBuilder(0);
            sb3.append(HexUtil.intToByteHex(3));
            // 48 equals 12 floats at four bytes each, matching the 12-entry feature list checked
            // below.
            sb3.append(HexUtil.intToByteHex(48));
            // buildFloatList always returns 12 entries, so this guard only stops a list of another
            // size; it returns without sending or answering the callback.
            if (list == null ||
                    list.size() != 12) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                sb3.append(HexUtil.floatToHex(list.get(i)));
            }

            // Appending mutates sb in place, so the sent command is the three leading bytes, then
            // the header, then the feature item.
            sendCommand(deviceId, sb.append(headerTemp2.toString()).append(sb3.toString()));
        }
    }

    /**
     * Supplies 12 "0" strings as the output list of freshly built metadata.
     */
    public final List<String> getDefaultStrings() {
        List<String> dataResultList = new ArrayList<String>(16);
        for (int i = 0; i < 12; i++) {
            dataResultList.add("0");
        }
        return dataResultList;
    }

    /**
     * Needs cmdData of at least 18 elements, because parseCalibFlag reads index 17. Algorithm
     * version 2, status 1 and mode 1 are fixed, and the timestamp and sequence number come from
     * the uninitialised fields.
     */
    public final HiStressMetaData buildMetaData(float[] cmdData) {
        Logger.info(TD_STRESS_MANAGER, "getCalibrateHiStressMetaData");
        HiStressMetaData hiStressMetaData = new HiStressMetaData();
        hiStressMetaData.setTimestamp(getTimeStamp());
        hiStressMetaData.setSequenceNo(getSequenceNo());
        hiStressMetaData.setRawValue10(getRawValue10(cmdData));
        hiStressMetaData.setDeviceNo(getDeviceNo());
        hiStressMetaData.setRawValue15(getRawValue15(cmdData));
        hiStressMetaData.setRawValue16(getRawValue16(cmdData));
        hiStressMetaData.setCalibFlag(parseCalibFlag(cmdData));
        hiStressMetaData.setAlgorithmVersion(2);
        hiStressMetaData.setStatus(getStatus());
        hiStressMetaData.setMode(getMode());
        hiStressMetaData.setFeatureList(buildFloatList(cmdData));
        hiStressMetaData.setOutputList(getDefaultStrings());

        return hiStressMetaData;
    }

    public int getScore() {
        return this.score;
    }

    /**
     * deviceNo is not used; every device gets the same shared array.
     */
    public final float[] getCalibData(int deviceNo) {
        return calibData;
    }

    public long getSequenceNo() {
        return sequenceNo;
    }

    /**
     * Copies indices 0 to 9 and pads positions 10 and 11 with 0, so a 19-value input gives [c0 …
     * c9, 0, 0].
     */
    public final List<Float> buildFloatList(float[] calibrateCmdData) {
        List<Float> dataList = new ArrayList<Float>(16);
        for (int i = 0; i < 12; i++) {
            if (i >= 0 && i < 10) {
                dataList.add(calibrateCmdData[i]);
            }
            if (i >= 10 && i < 12) {
                dataList.add((float) 0);
            }
        }
        return dataList;
    }

    /**
     * Returns the live list rather than a copy, so callers see later stressCalibrate refills;
     * getCalibInputs does the same.
     */
    public List<Integer> getCalibOutputs() {
        return calibOutputs;
    }

    public List<Integer> getCalibInputs() {
        return calibInputs;
    }

    /**
     * Builds three bytes, 2, 1 and then the metadata length, in the same position the default
     * branch uses for its tag-2 item.
     */
    public final StringBuilder buildHeaderHex(HiStressMetaData hiStressMetaData) {
        int length = hiStressMetaData.getLength();
        StringBuilder stringBuilder = new StringBuilder(0);
        stringBuilder.append(HexUtil.intToByteHex(2));
        stringBuilder.append(HexUtil.intToByteHex(1));
        stringBuilder.append(HexUtil.intToByteHex(length));
        return stringBuilder;
    }

    public final int getRawValue10(float[] calibrateCmdData) {
        return (int) calibrateCmdData[10];
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public final int getStatus() {
        return 1;
    }

    /**
     * Value 0 maps to 0 and 2 maps to 1. Any other value is logged and passed through truncated,
     * so 1.0 gives 1 (the same as a flag of 2) and 3.7 gives 3.
     */
    public final int parseCalibFlag(float[] rawData) {
        int calibFlag = (int) rawData[17];
        if (calibFlag == 0) {
            return 0;
        } else if (2 == (int) rawData[17]) {
            return 1;
        } else {
            Logger.info(TD_STRESS_MANAGER, "StressCalibFlag no match");
            return (int) rawData[17];
        }
    }
}
