package com.altania.iwear.listener;

/**
 * 运动健康Kit接口的结果回调
 */
public interface ResultCallback {
    void onResult(int resultCode, Object data);
}
