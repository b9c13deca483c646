package com.altania.callback;

/**
 * 文件传输结果回调
 */
public interface TransferFileCallback {
    void onResponse(int errorCode, Object responseObject);
}
