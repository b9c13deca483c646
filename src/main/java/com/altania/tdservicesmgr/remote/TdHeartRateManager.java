/*
 * Runs the heart-rate service of a connected wearable: it sends one-byte notify-configuration
 * commands, turns the device's pushes into callback responses, and resets its state when the
 * device disconnects. getResult routes each packet on its command byte, parsing TLV content for
 * configuration replies, heart-rate notices and RRI data, or handing raw sensor and blood packets
 * to a single-thread executor. requestNotify allows one configuration request at a time: it stores
 * pendingCallback, sends the command and schedules a timeout, and both the reply and the timeout
 * end in finishRequest. Subscriber callbacks live in static maps keyed by caller tag, shared by
 * every instance.
 */
package com.altania.tdservicesmgr.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Message;

import base.BaseManager;

import codec.HexUtil;

import com.google.gson.Gson;
import com.altania.tdbasemgr.IBaseResponseCallback;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;
import com.altania.tdservicesmgr.remote.parser.ParserInterface;
import com.altania.wear.IBaseCommonCallback;

import app.errorcode.ErrorCodes;
import app.errorcode.Permissions;

import log.Logger;

import app.health.PulseInfo;
import app.health.SampleInfo;

import response.ResponseBuilder;

import app.scan.state.IntOctet;
import app.scan.state.ScanState;
import app.scan.state.ShortTriple;
import app.scan.state.ShortTripleB;

import tlv.TlvContainer;
import tlv.TlvException;
import tlv.TlvItem;
import tlv.TlvParser;

import haf.util.TlvUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers normally reach it through getInstance; the public constructor registers the broadcast
 * receiver, so each further instance adds another registration.
 */
public class TdHeartRateManager extends BaseManager implements ParserInterface {
    /**
     * Service id returned by getServiceId and set on every outgoing command.
     */
    private static final int REQUEST_ID_HEART_RATE = 25;

    private static final int COMMAND_ID_SET_HEART_RATE_NOTIFY_CONFIG = 0x01;

    private static final int COMMAND_ID_GET_HEART_RATE_INFO = 0x02;

    private static final int COMMAND_ID_HEART_RATE_NOTICE = 0x03;

    private static final int COMMAND_ID_RRI = 0x05;

    private static final int COMMAND_ID_SENSOR_DATA_UPDATE = 0x06;

    private static final int COMMAND_ID_BLOOD_OXYGEN_PRESSURE = 0x07;

    /**
     * Tags read inside the inner TLV structs of a heart-rate notice.
     */
    protected static final int FIELD_ID_HEART_RATE_VALUE = 0x03;

    protected static final int FIELD_ID_DATA_COLLECTION_TIME = 0x04;

    /**
     * Tag whose value carries a device error code in configuration replies, blood replies and RRI
     * pushes.
     */
    protected static final int FIELD_ID_ERROR_CODE = 0x7F;

    public static final int RRI_NOTIFY_FIELD_ID_RRI_TIME = 0x01;

    public static final int RRI_NOTIFY_FIELD_ID_RRI_VALUE = 0x04;

    public static final int RRI_NOTIFY_FIELD_ID_RRI_SQI = 0x05;

    public static final int RRI_NOTIFY_FIELD_ID_RRI_INTENSITY = 0x06;

    public static final int RRI_NOTIFY_FIELD_ID_RRI_ACC_STATE = 0x07;

    public static final int RRI_NOTIFY_FIELD_ID_RRI_MOTION_STATE = 0x08;

    private static final int MESSAGE_ID_REQUEST_TIME_OUT = 0x3E9;

    /**
     * Heart-rate value that handleHeartRateNotice drops from notices; zero and negative values are
     * dropped too.
     */
    private static final int HEART_RATE_INFO_INVALID_VALUE = 0xFF;

    private static final int OPERATION_SUCCESS = 0;

    /**
     * Codes passed to callbacks: 9001 when no reply arrives within REQUEST_TIME_OUT, 9003 when
     * another configuration request is still pending.
     */
    private static final int TIME_OUT = 9001;

    private static final int CURRENT_MEASURE_COMMAND = 9003;

    private static final int PARAM_ERROR = 125001;

    /**
     * Request types accepted by requestNotify; the same value is sent to the device as the
     * configuration field and kept in switchStatus.
     */
    private static final int HEART_RATE_NOTIFY_START = 1;

    private static final int HEART_RATE_NOTIFY_STOP = 2;

    private static final int RRI_NOTIFY_START = 3;

    private static final int RRI_NOTIFY_STOP = 4;

    private static final int DEVICE_CONNECT_STATE_DISCONNECTED = 3;

    /**
     * Milliseconds requestNotify waits for the configuration reply before handleMessage reports
     * TIME_OUT.
     */
    private static final long REQUEST_TIME_OUT = 10000L;

    private static final String CONNECTION_STATE_CHANGED = "com.altania.bone.action.CONNECTION_STATE_CHANGED";

    private static final String DEVICE_INFO = "deviceinfo";

    private static final String TAG = "TdHeartRateManager";

    /**
     * Subscribers for heart-rate notices, keyed by caller tag; notices are delivered under
     * heartRateLock, and the map is emptied on disconnect or after a confirmed stop.
     */
    public static Map heartRateCallbacks = new HashMap();

    /**
     * Subscribers for RRI pushes, iterated under rriLock and emptied on disconnect or after a
     * confirmed stop.
     */
    public static Map rriCallbacks = new HashMap();

    /**
     * Subscribers for raw sensor batches; SensorDataRunnable delivers to them, and the disconnect
     * path leaves them registered.
     */
    public static Map commonCallbacks = new ConcurrentHashMap();

    /**
     * Subscribers for blood samples from handleBloodData; emptied on disconnect and after an error
     * code 107001 reply.
     */
    public static Map responseCallbacks = new ConcurrentHashMap();

    /**
     * Sensor samples accumulated across several raw packets until a type 0x63 packet publishes and
     * resets them.
     */
    public static ScanState sensorData = new ScanState();

    /**
     * Guards singleton creation and also serialises every requestNotify call.
     */
    public static final Object instanceLock = new Object();

    public static final Object rriLock = new Object();

    public static final Object heartRateLock = new Object();

    public static TdHeartRateManager instance;

    public TdDeviceMgr deviceMgr;

    /**
     * Set only by handleRemindResult after the device replies, and cleared on disconnect.
     */
    public static volatile boolean heartRateNotifyEnabled;

    public static volatile boolean rriNotifyEnabled;

    /**
     * Request type of the last sent command; handleRemindResult reads it to decide which flag the
     * reply confirms.
     */
    public int switchStatus = 0;

    /**
     * One worker thread, so connection resets, blood samples and sensor packets are processed one
     * at a time in submission order.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Callback of the single outstanding configuration request; while it is non-null,
     * requestNotify refuses new requests with 9003.
     */
    public static IBaseResponseCallback pendingCallback;

    /**
     * BroadcastReceiver for receive connection state change
     */
    public BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                Logger.error(TAG, "mConnectStateChangedReceiver() intent is null");
                return;
            }
            // The intent is handled on the executor, so the reset runs after any sensor or blood
            // work already queued rather than alongside it.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    switch (intent.getAction()) {
                        case CONNECTION_STATE_CHANGED:
                            DeviceInfo deviceInfo = intent.getParcelableExtra(DEVICE_INFO);
                            if (deviceInfo == null) {
                                Logger.error(TAG, "handleConnectionStateChanged() deviceInfo is null");
                                return;
                            }
                            int state = deviceInfo.getDeviceConnectState();
                            Logger.info(TAG, "mConnectStateChangedReceiver(): " + deviceInfo.getDeviceName()
                                    + ",state is " + state);
                            // On disconnect every flag and subscriber map tied to the device is
                            // dropped, so the next start request sends a fresh command instead of
                            // reporting a repeat; the pending callback is discarded unanswered,
                            // and the timeout that fires later finds it null.
                            if (state == DEVICE_CONNECT_STATE_DISCONNECTED) {
                                heartRateNotifyEnabled = false;
                                rriNotifyEnabled = false;
                                heartRateCallbacks.clear();
                                rriCallbacks.clear();
                                responseCallbacks.clear();
                                pendingCallback = null;
                                switchStatus = 0;
                            }
                            break;
                        default:
                            Logger.info(TAG, "unknown broadcast.");
                            break;
                    }
                }
            });
        }
    };

    /**
     * Constructor
     *
     * @param context Context
     */
    public TdHeartRateManager(Context context) {
        super(context);
        deviceMgr = TdDeviceMgr.getInstance(context);
        registerConnectionReceiver();
        Logger.info(TAG, "enter TdHeartRateManager!");
    }

    /**
     * 实现单例
     *
     * @return TdHeartRateManager TdHeartRateManager实例对象
     */
    public static TdHeartRateManager getInstance() {
        // Lazily creates the singleton from the application context; requestNotify holds this same
        // lock.
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new TdHeartRateManager(BaseApplication.getContext());
            }
        }
        return instance;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only the delayed timeout message is handled; it fails the pending request with code
        // 9001.
        if (msg.what == MESSAGE_ID_REQUEST_TIME_OUT) {
            finishRequest(TIME_OUT, ErrorCodes.errorMessage(TIME_OUT));
        }
    }

    @Override
    public Integer getServiceId() {
        return REQUEST_ID_HEART_RATE;
    }

    @Override
    public void getResult(DeviceInfo deviceInfo, byte[] data) {
        // Null or timeout markers are ignored and pendingCallback is left for the scheduled
        // timeout to answer.
        if (data == null || TlvParser.isTimeout(data)) {
            Logger.info(TAG, "getResult isTimeout");
            return;
        }
        String tlvData = HexUtil.bytesToHex(data);
        Logger.info(TAG, "getResult():", tlvData);
        // Four hex characters are the two header bytes, so a packet of two bytes or fewer carries
        // no content.
        if (tlvData.length() <= 4) {
            Logger.error(TAG, "getResult received tlv error");
            return;
        }

        try {
            // The second byte selects the handler; for example a packet whose second byte is 0x03
            // goes to handleHeartRateNotice.
            byte cmdId = data[1];
            // Sensor and blood packets are raw binary rather than TLV, so they leave before the
            // TLV parser runs.
            if (cmdId == COMMAND_ID_SENSOR_DATA_UPDATE) {
                executor.execute(new SensorDataRunnable(data));
                return;
            } else if (cmdId == COMMAND_ID_BLOOD_OXYGEN_PRESSURE) {
                handleBloodData(data);
                return;
            }
            TlvParser parser = new TlvParser();
            // substring(4) drops the two header bytes; both the flat TLV list and the nested
            // struct containers are passed on, and each handler uses the one it needs.
            TlvContainer result = parser.parse(tlvData.substring(4));
            List tlvList = result.getTlvList();
            List structTlvList = result.getStructList();
            // Command 0x02 replies are only logged, and unlisted commands fall to the default
            // branch.
            switch (cmdId) {
                case COMMAND_ID_SET_HEART_RATE_NOTIFY_CONFIG:
                    handleRemindResult(tlvList);
                    break;
                case COMMAND_ID_GET_HEART_RATE_INFO:
                    Logger.info(TAG, "getResult COMMAND_ID_GET_HEART_RATE_INFO");
                    break;
                case COMMAND_ID_HEART_RATE_NOTICE:
                    handleHeartRateNotice(structTlvList);
                    break;
                case COMMAND_ID_RRI:
                    handleRriData(data, tlvList, structTlvList);
                    break;
                default:
                    Logger.info(TAG, "getResult default");
                    break;
            }
        } catch (TlvException tlvEx) {
            Logger.error(TAG, "getResult TLVException");
        }
    }

    /**
     * bloodData data
     *
     * @param data bone bloodData
     */
    public final void handleBloodData(final byte[] data) {
        // Null is rejected here because the decoding happens later on the executor.
        if (data == null) {
            Logger.error(TAG, "data is null so return");
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // For error code 107001 every blood subscriber gets that code with a fixed
                    // message and all are removed, so they must register again before the next
                    // measurement.
                    if (parseErrorCode(data) == 107001) {
                        Logger.info(TAG, "open blood is not home page");
                        Iterator<Map.Entry<String, IBaseResponseCallback>> iterator = responseCallbacks.entrySet().iterator();
                        while (iterator.hasNext()) {
                            IBaseResponseCallback responseCallback = iterator.next().getValue();
                            if (responseCallback != null) {
                                responseCallback.onResponse(107001, "OpenOrClose state");
                            }
                        }
                        responseCallbacks.clear();
                    } else {
                        // After the two header bytes the sample is 6 bytes: pulse rate, measure
                        // status, then a 4-byte timestamp; a shorter array makes a read throw,
                        // which the catch below logs.
                        byte[] notice = new byte[data.length - 2];
                        System.arraycopy(data, 2, notice, 0, data.length - 2);
                        // Bulk get copies bytes unchanged, so the little-endian setting has no
                        // effect here; each field reaches TlvUtil.parseHex as hex text in array
                        // order.
                        ByteBuffer allocate = ByteBuffer.wrap(notice).order(ByteOrder.LITTLE_ENDIAN);
                        SampleInfo sampleInfo = new SampleInfo();
                        byte[] intByteBuffer = new byte[1];
                        allocate.get(intByteBuffer, 0, 1);
                        sampleInfo.setPulseRate(TlvUtil.parseHex(HexUtil.bytesToHex(intByteBuffer)));
                        byte[] measureStatusByteBuffer = new byte[1];
                        allocate.get(measureStatusByteBuffer, 0, 1);
                        sampleInfo.setMeasureStatus(TlvUtil.parseHex(HexUtil.bytesToHex(measureStatusByteBuffer)));
                        byte[] timeStampByteBuffer = new byte[4];
                        allocate.get(timeStampByteBuffer, 0, 4);
                        sampleInfo.setTimeStamp(TlvUtil.parseHex(HexUtil.bytesToHex(timeStampByteBuffer)));
                        // On success subscribers stay registered, and each receives the same JSON
                        // of the SampleInfo.
                        String json = new Gson().toJson(sampleInfo, SampleInfo.class);
                        Iterator<Map.Entry<String, IBaseResponseCallback>> iterator = responseCallbacks.entrySet().iterator();
                        while (iterator.hasNext()) {
                            IBaseResponseCallback responseCallback = iterator.next().getValue();
                            if (responseCallback != null) {
                                responseCallback.onResponse(0, json);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.info(TAG, "Exception e:" + e.getMessage());
                }
            }
        });
    }


    /**
     * parse the error code
     *
     * @param data data
     * @return error code
     */
    public final int parseErrorCode(byte[] data) {
        // Returns 0 when there is no error tag or the content fails to parse; if the tag appears
        // more than once, the last value wins.
        int errorCode = 0;
        String tlvData = HexUtil.bytesToHex(data);
        try {
            TlvParser parser = new TlvParser();
            TlvContainer result = parser.parse(tlvData.substring(4));
            List tlvList = result.getTlvList();
            for (Iterator iterator = tlvList.iterator(); iterator.hasNext(); ) {
                TlvItem t = (TlvItem) iterator.next();
                switch (TlvUtil.hexToInt(t.getTag())) {
                    case FIELD_ID_ERROR_CODE:
                        errorCode = TlvUtil.hexToInt(t.getValue());
                        break;
                    default:
                        Logger.warn(TAG, "getErrorCode default");
                        break;
                }
            }
        } catch (TlvException ignore) {
            //ignore
        }
        return errorCode;
    }

    /**
     * handle push data
     *
     * @param data       bone send data
     * @param originTlv  origin tlv
     * @param structTlvs convert tlv
     */
    public final void handleRriData(byte[] data, List originTlv, List structTlvs) {
        // Delivery stops at the first subscriber for which sendRriResult returns true (error tag,
        // JSON failure or no stored top-level field), so later subscribers miss that packet.
        synchronized (rriLock) {
            Logger.debug(TAG, "5.25.5 original data ");
            Iterator<Map.Entry<String, IBaseResponseCallback>> iterator = rriCallbacks.entrySet().iterator();
            while (iterator.hasNext()) {
                IBaseResponseCallback responseCallback = iterator.next().getValue();
                boolean canceled = responseCallback != null
                        && sendRriResult(originTlv, structTlvs, responseCallback);
                if (canceled) {
                    break;
                }
            }
        }
    }

    /**
     * Returns false only after a successful response; true means the packet held an error or
     * nothing to deliver, and handleRriData then stops iterating.
     */
    public final boolean sendRriResult(List originTlv, List structTlvs, IBaseResponseCallback responseCallback) {
        int errorCode;
        JSONObject resultJson = new JSONObject();
        try {
            boolean hasRriData = false;
            // Top-level TLVs carry per-packet fields; for example tags 0x01 and 0x06 give rri_time
            // and rri_intensity, and buildRriList then adds rri_list from the nested structs.
            for (Object object : originTlv) {
                TlvItem subTlvItem = (TlvItem) object;
                boolean goNextRriData = parseRriTlv(responseCallback, resultJson, subTlvItem);
                // The error tag ends the scan at once; parseRriTlv has already answered this
                // subscriber with the device code.
                if (TlvUtil.hexToInt(subTlvItem.getTag()) == FIELD_ID_ERROR_CODE) {
                    return true;
                }
                // parseRriTlv returns false when it stored a field, so at least one stored field
                // is required before a response is sent.
                if (!goNextRriData) {
                    hasRriData = true;
                    continue;
                }
                Logger.error(TAG, "5.25.5 parse tlv.value :" + subTlvItem.getValue());
            }
            if (hasRriData) {
                Logger.info(TAG, "5.25.5 create rrl_list : init create");
                buildRriList(structTlvs, resultJson);
                responseCallback.onResponse(OPERATION_SUCCESS,
                        ResponseBuilder.build(resultJson.toString(), "registerNotificationPressCallBack"));
                return false;
            }
        } catch (JSONException e) {
            // A JSON failure is reported as PARAM_ERROR to this subscriber only.
            errorCode = PARAM_ERROR;
            responseCallback.onResponse(errorCode,
                    ResponseBuilder.build("param is error", "registerNotificationPressCallBack"));
        }
        return true;
    }

    /**
     * Returns false when the tag was stored in resultJson, true for the error tag or any other
     * tag; the value and quality tags belong to the nested structs and fall to default here.
     */
    public final boolean parseRriTlv(IBaseResponseCallback responseCallback, JSONObject resultJson, TlvItem tlv) throws JSONException {
        switch (TlvUtil.hexToInt(tlv.getTag())) {
            case RRI_NOTIFY_FIELD_ID_RRI_TIME:
                resultJson.put("rri_time", TlvUtil.hexToInt(tlv.getValue()));
                break;
            case RRI_NOTIFY_FIELD_ID_RRI_INTENSITY:
                resultJson.put("rri_intensity", TlvUtil.hexToInt(tlv.getValue()));
                break;
            case RRI_NOTIFY_FIELD_ID_RRI_ACC_STATE:
                resultJson.put("rri_acc_state", TlvUtil.hexToInt(tlv.getValue()));
                break;
            case RRI_NOTIFY_FIELD_ID_RRI_MOTION_STATE:
                resultJson.put("rri_motion_state", TlvUtil.hexToInt(tlv.getValue()));
                break;
            case FIELD_ID_ERROR_CODE:
                int devicePushErr = TlvUtil.hexToInt(tlv.getValue());
                Logger.error(TAG, "5.25.5 device push err code :" + devicePushErr);
                responseCallback.onResponse(devicePushErr,
                        ResponseBuilder.build("device test error", "registerNotificationPressCallBack"));
                return true;
            default:
                return true;
        }
        return false;
    }

    /**
     * Expects two levels of nesting: each outer container's struct list holds one container per
     * interval, and each becomes one object in rri_list, such as [{rri_value, rri_sqi}, ...].
     */
    public final void buildRriList(List structTlvs, JSONObject resultJson)
            throws JSONException {
        JSONObject subResultJson;
        JSONArray resultList = new JSONArray();
        for (Object outTv : structTlvs) {
            TlvContainer outStruct = (TlvContainer) outTv;
            for (Object inTv : outStruct.getStructList()) {
                TlvContainer inStruct = (TlvContainer) inTv;
                List inTlvList = inStruct.getTlvList();
                Logger.info(TAG, "5.25.5 struct : init create");
                subResultJson = new JSONObject();
                for (Object tlv : inTlvList) {
                    TlvItem subTlvItem = (TlvItem) tlv;
                    putRriField(subResultJson, subTlvItem);
                }
                resultList.put(subResultJson);
            }
        }
        resultJson.put("rri_list", resultList);
        Logger.info(TAG, "5.25.5 RRI result :" + resultJson.toString());
    }

    /**
     * Only the value and quality tags are kept; other tags inside an interval struct are logged
     * and skipped.
     */
    public final void putRriField(JSONObject resultJson, TlvItem subTlvItem) throws JSONException {
        switch (TlvUtil.hexToInt(subTlvItem.getTag())) {
            case RRI_NOTIFY_FIELD_ID_RRI_VALUE:
                Logger.info(TAG, "5.25.5 parse rri_value :" + subTlvItem.getValue());
                resultJson.put("rri_value", TlvUtil.hexToInt(subTlvItem.getValue()));
                break;
            case RRI_NOTIFY_FIELD_ID_RRI_SQI:
                Logger.info(TAG, "5.25.5 rri_sqi: " + subTlvItem.getValue());
                resultJson.put("rri_sqi", TlvUtil.hexToInt(subTlvItem.getValue()));
                break;
            default:
                Logger.info(TAG, "5.25.5 parse default");
                break;
        }
    }

    /**
     * Each inner struct container becomes one PulseInfo; the filtered list goes to every
     * heart-rate subscriber with code 100000, even when it is empty.
     */
    public final void handleHeartRateNotice(List structTlvs) {
        List pulseInfoList = new ArrayList();
        if (structTlvs == null) {
            Logger.error(TAG, "handleHeartRateNotice tlvList is null");
            return;
        }

        List tlvList;
        for (Object outStructTlvs : structTlvs) {
            TlvContainer container = (TlvContainer) outStructTlvs;
            List structTvlList = container.getStructList();
            for (Object innerStructTvlList : structTvlList) {
                TlvContainer innerContainer = (TlvContainer) innerStructTvlList;
                tlvList = innerContainer.getTlvList();
                PulseInfo pulseInfo = new PulseInfo();
                parseHeartRateTlv(tlvList, pulseInfo);
                // A reading equal to 0xFF or not above 0 is logged and left out; for example 72 is
                // kept, while 0 and 255 are not.
                if (pulseInfo.getHeartRate() != HEART_RATE_INFO_INVALID_VALUE && pulseInfo.getHeartRate() > 0) {
                    pulseInfoList.add(pulseInfo);
                } else {
                    Logger.log("01", 1, TAG, "ignore hr info :" + pulseInfo.getHeartRate());
                }
            }
        }

        // The list is built before taking heartRateLock, so the lock covers only the iteration
        // over subscribers.
        synchronized (heartRateLock) {
            Iterator<Map.Entry<String, IBaseResponseCallback>> iterator = heartRateCallbacks.entrySet().iterator();
            while (iterator.hasNext()) {
                IBaseResponseCallback responseCallback = iterator.next().getValue();
                if (responseCallback != null) {
                    responseCallback.onResponse(100000,
                            ResponseBuilder.build(pulseInfoList, "notificationHeartRateInfo"));
                }
            }
        }
    }

    /**
     * Tags other than value and time are logged; a missing tag leaves that PulseInfo field at its
     * default.
     */
    public final void parseHeartRateTlv(List tlvList, PulseInfo pulseInfo) {
        Iterator<?> iterator = tlvList.iterator();
        while (iterator.hasNext()) {
            TlvItem tlv = (TlvItem) iterator.next();
            switch (TlvUtil.hexToInt(tlv.getTag())) {
                case FIELD_ID_HEART_RATE_VALUE:
                    pulseInfo.setHeartRate(TlvUtil.hexToInt(tlv.getValue()));
                    break;
                // The device sends seconds and the stored time is milliseconds, so 60 becomes
                // 60000.
                case FIELD_ID_DATA_COLLECTION_TIME:
                    // transform second to millisecond
                    pulseInfo.setTimeInfo(TlvUtil.hexToLong(tlv.getValue()) * 1000L);
                    break;
                default:
                    Logger.warn(TAG, "handleHeartRateNotice default");
                    break;
            }
        }
    }

    /**
     * Handles the device's reply to the configuration command sent by requestNotify; errCode stays
     * 0 unless the reply carries the error tag.
     */
    public final void handleRemindResult(List tlvList) {
        int errCode = OPERATION_SUCCESS;
        if (tlvList == null) {
            Logger.error(TAG, "handleRemindResult tlvList is null");
            return;
        }

        Iterator iterator = tlvList.iterator();
        while (iterator.hasNext()) {
            TlvItem tlv = (TlvItem) iterator.next();
            switch (TlvUtil.hexToInt(tlv.getTag())) {
                case FIELD_ID_ERROR_CODE:
                    errCode = TlvUtil.hexToInt(tlv.getValue());
                    break;
                default:
                    Logger.warn(TAG, "handleRemindResult default");
                    break;
            }
        }
        Logger.info(TAG, "5.25.1, handleRemindResult info: " + errCode + " mSwitchStatus: " + switchStatus);
        // The flags follow switchStatus whatever errCode the device returned; a confirmed stop
        // also empties that subscriber map.
        switch (switchStatus) {
            case HEART_RATE_NOTIFY_START:
                heartRateNotifyEnabled = true;
                break;
            case HEART_RATE_NOTIFY_STOP:
                heartRateNotifyEnabled = false;
                heartRateCallbacks.clear();
                break;
            case RRI_NOTIFY_START:
                rriNotifyEnabled = true;
                break;
            case RRI_NOTIFY_STOP:
                rriNotifyEnabled = false;
                rriCallbacks.clear();
                break;
            default:
                break;
        }
        // Answers pendingCallback and cancels the timeout; a reply arriving after the timeout
        // finds no pending callback.
        finishRequest(errCode, ErrorCodes.errorMessage(errCode));
    }

    /**
     * send COMMAND_ID_SET_HEART_RATE_NOTIFY_CONFIG command
     *
     * @param requestId   request id
     * @param requestType notify switch type to send
     */
    public final void sendCommand(int requestId, int requestType) {
        // Builds a single TLV of tag 1, length 1 and value requestType; if each helper yields two
        // hex digits, requestType 3 gives 01 01 03 with a data length of 3 bytes.
        String field101 = HexUtil.intToHex(requestType);
        DeviceCommand deviceCommand = new DeviceCommand();
        deviceCommand.setServiceId(REQUEST_ID_HEART_RATE);
        deviceCommand.setCommandId(COMMAND_ID_SET_HEART_RATE_NOTIFY_CONFIG);
        // field length
        String hrNotifyAction = HexUtil.lengthToHex(1);
        // field tag
        String hrNotifyActionValue = HexUtil.intToHex(1);

        StringBuilder tlvBuilder = new StringBuilder(16);
        tlvBuilder.append(hrNotifyActionValue);
        tlvBuilder.append(hrNotifyAction);
        tlvBuilder.append(field101);

        // The length is counted in bytes, half the number of hex characters.
        deviceCommand.setDataLength(tlvBuilder.length() / 2);
        deviceCommand.setDataContent(HexUtil.hexToBytes(tlvBuilder.toString()));
        deviceMgr.sendDeviceData(deviceCommand);
        // Recorded after sending, so handleRemindResult can tell which switch the next reply
        // confirms.
        switchStatus = requestType;
        Logger.info(TAG, "5.25.1:", deviceCommand.toString());
    }

    /**
     * The first callback added under a tag is kept; a later add with the same tag is ignored until
     * the matching remove is called.
     */
    public void addResponseCallback(String tag, IBaseResponseCallback callback) {
        if (!responseCallbacks.containsKey(tag)) {
            responseCallbacks.put(tag, callback);
        }
    }

    /**
     * requestNotify does not register the caller here; to receive notices a caller must add itself
     * with this method.
     */
    public void addHeartRateCallback(String tag, IBaseResponseCallback callback) {
        if (!heartRateCallbacks.containsKey(tag)) {
            heartRateCallbacks.put(tag, callback);
        }
    }

    public void addCommonCallback(String tag, IBaseCommonCallback callback) {
        if (!commonCallbacks.containsKey(tag)) {
            commonCallbacks.put(tag, callback);
        }
    }

    public void addRriCallback(String tag, IBaseResponseCallback callback) {
        if (!rriCallbacks.containsKey(tag)) {
            rriCallbacks.put(tag, callback);
        }
    }

    /**
     * All checks and the setting of pendingCallback happen under instanceLock, so concurrent
     * callers cannot both send a command.
     */
    public void requestNotify(int requestId, int requestType, IBaseResponseCallback callback, String tag) {
        synchronized (instanceLock) {
            switch (requestType) {
                case HEART_RATE_NOTIFY_START:
                    // A start while already enabled, or a stop while already disabled, answers
                    // success without sending anything.
                    if (heartRateNotifyEnabled) {
                        Logger.warn(TAG, "HEART_RATE_NOTIFY_START repeat.");
                        callback.onResponse(OPERATION_SUCCESS, null);
                        return;
                    }
                    if (pendingCallback != null) {
                        Logger.warn(TAG, "HEART_RATE_NOTIFY_START waiting.");
                        callback.onResponse(CURRENT_MEASURE_COMMAND, ErrorCodes.errorMessage(CURRENT_MEASURE_COMMAND));
                        return;
                    }
                    break;
                case HEART_RATE_NOTIFY_STOP:
                    if (!heartRateNotifyEnabled) {
                        Logger.warn(TAG, "HEART_RATE_NOTIFY_STOP repeat.");
                        callback.onResponse(OPERATION_SUCCESS, null);
                        return;
                    }
                    // A stop is only sent once every heart-rate subscriber has removed itself;
                    // with one tag still registered the caller gets success and notifications stay
                    // on.
                    if (heartRateCallbacks.size() > 0) {
                        Logger.warn(TAG, "HEART_RATE_NOTIFY_STOP wait others.");
                        callback.onResponse(OPERATION_SUCCESS, null);
                        return;
                    }
                    if (pendingCallback != null) {
                        Logger.warn(TAG, "HEART_RATE_NOTIFY_STOP waiting");
                        callback.onResponse(CURRENT_MEASURE_COMMAND, ErrorCodes.errorMessage(CURRENT_MEASURE_COMMAND));
                        return;
                    }
                    break;
                case RRI_NOTIFY_START:
                    if (rriNotifyEnabled) {
                        Logger.warn(TAG, "RRI_NOTIFY_START repeat.");
                        callback.onResponse(OPERATION_SUCCESS, null);
                        return;
                    }
                    if (pendingCallback != null) {
                        Logger.warn(TAG, "RRI_NOTIFY_START waiting.");
                        callback.onResponse(CURRENT_MEASURE_COMMAND, ErrorCodes.errorMessage(CURRENT_MEASURE_COMMAND));
                        return;
                    }
                    break;
                case RRI_NOTIFY_STOP:
                    if (!rriNotifyEnabled) {
                        Logger.warn(TAG, "RRI_NOTIFY_STOP repeat.");
                        callback.onResponse(OPERATION_SUCCESS, null);
                        return;
                    }
                    if (rriCallbacks.size() > 0) {
                        Logger.warn(TAG, "RRI_NOTIFY_STOP waiting others");
                        callback.onResponse(OPERATION_SUCCESS, null);
                        return;
                    }
                    if (pendingCallback != null) {
                        Logger.warn(TAG, "RRI_NOTIFY_STOP waiting");
                        callback.onResponse(CURRENT_MEASURE_COMMAND, ErrorCodes.errorMessage(CURRENT_MEASURE_COMMAND));
                        return;
                    }
                    break;
                // Unlisted request types skip these checks and are sent if nothing is pending.
                default:
                    break;
            }

            // This check covers the default branch; the listed cases have already tested
            // pendingCallback.
            if (pendingCallback != null) {
                Logger.warn(TAG, "opt  waiting", requestType);
                callback.onResponse(CURRENT_MEASURE_COMMAND, ErrorCodes.errorMessage(CURRENT_MEASURE_COMMAND));
                return;
            }

            // pendingCallback is set before the command goes out so the reply handler can answer
            // it; the timeout fires after REQUEST_TIME_OUT unless finishRequest removes it first.
            pendingCallback = callback;
            sendCommand(requestId, requestType);
            sendMessageDelayed(MESSAGE_ID_REQUEST_TIME_OUT, pendingCallback, REQUEST_TIME_OUT);
        }
    }

    /**
     * register the receiver for device connect state change
     */
    public final void registerConnectionReceiver() {
        // The receiver accepts only the connection-state action, and senders must hold
        // Permissions.localPermissionAlias.
        IntentFilter connectStateFilter = new IntentFilter(CONNECTION_STATE_CHANGED);
        connectStateFilter.addAction(CONNECTION_STATE_CHANGED);
        // From API 33 the registration can state whether the receiver is exported;
        // RECEIVER_EXPORTED lets broadcasts from other apps holding the permission reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            BaseApplication.getContext().registerReceiver(connectionReceiver, connectStateFilter,
                    Permissions.localPermissionAlias, null, Context.RECEIVER_EXPORTED);
        } else {
            BaseApplication.getContext().registerReceiver(connectionReceiver, connectStateFilter,
                    Permissions.localPermissionAlias, null);
        }
    }

    /**
     * Cancels the timeout first, then answers pendingCallback once and clears it, so a later call
     * for the same request finds nothing to answer.
     */
    public final void finishRequest(int errorCode, Object errorMessage) {
        removeMessages(MESSAGE_ID_REQUEST_TIME_OUT);
        if (pendingCallback != null) {
            pendingCallback.onResponse(errorCode, errorMessage);
            pendingCallback = null;
        }
    }

    public void removeResponseCallback(String tag) {
        responseCallbacks.remove(tag);
    }

    public void removeHeartRateCallback(String tag) {
        heartRateCallbacks.remove(tag);
    }

    public void removeCommonCallback(String tag) {
        commonCallbacks.remove(tag);
    }

    public void removeRriCallback(String tag) {
        rriCallbacks.remove(tag);
    }

    /**
     * Decodes one raw sensor packet into the shared sensorData; it runs on the single executor, so
     * packets of one batch are applied in submission order.
     */
    public static class SensorDataRunnable implements Runnable {
        public byte[] data;

        public SensorDataRunnable(byte[] data) {
            this.data = data;
        }

        @Override
        public void run() {
            try {
                // Byte 2 is the sensor type and the samples start at byte 3, read little-endian.
                byte sensorDataType = data[2];
                byte[] payload = new byte[data.length - 3];
                System.arraycopy(data, 3, payload, 0, data.length - 3);
                ByteBuffer buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
                switch (sensorDataType) {
                    case 0x0a:
                        // Up to 16 records of 56 bytes each: eight ints read here, then 24 bytes
                        // skipped; an all-zero record ends the packet.
                        for (int j = 1; j <= 16; j++) {
                            int light1 = buffer.getInt();
                            int light2 = buffer.getInt();
                            int light3 = buffer.getInt();
                            int light4 = buffer.getInt();
                            int light5 = buffer.getInt();
                            int light6 = buffer.getInt();
                            int light7 = buffer.getInt();
                            int light8 = buffer.getInt();
                            // An all-zero sixth record also discards the records already in the
                            // first list, including those added by earlier packets of the batch.
                            if (j == 6 && (light1 | light2 | light3 | light4 | light5 | light6 | light7 | light8) == 0) {
                                sensorData.getFirstList().clear();
                                break;
                            }
                            // Otherwise the record is kept after its 24 unread bytes are skipped;
                            // casting to Buffer binds the call to Buffer.position(int), which
                            // every Java version has, instead of the ByteBuffer override added in
                            // Java 9.
                            if ((light1 | light2 | light3 | light4 | light5 | light6 | light7 | light8) == 0) {
                                break;
                            }
                            // skip the 24 bytes that are not read
                            ((Buffer) buffer).position((buffer.position() + 24));
                            IntOctet sensorIntOctet = new IntOctet();
                            sensorIntOctet.setFirst(light1);
                            sensorIntOctet.setSecond(light2);
                            sensorIntOctet.setThird(light3);
                            sensorIntOctet.setFourth(light4);
                            sensorIntOctet.setFifth(light5);
                            sensorIntOctet.setSixth(light6);
                            sensorIntOctet.setSeventh(light7);
                            sensorIntOctet.setEighth(light8);
                            sensorData.getFirstList().add(sensorIntOctet);
                        }
                        break;
                    case 0x0b:
                        // Timing packets (0x0b, 0x15, 0x1f) each carry one 8-byte long, stored in
                        // the matching slot of the timing object.
                        sensorData.getTiming().setFirst(buffer.getLong());
                        break;
                    case 0x14:
                        // Up to 51 samples of three shorts (306 bytes), stopping at the first
                        // all-zero sample.
                        for (int a = 1; a <= 51; a++) {
                            short x14 = buffer.getShort();
                            short y14 = buffer.getShort();
                            short z14 = buffer.getShort();
                            if ((x14 | y14 | z14) == 0) {
                                break;
                            }
                            ShortTriple accInfo = new ShortTriple();
                            accInfo.setFirst(x14);
                            accInfo.setSecond(y14);
                            accInfo.setThird(z14);
                            sensorData.getSecondList().add(accInfo);
                        }
                        break;
                    case 0x15:
                        sensorData.getTiming().setSecond(buffer.getLong());
                        break;
                    case 0x1e:
                        // Same layout as type 0x14 but at most 11 samples (66 bytes), stored in
                        // the third list.
                        for (int g = 1; g <= 11; g++) {
                            short x30 = buffer.getShort();
                            short y30 = buffer.getShort();
                            short z30 = buffer.getShort();
                            if ((x30 | y30 | z30) == 0) {
                                break;
                            }
                            ShortTripleB gyroInfo = new ShortTripleB();
                            gyroInfo.setFirst(x30);
                            gyroInfo.setSecond(y30);
                            gyroInfo.setThird(z30);
                            sensorData.getThirdList().add(gyroInfo);
                        }
                        break;
                    case 0x1f:
                        sensorData.getTiming().setThird(buffer.getLong());
                        break;
                    case 0x63:
                        // Type 0x63 closes the batch: the collected data goes as JSON to every
                        // common subscriber and is then reset for the next batch.
                        Iterator<Map.Entry<String, IBaseCommonCallback>> iterator = commonCallbacks.entrySet().iterator();
                        while (iterator.hasNext()) {
                            IBaseCommonCallback commonCallback = iterator.next().getValue();
                            if (commonCallback != null) {
                                commonCallback.onResponse(OPERATION_SUCCESS, new Gson().toJson(sensorData));
                            }
                        }
                        sensorData.reset();
                        break;
                    default:
                        Logger.warn(TAG, "unknown type: " + sensorDataType);
                        break;
                }
            } catch (Exception e) {
                Logger.warn(TAG, "SensorDataRunnable Exception.");
            }
        }
    }
}
