/*
 * Starts binding the wear service if WearServiceManager has none bound, then finishes at once
 * without setting any layout.
 */
package com.altania.wear;

import android.app.Activity;
import android.os.Bundle;

import com.altania.callback.BindWearServiceCallback;

import log.Logger;

import wear.response.WearServiceManager;

public class EmptyActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i("WearUI-EmptyActivity", "onCreate method excute");
        if(WearServiceManager.getBoundService() == null) {
            Logger.i("WearUI-EmptyActivity", " not init WearService,so init WearService");
            // The application context is used so the binding is not tied to this activity, which
            // is finished a few lines later.
            WearServiceManager.bindWearServiceWithCallback(getApplicationContext(), new BindWearServiceCallback() {
                @Override
                public void onBind() {
                    Logger.i("WearUI-EmptyActivity", "emptyActivity onBind register callback. ");
                }
            });
        }
        // Runs whether or not binding was started, so the onBind callback can arrive after this
        // activity is already gone; it only logs.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i("WearUI-EmptyActivity", "onDestory method excute");
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
