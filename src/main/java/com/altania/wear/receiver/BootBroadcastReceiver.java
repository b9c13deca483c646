package com.altania.wear.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.altania.callback.BindWearServiceCallback;

import log.Logger;

import wear.response.WearServiceManager;

/**
 * 开机广播接收器，开机完成后绑定穿戴服务
 */
public class BootBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "WearUI-BootBroadcastReceiver";
    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null) {
            Logger.i(TAG, "BootBroadcastReceiver: onReceive: intent is null");
            return;
        }

        if (context == null) {
            Logger.i(TAG, "BootBroadcastReceiver: onReceive: context is null");
            return;
        }

        String action = intent.getAction();
        Logger.i(TAG,"action is: " + action);
        //开机完成之后执行广播
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)
                || Intent.ACTION_LOCKED_BOOT_COMPLETED.equals(action)) {
            //在开机启动的过程中，开启服务
            if(WearServiceManager.getBoundService() == null) {
                Logger.i(TAG," boot completed not init WearService,so init WearService");
                WearServiceManager.bindWearServiceWithCallback(context,
                    new BindWearServiceCallback() {
                        @Override
                        public void onBind() {
                            Logger.i(TAG, "onBind register callback. ");
                        }
                    });
            }
        }
    }
}
