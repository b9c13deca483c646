/*
 * Fetches stress records for a time range from the connected device and hands them to one
 * caller-supplied callback, either as a JSON string or as an error code. getStressData validates
 * the request, stores the callback in the static pendingCallback, starts a 60-second timer and, on
 * a worker thread, asks the device configuration manager for a file, picking the request form by
 * what the device supports. The device answers through fileCallback, whose success path extracts
 * and parses the file on another worker thread. Every outcome, including the timer firing on its
 * own HandlerThread, goes through dispatchResponse, which stops the timer and answers and clears
 * the pending callback. So only one request is in flight at a time, and any later result finds no
 * callback.
 */
package dfx;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.altania.tdbasemgr.IBaseResponseCallback;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceCapability;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tdcommonmodel.datatypes.HiStressMetaData;
import com.altania.tdcommonmodel.datatypes.TransferFileInfo;
import com.altania.tddeviceconfigmgr.TdDeviceConfigManager;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;
import com.altania.tdservicesmgr.ITransferSleepAndDFXFileCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.device.cache.DeviceCache;
import app.errorcode.ErrorCodes;
import haf.util.FileUtil;
import health.EnableStressMonitorTask;
import log.Logger;
import parser.StressDataParser;
import haf.util.ThreadUtil;
import haf.util.TlvUtil;
import util.LogLevelUtil;

/**
 * 数据查询任务管理类
 * 目前只支持压力数据的查询
 **/
public class DataQueryManager {
    private static final String TAG = "TdDevicePeriodRriFileManager";
    // 60秒定时器超时的消息
    private static final int MSG_TIMEOUT = 1001;
    // 定时器超时时间,单位是毫秒
    private static final long TIMEOUT = 60000;

    /**
     * Created lazily under lock by getInstance; the constructor is public, so other instances can
     * exist, but they all share the static pendingCallback.
     */
    public static DataQueryManager instance;

    public static final Object lock = new Object();

    /**
     * 响应CallBack,定时器超时也用这个回调返回
     */
    public static IBaseResponseCallback pendingCallback;

    /**
     * Created on first use by getHandler together with handlerThread, whose looper it runs on; the
     * shown code never quits that thread.
     */
    public TimeoutHandler handler;

    public HandlerThread handlerThread;

    public DataQueryManager () {
    }

    /**
     * 获取单例
     */
    public static DataQueryManager getInstance() {
        // The null check and the creation share the lock, so two first callers cannot each create
        // an instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new DataQueryManager();
            }
        }
        return instance;
    }

    /**
     * 获取请求的压力数据
     *
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param baseResponseCallback 将压力数据序列化后响应给应用层
     */
    public void getStressData(long startTime, long endTime, IBaseResponseCallback baseResponseCallback) {
        // Checks run in this order: null callback, connected device, stress capability, request
        // already pending, then time range. A null callback returns with no response at all, and
        // cancelTimeout runs after that first check, so an early error return leaves no timer
        // running.
        Logger.info(TAG, "Enter getStressData startTime:" + startTime + " endTime: " + endTime);
        // 不允许responseCallback为null
        if (baseResponseCallback == null) {
            Logger.error(TAG, "getStressData baseResponseCallback == null");
            return;
        }
        // 取消超时定时器
        cancelTimeout();
        // Without a connected device the request is answered with 9998, and pendingCallback is
        // cleared here as well, dropping any request already in flight.
        DeviceInfo curDevInfo = TdDeviceMgr.getInstance(BaseApplication.getContext()).getConnectedDeviceInfo();
        if (curDevInfo == null) {
            Logger.error(TAG, "getStressData deviceInfo == null");
            baseResponseCallback.onResponse(9998, "DEVICE_NOT_CONNECTED");
            pendingCallback = null;
            return;
        }

        DeviceCapability curDeviceCapability = DeviceCache.getCapability();
        // A missing capability record is not treated as unsupported; only a cached capability that
        // reports no stress support is rejected with 1003.
        if (curDeviceCapability != null && !curDeviceCapability.isSupportStress()) {
            Logger.debug(TAG, "no support press data");
            baseResponseCallback.onResponse(1003, "NOT_SUPPORT_ERROR");
            return;
        }

        // 如果当前有请求的回调还没有响应，则直接响应处理中
        if (pendingCallback!=null) {
            // A second call while one is pending gets 9003 at once and is not queued. The timer
            // cancelled above is restarted, so each such call pushes the first request's timeout
            // back by a full 60 seconds.
            Logger.error(TAG, "getStressData mFitnessStatusCallback not null, progressing! ");
            baseResponseCallback.onResponse(9003, "stress_result_processing");
            // 开启超时定时器
            scheduleTimeout();
            return;
        }

        // 判断参数有效性
        if (startTime <= 0 || endTime <= 0 || startTime >= endTime) {
            // Both times must be positive, with start strictly before end, so 1000 to 1000 gets 2.
            // Because this check comes after the pending check, an invalid call made while a
            // request is pending gets 9003 instead.
            Logger.error(TAG, "getStressData parameter is invalid!");
            baseResponseCallback.onResponse(2, "PARAM_ERROR");
            return;
        }

        // The callback is stored before the timer starts and before the worker sends the file
        // request, so the device's answer finds it unless the timer has already fired.
        pendingCallback = baseResponseCallback;
        // 开启超时定时器
        scheduleTimeout();
        // Devices that accept a time-bounded file request get the named-file request; all others
        // get the older transfer-session request, and both answer through fileCallback.
        if (LogLevelUtil.isSupportRequestFileWithTime(curDevInfo)) {
            Logger.debug(TAG, "getStressData by syncPeriodRriFileFromDeviceNew 5.44.x curDevInfo.productType = " + curDevInfo.getProductType());
            syncPeriodRriFileFromDeviceNew(startTime, endTime);
        } else {
            Logger.debug(TAG, "getStressData by syncPeriodRriFileFromDevice 5.10.x");
            syncPeriodRriFileFromDevice(startTime, endTime);
        }
    }

    /**
     * Stops the timer, then answers and clears the stored callback; if it is already null because
     * the timer or an earlier result answered first, only the timer is cancelled.
     */
    public final void dispatchResponse(int code, Object info) {
        // 停止定时器
        cancelTimeout();
        if (pendingCallback != null) {
            pendingCallback.onResponse(code, info);
            pendingCallback = null;
        }
    }

    public class TimeoutHandler extends Handler {
        public TimeoutHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.info(TAG, "handleMessage " + msg.what);
            // Runs on handlerThread; when the delayed message arrives, the pending request is
            // answered with 9001 and cleared.
            if (msg.what == MSG_TIMEOUT) {
                dispatchResponse(9001, "TIMEOUT_ERROR");
            }
        }
    }

    /**
     * Starts a dedicated HandlerThread named after TAG and binds the handler to its looper; both
     * scheduleTimeout and cancelTimeout go through here, so the first call of either creates it.
     */
    public final TimeoutHandler getHandler() {
        if (handler == null) {
            handlerThread = new HandlerThread(TAG);
            handlerThread.start();
            handler = new TimeoutHandler(handlerThread.getLooper());
        }
        return handler;
    }

    public final void scheduleTimeout() {
        // Only this one message kind is used, so removeMessages in cancelTimeout clears any
        // scheduled timeout.
        getHandler().sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT);
    }

    public final void cancelTimeout() {
        getHandler().removeMessages(MSG_TIMEOUT);
    }

    /**
     * Receives the device's answer to both request forms; progress reports are ignored.
     */
    public ITransferSleepAndDFXFileCallback.Stub fileCallback = new ITransferSleepAndDFXFileCallback.Stub () {
        @Override
        public void onProgress(int percent, String transferDataContent) {
        }

        @Override
        public void onSuccess(int dataType, String transferDataContent, String zipDirectory) {
            Logger.info(TAG, "mPeriodFileCallBack() onSuccess");
            // Keeps only the last path segment, so "dir/rrisqi_data.bin" becomes
            // "rrisqi_data.bin", and a name without a separator is kept whole.
            int index = transferDataContent.lastIndexOf(File.separator);
            String finalTransferDataContent = (index > -1) ? transferDataContent.substring(index + 1) : transferDataContent;
            // Extraction and parsing run on a worker thread rather than inside the binder
            // callback.
            ThreadUtil.execute(() -> {
            FileInputStream fis = null;
            File afeFile = null;
            try {
                Logger.debug(TAG, "acme mPeriodFileCallBack finalTransferDataContent = " + finalTransferDataContent);
                // A name that is empty or lacks rrisqi_data is reported as success code 0 with
                // no_stress_data, not as an error.
                if (TextUtils.isEmpty(finalTransferDataContent) ||
                        !finalTransferDataContent.contains("rrisqi_data")) {
                    dispatchResponse(0, "no_stress_data");
                    return;
                }
                Logger.info(TAG, "rri sync success");
                File periodFileZipDir = BaseApplication.getContext().getFilesDir();
                // The bare name is resolved against the app's private files directory.
                afeFile = new File(periodFileZipDir, finalTransferDataContent);
                String pathZip = TlvUtil.extractFile(afeFile.getCanonicalPath());
                // An empty extraction result answers 9000; afeFile still names the transferred
                // file, so the finally block deletes that file.
                if (TextUtils.isEmpty(pathZip)) {
                    dispatchResponse(9000, null);
                    return;
                }
                // From here afeFile points at the extracted file, so cleanup deletes the extracted
                // file and not the transferred one.
                afeFile = FileUtil.getFile(pathZip);
                fis = FileUtil.openInputStream(afeFile);
                EnableStressMonitorTask result = StressDataParser.parse(fis);
                List<StressRecord> results = new ArrayList<>();
                // A null metadata list leaves the result empty, which serializes to "[]" with code
                // 0.
                if (result.getStressMetaDataList() != null) {
                    for (HiStressMetaData hiStressMetaData : result.getStressMetaDataList()) {
                        StressRecord stressData = new StressRecord();
                        stressData.setSqi(hiStressMetaData.getSqi());
                        stressData.setType(hiStressMetaData.getType());
                        stressData.setTimestamp(hiStressMetaData.getTimestamp());
                        stressData.setDuration(hiStressMetaData.getDuration());
                        results.add(stressData);
                    }
                }
                // Each record copies sqi, type, timestamp and duration, and Gson turns the list of
                // StressRecord fields into a JSON array string.
                dispatchResponse(0, new Gson().toJson(results));
            } catch (FileNotFoundException e) {
                // FileNotFoundException extends IOException, so it must be caught first; a missing
                // file answers 9000, like a failed extraction, and other I/O errors answer 9002.
                Logger.info(TAG, "FileNotFoundException");
                dispatchResponse(9000, null);
            } catch (IOException e) {
                Logger.info(TAG, "IOException");
                dispatchResponse(9002, null);
            } finally {
                // Runs on every path, including the early returns, where either argument may still
                // be null.
                closeAndDelete(fis, afeFile);
            }
            });
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            Logger.info(TAG, "stress sync fail : ", errorCode);
            // Error 144001 is reported as an empty result with code 0; every other code is
            // translated through ErrorCodes before answering.
            if (144001 == errorCode) {
                dispatchResponse(0, "no_stress_data");
            } else {
                dispatchResponse(ErrorCodes.errorCode(errorCode), ErrorCodes.errorMessage(errorCode));
            }
        }
    };

    /**
     * 关闭输入流并删除文件
     *
     * @param fis 输入流，可为 null
     * @param file 要删除的文件，可为 null
     */
    public final void closeAndDelete(FileInputStream fis, File file) {
        // Close and delete share one try block, so if close throws, the file is not deleted.
        try {
            if (null != fis) {
                fis.close();
            } else {
                Logger.debug(TAG, "mPeriodFileCallBack() finally fis is null");
            }
            if (null != file) {
                boolean deleted = file.delete();
                Logger.info(TAG, "delete result:", deleted);
            }
            Logger.info(TAG, "mPeriodFileCallBack() finally close");
        } catch (IOException e) {
            Logger.error(TAG, "IOException");
        }
    }

    /**
     * 通过旧接口从设备同步周期 RRI 文件
     */
    public final void syncPeriodRriFileFromDevice(long startTime, long endTime) {
        // On a worker thread, the time range travels in the chunk-count and state fields of the
        // transfer info, each cast to int, alongside session 4, version 2, zero counts and an
        // empty index list.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                TransferFileInfo transInfo = new TransferFileInfo();
                transInfo.setSessionId(4);
                transInfo.setVersion(2);
                transInfo.setSentCount(0);
                transInfo.setReceivedCount(0);
                List<Integer> tempIndice = new ArrayList<>(16);
                transInfo.setIndices(tempIndice);
                transInfo.setChunkCount((int)startTime);
                transInfo.setState((int)endTime);
                TdDeviceConfigManager configManager = TdDeviceConfigManager.getInstance();
                if (null == fileCallback) {
                    Logger.error(TAG, "mPeriodFileCallBack is null");
                    return;
                }
                configManager.requestTransferFile(transInfo,  fileCallback);
            }
        });
    }

    /**
     * 通过新接口从设备同步周期 RRI 文件
     */
    public final void syncPeriodRriFileFromDeviceNew(long timeFrom, long timeTo) {
        // Both times are cast to int before the worker runs, so the Runnable captures the narrowed
        // values; the requested file name contains rrisqi_data, which onSuccess checks for.
        int timeFromInt = (int)timeFrom;
        int timeToInt = (int)timeTo;
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                if (null == fileCallback) {
                    Logger.error(TAG, "syncPeriodRriFileFromDeviceNew mPeriodFileCallBack is null");
                    return;
                }
                TdDeviceConfigManager configManager = TdDeviceConfigManager.getInstance();
                configManager.startRequestFile("rrisqi_data.bin", 0x10, timeFromInt, timeToInt, fileCallback);
            }
        });
    }

}
