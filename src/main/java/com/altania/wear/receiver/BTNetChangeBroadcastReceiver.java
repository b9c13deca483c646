package com.altania.wear.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.altania.callback.BindWearServiceCallback;

import log.Logger;

public class BTNetChangeBroadcastReceiver extends BroadcastReceiver {
    public BindWearServiceCallback bindWearServiceCallback = new BindWearServiceCallback() {

        @Override
        public void onBind() {
            Logger.i("BTNetChange", "onBind register callback.");
        }
    };

    @Override
    public void onReceive(final Context context, Intent intent) {
    }
}
