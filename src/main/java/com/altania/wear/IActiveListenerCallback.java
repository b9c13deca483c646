package com.altania.wear;

/**
 * 设备主动上报监听
 */
public interface IActiveListenerCallback {
    void onResult(int errorCode, String result);

    void onChanged(int type, String value);
}
