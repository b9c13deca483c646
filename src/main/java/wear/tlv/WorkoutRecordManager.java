/*
 * Manages workout data exchanged with a connected wearable under service id 23, as a lazily
 * created singleton. Raw device replies arrive in getResult. If background GPS mode is on and the
 * second byte is 7, the reply is finished there; all others go to WorkoutRecordHelper, which gets
 * this manager in its constructor. The callback field holds the one record request in progress.
 * getWorkoutRecord fills it, respond clears it, and a 10-second Timer or a delayed TIMER_MSG_ID
 * handler message ends a stuck request with 9001. The other entry points register a callback
 * through CallbackUtil, keyed by device id, 23 and a command id, and then hand the work to the
 * helper.
 */
package wear.tlv;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.altania.tdbasemgr.IBaseResponseCallback;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;
import com.altania.tdservicesmgr.remote.parser.ParserInterface;
import com.altania.wear.IBaseCommonCallback;

import base.BaseManager;

import app.wear.CallbackUtil;

import codec.HexUtil;

import command.CommandRequest;

import app.errorcode.ErrorCodes;

import log.Logger;

import workout.ControlRequest;
import workout.WorkRecordIndexPaceMapList;
import workout.WorkoutRecord;
import workout.WorkoutRecordPaceMap;

import response.ResponseBuilder;

import tlv.TlvException;
import tlv.TlvParser;

import haf.util.TlvUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class WorkoutRecordManager extends BaseManager implements ParserInterface {
    private static final String TAG = "Wear-TdWorkoutRecordManager";
    public List workoutList;
    public int mRecordStatisticTotalCount, mRecordStatisticStartIndex, mRecordDetailTotalCount, mRecordDetailStartIndex, mRecordPaceMapTotalCount, mRecordPaceMapStartIndex;
    public List paceList;
    /**
     * Guards the lazy creation in getInstance so that concurrent first calls build a single
     * instance.
     */
    public static final Object lock = new Object();
    public static WorkoutRecordManager instance;

    /**
     * Stays null when BaseApplication returns no context. getResult and getWorkoutRecord check for
     * this before using it.
     */
    public WorkoutRecordHelper recordHelper;
    private static final int TIMER_MSG_ID = 1001;

    /**
     * When true, a reply whose second byte is 7 is finished in getResult instead of going to the
     * helper. finishWithResult and the timeout task reset it.
     */
    public boolean isBackgroundGps = false;
    public Timer syncTimer = null;
    public WorkoutTimeoutTask syncDataTask = null;

    public Context context;
    /**
     * The single pending record request. While it is non-null, getWorkoutRecord rejects new
     * callers as busy, and respond delivers to it only once.
     */
    public IBaseResponseCallback callback;

    /**
     * The helper gets a reference to this half-built manager, so every list and counter it may use
     * is set before it is created.
     */
    public WorkoutRecordManager() {
        super(BaseApplication.getContext());
        this.workoutList = new ArrayList(16);
        this.mRecordStatisticTotalCount = 0;
        this.mRecordStatisticStartIndex = 0;
        this.mRecordDetailTotalCount = 0;
        this.mRecordDetailStartIndex = 0;
        this.mRecordPaceMapTotalCount = 0;
        this.mRecordPaceMapStartIndex = 0;
        this.paceList = new ArrayList(16);
        this.isBackgroundGps = false;
        this.syncTimer = null;
        this.syncDataTask = null;
        this.context = BaseApplication.getContext();
        Context context = this.context;
        if (context != null) {
            this.recordHelper = new WorkoutRecordHelper(context, this);
        }
    }

    public static WorkoutRecordManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new WorkoutRecordManager();
            }
            return instance;
        }
    }

    @Override
    public Integer getCommandType() {
        return 23;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == TIMER_MSG_ID) {
            respond(9001, ErrorCodes.errorMessage(9001));
        }
    }

    @Override
    public void getResult(DeviceInfo deviceInfo, byte[] value) {
        if (value == null || TlvParser.isTimeout(value)) {
            Logger.info(TAG, "getResult isTimeout");
            return;
        }
        String bytesToHex = HexUtil.bytesToHex(value);
        Logger.info(TAG, "getResult():" + bytesToHex);
        if (bytesToHex == null || bytesToHex.length() <= 4) {
            Logger.info(TAG, "getResult received tlv error");
            return;
        }
        // cancelSyncTimers runs first so the 10-second task cannot also answer after a real
        // result. A third byte of Byte.MAX_VALUE (127) marks an error reply, whose code
        // WorkoutTlvUtil.parseErrorCode extracts; a parse failure is reported as 9002.
        if (value[1] == 7 && this.isBackgroundGps) {
            try {
                cancelSyncTimers("data");
                if (value[2] == Byte.MAX_VALUE) {
                    int errorCode = WorkoutTlvUtil.parseErrorCode(value);
                    Logger.error(TAG, "backgroundGps getWorkoutRecord return errorCode:" + errorCode);
                    finishWithResult(errorCode, null);
                    return;
                }
                WorkoutRecord parseWorkoutRecord = WorkoutTlvUtil.parseWorkoutRecord(WorkoutTlvUtil.parseTlv(value));
                finishWithResult(0, parseWorkoutRecord);
                return;
            } catch (TlvException e) {
                finishWithResult(9002, null);
                Logger.error(TAG, "TLVException e:" + e.getMessage());
                return;
            }
        }
        WorkoutRecordHelper workoutRecordHelper = this.recordHelper;
        if (workoutRecordHelper != null) {
            workoutRecordHelper.onResponse(deviceInfo.getDeviceIdentify(), value);
        } else {
            Logger.info(TAG, "tdWorkRecordManagerHelper is null");
        }
    }

    /**
     * Responds before clearing the flag, so a later reply with second byte 7 is routed to the
     * helper.
     */
    public final void finishWithResult(int resultCode, WorkoutRecord workoutRecord) {
        respond(resultCode, workoutRecord);
        this.isBackgroundGps = false;
    }

    /**
     * Removes the callback registered under command 11 for this identity and passes the removal
     * result code to commonCallback.
     */
    public void unsubscribeWorkoutData(String identity, IBaseCommonCallback commonCallback) {
        Logger.info(TAG, "unSubscribeWorkoutData");
        CallbackUtil.notifyCallbackByCode(CallbackUtil.removeCallback(CallbackUtil.newKey(identity, 23, 11), true), commonCallback);
    }

    /**
     * Only when appendCallback returns 0 does it start a 600000 ms (ten-minute) timeout for the
     * key and report code 0 at once.
     */
    public void subscribeWorkoutData(String identity, IBaseCommonCallback commonCallback) {
        Logger.info(TAG, "subscribeWorkoutData");
        CommandRequest request = CallbackUtil.newKey(identity, 23, 11);
        if (CallbackUtil.appendCallback(request, commonCallback) == 0) {
            CallbackUtil.startTimeOut(request, 600000L);
            CallbackUtil.dispatchCallbackByCode(0, request, false, true);
        }
    }

    /**
     * A non-zero busy-check result means no callback was registered and no query is sent. In that
     * case commonCallback gets no answer from this method.
     */
    public void queryWorkoutStatus(String source, String deviceId, String paramsJson, IBaseCommonCallback commonCallback) {
        CommandRequest commandRequest = CallbackUtil.newKey(deviceId, 23, 3);
        int addCallbackWithBusyCheck = CallbackUtil.addCallbackWithBusyCheck(commandRequest, commonCallback);
        if (addCallbackWithBusyCheck != 0) {
            Logger.error(TAG, "queryWorkoutStatus err ignore", addCallbackWithBusyCheck);
            return;
        }
        this.recordHelper.getOperatorStatus(deviceId, commonCallback);
    }

    /**
     * The workout id comes from the "code" field and must be positive; for example, 0 or a missing
     * value answers 2 "PARAM_ERROR". Details are then requested from index 0 under the command 10
     * key.
     */
    public void queryWorkoutDetailData(String source, String deviceId, String paramsJson, IBaseCommonCallback commonCallback) {
        Map params = TlvUtil.parseJsonToMap(paramsJson);
        int intValue = TlvUtil.getInt("code", params);
        if (intValue <= 0) {
            Logger.warn(TAG, "workoutId param invalid");
            commonCallback.onResponse(2, "PARAM_ERROR");
            return;
        }
        Integer workoutCount = TlvUtil.getInteger("count", params, 0);
        if (workoutCount.intValue() < 0) {
            Logger.warn(TAG, "workoutCount param invalid, ignore", workoutCount);
        }
        CommandRequest commandRequest = CallbackUtil.newKey(deviceId, 23, 10);
        int addCallbackWithBusyCheck = CallbackUtil.addCallbackWithBusyCheck(commandRequest, commonCallback);
        if (addCallbackWithBusyCheck != 0) {
            Logger.error(TAG, "queryWorkoutDetailData err ignore", addCallbackWithBusyCheck);
        } else {
            this.recordHelper.getWorkoutRecordDetail(deviceId, intValue, 0);
        }
    }

    /**
     * workoutType must lie in 0 to 255 and operateType in 1 to 4, otherwise the caller gets 2
     * "PARAM_ERROR". For example, workoutType 300 or operateType 5 is rejected. operationTime is
     * read as an Integer and widened to long.
     */
    public void controlWorkout(String source, String deviceId, String paramsJson, IBaseCommonCallback commonCallback) {
        Logger.info(TAG, "controlWorkout");
        Map map = TlvUtil.parseJsonToMap(paramsJson);
        Integer workoutType = TlvUtil.getInteger("workoutType", map, 0);
        int workoutTypeNum = workoutType.intValue();
        Integer operator = TlvUtil.getInteger("operateType", map, 0);
        int operatorNum = operator.intValue();
        long operationTimeNum = TlvUtil.getInteger("operationTime", map, 0).intValue();
        if (workoutTypeNum >= 0 && workoutTypeNum <= 255) {
            if (operatorNum < 1 || operatorNum > 4) {
                Logger.warn(TAG, "operateType err", operator);
                CallbackUtil.onResponseCallback(2, "PARAM_ERROR", commonCallback);
                return;
            }
            boolean checkForOperate1 = false;
            // Only operation 1 first asks the device to enable workout reporting. If that send
            // reports failure, the caller gets 1 "ERROR" and no callback is registered.
            if (operatorNum == 1) {
                checkForOperate1 = !openOrCloseWorkoutReport(deviceId, 1);
            }
            if (checkForOperate1) {
                Logger.error(TAG, "Failed to send 5.23.18 in setControlOperator.");
                CallbackUtil.onResponseCallback(1, "ERROR", commonCallback);
                return;
            }
            // Registers the caller under command 1 before anything is sent, so a reply arriving at
            // once finds it.
            CallbackUtil.replaceCallback(CallbackUtil.newKey(deviceId, getCommandType(), 1), commonCallback);
            // For operation 1 the request is stored as linkage data and a status query follows.
            // Operations 2 to 4 go straight to setControlOperator.
            if (operatorNum == 1) {
                ControlRequest tdControlRequest = new ControlRequest(workoutTypeNum, operatorNum, operationTimeNum, commonCallback);
                this.recordHelper.setLinkageData(deviceId, tdControlRequest);
                this.recordHelper.getOperatorStatus(deviceId, commonCallback);
            } else {
                this.recordHelper.setControlOperator(deviceId, workoutTypeNum, operatorNum, operationTimeNum);
            }
            return;
        }
        Logger.warn(TAG, "workoutType err", workoutType);
        CallbackUtil.onResponseCallback(2, "PARAM_ERROR", commonCallback);
    }

    /**
     * Builds a three-value payload (1, 1 and open), each converted by HexUtil.intToHex and joined,
     * then turned back into bytes and sent as service 23 command 18. The identify field is set
     * only for a non-empty deviceId. It returns true once the command is handed to sendDeviceData,
     * whatever the device later does.
     */
    public boolean openOrCloseWorkoutReport(String deviceId, int open) {
        Logger.info(TAG, "openOrCloseWorkoutReport");
        String commandHead = HexUtil.intToHex(1) + HexUtil.intToHex(1) + HexUtil.intToHex(open);
        DeviceCommand deviceCommand = new DeviceCommand();
        if (TlvUtil.isNotEmpty(deviceId)) {
            deviceCommand.setIdentify(deviceId);
        }
        deviceCommand.setServiceId(23);
        deviceCommand.setCommandId(18);
        byte[] opCode = HexUtil.hexToBytes(commandHead);
        deviceCommand.setDataContent(opCode);
        deviceCommand.setDataLength(opCode.length);
        TdDeviceMgr.getInstance(BaseApplication.getContext()).sendDeviceData(deviceCommand);
        return true;
    }

    /**
     * Only connect state 2 refreshes motion linkage for the device; other states are ignored.
     */
    public void onConnectStatusChanged(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            Logger.error(TAG, "Device or device info is null in onConnectStatusChanged.");
            return;
        }
        int state = deviceInfo.getDeviceConnectState();
        if (state == 2) {
            String deviceId = deviceInfo.getDeviceIdentify();
            this.recordHelper.refreshMotionLinkage(deviceId);
        }
    }

    /**
     * Strips unit-type-1 pace entries from paceList in place, so they are also gone from the lists
     * themselves, not only from this response. It then answers the pending callback with code 0,
     * or with 9002 and the exception message if building the JSON fails.
     */
    public final void respondWithRecords() {
        Logger.info(TAG, "backResultValue method excute");
        Iterator iterator = this.paceList.iterator();
        while (iterator.hasNext()) {
            WorkRecordIndexPaceMapList workRecordIndexPaceMapList = (WorkRecordIndexPaceMapList) iterator.next();
            if (workRecordIndexPaceMapList.getPaceMapList() != null) {
                // imperial-unit pace entries (unit type 1) are not returned
                for (Iterator it = workRecordIndexPaceMapList.getPaceMapList().iterator(); it.hasNext(); ) {
                    WorkoutRecordPaceMap workoutRecordPaceMap = (WorkoutRecordPaceMap) it.next();
                    if (workoutRecordPaceMap != null && 1 == workoutRecordPaceMap.getUnitType()) {
                        it.remove();
                    }
                }
            }
        }
        try {
            // Each field holds Gson output as a string, so consumers receive JSON text nested
            // inside the outer object rather than JSON arrays.
            JSONObject jsonObject = new JSONObject();
            Gson gson = new Gson();
            jsonObject.put("data_workout_list", gson.toJson(this.workoutList));
            jsonObject.put("data_pace_list", gson.toJson(this.paceList));
            respond(0, ResponseBuilder.build(jsonObject.toString(), "getWorkoutRecordStatistic"));
        } catch (Exception e) {
            Logger.error(TAG, "processWorkoutRecordCallback Exception: " + e.getMessage());
            respond(9002, e.getMessage());
        }
    }

    /**
     * The timeout is cancelled first. It returns early if no request is pending, so a late result
     * cannot answer a newer caller.
     */
    public void processWorkoutRecordCallback(int code) {
        Logger.info(TAG, "processWorkoutRecordCallback errorCode: " + code);
        cancelSyncTimers("data");
        if (this.callback == null) {
            Logger.error(TAG, "processWorkoutRecordCallback getWorkoutRecordCallback == null");
            return;
        }
        // Codes 0 and 100000 count as success. With no workouts, success still answers 9000. For
        // any other code, whatever was collected is returned: for example, code 5 with three
        // workouts returns the records with code 0, while code 5 with both lists empty returns 5
        // and its message.
        if (code == 0 || code == 100000) {
            Logger.info(TAG, "processWorkoutRecordCallback mRecordStatistics :" + this.workoutList.size());
            if (this.workoutList.size() <= 0) {
                respond(9000, ErrorCodes.errorMessage(9000));
                return;
            } else {
                respondWithRecords();
            }
        } else if (this.workoutList.size() <= 0 && this.paceList.size() <= 0) {
            respond(code, ErrorCodes.errorMessage(code));
        } else {
            Logger.info(TAG, "processWorkoutRecordCallback have error " + ("mRecordStatistics:" + this.workoutList.size()) + " " + ("mRecordIndexPaceMapLists:" + this.paceList.size()));
            respondWithRecords();
        }
        this.callback = null;
        Logger.info(TAG, "getWorkoutRecordCallback = null");
    }

    /**
     * A null callback is only logged. With no connected device the caller gets 9998 and no request
     * slot is taken.
     */
    public void getWorkoutRecord(boolean isBackground, long startMsec, long endMsec, IBaseResponseCallback baseResponseCallback) {
        Logger.info(TAG, "enter getWorkoutRecord");
        if (baseResponseCallback == null) {
            Logger.error(TAG, "getWorkoutRecord baseResponseCallback == null");
            return;
        }
        TdDeviceMgr tdDeviceMgr = TdDeviceMgr.getInstance(BaseApplication.getContext());
        if (tdDeviceMgr.getConnectedDeviceInfo() == null) {
            Logger.error(TAG, "getWorkoutRecord deviceInfo == null");
            baseResponseCallback.onResponse(9998, "DEVICE_NOT_CONNECTED");
            return;
        } else if (this.callback != null) {
            Logger.error(TAG, "getWorkoutRecord getWorkoutRecordCallback not null, progressing! ");
            baseResponseCallback.onResponse(9003, "BUSY_ERROR");
            sendMessageDelayed(TIMER_MSG_ID, this.callback, 5000L);
            return;
        } else {
            // The slot is taken before the time check, so an invalid range must release it again.
            this.callback = baseResponseCallback;
            this.isBackgroundGps = isBackground;
            // startMsec may be 0, but endMsec must be positive and strictly later. For example,
            // start 1000 with end 1000 answers 2 and frees the slot.
            if (startMsec < 0 || endMsec <= 0 || startMsec >= endMsec) {
                Logger.error(TAG, "getWorkoutRecord time is invalid.");
                this.callback.onResponse(2, null);
                this.callback = null;
                return;
            } else {
                if (this.recordHelper != null) {
                    // The timer starts before the request is sent, so a device that never replies
                    // ends the request with 9001 after 10000 ms.
                    startTimer("data");
                    this.recordHelper.getWorkoutRecord(startMsec, endMsec);
                }
                return;
            }
        }
    }

    /**
     * Only the "data" type is handled. Any earlier timer is cancelled first, so at most one runs,
     * and a new Timer is built because a cancelled java.util.Timer cannot schedule again.
     */
    public void startTimer(String type) {
        Logger.info(TAG, "startTimer. type: " + type);
        if ("data".equals(type)) {
            cancelSyncTimers(type);
            this.syncDataTask = new WorkoutTimeoutTask(type);
            this.syncTimer = new Timer();
            this.syncTimer.schedule(this.syncDataTask, 10000L);
        }
    }

    /**
     * Cancels the task and then its Timer thread, nulling both so startTimer and later calls see a
     * clean state. Calling it with nothing scheduled does nothing.
     */
    public void cancelSyncTimers(String type) {
        if ("data".equals(type)) {
            if (this.syncDataTask != null) {
                this.syncDataTask.cancel();
                this.syncDataTask = null;
                Logger.info(TAG, "mSyncDataTask cancel.");
            }
            if (this.syncTimer != null) {
                this.syncTimer.cancel();
                this.syncTimer = null;
                Logger.info(TAG, "mDataSyncTimer cancel.");
            }
        }
    }

    /**
     * Removes the delayed busy-timeout message, delivers the result once and clears the slot.
     * Later calls do nothing until getWorkoutRecord sets a new callback.
     */
    public final void respond(int errCode, Object result) {
        removeMessages(TIMER_MSG_ID);
        if (this.callback != null) {
            this.callback.onResponse(errCode, result);
            this.callback = null;
        }
    }

    /**
     * Runs on the Timer's own thread 10000 ms after scheduling. It fails the pending request with
     * 9001 and clears background GPS mode, so a late reply with second byte 7 goes to the helper.
     */
    public class WorkoutTimeoutTask extends TimerTask {
        public String type;

        public WorkoutTimeoutTask(String taskType) {
            this.type = taskType;
        }

        @Override
        public void run() {
            Logger.info(TAG, "run. type: " + this.type);
            if ("data".equals(this.type)) {
                respond(9001, "TIMEOUT_ERROR");
                isBackgroundGps = false;
            }
        }
    }
}
