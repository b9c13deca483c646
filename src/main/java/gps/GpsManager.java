/*
 * Fetches GPS workout detail from the connected wearable for a time range and delivers it to one
 * caller at a time as a JSON list. getGpsData validates the request, stores the caller's callback
 * (a non-null callback also marks the manager busy), resets the progress fields and arms a
 * 30-second timeout on a private handler thread. For type 0, queryGpsData loads the workout
 * records, and transferFile and transferCallback then transfer one file per record in turn.
 * Non-empty detail maps are collected into gpsDataList. Fields index, totalCount, gpsData and
 * gpsDataList carry progress between these asynchronous callbacks, and a result or a timeout
 * clears callback so a new request can start.
 */
package gps;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.altania.callback.TransferFileCallback;
import com.altania.tdbasemgr.IBaseResponseCallback;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.TransferFileInfo;
import com.altania.tddeviceconfigmgr.TdDeviceConfigManager;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;

import app.errorcode.ErrorCodes;

import codec.HexUtil;

import haf.util.TlvUtil;

import log.Logger;

import transfer.TransferFileManager;

import base.BaseManager;

import tlv.TlvParser;

import wear.tlv.WorkoutRecordManager;

import workout.WorkoutRecord;
import workout.WorkoutRecordStruct;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GpsManager extends BaseManager
{
    private static final String TAG = "TdGpsManager";

    /**
     * Posted to the private handler and consumed by TimeoutHandler, separate from
     * MSG_GET_GPS_TIME_OUT, which goes through the inherited message methods and handleMessage.
     */
    private static final int MSG_TIMEOUT = 1;

    public static final int MSG_GET_GPS_TIME_OUT = 1001;

    private static final int ERROR_CODE_BUSY = 9003;

    /**
     * Milliseconds; the busy path in getGpsData uses TIMEOUT / 6, i.e. 5000 ms.
     */
    private static final int TIMEOUT = 30000;

    public static final Object lock = new Object();

    public static GpsManager instance = null;

    /**
     * Callback of the request in progress; null means idle, and each completion path sets it back
     * to null after replying.
     */
    public IBaseResponseCallback callback;

    public WorkoutRecord gpsData;

    /**
     * Position of the next record to transfer; transferFile advances it after starting each
     * transfer.
     */
    public int index;

    public int totalCount;

    /**
     * Detail maps gathered across all transfers of one request; cleared in getGpsData before a new
     * request starts.
     */
    public List gpsDataList = new ArrayList();

    public HandlerThread handlerThread;

    /**
     * Runs on handlerThread; the callback check means a request that already replied is not
     * answered a second time with 9001.
     */
    public class TimeoutHandler extends Handler
    {
        public TimeoutHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            Logger.i(TAG, "handleMessage msg.what=" + msg.what);
            if (MSG_TIMEOUT == msg.what && null != callback)
            {
                Logger.warn(TAG, "handleMessage get gps timeout message");
                callback.onResponse(9001, "timeout");
                callback = null;
            }
        }
    }

    public Handler handler;

    /**
     * The thread must be started before getLooper is called, because the handler needs its looper;
     * the response callback is registered under request code 22.
     */
    public GpsManager(Context context)
    {
        super(context);
        TdDeviceConfigManager.getInstance()
                .registerBaseResponseCallback(getRequestCode(), gpsResponseCallback);
        handlerThread = new HandlerThread("TdGpsManager");
        handlerThread.start();
        handler = new TimeoutHandler(handlerThread.getLooper());
    }

    /**
     * Creation is serialized on lock so concurrent first calls build only one instance.
     */
    public static GpsManager getInstance()
    {
        synchronized (lock)
        {
            if (instance == null)
            {
                instance = new GpsManager(BaseApplication.getContext());
            }
        }
        return instance;
    }

    /**
     * Hex-encodes and logs raw responses for request code 22; at two hex characters per byte, a
     * string of four characters or fewer (two bytes or fewer) is rejected.
     */
    public IBaseResponseCallback gpsResponseCallback = new IBaseResponseCallback()
    {
        @Override
        public void onResponse(int errCode, Object objData)
        {
            if (objData == null || TlvParser.isTimeout((byte[])objData))
            {
                Logger.i(TAG, "onResponse objData == null or isTimeout");
                return;
            }
            else
            {
                String strTemp = HexUtil.bytesToHex((byte[])objData);
                Logger.logWithModule("02", 1, TAG, new Object[] {"getResult():", strTemp});
                if (strTemp.length() <= 4)
                {
                    Logger.warn(TAG, "getResult received tlv error");
                    return;
                }
                // Reads the second byte's hex digits, e.g. "0A1B..." gives "1B", which parses as
                // 27 in radix 16.
                TlvUtil.parseInt(strTemp.substring(2, 4),
                        0, 16);
            }
        }
    };

    /**
     * Sends the workout record id of the entry at index as the only index of a new file transfer
     * whose result arrives in transferCallback; an index past the list end starts nothing.
     */
    public final void transferFile(final int index, WorkoutRecord workoutRecord)
    {
        if (index < workoutRecord.getWorkoutRecordStructList().size())
        {
            TransferFileInfo transferFileInfo = new TransferFileInfo();
            List indices = new ArrayList();
            indices.add(Integer.valueOf(((WorkoutRecordStruct)workoutRecord.getWorkoutRecordStructList()
                    .get(index)).getWorkoutRecordId()));
            transferFileInfo.setSessionId(1);
            transferFileInfo.setBlockSize(1);
            transferFileInfo.setVersion(3);
            transferFileInfo.setSentCount(0);
            transferFileInfo.setReceivedCount(0);
            transferFileInfo.setIndices(indices);
            TransferFileManager.getInstance().startTransfer(transferFileInfo, transferCallback);
            // The parameter shadows the field, so this.index is needed to advance the shared
            // counter rather than the local copy.
            this.index++;
        }
    }

    /**
     * On a successful, non-empty record list it stores the list, sets totalCount and starts the
     * first transfer; errors and empty results go straight to the caller.
     */
    public final void queryGpsData(long startTs, long endTs,
            final IBaseResponseCallback baseResponseCallback)
    {
        WorkoutRecordManager.getInstance().getWorkoutRecord(true, startTs, endTs,
                new IBaseResponseCallback()
                {
                    @Override
                    public void onResponse(int errorCode, Object responseObject)
                    {
                        // Once the record query answers, the 30-second MSG_TIMEOUT no longer
                        // guards the request, including the file transfers that follow.
                        removeTimeoutMessage();
                        if (errorCode == 0)
                        {
                            if (responseObject == null
                                    || !(responseObject instanceof WorkoutRecord))
                            {
                                if (baseResponseCallback != null)
                                {
                                    // errorCode is 0 here, so the caller sees success with a "no
                                    // gps data" message rather than a failure.
                                    baseResponseCallback.onResponse(errorCode, "no gps data");
                                }
                                callback = null;
                                return;
                            }
                            gpsData = (WorkoutRecord)responseObject;
                            if (gpsData == null
                                    || gpsData.getWorkoutRecordCount() <= 0
                                    || gpsData.getWorkoutRecordStructList() == null
                                    || gpsData.getWorkoutRecordStructList().size() <= 0)
                            {
                                if (baseResponseCallback != null)
                                {
                                    baseResponseCallback.onResponse(errorCode, "no gps data");
                                    callback = null;
                                }
                                return;
                            }
                            totalCount = gpsData.getWorkoutRecordStructList().size();
                            Logger.i(TAG, "workOutTotalCount：" + totalCount);
                            index = 0;

                            // Only the first transfer starts here; each later one is started from
                            // transferCallback.
                            if (index < totalCount)
                            {
                                transferFile(index, gpsData);
                            }
                        }
                        else
                        {
                            if (baseResponseCallback != null)
                            {
                                baseResponseCallback.onResponse(errorCode, responseObject);
                                callback = null;
                            }
                        }
                    }
                });
    }

    /**
     * Called once per transferred file; codes 0 and 10000 with an Object[] payload are harvested,
     * and the chain moves to the next record whatever the code. With 3 records: transferFile(0)
     * sets index to 1, each result starts the next, and after the third result index is 3, not
     * below 3, so the reply is sent.
     */
    public TransferFileCallback transferCallback = new TransferFileCallback()
    {
        @Override
        public void onResponse(int errorCode, Object responseObject)
        {
            Logger.warn(TAG, "workOutTransferFileCallback errCode:" + errorCode);
            // Ignores transfer results that arrive while no record list is loaded, such as after
            // getGpsData has reset gpsData for a new request.
            if (gpsData == null)
            {
                return;
            }
            // 10000 is accepted as a usable result alongside success
            if (errorCode == 0
                    || errorCode == 10000)
            {
                if (responseObject != null && responseObject instanceof Object[])
                {
                    handleDetailGps((Object[])responseObject);
                }
            }

            if (index < totalCount)
            {
                transferFile(index, gpsData);
            }
            else
            {
                // With nothing collected, the reply reflects only the last transfer's code: 0 with
                // "no gps data" if it succeeded, otherwise that code and payload.
                if (gpsDataList.size() <= 0)
                {
                    if (callback != null)
                    {
                        if (errorCode == 0
                                || errorCode == 10000)
                        {
                            callback.onResponse(0, "no gps data");
                            callback = null;
                        }
                        else
                        {
                            callback.onResponse(errorCode, responseObject);
                            callback = null;
                        }
                    }
                    return;
                }

                if (callback != null)
                {
                    callback.onResponse(0, new Gson().toJson(gpsDataList));
                    callback = null;
                }

                // Cancels any MSG_GET_GPS_TIME_OUT scheduled by the busy path so it cannot fire
                // after the reply.
                removeMessage(MSG_GET_GPS_TIME_OUT);
            }
        }
    };

    /**
     * Only msg[0] is read and it must be a Map; null-valued entries are dropped in place, e.g.
     * {a=1, b=null} is stored as {a=1}, while {b=null} becomes empty and is not stored.
     */
    public final void handleDetailGps(Object[] msg)
    {
        Object gpsDetailInfo = msg[0];
        if (!(gpsDetailInfo instanceof Map))
        {
            Logger.warn(TAG, "handleDetailGpsSuccess object[0]  is not instanceof Map");
            return;
        }

        Map gpsDetailInfoMap = (Map)gpsDetailInfo;
        for (final Iterator data = gpsDetailInfoMap.entrySet().iterator();
             data.hasNext();)
        {
            final Map.Entry entry = (Map.Entry)data.next();
            if (entry.getValue() == null)
            {
                // Removing through the iterator avoids the ConcurrentModificationException that
                // Map.remove would cause during iteration.
                data.remove();
            }
        }

        if (gpsDetailInfoMap.size() > 0)
        {
            gpsDataList.add(gpsDetailInfoMap);
        }
    }

    @Override
    public Integer getRequestCode()
    {
        return 22;
    }

    /**
     * Copies the field to a local before replying, then clears the field so the next getGpsData is
     * not rejected as busy.
     */
    public final void finishWithError(int type, String detail)
    {
        removeMessage(MSG_GET_GPS_TIME_OUT);
        IBaseResponseCallback callback = this.callback;
        if (callback != null)
        {
            callback.onResponse(type, detail);
            this.callback = null;
        }
    }

    /**
     * Fires when the delay set in the busy path of getGpsData runs out, ending the request in
     * progress with 9001.
     */
    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == MSG_GET_GPS_TIME_OUT)
        {
            finishWithError(9001,
                    ErrorCodes.errorMessage(9001));
        }
    }

    public final void removeTimeoutMessage()
    {
        if (null != handler && handler.hasMessages(MSG_TIMEOUT))
        {
            handler.removeMessages(MSG_TIMEOUT);
        }
    }

    /**
     * Checks run in order: a null callback returns silently, an invalid range or type replies 2,
     * and no connected device replies 9998. The range needs startTs >= 0 and startTs < endTs, so
     * (100, 100) is rejected.
     */
    public void getGpsData(int type, long startTs, long endTs,
            IBaseResponseCallback baseResponseCallback)
    {
        Logger.i(TAG, "getGpsData enter type:" + type + " startTime:" + startTs + " endTime:"
                + endTs);
        if (baseResponseCallback == null)
        {
            Logger.warn(TAG, "getGpsData baseResponseCallback is null so return");
            return;
        }

        if (startTs < 0 || endTs <= 0 || startTs >= endTs)
        {
            Logger.warn(TAG, "getGpsData time is invalid.");
            baseResponseCallback.onResponse(2, "time is invalid");
            return;
        }

        if (type < 0 || type > 3)
        {
            Logger.warn(TAG, "getGpsData type is invalid.");
            baseResponseCallback.onResponse(2, "type is invalid");
            return;
        }

        if (TdDeviceMgr.getInstance(BaseApplication.getContext())
                .getConnectedDeviceInfo() == null)
        {
            Logger.warn(TAG, "getGpsData deviceInfo == null");
            baseResponseCallback.onResponse(9998,
                    "DEVICE_NOT_CONNECTED");
            return;
        }

        // The new caller gets 9003 at once, while the request in progress gets a 5000 ms deadline
        // through MSG_GET_GPS_TIME_OUT.
        if (callback != null)
        {
            Logger.warn(TAG, "getGpsData getGpsDataCallback not null, progressing! ");
            baseResponseCallback.onResponse(ERROR_CODE_BUSY, "BUSY_ERROR");
            sendMessageDelayed(MSG_GET_GPS_TIME_OUT, callback, TIMEOUT / 6);
            return;
        }
        // Progress fields are reset before the timer is armed so results from an earlier request
        // cannot mix into this one.
        this.callback = baseResponseCallback;
        gpsData = null;
        index = 0;
        totalCount = 0;
        gpsDataList.clear();
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT);
        // Only type 0 issues the record query; for types 1 to 3 the request stays pending until a
        // timeout replies.
        if (type == 0)
        {
            queryGpsData(startTs, endTs, baseResponseCallback);
        }
    }
}
