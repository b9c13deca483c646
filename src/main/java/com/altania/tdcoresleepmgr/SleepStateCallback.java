/*
 * Handles the result of the first transfer, sleep_state.bin. On success it stores the bare file
 * name in the shared SleepResultRunnable and at once requests sleep_data.bin for the same time
 * span, passing a SleepDataCallback that points back to this object. Because of this order, the
 * data callback runs only after the state name has been stored. On failure it notifies
 * TdCoreSleepManager if a result callback is registered and sets the state name to null.
 */
package com.altania.tdcoresleepmgr;

import com.altania.tddeviceconfigmgr.TdDeviceConfigManager;
import com.altania.tdservicesmgr.ITransferSleepAndDFXFileCallback;

import log.Logger;

import java.io.File;

public class SleepStateCallback extends ITransferSleepAndDFXFileCallback.Stub {

    final SleepResultRunnable runnable;

    public SleepStateCallback(SleepResultRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onProgress(int percentage, String content) {
        Logger.i("TdCoreSleepManager", "onFileTransferState 11 percentage =",
                percentage + ", FILE_TYPE_SLEEP_STATE = 14");
    }

    @Override
    public void onSuccess(int fileType, String dataContentPath, String transferStateContent) {
        Logger.i("TdCoreSleepManager", "transfer successful :", fileType + ", 11 FILE_TYPE_SLEEP_STATE = 14");
        Logger.i("TdCoreSleepManager", "altania startRequestFileFinished dataContentPath = ", dataContentPath);
        // Strips the directory in the same way as SleepDataCallback, so "/a/b/sleep_state.bin"
        // becomes "sleep_state.bin".
        int position = dataContentPath.lastIndexOf(File.separator);
        if (position > -1) {
            dataContentPath = dataContentPath.substring(position + 1);
        }
        // This must be set before the data request below, because SleepDataCallback reads it to
        // decide whether to start the read.
        runnable.stateFilePath = dataContentPath;

        TdDeviceConfigManager.getInstance().startRequestDictFile("sleep_data.bin",
                15, 0, runnable.startTime, runnable.endTime,
                new SleepDataCallback(this));
    }

    @Override
    public void onFailure(int errorCode, String content) {
        Logger.i("TdCoreSleepManager", "TransferImagesFromDeviceFailed 11 errorCode:",
                errorCode + ", FILE_TYPE_SLEEP_STATE = 14");
        if (TdCoreSleepManager.getCoreSleepResultCallback() != null) {
            TdCoreSleepManager.notifyTransferFailed(this.runnable.manager,
                    errorCode);
        } else {
            Logger.i("TdCoreSleepManager", "TransferImagesFromDeviceFailed 11 errorCode:",
                    errorCode + ", mCoreSleepResultCallback is null..");
        }
        runnable.stateFilePath = null;
    }
}
