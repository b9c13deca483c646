package com.altania.tddevicedfxmanager.utils;

/**
 * 维测日志重传结果的接收方
 */
public interface MaintenaceInterface {
    void setMaintRetryResult(boolean result);
}
