/*
 * Keeps per-device feature switches on a wearable in sync between local preferences and the
 * device, and sends each switch change as a Bluetooth command. A switch request goes through
 * setDeviceSwitchEnable, which hands it to a per-feature setter. Each setter stores its caller's
 * callback in a static slot, schedules a 20-second timeout message on a private HandlerThread,
 * sends a DeviceCommand, and may save the new value to preferences. Device replies come back
 * through getResult and handleBluetoothData, which route by service and command id to a handler.
 * That handler cancels the pending timeout, passes the result to the stored callback and empties
 * the slot. If no reply arrives, TimeoutHandler reports 9001 to the callback and empties the slot
 * instead.
 */
package com.altania.tddeviceswitchmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.wear.CallbackUtil;

import app.device.cache.DeviceCache;

import com.google.gson.Gson;
import com.altania.tdbasemgr.IBaseResponseCallback;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceCapability;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;
import com.altania.tdmgr.TdFontManager;
import com.altania.tdservicesmgr.remote.parser.ParserInterface;
import com.altania.wear.IBaseCommonCallback;

import app.errorcode.ErrorCodes;
import app.errorcode.Permissions;

import codec.HexUtil;

import util.LogLevelUtil;

import app.fitness.FitnessManager;
import app.fitness.GeneralEventReportManager;

import app.health.HeartZoneConfig;

import log.Logger;

import fitness.FitnessPacker;

import reminder.ActivityReminder;


import app.storage.PreferenceStore;

import app.stress.StressManager;

import tlv.TlvParser;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton built by getInstance. Construction starts the timeout thread and
 * registers the connection receiver, so BaseApplication.getContext() must be non-null before the
 * first call.
 */
public class TdDeviceSwitchManager implements ParserInterface {
    /**
     * Created lazily under lock in getInstance; the field is public, so code that reads it
     * directly can see null before the first getInstance call.
     */
    public static TdDeviceSwitchManager instance;

    /**
     * Monitor used only by getInstance, so two threads racing on the first call end up with the
     * same instance.
     */
    public static final Object lock = new Object();

    /**
     * Runs on handlerThread's looper. It carries timeout messages 0 to 4 and the 5-second retry of
     * setHwHealthConnect. When it is null, setters send no timeout, and a slot then stays filled
     * until a device reply empties it.
     */
    public TimeoutHandler handler;

    public HandlerThread handlerThread;

    /**
     * Each of these static slots holds at most one in-flight request. A non-null slot makes the
     * matching setter answer 9003 or retry instead of sending; a response handler or a timeout
     * sets it back to null.
     */
    public static IBaseResponseCallback btLostRemindCallback;

    public static IBaseResponseCallback hwHealthCallback;

    public static IBaseResponseCallback activityReminderCallback;

    public static IBaseResponseCallback spo2MeasureCallback;

    public static IBaseResponseCallback autoSpo2MeasureCallback;

    /**
     * Raw-typed map from key to IBaseCommonCallback. The connection receiver clears it when a
     * device reports state 3.
     */
    public static Map pendingCallbacks = new ConcurrentHashMap<>();

    /**
     * A single thread, so connection broadcasts are processed one at a time and in arrival order,
     * away from the receiver's calling thread.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Set from the isEnable argument on every setAutoSpo2Measure call; responseCallback reads it
     * to decide whether a spo2 timeout is worth one retry.
     */
    public boolean spo2Enabled = false;

    public TdDeviceSwitchManager() {
        initHandler();
        registerConnectionReceiver();
    }

    /**
     * Default callback for the bulk setting pushes in initDefaultSettings and initSettingsFromSp.
     * It also re-sends the auto spo2 switch after a spo2 timeout.
     */
    public final IBaseResponseCallback responseCallback = new IBaseResponseCallback() {
        /**
         * Retries the auto spo2 measure setting after a spo2 timeout.
         *
         * @param result result
         * @param errorMsg errorMsg
         */
        @Override
        public void onResponse(int result, Object errorMsg) {
            Logger.info("TdDeviceSwitchManager", "Result: " + result + " | " + errorMsg);
            if (errorMsg == null) {
                return;
            }
            // Both timeout strings are compared exactly. spo2Enabled is cleared before the resend,
            // so a second timeout for the retried request finds it false and does not loop, unless
            // setAutoSpo2Measure(true) sets it again in between.
            if ((errorMsg.equals("5.1.30timeout") && spo2Enabled) || (
                    errorMsg.equals("5.7.36timeout") && spo2Enabled)) {
                spo2Enabled = false;
                if (getAutoSpo2MeasureCallback() != null) {
                    setAutoSpo2MeasureCallback(null);
                }
                // The autoSpo2 slot was emptied just above, so on the new protocol the resend is
                // not rejected as busy. The retry passes responseCallback back to itself and has
                // no latch, so nothing is saved to preferences by this call.
                setDeviceSwitchEnable("auto_spo2_measure_enable", true, responseCallback, null);
            }
        }
    };

    /**
     * Callback for notification and event-report calls; it only logs the return code and text.
     */
    public final IBaseCommonCallback commonCallback = new IBaseCommonCallback() {
        /**
         * Logs the response.
         *
         * @param i returnCode
         * @param tipString tip
         */
        @Override
        public void onResponse(int i, String tipString) {
            Logger.info("TdDeviceSwitchManager", "onResponse: " + i + " | " + tipString);
        }
    };

    /**
     * getInstance for creating an instance of TdDeviceSwitchManager.
     *
     * @return an instance of TdDeviceSwitchManager.
     */
    public static TdDeviceSwitchManager getInstance() {
        // Double checks are not needed here because both the check and the creation happen inside
        // one synchronized block.
        synchronized (lock) {
            if (instance == null) {
                instance = new TdDeviceSwitchManager();

            }
            return instance;
        }
    }

    /**
     * 初始化当前使用的SharedPreferences.
     *
     * @param deviceId 当前设备id
     */
    public void initDeviceSp(String deviceId) {
        // An empty id would name a nameless preferences file, so the call stops before any file is
        // opened or settings are pushed.
        if (TextUtils.isEmpty(deviceId)) {
            Logger.error("TdDeviceSwitchManager", "device id is empty in initDeviceSpWithId.");
            return;
        }

        if (BaseApplication.getContext() == null) {
            Logger.error("TdDeviceSwitchManager", "Context is null in initDeviceSpWithId.");
            return;
        }

        final String tempDeviceId = deviceId;
        // The device id itself is the preferences file name, so each bonded device keeps a
        // separate set of switch values.
        SharedPreferences sharedPreferences = BaseApplication.getContext()
                .getSharedPreferences(tempDeviceId, Context.MODE_PRIVATE);
        innerInit(deviceId, sharedPreferences);
    }

    /**
     * Chooses between a first-time setup and a restore, based on the isSpInitialized flag in this
     * device's preferences.
     */
    public final void innerInit(String deviceId, SharedPreferences sharedPreferences) {
        if (sharedPreferences == null) {
            Logger.error("TdDeviceSwitchManager", "Current sharedPreferences is null in innerInit.");
            return;
        }

        // First run for this file: write the defaults, set the flag, then push the default values
        // to the device. Later runs skip this and replay the saved values.
        if (!sharedPreferences.getBoolean("isSpInitialized", false)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("isSpInitialized", true);

            // Switch values are stored as 0 or 1. Thresholds start at -1, which
            // querySettingFromDeviceSp and queryAlarmSettings treat as "no valid value".
            editor.putInt("staticMinHRAlarmSwitch", 0);
            editor.putInt("staticMinHRAlarmThreshold", -1);
            editor.putInt("staticMaxHRAlarmSwitch", 0);
            editor.putInt("staticMaxHRAlarmThreshold", -1);
            editor.putInt("bloodOxygenAlarmSwitch", 0);
            editor.putInt("bloodOxygenAlarmThreshold", -1);
            editor.putInt("bloodOxygenSwitch", 1);
            editor.putInt("sedentaryReminderSwitch", 0);
            editor.putInt("sleepWarmSwitch", 0);
            editor.putInt("continueMeasureHeartRateMode", 1);
            editor.putInt("TRUSleepSwitch", 1);
            editor.putInt("BTLostReminderSwitch", 1);
            editor.putInt("autoLightScreenSwitch", 1);
            editor.putInt("allowHwHealthConnect", 1);
            editor.putInt("stressAutoMeasurementSwitch", 1);
            editor.apply();

            // Runs after apply(), so the preferences already hold the defaults. apply() writes to
            // disk asynchronously, but the in-memory values are updated at once.
            initDefaultSettings(deviceId);
        } else {
            Logger.info("TdDeviceSwitchManager", "No need re-init for a bonded device in innerInit.");
            // The device info is looked up by id among used devices, so the watch check works even
            // if this device is not the one currently connected.
            DeviceInfo curDeviceInfo = TdDeviceMgr.getInstance(BaseApplication.getContext()).getUsedDeviceInfo(deviceId);
            if (LogLevelUtil.isSmartWatch(curDeviceInfo)) {
                Logger.info("TdDeviceSwitchManager", "isSmartWatch in innerInit.");
                try {
                    // An absent key gives -1, which compares as false and so sends "disabled". Any
                    // exception is logged and does not stop initSettingsFromSp below. Note that
                    // initSettingsFromSp sends the same switch again; while this first request is
                    // pending, that second send gets 9003 BUSY_ERROR.
                    setDeviceSwitchEnable("bt_lost_remind_enable",
                            sharedPreferences.getInt("BTLostReminderSwitch", -1) == 1, responseCallback, null);
                } catch (Exception exception) {
                    Logger.error("TdDeviceSwitchManager", "SmartWatch Reset BtLossRemindSwitch error in innerInit.");
                }
            }
            // Replays every stored switch to the device. No latches are passed, so these sends
            // never write back to preferences.
            initSettingsFromSp(deviceId, sharedPreferences);
        }
    }

    /**
     * isNotificationEnabled isNotificationEnabled.
     *
     * @return isNotificationEnabled
     */
    public boolean isNotificationEnabled() {
        // Reads a global store, not the per-device file. When the key was never written, the
        // default 1 counts as enabled.
        final int sp
                = PreferenceStore.getInstance().getInt(BaseApplication.getContext(), "AltaniaWearSp", "notificationSwitch", 1);
        return sp == 1;
    }

    public final boolean isNewProtocolSupported() {
        // A null capability, for example before any device has been cached, counts as the old
        // protocol.
        DeviceCapability capability = DeviceCache.getCapability();
        return capability != null && capability.isSupportSpo2NewProtocol();
    }

    /**
     * getResult.
     *
     * @param deviceInfo deviceInfo
     * @param data data
     */
    @Override
    public void getResult(DeviceInfo deviceInfo, byte[] data) {
        handleBluetoothData(data);
    }

    /**
     * handleBluetoothData handleBluetoothData.
     *
     * @param data data
     */
    public void handleBluetoothData(byte[] data) {
        // TlvParser decides what counts as a timeout frame; those frames, like null data, are only
        // logged.
        if (data == null || TlvParser.isTimeout(data)) {
            Logger.info("TdDeviceSwitchManager", "getResult isTimeout");
            return;
        }
        Logger.info("TdDeviceSwitchManager", "getResult():" + HexUtil.bytesToHex(data));
        // Converted to hex only for the length check. Four hex characters is two bytes, so any
        // frame that passes holds at least three bytes. The response handlers rely on that when
        // they read data[2].
        String current = HexUtil.bytesToHex(data);
        if (current == null || current.length() <= 4) {
            Logger.info("TdDeviceSwitchManager", "getResult received tlv error");
            return;
        }
        // Byte 0 is the service id and byte 1 is the command id. Bytes are signed, so a value
        // above 127 compares as negative and falls to the default branch.
        final byte serviceId = data[0];
        final byte commandId = data[1];
        Logger.info("TdDeviceSwitchManager",
                "onResponse receive bluetooth data, serviceId: " + serviceId + " commandId: " + commandId);
        // Routing: service 1 with command 9 goes to handle519Response, service 1 with command 30
        // goes to handle5130Response, and service 11 with command 3 goes to
        // handleBtLostRemindResponse. Any other command under service 1 or 11 is ignored without a
        // log line.
        switch (serviceId) {
            case 1:
                if (commandId != 9) {
                    if (commandId == 30) {
                        handle5130Response(data);
                    }
                } else { // 5.1.9
                    handle519Response(data);
                }
                break;
            case 11:
                if (commandId == 3) {
                    handleBtLostRemindResponse(data);
                }
                break;
            default:
                Logger.info("TdDeviceSwitchManager", "onResponse receive bluetooth data, not support.");
                break;
        }
    }

    /**
     * Static nested class, so it keeps no reference to the manager; it reaches the request slots
     * only through the static getters and setters.
     */
    public static class TimeoutHandler extends Handler {
        public TimeoutHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes match the slots: 0 is bt-lost, 1 is the shared 5.1.9 slot, 2 is the
            // activity reminder, 3 is the shared 5.1.30 slot and 4 is the 5.7.36 auto spo2 slot.
            // Each case reports 9001 plus a text, then empties its slot so the next request is
            // accepted.
            switch (msg.what) {
                case 4:
                    Logger.info("TdDeviceSwitchManager", "MSG_5_7_36_TIMEOUT timeout.");
                    if (getAutoSpo2MeasureCallback() != null) {
                        getAutoSpo2MeasureCallback().onResponse(9001, "5.7.36timeout");
                        setAutoSpo2MeasureCallback(null);
                    }
                    break;
                case 3:
                    Logger.info("TdDeviceSwitchManager", "MSG_5_1_30_TIMEOUT timeout.");
                    if (getSpo2MeasureCallback() != null) {
                        getSpo2MeasureCallback().onResponse(9001, "5_1_30timeout");
                        setSpo2MeasureCallback(null);
                    }
                    break;
                case 0:
                    Logger.info("TdDeviceSwitchManager", "MSG_BT_LOST_REMIND_ENABLE_TIMEOUT timeout.");
                    if (getBtLostRemindCallback() != null) {
                        getBtLostRemindCallback().onResponse(9001, "timeout");
                        setBtLostRemindCallback(null);
                    }
                    break;
                case 1:
                    Logger.info("TdDeviceSwitchManager", "MSG_5_1_9_TIMEOUT timeout.");
                    if (getHwHealthCallback() != null) {
                        getHwHealthCallback().onResponse(9001, "timeout");
                        setHwHealthCallback(null);
                    }
                    break;
                case 2:
                    Logger.info("TdDeviceSwitchManager", "MSG_ACTIVITY_REMINDER_ENABLE_TIMEOUT timeout.");
                    if (getActivityReminderCallback() != null) {
                        getActivityReminderCallback().onResponse(9001, "timeout");
                        setActivityReminderCallback(null);
                    }
                    break;
                default:
                    Logger.warn("TdDeviceSwitchManager", "no support message : " + msg.what);
                    break;
            }
        }
    }

    /**
     * queryDeviceSwitch queryDeviceSwitch.
     *
     * @param deviceId deviceId
     * @param name name
     * @param callback callback
     */
    public void queryDeviceSwitch(final String deviceId, final String name, final IBaseCommonCallback callback) {
        // With no callback the query has nowhere to report, so it returns silently.
        Logger.info("TdDeviceSwitchManager", "enter queryDeviceSwitch");
        if (callback == null) {
            Logger.error("TdDeviceSwitchManager", "queryDeviceSwitch callback == null");
            return;
        }

        if (TextUtils.isEmpty(name)) {
            Logger.error("TdDeviceSwitchManager", "queryDeviceSwitch name is empty ");
            callback.onResponse(2, "name is empty");
            return;
        }

        // Only these five keys are accepted. Alarm keys go through queryAlarmSettings and the
        // notification key through queryNotificationSwitch, which this switch does not reach.
        switch (name) {
            case "autoLightScreenSwitch":
            case "BTLostReminderSwitch":
            case "bloodOxygenSwitch":
            case "allowHwHealthConnect":
            case "sedentaryReminderSwitch":
                querySettingFromDeviceSp(deviceId, name, callback);
                break;
            default:
                Logger.error("TdDeviceSwitchManager", "the name does not match");
                callback.onResponse(2, "name does not match");
                break;
        }

    }

    /**
     * queryNotificationSwitch.
     *
     * @param deviceId deviceId
     * @param name name
     * @param callback callback
     */
    public void queryNotificationSwitch(String deviceId, String name, IBaseCommonCallback callback) {
        // deviceId is not read here: the value comes from the global notification flag, so the
        // reply is the same for every device, such as {"name":1} with the given name as the key.
        final int value = isNotificationEnabled() ? 1 : 0;
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(name, value);
        } catch (JSONException e) {
            Logger.error("TdDeviceSwitchManager", "Construct result from sp error in querySettingFromDeviceSp.");
            callback.onResponse(9000, ErrorCodes.errorMessage(9000));
            return;
        }
        callback.onResponse(0, jsonObj.toString());
    }

    public void querySettingFromDeviceSp(String deviceId, String name, IBaseCommonCallback callback) {
        Logger.info("TdDeviceSwitchManager", "Enter querySettingFromDeviceSp(): " + name);
        // PreferenceStore returns -1 when no valid value exists, and that turns into error 9000
        // instead of a JSON reply. For example, a stored 0 gives {"bloodOxygenSwitch":0}.
        final int value = PreferenceStore.getInstance().getDeviceSetting(deviceId, name);
        if (value != -1) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put(name, value);
            } catch (JSONException e) {
                Logger.error("TdDeviceSwitchManager", "Construct result from sp error in querySettingFromDeviceSp.");
                callback.onResponse(9000, ErrorCodes.errorMessage(9000));
                return;
            }
            callback.onResponse(0, jsonObj.toString());
        } else {
            Logger.error("TdDeviceSwitchManager", "Not a valid value for: " + name);
            callback.onResponse(9000, ErrorCodes.errorMessage(9000));
        }
    }

    /**
     * Maps a public alarm name to its switch key and threshold key. An unknown name leaves both at
     * -1 and so ends in error 9000.
     */
    public void queryAlarmSettings(String deviceId, String name, IBaseCommonCallback callback) {
        int valueInInt = -1;
        int thresholdInInt = -1;
        switch (name) {
            case "bloodOxygenAlarm":
                valueInInt = PreferenceStore.getInstance().getDeviceSetting(deviceId, "bloodOxygenAlarmSwitch");
                thresholdInInt = PreferenceStore.getInstance().getDeviceSetting(deviceId, "bloodOxygenAlarmThreshold");
                break;
            case "minHeartRateAlarm":
                valueInInt = PreferenceStore.getInstance().getDeviceSetting(deviceId, "staticMinHRAlarmSwitch");
                thresholdInInt = PreferenceStore.getInstance().getDeviceSetting(deviceId, "staticMinHRAlarmThreshold");
                break;
            case "maxHeartRateAlarm":
                valueInInt = PreferenceStore.getInstance().getDeviceSetting(deviceId, "staticMaxHRAlarmSwitch");
                thresholdInInt = PreferenceStore.getInstance().getDeviceSetting(deviceId, "staticMaxHRAlarmThreshold");
                break;
            default:
                break;
        }
        // Example: bloodOxygenAlarm with switch 1 and threshold 90 returns
        // {"bloodOxygenAlarm":1,"bloodOxygenAlarmVal":90}. With switch 0, or a threshold of -1,
        // only the switch value is returned.
        if (valueInInt != -1) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put(name, valueInInt);
                // A JSON failure here is reported as 9002, while the other query methods use 9000.
                if (thresholdInInt != -1 && valueInInt != 0) {
                    String thresholdName = name + "Val";
                    jsonObj.put(thresholdName, thresholdInInt);
                }
            } catch (JSONException e) {
                Logger.error("TdDeviceSwitchManager", "Construct result from sp error in querySettingFromDeviceSp.");
                callback.onResponse(9002, ErrorCodes.errorMessage(9002));
                return;
            }
            callback.onResponse(0, jsonObj.toString());
        } else {
            Logger.error("TdDeviceSwitchManager", "Not a valid value for: " + name);
            callback.onResponse(9000, ErrorCodes.errorMessage(9000));
        }
    }

    /**
     * Registered once in the constructor and never unregistered, so it lives as long as the
     * singleton.
     */
    public BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent == null || intent.getAction() == null) {
                Logger.error("TdDeviceSwitchManager", "mConnectStateChangedReceiver() intent is null");
                return;
            }
            // The intent is read inside the executor task. The context parameter is captured from
            // onReceive and used later for the preference writes.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    String action = intent.getAction();
                    switch (action) {
                        case "com.altania.bone.action.CONNECTION_STATE_CHANGED":
                            DeviceInfo deviceInfo = intent.getParcelableExtra("deviceinfo");
                            if (deviceInfo == null) {
                                Logger.error("TdDeviceSwitchManager", "handleConnectionStateChanged() deviceInfo is null");
                                return;
                            }
                            int state = deviceInfo.getDeviceConnectState();
                            Logger.info("TdDeviceSwitchManager", "mConnectStateChangedReceiver(): " + deviceInfo.getDeviceName() + ",state is " + state);
                            // State 3 drops every pending callback without invoking any of them.
                            if (state == 3) {
                                pendingCallbacks.clear();
                            }
                            // With state 2 the device JSON is saved both as the current and as the
                            // last device. With any other state only the current entry is blanked,
                            // so the last device stays stored.
                            if (state == 2) {
                                String deviceInfoString = new Gson().toJson(deviceInfo);
                                PreferenceStore.saveString("curDeviceInfo", deviceInfoString, "current_connected_device", context);
                                PreferenceStore.saveString("lastDeviceInfo", deviceInfoString, "current_connected_device", context);
                            } else {
                                PreferenceStore.saveString("curDeviceInfo", "", "current_connected_device", context);
                            }
                            break;
                        default:
                            Logger.info("TdDeviceSwitchManager", "unknown broadcast.");
                            break;
                    }
                }
            });
        }
    };

    /**
     * Broadcasts are accepted only from senders holding Permissions.localPermissionAlias.
     */
    public final void registerConnectionReceiver() {
        IntentFilter mFilter = new IntentFilter("com.altania.bone.action.CONNECTION_STATE_CHANGED");
        mFilter.addAction("com.altania.bone.action.CONNECTION_STATE_CHANGED");
        // From Android 13 (TIRAMISU) a runtime receiver must declare whether it is exported. Older
        // releases use the four-argument overload, which has no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            BaseApplication.getContext().registerReceiver(connectionReceiver, mFilter,
                    Permissions.localPermissionAlias, null, Context.RECEIVER_EXPORTED);
        } else {
            BaseApplication.getContext().registerReceiver(connectionReceiver, mFilter,
                    Permissions.localPermissionAlias, null);
        }
    }

    /**
     * setDeviceSwitchEnable setDeviceSwitchEnable.
     *
     * @param name name
     * @param enable enable
     * @param callback callback
     * @param sinal sinal
     */
    public void setDeviceSwitchEnable(final String name, final boolean enable,
                                      final IBaseResponseCallback callback, final CountDownLatch sinal) {
        // Every early failure is reported to the callback except a null callback, which has
        // nowhere to report.
        Logger.info("TdDeviceSwitchManager", "enter setDeviceSwitchEnable");

        if (callback == null) {
            Logger.error("TdDeviceSwitchManager", "setDeviceSwitchEnable callback == null");
            return;
        }

        if (TextUtils.isEmpty(name)) {
            Logger.error("TdDeviceSwitchManager", "setDeviceSwitchEnable name is empty ");
            callback.onResponse(2, "name is empty");
            return;
        }

        // Checks only that some device is connected. The per-feature setters send through
        // TdDeviceMgr without naming a device, and the preference write in saveSettingToDeviceSp
        // reads the connected device again.
        DeviceInfo deviceInfo = TdDeviceMgr.getInstance(BaseApplication.getContext()).getConnectedDeviceInfo();
        if (deviceInfo == null) {
            Logger.error("TdDeviceSwitchManager", "setDeviceSwitchEnable deviceInfo == null");
            callback.onResponse(9998, "DEVICE_NOT_CONNECTED");
            return;
        }

        // Maps the public switch name to a setter. Auto light screen and the health connection
        // share the 5.1.9 slot, and sleep warning shares the 5.1.30 slot with the old-protocol
        // auto spo2 path.
        switch (name) {
            case "activity_reminder_enable":
                setActivityReminder(enable, callback, sinal);
                break;
            case "sleep_warning_enable":
                setSleepWarning(enable, callback, sinal);
                break;
            case "is_enable_hwhealth":
                setHwHealthConnect(enable, callback, sinal);
                break;
            case "bt_lost_remind_enable":
                setBtLostRemindEnable(enable, callback, sinal);
                break;
            case "auto_light_screen_enable":
                setAutoLightScreen(enable, callback, sinal);
                break;
            case "auto_spo2_measure_enable":
                setAutoSpo2Measure(enable, callback, sinal);
                break;
            default:
                Logger.error("TdDeviceSwitchManager", "the name does not match");
                callback.onResponse(2, "name does not match");
                break;
        }
    }

    /**
     * setNotificationSwitch.
     *
     * @param enable enable
     * @param callback callback
     * @param signal signal
     */
    public void setNotificationSwitch(boolean enable, IBaseCommonCallback callback, CountDownLatch signal) {
        // Only the global notification flag is written; nothing is sent to the device. Any
        // exception turns into code 1 for the callback.
        try {
            Logger.info("TdDeviceSwitchManager", "Set " + "notificationSwitch" + " successful.");
            PreferenceStore.getInstance().putInt("AltaniaWearSp", "notificationSwitch", enable ? 1 : 0);
            Logger.info("TdDeviceSwitchManager", "Save " + "notificationSwitch" + " to deviceSp successful:", enable);
            CallbackUtil.notifyCallbackByCode(0, callback);
        } catch (Exception e) {
            Logger.error("TdDeviceSwitchManager",
                    "set in 5s failed." + "notificationSwitch", e.getMessage());
            CallbackUtil.notifyCallbackByCode(1, callback);
        }
    }

    /**
     * The result is delivered through handleActivityReminderResult, which cancels message 2 and
     * empties this slot.
     */
    public final void setActivityReminder(final boolean enable, final IBaseResponseCallback callback,
                                     final CountDownLatch countDownLatch) {
        Logger.info("TdDeviceSwitchManager", "setActivityReminder activityReminder :" + enable);
        // While a reminder request is pending, a second one fails at once with 9003 instead of
        // waiting.
        if (activityReminderCallback != null) {
            Logger.warn("TdDeviceSwitchManager", "setActivityReminder waiting!");
            callback.onResponse(9003, "BUSY_ERROR");
            return;
        }
        // The slot is filled before the timeout is scheduled and the command is sent, so a fast
        // reply or timeout always finds the callback.
        activityReminderCallback = callback;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(2, 20000L);
        }
        ActivityReminder activityReminder = new ActivityReminder();
        activityReminder.setEnable(enable);
        DeviceCommand bdCmd = new DeviceCommand();
        bdCmd.setServiceId(7);
        bdCmd.setCommandId(7);
        // FitnessPacker builds the payload from the ActivityReminder object; only the enable flag
        // is set on it here.
        final byte[] data = FitnessPacker.buildUserSettingsCommand(activityReminder);
        bdCmd.setDataLength(data.length);
        bdCmd.setDataContent(data);
        final TdDeviceMgr tdDeviceMgr = TdDeviceMgr.getInstance(BaseApplication.getContext());
        tdDeviceMgr.sendDeviceData(bdCmd);

        // Runs after the send and blocks this thread for up to 5 seconds on the latch. The value
        // is saved only if the latch reaches zero in that time.
        saveSettingToDeviceSp("sedentaryReminderSwitch",enable,countDownLatch);
    }

    /**
     * Uses the shared 5.1.9 slot and message 1, the same as setAutoLightScreen. When the slot is
     * busy it retries instead of failing, provided the handler exists.
     */
    public final void setHwHealthConnect(final boolean enable, final IBaseResponseCallback callback,
                                    final CountDownLatch countDownLatch) {
        Logger.info("TdDeviceSwitchManager", "is_enable_hwhealth" + enable);
        // The retry runs on the handler thread after 5 seconds and may retry again, so a slot that
        // stays busy keeps this request waiting in 5-second steps.
        if (hwHealthCallback != null) {
            Logger.warn("TdDeviceSwitchManager", "is_enable_hwhealth waiting!");
            if (handler != null) {
                // Another 5.1.9 request is pending: retry after 5 seconds.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setHwHealthConnect(enable, callback, countDownLatch);
                    }
                }, 5000L);
                return;
            }
            callback.onResponse(9003, "BUSY_ERROR");
            return;
        }
        // A reply is matched to this slot by service 1 and command 9 in handleBluetoothData, which
        // then calls handle519Response.
        hwHealthCallback = callback;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1, 20000L);
        }
        DeviceCommand dc = new DeviceCommand();
        dc.setServiceId(1);
        dc.setCommandId(9);
        // Three-byte payload: 1, 1, then 3 to enable or 2 to disable. setAutoLightScreen sends the
        // same frame with 1 or 0 as the last byte.
        ByteBuffer buffer = ByteBuffer.allocate(3);
        buffer.put((byte) 1);
        buffer.put((byte) 1);
        if (enable) {
            buffer.put((byte) 3);
        } else {
            buffer.put((byte) 2);
        }
        dc.setDataLength(buffer.array().length);
        dc.setDataContent(buffer.array());
        final TdDeviceMgr tdDeviceMgr = TdDeviceMgr.getInstance(BaseApplication.getContext());
        tdDeviceMgr.sendDeviceData(dc);

        saveSettingToDeviceSp("allowHwHealthConnect",enable,countDownLatch);
    }

    /**
     * Shares hwHealthCallback and timeout message 1 with setHwHealthConnect. Unlike that method,
     * it fails with 9003 when the slot is busy instead of retrying.
     */
    public final void setAutoLightScreen(final boolean openSwitch, final IBaseResponseCallback callback,
                                    final CountDownLatch countDownLatch) {
        Logger.info("TdDeviceSwitchManager", "setAutoLightScreenSwitchStatus " + openSwitch);
        // In initDefaultSettings and initSettingsFromSp this call comes just before
        // is_enable_hwhealth. While this request is pending, that next call finds the slot busy
        // and falls into its 5-second retry.
        if (hwHealthCallback != null) {
            Logger.warn("TdDeviceSwitchManager", "setAutoLightScreenSwitchStatus waiting!");
            callback.onResponse(9003, "BUSY_ERROR");
            return;
        }
        hwHealthCallback = callback;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1, 20000L);
        }
        DeviceCommand dc = new DeviceCommand();
        dc.setServiceId(1);
        dc.setCommandId(9);
        // Payload is 1, 1, then 1 for on or 0 for off, sent as service 1 command 9.
        ByteBuffer buffer = ByteBuffer.allocate(3);
        buffer.put((byte) 1);
        buffer.put((byte) 1);
        if (openSwitch) {
            buffer.put((byte) 1);
        } else {
            buffer.put((byte) 0);
        }
        dc.setDataLength(buffer.array().length);
        dc.setDataContent(buffer.array());
        final TdDeviceMgr tdDeviceMgr = TdDeviceMgr.getInstance(BaseApplication.getContext());
        tdDeviceMgr.sendDeviceData(dc);

        saveSettingToDeviceSp("autoLightScreenSwitch",openSwitch,countDownLatch);
    }

    /**
     * Picks a slot by protocol. New-protocol devices use autoSpo2MeasureCallback with message 4;
     * older ones use spo2MeasureCallback with message 3, which setSleepWarning also uses.
     */
    public final void setAutoSpo2Measure(final boolean isEnable, final IBaseResponseCallback callback,
                                    final CountDownLatch countDownLatch) {
        Logger.info("TdDeviceSwitchManager", "auto spo2 measure enable :" + isEnable);
        // Set before the busy checks, so even a rejected or delayed call updates the flag that
        // responseCallback reads.
        spo2Enabled = isEnable;
        if (isNewProtocolSupported()) {
            if (autoSpo2MeasureCallback != null) {
                Logger.warn("TdDeviceSwitchManager", "auto spo2 measure waiting!");
                callback.onResponse(9003, "BUSY_ERROR");
                return;
            }
            autoSpo2MeasureCallback = callback;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(4, 20000L);
            }
        } else {
            // On the old protocol a busy slot, for example a pending sleep warning request sent
            // just before in initDefaultSettings, causes a retry after 5000 ms. The 1000 ms ticks
            // do nothing.
            if (spo2MeasureCallback != null) {
                // Another 5.1.30 request is pending: retry after 5 seconds.
                new CountDownTimer(5000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        setAutoSpo2Measure(isEnable, callback, countDownLatch);
                    }
                }.start();
                return;
            }
            spo2MeasureCallback = callback;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(3, 20000L);
            }
        }
        // Runs only once a slot is taken. sendAutoSpo2MeasureCommand checks the capability again
        // to pick the service and value, so it matches the slot chosen here unless the cached
        // capability changes in between.
        sendAutoSpo2MeasureCommand(isEnable);

        // Preferences key is bloodOxygenSwitch, the same key querySettingFromDeviceSp and
        // initSettingsFromSp read for this switch.
        saveSettingToDeviceSp("bloodOxygenSwitch",isEnable,countDownLatch);
    }

    /**
     * Busy requests fail with 9003 and a plain-text message instead of the BUSY_ERROR text the
     * other setters use.
     */
    public final void setBtLostRemindEnable(final boolean enable, final IBaseResponseCallback callback,
                                       final CountDownLatch countDownLatch) {
        Logger.info("TdDeviceSwitchManager", " setBTLostRemindEnable" + enable);
        if (btLostRemindCallback != null) {
            Logger.warn("TdDeviceSwitchManager", "setBTLostRemindEnable waiting!");
            callback.onResponse(9003, "busy, try again later");
            return;
        }
        btLostRemindCallback = callback;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, 20000L);
        }
        DeviceCommand dc = new DeviceCommand();
        dc.setServiceId(11);
        dc.setCommandId(3);
        // Payload is 1, 1, then 1 for on or 0 for off, sent as service 11 command 3.
        // handleBluetoothData routes the reply to handleBtLostRemindResponse.
        ByteBuffer buffer = ByteBuffer.allocate(3);
        buffer.put((byte) 1);
        buffer.put((byte) 1);
        if (enable) {
            buffer.put((byte) 1);
        } else {
            buffer.put((byte) 0);
        }
        dc.setDataLength(buffer.array().length);
        dc.setDataContent(buffer.array());
        final TdDeviceMgr tdDeviceMgr = TdDeviceMgr.getInstance(BaseApplication.getContext());
        tdDeviceMgr.sendDeviceData(dc);

        saveSettingToDeviceSp("BTLostReminderSwitch",enable,countDownLatch);
    }

    /**
     * A null latch skips the wait and the write entirely, so only callers that pass a latch
     * persist the value. Interruption is logged and the value is not saved.
     */
    public final void saveSettingToDeviceSp(final String spKey, final boolean enable, final CountDownLatch countDownLatch) {
        try {
            // await returns false when 5000 ms pass before the count reaches zero, which also
            // skips the save.
            if (countDownLatch!=null && countDownLatch.await(5000, TimeUnit.MILLISECONDS)) {
                Logger.info("TdDeviceSwitchManager", "Set " + spKey + " successful.");
                TdDeviceMgr deviceMgr = TdDeviceMgr.getInstance(BaseApplication.getContext());
                // The device id is read again at save time. If no device is connected by then,
                // getConnectedDeviceInfo() returning null would make this line throw outside the
                // InterruptedException catch.
                String deviceId = deviceMgr.getConnectedDeviceInfo().getDeviceIdentify();
                PreferenceStore.getInstance().putInt(deviceId, spKey, enable ? 1 : 0);
                Logger.info("TdDeviceSwitchManager", "Save " + spKey + " to deviceSp successful:", enable);
            }
        } catch (InterruptedException e) {
            Logger.error("TdDeviceSwitchManager", "set in 5s failed."+spKey);
        }
    }

    /**
     * Builds the auto spo2 frame for whichever protocol the cached capability reports; a null
     * capability selects the old protocol.
     */
    public final void sendAutoSpo2MeasureCommand(boolean enable) {
        final DeviceCapability device = DeviceCache.getCapability();
        DeviceCommand dc = new DeviceCommand();
        String type = HexUtil.intToHex(1);
        String command = HexUtil.intToHex(1);
        String value;
        // New protocol: service 7 command 36 with value 1 or 0. Old protocol: service 1 command 30
        // with value 10 for on or 11 for off.
        if (device != null && device.isSupportSpo2NewProtocol()) {
            Logger.info("TdDeviceSwitchManager", "new sendAutoSpoMeasureEnable status:", enable);
            value = HexUtil.intToHex(enable ? 1 : 0);
            dc.setServiceId(7);
            dc.setCommandId(36);
        } else {
            Logger.info("TdDeviceSwitchManager", "old sendAutoSpoMeasureEnable status:", enable);
            dc.setServiceId(1);
            dc.setCommandId(30);
            value = HexUtil.intToHex(enable ? 10 : 11);
        }
        // The payload is the hex of type, command and value joined and then converted back to
        // bytes, so its length follows from what intToHex returns.
        final byte[] sendData = HexUtil.hexToBytes(type + command + value);
        dc.setDataLength(sendData.length);
        dc.setDataContent(sendData);
        final TdDeviceMgr tdDeviceMgr = TdDeviceMgr.getInstance(BaseApplication.getContext());
        tdDeviceMgr.sendDeviceData(dc);
    }

    /**
     * Takes the same spo2MeasureCallback slot and message 3 as old-protocol auto spo2, and sends
     * on service 1 command 30 with value 20 for on or 21 for off. Replies reach it through
     * handle5130Response.
     */
    public final void setSleepWarning(final boolean enable, final IBaseResponseCallback callback,
                                 final CountDownLatch countDownLatch) {
        Logger.info("TdDeviceSwitchManager", "sleep warning enable :" + enable);
        // Unlike setAutoSpo2Measure, a busy slot here fails with 9003 instead of retrying.
        if (spo2MeasureCallback != null) {
            Logger.warn("TdDeviceSwitchManager", "sleep warning enable waiting!");
            callback.onResponse(9003, "BUSY_ERROR");
            return;
        }
        spo2MeasureCallback = callback;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(3, 20000L);
        }
        DeviceCommand dc = new DeviceCommand();
        dc.setServiceId(1);
        dc.setCommandId(30);
        String type = HexUtil.intToHex(1);
        String command = HexUtil.intToHex(1);
        // This value is what tells the device the request is for sleep warning; auto spo2 on the
        // old protocol uses 10 and 11 on the same command.
        String value = HexUtil.intToHex(enable ? 20 : 21);
        final byte[] sendData = HexUtil.hexToBytes(type + command + value);
        dc.setDataLength(sendData.length);
        dc.setDataContent(sendData);
        final TdDeviceMgr tdDeviceMgr = TdDeviceMgr.getInstance(BaseApplication.getContext());
        tdDeviceMgr.sendDeviceData(dc);

        saveSettingToDeviceSp("sleepWarmSwitch",enable,countDownLatch);
    }

    /**
     * addPendingCallback addPendingCallback.
     *
     * @param key key
     * @param callback callback
     */
    public void addPendingCallback(String key, IBaseCommonCallback callback) {
        // The first callback for a key wins; later adds with the same key are ignored until
        // removePendingCallback or a state 3 broadcast clears the key.
        if (!pendingCallbacks.containsKey(key)) {
            pendingCallbacks.put(key, callback);
        }
    }

    /**
     * removePendingCallback removePendingCallback.
     *
     * @param key key
     */
    public void removePendingCallback(String key) {
        pendingCallbacks.remove(key);
    }

    /**
     * 获取待回调队列.
     *
     * @return map
     */
    public Map getPendingCallbackMap() {
        return pendingCallbacks;
    }

    /**
     * 支持5.1.30回复错误码.
     *
     * @param data data
     */
    public void handle5130Response(byte[] data) {
        // 100001 is reported when the third byte is not 0x7f or reading fails. Otherwise TlvParser
        // supplies the code taken from the frame.
        int result = 100001;
        Logger.info("TdDeviceSwitchManager", "deal5_1_30Data 5.1.30");
        try {
            // handleBluetoothData lets only frames of three or more bytes through, so data[2]
            // exists on that path. A shorter array passed directly would throw and be caught
            // below, keeping 100001.
            if (data[2] == 0x7f) {
                result = TlvParser.getErrorCode(data);
                Logger.error("TdDeviceSwitchManager", "deal5_1_30Data return errorCode:" + result);
            }
        } catch (Exception e) {
            Logger.error("TdDeviceSwitchManager", "deal5_1_30Data Exception" + e.getMessage());
        }
        // The pending timeout is removed first. Otherwise message 3 could fire later and end a
        // newer request that has taken the slot.
        if (handler != null && handler.hasMessages(3)) {
            handler.removeMessages(3);
        }
        // Serves whichever request holds the shared slot, either sleep warning or old-protocol
        // auto spo2. The callback gets a null message, so responseCallback returns early on it.
        if (spo2MeasureCallback != null) {
            spo2MeasureCallback.onResponse(result, null);
            spo2MeasureCallback = null;
        }
    }

    /**
     * 支持5.1.9回复错误码.
     *
     * @param data data
     */
    public void handle519Response(byte[] data) {
        Logger.info("TdDeviceSwitchManager", "deal5_1_9Data 5.1.9");
        int result = 100001;
        try {
            if (data[2] == 0x7f) {
                result = TlvParser.getErrorCode(data);
                Logger.error("TdDeviceSwitchManager", "deal5_1_9Data return errorCode:" + result);
            }
        } catch (Exception e) {
            Logger.error("TdDeviceSwitchManager", "deal5_1_9Data Exception" + e.getMessage());
        }
        if (handler != null && handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        if (hwHealthCallback != null) {
            hwHealthCallback.onResponse(result, null);
            hwHealthCallback = null;
        }
    }

    /**
     * 支持5.7.36回复错误码.
     *
     * @param data data
     */
    public void handle5736Response(byte[] data) {
        Logger.info("TdDeviceSwitchManager", "deal5_7_360Data 5_7_36");
        int result = 100001;
        try {
            if (data[2] == 0x7f) {
                result = TlvParser.getErrorCode(data);
                Logger.error("TdDeviceSwitchManager", "deal5_7_36Data return errorCode:" + result);
            }
        } catch (Exception e) {
            Logger.error("TdDeviceSwitchManager", "deal5_7_36Data Exception" + e.getMessage());
        }
        if (handler != null && handler.hasMessages(4)) {
            handler.removeMessages(4);
        }
        if (autoSpo2MeasureCallback != null) {
            autoSpo2MeasureCallback.onResponse(result, null);
            autoSpo2MeasureCallback = null;
        }
    }

    /**
     * 支持5.11.3回复错误码.
     *
     * @param data data
     */
    public void handleBtLostRemindResponse(byte[] data) {
        Logger.info("TdDeviceSwitchManager", "dealBtLostRemindData 5.11.3");
        int result = 100001;
        try {
            if (data[2] == 0x7f) {
                result = TlvParser.getErrorCode(data);
                Logger.error("TdDeviceSwitchManager", "dealBtLostRemindData return errorCode:" + result);
            }
        } catch (Exception e) {
            Logger.error("TdDeviceSwitchManager", "dealBtLostRemindData Exception" + e.getMessage());
        }
        if (handler != null && handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        if (btLostRemindCallback != null) {
            btLostRemindCallback.onResponse(result, null);
            btLostRemindCallback = null;
        }
    }

    /**
     * These static accessors give TimeoutHandler, which has no manager reference, read and clear
     * access to the slots. Each setter returns the value it just stored.
     */
    public static IBaseResponseCallback getAutoSpo2MeasureCallback() {
        return autoSpo2MeasureCallback;
    }

    public static IBaseResponseCallback setAutoSpo2MeasureCallback(IBaseResponseCallback callback) {
        autoSpo2MeasureCallback = callback;
        return autoSpo2MeasureCallback;
    }

    public static IBaseResponseCallback getSpo2MeasureCallback() {
        return spo2MeasureCallback;
    }

    public static IBaseResponseCallback setSpo2MeasureCallback(IBaseResponseCallback callback) {
        spo2MeasureCallback = callback;
        return spo2MeasureCallback;
    }

    public static IBaseResponseCallback getActivityReminderCallback() {
        return activityReminderCallback;
    }

    public static IBaseResponseCallback setActivityReminderCallback(IBaseResponseCallback callback) {
        activityReminderCallback = callback;
        return activityReminderCallback;
    }

    /**
     * handleActivityReminderResult handleActivityReminderResult.
     *
     * @param errorCode errorCode
     * @param errorMsg errorMsg
     */
    public void handleActivityReminderResult(int errorCode, Object errorMsg) {
        Logger.info("TdDeviceSwitchManager", "handleActivityReminderResult errorCode：" + errorCode);
        if (handler != null && handler.hasMessages(2)) {
            handler.removeMessages(2);
        }
        if (activityReminderCallback != null) {
            activityReminderCallback.onResponse(errorCode, errorMsg);
            activityReminderCallback = null;
        }
    }

    public static IBaseResponseCallback getHwHealthCallback() {
        return hwHealthCallback;
    }

    public static IBaseResponseCallback setHwHealthCallback(IBaseResponseCallback callback) {
        hwHealthCallback = callback;
        return hwHealthCallback;
    }

    public static IBaseResponseCallback getBtLostRemindCallback() {
        return btLostRemindCallback;
    }

    public static IBaseResponseCallback setBtLostRemindCallback(IBaseResponseCallback callback) {
        btLostRemindCallback = callback;
        return btLostRemindCallback;
    }

    /**
     * Creates the thread and handler only once. Without this, timeouts and the hwHealth retry
     * would have no looper to run on.
     */
    public final TimeoutHandler initHandler() {
        if (handler == null) {
            handlerThread = new HandlerThread("TdDeviceSwitchManager");
            handlerThread.start();
            handler = new TimeoutHandler(handlerThread.getLooper());
        }
        return handler;
    }

    /**
     * Pushes factory defaults to a device whose preferences were just initialized. The first
     * exception thrown stops the remaining sends.
     */
    public final void initDefaultSettings(final String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            Logger.error("TdDeviceSwitchManager", "Invalid deviceId in handleInitialSettingSend.");
            return;
        }
        Logger.info("TdDeviceSwitchManager", "init def switch");
        try {
            // All calls pass null latches, so none of them write preferences. The values innerInit
            // just wrote stay the source of truth.
            TdFontManager.getInstance().setDeviceFont(deviceId, TdFontManager.getDefaultFont(), 0, responseCallback);
            FitnessManager.getInstance().setHeartRateRemind("raise", false, 220, responseCallback, null);
            FitnessManager.getInstance().setHeartRateRemind("down", false, 10, responseCallback, null);
            FitnessManager.getInstance().disableBloodOxygenAlarm(responseCallback, null);
            FitnessManager.getInstance().sendSetCoreSleepEnable(1, responseCallback, null);
            FitnessManager.getInstance().sendSetContinueMeasureHeartRateEnable(1, responseCallback, null);
            // The order matters because of shared slots. Sleep warning takes the 5.1.30 slot
            // first, so old-protocol auto spo2 retries after 5 seconds. Auto light screen takes
            // the 5.1.9 slot, so the health connection retries through the handler.
            setDeviceSwitchEnable("sleep_warning_enable", false, responseCallback, null);
            setDeviceSwitchEnable("auto_spo2_measure_enable", true, responseCallback, null);
            setDeviceSwitchEnable("activity_reminder_enable", false, responseCallback, null);
            setDeviceSwitchEnable("bt_lost_remind_enable", true, responseCallback, null);
            setDeviceSwitchEnable("auto_light_screen_enable", true, responseCallback, null);
            setDeviceSwitchEnable("is_enable_hwhealth", true, responseCallback, null);
            StressManager.getInstance().enableStressAutoMonitor(deviceId, true, null, responseCallback, null);
        } catch (Exception e) {
            Logger.error("TdDeviceSwitchManager", "init default setting error", e.getMessage());
        }
    }

    /**
     * Replays this device's saved switches to the device in a fixed order; missing keys fall back
     * to the defaults given in each getInt call.
     */
    public final void initSettingsFromSp(String deviceId, SharedPreferences sharedPreferences) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isSpInitialized", true);
        editor.apply();

        if (TextUtils.isEmpty(deviceId)) {
            Logger.error("TdDeviceSwitchManager", "Invalid deviceId in handleInitialSettingSend.");
            return;
        }
        Logger.info("TdDeviceSwitchManager", "init def switch form sp");
        try {
            TdFontManager.getInstance().setDeviceFont(deviceId, TdFontManager.getDefaultFont(), 0, responseCallback);
            // A missing switch reads as -1 and is sent as disabled; a missing threshold is sent as
            // 0.
            FitnessManager.getInstance().setHeartRateRemind("raise",
                    sharedPreferences.getInt("staticMaxHRAlarmSwitch", -1) == 1,
                    sharedPreferences.getInt("staticMaxHRAlarmThreshold", 0), responseCallback, null);
            FitnessManager.getInstance().setHeartRateRemind("down",
                    sharedPreferences.getInt("staticMinHRAlarmSwitch", -1) == 1,
                    sharedPreferences.getInt("staticMinHRAlarmThreshold", 0), responseCallback, null);
            // The blood oxygen alarm is enabled only when its switch is 1, with 75 as the
            // threshold if none is saved. Otherwise the alarm is explicitly disabled.
            if (sharedPreferences.getInt("bloodOxygenAlarmSwitch", 0) == 1) {
                FitnessManager.getInstance().enableBloodOxygenAlarm(sharedPreferences.getInt("bloodOxygenAlarmThreshold", 75), responseCallback, null);
            } else {
                FitnessManager.getInstance().disableBloodOxygenAlarm(responseCallback, null);
            }
            FitnessManager.getInstance().sendSetCoreSleepEnable(sharedPreferences.getInt("TRUSleepSwitch", 1), responseCallback, null);
            FitnessManager.getInstance().sendSetContinueMeasureHeartRateEnable(sharedPreferences.getInt("continueMeasureHeartRateMode", 1), responseCallback, null);
            // The same order as initDefaultSettings, so the shared-slot retries for auto spo2 and
            // the health connection apply here too.
            setDeviceSwitchEnable("sleep_warning_enable", sharedPreferences.getInt("sleepWarmSwitch", 0) == 1, responseCallback, null);
            setDeviceSwitchEnable("auto_spo2_measure_enable", sharedPreferences.getInt("bloodOxygenSwitch", 1) == 1, responseCallback, null);
            setDeviceSwitchEnable("activity_reminder_enable", sharedPreferences.getInt("sedentaryReminderSwitch", 0) == 1, responseCallback, null);
            setDeviceSwitchEnable("bt_lost_remind_enable", sharedPreferences.getInt("BTLostReminderSwitch", 1) == 1, responseCallback, null);
            setDeviceSwitchEnable("auto_light_screen_enable", sharedPreferences.getInt("autoLightScreenSwitch", 1) == 1, responseCallback, null);
            setDeviceSwitchEnable("is_enable_hwhealth", sharedPreferences.getInt("allowHwHealthConnect", 1) == 1, responseCallback, null);
            // Rewrites the global notification flag with its current value and reports code 0
            // through commonCallback.
            setNotificationSwitch(getInstance().isNotificationEnabled(), commonCallback, null);

            // The heart-zone JSON is optional. A missing or malformed entry, or any missing field,
            // is logged and skipped, and the remaining settings below are still sent.
            String heartRateConfig = sharedPreferences.getString("heartRateInterval", "");
            if (!TextUtils.isEmpty(heartRateConfig)) {
                HeartZoneConfig zoneConfig = new HeartZoneConfig();
                try {
                    JSONObject config = new JSONObject(heartRateConfig);
                    zoneConfig.setFitnessThreshold(config.getInt("fitnessThreshold"));
                    zoneConfig.setWarmUpThreshold(config.getInt("warmUpThreshold"));
                    zoneConfig.setFatBurnThreshold(config.getInt("fatBurnThreshold"));
                    zoneConfig.setAerobicThreshold(config.getInt("aerobicThreshold"));
                    zoneConfig.setAnaerobicThreshold(config.getInt("anaerobicThreshold"));
                    zoneConfig.setMaxThreshold(config.getInt("maxThreshold"));
                    zoneConfig.setWarningEnable(config.getInt("maxWarmSwitch") == 1);
                    zoneConfig.setWarningLimitHR(config.getInt("maxWarmThreshold"));
                    zoneConfig.setClassifyMethod(config.getInt("classifyMethod"));
                    zoneConfig.setMaxThreshold(config.getInt("maxValue"));
                    zoneConfig.setRestHeartRate(config.getInt("resetValue"));
                    zoneConfig.setAerobicBaseThreshold(config.getInt("aerobicBaseThreshold"));
                    zoneConfig.setAerobicAdvanceThreshold(config.getInt("aerobicAdvThreshold"));
                    zoneConfig.setLacticAcidThreshold(config.getInt("lacticAcidThreshold"));
                    zoneConfig.setAnaerobicBaseThreshold(config.getInt("anaerobicBaseThreshold"));
                    zoneConfig.setAnaerobicAdvanceThreshold(config.getInt("anaerobicAdvThreshold"));
                    FitnessManager.getInstance().setHeartRateZoneConfig(zoneConfig, responseCallback, null);
                } catch (Exception exception) {
                    Logger.warn("TdDeviceSwitchManager", "init heartZoneConf err", exception.getMessage());
                }
            }

            // Each event-report switch defaults to 2 when absent and is passed with its own fixed
            // event number to GeneralEventReportManager.
            GeneralEventReportManager.getInstance().changeEventReport(BaseApplication.getContext().getPackageName(), sharedPreferences.getInt("chargeReportSwitch", 2), 7, commonCallback);
            GeneralEventReportManager.getInstance().changeEventReport(BaseApplication.getContext().getPackageName(), sharedPreferences.getInt("wearStatusReportSwitch", 2), 2, commonCallback);
            GeneralEventReportManager.getInstance().changeEventReport(BaseApplication.getContext().getPackageName(), sharedPreferences.getInt("lowBatteryReportSwitch", 2), 1, commonCallback);
            GeneralEventReportManager.getInstance().changeEventReport(BaseApplication.getContext().getPackageName(), sharedPreferences.getInt("sleepReportSwitch", 2), 4, commonCallback);
            GeneralEventReportManager.getInstance().changeEventReport(BaseApplication.getContext().getPackageName(), sharedPreferences.getInt("exerciseReportSwitch", 2), 3, commonCallback);
            // Stress auto measurement is enabled unless the stored switch is something other than
            // 1.
            StressManager.getInstance().enableStressAutoMonitor(deviceId, sharedPreferences.getInt("stressAutoMeasurementSwitch", 1) == 1, null, responseCallback, null);
        } catch (Exception e) {
            Logger.error("TdDeviceSwitchManager", "init default setting error", e.getMessage());
        }
    }
}
