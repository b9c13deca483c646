package com.altania.callback;

/**
 * 绑定手表服务成功回调
 */
public interface BindWearServiceCallback {
    void onBind();
}
