package com.altania.callback;

/**
 * P2P消息发送结果回调
 */
public interface TdP2PMsgCallback {
    void onResult(int errorCode, String message);
}
