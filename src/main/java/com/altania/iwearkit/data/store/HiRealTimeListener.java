package com.altania.iwearkit.data.store;

/**
 * 实时数据监听
 */
public interface HiRealTimeListener {
    void onChange(int errorCode, String value);

    void onResult(int errorCode);
}
