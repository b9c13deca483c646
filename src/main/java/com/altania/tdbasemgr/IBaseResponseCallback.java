package com.altania.tdbasemgr;

/**
 * 设备管理通用应答回调
 */
public interface IBaseResponseCallback {
    void onResponse(int errorCode, Object objData);
}
