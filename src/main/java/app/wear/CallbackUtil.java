/*
 * Keeps pending response callbacks per command key, each guarded by a timer, and answers them when
 * a response, error or timeout arrives. Callers register through appendCallback, replaceCallback
 * or addCallbackWithBusyCheck, which all go through putCallback and start a 20-second timer on a
 * lazily created handler thread. Incoming bytes pass through preHandleData or preHandleDataTlv,
 * which report timeouts and parse failures through dispatchCallback. dispatchCallback answers
 * callbacks, optionally removes them and cancels the key's timer; when a timer fires first,
 * TimeOutHandler answers every callback of that key with 9001 and removes the list. Map updates
 * share the class lock, and dispatched callbacks run while it is held.
 */
package app.wear;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.wear.IBaseCommonCallback;

import app.errorcode.ErrorCodes;

import codec.HexUtil;

import tlv.TlvContainer;
import tlv.TlvParser;

import command.CommandRequest;

import log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 回调处理方法
 *
 */
public abstract class CallbackUtil {

    private static final String TAG = "TdCallbackUtil";

    /**
     * Stays null until the first getHandler call, so use getHandler rather than this field.
     */
    public static TimeOutHandler handler = null;

    /**
     * 指令标识对应的回调{@link IBaseCommonCallback}
     */
    public static final Map<CommandRequest, List<IBaseCommonCallback>> callbackMap =
            new HashMap<CommandRequest, List<IBaseCommonCallback>>(16);
    /**
     * Counts busy rejections per key from addCallbackWithBusyCheck; countBusyResponse resets an
     * entry to 0 on reaching 3, and entries are only ever put, not removed.
     */
    public static final Map<CommandRequest, Integer> busyCountMap = new HashMap<CommandRequest, Integer>(16);

    /**
     * 为callbackMap添加对象
     *
     * @param key      指令标识
     * @param callback 商家回调
     * @param addType  添加方式
     */
    public static synchronized int putCallback(CommandRequest key,
                                   IBaseCommonCallback callback,
                                   int addType) {
        // A null callback is rejected with 1 before the map is touched, so no timer starts.
        if (null == callback) {
            Logger.warn(TAG, "put to callback null", key);
            return 1;
        }

        List<IBaseCommonCallback> callbackList = callbackMap.get(key);
        // Unique mode: an absent key gets a new empty list. A non-empty list means a request is in
        // flight, so the newcomer is answered 9003 at once and the stored list is left as is.
        if (addType == ADD_TYPE_UNIQUE) {
            if (callbackList == null) {
                callbackList = new ArrayList<IBaseCommonCallback>(1);
            }

            if (callbackList.size() > 0) {
                notifyCallbackByCode(9003, callback);
                countBusyResponse(key, callback);

                return 9003;
            }
        } else if (addType == ADD_TYPE_REPLACE) {
            if (callbackList == null) {
                callbackList = new ArrayList<IBaseCommonCallback>(1);
            }
            // Replace mode drops any callbacks already waiting on this key without answering them.
            callbackList.clear();
        } else {
            // Every other addType value, including ADD_TYPE_APPEND, appends to the list.
            if (callbackList == null) {
                callbackList = new ArrayList<IBaseCommonCallback>(16);
            }
        }

        boolean addResult = callbackList.add(callback);
        if (addResult) {
            // The list is stored back because a freshly created one is not in the map yet. The
            // timer then restarts at 20 seconds for the whole key, so appending also extends the
            // wait for callbacks already queued.
            callbackMap.put(key, callbackList);
            startTimeOutDefault(key);
            return 0;
        } else {
            Logger.warn(TAG, "put to callback list failed", key);
            notifyCallbackByCode(1004, callback);

            return 1;
        }
    }

    public static synchronized void countBusyResponse(CommandRequest key, IBaseCommonCallback callback) {
        // count busy response
        int busyCount = 0;
        // Example: the third busy rejection for a key takes the count from 2 to 3 and reaches the
        // limit. The key's pending timer is replaced by one firing 10 seconds from now, and the
        // count resets to 0, so the next rejection starts again at 1.
        if (busyCountMap.get(key) != null) {
            busyCount = busyCountMap.get(key);
        }
        busyCount++;
        busyCountMap.put(key, busyCount);

        if (busyCount >= 3) {
            // timeout
            Logger.warn(TAG, "response busy times over limit", key);

            startTimeOut(key, 10000);

            busyCount = 0;
            busyCountMap.put(key, busyCount);
        }
    }

    /**
     * putCallback never tests for 4 itself; any value other than ADD_TYPE_UNIQUE and
     * ADD_TYPE_REPLACE selects append.
     */
    private static final int ADD_TYPE_APPEND = 4;

    /**
     * 添加回调到list
     */
    public static int appendCallback(CommandRequest key, IBaseCommonCallback callback) {
        return putCallback(key,callback,ADD_TYPE_APPEND);
    }

    /**
     * <li>本方法为callbackMap添加数据：key{@link CommandRequest}
     *
     * @param key      {@link CommandRequest}
     * @param callback {@link IBaseCommonCallback}
     * @return 0：为添加成功；1：添加失败。
     */
    private static final int ADD_TYPE_REPLACE = 2;

    public static int replaceCallback(CommandRequest key, IBaseCommonCallback callback) {
        return putCallback(key, callback, ADD_TYPE_REPLACE);
    }

    /**
     * <li>本方法为callbackMap添加数据：key{@link CommandRequest}
     *
     * @param key      {@link CommandRequest}
     * @param callback {@link IBaseCommonCallback}
     * @return 0：为添加成功；9003：已有回调；1：添加失败。
     */
    private static final int ADD_TYPE_UNIQUE = 1;

    /**
     * Returns 9003 and answers the callback at once when the key already has a non-empty list.
     */
    public static int addCallbackWithBusyCheck(CommandRequest key, IBaseCommonCallback callback) {
        return putCallback(key,callback,ADD_TYPE_UNIQUE);
    }

    /**
     * stop timeOut handler by index
     *
     * @param index
     */
    public static void stopTimeOutById(int index) {
        removeTimeOutMessages(index);
    }

    public static void removeTimeOutMessages(int index) {
        // Removes every pending message with this what value. Timers use the key's hashCode as
        // what, so keys with equal hash codes share one identifier.
        getHandler().removeMessages(index);
    }

    public static void cancelTimeOut(CommandRequest key) {
        Logger.info(TAG, "cancelTimeOut ", key);
        // A null key is only logged; nothing is removed.
        if (null != key) {
            removeTimeOutMessages(key.hashCode());
        }
    }

    /**
     * clear the callbacks list with the same index in callbackMap
     *
     * @param index
     */
    public static synchronized void clearCallbacksById(String index) {

        Logger.warn(TAG, "clearAllCallbackById", index);

        // Matching keys are collected first because dispatching removes entries from callbackMap,
        // which would break iteration over its live key set.
        Set<CommandRequest> allKeys = callbackMap.keySet();

        List<CommandRequest> toClearKey = new ArrayList<CommandRequest>(allKeys.size());
        for (CommandRequest key : allKeys) {
            // Index comparison ignores case; null keys are skipped.
            if (null != key && key.getIndex().equalsIgnoreCase(index)) {
                toClearKey.add(key);
            }
        }

        // 取消回调
        for (CommandRequest key : toClearKey) {
            // All callbacks of each matched key get 9998 and the whole list is removed; the timer
            // is cancelled if any callback was answered.
            dispatchCallbackByCode(9998, key, true, false);
        }
    }

    /**
     * create a callback index
     * 创建一个callbackIndex，即添加上callbackList的key。
     *
     * @param index       通用定义的index
     * @param type        指令类型
     * @param commandCode 指令码
     * @param firstLabel  一级标签（通常指订阅指令为本地自定义）
     * @return callbackKey
     */
    public static CommandRequest createKey(String index, int type, int commandCode, String firstLabel) {
        CommandRequest key = newKey(index, type, commandCode);
        key.setFirstLabel(firstLabel);
        Logger.debug(TAG, "key", key);
        return key;
    }

    public static CommandRequest newKey(String index, int type, int commandCode) {
        return new CommandRequest(index, type, commandCode);
    }

    public static TimeOutHandler getHandler() {
        // Created on first use with its own handler thread; that thread and handler are reused for
        // all later timers.
        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread("TdCallbackUtil");
            handlerThread.start();
            handler = new TimeOutHandler(handlerThread.getLooper());
        }
        return handler;
    }

    public static void startTimeOutDefault(CommandRequest key) {
        // 20000 ms is the wait for a response after a callback is registered.
        startTimeOut(key, 20000L);
    }

    public static void startTimeOut(CommandRequest key, long timeOut) {
        // 开始时原来的stop
        cancelTimeOut(key);

        // Only one timer per key is pending, since the earlier one was cancelled just above. what
        // carries the hash for cancellation and obj carries the key for the timeout handler. key
        // must be non-null here because hashCode is called on it.
        Message stopWatch = Message.obtain();
        stopWatch.what = key.hashCode();
        stopWatch.obj = key;
        getHandler().sendMessageDelayed(stopWatch, timeOut);

        Logger.debug(TAG, "startTimeOut ", key, timeOut);
    }

    /**
     * when received tlv data,preset action:
     * 1. judge timeout and remove currentCallback
     *
     * @param commandCallback
     * @param rawData
     * @return empty tlvContainer:timeout or build tlv failed
     */
    public static TlvContainer preHandleDataTlv(CommandRequest commandCallback, byte[] rawData, boolean checkTimeout) {
        Logger.info(TAG, "preHandleDataTlvFather");
        TlvContainer tlvContainer = new TlvContainer();
        if (null == commandCallback) {
            Logger.error(TAG, "preHandleDataTlvFather callbackIndex or commandCallback is null.");
            return tlvContainer;
        }

        // A null key or fewer than 4 bytes returns the empty container without answering any
        // callback, so the key's timer keeps running.
        if (null == rawData || rawData.length < 4) {
            Logger.error(TAG, "received data is empty or receive data invalid.");
            return tlvContainer;
        }

        // A timeout frame answers every callback of the key with 9001; checkTimeout decides
        // whether the list is removed.
        if (TlvParser.isTimeout(rawData)) {

            Logger.error(TAG, "receive data timeout.");
            dispatchCallbackByCode(9001, commandCallback,checkTimeout,false);
            return tlvContainer;
        }

        String rs = HexUtil.bytesToHex(rawData);
        Logger.debug(TAG, "received data: ", rs);

        // 去掉前面4位
        rs = rs.substring(4);
        // The first four hex characters are dropped before parsing. If parse throws, tlvContainer
        // still holds the empty container created above, which is returned after callbacks are
        // answered with 9002.
        try {
            TlvParser tlvParser = new TlvParser();
            tlvContainer = tlvParser.parse(rs);
        } catch (Exception e) {
            Logger.error(TAG, "build tlv failed.");
            dispatchCallbackByCode(9002, commandCallback,checkTimeout,false);
        }
        return tlvContainer;
    }

    /**
     * dispatch callback to the first registered callback and remove it
     */
    public static int processCallback(int dataStatus, CommandRequest key){
        // Answers only the first callback in the list and removes only that one, leaving later
        // ones queued.
        return dispatchCallback(dataStatus,null,key,true,true);
    }

    /**
     * dispatch callback with rawdata
     * @param key
     * @param data
     */
    public static int processCallbackWithData(int dataStatus, Object data, CommandRequest key){
        // Answers every callback of the key with data and removes the whole list.
        return dispatchCallback(dataStatus,data,key,true,false);
    }


    /**
     * @param key
     * @return 0 when a callback was answered, 1 when none was found, 9000 when key is null
     */
    public static synchronized int dispatchCallback(int dataStatus, Object data, CommandRequest key, boolean remove, boolean onlyOne){
        int result = 0;
        if (null == key) {
            Logger.error(TAG, "callbackList or key  is null in processCallbackData.");
            return 9000;
        }

        String finalData;
        // Example: with data null and status 9001, ErrorCodes.errorMessage(9001) is sent. A
        // non-null data whose toString is empty falls back to that same message.
        if (null == data) {
            finalData = ErrorCodes.errorMessage(dataStatus);
        }else{
            finalData = data.toString();
            if (finalData.isEmpty()) {
                finalData = ErrorCodes.errorMessage(dataStatus);
            }
        }

        List<IBaseCommonCallback> callbackList = callbackMap.get(key);
        // result counts callbacks actually invoked. A null entry is not counted but, with onlyOne,
        // still ends the loop.
        if (callbackList != null && callbackList.size()>0) {
            for (IBaseCommonCallback callback : callbackList) {
                if (onResponseCallback(dataStatus, finalData, callback)){
                    result++;
                    Logger.warn(TAG, "response ", key, dataStatus);
                }
                if (onlyOne) {
                    break;
                }
            }

            //清除本次回调
            if (remove) {
                // Removal follows the loop, so every callback is answered before the list changes.
                // With onlyOne only index 0 goes; otherwise the key's whole entry goes, even if no
                // callback was answered.
                removeCallback(key,onlyOne);
            }
        }
        // The key's timer is cancelled even when callbacks remain queued after an onlyOne
        // dispatch, so those have no timeout until putCallback starts a new one.
        if (result>0) {
            // 收到响应后停止计时器
            cancelTimeOut(key);
            return 0;
        }

        Logger.warn(TAG, "not found callback ", key, dataStatus, "in processCallbackData");
        // 1 also covers a key with no list, such as after its timer already fired and removed it.
        return 1;
    }

    public static int dispatchCallbackWithText(int dataStatus, String finalData, CommandRequest key,
                                               boolean remove) {
        // Never onlyOne: every callback of the key is answered.
        return dispatchCallback(dataStatus,finalData,key,remove,false);
    }

    public static int dispatchCallbackByCode(int errorCode, CommandRequest key, boolean remove, boolean onlyOne) {
        return dispatchCallback(errorCode, ErrorCodes.errorMessage(errorCode), key, remove, onlyOne);
    }

    public static boolean notifyCallbackByCode(int resultCode, IBaseCommonCallback commonCallback) {
        // The code and message sent come from ErrorCodes.errorPair rather than directly from
        // resultCode.
        Pair<Integer, String> pair = ErrorCodes.errorPair(resultCode);
        return onResponseCallback(pair.first, pair.second, commonCallback);
    }

    /**
     * call back to the given callback
     *
     * @param resultCode
     * @param data
     * @param baseCommonCallback
     * @return false when the callback is null
     */
    public static boolean onResponseCallback(int resultCode, String data, IBaseCommonCallback baseCommonCallback) {
        // Returns true whenever onResponse was called; anything it throws propagates to the
        // caller.
        if (null != baseCommonCallback) {

            Logger.info(TAG, "onResponseBaseCommonCallback " + resultCode);
            Logger.debug(TAG, "onResponseBaseCommonCallback " + data);
            baseCommonCallback.onResponse(resultCode, data);

            return true;
        } else {
            Logger.warn(TAG, "onResponseBaseCommonCallback is null", resultCode);
            return false;
        }
    }

    /**
     * receive data preset action
     * 1. judge timeout and remove currentCallback
     *
     * @param commandCallback
     * @param rawData
     * @return the tlv list of the parsed container
     */
    public static List preHandleData(CommandRequest commandCallback, byte[] rawData, boolean checkTimeout) {
        Logger.info(TAG, "preHandleData");
        TlvContainer tlvContainer = preHandleDataTlv(commandCallback, rawData, checkTimeout);

        // Every failure path hands an empty container to getTlvList, so callers tell failure from
        // data only by the list's contents.
        return tlvContainer.getTlvList();
    }




    public static void onDeviceConnectionStateChanged(final DeviceInfo deviceInfo) {
        Logger.info(TAG, "onDeviceConnectionStateChanged", deviceInfo);
        // Only connection state 3 clears callbacks; other states leave pending requests and timers
        // in place.
        if (null != deviceInfo && deviceInfo.getDeviceConnectState() == 3) {
            CallbackUtil.clearCallbacksById(deviceInfo.getDeviceId());
        }
    }

    /**
     * remove callback by specified key
     *
     * @param callbackIndex
     * @param onlyFirst remove only the first callback of the list, else the whole list
     */
    public static synchronized int removeCallback(CommandRequest callbackIndex, boolean onlyFirst) {
        Logger.debug(TAG, "removeBaseCommonCallback", callbackIndex);
        // A null key returns 0, the same value as a successful removal.
        if (callbackIndex == null) {
            Logger.error(TAG, "removeBaseCommonCallback is null");
            return 0;
        }

        if (onlyFirst) {
            List<IBaseCommonCallback> baseCommonCallbacks = callbackMap.get(callbackIndex);
            if (baseCommonCallbacks != null && baseCommonCallbacks.size() > 0) {
                // The emptied list stays in the map, and an empty list still lets
                // addCallbackWithBusyCheck register a new callback.
                baseCommonCallbacks.remove(0);
                return 0;
            }
        } else {
            if (callbackMap.remove(callbackIndex) != null) {
                return 0;
            }
        }

        // 9000 means nothing was removed: either there is no list, or the list is empty in
        // onlyFirst mode.
        return 9000;
    }

    /**
     * handler for time out reponse msg
     *
     */
    public static class TimeOutHandler extends Handler {

        /**
         * The looper decides which thread runs timeouts; getHandler passes its own handler
         * thread's looper.
         */
        public TimeOutHandler(Looper l) {
            super(l);
        }

        /**
         * when timeout,
         * 1. disposeTimeout
         * 2. callback with timeout error msg
         * 3. remove commandCallback form callback list
         * @param msg
         */
        public final void handleTimeOut(Message msg) {
            Logger.info(TAG, "handleTimeOutMsg ", msg.obj);
            // Messages whose obj is not a CommandRequest are ignored.
            if (msg.obj instanceof CommandRequest) {
                // Clears any other pending message with the same what before answering, so a
                // duplicate cannot fire right after.
                stopTimeOutById(msg.what);
                CommandRequest key = (CommandRequest) msg.obj;
                // All callbacks of the key get 9001 and the whole list is removed.
                CallbackUtil.dispatchCallbackWithText(9001,
                        ErrorCodes.errorMessage(9001),key,true);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every what value is a key hash, so all messages take the timeout path.
            switch (msg.what) {
                default:
                    // 有固定的timeout指令，表示超时
                    handleTimeOut(msg);
                    break;
            }
        }
    }
}
