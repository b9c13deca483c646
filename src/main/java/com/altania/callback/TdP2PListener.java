package com.altania.callback;

/**
 * P2P消息订阅监听
 */
public interface TdP2PListener {
    void onResult(int errorCode, String message);

    void onReceive(int errorCode, String message);
}
