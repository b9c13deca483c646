/*
 * Watches incoming calls and forwards ring and call-end notifications to a bound device through
 * NotifySendData. Three sources report call states: the legacy phoneStateListener, a
 * TelephonyCallback on Android S and later, and a PHONE_STATE broadcast receiver. Each sends
 * ringing to deferDoRing and every other state to doPhoneIdleOrOffHook. The static phoneRinging
 * flag is set by the first ring, which makes later rings return early, and only the idle handler
 * clears it; lastIdleTime lets a delayed ring with no number be dropped when the call ended around
 * it. phoneForbidden, set by a broadcast, stops both paths, and register must come before
 * unregister.
 */
package com.altania.tdservicesmgr.manager;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.altania.tdcommonmodel.datatypes.MsgText;
import com.altania.tdcommonmodel.utils.permission.PermissionCallback;
import com.altania.tdcommonmodel.utils.permission.PermissionHelper;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand;
import com.altania.tdservicesmgr.WearService;

import app.errorcode.Permissions;

import tlv.CallStateData;

import haf.util.PermissionChecker;
import haf.util.TlvUtil;

import log.Logger;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import device.DeviceUtils;

public class PhoneListManager extends PhoneStateListener {

    /**
     * Queried by getYellowPageName with CONTACT_PROJECTION, so column 0 of each row is read as the
     * name and column 1 as the number.
     */
    public static final Uri YELLOW_PAGE_URI =
            Uri.parse("content://com.android.contacts.app/yellow_page_data");

    public static final Uri NUMBER_MARK_URI =
            Uri.parse("content://com.android.contacts.app/number_mark");

    /**
     * Column order matters: getYellowPageName reads index 0 as the name and index 1 as the number.
     */
    public static final String[] CONTACT_PROJECTION = new String[]{"name", "number"};

    private static final String TAG = "PhoneListManager";

    private static final String TAG2 = "R_PhoneListManager";

    /**
     * Stays null when the constructor got a null context or the service lookup did not return a
     * TelephonyManager; the executor tasks use it without checking.
     */
    public TelephonyManager telephonyManager;

    public Context context;

    /**
     * Set in the constructor from NotifySendData.getInstance; onResponse checks it for null before
     * use.
     */
    public NotifySendData notifySender;

    /**
     * Guards register and unregister against running twice; it is flipped before the asynchronous
     * listener work is queued, not after it finishes.
     */
    public boolean registered = false;

    public static final String[] PHONE_STATE_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    public static final Object LOCK = new Object();

    /**
     * Holds listener (un)registration tasks and the delayed number-less ring, so the 3000 ms sleep
     * never blocks singleExecutor.
     */
    public static ExecutorService workerExecutor = Executors.newFixedThreadPool(5);

    /**
     * Runs ring handling that has a number and all idle handling in submission order; on Android S
     * and later it also delivers callStateCallback events.
     */
    public static ExecutorService singleExecutor = Executors.newSingleThreadExecutor();

    /**
     * The payload of the last ring built by sendRingNotification for protocol types other than 0
     * and -1; the idle handler marks it complete after sending the call-end command.
     */
    public CallStateData pendingCallData;

    /**
     * Static, so it is shared by every instance; set by doPhoneRing, cleared only inside
     * doPhoneIdleOrOffHook's queued task.
     */
    public static boolean phoneRinging = false;

    /**
     * Wall-clock millis of the last non-ringing event, read by the delayed ring in deferDoRing to
     * decide whether the call already ended.
     */
    public long lastIdleTime;

    /**
     * While true, doPhoneRing and doPhoneIdleOrOffHook return before doing any work.
     */
    public boolean phoneForbidden = false;

    /**
     * Only the "midware_phone_flag" action changes phoneForbidden; a missing "phone_flag" extra
     * resets it to false.
     */
    public BroadcastReceiver midwareFlagReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.info(TAG2, "mid ware onReceive: action: " + action);
            if (action != null && TextUtils.equals(action, "midware_phone_flag")) {
                phoneForbidden = intent.getBooleanExtra("phone_flag", false);
                Logger.info(TAG2, "mIsPhoneForbidden: " + phoneForbidden);
            }
        }
    };

    /**
     * Legacy call-state source, used before Android S, and on S or later when READ_PHONE_STATE is
     * missing and the context is not an Activity or the request is denied.
     */
    public PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            // The permission result is only logged; the state is handled either way.
            if (hasReadPhoneStatePermission()) {
                Logger.info(TAG2, "onCallStateChanged() has READ_PHONE_STATE permission");
            }

            Logger.info(TAG2,
                    "onCallStateChanged() state: " + state + "incomingNumber: "
                            + maskNumber(incomingNumber));

            // IDLE and OFFHOOK both go to the idle handler, so answering and hanging up end the
            // ring alike.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                deferDoRing(incomingNumber);
            } else {
                doPhoneIdleOrOffHook();
            }
        }
    };

    public boolean reserved = false;

    // Android S 来电监听
    public abstract static class CallStateCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {
        /**
         * Private, so only code inside PhoneListManager can create subclasses, as the field below
         * does.
         */
        private CallStateCallback() {
        }
    }

    /**
     * Built only on Android S or later, where TelephonyCallback exists; it is null before that,
     * which is why unregister checks it.
     */
    public CallStateCallback callStateCallback = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ? new CallStateCallback() {
        @Override
        public void onCallStateChanged(int state) {
            if (hasReadPhoneStatePermission()) {
                Logger.info(TAG2, "onCallStateChanged() has READ_PHONE_STATE permission");
            }
            Logger.info(TAG2, "onCallStateChanged() state: " + state);
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                // This callback gets no number, so it passes "" and every ring from here takes the
                // delayed number-less path in deferDoRing.
                deferDoRing("");
            } else {
                doPhoneIdleOrOffHook();
            }
        }
    } : null;

    /**
     * PhoneListManager Constructor
     *
     * @param context (context)
     */
    public PhoneListManager(Context context) {
        // With a null context every field stays null and the instance cannot register or send
        // anything.
        if (context == null) {
            return;
        }

        this.context = context;
        try {
            // The instanceof test covers both a null return and a wrong type before the cast.
            if (this.context.getSystemService(Context.TELEPHONY_SERVICE) instanceof TelephonyManager) {
                telephonyManager =
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            }

            notifySender = NotifySendData.getInstance(context);
        } catch (Exception exception) {
            Logger.error(TAG, "Exception getSystemService");
        }
    }

    /**
     * process notification response
     *
     * @param data (the notification response data)
     */
    public void onResponse(byte[] data) {
        // Needs at least three bytes; byte 1 equal to 1 selects result handling, and only for
        // protocol type 0; other types ignore responses here.
        if (data == null || data.length <= 2) {
            Logger.warn(TAG, "onResponse error dataInfos");
            return;
        }

        NotifySendData nSender = notifySender;
        if (nSender != null && nSender.getProtocolType() == 0) {
            if (data[1] == 1) {
                handleNotifyResult(data);
            }
        }
    }

    /**
     * refresh call detect register
     */
    public void refreshRegister() {
        try {
            Logger.info(TAG, "refreshRegister()");
            // Re-subscribes the legacy listener by clearing it with LISTEN_NONE and then listening
            // for call state again. The try only covers submitting the task, so exceptions inside
            // run surface on the worker thread. It sets registered without adding the receivers,
            // so a later register() returns early.
            workerExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    getTelephonyManager(PhoneListManager.this)
                            .listen(getPhoneStateListener(PhoneListManager.this), LISTEN_NONE);
                    getTelephonyManager(PhoneListManager.this).listen(
                            getPhoneStateListener(PhoneListManager.this), LISTEN_CALL_STATE);
                }
            });
            registered = true;
        } catch (Exception exception) {
            Logger.error(TAG, "Exception refreshRegister");
        }
    }

    /**
     * register call detect
     */
    public void register() {
        if (registered) {
            return;
        }

        try {
            // Only logs; the actual permission gate is inside the worker task below.
            if (hasReadPhoneStatePermission()) {
                Logger.info(TAG2, "onCallStateChanged() has READ_PHONE_STATE permission");
            }

            // Set before queuing the task so a second call made right away returns at the guard.
            registered = true;
            Logger.info(TAG2, "register()");
            workerExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // On S or later with READ_PHONE_STATE the TelephonyCallback is used. Without
                    // it, an Activity context asks for the permission and picks the callback or
                    // the legacy listener from the answer; any other context goes straight to the
                    // legacy listener. Before S only the legacy listener is used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (PermissionHelper.getInstance().hasPermission(getContext(PhoneListManager.this),
                                Manifest.permission.READ_PHONE_STATE)) {
                            getTelephonyManager(PhoneListManager.this)
                                    .registerTelephonyCallback(getSingleExecutor(),
                                            getCallStateCallback(PhoneListManager.this));
                        } else {
                            Logger.warn(TAG2, "register no READ_PHONE_STATE");
                            if (getContext(PhoneListManager.this) instanceof Activity) {
                                // The request is issued from a worker thread; the outcome comes
                                // back through the PermissionCallback methods below.
                                PermissionHelper.getInstance().requestPermissions(
                                        (Activity) getContext(PhoneListManager.this),
                                        new String[]{Manifest.permission.READ_PHONE_STATE},
                                        new PermissionCallback() {
                                            @Override
                                            public void onDenied(String permissionName) {
                                                Logger.warn(TAG2, "register no READ_PHONE_STATE again");
                                                try {
                                                    getTelephonyManager(PhoneListManager.this)
                                                            .listen(getPhoneStateListener(PhoneListManager.this),
                                                                    LISTEN_CALL_STATE);
                                                } catch (Exception e) {
                                                    Logger.warn(TAG2, "register listen onDenied error:" + e.getMessage());
                                                }
                                            }

                                            @Override
                                            public void onGranted() {
                                                try {
                                                    getTelephonyManager(PhoneListManager.this)
                                                            .registerTelephonyCallback(getSingleExecutor(),
                                                                    getCallStateCallback(PhoneListManager.this));
                                                } catch (Exception e) {
                                                    Logger.warn(TAG2, "register registerTelephonyCallback error:" + e.getMessage());
                                                }
                                            }
                                        }

                                );
                            } else {
                                try {
                                    getTelephonyManager(PhoneListManager.this)
                                            .listen(getPhoneStateListener(PhoneListManager.this), LISTEN_CALL_STATE);
                                } catch (Exception e) {
                                    Logger.warn(TAG2, "register listen onDenied error:" + e.getMessage());
                                }
                            }
                        }
                    } else {
                        getTelephonyManager(PhoneListManager.this)
                                .listen(getPhoneStateListener(PhoneListManager.this), LISTEN_CALL_STATE);
                    }
                }
            });

            // A second source next to the listener, so one ring can arrive twice; doPhoneRing's
            // phoneRinging check lets only the first of two calls made in sequence through until
            // idle clears it.
            IntentFilter filterRingPhone = new IntentFilter("android.intent.action.PHONE_STATE");
            context.registerReceiver(phoneStateReceiver, filterRingPhone);

            IntentFilter midwareFlagFilter = new IntentFilter();
            midwareFlagFilter.addAction("midware_phone_flag");
            // From Android 13 the export flag can be passed; the receiver is marked exported and
            // only senders holding Permissions.localPermissionAlias can deliver to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(
                        midwareFlagReceiver,
                        midwareFlagFilter,
                        Permissions.localPermissionAlias,
                        null,
                        Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(
                        midwareFlagReceiver, midwareFlagFilter, Permissions.localPermissionAlias, null);
            }
        } catch (Exception exception) {
            Logger.error(TAG, "Exception registerReceiver");
        }
    }

    /**
     * unregister call detect
     */
    public void unregister() {
        if (!registered) {
            return;
        }

        try {
            // Cleared first, so a register() made right after can run again even though the
            // unregister task may not have run yet.
            registered = false;
            Logger.info(TAG2, "unregister()");
            workerExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Clearing with LISTEN_NONE runs whichever source was used, and the callback
                    // is unregistered on S or later as well.
                    getTelephonyManager(PhoneListManager.this)
                            .listen(getPhoneStateListener(PhoneListManager.this), LISTEN_NONE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                            && getCallStateCallback(PhoneListManager.this) != null) {
                        getTelephonyManager(PhoneListManager.this)
                                .unregisterTelephonyCallback(getCallStateCallback(PhoneListManager.this));
                    }
                }
            });

            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the catch logs it, and a failure on the first receiver skips the second.
            if (phoneStateReceiver != null) {
                context.unregisterReceiver(phoneStateReceiver);
            }
            if (midwareFlagReceiver != null) {
                context.unregisterReceiver(midwareFlagReceiver);
            }
        } catch (Exception exception) {
            Logger.error(TAG, "Exception unregisterReceiver");
        }
    }

    /**
     * 判定手机是否响铃
     */
    public static boolean isPhoneRinging() {
        return phoneRinging;
    }

    /**
     * Returns the input unchanged when it is null, empty or shorter than three characters; for
     * example "5551234" gives "234" and "12" gives "12". Used to keep full numbers out of logs.
     */
    public static String lastThreeDigits(String number) {
        if (TextUtils.isEmpty(number) || number.length() < 3) {
            return number;
        }
        return number.substring(number.length() - 3);
    }

    /**
     * 获取黄页名称
     *
     * @param context (context)
     * @param number  (input number)
     */
    public static String getYellowPageName(Context context, String number) {
        Logger.info(TAG, "enter getYellowPagesCursor number: " + lastThreeDigits(number));
        // Returns null without querying when the yellow-page feature is reported unsupported.
        if (!TlvUtil.isYellowPageSupported()) {
            return null;
        }
        Cursor cursor = null;
        String name = null;
        try {
            // PHONE_NUMBERS_EQUAL compares numbers loosely rather than as exact strings; only the
            // first matching row is used.
            cursor =
                    context.getContentResolver().query(YELLOW_PAGE_URI, CONTACT_PROJECTION,
                            "PHONE_NUMBERS_EQUAL(number,?)", new String[]{number}, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
                // Logs only whether the name is empty, not the name itself.
                Logger.info(TAG, "getPredefineCursor numbers: " + lastThreeDigits(cursor.getString(1)) + "name: "
                        + TextUtils.isEmpty(name));
            }
        } catch (Exception exception) {
            Logger.error(TAG, "Exception cursor");
        } finally {
            // The cursor is closed on every path; the method returns null when unsupported, when
            // no row matches or when the query throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }

    public final boolean hasReadPhoneStatePermission() {
        return PermissionChecker.hasPermissions(context, PHONE_STATE_PERMISSIONS);
    }

    /**
     * EXTRA_INCOMING_NUMBER may be absent, giving null; deferDoRing treats null the same as an
     * empty number.
     */
    public final BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
                String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                Logger.info(TAG2,
                        "onReceive() state: " + phoneState + "incomingNumber: "
                                + maskNumber(incomingNumber));
                // Any other state, including a missing EXTRA_STATE, goes to the idle handler.
                if (TelephonyManager.EXTRA_STATE_RINGING.equals(phoneState)) {
                    deferDoRing(incomingNumber);
                } else {
                    doPhoneIdleOrOffHook();
                }
            }
        }
    };

    public static String maskNumber(String number) {
        return lastThreeDigits(number);
    }

    /**
     * A known number is handled at once on singleExecutor. With no number the ring is skipped if
     * one is already active; otherwise a worker waits 3000 ms and rings only if the last idle
     * event is at least 5000 ms old. Example: ring at t=0, hang-up at t=1500, check at t=3000:
     * 3000-1500=1500 < 5000, so it is dropped; an idle at t=-1000 also drops it (4000 < 5000).
     */
    public final void deferDoRing(final String incomingNumber) {
        Logger.info(TAG2, "deferDoRing number: " + lastThreeDigits(incomingNumber));
        if (incomingNumber == null || "".equals(incomingNumber)) {
            if (phoneRinging) {
                Logger.warn(TAG2, "deferDoRing: phone was ringing, return");
                return;
            }
            Logger.info(TAG, "deferDoRing has no number");
            // The sleep runs on the worker pool so queued ring and idle tasks on singleExecutor
            // are not held up.
            workerExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                        Logger.info(TAG, "after sleep");
                        if (System.currentTimeMillis() - getLastIdleTime(PhoneListManager.this) < 5000) {
                            Logger.warn(TAG, "less than 5000 millis");
                        } else {
                            Logger.info(TAG, "more than 5000 millis");
                            invokeDoPhoneRing(PhoneListManager.this, incomingNumber);
                        }
                    } catch (InterruptedException exception) {
                        Logger.error(TAG, "InterruptedException exception: " + exception.getMessage());
                    }
                }
            });
        } else {
            postDoPhoneRing(incomingNumber);
        }
    }

    /**
     * Queued on singleExecutor, so this ring runs in order with idle events submitted around it.
     */
    public final void postDoPhoneRing(final String incomingNumber) {
        singleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                invokeDoPhoneRing(PhoneListManager.this, incomingNumber);
            }
        });
    }

    /**
     * Runs on singleExecutor for known numbers and on a worker thread for the delayed number-less
     * case.
     */
    public final void doPhoneRing(String incomingNumber) {
        Logger.info(TAG2,
                "currentThread: " + Thread.currentThread().getId() + "mIsPhoneRing: "
                        + phoneRinging);
        /* 禁止手机推送 */
        if (phoneForbidden) {
            Logger.warn(TAG2, "isForbidden, return");
            return;
        }

        if (phoneRinging) {
            Logger.warn(TAG, "doPhoneRing: phone was ringing, return");
            return;
        }
        // Set before the Bluetooth and bound-device checks, so when those return early the flag
        // stays true until the next idle event and later rings are skipped.
        phoneRinging = true;
        // A null adapter, meaning no Bluetooth on the phone, does not stop the flow; only an
        // explicit STATE_OFF does.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null
                && bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
            Logger.warn(TAG2, "switch not on, not need start service!");
            return;
        }
        if (!DeviceUtils.hasBoundDevice(context)) {
            Logger.warn(TAG2, "have no device so do not start WearService.");
            return;
        }
        // The service is started before any lookup, and is started even when sendRingNotification
        // later sends nothing.
        Intent intent = new Intent(context, WearService.class);
        TlvUtil.startServiceCompat(intent, context);
        // name stays null on every path here, so wrapCallStateMsgData never gets a type 6 entry
        // from this method.
        String name = null;
        String displayName = null;
        String yellowPageName = null;
        if (!TextUtils.isEmpty(incomingNumber)) {
            // 获取通讯录联系人
            displayName = getContactDisplayNameByNumber(incomingNumber);
            // getContactDisplayNameByNumber returns the number itself when no contact is found or
            // the permission is missing, so equality means "no contact" and the yellow-page lookup
            // runs.
            if (displayName != null && displayName.equals(incomingNumber)) {
                // 获取黄页联系人
                yellowPageName = getYellowPageName(context, incomingNumber);
                TextUtils.isEmpty(yellowPageName);
            }
        } else {
            Logger.warn(TAG2, "doPhoneRing incomingNumber is empty");
            if (!hasReadPhoneStatePermission()) {
                Logger.info(TAG2, "doPhoneRing no READ_PHONE_STATE permission");
            }
            // Here displayName becomes null or "", which sendRingNotification's protocol-0 path
            // rejects.
            displayName = incomingNumber;
        }

        sendRingNotification(incomingNumber, displayName, name, yellowPageName);
    }

    /**
     * Returns the input number unchanged when READ_CONTACTS is missing, nothing matches or the
     * query throws; otherwise the display name of the first row.
     */
    public final String getContactDisplayNameByNumber(String number) {
        Logger.info(TAG, "getContactDisplayNameByNumber() number: " + lastThreeDigits(number));
        String name = number;

        boolean hasPermission = PermissionHelper.getInstance().hasPermission(context, Manifest.permission.READ_CONTACTS);

        Logger.info(TAG2, "getContactDisplayNameByNumber hasPermission: " + hasPermission);
        if (hasPermission) {

            try {
                Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                        Uri.encode(number));
                Cursor cursor =
                        context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup._ID,
                                ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
                // 取得联系人姓名
                if (cursor != null && cursor.getCount() > 0) {
                    // A new cursor sits before the first row, so one moveToNext lands on the first
                    // result.
                    cursor.moveToNext();
                    name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                }

                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception exception) {
                Logger.error(TAG, "getContactDisplayNameByNumber() Exception");
            }
        }
        Logger.info(TAG2, "getContactDisplayNameByNumber() leave name: " + TextUtils.isEmpty(name));
        return name;
    }

    public static Context getContext(PhoneListManager phoneListManager) {
        return phoneListManager.context;
    }

    public static ExecutorService getSingleExecutor() {
        return singleExecutor;
    }

    /**
     * Writes the shared phoneRinging flag and returns the new value; the idle handler uses it to
     * clear the flag.
     */
    public static boolean isPhoneRinging(boolean flag) {
        phoneRinging = flag;
        return phoneRinging;
    }

    public static CallStateCallback getCallStateCallback(PhoneListManager phoneListManager) {
        return phoneListManager.callStateCallback;
    }

    public static TelephonyManager getTelephonyManager(PhoneListManager phoneListManager) {
        return phoneListManager.telephonyManager;
    }

    public static PhoneStateListener getPhoneStateListener(PhoneListManager phoneListManager) {
        return phoneListManager.phoneStateListener;
    }

    /**
     * Runs doPhoneRing on the caller's thread; the executors call it through here.
     */
    public static void invokeDoPhoneRing(PhoneListManager phoneListManager, String input) {
        phoneListManager.doPhoneRing(input);
    }

    public static boolean isPhoneForbidden(PhoneListManager phoneListManager) {
        return phoneListManager.phoneForbidden;
    }

    public static boolean setPhoneForbidden(PhoneListManager phoneListManager, boolean flag) {
        phoneListManager.phoneForbidden = flag;
        return phoneListManager.phoneForbidden;
    }

    public static boolean hasPhoneStatePermission(PhoneListManager phoneListManager) {
        return phoneListManager.hasReadPhoneStatePermission();
    }

    public static void deferRing(PhoneListManager phoneListManager, String input) {
        phoneListManager.deferDoRing(input);
    }

    public static long getLastIdleTime(PhoneListManager phoneListManager) {
        return phoneListManager.lastIdleTime;
    }

    public static void onPhoneIdle(PhoneListManager phoneListManager) {
        phoneListManager.doPhoneIdleOrOffHook();
    }

    public static NotifySendData getNotifySender(PhoneListManager phoneListManager) {
        return phoneListManager.notifySender;
    }

    public static CallStateData getPendingCallData(PhoneListManager phoneListManager) {
        return phoneListManager.pendingCallData;
    }

    /**
     * The idle time is recorded right away, before the forbidden check, so the delayed ring in
     * deferDoRing sees it even while pushes are forbidden. The rest runs on singleExecutor and
     * acts only if a ring is active, which clears the flag. Protocol type -1 sends a call-off
     * notification, type 0 sends nothing, and any other type sends command 12 with one empty type
     * 1 text, then marks pendingCallData complete.
     */
    public final void doPhoneIdleOrOffHook() {
        Logger.info(TAG2, "doPhoneIdleOrOffHook mIsPhoneRing: " + phoneRinging);
        lastIdleTime = System.currentTimeMillis();
        /* 禁止手机推送 */
        if (isPhoneForbidden(this)) {
            Logger.warn(TAG2, "isForbidden, return");
            return;
        }
        singleExecutor.execute(new Runnable() {
            public void run() {
                // Both OFFHOOK and the later IDLE arrive here; only the first after a ring finds
                // the flag set and sends anything.
                if (isPhoneRinging()) {
                    isPhoneRinging(false);
                    ArrayList<MsgText> datas = new ArrayList<MsgText>(16);
                    MsgText message = new MsgText();
                    message.setTextType(1);
                    message.setTextContent("");
                    datas.add(message);
                    if (getNotifySender(PhoneListManager.this).getProtocolType() == -1) {
                        Logger.info(TAG, "Send Call off Notification to 3rd device.");
                        getNotifySender(PhoneListManager.this).sendCallOffNotification();
                    } else if (getNotifySender(PhoneListManager.this).getProtocolType() == 0) {
                        Logger.info(TAG, "V0 protocol do not need call off info.");
                    } else {
                        Logger.info(TAG2, "doPhoneIdleOrOffHook start NotifySendData to send command");
                        DeviceCommand cmd = getNotifySender(PhoneListManager.this)
                                .buildNotifyCommand(12, 0, new ArrayList<MsgText>(), datas, "");
                        getNotifySender(PhoneListManager.this).sendNotifyCommand(cmd, 3);
                        // pendingCallData is null until a ring has gone through the non-0,
                        // non-(-1) branch of sendRingNotification, hence the check.
                        if (getPendingCallData(PhoneListManager.this) != null
                                && !getPendingCallData(PhoneListManager.this).isComplete()) {
                            getPendingCallData(PhoneListManager.this).setComplete(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * For protocol type 0 it needs a number, sleeps 2000 ms on the calling thread, which on
     * singleExecutor delays queued idle tasks, then sends displayName if it is not empty. Type -1
     * sends the raw number, which may be empty. Any other type builds and stores pendingCallData
     * and sends the command.
     */
    public final void sendRingNotification(String incomingNumber, String displayName, String name,
                                           String yellowPageName) {
        if (getNotifySender(this).getProtocolType() == 0) {
            if (TextUtils.isEmpty(incomingNumber)) {
                Logger.warn(TAG, "doPhoneRing incomingNumber is empty device is B1");
                return;
            }

            try {
                Thread.sleep(2000);
                Logger.info(TAG, "doPhoneRing, B1 push need delay(ms): " + 2000);
            } catch (InterruptedException exception) {
                Logger.error(TAG, "InterruptedException: " + exception.getMessage());
            }

            if (TextUtils.isEmpty(displayName)) {
                Logger.warn(TAG, "doPhoneRing userName is empty");
                return;
            }

            getNotifySender(this).sendV0CallNotification(displayName);
        } else if (getNotifySender(this).getProtocolType() == -1) {
            Logger.info(TAG, "Send Call on Notification to 3rd device.");
            getNotifySender(this).sendCallOnNotification(incomingNumber);
        } else {
            pendingCallData = wrapCallStateMsgData(displayName, yellowPageName, name, incomingNumber);
            Logger.info(TAG2, "doPhoneRing start NotifySendData to send command");
            DeviceCommand cmd =
                    getNotifySender(this).buildNotifyCommand(pendingCallData.getCount(), 1,
                            pendingCallData.getChildren(), pendingCallData.getValues(),
                            "");
            // Rechecked because on the worker-thread path an idle event may have cleared the flag
            // while the lookups ran.
            if (phoneRinging) {
                getNotifySender(this).sendNotifyCommand(cmd, 3);
            } else {
                Logger.info(TAG2, "phone is not ring, not start NotifySendData to send command");
            }
        }
    }

    /**
     * Entries are ordered predefine (type 5), entNumName (type 6), own (type 1, always added even
     * if null or empty), then incomingNumber (type 7); empty optional values are left out.
     * Example: own "Home", predefine null, entNumName null, number "5551234" gives [type 1 "Home",
     * type 7 "5551234"].
     */
    public final CallStateData wrapCallStateMsgData(String own, String predefine, String entNumName,
                                                     String incomingNumber) {
        Logger.info(TAG, "wrapCallStateMsgData(): incomingNumber(): " + lastThreeDigits(incomingNumber));
        ArrayList<MsgText> datas = new ArrayList<MsgText>(16);
        MsgText message = new MsgText();
        message.setTextType(1);
        message.setTextContent(own);
        if (predefine != null && !"".equals(predefine)) {
            MsgText predefineMsgText = new MsgText();
            predefineMsgText.setTextType(5);
            predefineMsgText.setTextContent(predefine);
            datas.add(predefineMsgText);
        }

        if (entNumName != null && !"".equals(entNumName)) {
            MsgText entNumNameMsgText = new MsgText();
            entNumNameMsgText.setTextType(6);
            entNumNameMsgText.setTextContent(entNumName);
            datas.add(entNumNameMsgText);
        }
        datas.add(message);

        if (incomingNumber != null && !"".equals(incomingNumber)) {
            MsgText incomingNumberMsgText = new MsgText();
            incomingNumberMsgText.setTextType(7);
            incomingNumberMsgText.setTextContent(incomingNumber);
            datas.add(incomingNumberMsgText);
        }

        // An empty receiver list is passed to CallStateData together with the built entries.
        ArrayList rcvDevices = new ArrayList<>(16);
        return new CallStateData(1, rcvDevices, datas, false);
    }

    /**
     * Reached only from onResponse, so the array has at least three bytes and byte 1 is 1. A
     * length of exactly three goes straight to handleV0Response; longer arrays are ignored when
     * byte 2 is 127. Example: {x, 1, 127} is handled, while {x, 1, 127, y} only logs a timeout.
     */
    public final void handleNotifyResult(byte[] dataInfos2) {
        if (dataInfos2.length <= 3) {
            notifySender.handleV0Response();
            return;
        }

        if (dataInfos2[2] == 127) {
            Logger.warn(TAG, "V0 Notification command send timeout.");
            return;
        }

        notifySender.handleV0Response();
    }
}
