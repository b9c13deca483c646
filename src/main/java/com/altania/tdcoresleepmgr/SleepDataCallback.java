/*
 * Handles the result of the second file transfer in the core-sleep chain, the sleep_data.bin
 * request that SleepStateCallback starts once the state file has arrived. It reaches the shared
 * SleepResultRunnable through the state callback and stores the data file name next to the state
 * file name saved earlier. When both names are known, it passes them to DeviceDfxManager to be
 * read. On failure it forwards the error code to TdCoreSleepManager, but only while a result
 * callback is registered.
 */
package com.altania.tdcoresleepmgr;

import android.text.TextUtils;

import com.altania.tdservicesmgr.ITransferSleepAndDFXFileCallback;

import dfx.DeviceDfxManager;

import log.Logger;

import java.io.File;

public class SleepDataCallback extends ITransferSleepAndDFXFileCallback.Stub {
    private final SleepStateCallback stateCallback;

    public SleepDataCallback(SleepStateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    @Override
    public void onProgress(int percentage, String content) {
        Logger.i("TdCoreSleepManager", "onFileTransferState 22 percentage =",
                percentage + ", FILE_TYPE_SLEEP_DATA = 15");
    }

    @Override
    public void onSuccess(int fileType, String dataContentPath, String transferStateContent) {
        Logger.i("TdCoreSleepManager", "transfer successful :", fileType + ", 22 FILE_TYPE_SLEEP_DATA = 15");
        Logger.i("TdCoreSleepManager", "altania startRequestFileFinished dataContentPath = ", dataContentPath);
        // Keeps only the file name after the last separator, so "/files/sleep_data.bin" becomes
        // "sleep_data.bin"; a path with no separator gives -1 and is kept unchanged. The path must
        // not be null.
        int position = dataContentPath.lastIndexOf(File.separator);
        if (position > -1) {
            dataContentPath = dataContentPath.substring(position + 1);
        }
        stateCallback.runnable.dataFilePath = dataContentPath;
        Logger.i("TdCoreSleepManager", "altania sleepStateFilePath = ",
                stateCallback.runnable.stateFilePath + ", sleepDataFilePath = " + stateCallback.runnable.dataFilePath);
        // TextUtils.isEmpty is true both for "", the runnable's initial value, and for null, which
        // SleepStateCallback sets on failure, so the read starts only once a state file name has
        // been stored.
        if (TextUtils.isEmpty(stateCallback.runnable.stateFilePath)) {
            Logger.i("TdCoreSleepManager", "altania ITransferSleepAndDFXFileCallback, transferStateContent is null.");
        } else {
            DeviceDfxManager.getInstance(TdCoreSleepManager.getContext(stateCallback.runnable.manager))
                    .readTransferContent(stateCallback.runnable.dataFilePath, stateCallback.runnable.stateFilePath,
                            fileType);
        }
    }

    @Override
    public void onFailure(int errorCode, String content) {
        Logger.i("TdCoreSleepManager", "TransferImagesFromDeviceFailed 22 errorCode:",
                errorCode + ", FILE_TYPE_SLEEP_DATA = 15");
        if (TdCoreSleepManager.getCoreSleepResultCallback() != null) {
            TdCoreSleepManager.notifyTransferFailed(this.stateCallback.runnable.manager,
                    errorCode);
        } else {
            Logger.i("TdCoreSleepManager", "TransferImagesFromDeviceFailed 22 errorCode:",
                    errorCode + ", mCoreSleepResultCallback is null..");
        }
    }
}
