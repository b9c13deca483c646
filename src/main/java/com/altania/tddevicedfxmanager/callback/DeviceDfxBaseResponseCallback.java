package com.altania.tddevicedfxmanager.callback;

/**
 * 设备维测文件获取回调
 */
public interface DeviceDfxBaseResponseCallback {
    void onProgress(int progress, String message);

    void onSuccess(int result, String message);

    void onFailure(int errorCode, String message);
}
