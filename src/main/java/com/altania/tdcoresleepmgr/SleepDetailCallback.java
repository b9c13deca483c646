/*
 * Handles the reply to the DFX service's getSleepDetailFromDevice request, which is the path
 * SleepResultRunnable takes on devices without time-based file requests. Each outcome goes to the
 * static result callback held by TdCoreSleepManager and then clears it, so one request answers
 * that callback at most once. If the callback is already null, the outcome is only logged.
 */
package com.altania.tdcoresleepmgr;

import com.altania.tddevicedfxmanager.callback.DeviceDfxBaseResponseCallback;

import app.errorcode.ErrorCodes;

import log.Logger;

/**
 * 接收睡眠监测详细数据结果的监听回调。
 */
public class SleepDetailCallback implements DeviceDfxBaseResponseCallback {
    private final SleepResultRunnable runnable;

    public SleepDetailCallback(SleepResultRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onProgress(int status, String percent) {
        Logger.i("TdCoreSleepManager", "onProgress() progress " + status);
    }

    @Override
    public void onSuccess(int result, String sleepResult) {
        Logger.i("TdCoreSleepManager", "on Success() successCode " + result + ",successMessage " + sleepResult);
        if (TdCoreSleepManager.getCoreSleepResultCallback() != null) {
            // Reports the fixed code 9000 with "no_sleep_data"; result and sleepResult appear only
            // in the log above.
            TdCoreSleepManager.getCoreSleepResultCallback().onResponse(9000, "no_sleep_data");
            TdCoreSleepManager.setCoreSleepResultCallback(null);
        } else {
            Logger.i("TdCoreSleepManager", "getSleepDetailFromDevice onSuccess() callback is null");
        }
    }

    @Override
    public void onFailure(int error, String errorStr) {
        Logger.s("TdCoreSleepManager", "onFailure() errorCode " + error + "," + "errorMessage " + errorStr);
        if (TdCoreSleepManager.getCoreSleepResultCallback() != null) {
            // Converts the raw error into the code and message from ErrorCodes before answering.
            TdCoreSleepManager.getCoreSleepResultCallback().onResponse(ErrorCodes.errorCode(error),
                    ErrorCodes.errorMessage(error));
            TdCoreSleepManager.setCoreSleepResultCallback(null);
        } else {
            Logger.i("TdCoreSleepManager", "getSleepDetailFromDevice onFailure() callback is null");
        }
    }
}
