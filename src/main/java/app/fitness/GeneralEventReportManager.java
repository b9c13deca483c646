/*
 * Sends open, close and query commands for wearable event reports as small TLV payloads, parses
 * the device's replies in getResult, and passes the results to callers or to the system as
 * broadcasts. A request first stores its callback in one of the static maps, under a key made of
 * the device name, a sub-command and an event type. It then starts a 10-second timeout on a
 * background Handler and sends the command. A reply over service 53 to an open, close or query
 * command cancels that timeout and answers the matching callbacks; if the timeout fires first,
 * they get code 9001 instead. Events the device raises on its own are broadcast as status intents,
 * and successful report-switch changes are saved per device.
 */
package app.fitness;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;
import com.altania.tdservicesmgr.remote.parser.ParserInterface;
import com.altania.wear.IActiveListenerCallback;
import com.altania.wear.IBaseCommonCallback;

import app.errorcode.ErrorCodes;
import app.errorcode.Permissions;
import app.health.GeneralEventReport;

import codec.HexUtil;
import tlv.TlvException;
import tlv.TlvItem;
import tlv.TlvParser;
import haf.util.TlvUtil;
import app.storage.PreferenceStore;
import log.Logger;
import base.BaseManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralEventReportManager
    extends BaseManager implements ParserInterface {
    private static final String TAG = "TdGeneralEventReportManager";

    /**
     * Message kinds for the background handler, one for each kind of pending request; scheduling
     * any of them first removes a queued message of the same kind, so each kind has at most one
     * live timeout.
     */
    private static final int HANDLER_OPEN_ACTIVE_LISTENER = 101;

    private static final int HANDLER_CLOSE_ACTIVE_LISTENER = 102;

    private static final int HANDLER_QUERY_EVENT = 103;

    private static final int HANDLER_CHANGE_EVENT_REPORT = 104;

    /**
     * Ten seconds; after this a request with no reply is failed with LISTENER_TIMEOUT_ERROR_CODE.
     */
    private static final int TIME_OUT_MILLIS = 10000;

    // RRI 事件上报命令
    private static final int EVENT_RRI_REPORT_CODE = 5;

    // 5.53.2 开启事件上报
    private static final int OPEN_EVENT_REPORT = 1;

    // 5.53.2 关闭事件上报
    private static final int CLOSE_EVENT_REPORT = 2;

    // 5.53.3 设备主动上报事件
    private static final int DEV_EVENT_REPORT = 3;

    /**
     * Sub-command sent for a status query; callbacks for queries are stored under "4-<eventType>".
     */
    private static final int QUERY_EVENT_CODE = 4;

    private static final int EVENT_BATTERY_REPORT_CODE = 1;

    private static final int EVENT_WEAR_STATUS_REPORT_CODE = 2;

    /**
     * Shares value 5 with EVENT_RRI_REPORT_CODE; open and close replies with type 5 take the RRI
     * listener path, while device reports (sub-command 3) with type 5 are handled as heart-rate
     * alarms.
     */
    private static final int EVENT_HEAT_RATE_ALARM_REPORT_CODE = 5;

    private static final int EVENT_SLEEP_STATE_REPORT_CODE = 4;

    private static final int EVENT_EXERCISE_STATE_REPORT_CODE = 3;

    private static final int EVENT_CHARGE_STATE_REPORT_CODE = 7;

    /**
     * Used as keys into ErrorCodes.errorMessage when a switch reply reports success or failure.
     */
    private static final int STATUS_SUCCESS = 0;

    private static final int STATUS_FAILED = 1;

    /**
     * Result code passed to every callback whose request timed out.
     */
    private static final int LISTENER_TIMEOUT_ERROR_CODE = 9001;

    /**
     * Guards lazy creation in getInstance; the callback maps below are static, so every instance
     * shares them.
     */
    public static final Object LOCK = new Object();

    public static GeneralEventReportManager instance;

    /**
     * RRI listeners keyed as deviceName + "1-5" (sub-command open, type RRI); every entry is
     * notified of open results, timeouts and heart-rate alarms.
     */
    public static ConcurrentHashMap<String, IActiveListenerCallback> activeListeners = new ConcurrentHashMap<>();

    /**
     * Pending query and switch callbacks keyed as deviceName + subCmd + "-" + eventType, for
     * example "Band4-3"; dispatchQueryResult finds them by that suffix and removes each one after
     * answering it.
     */
    public static ConcurrentHashMap<String, IBaseCommonCallback> queryCallbacks = new ConcurrentHashMap<>();

    /**
     * Holds only the most recent unregister callback; a later close reply or close timeout answers
     * this one.
     */
    public static IBaseCommonCallback commonCallback = null;

    public HandlerThread handlerThread;

    /**
     * Created on first use by getHandler; runs timeout messages on handlerThread rather than on
     * the caller's thread.
     */
    public EventReportHandler handler;

    public GeneralEventReportManager(Context context) {
        super(context);
    }
    /**
     * Creates the instance under LOCK on first call, using the application context, so every
     * caller gets the same manager.
     */
    public static GeneralEventReportManager getInstance(){
        synchronized (LOCK) {
            if(instance == null){
                instance = new GeneralEventReportManager(BaseApplication.getContext());
            }
        }
        return instance;
    }

    // 负责解析的服务 sid
    @Override
    public Integer getServiceId() {
        // Service 53 (0x35) is the event-report service; getResult also accepts replies for
        // service 46.
        return 53;
    }

    /**
     * sid=0x35(53)
     * 0x02：查询(下发查询指令到手环)
     * 0x03：设备主动上报事件(手环主动上报)
     */
    @Override
    public void getResult(DeviceInfo info, byte[] data) {
        // A null or timed-out frame carries nothing to parse; pending callbacks are left for their
        // own timeouts to fail.
        if(data == null || TlvParser.isTimeout(data)) {
            Logger.warn(TAG, "getEventReportResult isTimeout");
            return ;
        }
        String dataHex= HexUtil.bytesToHex(data);
        Logger.debug(TAG, "getEventReportResult dataHex: ", dataHex);
        // Four hex characters are just the two header bytes, so a frame that short has no TLV
        // body.
        if(dataHex.length() <= 4) {
            Logger.error(TAG, "getEventReportResult received tlv error");
            return ;
        }
        //前4个十六进制字符是sid和cid，其后为TLV内容
        String dataContent = dataHex.substring(4);

        // The header bytes are read from the raw array, not from the hex string, then matched on
        // service first and command second.
        int sid = HexUtil.byteToInt(data[0]);
        int cid = HexUtil.byteToInt(data[1]);
        Logger.info(TAG, "getEventReportResult received " + "sid = " + sid + ", cid = " + cid);

        if (53 == sid) {
            switch (cid) {
                case 2:
                    handleReportEvent(info, dataContent);
                    break;
                case 3:
                    handleDevNotify(info, dataContent);
                    break;
                default:
                    Logger.warn(TAG, "getEventReportResult default");
                    break;
            }
        }else if(46 == sid) {
            switch (cid){
                case 3:
                    handleWearStatusReport(dataContent);
                    break;
                default:
                    Logger.warn(TAG, "getEventReportResult received " + "sid = " + sid + ", cid = " + cid +" distribution error!!!");
                    break;
            }

        }else {
            Logger.warn(TAG, "getEventReportResult received " + "sid = " + sid + ", cid = " + cid +" distribution error!!!");
        }

    }

    /**
     * 开启、关闭或查询手环事件上报
     * @param openOrClose 1 打开 2 关闭 4 查询
     * @param cmd         事件类型
     */
    public final void sendOpenCloseCommand(int openOrClose, int cmd) {
        // Only the open or close code and the event type go into the command; no device is named,
        // and the reply is matched later by sub-command and event type.
        Logger.info(TAG, "sendCommandToDev: cmd = ", openOrClose + " , t = " + cmd);
        //发送指令
        Logger.debug(TAG,"5.53.2:",sendOpenCloseCommandByLibDMS(openOrClose, cmd).toString());

    }
    /**
     * 请求当前手环佩戴状态[只有查询一个]
     * 参数仅用于日志
     */
    public final void sendWearStatusQuery(int openOrClose, int cmd) {
        Logger.info(TAG, "sendCommandToDev: cmd = ", openOrClose + " , t = " + cmd);
        //发送指令
        Logger.debug(TAG,"5.46.3:",sendWearStatusQueryByLibDMS().toString());

    }

    /**
     * Builds a service 53, command 2 frame with two TLV items: tag 1 carrying openOrClose and tag
     * 2 carrying cmd, each with a one-byte length. These are the tags handleReportEvent reads back
     * as subCmd and eventType. The command is sent through the device manager and also returned so
     * the caller can log it.
     */
    private DeviceCommand sendOpenCloseCommandByLibDMS(int openOrClose, int cmd){
        DeviceCommand deviceCommand = new DeviceCommand();
        deviceCommand.setServiceId(53);
        deviceCommand.setCommandId(2);

        String str_sid = HexUtil.intToHex(1);
        String str_cid = HexUtil.lengthToHex(1);
        String str_cmd = HexUtil.intToHex(openOrClose);
        String str_flag = HexUtil.intToHex(2);

        //开/关事件
        String str_tlv1 = HexUtil.lengthToHex(1);//length
        String str_tlv2 = HexUtil.intToHex(cmd);//value

        StringBuilder builder = new StringBuilder(16);
        builder.append(str_sid);
        builder.append(str_cid);
        builder.append(str_cmd);
        builder.append(str_flag);
        builder.append(str_tlv1);
        builder.append(str_tlv2);
        //十六进制字符串长度的一半即数据字节数
        int length = builder.length() / 2;
        // Each byte takes two hex characters, so six one-byte fields make 12 characters and a data
        // length of 6.
        deviceCommand.setDataLength(length);
        deviceCommand.setDataContent(HexUtil.hexToBytes(builder.toString()));
        TdDeviceMgr.getInstance(BaseApplication.getContext()).sendDeviceData(deviceCommand);
        return deviceCommand;
    }
    /**
     * Builds a service 46, command 3 frame holding a single tag 1 with length zero, which asks for
     * the current wear status with no value.
     */
    private DeviceCommand sendWearStatusQueryByLibDMS(){
        DeviceCommand deviceCommand = new DeviceCommand();
        deviceCommand.setServiceId(46);
        deviceCommand.setCommandId(3);

        String str_sid = HexUtil.intToHex(1);
        String str_flag = HexUtil.lengthToHex(0);

        StringBuilder builder = new StringBuilder(16);
        builder.append(str_sid);
        builder.append(str_flag);
        //十六进制字符串长度的一半即数据字节数
        int length = builder.length() / 2;
        deviceCommand.setDataLength(length);
        deviceCommand.setDataContent(HexUtil.hexToBytes(builder.toString()));
        TdDeviceMgr.getInstance(BaseApplication.getContext()).sendDeviceData(deviceCommand);
        return deviceCommand;
    }

    //事件类型对应的状态名，未定义的类型返回空串
    public final String eventTypeName(int cmd) {
        // Gives the JSON field name that sendStatusReply uses for a query answer; type 6 and any
        // unknown type fall through to the empty default.
        String name = "";
        switch (cmd) {
            case EVENT_BATTERY_REPORT_CODE:
                name = "batteryStatus";
                break;
            case EVENT_WEAR_STATUS_REPORT_CODE:
                name = "wearStatus";
                break;
            case EVENT_HEAT_RATE_ALARM_REPORT_CODE:
                name = "heartRateAlarm";
                break;
            case EVENT_SLEEP_STATE_REPORT_CODE:
                name = "sleepStatus";
                break;
            case EVENT_EXERCISE_STATE_REPORT_CODE:
                name = "exerciseStatus";
                break;
            case EVENT_CHARGE_STATE_REPORT_CODE:
                name = "chargeStatus";
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * The first call starts a HandlerThread named TAG and binds the handler to its looper; later
     * calls reuse them.
     */
    public final EventReportHandler getHandler() {
        if (handler == null) {
            handlerThread = new HandlerThread(TAG);
            handlerThread.start();
            handler = new EventReportHandler(handlerThread.getLooper());
        }
        return handler;
    }

    public final void cancelPendingMessages(int what) {
        getHandler().removeMessages(what);
    }

    /**
     * Replaces any queued timeout of the same kind, so a new request restarts the 10-second
     * window.
     */
    public final void scheduleTimeout(int what) {
        cancelPendingMessages(what);
        Message msg = Message.obtain();
        msg.what = what;
        getHandler().sendMessageDelayed(msg, TIME_OUT_MILLIS);
    }

    /**
     * arg1 and arg2 carry the sub-command and event type, so that failPendingQuery can rebuild the
     * callback key suffix when the timeout fires.
     */
    public final void scheduleTimeoutWithArgs(int what, int arg1, int arg2) {
        cancelPendingMessages(what);
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        getHandler().sendMessageDelayed(msg, TIME_OUT_MILLIS);
    }

    /**
     * Both a query reply (type 5) and a query timeout (type 4) map to prefix 4. For example, a
     * sleep-state reply gives type 5 and action 4, which becomes "4-4" and answers every stored
     * key ending that way, such as "Band4-4".
     */
    public final void dispatchQueryResult(int type, int action, int result, String message) {
        // 查询结果(type 5)对应查询时登记的 "4-类型" 键
        String actionKey = (type == 5 ? QUERY_EVENT_CODE : type) + "-" + String.valueOf(action);
        if (queryCallbacks == null) {
            return;
        }

        // Keys are collected first and removed after the loop, so the map is not changed while its
        // keys are being walked.
        ArrayList<String> keysToRemove = new ArrayList<>();
        for (String key : queryCallbacks.keySet()) {
            // A match is a substring test, so callbacks for the same sub-command and event type
            // are all answered at once, whichever device they were stored under.
            if (key.contains(actionKey)) {
                IBaseCommonCallback cb = queryCallbacks.get(key);
                if (cb != null) {
                    cb.onResponse(result, message);
                    keysToRemove.add(key);
                }
            }
        }
        for (String key : keysToRemove) {
            queryCallbacks.remove(key);
        }
    }

    /**
     * The listener is stored before the timeout is set and the command sent, so a quick reply or
     * timeout can already reach it.
     */
    public void registerActiveListener(String deviceName, IActiveListenerCallback callback) {
        activeListeners.put(deviceName + OPEN_EVENT_REPORT + "-" + EVENT_RRI_REPORT_CODE, callback);
        scheduleTimeout(HANDLER_OPEN_ACTIVE_LISTENER);
        sendOpenCloseCommand(OPEN_EVENT_REPORT, EVENT_RRI_REPORT_CODE);
    }

    /**
     * The device's RRI reporting is turned off only when the last listener is removed. While other
     * listeners remain, the caller is told it succeeded at once and no command is sent.
     */
    public void unregisterActiveListener(String deviceName, IBaseCommonCallback callback) {
        activeListeners.remove(deviceName + OPEN_EVENT_REPORT + "-" + EVENT_RRI_REPORT_CODE);
        commonCallback = callback;
        if (activeListeners.size() > 0) {
            if (callback != null) {
                callback.onResponse(0, "success");
            }
        } else {
            scheduleTimeout(HANDLER_CLOSE_ACTIVE_LISTENER);
            sendOpenCloseCommand(CLOSE_EVENT_REPORT, EVENT_RRI_REPORT_CODE);
        }
    }

    /**
     * Accepts only charge (7), sleep (4) and exercise (3) states; any other code is answered at
     * once with error 1003 and nothing is sent.
     */
    public void queryEvent(String deviceName, int code, IBaseCommonCallback callback) {
        Logger.debug(TAG, deviceName + " query event " + code );
        if (callback == null) {
            Logger.warn(TAG, "query callback is null ");
            return;
        }
        if (code != EVENT_CHARGE_STATE_REPORT_CODE &&
                code != EVENT_SLEEP_STATE_REPORT_CODE &&
                code != EVENT_EXERCISE_STATE_REPORT_CODE) {
            callback.onResponse(1003, ErrorCodes.errorMessage(1003));
            return;
        }

        // For example, device "Band" and code 4 give key "Band4-4". The reply with sub-command 5
        // and event type 4 maps back to that suffix.
        String key = deviceName + QUERY_EVENT_CODE + "-" + code;
        queryCallbacks.put(key, callback);
        scheduleTimeoutWithArgs(HANDLER_QUERY_EVENT, QUERY_EVENT_CODE, code);
        sendOpenCloseCommand(QUERY_EVENT_CODE, code);
    }
    /**
     * Asks for wear status over service 46; the code argument is not used, and the key and timeout
     * are always built for event type 2.
     */
    public void queryEventTwo(String deviceName,String code,  IBaseCommonCallback callback) {
        String key = deviceName + QUERY_EVENT_CODE + "-" + EVENT_WEAR_STATUS_REPORT_CODE;
        Logger.debug(TAG, deviceName +  " query event " + 2 );
        if (callback == null) {
            Logger.warn(TAG, "query callback is null ");
            return;
        }
        queryCallbacks.put(key, callback);
        scheduleTimeoutWithArgs(HANDLER_QUERY_EVENT, QUERY_EVENT_CODE, 2);
        sendWearStatusQuery(QUERY_EVENT_CODE, 2);
    }

    /**
     * Turns reporting for one event type on (1) or off (2). The sub-command is checked first, then
     * the type range 1 to 7; either failure answers error 2 without sending.
     */
    public void changeEventReport(String deviceName, int openOrClose, int code, IBaseCommonCallback callback) {
        Logger.debug(TAG, deviceName + " changeDevEventReport event " + code, " subCmd ", openOrClose );
        if (callback == null) {
            Logger.warn(TAG, "changeDevEventReport callback is null ");
            return;
        }

        if (openOrClose != OPEN_EVENT_REPORT && openOrClose != CLOSE_EVENT_REPORT) {
            Logger.warn(TAG, "changeDevEventReport param openOrClose err ");
            callback.onResponse(2, ErrorCodes.errorMessage(2));
            return;
        }

        if (code < EVENT_BATTERY_REPORT_CODE || code > EVENT_CHARGE_STATE_REPORT_CODE) {
            Logger.warn(TAG, "changeDevEventReport param eventType err ");
            callback.onResponse(2, ErrorCodes.errorMessage(2));
            return;
        }
        // The key uses openOrClose as its prefix, for example "Band1-2" for turning on wear-status
        // reports. The reply's sub-command and type rebuild the same "1-2" suffix.
        String key = deviceName + openOrClose + "-" + code;
        queryCallbacks.put(key, callback);
        scheduleTimeoutWithArgs(HANDLER_CHANGE_EVENT_REPORT, openOrClose, code);
        sendOpenCloseCommand(openOrClose, code);
    }

    /**
     * 解析 接口列表 5.53.3 返回数据
     */
    public final void handleDevNotify(DeviceInfo info, String dataContent) {
        Logger.warn(TAG,"handleDevNotify 5.53.3 is not impl!");
    }


    /**
     * Reads tags 1, 2 and 3 into sub-command, event type and raw hex value, ignoring any other
     * tag. It then routes on sub-command: 1 open, 2 close, 3 device event, 5 query answer. A
     * malformed TLV body is logged and dropped.
     */
    public final void handleReportEvent(DeviceInfo info, String dataContent) {
        Logger.debug(TAG, "handleReportEvent 5.53.2 :" + dataContent);

        try {
            TlvParser parser = new TlvParser();
            List<TlvItem> tlvList = parser.parse(null, dataContent).getTlvList();
            GeneralEventReport task = new GeneralEventReport();
            for(TlvItem tlvItem: tlvList){
                int tlvType = TlvUtil.parseHexInt(tlvItem.getTag());
                Logger.debug(TAG, "handleReportEvent : t = " + tlvItem.getTag() + " ; v =" + tlvItem.getValue());
                switch (tlvType){
                    case 1:
                        task.setSubCmd(TlvUtil.parseHexInt(tlvItem.getValue()));
                        break;
                    case 2:
                        task.setEventType(TlvUtil.parseHexInt(tlvItem.getValue()));
                        break;
                    case 3:
                        task.setValue(tlvItem.getValue());
                        break;
                    default:break;
                }
            }
            if(task.getSubCmd() == OPEN_EVENT_REPORT ){
                handleOpenEventReport(info,task);
            }else if(task.getSubCmd() == CLOSE_EVENT_REPORT ){
                handleCloseEventReport(info,task);
            }else if(task.getSubCmd() == DEV_EVENT_REPORT ){
                handleDevEventReport(info,task);
            }else if(task.getSubCmd() == 5){
                cancelPendingMessages(HANDLER_QUERY_EVENT);
                sendStatusReply(eventTypeName(task.getEventType()),task);
            } else {
                Logger.warn(TAG, "handleReportEvent unknown : " + task.toString());
            }


        }catch (TlvException e){
            e.printStackTrace();
            Logger.error(TAG,"handleReportEvent error : " + e.getMessage());
        }


    }

    /**
     * Each tag 1 item is turned into the same form as a query answer (sub-command 5, event type
     * 2), so that sendStatusReply reaches callbacks stored under "4-2".
     */
    public final void handleWearStatusReport(String dataContent) {
        try {
            TlvParser parser = new TlvParser();
            List<TlvItem> tlvList = parser.parse(null, dataContent).getTlvList();
            for(TlvItem tlvItem: tlvList){
                int tlvType = TlvUtil.parseHexInt(tlvItem.getTag());
                if(tlvType == 1){
                    int status = TlvUtil.parseHexInt(tlvItem.getValue());
                    GeneralEventReport task = new GeneralEventReport();
                    task.setEventType(2);
                    // The status is stored as decimal text and then parsed again as hex in
                    // sendStatusReply, so values of 10 or more come out differently; status 12,
                    // for example, is sent on as 18.
                    task.setValue(String.valueOf(status));
                    task.setSubCmd(5);
                    sendStatusReply("wearStatus",task);
                }
            }
        }catch (TlvException e){
            e.printStackTrace();
            Logger.error(TAG,"handleReportEvent error : " + e.getMessage());
        }
    }

    /**
     * RRI replies cancel the listener timeout and notify listeners; every other type cancels the
     * switch-change timeout and goes through the switch-result path.
     */
    public final void handleOpenEventReport(DeviceInfo info, GeneralEventReport task) {
        if(task == null){
            Logger.warn(TAG, "handleOpenEventReport : null");
            return;
        }
        Logger.debug(TAG, "handleOpenEventReport :");
        if (task.getEventType() != EVENT_RRI_REPORT_CODE) {
            cancelPendingMessages(HANDLER_CHANGE_EVENT_REPORT);
            handleEventReportSwitchResult(info,task);
        } else {
            cancelPendingMessages(HANDLER_OPEN_ACTIVE_LISTENER);
            handleRriReportResult(task);
        }

    }

    /**
     * Same routing as handleOpenEventReport, but an RRI reply cancels the close-listener timeout
     * instead.
     */
    public final void handleCloseEventReport(DeviceInfo info, GeneralEventReport task) {
        if(task == null){
            Logger.warn(TAG, "handleCloseEventReport : null");
            return;
        }
        Logger.debug(TAG, "handleCloseEventReport :");
        if (task.getEventType() != EVENT_RRI_REPORT_CODE) {
            cancelPendingMessages(HANDLER_CHANGE_EVENT_REPORT);
            handleEventReportSwitchResult(info,task);
        } else {
            cancelPendingMessages(HANDLER_CLOSE_ACTIVE_LISTENER);
            handleRriReportResult(task);
        }
    }

    /**
     * On an open reply every registered listener gets the result; on a close reply only
     * commonCallback does. A value other than 0 or 1 notifies no one, so a pending timeout still
     * fires.
     */
    public final void handleRriReportResult(GeneralEventReport task) {
        // 设备返回 1 成功，0 失败
        int result = TlvUtil.parseHexInt(task.getValue());
        if (result == 1) {
            Logger.debug(TAG, "handleOpenOrCloseRRIReport mcu successed");
            if (task.getSubCmd() == OPEN_EVENT_REPORT) {
                if(activeListeners != null){
                    for (IActiveListenerCallback callback : activeListeners.values()) {
                        callback.onResult(0, "success");
                    }
                }
            } else if (task.getSubCmd() == CLOSE_EVENT_REPORT) {
                if (commonCallback != null) {
                    commonCallback.onResponse(0, "success");
                }
            }
        } else if (result == 0) {
            Logger.warn(TAG, "handleOpenOrCloseRRIReport mcu failed");
            if (task.getSubCmd() == OPEN_EVENT_REPORT) {
                if(activeListeners != null){
                    for (IActiveListenerCallback callback : activeListeners.values()) {
                        callback.onResult(1, "mcu failed");
                    }
                }
            } else if (task.getSubCmd() == CLOSE_EVENT_REPORT) {
                if (commonCallback != null) {
                    commonCallback.onResponse(1, "mcu failed");
                }
            }
        }
    }


    /**
     * Turns the hex value into a decimal string and broadcasts it under the status name. The
     * heart-rate alarm also goes to the RRI listeners, and unknown types are ignored.
     */
    public final void handleDevEventReport(DeviceInfo info, GeneralEventReport task) {
        if(task == null){
            Logger.warn(TAG, "handleDevEventReport : null");
            return;
        }
        Logger.debug(TAG, "handleDevEventReport :" + task.getEventType());
        switch (task.getEventType()) {
            case EVENT_BATTERY_REPORT_CODE:
                broadcastDeviceStatus(info.getDeviceName(),"batteryStatus",String.valueOf(TlvUtil.parseHexInt(task.getValue())));
                break;
            case EVENT_WEAR_STATUS_REPORT_CODE:
                broadcastDeviceStatus(info.getDeviceName(),"wearStatus",String.valueOf(TlvUtil.parseHexInt(task.getValue())));
                break;
            case EVENT_HEAT_RATE_ALARM_REPORT_CODE:
                handleHeartRateAlarm(info,task);
                break;
            case EVENT_SLEEP_STATE_REPORT_CODE:
                broadcastDeviceStatus(info.getDeviceName(),"sleepStatus",String.valueOf(TlvUtil.parseHexInt(task.getValue())));
                break;
            case EVENT_EXERCISE_STATE_REPORT_CODE:
                broadcastDeviceStatus(info.getDeviceName(),"exerciseStatus",String.valueOf(TlvUtil.parseHexInt(task.getValue())));
                break;
            case EVENT_CHARGE_STATE_REPORT_CODE:
                broadcastDeviceStatus(info.getDeviceName(),"chargeStatus",String.valueOf(TlvUtil.parseHexInt(task.getValue())));
                break;
            default:
                break;
        }
    }

    /**
     * Builds {"<name>": value} with the hex value read as an integer, and answers matching query
     * callbacks with code 0. If the put fails, the JSON is sent empty.
     */
    public final void sendStatusReply(String name, GeneralEventReport task){
        JSONObject json = new JSONObject();
        try {
            json.put(name,TlvUtil.parseHexInt(task.getValue()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchQueryResult(task.getSubCmd(), task.getEventType(), 0, json.toString());
    }

    /**
     * A Gson JsonObject is built for each listener as {"hr_warn": value} and delivered through
     * onChanged with code 0. The alarm is then broadcast like the other status events.
     */
    public final void handleHeartRateAlarm(DeviceInfo info, GeneralEventReport task) {
        if(task == null){
            return;
        }
        if(activeListeners != null){
            for (IActiveListenerCallback callback : activeListeners.values()) {
                JsonObject json = new JsonObject();
                json.addProperty("hr_warn",TlvUtil.parseHexInt(task.getValue()));
                callback.onChanged(0, json.toString());
            }
        }
        int status = TlvUtil.parseHexInt(task.getValue());
        broadcastDeviceStatus(info.getDeviceName(),"heartRateAlarm",String.valueOf(status));
    }


    /**
     * Value 1 means the switch was applied. For open or close it is saved under a preference key
     * for the event type, storing the sub-command itself (1 on, 2 off). Heart-rate alarm and
     * unlisted types have no key, so nothing is saved, but their callbacks are still answered.
     */
    public final void handleEventReportSwitchResult(DeviceInfo info, GeneralEventReport task) {

        // 设备返回 1 表示设置成功
        if(TlvUtil.parseHexInt(task.getValue()) == 1){
            if (task.getSubCmd() == OPEN_EVENT_REPORT || task.getSubCmd() == CLOSE_EVENT_REPORT) {
                String key = "";
                switch (task.getEventType()) {
                    case EVENT_BATTERY_REPORT_CODE:
                        key = "lowBatteryReportSwitch";
                        break;
                    case EVENT_WEAR_STATUS_REPORT_CODE:
                        key = "wearStatusReportSwitch";
                        break;
                    case EVENT_SLEEP_STATE_REPORT_CODE:
                        key = "sleepReportSwitch";
                        break;
                    case EVENT_EXERCISE_STATE_REPORT_CODE:
                        key = "exerciseReportSwitch";
                        break;
                    case EVENT_CHARGE_STATE_REPORT_CODE:
                        key = "chargeReportSwitch";
                        break;
                    default:
                        break;
                }
                if (!TextUtils.isEmpty(key)) {
                    PreferenceStore.getInstance().saveReportSwitch(info.getDeviceIdentify(), key, task.getSubCmd());
                }

            }
            dispatchQueryResult(task.getSubCmd(), task.getEventType(), 0, ErrorCodes.errorMessage(STATUS_SUCCESS));
        } else {
            dispatchQueryResult(task.getSubCmd(), task.getEventType(), 1, ErrorCodes.errorMessage(STATUS_FAILED));
        }
    }
    /**
     * 广播设备状态变化
     * @param itemName batteryStatus、wearStatus、exerciseStatus、sleepStatus、chargeStatus、heartRateAlarm
     */
    public void broadcastDeviceStatus(String deviceName,String itemName,String value){
        Logger.info(TAG, "notify " , itemName , value);
        Intent intent = new Intent("com.altania.wear.action.DEVICE_STATUS_CHANGED");
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("item", itemName);
        intent.putExtra("value", value);
        // The broadcast carries deviceName, item and value extras, and only receivers holding
        // Permissions.receivePermission get it.
        BaseApplication.getContext().sendBroadcast(intent, Permissions.receivePermission);
    }

    /**
     * Runs on the manager's HandlerThread and handles only the delayed timeout messages; a message
     * arriving here means no reply cancelled it within TIME_OUT_MILLIS.
     */
    public class EventReportHandler extends Handler {

        public EventReportHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Logger.debug(TAG, "handleMessage : " + msg.what);
            // Each case first removes any other queued message of its kind, then fails the waiting
            // callbacks for that request.
            switch (msg.what) {
                case HANDLER_OPEN_ACTIVE_LISTENER:
                    cancelPendingMessages(HANDLER_OPEN_ACTIVE_LISTENER);
                    onListenerTimeout();
                    break;
                case HANDLER_CLOSE_ACTIVE_LISTENER:
                    cancelPendingMessages(HANDLER_CLOSE_ACTIVE_LISTENER);
                    onCommonTimeout();
                    break;
                // Query and switch timeouts share this path; arg1 and arg2 rebuild the key suffix,
                // so only callbacks for that sub-command and event type are failed.
                case HANDLER_QUERY_EVENT:
                case HANDLER_CHANGE_EVENT_REPORT:
                    cancelPendingMessages(msg.what);
                    failPendingQuery(msg.arg1, msg.arg2);
                    break;
                default:
                    Logger.warn(TAG, "no support message : " + msg.what);
                    break;
            }
        }
    }

    /**
     * Every registered RRI listener stays registered but is told the open request timed out.
     */
    public final void onListenerTimeout() {
        if(activeListeners != null){
            for (IActiveListenerCallback callback : activeListeners.values()) {
                callback.onResult(LISTENER_TIMEOUT_ERROR_CODE, "time out!");
            }
        }
    }

    public final void onCommonTimeout() {
        if (commonCallback != null) {
            commonCallback.onResponse(LISTENER_TIMEOUT_ERROR_CODE, "time out!");
        }
    }

    /**
     * Fails callbacks whose key ends in "type-action" with the timeout code and removes them, the
     * same way a reply would.
     */
    public final void failPendingQuery(int type, int action) {
        dispatchQueryResult(type, action, LISTENER_TIMEOUT_ERROR_CODE, ErrorCodes.errorMessage(LISTENER_TIMEOUT_ERROR_CODE));
    }
}
