package com.altania.tdcommonfilemgr;

import com.altania.tdservicesmgr.ITransferSleepAndDFXFileCallback;

/**
 * 与设备间的文件传输（服务 40）：当前文件传输的进度与结果回调
 */
public class TdCommonFileMgr {
    private static final TdCommonFileMgr INSTANCE = new TdCommonFileMgr();

    public ITransferSleepAndDFXFileCallback fileTransferCallback;

    public static TdCommonFileMgr getInstance() {
        return INSTANCE;
    }

    public void setFileTransferCallback(ITransferSleepAndDFXFileCallback callback) {
        fileTransferCallback = callback;
    }
}
