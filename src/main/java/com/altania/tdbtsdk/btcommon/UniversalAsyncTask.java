/*
 * Background job that sends a fixed heart-zone default command to a device. It does so when queued
 * with the action extra set to set_heart_zone_param_default and a device_info parcelable.
 * startWork queues the intent, and onHandleWork then reads the action. setHeartZoneDefault wraps
 * the fixed payload with buildCommand and adds the device address before DeviceManager sends it.
 */
package com.altania.tdbtsdk.btcommon;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.JobIntentService;

import app.device.CommandPacket;

import codec.HexUtil;

import device.DeviceManager;

import com.altania.tdcommonmodel.datatypes.DeviceInfo;

import log.Logger;

public class UniversalAsyncTask extends JobIntentService {
    public static final String TAG = "UniversalAsyncTask";

    /**
     * Sets the length from data.length, so a null array throws; type, category and opcode are
     * fixed, and a response is requested.
     */
    public static CommandPacket buildCommand(byte[] data) {
        CommandPacket commandPacket = new CommandPacket();
        commandPacket.setLength(data.length);
        commandPacket.setPayload(data);
        commandPacket.setType(2);
        commandPacket.setNeedResponse(true);
        commandPacket.setCategory(7);
        commandPacket.setOpCode(33);
        return commandPacket;
    }

    public static void startWork(Context context, Intent intent) {
        // JobIntentService expects the same job id, here 1001, every time work is queued for this
        // class.
        enqueueWork(context, UniversalAsyncTask.class, 1001, intent);
    }

    @Override
    public void onHandleWork(Intent intent) {
        Log.i(TAG, "# start work..");
        String action = intent.getStringExtra("action");
        // Intents without an action, or with an action other than the one case below, do nothing.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        Log.i(TAG, "# onHandleWork action = " + action);
        switch (action) {
            case "set_heart_zone_param_default":
                DeviceInfo deviceInfo = intent.getParcelableExtra("device_info");
                if (deviceInfo != null) {
                    setHeartZoneDefault(deviceInfo);
                }
                break;
        }
    }

    /**
     * 设置心率分区恢复默认值
     *
     * @param deviceInfo 设备实体类
     */
    public final void setHeartZoneDefault(DeviceInfo deviceInfo) {
        byte[] command =
                HexUtil.hexToBytes("072181300801010901C302016203017404018805019B0601AF0701C30B01"
                        + "C30D01880E019E0F01AC1001B21101BC0A01000C013C");
        CommandPacket packet = buildCommand(command);
        packet.setAddress(deviceInfo.getDeviceAddress());
        DeviceManager.getInstance(null).sendCommand(deviceInfo.getDeviceId(), packet);
        Logger.i(TAG, "sendSetMaxAndReserveHeartZoneConfigDefaultCmd 5.7.33!!");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i(TAG, "finish work ...");
    }
}
