package com.altania.tdservicesmgr.remote.parser;

import com.altania.tdcommonmodel.datatypes.DeviceInfo;

/**
 * 按服务号分发的设备数据解析接口
 */
public interface ParserInterface {
    void getResult(DeviceInfo deviceInfo, byte[] data);
}
