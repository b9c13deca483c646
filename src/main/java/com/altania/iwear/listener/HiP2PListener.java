package com.altania.iwear.listener;

/**
 * P2P消息监听
 */
public interface HiP2PListener {
    void onNotifyMsg(int errorCode, String message);

    void onResult(int errorCode, String message);
}
