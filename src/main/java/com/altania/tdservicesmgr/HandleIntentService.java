package com.altania.tdservicesmgr;

import android.app.IntentService;
import android.content.Intent;

import app.errorcode.Permissions;

/**
 * Hands the notification listener's push and delete intents to the phone service, which listens for
 * them as broadcasts held to this app's local permission.
 */
public class HandleIntentService extends IntentService {
    public HandleIntentService() {
        super("HandleIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        Intent broadcast = new Intent(intent);
        broadcast.setComponent(null);
        broadcast.setPackage(getPackageName());
        sendBroadcast(broadcast, Permissions.localPermissionAlias);
    }
}
