package com.altania.callback;

/**
 * OTA/文件传输结果回调
 */
public interface OtaResultCallbackInterface {
    void onFileRespond(String identify, int checkResult);

    void onFileTransferState(String identify, int percentage);

    void onUpgradeFailed(String identify, int errorCode, String errorMessage);
}
