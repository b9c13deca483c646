package com.altania.tdcoresleepmgr;

import android.content.Context;

import com.altania.tdbasemgr.IBaseResponseCallback;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.errorcode.ErrorCodes;
import dfx.DeviceDfxManager;
import log.Logger;

/**
 * 核心睡眠：向手表请求睡眠状态文件和数据文件，解析后以 SleepData JSON 回报。
 * 状态文件每段9字节：开始时间(秒,u32) 结束时间(秒,u32) 错误码(u8，0 夜间睡眠，100 零星小睡)；
 * 数据文件按段依次为每分钟一个状态字节（1 浅睡 2 REM 3 深睡 4 清醒）。
 */
public class TdCoreSleepManager {
    public static final String TAG = "TdCoreSleepManager";

    public static volatile TdCoreSleepManager instance;

    public static IBaseResponseCallback coreSleepResultCallback;

    public final Context context;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public TdCoreSleepManager(Context context) {
        this.context = context;
    }

    public static TdCoreSleepManager getInstance() {
        if (instance == null) {
            synchronized (TdCoreSleepManager.class) {
                if (instance == null) {
                    instance = new TdCoreSleepManager(BaseApplication.getContext());
                }
            }
        }
        return instance;
    }

    public static Context getContext(TdCoreSleepManager manager) {
        return manager.context;
    }

    public static IBaseResponseCallback getCoreSleepResultCallback() {
        return coreSleepResultCallback;
    }

    public static void setCoreSleepResultCallback(IBaseResponseCallback callback) {
        coreSleepResultCallback = callback;
    }

    public static DeviceDfxManager getDfxService(TdCoreSleepManager manager) {
        return DeviceDfxManager.getInstance(manager.context);
    }

    public static void notifyTransferFailed(TdCoreSleepManager manager, int errorCode) {
        IBaseResponseCallback callback = coreSleepResultCallback;
        coreSleepResultCallback = null;
        if (callback != null) {
            callback.onResponse(ErrorCodes.errorCode(errorCode), ErrorCodes.errorMessage(errorCode));
        }
    }

    public void getCoreSleepResult(int startTime, int endTime, IBaseResponseCallback callback) {
        DeviceInfo deviceInfo = TdDeviceMgr.getInstance(context).getConnectedDeviceInfo();
        if (deviceInfo == null) {
            callback.onResponse(9998, "DEVICE_NOT_CONNECTED");
            return;
        }
        if (coreSleepResultCallback != null) {
            callback.onResponse(9003, ErrorCodes.errorMessage(9003));
            return;
        }
        coreSleepResultCallback = callback;
        executor.execute(new SleepResultRunnable(this, deviceInfo, startTime, endTime));
    }

    public void reportSleepData(int errorCode, List<byte[]> dataList, List<byte[]> statusList) {
        IBaseResponseCallback callback = coreSleepResultCallback;
        coreSleepResultCallback = null;
        if (callback == null) {
            Logger.i(TAG, "reportSleepData callback is null");
            return;
        }
        try {
            callback.onResponse(errorCode, buildSleepData(statusList.get(0),
                    dataList.isEmpty() ? new byte[0] : dataList.get(0)).toString());
        } catch (JSONException e) {
            callback.onResponse(4, e.getMessage());
        }
    }

    public static JSONObject buildSleepData(byte[] state, byte[] data) throws JSONException {
        JSONArray errCodeArr = new JSONArray();
        JSONArray inDayArr = new JSONArray();
        JSONArray inMinuteArr = new JSONArray();
        ByteBuffer states = ByteBuffer.wrap(state);
        int offset = 0;
        while (states.remaining() >= 9) {
            long start = states.getInt() & 0xFFFFFFFFL;
            long end = states.getInt() & 0xFFFFFFFFL;
            int code = states.get() & 0xFF;
            int minutes = (int) Math.min((end - start) / 60, Math.max(0, data.length - offset));
            StringBuilder status = new StringBuilder();
            int first = -1;
            int last = -1;
            int deepParts = 0;
            for (int i = 0; i < minutes; i++) {
                int s = data[offset + i];
                status.append(s);
                if (s != 4) {
                    first = first < 0 ? i : first;
                    last = i;
                }
                if (s == 3 && (i == 0 || data[offset + i - 1] != 3)) {
                    deepParts++;
                }
            }
            offset += minutes;
            errCodeArr.put(new JSONObject().put("startTime", start * 1000).put("endTime", end * 1000).put("errCode", code));
            inMinuteArr.put(new JSONObject().put("startTime", start * 1000).put("endTime", end * 1000)
                    .put("status", status.toString()));
            if (code == 0 && first >= 0) {
                int efficiency = minutes == 0 ? 0 : (last - first + 1) * 100 / minutes;
                inDayArr.put(new JSONObject().put("startTime", start * 1000).put("endTime", end * 1000)
                        .put("fallAsleepTime", (start + first * 60L) * 1000).put("wakeUpTime", (start + (last + 1) * 60L) * 1000)
                        .put("goBedTime", 0).put("sleepLatency", first).put("sleepEfficiency", efficiency)
                        .put("sleepScore", efficiency).put("sleepScoreOrign", efficiency).put("deepSleepPartCnt", deepParts)
                        .put("snoreFreq", 0).put("validData", 1.0));
            }
        }
        return new JSONObject().put("errCode", 0).put("errCodeArr", errCodeArr).put("statusInDayArr", inDayArr)
                .put("statusInMinuteArr", inMinuteArr);
    }
}
