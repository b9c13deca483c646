/*
 * Listens for the broadcast marking the switch back to the main VP. After a 15-second delay on a
 * background thread, it asks TdDeviceConfigManager to reconnect the device if TlvUtil.isValid()
 * allows it. The receiver's own executor runs these delayed tasks one at a time.
 */
package com.altania.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.altania.tddeviceconfigmgr.TdDeviceConfigManager;

import haf.util.TlvUtil;

import log.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 旁VP接收广播类
 */
public class VPSwitchReceiver extends BroadcastReceiver {
    private static final String TAG = "VPSwitchReceiver";
    /**
     * 旁VP切换回主VP标识
     */
    private static final String BACK_VP_SWITCH_END_ACTION = "com.android.server.back_vpswitch_end";
    /**
     * 重连前的等待时长（毫秒）
     */
    private static final int DISCONNECT_CALL_BACK_TIME = 15000;
    public ExecutorService executor;

    /**
     * 构造函数
     */
    public VPSwitchReceiver() {
        // A single thread means several broadcasts queue their waits back to back rather than in
        // parallel.
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            Logger.i(TAG, "VPSwitchReceiver: onReceive: intent is null");
            return;
        }
        if (null == context) {
            Logger.i(TAG, "VPSwitchReceiver: onReceive: context is null");
            return;
        }
        String action = intent.getAction();
        Logger.i(TAG, "action is: " + action);
        if (BACK_VP_SWITCH_END_ACTION.equals(action)) {
            // onReceive runs on the main thread, so the sleep is moved onto the executor to keep
            // it from blocking.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(DISCONNECT_CALL_BACK_TIME);
                    } catch (InterruptedException e) {
                        // An interrupted wait is only logged; the reconnect check still runs at
                        // once.
                        Logger.e(TAG, "VPSwitchReceiver: InterruptedException");
                    }
                    if (TlvUtil.isValid()) {
                        Logger.i(TAG, "VPSwitchReceiver: connectDevice result: "
                                + TdDeviceConfigManager.getInstance().connectDevice(null, null));
                    }
                }
            });
        }
    }
}
