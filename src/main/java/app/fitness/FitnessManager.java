/*
 * Coordinates fitness settings and fitness data sync with a connected wearable. Each setting
 * request stores its caller in a static callback field, posts a 20-second timeout message to a
 * private handler thread and sends a device command; processCallback later matches the reply's
 * command id, removes that timeout, answers the callback and clears it. Data and status requests
 * clear their frame list, start a java.util.Timer as a timeout and send a request; the two
 * processSync methods then turn the collected frames into JSON for the waiting callback. Step
 * queries reuse the data path with requestingSteps set, so the frames become step totals or step
 * pages instead. Several setters also wait up to 5 seconds on an optional CountDownLatch and, if
 * it is released in time, store the new value per device in PreferenceStore.
 */
package app.fitness;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.altania.tdbasemgr.IBaseResponseCallback;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;
import com.altania.tddeviceswitchmgr.TdDeviceSwitchManager;
import com.altania.tdservicesmgr.remote.parser.ParserInterface;
import com.altania.wear.IBaseCommonCallback;

import base.BaseManager;
import capability.DeviceCapability2;
import app.command.FitnessCommandSender;
import app.errorcode.ErrorCodes;
import app.health.DeviceUserInfo;
import app.health.HeartZoneConfig;
import app.health.TimedValueInfo;
import log.Logger;
import app.model.SampleDataPoint;
import app.model.SampleFrame;
import app.model.StatusFrame;
import app.model.StatusPoint;
import app.parser.FitnessPacketParser;
import command.CommandRequest;
import response.ResponseBuilder;
import app.storage.PreferenceStore;
import tlv.TlvParser;
import codec.HexUtil;
import app.wear.CallbackUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the parser target for service 7 (see getCommandType). Most request state lives in static
 * callback fields, so every instance shares it, while the frame lists, timers and step state
 * belong to each instance.
 */
public class FitnessManager extends BaseManager implements ParserInterface {
    /**
     * Guards only the lazy creation in getInstance; none of the callback fields, lists or timers
     * are read or written under this lock.
     */
    public static final Object LOCK = new Object();
    private static final String TAG = "TdFitnessManager";
    /**
     * Used both as the delay of the handler timeout messages and as the delay of the
     * SyncTimeoutTask timers, so every request gives up after 20 seconds.
     */
    private static final int MILLIS_SECOND_IN_MSG_TIMEOUT = 20000;
    /**
     * Serves two purposes: the longest wait on a CountDownLatch before a setting is stored, and
     * the delay before a posted MSG_GET_STEPS or MSG_GET_FITNESS_STATUS ends a busy request.
     */
    private static final int POLL_INTERVAL = 5000;
    /**
     * Timeout codes handled by FitnessHandler, one for each pending setting callback;
     * processCallback removes the matching code when a reply arrives, so the values must stay
     * distinct.
     */
    private static final int MSG_SET_DEVICE_USER_INFO_TIMEOUT = 0;
    private static final int MSG_SET_CONTINUE_MEASURE_HEART_RATE_TIMEOUT = 1;
    private static final int MSG_SET_HEART_RATE_ZONE_CONFIG_TIMEOUT = 3;
    private static final int MSG_SET_HEART_RATE_REMIND_TIMEOUT = 2;
    private static final int MSG_SET_CORE_SLEEP_TIMEOUT = 4;
    private static final int MSG_SET_ENABLE_BLOOD_OXYGEN_TIMEOUT = 5;
    /**
     * These two codes go through sendDelayedMessage and removeDelayedMessage and are handled by
     * this class's handleMessage override, not by FitnessHandler.
     */
    private static final int MSG_GET_STEPS = 1001;
    private static final int MSG_GET_FITNESS_STATUS = 1002;
    /**
     * Largest number of data points per JSON chunk in processSyncSampleFrameMessage; the first
     * frame of a chunk is always taken, so one frame with more than 1500 points still becomes a
     * chunk of its own.
     */
    private static final int MAX_DATA_UNIT = 1500;
    /**
     * Example: 120 step entries give pages of 50, 50 and 20, with a page count of 3.
     */
    private static final int DETAIL_NUM_PER_PAGE = 50;//分页上报步数，每页50个
    /**
     * Each callback field holds at most one pending request. A non-null value makes a new request
     * of the same kind get 9003, and the field is set back to null once the request is answered or
     * times out.
     */
    public static IBaseResponseCallback userInfoCallback;
    public static IBaseResponseCallback continueHeartRateCallback;
    public static IBaseResponseCallback heartRateRemindCallback;
    public static IBaseResponseCallback heartRateZoneCallback;
    public static IBaseResponseCallback sleepCallback;
    public static IBaseResponseCallback bloodOxygenCallback;
    public static IBaseResponseCallback statusCallback;

    /**
     * Set by startGetFitnessData; cleared by processSyncSampleFrameMessage, finishDataRequest or
     * the data SyncTimeoutTask, whichever comes first.
     */
    public static IBaseResponseCallback dataCallback;
    /**
     * Set by queryStepsData; while it is non-null a second step query gets 9003. filterStepsData
     * sends the step reports to it.
     */
    public static IBaseCommonCallback stepsCallback;

    /**
     * Runs on handlerThread and is created by initHandler in the constructor; every setting
     * timeout is posted here.
     */
    public FitnessHandler handler;

    /**
     * Passed to CallbackUtil when command 27 replies.
     */
    public CommandRequest commandHelper;

    public static FitnessManager instance = null;
    /**
     * Frames for the current data request. startGetFitnessData clears the list, and
     * processSyncSampleFrameMessage and filterStepsData read it.
     */
    public CopyOnWriteArrayList sampleFrameList;
    /**
     * Frames for the current status request, cleared by startGetFitnessStatus and read by
     * processSyncStatusFrameMessage.
     */
    public List statusFrameList;
    public int sampleFrameCount;
    public int statusFrameCount;
    /**
     * Step entries built by filterStepsData and paged by reportDetailSteps; set back to null when
     * a step query ends.
     */
    public List dataPoints;
    /**
     * Sum of the step values from the last filterStepsData pass; reset to 0 when the query ends.
     */
    public int totalStep;

    public int retryCount;
    public int timeoutCount;
    public FitnessPacketParser packetHandler;
    public HandlerThread handlerThread;

    /**
     * One Timer and task pair per sync type. startTimer replaces them and cancelSyncTimer cancels
     * them and sets them to null.
     */
    public Timer statusSyncTimer ;
    public SyncTimeoutTask syncStatusTask ;
    public Timer dataSyncTimer ;
    public SyncTimeoutTask syncDataTask ;
    /**
     * Report type of the current step query. filterStepsData accepts "total" or "detail" and
     * answers 1003 for anything else.
     */
    public String queryType;
    /**
     * When true, a finished data sync is turned into step reports rather than being sent as frame
     * JSON to dataCallback.
     */
    public Boolean requestingSteps;

    /**
     * Creates the shared instance from the application context on first use; later calls return
     * the same object.
     */
    public static FitnessManager getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new FitnessManager(BaseApplication.getContext());
            }
            return instance;
        }
    }

    /**
     * Fields are reset here; the public constructor lets callers build extra instances, each with
     * its own handler thread.
     */
    public FitnessManager(Context context) {
        super(context);
        retryCount = 0;
        timeoutCount = 0;
        sampleFrameList = new CopyOnWriteArrayList();
        sampleFrameCount = 0;
        statusFrameCount = 0;
        statusFrameList = new ArrayList(16);
        statusSyncTimer = null;
        dataSyncTimer = null;
        syncStatusTask = null;
        syncDataTask = null;
        requestingSteps = false;
        // The parser gets this manager, and getResult passes it every packet that is long enough.
        packetHandler = new FitnessPacketParser(context, this);
        // handler is still null at this point, so initHandler always starts a new thread here.
        handler = initHandler();

        Logger.info(TAG, "enter TdFitnessManager!");
    }

    @Override
    public Integer getCommandType() {
        // Service id 7, the same service id that setBloodOxygenLowRemind puts on its command.
        return 7;
    }

    public static IBaseResponseCallback getDataCallback() {
        return dataCallback;
    }

    /**
     * Each static setter returns the value it stored; the static nested classes FitnessHandler and
     * SyncTimeoutTask have no outer instance, so they reach the callbacks through these accessors.
     */
    public static IBaseResponseCallback setDataCallback(IBaseResponseCallback dataCallback) {
        FitnessManager.dataCallback = dataCallback;
        return dataCallback;
    }

    public static IBaseResponseCallback getUserInfoCallback() {
        return userInfoCallback;
    }

    public static IBaseResponseCallback setUserInfoCallback(IBaseResponseCallback userInfoCallback) {
        FitnessManager.userInfoCallback = userInfoCallback;
        return userInfoCallback;
    }

    public static IBaseResponseCallback getContinueHeartRateCallback() {
        return continueHeartRateCallback;
    }

    public static IBaseResponseCallback setContinueHeartRateCallback(IBaseResponseCallback continueHeartRateCallback) {
        FitnessManager.continueHeartRateCallback = continueHeartRateCallback;
        return continueHeartRateCallback;
    }

    public static IBaseResponseCallback getHeartRateRemindCallback() {
        return heartRateRemindCallback;
    }

    public static IBaseResponseCallback setHeartRateRemindCallback(IBaseResponseCallback heartRateRemindCallback) {
        FitnessManager.heartRateRemindCallback = heartRateRemindCallback;
        return heartRateRemindCallback;
    }

    public static IBaseResponseCallback getHeartRateZoneCallback() {
        return heartRateZoneCallback;
    }

    public static IBaseResponseCallback setHeartRateZoneCallback(IBaseResponseCallback heartRateZoneCallback) {
        FitnessManager.heartRateZoneCallback = heartRateZoneCallback;
        return heartRateZoneCallback;
    }

    public static IBaseResponseCallback getSleepCallback() {
        return sleepCallback;
    }

    public static IBaseResponseCallback setSleepCallback(IBaseResponseCallback sleepCallback) {
        FitnessManager.sleepCallback = sleepCallback;
        return sleepCallback;
    }

    public static IBaseResponseCallback getBloodOxygenCallback() {
        return bloodOxygenCallback;
    }

    public static IBaseResponseCallback setBloodOxygenCallback(IBaseResponseCallback bloodOxygenCallback) {
        FitnessManager.bloodOxygenCallback = bloodOxygenCallback;
        return bloodOxygenCallback;
    }

    public static IBaseResponseCallback getStatusCallback() {
        return statusCallback;
    }

    public static IBaseResponseCallback setStatusCallback(IBaseResponseCallback statusCallback) {
        FitnessManager.statusCallback = statusCallback;
        return statusCallback;
    }

    public static IBaseCommonCallback setStepsCallback(IBaseCommonCallback stepsCallback) {
        FitnessManager.stepsCallback = stepsCallback;
        return stepsCallback;
    }

    /**
     * Static form that takes the manager explicitly; the anonymous callback in queryStepsData uses
     * it to clear the flag.
     */
    public static Boolean setRequestingSteps(FitnessManager fitnessManager, Boolean isReqStepsData) {
        fitnessManager.requestingSteps = isReqStepsData;
        return isReqStepsData;
    }

    /**
     * Matches a reply to its pending request by command id. For example, id 22 removes timeout
     * message 4, passes errorCode and result to sleepCallback and then clears it. A reply that
     * arrives after the timeout has fired finds the callback already null and is only logged.
     */
    public void processCallback(int commandId, int errorCode, Object result) {
        Logger.info(TAG, "processCallback command: " + commandId + " errorCode: " + errorCode);
        IBaseResponseCallback callback = null;
        switch (commandId) {
            case 7:
                // Command 7 has no pending callback here; the result goes straight to the switch
                // manager.
                TdDeviceSwitchManager.getInstance().handleActivityReminderResult(errorCode, result);
                break;
            case 37:
                // Handler.removeMessages does nothing when no such message is queued, so the
                // missing hasMessages check makes no difference.
                if (handler != null)
                    handler.removeMessages(MSG_SET_ENABLE_BLOOD_OXYGEN_TIMEOUT);
                callback = bloodOxygenCallback;
                if (callback != null) {
                    callback.onResponse(errorCode, result);
                    // Clearing after the answer releases the busy state, so the next request of
                    // this kind is accepted.
                    bloodOxygenCallback = null;
                }
                break;
            case 10002:
                if ((handler != null) && (handler.hasMessages(MSG_SET_DEVICE_USER_INFO_TIMEOUT)))
                    handler.removeMessages(MSG_SET_DEVICE_USER_INFO_TIMEOUT);
                callback = userInfoCallback;
                if (callback != null) {
                    callback.onResponse(errorCode, result);
                    userInfoCallback = null;
                }
                break;
            case 22:
                if ((handler != null) && (handler.hasMessages(MSG_SET_CORE_SLEEP_TIMEOUT)))
                    handler.removeMessages(MSG_SET_CORE_SLEEP_TIMEOUT);
                callback = sleepCallback;
                if (callback != null) {
                    callback.onResponse(errorCode, result);
                    sleepCallback = null;
                }
                break;
            case 23:
            // Both ids complete the same pending continuous-measure request and share one timeout
            // code.
            case 28:
                if ((handler != null) && (handler.hasMessages(MSG_SET_CONTINUE_MEASURE_HEART_RATE_TIMEOUT)))
                    handler.removeMessages(MSG_SET_CONTINUE_MEASURE_HEART_RATE_TIMEOUT);
                callback = continueHeartRateCallback;
                if (callback != null) {
                    callback.onResponse(errorCode, result);
                    continueHeartRateCallback = null;
                }
                break;
            case 33:
                if ((handler != null) && (handler.hasMessages(MSG_SET_HEART_RATE_ZONE_CONFIG_TIMEOUT)))
                    handler.removeMessages(MSG_SET_HEART_RATE_ZONE_CONFIG_TIMEOUT);
                callback = heartRateZoneCallback;
                if (callback != null) {
                    callback.onResponse(errorCode, result);
                    heartRateZoneCallback = null;
                }
                break;
            case 34:
                if ((handler != null) && (handler.hasMessages(MSG_SET_HEART_RATE_REMIND_TIMEOUT)))
                    handler.removeMessages(MSG_SET_HEART_RATE_REMIND_TIMEOUT);
                callback = heartRateRemindCallback;
                if (callback != null) {
                    // Ids 34 and 29 share heartRateRemindCallback and its timeout. The callback
                    // gets the type string "down" or "raise" in place of the device result, which
                    // matches the type that setHeartRateRemind was called with.
                    callback.onResponse(errorCode, "down");
                    heartRateRemindCallback = null;
                }
                break;
            case 27:
                // Command 27 is handed to CallbackUtil together with commandHelper; no timeout is
                // removed for it.
                CallbackUtil.processCallbackWithData(errorCode, result, this.commandHelper);
                break;
            case 29:
                if ((handler != null) && (handler.hasMessages(MSG_SET_HEART_RATE_REMIND_TIMEOUT)))
                    handler.removeMessages(MSG_SET_HEART_RATE_REMIND_TIMEOUT);
                callback = heartRateRemindCallback;
                if (callback != null) {
                    callback.onResponse(errorCode, "raise");
                    heartRateRemindCallback = null;
                }
                break;
            default:
                Logger.info(TAG, "processCallback no match commandId.");
        }
    }

    /**
     * Called with the final error code of a data sync. For step queries it hands over to
     * filterStepsData; otherwise it sends the frames to dataCallback as one or more JSON chunks,
     * each tagged "unfinished" except the last, which is tagged "finished".
     */
    public void processSyncSampleFrameMessage(int errorCode) {
        if (requestingSteps) {
            // A failed sync passes a null list, which makes filterStepsData report the error and
            // reset the step state.
            filterStepsData(queryType, errorCode, (errorCode == 0) ? sampleFrameList : null, stepsCallback);
            Logger.info(TAG, "processSyncSampleFrameMessage mIsReqStepsData" + errorCode);
            // The wrapper callback that queryStepsData put into dataCallback is dropped here
            // without being called; filterStepsData clears requestingSteps and stepsCallback
            // instead.
            dataCallback = null;
            return ;
        }

        Logger.info(TAG, "processSyncSampleFrameMessage errorCode :" + errorCode);
        if (dataCallback == null) {
            Logger.error(TAG, "processSyncSampleFrameMessage mFitnessDataCallback == null");
            return;
        }
        // Chunking trace with frames of 1000, 600 and 200 points: the first pass takes the 1000
        // frame, stops at the 600 frame because 1600 > 1500, and sends it as "unfinished"; the
        // second pass starts at the 600 frame, adds the 200 frame (800 in total) and sends both as
        // "finished".
        if (0 == errorCode) {
            Logger.info(TAG, "processSyncSampleFrameMessage mSampleFrameList :" + sampleFrameList.size());
            // An empty successful sync gets one response of (0, null) and no chunks.
            if (sampleFrameList.size() <= 0) {
                dataCallback.onResponse(errorCode, null);
                dataCallback = null;
                return;
            }
            try {
                int start = 0;
                int end = 0;
                while (true) {
                    int j;
                    JSONObject syncFitnessDatalist = new JSONObject();
                    JSONArray sampleFrameJsonArray = new JSONArray();
                    int lastIndex = start;
                    for (j = start; j < sampleFrameList.size(); j++) {
                        // The end > 0 test lets the first frame of every chunk in whatever its
                        // size, which keeps the loop moving forward even if a single frame is
                        // larger than MAX_DATA_UNIT.
                        if (end > 0 && ((SampleFrame) sampleFrameList.get(j)).getDataPoints().size() + end > MAX_DATA_UNIT) {
                            Logger.info(TAG, "processSyncSampleFrameMessage MAX_DATA_UNIT :" + end);
                            // Resetting end here starts the count for the next chunk at zero.
                            end = 0;
                            break;
                        }

                        end += ((SampleFrame) sampleFrameList.get(j)).getDataPoints().size();
                        Logger.info(TAG, "processSyncSampleFrameMessage sampleFrame :"
                                        + ((SampleFrame) sampleFrameList.get(j)).toString());
                        JSONObject sampleFrame = new JSONObject();
                        JSONArray dataPointJsonArray = new JSONArray();
                        sampleFrame.put("data_frame_time_stamp", ((SampleFrame) sampleFrameList.get(j)).getTimeStamp());
                        for (SampleDataPoint dataPoint
                                : (List<SampleDataPoint>) ((SampleFrame) sampleFrameList.get(j)).getDataPoints()) {
                            JSONObject dataPointJson = new JSONObject();
                            dataPointJson.put("data_point_start_time", dataPoint.getStartTime());
                            dataPointJson.put("data_point_duration", dataPoint.getDuration());
                            dataPointJson.put("data_point_type", dataPoint.getType());
                            dataPointJson.put("data_point_value", dataPoint.getValue());
                            // The key is spelled "intentsive" and receivers parse this exact name,
                            // so it must stay as it is.
                            dataPointJson.put("data_point_intentsive", dataPoint.getIntensity());
                            dataPointJsonArray.put(dataPointJson);
                        }
                        sampleFrame.put("data_point_list", dataPointJsonArray);
                        sampleFrameJsonArray.put(sampleFrame);
                        lastIndex = j;
                    }
                    // when every remaining frame was taken, point at the last one taken
                    if (j >= sampleFrameList.size()) {
                        j = lastIndex;
                    }
                    syncFitnessDatalist.put("data_frame_list", sampleFrameJsonArray);

                    // Both tests are needed. With frames of 1000 and 600 the first pass breaks at
                    // index 1, so j + 1 equals the size but lastIndex is 0, and the chunk is
                    // correctly sent as unfinished.
                    if (j + 1 == sampleFrameList.size() && lastIndex == j) {
                        dataCallback.onResponse(0, ResponseBuilder.build(syncFitnessDatalist.toString(), "finished"));
                        break;
                    }

                    dataCallback.onResponse(0, ResponseBuilder.build(syncFitnessDatalist.toString(), "unfinished"));
                    // At a break, j is the frame that did not fit, so the next chunk begins with
                    // it.
                    start = j;
                }
            } catch (JSONException e) {
                Logger.error(TAG, "processSyncSampleFrameMessage JSONException: " + e.getMessage());
                dataCallback.onResponse(9002, ErrorCodes.errorMessage(9002));
            }

        } else {
            dataCallback.onResponse(errorCode, ErrorCodes.errorMessage(errorCode));
        }
        // The data timer keeps running after this, but clearing the callback makes SyncTimeoutTask
        // find null when it runs, so nothing more is sent for this request.
        dataCallback = null;
        Logger.info(TAG, "processSyncSampleFrameMessage mFitnessDataCallback =null ");
    }

    /**
     * Unlike the sample path, every status frame goes out in one response tagged
     * "FitnessStatusCallback"; empty results get (0, null) and failures get the mapped error
     * message.
     */
    public void processSyncStatusFrameMessage(int errorCode) {
        Logger.info(TAG, "processSyncStatusFrameMessage errorCode :" + errorCode);
        if (statusCallback == null) {
            Logger.error(TAG, "processSyncStatusFrameMessage mFitnessDataCallback == null");
            return;
        }
        if(0 == errorCode) {
            Logger.info(TAG, "processSyncStatusFrameMessage mStatusFrameList :" + statusFrameList.size());
            if (statusFrameList.size() <= 0) {
                statusCallback.onResponse(errorCode, null);
                statusCallback = null;
                return;
            }
            try {
                JSONObject syncFitnessDatalist = new JSONObject();
                JSONArray statusJsonArray = new JSONArray();
                for(Object obj : statusFrameList) {
                    StatusFrame statusFrame = (StatusFrame)obj;
                    JSONObject statusFrameJson = new JSONObject();
                    JSONArray statusPoinJsonArray = new JSONArray();
                    Logger.info(TAG, "processSyncStatusFrameMessage statusFrame :" + statusFrame.toString());
                    statusFrameJson.put("status_frame_time_stamp", statusFrame.getTimeStamp());
                    for (StatusPoint statusPoint : (List<StatusPoint>) statusFrame.getStatusPoints()) {
                        JSONObject statusPointJson = new JSONObject();
                        statusPointJson.put("status_point_start_time", statusPoint.getStartTime());
                        statusPointJson.put("status_point_end_time", statusPoint.getEndTime());
                        statusPointJson.put("status_point_duration", statusPoint.getDuration());
                        statusPointJson.put("status_point_type", statusPoint.getType());
                        statusPoinJsonArray.put(statusPointJson);
                    }
                    statusFrameJson.put("status_point_list", statusPoinJsonArray);
                    statusJsonArray.put(statusFrameJson);
                }

                syncFitnessDatalist.put("status_frame_list", statusJsonArray);
                statusCallback.onResponse(0, ResponseBuilder.build(syncFitnessDatalist.toString(), "FitnessStatusCallback"));
            } catch (JSONException e) {
                Logger.error(TAG, "processSyncStatusFrameMessage JSONException: " + e.getMessage());
                statusCallback.onResponse(9002, ErrorCodes.errorMessage(9002));
            }
        } else {
            statusCallback.onResponse(errorCode, ErrorCodes.errorMessage(errorCode));
        }
        statusCallback = null;

    }

    /**
     * Checks run in a fixed order: null callback (silent return), no connected device (9998),
     * pending request (9003). The callback and timeout are set before the command is sent, so a
     * quick reply can already find and remove the timeout.
     */
    public void setDeviceUserInfo(DeviceUserInfo userInfo, IBaseResponseCallback callback) {
        Logger.info(TAG, "enter setDeviceUserInfo.");
        if(callback == null) {
            Logger.error(TAG, "setDeviceUserInfo baseResponseCallback == null");
            return;
        }
        if(TdDeviceMgr.getInstance(BaseApplication.getContext()).getConnectedDeviceInfo() == null) {
            Logger.error(TAG, "setDeviceUserInfo deviceInfo == null");
            callback.onResponse(9998, "DEVICE_NOT_CONNECTED");
            return;
        }
        if (userInfoCallback != null) {
            Logger.warn(TAG, "setDeviceUserInfo waiting!");
            callback.onResponse(9003, ErrorCodes.errorMessage(9003));
            return;
        }

        userInfoCallback = callback;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_SET_DEVICE_USER_INFO_TIMEOUT, MILLIS_SECOND_IN_MSG_TIMEOUT);
        }

        FitnessCommandSender.setDeviceUserInfo(userInfo);
    }

    /**
     * The 0 to 220 bound is checked only when enabling, so a disable call is accepted with any
     * number. A bad bound or an unknown type returns code 2 without changing the pending state.
     */
    public void setHeartRateRemind(String type, boolean enable, int heartRateNum, IBaseResponseCallback callback, CountDownLatch countDownLatch) {
        Logger.info(TAG, "enter setHeartRateRemind. type: " + type + " enable: " + enable + " number: " + heartRateNum);
        if(callback == null) {
            Logger.error(TAG, "setHeartRateRemind baseResponseCallback == null");
            return;
        }
        if(TdDeviceMgr.getInstance(BaseApplication.getContext()).getConnectedDeviceInfo() == null) {
            Logger.error(TAG, "setHeartRateRemind deviceInfo == null");
            callback.onResponse(9998, "DEVICE_NOT_CONNECTED");
            return;
        }
        if (heartRateRemindCallback != null) {
            Logger.warn(TAG, "setHeartRateRemind waiting!");
            callback.onResponse(9003, ErrorCodes.errorMessage(100005));
            return;
        }

        if ("raise".equals(type)) {
            if ((enable) && ((heartRateNum < 0) || (heartRateNum > 220))) {
                callback.onResponse(2, type);
                return;
            }
            heartRateRemindCallback = callback;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(MSG_SET_HEART_RATE_REMIND_TIMEOUT, MILLIS_SECOND_IN_MSG_TIMEOUT);
            }
            FitnessCommandSender.setMaxHeartRateRemind(enable ? 1 : 0, heartRateNum);
            // saveDeviceSetting blocks this thread for up to 5 seconds waiting on the latch before
            // it stores the switch and threshold.
            saveDeviceSetting("staticMaxHRAlarmSwitch", enable, "staticMaxHRAlarmThreshold", heartRateNum, countDownLatch);
        } else if ("down".equals(type)) {
            if ((enable) && ((heartRateNum < 0) || (heartRateNum > 220))) {
                callback.onResponse(2, type);
                return;
            }
            heartRateRemindCallback = callback;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(MSG_SET_HEART_RATE_REMIND_TIMEOUT, MILLIS_SECOND_IN_MSG_TIMEOUT);
            }
            FitnessCommandSender.setMinHeartRateRemind(enable ? 1 : 0, heartRateNum);
            saveDeviceSetting("staticMinHRAlarmSwitch", enable, "staticMinHRAlarmThreshold", heartRateNum, countDownLatch);
        } else {
            Logger.info(TAG, "setHeartRateRemind, type is invalid.");
            callback.onResponse(2, ErrorCodes.errorMessage(2));
        }
    }

    /**
     * Sends a command with service 7 and command id 37 whose payload holds two items, tag 1 with
     * mode and tag 2 with number, each with a length of 1. It does no busy or connection check and
     * sets no callback; the callers handle those.
     */
    public final void setBloodOxygenLowRemind(int mode, int number, CountDownLatch countDownLatch) {
        Logger.info(TAG, "setBloodOxygenLowRemind: enable = " + mode + " , number = " + number);

        Object[] logObjects = new Object[2];
        logObjects[0] = "5.7.37:";
        DeviceCommand command = new DeviceCommand();
        command.setServiceId(7);
        command.setCommandId(37);

        String hex = HexUtil.intToUint8Hex(1);
        hex = hex + HexUtil.lengthToHex(1);
        hex = hex + HexUtil.intToUint8Hex(mode);
        hex = hex + HexUtil.intToUint8Hex(2);
        hex = hex + HexUtil.lengthToHex(1);
        hex = hex + HexUtil.intToUint8Hex(number);
        byte[] dataBytes = HexUtil.hexToBytes(hex);
        command.setDataLength(dataBytes.length);
        command.setDataContent(dataBytes);
        logObjects[1] = command.toString();
        Logger.debug(TAG, logObjects);

        TdDeviceMgr.getInstance(BaseApplication.getContext()).sendDeviceData(command);
        // mode == 1 is stored as switch on and any other mode as off; the threshold is stored as
        // given.
        saveDeviceSetting("bloodOxygenAlarmSwitch", (mode == 1), "bloodOxygenAlarmThreshold", number, countDownLatch);
    }

    public void enableBloodOxygenAlarm(int number, IBaseResponseCallback callback, CountDownLatch countDownLatch) {
        // Proceeds when number is in 60 to 100, or when no callback is given, in which case the
        // number is not range-checked. For example, 59 with a callback is answered with (2,
        // "PARAM_ERROR") and no command is sent.
        if(((number <= 100) && (number >= 60)) || (callback == null)) {
            // There is no busy check, so a new call replaces any bloodOxygenCallback that is still
            // waiting.
            bloodOxygenCallback = callback;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(MSG_SET_ENABLE_BLOOD_OXYGEN_TIMEOUT, MILLIS_SECOND_IN_MSG_TIMEOUT);
            }
            setBloodOxygenLowRemind(1, number, countDownLatch);
        } else {
            callback.onResponse(2, "PARAM_ERROR");
        }
    }

    /**
     * Disabling resends the last stored threshold (70 if none was stored) with mode 0, so the
     * stored threshold is kept while the switch goes to 0.
     */
    public void disableBloodOxygenAlarm(IBaseResponseCallback callback, CountDownLatch countDownLatch) {
        bloodOxygenCallback = callback;
        DeviceInfo deviceInfo = TdDeviceMgr.getInstance(BaseApplication.getContext()).getConnectedDeviceInfo();
        if (deviceInfo == null) {
            Logger.error(TAG, "disableBloodOxygenAlarm deviceInfo == null");
            bloodOxygenCallback = null;
            if (callback != null) {
                callback.onResponse(9998, "DEVICE_NOT_CONNECTED");
            }
            return;
        }
        int lastNumber = PreferenceStore.getInstance().getInt(deviceInfo.getDeviceIdentify(), "bloodOxygenAlarmThreshold", 70);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_SET_ENABLE_BLOOD_OXYGEN_TIMEOUT, MILLIS_SECOND_IN_MSG_TIMEOUT);
        }
        setBloodOxygenLowRemind(0, lastNumber, countDownLatch);
    }

    /**
     * Cancels the task and then its Timer for "status" or "data" and sets both to null; any other
     * type is ignored.
     */
    public void cancelSyncTimer(String type) {
        if ("status".equals(type)) {
            if (syncStatusTask != null) {
                syncStatusTask.cancel();
                syncStatusTask = null;
                Logger.info(TAG, "mSyncStatusTask cancel.");
            }
            if (statusSyncTimer != null) {
                statusSyncTimer.cancel();
                statusSyncTimer = null;
                Logger.info(TAG, "mStatusSyncTimer cancel.");
            }

        }

        if ("data".equals(type)) {
            if (syncDataTask != null) {
                syncDataTask.cancel();
                syncDataTask = null;
                Logger.info(TAG, "mSyncDataTask cancel.");
            }
            if (dataSyncTimer != null) {
                dataSyncTimer.cancel();
                dataSyncTimer = null;
                Logger.info(TAG, "mDataSyncTimer cancel.");
            }
        }
    }

    /**
     * Follows the same checks as setDeviceUserInfo, then waits up to 5 seconds on the latch. Only
     * if the latch is released in time are the zone thresholds stored as one JSON string under
     * "heartRateInterval", with the max threshold also stored as "maxHeartRate".
     */
    public void setHeartRateZoneConfig(HeartZoneConfig heartZoneConfig, IBaseResponseCallback callback, CountDownLatch countDownLatch) {
        Logger.info(TAG, "enter setHeartRateZoneConfig.");
        if(callback == null) {
            Logger.error(TAG, "setHeartRateZoneConfig baseResponseCallback == null");
            return;
        }
        if(TdDeviceMgr.getInstance(BaseApplication.getContext()).getConnectedDeviceInfo() == null) {
            Logger.error(TAG, "setHeartRateZoneConfig deviceInfo == null");
            callback.onResponse(9998, "DEVICE_NOT_CONNECTED");
            return;
        }
        if (heartRateZoneCallback != null) {
            Logger.warn(TAG, "setHeartRateZoneConfig waiting!");
            callback.onResponse(9003, ErrorCodes.errorMessage(100005));
            return;
        }

        heartRateZoneCallback = callback;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_SET_HEART_RATE_ZONE_CONFIG_TIMEOUT, MILLIS_SECOND_IN_MSG_TIMEOUT);
        }

        FitnessCommandSender.setHeartRateZoneConfig(heartZoneConfig);
        try {
            if ((countDownLatch != null) && (countDownLatch.await(POLL_INTERVAL, TimeUnit.MILLISECONDS))) {
                Logger.info(TAG, "Set " + "heartRateInterval" + " successful.");
                DeviceInfo deviceInfo = TdDeviceMgr.getInstance(BaseApplication.getContext()).getConnectedDeviceInfo();
                JSONObject heartRateIntervalObj = new JSONObject();
                heartRateIntervalObj.put("fitnessThreshold", heartZoneConfig.getFitnessThreshold());
                heartRateIntervalObj.put("warmUpThreshold", heartZoneConfig.getWarmUpThreshold());
                heartRateIntervalObj.put("fatBurnThreshold", heartZoneConfig.getFatBurnThreshold());
                heartRateIntervalObj.put("aerobicThreshold", heartZoneConfig.getAerobicThreshold());
                heartRateIntervalObj.put("anaerobicThreshold", heartZoneConfig.getAnaerobicThreshold());
                heartRateIntervalObj.put("maxThreshold", heartZoneConfig.getMaxThreshold());
                heartRateIntervalObj.put("maxWarmSwitch", heartZoneConfig.isWarningEnable() ? 1 : 0);
                heartRateIntervalObj.put("maxWarmThreshold", heartZoneConfig.getWarningLimitHR());
                heartRateIntervalObj.put("classifyMethod", heartZoneConfig.getClassifyMethod());
                // maxValue is filled from the same getter as maxThreshold, so both keys always
                // hold the same value.
                heartRateIntervalObj.put("maxValue", heartZoneConfig.getMaxThreshold());
                heartRateIntervalObj.put("resetValue", heartZoneConfig.getRestHeartRate());
                heartRateIntervalObj.put("aerobicBaseThreshold", heartZoneConfig.getAerobicBaseThreshold());
                heartRateIntervalObj.put("aerobicAdvThreshold", heartZoneConfig.getAerobicAdvanceThreshold());
                heartRateIntervalObj.put("lacticAcidThreshold", heartZoneConfig.getLacticAcidThreshold());
                heartRateIntervalObj.put("anaerobicBaseThreshold", heartZoneConfig.getAnaerobicBaseThreshold());
                heartRateIntervalObj.put("anaerobicAdvThreshold", heartZoneConfig.getAnaerobicAdvanceThreshold());
                PreferenceStore.getInstance().putString(deviceInfo.getDeviceIdentify(), "heartRateInterval", heartRateIntervalObj.toString());
                PreferenceStore.getInstance().putInt(deviceInfo.getDeviceIdentify(), "maxHeartRate", heartZoneConfig.getMaxThreshold());
                Logger.info(TAG, "Save " + "heartRateInterval" + " to deviceSp successful:");
            }
        } catch (InterruptedException e) {
            Logger.error(TAG, "set in 5s failed." + "heartRateInterval");
        } catch (JSONException e) {
        }
    }

    public void sendSetCoreSleepEnable(int enable, IBaseResponseCallback callback, CountDownLatch countDownLatch) {
        Logger.info(TAG, "enter sendSetCoreSleepEnable.");
        if(callback == null) {
            Logger.error(TAG, "sendSetCoreSleepEnable baseResponseCallback == null");
            return;
        }
        if(TdDeviceMgr.getInstance(BaseApplication.getContext()).getConnectedDeviceInfo() == null) {
            Logger.error(TAG, "sendSetCoreSleepEnable deviceInfo == null");
            callback.onResponse(9998, "DEVICE_NOT_CONNECTED");
            return;
        }

        // Unlike the other setters this busy check uses an else branch instead of returning, but
        // the effect is the same: the command is not sent.
        if (sleepCallback != null) {
            Logger.warn(TAG, "sendSetCoreSleepEnable waiting!");
            callback.onResponse(9003, ErrorCodes.errorMessage(9003));
        } else {
            sleepCallback = callback;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(MSG_SET_CORE_SLEEP_TIMEOUT, MILLIS_SECOND_IN_MSG_TIMEOUT);
            }
            FitnessCommandSender.setCoreSleep(enable);

            if (countDownLatch != null) {
                try {
                    if (countDownLatch.await(POLL_INTERVAL, TimeUnit.MILLISECONDS)) {
                        Logger.info(TAG, "Set " + "TRUSleepSwitch" + " successful.");
                        DeviceInfo deviceInfo = TdDeviceMgr.getInstance(BaseApplication.getContext())
                                .getConnectedDeviceInfo();
                        PreferenceStore.getInstance().putInt(deviceInfo.getDeviceIdentify(), "TRUSleepSwitch", enable);
                        Logger.info(TAG, "Save " + "TRUSleepSwitch" + " to deviceSp successful:");
                    }

                } catch (InterruptedException e) {
                    Logger.error(TAG, "set in 5s failed." + "TRUSleepSwitch");
                }
            }
        }
    }

    /**
     * Mode 2 sends the smart continuous-measure command only if the device capability allows it;
     * any other mode is sent unchanged through setContinueMeasureHeartRate.
     */
    public void sendSetContinueMeasureHeartRateEnable(int mode, IBaseResponseCallback callback, CountDownLatch countDownLatch) {
        Logger.info(TAG, "enter sendSetContinueMeasureHeartRateEnable.");
        if(callback == null) {
            Logger.error(TAG, "sendSetContinueMeasureHeartRateEnable baseResponseCallback == null");
            return;
        }
        if(TdDeviceMgr.getInstance(BaseApplication.getContext()).getConnectedDeviceInfo() == null) {
            Logger.error(TAG, "sendSetContinueMeasureHeartRateEnable deviceInfo == null");
            callback.onResponse(9998, "DEVICE_NOT_CONNECTED");
            return;
        }
        if (continueHeartRateCallback != null) {
            Logger.warn(TAG, "sendSetContinueMeasureHeartRateEnable waiting!");
            callback.onResponse(9003, ErrorCodes.errorMessage(100005));
            return;
        }

        continueHeartRateCallback = callback;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_SET_CONTINUE_MEASURE_HEART_RATE_TIMEOUT, MILLIS_SECOND_IN_MSG_TIMEOUT);
        }

        if (mode == 2) {
            if (DeviceCapability2.getCapability(TdDeviceMgr.getInstance(BaseApplication.getContext())
                    .getConnectedDeviceInfo().getDeviceIdentify()).isSupportContinueHeartRate()) {
                FitnessCommandSender.setSmartContinueMeasure(1);
            } else {
                // The unsupported branch answers 100003 and removes the timeout but does not
                // return, so the latch wait below still runs and can store mode 2 if the latch is
                // released.
                Logger.warn(TAG, "not support Continue Measure");
                callback.onResponse(100003, ErrorCodes.errorMessage(100003));
                continueHeartRateCallback = null;
                if (handler != null) {
                    handler.removeMessages(MSG_SET_CONTINUE_MEASURE_HEART_RATE_TIMEOUT);
                }
            }
        } else {
            FitnessCommandSender.setContinueMeasureHeartRate(mode);
        }

        try {
            if ((countDownLatch != null) &&
                    (countDownLatch.await(POLL_INTERVAL, TimeUnit.MILLISECONDS))) {
                Logger.info(TAG, "Set " + "continueMeasureHeartRateMode" + " successful.");
                DeviceInfo deviceInfo = TdDeviceMgr.getInstance(BaseApplication.getContext())
                        .getConnectedDeviceInfo();
                PreferenceStore.getInstance().putInt(deviceInfo.getDeviceIdentify(), "continueMeasureHeartRateMode", mode);
                Logger.info(TAG, "Save " + "continueMeasureHeartRateMode" + " to deviceSp successful:");
            }
        } catch (InterruptedException e) {
            Logger.error(TAG, "set in 5s failed." + "continueMeasureHeartRateMode");
        }
    }

    /**
     * Starts a sample-data sync for a time range. While another sync is pending, the new caller
     * gets 9003 and MSG_GET_STEPS is posted for 5 seconds later; handleMessage then calls
     * finishDataRequest, which answers whatever dataCallback is pending at that moment with 9001
     * and clears it.
     */
    public void startGetFitnessData(long startTime, long endTime, IBaseResponseCallback fitnessDataCallback) {
        Logger.info(TAG, "Enter startGetFitnessData startTime:" + startTime + " endTime: " + endTime);
        if(fitnessDataCallback == null) {
            Logger.error(TAG, "startGetFitnessData baseResponseCallback == null");
            return;
        }

        if(TdDeviceMgr.getInstance(BaseApplication.getContext()).getConnectedDeviceInfo() == null) {
            Logger.error(TAG, "startGetFitnessData deviceInfo == null");
            fitnessDataCallback.onResponse(9998, "DEVICE_NOT_CONNECTED");
            // Setting dataCallback to null here also drops any earlier pending request without
            // answering it.
            dataCallback = null;
            return;
        }
        if (dataCallback != null) {
            Logger.error(TAG, "startGetFitnessData mFitnessDataCallback not null, progressing! ");
            fitnessDataCallback.onResponse(9003, "BUSY_ERROR");
            sendDelayedMessage(MSG_GET_STEPS, dataCallback, POLL_INTERVAL);
            return;
        }

        dataCallback = fitnessDataCallback;
        // Clearing the list before the timer starts and the request is sent keeps frames from an
        // earlier sync out of this one.
        sampleFrameList.clear();
        // Both times must be positive and start must be strictly before end; for example (0, 100)
        // and (50, 50) are both rejected with code 2, and the callback is released.
        if ((startTime > 0) && (endTime > 0) && (startTime < endTime)) {
            startTimer("data");
            FitnessCommandSender.requestFitnessData(startTime, endTime);
        } else {
            Logger.error(TAG, "startGetFitnessData time is invalid.");
            dataCallback.onResponse(2, ErrorCodes.errorMessage(2));
            dataCallback = null;
        }
    }

    /**
     * Mirrors startGetFitnessData for status frames, using statusCallback, statusFrameList, the
     * "status" timer and MSG_GET_FITNESS_STATUS.
     */
    public void startGetFitnessStatus(long startTime, long endTime, IBaseResponseCallback fitnessStatusCallback) {
        Logger.info(TAG, "Enter startGetFitnessStatus startTime:" + startTime + " endTime: " + endTime);
        if(fitnessStatusCallback == null) {
            Logger.error(TAG, "startGetFitnessStatus baseResponseCallback == null");
            return;
        }

        if(TdDeviceMgr.getInstance(BaseApplication.getContext()).getConnectedDeviceInfo() == null) {
            Logger.error(TAG, "startGetFitnessStatus deviceInfo == null");
            fitnessStatusCallback.onResponse(9998, "DEVICE_NOT_CONNECTED");
            statusCallback = null;
            return;
        }
        if (statusCallback != null) {
            Logger.error(TAG, "startGetFitnessStatus mFitnessStatusCallback not null, progressing! ");
            fitnessStatusCallback.onResponse(9003, "BUSY_ERROR");
            sendDelayedMessage(MSG_GET_FITNESS_STATUS, statusCallback, POLL_INTERVAL);
            return;
        }

        statusCallback = fitnessStatusCallback;
        statusFrameList.clear();
        if ((startTime > 0) && (endTime > 0) && (startTime < endTime)) {
            startTimer("status");
            FitnessCommandSender.requestFitnessStatus(startTime, endTime);
        } else {
            Logger.error(TAG, "startGetFitnessStatus time is invalid.");
            statusCallback.onResponse(2, ErrorCodes.errorMessage(2));
            statusCallback = null;
        }
    }

    /**
     * Reads a string saved for the device and key and returns it wrapped as {key: storedObject}.
     * For example, "heartRateInterval", which setHeartRateZoneConfig saves as JSON, comes back as
     * {"heartRateInterval":{...}}. An empty value gives 9000, and a value that does not parse as a
     * JSON object gives 9002.
     */
    public void queryDeviceSetting(String fromDeviceId, String key, IBaseCommonCallback callback) {
        String notificationJson = PreferenceStore.getInstance().getString(fromDeviceId, key);
        try {
            if (TextUtils.isEmpty(notificationJson)) {
                callback.onResponse(9000, ErrorCodes.errorMessage(9000));
                return;
            }
            JSONObject resultJson = new JSONObject();
            resultJson.put(key, new JSONObject(notificationJson));
            callback.onResponse(0, resultJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
            String errorMessage = ErrorCodes.errorMessage(9002);
            callback.onResponse(9002, errorMessage);
        }
    }

    /**
     * Checks run in order: null callback, connection (9998), time range (2), busy (9003). It then
     * marks a step query and runs a data sync whose successful result
     * processSyncSampleFrameMessage sends to filterStepsData.
     */
    public void queryStepsData(String type, long startTime, long endTime, IBaseCommonCallback callback) {
        if (callback == null) {
            Logger.error(TAG, "queryStepsData callback == null");
            return;
        }

        if (TdDeviceMgr.getInstance(BaseApplication.getContext()).getConnectedDeviceInfo() == null) {
            Logger.error(TAG, "queryStepsData deviceInfo == null");
            respondError(9998, callback);
            stepsCallback = null;
            return;
        }
        if (startTime <= 0 || endTime <= 0 || startTime >= endTime) {
            Logger.error(TAG, "queryStepsData time is invalid.");
            respondError(2, callback);
            return;
        }

        if (stepsCallback != null) {
            Logger.error(TAG, "queryStepsData callback not null, progressing! ");
            respondError(9003, callback);
            return;
        }

        stepsCallback = callback;
        requestingSteps = true;
        queryType = type;
        startGetFitnessData(startTime, endTime, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object result) {
                // 0 and 100000 count as success. Any other code, for example 9003 when a data sync
                // is already running, is sent to the step caller and frees stepsCallback.
                // requestingSteps is cleared on every call of this wrapper.
                if (errorCode != 0 && errorCode != 100000) {
                    respondError(errorCode, callback);
                    setStepsCallback(null);
                }
                setRequestingSteps(FitnessManager.this, false);
            }
        });
    }

    /**
     * Cancels any earlier timer of the same type first, so each type has at most one pending
     * timeout. A new Timer is made each time because a cancelled java.util.Timer cannot schedule
     * more tasks.
     */
    public void startTimer(String type) {
        Logger.info(TAG, "startTimer. type: " + type);
        if ("status".equals(type)) {
            cancelSyncTimer(type);
            syncStatusTask = new SyncTimeoutTask(type);
            statusSyncTimer = new Timer();
            statusSyncTimer.schedule(syncStatusTask, MILLIS_SECOND_IN_MSG_TIMEOUT);
        }

        if ("data".equals(type)) {
            cancelSyncTimer(type);
            syncDataTask = new SyncTimeoutTask(type);
            dataSyncTimer = new Timer();
            dataSyncTimer.schedule(syncDataTask, MILLIS_SECOND_IN_MSG_TIMEOUT);
        }
    }

    @Override
    public void respondError(int errorCode, IBaseCommonCallback callback) {
        Pair codePair = ErrorCodes.errorPair(errorCode);
        respond((Integer)codePair.first, (String)codePair.second, callback, true);
    }

    /**
     * Null callbacks are ignored; the release flag does not affect what is sent.
     */
    public final void respond(int errorCode, String response, IBaseCommonCallback callback, boolean release) {
        if (callback != null) {
            callback.onResponse(errorCode, response);
        }
    }

    /**
     * Sends code 100000 with {"type":"total","step":totalStep}; filterStepsData calls it after the
     * code 0 response.
     */
    public final void reportTotalSteps() {
        try {
            JSONObject root = new JSONObject();
            root.put("type", "total");
            root.put("step", totalStep);

            respond(100000, root.toString(), stepsCallback, true);
        } catch (Exception e) {
            respondError(9002, stepsCallback);
        }
    }

    /**
     * Splits dataPoints into pages of DETAIL_NUM_PER_PAGE. With 120 entries the count is 3, full
     * pages go out as index 0 and 1, and the last 20 go out as index 2. With 100 entries only
     * pages 0 and 1 are sent. With no entries one empty page with count 1 and index 0 is sent.
     */
    public final void reportDetailSteps() {
        if (dataPoints != null) {
            int length = dataPoints.size();
            int agreeTotalCount = length / DETAIL_NUM_PER_PAGE;
            if (length % DETAIL_NUM_PER_PAGE != 0) {
                agreeTotalCount += 1;
            }
            // An empty list would give a count of 0; forcing 1 keeps the count consistent with the
            // single empty page sent below.
            agreeTotalCount = (agreeTotalCount > 0) ? agreeTotalCount : 1;

            JSONArray dataToArray = new JSONArray();
            int index = 0;

            for (int i = 0; i < length; i++) {
                JSONObject object = null;

                // Only fields marked @Expose in TimedValueInfo are written, so the page holds just
                // the annotated timestamp and value fields.
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                try {
                    object = new JSONObject(gson.toJson(dataPoints.get(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                dataToArray.put(object);
                if ((i + 1) % DETAIL_NUM_PER_PAGE == 0) {
                    sendDetailPage(agreeTotalCount, index, dataToArray);
                    dataToArray = new JSONArray();
                    index++;
                }
            }

            // The final page always uses the last index (count - 1). The index == 0 test makes
            // sure an empty result still sends one page.
            if (dataToArray.length() > 0 || index == 0) {
                sendDetailPage(agreeTotalCount, agreeTotalCount - 1, dataToArray);
            }
        }
    }

    public final void sendDetailPage(int count, int index, JSONArray dataList) {
        try {
            JSONObject root = new JSONObject();
            root.put("type", "detail");
            root.put("totalStep", totalStep);
            root.put("count", count);
            root.put("index", index);
            root.put("dataList", dataList);

            respond(100000, root.toString(), stepsCallback, false);
        } catch (Exception e) {
            Logger.warn(TAG, "responseOnceDetailData err", e.getMessage());
            respondError(9002, stepsCallback);
        }
    }

    /**
     * Turns a finished data sync into a step report. Only data points of type 1 count: each adds
     * an entry with its start time and value and adds the value to the total, so points of type 1
     * with values 30 and 20 and one of type 2 with value 5 give a total of 50 and two entries. A
     * "total" or "detail" query first gets code 0 and then its report; any other type gets 1003.
     */
    public final void filterStepsData(String type, int errorCode, List sampleFrameList, IBaseCommonCallback callback) {

        if (callback == null) {
            Logger.warn(TAG, "filterStepsData callback is null");
            return;
        }

        // A null list means the sync failed; the error is sent and all step state is reset.
        if (sampleFrameList == null) {
            respondError(errorCode, callback);
            stepsCallback = null;
            requestingSteps = false;
            dataPoints = null;
            totalStep = 0;
            return;
        }

        if (dataPoints == null) {
            dataPoints = new ArrayList(sampleFrameList.size());
        }
        dataPoints.clear();
        int total = 0;
        for (Object obj : sampleFrameList) {
            SampleFrame sampleFrame = (SampleFrame)obj;
            for (SampleDataPoint dataPoint : (List<SampleDataPoint>) sampleFrame.getDataPoints()) {
                if (dataPoint.getType() == 1) {
                    TimedValueInfo hrInfo = new TimedValueInfo();
                    hrInfo.setTimeStamp(dataPoint.getStartTime());
                    hrInfo.setValue(dataPoint.getValue());
                    total += dataPoint.getValue();
                    dataPoints.add(hrInfo);
                }
            }
        }
        totalStep = total;

        if ("total".contentEquals(type)) {
            respond(0, ErrorCodes.errorMessage(0), callback, false);
            reportTotalSteps();
        } else if ("detail".contentEquals(type)) {
            respond(0, ErrorCodes.errorMessage(0), callback, false);
            reportDetailSteps();
        } else {
            respondError(1003, callback);
        }
        // Resetting here ends the query, so stepsCallback no longer blocks the next
        // queryStepsData.
        stepsCallback = null;
        requestingSteps = false;
        dataPoints = null;
        totalStep = 0;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == MSG_GET_STEPS) {
            finishDataRequest(9001, ErrorCodes.errorMessage(9001));
        } else if (message.what == MSG_GET_FITNESS_STATUS) {
            finishStatusRequest(9001, ErrorCodes.errorMessage(9001));
        }
    }

    @Override
    public void getResult(DeviceInfo deviceInfo, byte[] data) {
        if(data != null && !TlvParser.isTimeout(data)){
            String hexResult = HexUtil.bytesToHex(data);
            Logger.info(TAG, "getResult():" + hexResult);
            if(hexResult != null && hexResult.length() > 4) {
                packetHandler.parse(data);
            } else {
                Logger.info(TAG, "getResult received tlv error");
            }
        } else {
            Logger.info(TAG, "getResult isTimeout");
        }
    }

    /**
     * Removes any queued MSG_GET_FITNESS_STATUS first, so a pending busy message cannot end a
     * later request.
     */
    public final void finishStatusRequest(int errorCode, String errorMessage) {
        removeDelayedMessage(MSG_GET_FITNESS_STATUS);
        if (statusCallback != null) {
            statusCallback.onResponse(errorCode, errorMessage);
            statusCallback = null;
        }
    }

    /**
     * Same as finishStatusRequest, for data requests and MSG_GET_STEPS.
     */
    public final void finishDataRequest(int errorCode, String errorMessage) {
        removeDelayedMessage(MSG_GET_STEPS);
        if (dataCallback != null) {
            dataCallback.onResponse(errorCode, errorMessage);
            dataCallback = null;
        }
    }

    /**
     * Starts the thread and handler only once per instance; a second call returns the existing
     * handler.
     */
    public final FitnessHandler initHandler() {
        if (handler == null) {
            handlerThread = new HandlerThread("TdFitnessManager");
            handlerThread.start();
            handler = new FitnessHandler(handlerThread.getLooper());
        }
        return handler;
    }

    /**
     * Stores the switch as 1 or 0 and the value under the two keys, but only if the latch is
     * counted down within 5 seconds. With a null latch, a wait that runs out or an interrupt,
     * nothing is stored and the caller is not told.
     */
    public final void saveDeviceSetting(String switchKey, boolean switchStatus, String valueKey, int settingValue, CountDownLatch countDownLatch) {
        try {
            if ((countDownLatch != null) && (countDownLatch.await(POLL_INTERVAL, TimeUnit.MILLISECONDS))) {
                Logger.info(TAG, "Set " + switchKey + " successful.");
                DeviceInfo deviceInfo = TdDeviceMgr.getInstance(BaseApplication.getContext())
                        .getConnectedDeviceInfo();
                PreferenceStore.getInstance().putInt(deviceInfo.getDeviceIdentify(), switchKey, switchStatus ? 1 : 0);
                PreferenceStore.getInstance().putInt(deviceInfo.getDeviceIdentify(), valueKey, settingValue);
                Logger.info(TAG, "Save " + switchKey + " to deviceSp successful:", switchStatus);
            }
        } catch (InterruptedException e) {
            Logger.error(TAG, "set in 5s failed." + switchKey);
        }
    }

    /**
     * Static, so it holds no reference to a manager and reads and clears the shared static
     * callbacks directly.
     */
    public static class FitnessHandler extends Handler {

        public FitnessHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_DEVICE_USER_INFO_TIMEOUT:
                    Logger.info(TAG, "MSG_SET_DEVICE_USER_INFO_TIMEOUT timeout.");
                    // Each case answers 9001 "timeout" and then clears the field, so a late device
                    // reply reaching processCallback finds null and is dropped.
                    if (getUserInfoCallback() != null) {
                        getUserInfoCallback().onResponse(9001, "timeout");
                        setUserInfoCallback(null);
                    }
                    break;

                case MSG_SET_CONTINUE_MEASURE_HEART_RATE_TIMEOUT:
                    Logger.info(TAG, "MSG_SET_CONTINUE_MEASURE_HEART_RATE_TIMEOUT timeout.");
                    if (getContinueHeartRateCallback() != null) {
                        getContinueHeartRateCallback().onResponse(9001, "timeout");
                        setContinueHeartRateCallback(null);
                    }
                    break;
                case MSG_SET_HEART_RATE_REMIND_TIMEOUT :
                    Logger.info(TAG, "MSG_SET_HEART_RATE_REMIND_TIMEOUT timeout.");
                    if (getHeartRateRemindCallback() != null) {
                        getHeartRateRemindCallback().onResponse(9001, "timeout");
                        setHeartRateRemindCallback(null);
                    }
                    break;

                case MSG_SET_HEART_RATE_ZONE_CONFIG_TIMEOUT:
                    Logger.info(TAG, "MSG_SET_HEART_RATE_ZONE_CONFIG_TIMEOUT timeout.");
                    if (getHeartRateZoneCallback() != null) {
                        getHeartRateZoneCallback().onResponse(9001, "timeout");
                        setHeartRateZoneCallback(null);
                    }
                    break;

                case MSG_SET_CORE_SLEEP_TIMEOUT:
                    Logger.info(TAG, "MSG_SET_ENABLE_CORE_SLEEP_TIMEOUT timeout.");
                    if (getSleepCallback() != null) {
                        getSleepCallback().onResponse(9001, "timeout");
                        setSleepCallback(null);
                    }
                    break;

                case MSG_SET_ENABLE_BLOOD_OXYGEN_TIMEOUT:
                    Logger.info(TAG, "MSG_SET_ENABLE_BLOOD_OXYGEN_TIMEOUT timeout.");
                    if (getBloodOxygenCallback() != null) {
                        getBloodOxygenCallback().onResponse(9001, "timeout");
                        setBloodOxygenCallback(null);
                    }
                    break;
                default:
                    Logger.warn(TAG, "no support message : " + msg.what);
            }
        }
    }

    /**
     * Runs on its Timer's own thread, not on the handler thread, and fires once
     * MILLIS_SECOND_IN_MSG_TIMEOUT after startTimer.
     */
    public static class SyncTimeoutTask extends TimerTask {

        public String syncType;

        public SyncTimeoutTask(String type) {
            syncType = type;
        }

        @Override
        public void run() {
            Logger.info(TAG, "run. type: " + syncType);
            // The callback is read again at run time; if the sync already finished and cleared it,
            // nothing happens. Timeouts here send "TIMEOUT_ERROR", not the "timeout" used by
            // FitnessHandler.
            if (("status".equals(syncType)) && (getStatusCallback() != null)) {
                getStatusCallback().onResponse(9001, "TIMEOUT_ERROR");
                setStatusCallback(null);
            }

            if (("data".equals(syncType)) && (getDataCallback() != null)) {
                getDataCallback().onResponse(9001, "TIMEOUT_ERROR");
                setDataCallback(null);
            }
        }
    }
}
