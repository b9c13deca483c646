/*
 * Starts fetching core-sleep results from a device for the span startTime to endTime and picks one
 * of two transports depending on what the device supports. With time-based file requests it starts
 * the sleep_state.bin transfer, and that transfer's callback then chains the sleep_data.bin
 * transfer. Otherwise it asks the DFX service for the sleep detail directly.
 */
package com.altania.tdcoresleepmgr;

import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tddeviceconfigmgr.TdDeviceConfigManager;

import log.Logger;

import util.LogLevelUtil;

/**
 * 从设备获取核心睡眠结果
 */
public class SleepResultRunnable implements Runnable {
    final int startTime;
    final int endTime;
    final TdCoreSleepManager manager;
    final DeviceInfo deviceInfo;
    /**
     * Both file names start as "" and are filled in by the transfer callbacks; while the state
     * name is empty, SleepDataCallback does not start the read.
     */
    public String stateFilePath;
    public String dataFilePath;

    public SleepResultRunnable(TdCoreSleepManager manager, DeviceInfo curDevInfo, int startTime, int endTime) {
        this.manager = manager;
        this.deviceInfo = curDevInfo;
        this.startTime = startTime;
        this.endTime = endTime;
        stateFilePath = "";
        dataFilePath = "";
    }

    @Override
    public void run() {
        if (LogLevelUtil.isSupportRequestFileWithTime(deviceInfo)) {
            Logger.s("TdCoreSleepManager",
                    "startGetCoreSleepResult by startRequestFileWithTime 5.44.x curDevInfo.productType = "
                            + deviceInfo.getProductType());
            TdDeviceConfigManager.getInstance().startRequestDictFile("sleep_state.bin", 14, 0, startTime,
                    endTime, new SleepStateCallback(this));
        } else {
            Logger.s("TdCoreSleepManager", "startGetCoreSleepResult by getSleepDetailFromDevice 5.10.x");
            TdCoreSleepManager.getDfxService(manager).getSleepDetailFromDevice(false,
                    startTime, endTime, new SleepDetailCallback(this));
        }
    }
}
