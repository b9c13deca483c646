package com.altania.tddevicemgr.dmsmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseBooleanArray;


import com.google.gson.Gson;
import com.altania.callback.OtaResultCallbackInterface;
import com.altania.callback.TdP2PListener;
import com.altania.dmsdatatype.callback.DeviceStateCallback;
import com.altania.tdbasemgr.IBaseResponseCallback;
import com.altania.tdbtsdk.btcommon.BTDeviceMgrUtil;
import com.altania.tdbtsdk.btdatatype.callback.IAddDeviceStateCallback;
import com.altania.tdbtsdk.btdatatype.callback.IBTDeviceBondStateCallback;
import com.altania.tdbtsdk.btdatatype.callback.IBTDeviceStateCallback;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceCapability;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tdcommonmodel.datatypes.DeviceParameter;
import com.altania.tddeviceconfigmgr.TdDeviceConfigManager;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand;
import com.altania.tddeviceswitchmgr.TdDeviceSwitchManager;
import com.altania.tdmgr.TdFontManager;
import com.altania.tdservicesmgr.IBaseCallback;

import btsdk.BtSdkApi;
import params.StorageParams;
import codec.HexUtil;
import command.ProtocolCommand;
import haf.util.TlvUtil;
import app.wear.DeviceInfoStore;
import capability.DeviceCapability2;
import devicepart.DeviceSettingsHelper;
import devicepart.FrameHeader;
import dualchannel.DualChannelData;
import errorcode.ConnectErrorCode;
import belbelor.group.BelbeLorGroupManager;
import log.Logger;
import util.LogLevelUtil;
import app.errorcode.Permissions;
import app.storage.PreferenceStore;
import protocol.CapabilityPresets;
import protocol.HandshakeState;
import protocol.HashUtil;
import protocol.ProtocolBuilder;
import app.device.protocol.CallbackQueueRegistry;
import app.device.protocol.ServiceCallbackRegistry;
import status.OtaConfig;
import status.UsedDeviceStatus;
import tlv.DeviceSummary;
import tlv.TlvContainer;
import tlv.TlvException;
import tlv.TlvItem;
import tlv.TlvParser;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through getInstance, which builds one instance under the static lock. Building it wires
 * the SDK callbacks, loads stored devices and registers broadcast receivers, and release undoes
 * those registrations before clearing the singleton. Most handlers below work on list indexes, so
 * any index taken outside the lock can go stale once another thread removes or replaces entries.
 */
public class TdDeviceMgr {

    private static final String TAG = "TdDeviceMgr";
    /**
     * Message code for the delayed bond-none removal. bondStateCallback posts its messages with
     * what set to the bond state 10, which equals this constant, so removeMessages with it cancels
     * exactly those posts.
     */
    private static final int MSG_BOND_NONE_DELAYED = 10;
    /**
     * Grace period before a device whose bond was lost is removed; a different bond state reported
     * for the same device within this window cancels the removal.
     */
    private static final int BOND_NONE_SAFE_REMOVE_DELAY_MS = 3000;
    /**
     * Per-device status (identify, connect state, capability) read by the capability queries
     * below. This class only reads the map and never writes it. 24 is the initial capacity.
     */
    public static final ConcurrentHashMap usedDeviceStatus =
            new ConcurrentHashMap(24);

    /**
     * Static, so getLock hands every instance the same monitor; it guards singleton creation as
     * well as changes to deviceInfoList and the storage runnables.
     */
    public static final Object lock = new Object();
    public static TdDeviceMgr instance = null;

    /**
     * Ordered list of used devices and the source of every index returned by getDeviceIndex,
     * getActiveDeviceIndex and the FrameHeader lookups. Copy-on-write lets readers iterate without
     * the lock, but an index is only reliable while the lock is held, because removeUsedDevice
     * deletes entries and syncUsedDevicesToStorage replaces the whole content.
     */
    public CopyOnWriteArrayList deviceInfoList = new CopyOnWriteArrayList();
    /**
     * Client that receives non-handshake data in handleOtherCommand; null until
     * registerDeviceStateCallback and again after unRegisterDeviceStateCallback.
     */
    public DeviceStateCallback deviceStateClientCallback;
    public BtSdkApi btSdkApi = null;
    public static FrameHeader devicePartMgr = null;
    /**
     * Dedicated thread for persisting the device list, so preference writes run off the caller's
     * thread and one after another in posting order.
     */
    public HandlerThread saveThread;
    public Handler saveHandler;
    /**
     * Identify of the device whose bond-none removal is pending, or empty when none is.
     * bondStateCallback compares it case-insensitively to decide whether a later bond state should
     * cancel the removal.
     */
    public String bondingIdentify = "";

    public BTDeviceMgrUtil btDeviceMgrUtil = BTDeviceMgrUtil.getInstance();
    /**
     * Created lazily by obtainWorkHandler and used only for the delayed bond-none messages.
     */
    public HandlerThread workThread;
    public BondNoneHandler workHandler;
    /**
     * The caller's OTA listener, replaced on each sendOTAFileData; otaCallback forwards every
     * event to it.
     */
    public OtaResultCallbackInterface otaResultCallback = null;
    /**
     * Current OTA transfer. sendOTAFileData cancels and replaces it, and handleOtherCommand feeds
     * it every non-handshake packet as well.
     */
    public DeviceSettingsHelper otaFileSender;
    public IBaseCallback awFileCallback;

    /**
     * Handed to the SDK by setAwFileCallback. It forwards only String results to awFileCallback;
     * other result types, or a missing callback, are dropped silently, and a RemoteException from
     * the client is only logged.
     */
    public IBaseResponseCallback awResponseCallback = new IBaseResponseCallback() {
        public void onResponse(int errorCode, Object result) {
            try {
                if ((TdDeviceMgr.getAwFileCallback(TdDeviceMgr.this) != null) && ((result instanceof String))) {
                    TdDeviceMgr.getAwFileCallback(TdDeviceMgr.this).onResponse(errorCode, (String) result);
                }
                return;
            } catch (RemoteException remoteException) {
                Logger.error("TdDeviceMgr", "exception remoteException");
            }
        }
    };

    /**
     * Passed to the OTA sender as its result listener. Every terminal event clears the device's
     * OTA flag, which sendDeviceCommand checks to block ordinary commands while an update runs.
     */
    public OtaResultCallbackInterface otaCallback = new OtaResultCallbackInterface() {
        public void onFileRespond(String identify, int checkResult) {
            TdDeviceMgr.getOtaResultCallback(TdDeviceMgr.this).onFileRespond(identify, checkResult);
            Logger.info("TdDeviceMgr", "iOtaResultCallback onFileRespond checkResult" + checkResult);
            DeviceCapability2.setOtaUpdating(identify, false);
        }

        public void onFileTransferState(String identify, int percentage) {
            int value = percentage;
            // Clamps an overshoot so listeners never see more than 100; for example a reported 120
            // becomes 100, which also clears the OTA flag below.
            if (percentage > 100) {
                value = 100;
            }
            Logger.info("TdDeviceMgr", "iOtaResultCallback onFileTransferState percentage" + value);
            TdDeviceMgr.getOtaResultCallback(TdDeviceMgr.this).onFileTransferState(identify, value);
            if (value == 100) {
                DeviceCapability2.setOtaUpdating(identify, false);
            }
        }

        public void onUpgradeFailed(String identify, int errorCode, String errorMessage) {
            TdDeviceMgr.getOtaResultCallback(TdDeviceMgr.this).onUpgradeFailed(identify, errorCode, errorMessage);
            Logger.warn("TdDeviceMgr", "iOtaResultCallback onUpgradeFailed errorCode" + errorCode);
            Logger.warn("TdDeviceMgr", "iOtaResultCallback onUpgradeFailed errorMessage" + errorMessage);
            DeviceCapability2.setOtaUpdating(identify, false);
        }
    };

    /**
     * Registered with BTDeviceMgrUtil in the constructor; decides whether a lost bond removes a
     * device now, later, or not at all.
     */
    public final IBTDeviceBondStateCallback bondStateCallback = new IBTDeviceBondStateCallback() {
        public void onBTDeviceBondStateChanged(String identify, String deviceName, int bondState) {
            Logger.warn("TdDeviceMgr", "onBTDeviceBondStateChanged ", deviceName, bondState);
            DeviceInfo usedDeviceInfo = TdDeviceMgr.this.getUsedDeviceInfo(identify);
            if (usedDeviceInfo != null) {
                // For a listed device, bond state 10 is not acted on at once: the identify is
                // remembered and a message with what 10 is posted to the work handler with a 3000
                // ms delay, leaving time for a following bond change to cancel it.
                if (bondState == 10) {
                    TdDeviceMgr.setBondingIdentify(TdDeviceMgr.this, identify);
                    Message message = Message.obtain();
                    message.what = bondState;
                    message.obj = identify;
                    TdDeviceMgr.getWorkHandler(TdDeviceMgr.this).sendMessageDelayed(message, BOND_NONE_SAFE_REMOVE_DELAY_MS);
                } else if (identify.equalsIgnoreCase(TdDeviceMgr.getBondingIdentify(TdDeviceMgr.this))) {
                    Logger.warn("TdDeviceMgr", "onBTDeviceBondNone canceled ", deviceName, bondState);
                    TdDeviceMgr.getWorkHandler(TdDeviceMgr.this).removeMessages(MSG_BOND_NONE_DELAYED);
                    TdDeviceMgr.setBondingIdentify(TdDeviceMgr.this, "");
                }
            } else if (bondState == 10) {
                TdDeviceMgr.onBondNoneFor(TdDeviceMgr.this, identify, deviceName);
            }
        }
    };

    /**
     * Receives TIME_TICK, TIME_SET, TIMEZONE_CHANGED and DATE_CHANGED (see registerTimeReceivers)
     * and calls dispatchTimeChangeIntent, whose flag says whether a tick revealed a clock jump.
     */
    public final BroadcastReceiver timeChangeReceiver = new BroadcastReceiver() {
        // Local wall-clock text of the last handled broadcast; empty until the first one, so the
        // first tick only seeds it and dispatches nothing.
        public String lastTickTime = "";

        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Both the current and the previous time are formatted in local time and parsed back
            // with the same UTC formatter, so their difference measures only how far the wall
            // clock moved, not any zone offset.
            DateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            utcFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            String nowTime = localFormat.format(new Date());
            boolean serverNeedUpdate;
            if ("android.intent.action.TIME_TICK".equals(intent.getAction())) {
                // Every tick is forwarded to FrameHeader before the jump check, so tick work runs
                // even when no time change is reported.
                if (TdDeviceMgr.getDevicePartMgr() != null) {
                    TdDeviceMgr.getDevicePartMgr().onTimeTick(TdDeviceMgr.getDeviceInfoListOf(TdDeviceMgr.this));
                }
                if ("".equals(lastTickTime)) {
                    lastTickTime = nowTime;
                    return;
                }
                Date curDate;
                Date lastDate;
                try {
                    curDate = utcFormat.parse(nowTime);
                    lastDate = utcFormat.parse(lastTickTime);
                } catch (ParseException parseException) {
                    // On a parse failure the baseline is reset and nothing is dispatched for this
                    // tick.
                    lastTickTime = nowTime;
                    return;
                }
                // Integer division truncates to whole minutes: ticks at 10:00:00 and 10:26:30 give
                // 26 and count as a jump, while a gap of 25 minutes 59 seconds gives 25 and does
                // not. A clock set back 40 minutes gives -40 and also counts.
                long diff = (curDate.getTime() - lastDate.getTime()) / 1000L / 60L;
                // Only a jump of more than 25 minutes between ticks is treated as a time change
                if (diff <= 25L && diff >= -25L) {
                    lastTickTime = nowTime;
                    return;
                }
                lastTickTime = nowTime;
                // Only a tick that jumped reaches dispatch with serverNeedUpdate true.
                serverNeedUpdate = true;
            } else {
                // TIME_SET, TIMEZONE_CHANGED and DATE_CHANGED always dispatch with
                // serverNeedUpdate false and re-base lastTickTime, so the next tick is measured
                // from the new time and is not taken as a second jump.
                lastTickTime = nowTime;
                serverNeedUpdate = false;
            }
            TdDeviceMgr.this.dispatchTimeChangeIntent(intent, serverNeedUpdate);
        }
    };

    /**
     * On a locale change, sends the font manager's current language to the device that
     * getConnectedDeviceInfo returns, but only when its connect state is 2; the reply is only
     * logged.
     */
    public BroadcastReceiver localeChangeReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if ((intent == null) || (!"android.intent.action.LOCALE_CHANGED".equals(intent.getAction()))) {
                return;
            }
            DeviceInfo deviceInfo = TdDeviceMgr.this.getConnectedDeviceInfo();
            if ((deviceInfo != null) && (deviceInfo.getDeviceConnectState() == 2)) {
                Logger.info(TdDeviceMgr.TAG, "setLanguage ", TdFontManager.getLanguage());
                TdFontManager.getInstance().setLanguage(deviceInfo.getDeviceIdentify(), TdFontManager.getLanguage(), 0, new IBaseResponseCallback() {
                    public void onResponse(int errorCode, Object result) {
                        Logger.warn("TdDeviceMgr", "setLanguage ", Integer.valueOf(errorCode), result);
                    }
                });
            }
        }
    };

    /**
     * Registered with both BtSdkApi and BelbeLorGroupManager in the constructor; each method hands
     * off to the instance handlers through the static forwarding helpers.
     */
    public IBTDeviceStateCallback btDeviceStateCallback = new IBTDeviceStateCallback() {
        public void disconnectBluetooth(DeviceInfo deviceInfo, int errorCode) {
            TdDeviceMgr.disconnectDeviceFromSdk(TdDeviceMgr.this, deviceInfo, errorCode);
        }

        public void onDataReceived(DeviceInfo deviceInfo, int length, byte[] data) {
            TdDeviceMgr.handleDataReceivedFor(TdDeviceMgr.this, deviceInfo, length, data);
        }

        public void onDeviceConnectionStateChanged(DeviceInfo deviceInfo, int state) {
            TdDeviceMgr.handleConnectionStateFor(TdDeviceMgr.this, deviceInfo, state);
        }
    };
    /**
     * Pending custom-command listeners keyed by the service id hex followed by the command id hex;
     * sendCustomCommand adds an entry and onCustomCommandReceived removes it after its single
     * reply.
     */
    public HashMap customListenerMap = new HashMap();
    /**
     * Key of the most recent sendCustomCommand call.
     */
    public String customCommandKey = "";
    /**
     * Taken from BaseApplication, not from getInstance's argument; when it is null, receiver
     * registration is skipped.
     */
    public Context context = BaseApplication.getContext();

    /**
     * Starts the work thread on first use and returns the same handler on every later call, so
     * bond messages post and cancel against one queue.
     */
    public final BondNoneHandler obtainWorkHandler() {
        if (workHandler == null) {
            workThread = new HandlerThread("TdDeviceMgr");
            workThread.start();
            workHandler = new BondNoneHandler(workThread.getLooper());
        }
        return workHandler;
    }

    public final void registerLocaleReceiver() {
        if (context == null) {
            return;
        }
        IntentFilter localeFilter = new IntentFilter();
        localeFilter.addAction("android.intent.action.LOCALE_CHANGED");
        // The locale receiver is registered separately from the time receivers; release
        // unregisters both.
        context.registerReceiver(localeChangeReceiver, localeFilter);
    }

    public final void initStates() {
    }

    /**
     * Order matters here: the save handler must exist before setUsedDeviceListAndNotify runs,
     * because switching to a stored active device ends in setUsedDevicesToStorage, which posts to
     * saveHandler.
     */
    public TdDeviceMgr() {
        Logger.warnModule("02", 0, "TdDeviceMgr", "Init HwDevicePartMgr.");
        initStates();
        btSdkApi = BtSdkApi.getInstance(context);
        btSdkApi.setBtDeviceStateCallback(btDeviceStateCallback);
        BelbeLorGroupManager.setBtDeviceStateCallback(btDeviceStateCallback);
        Logger.warn("TdDeviceMgr", "acme Init setBtDeviceStateCallBack.");

        devicePartMgr = FrameHeader.getInstance();
        deviceStateClientCallback = null;

        saveThread = new HandlerThread("save_dms_data");
        saveThread.start();
        saveHandler = new Handler(saveThread.getLooper());

        if (null != deviceInfoList) {
            Logger.infoModule("02", 0, "TdDeviceMgr", "Start to find last active device.");
            // Fills deviceInfoList from preferences, with every entry's connect state set to 3.
            loadUsedDevicesFromStorage();

            if (!devicePartMgr.getActiveDeviceIndexList(deviceInfoList).isEmpty()) {
                Logger.infoModule("02", 0, "TdDeviceMgr", "Find active device.");
                // Passing the list itself makes both sizes equal, so setUsedDeviceList takes its
                // switch path: the true flag suppresses the disconnect broadcast, and each device
                // FrameHeader picks for switching has its capability reset and is connected again.
                setUsedDeviceListAndNotify(deviceInfoList, true);
            }
        }

        registerTimeReceivers();
        registerLocaleReceiver();

        if (btDeviceMgrUtil != null) {
            // Bond callbacks start only after the list is loaded, so bondStateCallback can look
            // devices up from the start.
            btDeviceMgrUtil.registerBondStateCallback(bondStateCallback);
        }
    }

    /**
     * Only drops the reference; receivers and SDK callbacks of the old object stay registered
     * unless release ran first.
     */
    public static void resetInstance() {
        synchronized (lock) {
            instance = null;
            return;
        }
    }

    /**
     * Creates the singleton lazily under the lock; the context argument is not used, the instance
     * takes its context from BaseApplication.
     */
    public static TdDeviceMgr getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new TdDeviceMgr();
            }
            return instance;
        }
    }

    /**
     * This block of static helpers lets the anonymous callbacks and the inner handler read, write
     * or forward to instance members; none of them adds logic of its own.
     */
    public static IBaseCallback getAwFileCallback(TdDeviceMgr mgr) {
        return mgr.awFileCallback;
    }

    /**
     * Empty or null input becomes "{}", so Gson yields an object with default fields rather than
     * null; the text goes through TlvUtil.sanitizeJson before parsing.
     */
    public static Object parseJson(String json, Class clazz) {
        String content = TextUtils.isEmpty(json) ? "{}" : json;
        return new Gson().fromJson(TlvUtil.sanitizeJson(content), clazz);
    }

    public static OtaResultCallbackInterface getOtaResultCallback(TdDeviceMgr mgr) {
        return mgr.otaResultCallback;
    }

    public static void disconnectDeviceFromSdk(TdDeviceMgr mgr, DeviceInfo deviceInfo, int btState) {
        mgr.disconnectBluetooth(deviceInfo, btState);
    }

    public static Object getLockOf(TdDeviceMgr mgr) {
        return mgr.getLock();
    }

    public static Context getContextOf(TdDeviceMgr mgr) {
        return mgr.context;
    }

    public static void parseBatteryFor(TdDeviceMgr mgr, byte[] data, IBaseResponseCallback callback) {
        mgr.parseBattery(data, callback);
    }

    public static String getBondingIdentify(TdDeviceMgr mgr) {
        return mgr.bondingIdentify;
    }

    /**
     * Returns the value just stored, so a call can be used inside an expression.
     */
    public static String setBondingIdentify(TdDeviceMgr mgr, String identify) {
        mgr.bondingIdentify = identify;
        return identify;
    }

    public static BondNoneHandler getWorkHandler(TdDeviceMgr mgr) {
        return mgr.obtainWorkHandler();
    }

    public static void onBondNoneFor(TdDeviceMgr mgr, String identify, String deviceName) {
        mgr.onBTDeviceBondNone(identify, deviceName);
    }

    public static FrameHeader getDevicePartMgr() {
        return devicePartMgr;
    }

    public static CopyOnWriteArrayList getDeviceInfoListOf(TdDeviceMgr mgr) {
        return mgr.deviceInfoList;
    }

    public static void handleConnectionStateFor(TdDeviceMgr mgr, DeviceInfo deviceInfo, int state) {
        mgr.onDeviceConnectionStateChanged(deviceInfo, state);
    }

    public static void handleDataReceivedFor(TdDeviceMgr mgr, DeviceInfo deviceInfo, int length, byte[] data) {
        mgr.handleDataReceived(deviceInfo, length, data);
    }

    /**
     * Scans the copies from getUsedDeviceList, which takes the lock once, and returns true at the
     * first device in state 2 whose capability reports connect-status support; an empty list gives
     * false.
     */
    public final boolean hasSupportedConnectedDevice() {
        List usedList = getUsedDeviceList();
        if (usedList != null && !usedList.isEmpty()) {
            for (DeviceInfo info : (List<DeviceInfo>) usedList) {
                if (info.getDeviceConnectState() == 2
                        && DeviceCapability2.getCapability(info.getDeviceIdentify()).isSupportConnectStatusReport()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Connects a device by identify, creating a list entry for it when none exists, and makes it
     * the active device before asking the SDK to connect.
     */
    public void connectDeviceDirectly(int btType, String deviceName, int productType, String identify) {
        Logger.infoModule("02", 0, TAG, "Enter connectDeviceDirectly().");
        if (identify != null && deviceInfoList != null) {
            devicePartMgr.clearConnectRecord();
            // The identify is upper-cased with the default locale and then matched with
            // case-sensitive equals, so a stored entry whose identify is not upper case is not
            // found and a new entry is added.
            String upperIdentify = identify.toUpperCase(Locale.getDefault());
            if (btSdkApi != null) {
                DeviceInfo deviceInfo = null;
                for (DeviceInfo item : (CopyOnWriteArrayList<DeviceInfo>) deviceInfoList) {
                    if (item != null && upperIdentify.equals(item.getDeviceIdentify())) {
                        deviceInfo = item;
                        break;
                    }
                }
                // Unknown device: a new entry is created as protocol 2 with active state 1 and
                // persisted at once, inside the lock.
                if (deviceInfo == null) {
                    deviceInfo = new DeviceInfo();
                    deviceInfo.setDeviceName(deviceName);
                    deviceInfo.setDeviceIdentify(upperIdentify);
                    deviceInfo.setDeviceProtocol(2);
                    deviceInfo.setProductType(productType);
                    deviceInfo.setDeviceActiveState(1);
                    deviceInfo.setDeviceBluetoothType(btType);
                    synchronized (getLock()) {
                        deviceInfoList.add(deviceInfo);
                        setUsedDevicesToStorage();
                    }
                }
                devicePartMgr.setActiveDeviceInfo(deviceInfo, deviceInfoList);
                String activeIdentify = deviceInfo.getDeviceIdentify();
                int index = devicePartMgr.getDeviceIndex(activeIdentify, deviceInfoList);
                // -1 means FrameHeader's lookup did not find the entry just selected; the method
                // then stops without connecting.
                if (index == -1) {
                    Logger.warnModule("02", 0, TAG, "History List do not have active device.");
                    return;
                }
                // Re-activating an inactive entry first resets its capability, so data from an
                // earlier session is not carried into the new connection.
                if (((DeviceInfo) deviceInfoList.get(index)).getDeviceActiveState() != 1) {
                    DeviceCapability2.getCapability(upperIdentify).resetDeviceCapability();
                    ((DeviceInfo) deviceInfoList.get(index)).setDeviceActiveState(1);
                    setUsedDevicesToStorage();
                }
                BtSdkApi sdkApi = btSdkApi;
                if (sdkApi != null) {
                    // Passes true for the same flag that updateUsedDeviceActiveStatus fills with
                    // isUserSwitch.
                    sdkApi.connectDevice(deviceInfo, true);
                }
                return;
            }
            return;
        }
        Logger.warn(TAG, "connectDeviceDirectly null", identify, deviceInfoList);
    }

    /**
     * Applies a dual-channel mode to the channel object the SDK returns for the device's Bluetooth
     * type and identify; setDualChannelMode also saves the mode first.
     */
    public final void updateDualChannelMode(DeviceInfo info, int mode) {
        BtSdkApi.getInstance(context).getDeviceChannel(info.getDeviceBluetoothType(), info.getDeviceIdentify())
                .updateChannelMode(info, mode);
    }

    /**
     * Unregisters both receivers, releases SDK and FrameHeader, then clears the singleton.
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * release runs once per instance. With a null context only the singleton is cleared.
     */
    public void release() {
        Context appContext = context;
        if (appContext != null) {
            appContext.unregisterReceiver(timeChangeReceiver);
            context.unregisterReceiver(localeChangeReceiver);
            BtSdkApi sdkApi = btSdkApi;
            if (sdkApi != null) {
                sdkApi.release();
            }
            FrameHeader partMgr = TdDeviceMgr.devicePartMgr;
            if (partMgr != null) {
                partMgr.release();
            }
        }
        resetInstance();
    }

    /**
     * Removes a device whose bond was lost by rebuilding the list without it. The other entries
     * are copied through FrameHeader while the lock is held.
     */
    public final void onBTDeviceBondNone(String identify, String deviceName) {
        Logger.info(TAG, "enter onBTDeviceBondNone ", deviceName);
        if (devicePartMgr.getDeviceIndex(identify, deviceInfoList) != -1) {
            Logger.info(TAG, "need to remove device.");
            CopyOnWriteArrayList remainList = new CopyOnWriteArrayList<>();
            synchronized (getLock()) {
                for (DeviceInfo info : (CopyOnWriteArrayList<DeviceInfo>) deviceInfoList) {
                    if (!info.getDeviceIdentify().equalsIgnoreCase(identify)) {
                        remainList.add(devicePartMgr.copyDeviceInfo(info));
                        continue;
                    }
                    // If the matching entry has Bluetooth type 2, the method returns at this point
                    // and the list is left unchanged.
                    if (info.getDeviceBluetoothType() == 2) {
                        return;
                    }
                    Logger.debug(TAG, "enter else branch.");
                }
            }
            // remainList is one entry shorter than deviceInfoList, so setUsedDeviceList falls
            // through to removeUsedDevice, which deletes the missing device, persists, broadcasts
            // and tells the SDK. With a list of A, B and lost C, remainList holds copies of A and
            // B and C is removed.
            setUsedDeviceListAndNotify(remainList, false);
        }
    }

    /**
     * data[0] and data[1] are read as service id and command id, so a packet shorter than two
     * bytes throws before routing. While the device is handshaking, packets go to
     * dispatchHandshakeCommand, otherwise to handleOtherCommand.
     */
    public final void handleDataReceived(DeviceInfo info, int length, byte[] data) {
        boolean isHandshaking = DeviceCapability2.isHandshaking(info.getDeviceIdentify());
        Logger.infoModule("02", 0, TAG, "Enter onDataReceived() with handShakeStatus", isHandshaking);
        String dataHex = HexUtil.bytesToHex(data);
        Logger.warn(TAG, "SDK onReceived005:" + (int) data[0] + "-" + (int) data[1]);
        Logger.info(TAG, "SDK onReceived005 ", dataHex);
        if (isHandshaking) {
            Logger.infoModule("02", 0, TAG, "Enter onDataReceived() Handshake with dataContents");
            dispatchHandshakeCommand(data[0], data[1], info, data);
        } else {
            Logger.info(TAG, "SDK onReceived006:" + (int) data[0] + "-" + (int) data[1]);
            handleOtherCommand(info, length, data);
        }
    }

    /**
     * Same list rebuild as onBTDeviceBondNone without the Bluetooth-type check; the shorter copy
     * drives setUsedDeviceList into removeUsedDevice. An identify that matches nothing gives an
     * equal-size list and takes the switch path instead.
     */
    public final void disconnectAndRemoveDevice(String identify) {
        CopyOnWriteArrayList remainList = new CopyOnWriteArrayList<>();
        synchronized (getLock()) {
            for (DeviceInfo info : (CopyOnWriteArrayList<DeviceInfo>) deviceInfoList) {
                if (!info.getDeviceIdentify().equalsIgnoreCase(identify)) {
                    remainList.add(devicePartMgr.copyDeviceInfo(info));
                    continue;
                }
                Logger.debugModule("02", 0, TAG, "enter else branch.");
            }
        }
        Logger.info(TAG, "disconnectAndRemoveDevice deviceInfoListTemps:", remainList.size());
        setUsedDeviceListAndNotify(remainList, false);
    }

    /**
     * Connected reports also notify the config manager before the shared handling; the connecting
     * report is only logged with a timestamp.
     */
    public final void onDeviceConnectionStateChanged(DeviceInfo info, int state) {
        Logger.infoModule("02", 1, TAG, "enter onDeviceConnectionStateChanged() with state", state);
        if (state == 1) {
            Logger.info(TAG, "mDeviceStateCallback device start connecting, time", System.currentTimeMillis());
        }
        if (state == 2) {
            Logger.error(TAG, "mDeviceStateCallback device connected, time", System.currentTimeMillis());
            TdDeviceConfigManager.notifyDeviceConnected();
        }
        handleConnectionStateChanged(info, state);
    }

    /**
     * Cuts the link of one device: reconnect is turned off, the device disconnected and its SDK
     * connection cleared, then a disconnect broadcast is sent and the entry is marked inactive. A
     * null info or empty identify does nothing.
     */
    public final void disconnectBluetooth(DeviceInfo info, int btState) {
        String identify;
        if (info != null) {
            identify = info.getDeviceIdentify();
        } else {
            identify = null;
        }
        Logger.info(TAG, "disconnectBluetooth enter, goingDisconnectDevice", identify, "btState", btState);
        if (btSdkApi != null && !TextUtils.isEmpty(identify)) {
            Logger.info(TAG, "addDevice goingDisconnectDevice is not null.");
            btSdkApi.setReconnectEnabled(false, identify);
            btSdkApi.disconnectDevice(identify);
            btSdkApi.clearDeviceConnection(identify);
            // Only active entries whose identify matches case-insensitively are collected, so the
            // broadcast names just this device, or is sent with an empty list if it was not
            // active.
            List activeIndexList = devicePartMgr.getActiveDeviceIndexList(deviceInfoList);
            List targetList = new ArrayList<>(16);
            if (activeIndexList != null && !activeIndexList.isEmpty()) {
                for (Integer index : (List<Integer>) activeIndexList) {
                    DeviceInfo activeInfo = (DeviceInfo) deviceInfoList.get(index);
                    if (activeInfo == null) {
                        Logger.warn(TAG, "addDevice active device info is null");
                        continue;
                    }
                    Logger.debug(TAG, "addDevice active device", activeInfo);
                    if (identify.equalsIgnoreCase(activeInfo.getDeviceIdentify())) {
                        Logger.info(TAG, "addDevice find target device");
                        targetList.add(activeInfo);
                    }
                }
            }
            Logger.info(TAG, "Start to send disconnect broadcast to EMUI.");
            devicePartMgr.sendDisconnectBroadcast(targetList);
            Logger.info(TAG, "Start to disable corresponding device.");
            // Marks the entry inactive and persists the list.
            setTargetDeviceDisable(identify);
        }
    }

    /**
     * Applies a connection state to the capability store and the list, then either broadcasts it
     * or, for state 2, hands off to handleConnected.
     */
    public final void handleConnectionStateChanged(DeviceInfo info, int state) {
        synchronized (getLock()) {
            // For Bluetooth type 0, connecting (1) and connected (2) reports are dropped when
            // FrameHeader says no report is needed.
            if (deviceInfoList != null && info != null && info.getDeviceBluetoothType() == 0
                    && (state == 2 || state == 1) && !devicePartMgr.isNeedReportConnectState(info, deviceInfoList)) {
                Logger.infoModule("02", 0, TAG, "Enter onDeviceConnectionStateChanged() aw not need report");
                return;
            }
            if (info == null) {
                return;
            }
            // Any state other than 2 ends the device's OTA block and, below, clears its
            // handshaking flag, so the next connection starts a fresh handshake.
            if (state != 2) {
                DeviceCapability2.setOtaUpdating(info.getDeviceIdentify(), false);
            }
            if (state != 2) {
                DeviceCapability2.setConnectState(info.getDeviceIdentify(), state);
                info.setDeviceConnectState(state);
                String identify = info.getDeviceIdentify();
                synchronized (getLock()) {
                    int index = devicePartMgr.getDeviceIndex(identify, deviceInfoList);
                    if (index != -1) {
                        ((DeviceInfo) deviceInfoList.get(index)).setDeviceConnectState(state);
                        // For Bluetooth types 5 and 0, the stored name replaces the reported one
                        // on the object that gets broadcast.
                        if (info.getDeviceBluetoothType() == 5 || info.getDeviceBluetoothType() == 0) {
                            info.setDeviceName(((DeviceInfo) deviceInfoList.get(index)).getDeviceName());
                        }
                        Logger.infoModule("02", 0, TAG, "update deviceInfo state with index", index);
                    }
                }
                DeviceCapability2.setHandshaking(info.getDeviceIdentify(), false);
                sendConnectStateBroadcast(info);
            } else {
                // State 2 goes to handleConnected, which either re-reports a finished handshake or
                // starts a new one.
                handleConnected(info);
            }
            return;
        }
    }

    /**
     * Same steps as disconnectBluetooth, except the active-entry scan and the disconnect broadcast
     * run inside the lock.
     */
    public void disconnectBluetoothDevice(DeviceInfo info) {
        String identify;
        if (info != null) {
            identify = info.getDeviceIdentify();
        } else {
            identify = null;
        }
        Logger.info(TAG, "disconnectBluetooth enter, goingDisconnectDevice" + identify);
        if (btSdkApi != null && !TextUtils.isEmpty(identify)) {
            Logger.info(TAG, "addDevice goingDisconnectDevice is not null.");
            btSdkApi.setReconnectEnabled(false, identify);
            btSdkApi.disconnectDevice(identify);
            btSdkApi.clearDeviceConnection(identify);
            synchronized (getLock()) {
                List activeIndexList = devicePartMgr.getActiveDeviceIndexList(deviceInfoList);
                List targetList = new ArrayList<>(16);
                if (activeIndexList != null && !activeIndexList.isEmpty()) {
                    for (Integer index : (List<Integer>) activeIndexList) {
                        DeviceInfo activeInfo = (DeviceInfo) deviceInfoList.get(index);
                        if (activeInfo == null) {
                            Logger.warn(TAG, "addDevice active device info is null");
                            continue;
                        }
                        Logger.debug(TAG, "addDevice active device" + activeInfo);
                        if (identify.equalsIgnoreCase(activeInfo.getDeviceIdentify())) {
                            Logger.info(TAG, "addDevice find target device");
                            targetList.add(activeInfo);
                        }
                    }
                }
                Logger.info(TAG, "Start to send disconnect broadcast to EMUI.");
                devicePartMgr.sendDisconnectBroadcast(targetList);
            }
            Logger.info(TAG, "Start to disable corresponding device.");
            setTargetDeviceDisable(identify);
            return;
        }
    }

    /**
     * Handles a connected report: it only re-broadcasts when the handshake already finished, and
     * otherwise marks the device as handshaking and sends the product-type request that opens the
     * exchange.
     */
    public final void handleConnected(DeviceInfo info) {
        // Capability connect state 2 means the handshake already finished. An info whose protocol
        // is -1 gets active state, product type, name and protocol copied from its list entry
        // before the broadcast; if the device is not listed, nothing is broadcast.
        if (DeviceCapability2.getConnectState(info.getDeviceIdentify()) == 2) {
            Logger.infoModule("02", 0, TAG, "already finish handshake and repeat report connected.");
            if (info.getDeviceProtocol() == -1) {
                Logger.infoModule("02", 0, TAG, "the device user choose already active and connect so report.");
                int index = devicePartMgr.getDeviceIndex(info.getDeviceIdentify(), deviceInfoList);
                if (index != -1) {
                    info.setDeviceActiveState(((DeviceInfo) deviceInfoList.get(index)).getDeviceActiveState());
                    info.setProductType(((DeviceInfo) deviceInfoList.get(index)).getProductType());
                    info.setDeviceName(((DeviceInfo) deviceInfoList.get(index)).getDeviceName());
                    info.setDeviceProtocol(((DeviceInfo) deviceInfoList.get(index)).getDeviceProtocol());
                    sendConnectStateBroadcast(info);
                }
            } else {
                Logger.infoModule("02", 0, TAG, "Already has the active device so report connected state.");
                sendConnectStateBroadcast(info);
            }
            return;
        }
        // Both the per-device flag and HandshakeState must report running to skip; a per-device
        // flag alone does not stop a new handshake from starting.
        if (DeviceCapability2.isHandshaking(info.getDeviceIdentify()) && HandshakeState.isHandshakeRunning()) {
            Logger.infoModule("02", 0, TAG, "Already Start handshake.");
            return;
        }
        DeviceCapability2.setHandshaking(info.getDeviceIdentify(), true);
        // Only protocol 2 devices get the opening command; device version and soft version are
        // cleared first so the following steps read values from this handshake only.
        if (info.getDeviceProtocol() == 2) {
            Logger.infoModule("02", 0, TAG, "start to get product type.");
            DeviceCapability2.setDeviceVersion(info.getDeviceIdentify(), "");
            DeviceCapability2.setSoftVersion(info.getDeviceIdentify(), "");
            // The product type comes from the device name via HandshakeState, and FrameHeader may
            // then replace it using the stored list.
            int nameProductType = HandshakeState.getProductTypeByName(info.getDeviceName());
            int productType = devicePartMgr.getProductType(nameProductType, info.getDeviceIdentify(), deviceInfoList);
            Logger.info(TAG, "device product", productType);
            ProtocolCommand protocolCommand =
                    ProtocolBuilder.buildProductTypeCommand(info.getDeviceBluetoothType(), productType);
            protocolCommand.setIdentify(info.getDeviceIdentify());
            BtSdkApi sdkApi = btSdkApi;
            if (sdkApi != null) {
                sdkApi.sendCommand(info.getDeviceBluetoothType(), protocolCommand);
            }
        }
    }

    /**
     * Asks FrameHeader to disconnect the first active connected device; when there is none, it
     * only logs.
     */
    public void disconnectOther() {
        DeviceInfo otherDevice = getOtherConnectedDevice();
        if (otherDevice != null) {
            Logger.info(TAG, "btDeviceInfo=" + otherDevice.toString());
            devicePartMgr.disconnectOther(otherDevice);
        } else {
            Logger.info(TAG, "disconnectOther btDeviceInfo is null");
        }
    }

    public void openSystemBluetoothSwitch(boolean switchState) {
        if (btSdkApi != null) {
            Logger.info(TAG, "openSystemBluetoothSwitch switchState" + switchState);
            btSdkApi.setSystemBluetoothSwitch(switchState);
        }
    }

    /**
     * With filterByType true only active devices of Bluetooth type 2 are forced to connect; with
     * false every active device is.
     */
    public void forceConnectDevice(boolean filterByType) {
        Logger.infoModule("02", 0, TAG, "forceConnectDevice enter");
        if (btSdkApi == null) {
            Logger.warnModule("02", 0, TAG, "forceConnectDevice mBtSdkApi is null");
            return;
        }
        List activeIndexList = devicePartMgr.getActiveDeviceIndexList(deviceInfoList);
        if (activeIndexList != null) {
            Logger.infoModule("02", 0, TAG, "forceConnectDevice activeDeviceList size :", activeIndexList.size());
            for (Integer index : (List<Integer>) activeIndexList) {
                int btType = ((DeviceInfo) deviceInfoList.get(index)).getDeviceBluetoothType();
                if (filterByType && btType != 2) {
                    continue;
                }
                btSdkApi.forceConnect(((DeviceInfo) deviceInfoList.get(index)).getDeviceIdentify(), filterByType);
            }
        }
    }

    /**
     * Handles a packet outside the handshake: a retry recognised by FrameHeader is dropped,
     * otherwise the packet goes to the client callback and also to the current OTA sender,
     * whichever of them exist.
     */
    public final void handleOtherCommand(DeviceInfo info, int length, byte[] data) {
        Logger.infoModule("02", 0, TAG, "not handshake report data.");
        if (devicePartMgr.isRetryCommand(info, data)) {
            Logger.warnModule("02", 1, TAG, "otherCommandReceivedMethod retry 1.5");
            return;
        }
        DeviceStateCallback stateCallback = deviceStateClientCallback;
        if (stateCallback != null) {
            stateCallback.onDataReceived(info, length, data);
        } else {
            Logger.warnModule("02", 1, TAG, "mDeviceStateClientCallback is null.");
        }
        DeviceSettingsHelper fileSender = this.otaFileSender;
        if (fileSender != null) {
            fileSender.onDataReceived(data);
        }
    }

    /**
     * Needs an exact, case-sensitive identify match plus active state 1; returns the first such
     * index, or -1 when the list is empty or nothing matches.
     */
    public final int getActiveDeviceIndex(String identify) {
        Logger.infoModule("02", 0, TAG, "Enter getActiveDeviceIndex(String identify).");
        int activeIndex = -1;
        synchronized (getLock()) {
            CopyOnWriteArrayList list = deviceInfoList;
            if (list != null && list.size() != 0) {
                for (int i = 0; i < deviceInfoList.size(); i++) {
                    if (((DeviceInfo) deviceInfoList.get(i)).getDeviceIdentify().equals(identify)
                            && ((DeviceInfo) deviceInfoList.get(i)).getDeviceActiveState() == 1) {
                        activeIndex = i;
                        break;
                    }
                }
            }
        }
        Logger.infoModule("02", 0, TAG, "getActiveDeviceIndex", activeIndex);
        return activeIndex;
    }

    /**
     * Reads the battery level from a response and reports it to the callback with code 0.
     */
    public final void parseBattery(byte[] data, IBaseResponseCallback callback) {
        // Drops the first four hex characters, the two header bytes, before TLV parsing.
        String tlvString = HexUtil.bytesToHex(data).substring(4);
        Logger.info(TAG, "parse Battery " + tlvString);
        int battery = 0;
        try {
            List tlvList = new TlvParser().parse(tlvString).getTlvList();
            if (tlvList != null) {
                battery = 0;
                // If several tag-1 items appear, the last one wins; without any, battery stays 0.
                for (TlvItem item : (List<TlvItem>) tlvList) {
                    if (item.getTagNumber() == 1) {
                        battery = HexUtil.hexToInt(item.getValue());
                    }
                }
            } else {
                battery = 0;
            }
        } catch (TlvException tlvException) {
            // A malformed TLV is only logged; the callback still receives code 0 with battery 0.
            Logger.error(TAG, "parse Battery err");
            tlvException.printStackTrace();
        }
        if (callback != null) {
            callback.onResponse(0, battery);
        }
    }

    /**
     * Returns 3 when no active entry matches the identify.
     */
    public final int getActiveDeviceConnectState(String identify) {
        int activeIndex = getActiveDeviceIndex(identify);
        return activeIndex != -1 ? ((DeviceInfo) deviceInfoList.get(activeIndex)).getDeviceConnectState() : 3;
    }

    /**
     * The value of tag 1 goes through HexUtil.reverseHex and hexToBinary, and the resulting bit
     * string is stored as the negotiated capability. Empty data and parse errors are only logged;
     * the method returns true on every path.
     */
    public final boolean parseNegotiateCapabilitySet(DeviceInfo info, byte[] data) {
        String dataHex = HexUtil.bytesToHex(data);
        if (dataHex != null && dataHex.length() != 0) {
            String tlvString = dataHex.substring(4);
            Logger.info(TAG, "parseNegotiateCapabilitySet : ", tlvString);
            TlvParser parser = new TlvParser();
            try {
                for (TlvItem item : (List<TlvItem>) parser.parse(null, tlvString).getTlvList()) {
                    if (TlvUtil.parseHexToInt(item.getTag()) == 1) {
                        Logger.info(TAG, "parseNegotiateCapabilitySet " + item.getValue());
                        DeviceCapability capability = DeviceCapability2.getCapability(info.getDeviceIdentify());
                        String reversed = HexUtil.reverseHex(item.getValue());
                        String binary = HexUtil.hexToBinary(reversed);
                        Logger.debug(TAG, "parseNegotiateCapabilitySet reverse order: " + reversed);
                        Logger.debug(TAG, "parseNegotiateCapabilitySet bin: " + binary);
                        capability.setNegotiateCapability(binary);
                    }
                }
            } catch (TlvException tlvException) {
                Logger.error(TAG, "parseNegotiateCapabilitySet tlv resolve exception.");
            }
            return true;
        }
        Logger.infoModule("01", 1, TAG, "parseNegotiateCapabilitySet dataStrInfo is incorrect.");
        return true;
    }

    /**
     * Collects the capability of every status entry in connect state 2; an empty map gives an
     * empty list.
     */
    public List getAllConnectedDeviceCapability() {
        Logger.info("DEVMGR_SETTING", TAG, "getAllConnectedDeviceCapability enter");
        ConcurrentHashMap statusMap = TdDeviceMgr.usedDeviceStatus;
        Logger.info("DEVMGR_SETTING", TAG, "getAllConnectedDeviceCapability sUsedDeviceStatus size", statusMap.size());
        List capabilityList = new ArrayList<>(24);
        for (UsedDeviceStatus status : (Collection<UsedDeviceStatus>) statusMap.values()) {
            if (status.getConnectState() == 2) {
                capabilityList.add(status.getCapability());
            }
        }
        return capabilityList;
    }

    public void registerDeviceStateCallback(DeviceStateCallback callback) {
        Logger.infoModule("02", 1, TAG, "Enter registerDeviceStateCallback().");
        deviceStateClientCallback = callback;
    }

    /**
     * Maps each status entry's identify to its capability, whatever its connect state.
     */
    public Map getAllDeviceCapabilityMap() {
        ConcurrentHashMap statusMap = TdDeviceMgr.usedDeviceStatus;
        Logger.info("DEVMGR_SETTING", TAG, "getAllDeviceCapabilityMap size", statusMap.size());
        Map capabilityMap = new HashMap<>(24);
        for (UsedDeviceStatus status : (Collection<UsedDeviceStatus>) statusMap.values()) {
            capabilityMap.put(status.getIdentify(), status.getCapability());
        }
        return capabilityMap;
    }

    /**
     * Requests the battery level with service 1, command 8 and a fixed payload; the reply is
     * parsed by parseBattery and reported to the caller.
     */
    public void getBatteryLevel(IBaseResponseCallback callback) {
        IBaseResponseCallback batteryCallback = new IBaseResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object result) {
                if (result instanceof byte[]) {
                    byte[] data = (byte[]) result;
                    if (data != null && data.length > 1) {
                        // Only a response whose second byte is command id 8 is parsed; any other
                        // is logged and the caller receives no reply.
                        if (data[1] != 8) {
                            Logger.warn(TAG, "dataInfos is default");
                        } else {
                            TdDeviceMgr.parseBatteryFor(TdDeviceMgr.this, data, callback);
                        }
                    } else {
                        Logger.warn(TAG, "data illegal");
                        // Null or one-byte data reports code 1 to the caller; a result that is not
                        // a byte array is ignored entirely.
                        callback.onResponse(1, "data is illegal");
                    }
                }
            }
        };
        // The callback is registered under service 1 and queue key 8 before the request is sent,
        // so it is in place when the reply comes back.
        ServiceCallbackRegistry.registerServiceCallback(1, batteryCallback);
        CallbackQueueRegistry.register(8, batteryCallback);
        DeviceCommand command = new DeviceCommand();
        command.setServiceId(1);
        command.setCommandId(8);
        command.setDataContent(HexUtil.hexToBytes("0100"));
        command.setDataLength(HexUtil.hexToBytes("0100").length);
        // No identify is set on the command, so sendDeviceData picks the target from the connected
        // devices.
        sendDeviceData(command);
    }

    /**
     * Registers the same receiver three times with separate filters; one unregisterReceiver call
     * in release removes all three registrations.
     */
    public final void registerTimeReceivers() {
        if (context != null) {
            IntentFilter timeZoneFilter = new IntentFilter("android.intent.action.TIMEZONE_CHANGED");
            context.registerReceiver(timeChangeReceiver, timeZoneFilter);
            IntentFilter timeFilter = new IntentFilter("android.intent.action.TIME_SET");
            timeFilter.addAction("android.intent.action.TIME_TICK");
            context.registerReceiver(timeChangeReceiver, timeFilter);
            IntentFilter dateFilter = new IntentFilter("android.intent.action.DATE_CHANGED");
            context.registerReceiver(timeChangeReceiver, dateFilter);
        }
    }

    public int getBluetoothState() {
        return btSdkApi.getBluetoothState();
    }

    /**
     * A listed device goes through disconnectAndRemoveDevice, which also updates storage and
     * broadcasts; an unlisted one is only removed in the SDK.
     */
    public void removeCurrentDevice(String identify) {
        boolean isAdded;
        synchronized (getLock()) {
            isAdded = false;
            Logger.info(TAG, "removeCurrentDevice getDeviceInfoListHandle");
            for (DeviceInfo info : (CopyOnWriteArrayList<DeviceInfo>) deviceInfoList) {
                if (info.getDeviceIdentify().equalsIgnoreCase(identify)) {
                    isAdded = true;
                }
            }
        }
        Logger.info(TAG, "removeCurrentDevice isAdded:", isAdded);
        if (isAdded) {
            disconnectAndRemoveDevice(identify);
        } else {
            BtSdkApi sdkApi = btSdkApi;
            if (sdkApi != null) {
                sdkApi.removeDevice(identify);
            }
        }
    }

    /**
     * Builds a JSON array of device summaries from the copied list; an empty list gives "[]".
     */
    public String getUsedDeviceListJson() {
        Gson gson = new Gson();
        List usedList = getUsedDeviceList();
        List summaryList = new ArrayList<>(24);
        if (usedList != null && !usedList.isEmpty()) {
            for (DeviceInfo info : (List<DeviceInfo>) usedList) {
                DeviceSummary summary = new DeviceSummary();
                summary.setDeviceName(info.getDeviceName());
                summary.setProductType(info.getProductType());
                summary.setDescription("");
                summary.setConnectState(info.getDeviceConnectState());
                summary.setSoftVersion(info.getSoftVersion());
                String identify = info.getDeviceIdentify();
                String uuid = info.getDeviceUuid();
                // The hash covers identify plus uuid when they differ and identify alone when they
                // are equal; identify "X" with uuid "Y" hashes "XY". A null uuid makes equals
                // false and appends "null".
                summary.setHashId(!identify.equals(uuid) ? HashUtil.hash(identify + uuid) : HashUtil.hash(identify));
                summary.setIdentify(identify);
                summary.setUuid(uuid);
                summaryList.add(summary);
            }
        }
        return gson.toJson(summaryList);
    }

    /**
     * The argument lists the devices to keep; every entry of deviceInfoList whose identify is not
     * in it (case-insensitive) is removed.
     */
    public final void removeUsedDevice(List list) {
        Logger.infoModule("02", 0, TAG, "Enter removeUsedDevice().");
        if (list == null) {
            Logger.infoModule("02", 0, TAG, "Parameter is incorrect.");
            return;
        }
        List removeList = new ArrayList<>(24);
        synchronized (getLock()) {
            int i = 0;
            // The index only advances past kept entries, because remove shifts the rest down. With
            // list A, B, C and B kept: A is removed at 0, B now sits at 0 and is kept, and C is
            // removed at 1.
            while (i < deviceInfoList.size()) {
                String identify = ((DeviceInfo) deviceInfoList.get(i)).getDeviceIdentify();
                boolean isWanted = false;
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    if (identify.equalsIgnoreCase(((DeviceInfo) iterator.next()).getDeviceIdentify())) {
                        isWanted = true;
                        break;
                    }
                }
                if (isWanted) {
                    i++;
                    continue;
                }
                Logger.infoModule("02", 0, TAG, "wanted remove device.");
                // A removed device's capability is reset to product type -1, an empty Bluetooth
                // identify and connect state 3.
                DeviceCapability2.setProductType(identify, -1);
                DeviceCapability2.setBluetoothIdentify(identify, "");
                DeviceCapability2.setConnectState(identify, 3);
                // Entries with product type -2 are dropped from the list but not passed to the SDK
                // or to the disconnect broadcast.
                if (-2 != ((DeviceInfo) deviceInfoList.get(i)).getProductType()) {
                    Logger.infoModule("02", 0, TAG, "Add wanted deleted device into list.");
                    removeList.add((DeviceInfo) deviceInfoList.get(i));
                }
                synchronized (getLock()) {
                    Logger.infoModule("02", 0, TAG, "Remove Device from list.");
                    deviceInfoList.remove(i);
                    // A list-change broadcast goes out once for each removed entry.
                    sendDeviceListChangeBroadcast();
                }
            }
        }
        // Storage is rewritten only when at least one entry with a product type other than -2 was
        // removed.
        if (removeList.size() != 0) {
            setUsedDevicesToStorage();
            BtSdkApi sdkApi = btSdkApi;
            if (sdkApi != null) {
                sdkApi.removeDevices(removeList);
                devicePartMgr.sendDisconnectBroadcast(removeList);
            }
        } else {
            Logger.infoModule("02", 0, TAG, "Do not need delete device.");
        }
    }

    /**
     * Returns the first active device in connect state 2; otherwise falls back to the device
     * DeviceInfoStore holds as current.
     */
    public DeviceInfo getConnectedDeviceInfo() {
        CopyOnWriteArrayList list = deviceInfoList;
        if (list != null && !list.isEmpty()) {
            for (DeviceInfo info : (CopyOnWriteArrayList<DeviceInfo>) deviceInfoList) {
                if (info.getDeviceActiveState() == 1 && info.getDeviceConnectState() == 2) {
                    Logger.info(TAG, "getConnectDeviceInfoInner device name " + info.getDeviceName());
                    return info;
                }
            }
        }
        Logger.warn(TAG, "No Device get from SP");
        return DeviceInfoStore.getCurrentDevice(context);
    }

    /**
     * Sets connect state 4 on the caller's object and on the list entry, then reports 4 to the
     * SDK; the handshake steps call this when a response fails or times out.
     */
    public final void reportConnectFail(DeviceInfo info) {
        Logger.warn(TAG, "Enter reportConnectFail()");
        info.setDeviceConnectState(4);
        int index = getDeviceIndex(info.getDeviceIdentify());
        if (-1 != index) {
            Logger.warn(TAG, "Update DeviceInfo state");
            ((DeviceInfo) deviceInfoList.get(index)).setDeviceConnectState(4);
        }
        BtSdkApi sdkApi = btSdkApi;
        if (sdkApi != null) {
            sdkApi.reportConnectState(info, 4);
        }
    }

    /**
     * An empty identify matches any active connected device; otherwise the first active connected
     * device with a case-insensitively equal identify is returned, or null.
     */
    public DeviceInfo getConnectedDeviceInfoByIdentify(String identify) {
        CopyOnWriteArrayList list = deviceInfoList;
        if (list != null && !list.isEmpty()) {
            for (DeviceInfo info : (CopyOnWriteArrayList<DeviceInfo>) deviceInfoList) {
                if (info.getDeviceActiveState() == 1 && info.getDeviceConnectState() == 2) {
                    Logger.info(TAG, "getConnectDeviceInfoInner device name " + info.getDeviceName());
                    if (!TextUtils.isEmpty(identify) && !info.getDeviceIdentify().equalsIgnoreCase(identify)) {
                        continue;
                    }
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Stores the flag in PreferenceStore under the device's identify and the key NEED_OOBE.
     */
    public void saveOobe(String identify, boolean isNeedOobe) {
        Logger.info(TAG, "saveOOBE", identify, isNeedOobe);
        PreferenceStore.getInstance().putBoolean(identify, "NEED_OOBE", isNeedOobe);
    }

    /**
     * Same search as getConnectedDeviceInfoByIdentify, matching the device name instead.
     */
    public DeviceInfo getConnectedDeviceInfoByName(String deviceName) {
        CopyOnWriteArrayList list = deviceInfoList;
        if (list != null && !list.isEmpty()) {
            for (DeviceInfo info : (CopyOnWriteArrayList<DeviceInfo>) deviceInfoList) {
                if (info.getDeviceActiveState() == 1 && info.getDeviceConnectState() == 2) {
                    Logger.info(TAG, "getConnectDeviceInfoInner device name " + info.getDeviceName());
                    if (!TextUtils.isEmpty(deviceName) && !info.getDeviceName().equalsIgnoreCase(deviceName)) {
                        continue;
                    }
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Sends the file at filePath as asset data to the first active connected device's address, but
     * only when FrameHeader sees a connected device and the SDK exists.
     */
    public void sendBTDeviceData(String filePath) {
        if (devicePartMgr.hasConnectedDevice(deviceInfoList) && btSdkApi != null) {
            Logger.infoModule("02", 0, TAG, "Enter sendBTDeviceData by asset way with filepath", filePath);
            DeviceInfo otherDevice = getOtherConnectedDevice();
            if (otherDevice != null) {
                btSdkApi.sendAssetData(otherDevice.getDeviceAddress(), filePath);
            }
        }
    }

    public DeviceInfo getConnectedAw70Device() {
        Logger.infoModule("02", 0, TAG, "enter getConnectedAw70Device().");
        return null;
    }

    /**
     * Broadcasts the device's connection state with the error code and list size as extras, then
     * lets FrameHeader react and may ask for an update check.
     */
    public final void sendConnectStateBroadcast(DeviceInfo info) {
        Logger.infoModule("02", 0, TAG, "Enter sendConnectStateBroadcast().");
        Intent intent = new Intent("com.altania.bone.action.CONNECTION_STATE_CHANGED");
        intent.setExtrasClassLoader(DeviceInfo.class.getClassLoader());
        // The intent carries the error code as it stands before a connected report resets it to
        // 1000000 below.
        intent.putExtra("connect_error_code", ConnectErrorCode.getErrorCode());
        intent.addFlags(16777216);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceinfo", info);
        CopyOnWriteArrayList list = deviceInfoList;
        if (list != null) {
            bundle.putInt("wear_device_list_size", list.size());
        }
        intent.putExtras(bundle);
        if (DeviceCapability2.getCapability(info.getDeviceIdentify()) != null) {
            // Refreshes FrameHeader's support flag from hasSupportedConnectedDevice whenever the
            // device has a capability entry.
            devicePartMgr.updateSupportStatus(hasSupportedConnectedDevice());
        }
        DeviceInfo aw70Device = getConnectedAw70Device();
        String identify = info.getDeviceIdentify();
        if (aw70Device != null && identify.equals(aw70Device.getDeviceIdentify())) {
            Context appContext = context;
            String permission = Permissions.receivePermission;
            appContext.sendOrderedBroadcast(intent, permission);
            devicePartMgr.onConnectStateReported(info, deviceInfoList);
            Logger.infoModule("02", 0, TAG, "Enter aw70 sendConnectStateBroadcast().");
            String checkTime = context.getSharedPreferences("deviceUpdateSharedPreferences", 0)
                    .getString("aw70UpdateCheckTime", "");
            Logger.info(TAG, "aw70 mAppCheckTime" + checkTime);
            if (!FrameHeader.isUpdateCheckedRecently(checkTime)) {
                Intent updateIntent = new Intent("com.altania.bone.action.UPDATE_DEVICE");
                updateIntent.putExtra("is_current_device_aw70", true);
                context.sendBroadcast(updateIntent, permission);
            }
        } else {
            Context appContext = context;
            String permission = Permissions.receivePermission;
            appContext.sendOrderedBroadcast(intent, permission);
            devicePartMgr.onConnectStateReported(info, deviceInfoList);
            // Only a connected report resets the error code and may send an UPDATE_DEVICE
            // broadcast, and only when FrameHeader finds no recent update check in the stored
            // time.
            if (info.getDeviceConnectState() == 2) {
                ConnectErrorCode.setErrorCode(1000000);
                String checkTime = context.getSharedPreferences("deviceUpdateSharedPreferences", 0)
                        .getString("deviceUpdateCheckTime", "");
                Logger.info(TAG, "mAppCheckTime", checkTime);
                if (!FrameHeader.isUpdateCheckedRecently(checkTime)) {
                    Intent updateIntent = new Intent("com.altania.bone.action.UPDATE_DEVICE");
                    context.sendBroadcast(updateIntent, permission);
                }
            }
        }
    }

    /**
     * Returns the capability of the first status entry whose identify has an active list entry.
     * Map iteration order is unspecified, so with several active devices the one returned is not
     * fixed. Falls back to an empty capability rather than null.
     */
    public DeviceCapability getDeviceCapability() {
        Logger.info("DEVMGR_SETTING", TAG, "getDeviceCapability enter");
        ConcurrentHashMap statusMap = TdDeviceMgr.usedDeviceStatus;
        Logger.info("DEVMGR_SETTING", TAG, "getDeviceCapability sUsedDeviceStatus size", statusMap.size());
        for (UsedDeviceStatus status : (Collection<UsedDeviceStatus>) statusMap.values()) {
            if (status != null && !TextUtils.isEmpty(status.getIdentify())
                    && getActiveDeviceIndex(status.getIdentify()) != -1) {
                DeviceCapability capability = status.getCapability();
                Logger.debugModule("DEVMGR_SETTING", 1, TAG, "getDeviceCapability capabilityString",
                        new Gson().toJson(capability, DeviceCapability.class));
                return capability;
            }
        }
        Logger.info("DEVMGR_SETTING", TAG, "getDeviceCapability fail");
        return new DeviceCapability();
    }

    /**
     * Sends a command built from caller-given ids and a hex payload, then keeps the listener until
     * onCustomCommandReceived sees a reply with the same ids.
     */
    public void sendCustomCommand(int serviceId, int commandId, String data, boolean needAck, TdP2PListener listener) {
        String commandKey = customCommandKey = HexUtil.intToHex(serviceId) + HexUtil.intToHex(commandId);
        HashMap listenerMap = this.customListenerMap;
        if (listenerMap != null && listenerMap.containsKey(commandKey)) {
            Logger.warn(TAG, "repeat sendCustomCommand ", customCommandKey);
        }
        DeviceCommand command = new DeviceCommand();
        command.setServiceId(serviceId);
        command.setCommandId(commandId);
        command.setNeedAck(needAck);
        byte[] dataBytes = HexUtil.hexToBytes(data);
        command.setDataContent(dataBytes);
        command.setDataLength(dataBytes.length);
        Logger.info(TAG, "sendCustomCommand " + data);
        sendDeviceData(command);
        // The listener is told success as soon as the data is handed to sendDeviceData, before any
        // reply; the reply itself arrives later through onReceive.
        listener.onResult(0, "");
        // A repeated key overwrites the earlier listener, which then never receives onReceive.
        this.customListenerMap.put(customCommandKey, listener);
    }

    /**
     * Returns -1 for an empty identify, a missing FrameHeader or list, or an identify that is not
     * listed.
     */
    public int getDeviceInfoBluetoothType(String identify) {
        boolean isEmpty = TextUtils.isEmpty(identify);
        int btType = -1;
        if (isEmpty) {
            Logger.warn(TAG, "isConnectedActiveDeviceStatus identify is null");
            return -1;
        }
        FrameHeader partMgr = TdDeviceMgr.devicePartMgr;
        if (partMgr == null) {
            Logger.warn(TAG, "isConnectedActiveDeviceStatus sTdDevicePartMgr is null");
            return -1;
        }
        CopyOnWriteArrayList list = deviceInfoList;
        if (list == null) {
            Logger.warn(TAG, "isConnectedActiveDeviceStatus mDeviceInfoList is null");
            return -1;
        }
        int index = partMgr.getDeviceIndex(identify, list);
        if (index != -1 && index < deviceInfoList.size()) {
            DeviceInfo info = (DeviceInfo) deviceInfoList.get(index);
            Logger.info(TAG, "getDeviceInfoBluetoothType");
            if (info != null) {
                btType = info.getDeviceBluetoothType();
            }
        }
        return btType;
    }

    /**
     * Requests the notification type when service 2 command 5 is supported; otherwise the chain
     * moves on to the smart-watch step.
     */
    public final void requestNotificationType(DeviceInfo info, byte[] data, DeviceCapability capability) {
        if (ProtocolBuilder.isSupportCommand(2, 5, data)) {
            if (capability != null) {
                capability.setSupportNotificationType(true);
            }
            ProtocolCommand protocolCommand = ProtocolBuilder.buildNotificationTypeCommand();
            protocolCommand.setIdentify(info.getDeviceIdentify());
            if (btSdkApi != null) {
                Logger.infoModule("02", 0, TAG, "Start to get device notification type info.");
                btSdkApi.sendCommand(info.getDeviceBluetoothType(), protocolCommand);
            }
        } else {
            handleSmartWatchCapability(info, data);
        }
    }

    /**
     * Case-insensitive, unlike getActiveDeviceIndex, and ignores active state; a null identify
     * throws.
     */
    public int getDeviceIndex(String identify) {
        List list = deviceInfoList;
        if (list != null && list.size() != 0) {
            for (int i = 0; i < deviceInfoList.size(); i++) {
                if (identify.equalsIgnoreCase(((DeviceInfo) deviceInfoList.get(i)).getDeviceIdentify())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Frames a command for one device and sends it through the SDK, subject to the OTA block and
     * the connection check.
     */
    public final void sendDeviceCommand(DeviceCommand command, String identify) {
        Logger.info(TAG, "sendDeviceCommand");
        command.setIdentify(identify);
        // Refused while an OTA update runs for the target.
        if (DeviceCapability2.isOtaUpdating(command.getIdentify())) {
            Logger.warnModule("02", 0, TAG, "OTA update, other command can't send...");
            return;
        }
        // Service 1 command 13 also clears FrameHeader's connect record.
        if (command.getCommandId() == 13 && command.getServiceId() == 1) {
            devicePartMgr.clearConnectRecord();
        }
        Logger.infoModule("02", 0, TAG, "ServiceID", command.getServiceId(), "CommandID", command.getCommandId());
        // Sent only when the active entry for the identify reports state 2; otherwise the command
        // is dropped without notice.
        if (getActiveDeviceConnectState(command.getIdentify()) == 2) {
            // The buffer holds the service id and command id ahead of the payload, sized as
            // dataLength plus two; a null payload leaves trailing zero bytes.
            ByteBuffer buffer = ByteBuffer.allocate(command.getDataLength() + 2);
            buffer.put(HexUtil.hexToBytes(HexUtil.intToHex(command.getServiceId())));
            buffer.put(HexUtil.hexToBytes(HexUtil.intToHex(command.getCommandId())));
            if (command.getDataContent() != null) {
                buffer.put(command.getDataContent());
                Logger.infoModule("02", 0, TAG, "command data", HexUtil.bytesToHex(command.getDataContent()));
            } else {
                Logger.warnModule("02", 0, TAG, "command data is null, if not OTA, data incorrect.");
            }
            ((Buffer) buffer).flip();
            ProtocolCommand protocolCommand = new ProtocolCommand();
            protocolCommand.setDataContent(buffer.array());
            protocolCommand.setDataLength(buffer.array().length);
            protocolCommand.setPriority(command.getPriority());
            protocolCommand.setNeedAck(command.getNeedAck());
            String commandIdentify = command.getIdentify();
            Logger.infoModule("02", 0, TAG, "identify",
                    BTDeviceMgrUtil.getInstance().getFuzzyIdentify(command.getIdentify()));
            protocolCommand.setIdentify(commandIdentify);
            protocolCommand.setNeedEncrypt(command.getNeedEncrypt());
            protocolCommand.setServiceId(command.getServiceId());
            protocolCommand.setCommandId(command.getCommandId());
            protocolCommand.setSocketChannel(command.getSocketChannel());
            BtSdkApi sdkApi = btSdkApi;
            if (sdkApi != null) {
                // The Bluetooth type is looked up from the list by identify, not carried by the
                // command.
                sdkApi.sendCommand(getDeviceInfoBluetoothType(commandIdentify), protocolCommand);
            }
        }
    }

    public final Object getLock() {
        return lock;
    }

    /**
     * Service 23 command 15 goes to the second connected device, every other command to the first.
     */
    public final void sendDeviceCommandByService(DeviceCommand command, String secondIdentify, String firstIdentify) {
        if (command.getServiceId() == 23 && command.getCommandId() == 15) {
            sendDeviceCommand(command, secondIdentify);
        } else {
            sendDeviceCommand(command, firstIdentify);
        }
    }

    /**
     * Picks the target device for a command and passes it to sendDeviceCommand.
     */
    public void sendDeviceData(DeviceCommand command) {
        Logger.warn(TAG, "SDK onSend 001 ServiceID : " + command.getServiceId() + " CommandID : " + command.getCommandId());
        List connectedList = devicePartMgr.getConnectedDeviceIndexList(deviceInfoList);
        Logger.infoModule("02", 1, TAG, "sendDeviceData connected devices ",
                connectedList.size() + "deviceCommand.getmIdentify() = " + command.getIdentify());
        // An explicit identify always wins; otherwise the target depends on how many devices
        // FrameHeader reports as connected.
        if (!TextUtils.isEmpty(command.getIdentify())) {
            sendDeviceCommand(command, command.getIdentify());
        } else if (connectedList.size() == 2) {
            int firstIndex = (Integer) connectedList.get(0);
            int secondIndex = (Integer) connectedList.get(1);
            String secondIdentify;
            String firstIdentify;
            synchronized (getLock()) {
                // Indexes from FrameHeader are checked against the current size under the lock,
                // since the list may have shrunk since they were taken.
                if (firstIndex < 0 || firstIndex >= deviceInfoList.size()
                        || secondIndex < 0 || secondIndex >= deviceInfoList.size()) {
                    return;
                }
                secondIdentify = ((DeviceInfo) deviceInfoList.get(secondIndex)).getDeviceIdentify();
                firstIdentify = ((DeviceInfo) deviceInfoList.get(firstIndex)).getDeviceIdentify();
            }
            sendDeviceCommandByService(command, secondIdentify, firstIdentify);
        } else if (connectedList.size() == 1) {
            Logger.infoModule("02", 1, TAG, "sendDeviceData has only one device");
            synchronized (getLock()) {
                int index = (Integer) connectedList.get(0);
                if (index < 0 || index >= deviceInfoList.size()) {
                    return;
                }
                String identify = ((DeviceInfo) deviceInfoList.get(index)).getDeviceIdentify();
                // With one connected device the command is sent only if that device is also the
                // active one.
                if (getActiveDeviceIndex(identify) == -1) {
                    Logger.infoModule("02", 1, TAG, "sendDeviceData connected device is not active device");
                    return;
                }
                sendDeviceCommand(command, identify);
            }
        } else {
            // With zero or more than two connected devices nothing is sent.
            Logger.warn(TAG, "sendDeviceData go to else branch");
        }
    }

    public final void sendDeviceListChangeBroadcast() {
        Logger.infoModule("02", 0, TAG, "sendDeviceListChangeBroadcast.");
        Intent intent = new Intent("com.altania.bone.action.DEVICE_LIST_CHANGED");
        context.sendBroadcast(intent, Permissions.receivePermission);
    }

    /**
     * Records in the SDK's shared map whether the device supports dual channel, and if so sends
     * the command built by ProtocolBuilder.
     */
    public final void handleDualChannelSupport(DeviceInfo info) {
        if (DeviceCapability2.isSupportDualChannel(info.getDeviceIdentify())) {
            Logger.info(TAG, "support dul channel");
            BtSdkApi.dualChannelSupportMap.put(info.getDeviceIdentify(), Boolean.TRUE);
            ProtocolCommand protocolCommand = ProtocolBuilder.buildDualChannelCommand(info);
            if (btSdkApi != null) {
                Logger.info(TAG, "send 5.1.60 ");
                btSdkApi.sendCommand(info.getDeviceBluetoothType(), protocolCommand);
            }
        } else {
            BtSdkApi.dualChannelSupportMap.put(info.getDeviceIdentify(), Boolean.FALSE);
        }
    }

    /**
     * Same search as getConnectedDeviceInfo but returns null instead of falling back to stored
     * data.
     */
    public DeviceInfo getOtherConnectedDevice() {
        Logger.infoModule("02", 0, TAG, "Enter getOtherConnectedDevice().");
        CopyOnWriteArrayList list = deviceInfoList;
        if (list != null && !list.isEmpty()) {
            for (DeviceInfo info : (CopyOnWriteArrayList<DeviceInfo>) deviceInfoList) {
                if (info.getDeviceActiveState() == 1 && info.getDeviceConnectState() == 2) {
                    Logger.infoModule("02", 0, TAG, "getOtherConnectedDevice device name ", info.getDeviceName());
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * The identify step of the handshake: when the capability and LogLevelUtil allow it, sends the
     * package name (a fixed one for wear devices, this app's otherwise); the reply arrives as
     * service 26 command 5. Otherwise the chain jumps to the guide-settings step.
     */
    public final void handleHuidCapability(DeviceInfo info) {
        if (DeviceCapability2.getCapability(info.getDeviceIdentify()).isSupportHuid() && LogLevelUtil.isHuidAllowed(info)) {
            String packageName = LogLevelUtil.isWearDevice(info)
                    ? "com.altania.wear" : context.getApplicationContext().getPackageName();
            Logger.info(TAG, "Start to handle BT device supported globexHuid.");
            ProtocolCommand protocolCommand = ProtocolBuilder.buildHuidCommand(packageName);
            protocolCommand.setIdentify(info.getDeviceIdentify());
            if (btSdkApi != null) {
                Logger.info(TAG, "handleDeviceCapabilityHet Start to set huid info. send 5.26.5");
                btSdkApi.sendCommand(info.getDeviceBluetoothType(), protocolCommand);
            }
        } else {
            handleGuideSettingsCapability(info);
        }
    }

    /**
     * True only when the SDK reports state 3; a missing SDK gives -1 and therefore false.
     */
    public boolean isBluetoothEnabled() {
        BtSdkApi sdkApi = btSdkApi;
        return (sdkApi != null ? sdkApi.getBluetoothState() : -1) == 3;
    }

    /**
     * Requests the connect-success step when supported, otherwise finishes the handshake at once.
     */
    public final void handleConnectSuccessCapability(DeviceInfo info) {
        if (DeviceCapability2.getCapability(info.getDeviceIdentify()).isSupportRequestConnectSuccess()) {
            ProtocolCommand protocolCommand = ProtocolBuilder.buildConnectSuccessCommand();
            protocolCommand.setIdentify(info.getDeviceIdentify());
            if (btSdkApi != null) {
                Logger.info(TAG, "handleDeviceCapabilityHet Start to requestConnectSuccess info.");
                btSdkApi.sendCommand(info.getDeviceBluetoothType(), protocolCommand);
            }
        } else {
            handleHandshakeSuccess(info);
        }
    }

    /**
     * Returns the live list entry, not a copy as getUsedDeviceList does, so changes to it affect
     * the shared list.
     */
    public DeviceInfo getUsedDeviceInfo(String identify) {
        if (TextUtils.isEmpty(identify)) {
            return null;
        }
        CopyOnWriteArrayList list = deviceInfoList;
        if (list != null && !list.isEmpty()) {
            for (DeviceInfo info : (CopyOnWriteArrayList<DeviceInfo>) deviceInfoList) {
                Logger.info(TAG, "getUsedDeviceInfoInner device name " + info.getDeviceName());
                if (info.getDeviceIdentify().equalsIgnoreCase(identify)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Sends one OTA packet with command type 2 to the device named in the command.
     */
    public void sendOTACommand(DeviceCommand command) {
        if (command == null) {
            Logger.warnModule("02", 0, TAG, "sendOTACommand error, deviceCommand is null.");
            return;
        }
        Logger.infoModule("02", 0, TAG, "Enter sendOTACommand() ota business with data",
                HexUtil.bytesToHex(command.getDataContent()));
        // The OTA flag is set before the connection check, so ordinary commands are blocked even
        // if this packet is not sent; the OTA callbacks or a non-2 connection state clear it.
        DeviceCapability2.setOtaUpdating(command.getIdentify(), true);
        if (getActiveDeviceConnectState(command.getIdentify()) == 2) {
            ProtocolCommand protocolCommand = new ProtocolCommand();
            protocolCommand.setServiceId(command.getServiceId());
            protocolCommand.setDataContent(command.getDataContent());
            protocolCommand.setDataLength(command.getDataContent().length);
            protocolCommand.setPriority(command.getPriority());
            protocolCommand.setNeedAck(command.getNeedAck());
            protocolCommand.setIdentify(command.getIdentify());
            protocolCommand.setNeedEncrypt(command.getNeedEncrypt());
            protocolCommand.setCommandType(2);
            BtSdkApi sdkApi = btSdkApi;
            if (sdkApi != null) {
                sdkApi.sendCommand(getDeviceInfoBluetoothType(command.getIdentify()), protocolCommand);
            }
        }
    }

    /**
     * Returns copies made by FrameHeader under the lock, so callers can read or change them
     * without touching the shared list.
     */
    public CopyOnWriteArrayList getUsedDeviceList() {
        synchronized (getLock()) {
            CopyOnWriteArrayList copyList = new CopyOnWriteArrayList<>();
            copyList.clear();
            for (DeviceInfo info : (CopyOnWriteArrayList<DeviceInfo>) deviceInfoList) {
                copyList.add(devicePartMgr.copyDeviceInfo(info));
            }
            Logger.infoModule("02", 0, TAG, "return getUsedDeviceList() size", copyList.size());
            return copyList;
        }
    }

    /**
     * Starts a file transfer for the device in parameter, reporting progress to callback through
     * otaCallback.
     */
    public void sendOTAFileData(DeviceParameter parameter, String otaConfigJson, int transferType,
            OtaResultCallbackInterface callback) {
        Logger.infoModule("02", 0, TAG, "Enter sendOTAFileData enter.");
        DeviceSettingsHelper fileSender = this.otaFileSender;
        if (fileSender != null) {
            // A running transfer is cancelled and dropped first, even when parameter is null and
            // no new one starts.
            fileSender.cancel();
            this.otaFileSender = null;
        }
        if (parameter != null) {
            this.otaFileSender = new DeviceSettingsHelper(btSdkApi, parameter.getIdentify());
            this.otaResultCallback = callback;
            if (!TextUtils.isEmpty(otaConfigJson)) {
                // A non-empty config JSON replaces the current OTA config; an empty one keeps
                // whatever was set before.
                OtaConfig.setCurrent((OtaConfig) parseJson(otaConfigJson, OtaConfig.class));
            } else {
                Logger.warnModule("02", 0, TAG, "sendOTAFileData parameter is null.");
            }
            // Only transfer type 0 sets the OTA flag here, blocking other commands until the
            // transfer ends.
            if (transferType == 0) {
                DeviceCapability2.setOtaUpdating(parameter.getIdentify(), true);
            }
            this.otaFileSender.startTransfer(parameter.getFilePath(), parameter.getFileType(), null, transferType, otaCallback);
        }
    }

    /**
     * Reads preference group 1000, one JSON DeviceInfo per entry. A null map leaves the list
     * untouched; otherwise the list is cleared and refilled, skipping entries Gson parses to null.
     */
    public final void loadUsedDevicesFromStorage() {
        Logger.infoModule("02", 0, TAG, "Enter getUsedDevicesFromStorage().");
        Map storedMap = PreferenceStore.getAll(context, String.valueOf(1000));
        if (storedMap == null) {
            Logger.warnModule("02", 0, TAG, "map is null.");
            return;
        }
        synchronized (getLock()) {
            deviceInfoList.clear();
        }
        for (Map.Entry entry : (Set<Map.Entry>) storedMap.entrySet()) {
            DeviceInfo info = new Gson().fromJson((String) entry.getValue(), DeviceInfo.class);
            if (info != null) {
                Logger.info(TAG, "device: " + info.toString());
                // Every loaded device starts at connect state 3, whatever was stored.
                info.setDeviceConnectState(3);
                synchronized (getLock()) {
                    deviceInfoList.add(info);
                }
            }
        }
        if (deviceInfoList.size() == 0) {
            Logger.infoModule("02", 0, TAG, "getUsedDevicesFromStorage size is 0.");
        } else {
            Logger.infoModule("02", 0, TAG, "getUsedDevicesFromStorage size is 1.");
        }
    }

    /**
     * Sends the smart-watch info request; if the SDK is missing, the handshake chain stops here.
     */
    public final void sendSmartWatchInfoCommand(DeviceInfo info) {
        ProtocolCommand protocolCommand = ProtocolBuilder.buildSmartWatchInfoCommand();
        protocolCommand.setIdentify(info.getDeviceIdentify());
        if (btSdkApi != null) {
            Logger.infoModule("02", 0, TAG, "smart watch start send 5.1.55");
            btSdkApi.sendCommand(info.getDeviceBluetoothType(), protocolCommand);
        }
    }

    /**
     * Applies the auto-detect reply: the work mode may move the active role to another device,
     * otherwise two switch flags are written to the capability.
     */
    public final void handleAutoDetectSwitchStatusAndWorkMode(DeviceInfo info, byte[] data) {
        Logger.infoModule("02", 0, TAG, "enter handleAutoDetectSwitchStatusAndWorkMode.");
        // A timeout is only logged and nothing is applied.
        if (ProtocolBuilder.isCommandTimeout(context, info.getDeviceProtocol(), data)) {
            Logger.infoModule("02", 0, TAG, "isCommandTimeout true.");
        } else {
            boolean[] switchStatus = ProtocolBuilder.parseAutoDetectSwitch(info, data);
            Logger.infoModule("02", 0, TAG, "handleAutoDetectSwitchStatusAndWorkMode workMode = ", info.getWorkMode());
            // Work mode 0 and 1 first update the list; if the case method reports a device switch,
            // the capability flags are not written.
            if (info.getWorkMode() == 0) {
                if (caseForAw70BandMode(info)) {
                    return;
                }
                Logger.infoModule("02", 0, TAG,
                        "handleAutoDetectSwitchStatusAndWorkMode workMode after caseForAw70BandMode", info.getWorkMode());
            } else if (info.getWorkMode() == 1) {
                if (caseForAw70RunMode(info)) {
                    return;
                }
                Logger.infoModule("02", 0, TAG,
                        "handleAutoDetectSwitchStatusAndWorkMode workMode after caseForAw70RunMode", info.getWorkMode());
            } else {
                Logger.debugModule("02", 0, TAG, "else branch.");
            }
            DeviceCapability capability = DeviceCapability2.getCapability(info.getDeviceIdentify());
            // Element 0 of the parsed array sets auto-detect support and element 1 sets foot-wear
            // support.
            if (switchStatus[0]) {
                Logger.infoModule("02", 0, TAG, "AutoDetectSwitchStatusAndWorkMode support auto detect!");
                capability.setSupportAutoDetect(true);
            } else {
                Logger.infoModule("02", 0, TAG, "AutoDetectSwitchStatusAndWorkMode Not support auto detect!");
                capability.setSupportAutoDetect(false);
            }
            if (switchStatus[1]) {
                Logger.infoModule("02", 0, TAG, "AutoDetectSwitchStatusAndWorkMode support foot wear!");
                capability.setSupportFootWear(true);
            } else {
                Logger.infoModule("02", 0, TAG, "AutoDetectSwitchStatusAndWorkMode not support foot wear");
                capability.setSupportFootWear(false);
            }
        }
    }

    /**
     * Passes the time-change intent and the jump flag to FrameHeader for both time and time-zone
     * sync across the listed devices.
     */
    public void dispatchTimeChangeIntent(Intent intent, boolean serverNeedUpdate) {
        FrameHeader partMgr = TdDeviceMgr.devicePartMgr;
        if (partMgr != null) {
            partMgr.syncTimeOnChange(intent, serverNeedUpdate, deviceInfoList);
            TdDeviceMgr.devicePartMgr.syncTimeZoneOnChange(intent, serverNeedUpdate, deviceInfoList);
        }
    }

    /**
     * Any error code from 100000 to 100005 counts as success even on timeout; for example 100003
     * finishes the handshake, while 100006 or a value below 100000 reports a connect failure.
     */
    public final void handleDeviceConnectSuccess(DeviceInfo info, byte[] data) {
        boolean isTimeout = ProtocolBuilder.isCommandTimeout(context, info.getDeviceProtocol(), data);
        int errorCode = TlvParser.getErrorCode(data);
        Logger.info(TAG, "handleDeviceConnectSuccess " + errorCode);
        if (!isTimeout && errorCode == 100000) {
            handleHandshakeSuccess(info);
        } else {
            if (errorCode >= 100000 && errorCode <= 100005) {
                Logger.warn(TAG, "handleDeviceConnectSuccess ignore error code");
                handleHandshakeSuccess(info);
                return;
            }
            Logger.warn(TAG, "handleDeviceConnectSuccess Get device CapabilitySet info send timeout.");
            reportConnectFail(info);
        }
    }

    /**
     * Requests the guide settings when supported, otherwise moves on to the connect-success step.
     */
    public final void handleGuideSettingsCapability(DeviceInfo info) {
        if (DeviceCapability2.getCapability(info.getDeviceIdentify()).isSupportGuideSettings()) {
            ProtocolCommand protocolCommand = ProtocolBuilder.buildGuideSettingsCommand(info.getDeviceIdentify());
            if (btSdkApi != null) {
                Logger.info(TAG,
                        "handleDeviceCapabilityHet Start to requestSmartWatchGuideSettings info. send 5.1.48");
                btSdkApi.sendCommand(info.getDeviceBluetoothType(), protocolCommand);
            }
        } else {
            Logger.info(TAG, "Not supported OOBE user Guide Settings");
            handleConnectSuccessCapability(info);
        }
    }

    /**
     * Merges a handshake result into the list entry of the device that is already active, then
     * marks it connected through updateActiveDeviceInfo.
     */
    public final void handleDeviceEqualActiveDevice(DeviceInfo info, int index) {
        Logger.infoModule("02", 0, TAG, "Enter handleDeviceEqualActiveDevice().");
        String identify = info.getDeviceIdentify();
        Logger.infoModule("02", 0, TAG, "handleDeviceIdentify", BTDeviceMgrUtil.getInstance().getFuzzyIdentify(identify));
        DeviceCapability2.setBluetoothIdentify(identify, identify);
        // When the capability has no product type, it is taken from the active entry; if that is
        // also -1, the method stops and the device is not marked connected.
        if (DeviceCapability2.getProductType(identify) == -1) {
            int activeIndex = getActiveDeviceIndex(info.getDeviceIdentify());
            if (activeIndex != -1) {
                DeviceInfo activeInfo = (DeviceInfo) deviceInfoList.get(activeIndex);
                int productType = activeInfo.getProductType();
                DeviceCapability2.setProductType(activeInfo.getDeviceIdentify(), productType);
                if (productType == -1) {
                    Logger.warnModule("02", 0, TAG, "list has this device but the product type is unknown.");
                    return;
                }
                info.setProductType(productType);
            }
        }
        if (index >= 0 && index < deviceInfoList.size()) {
            String oldName = ((DeviceInfo) deviceInfoList.get(index)).getDeviceName();
            // A stored empty name is filled from the reported name, or from the identify when the
            // reported name is null or empty.
            if ("".equals(oldName)) {
                String newName = info.getDeviceName();
                Logger.debugModule("02", 0, TAG, "deviceName", newName);
                if (newName != null && !"".equals(newName)) {
                    ((DeviceInfo) deviceInfoList.get(index)).setDeviceName(info.getDeviceName());
                } else {
                    ((DeviceInfo) deviceInfoList.get(index)).setDeviceName(info.getDeviceIdentify());
                }
            }
            // oldName still holds the value from before the fill above, so a name filled from an
            // empty one is also persisted here; for example stored "" with reported "Band" writes
            // "Band" and saves.
            if (info.getDeviceName() != null && !info.getDeviceName().equalsIgnoreCase(oldName)) {
                Logger.infoModule("02", 0, TAG, "device name changed with name", info.getDeviceName());
                ((DeviceInfo) deviceInfoList.get(index)).setDeviceName(info.getDeviceName());
                setUsedDevicesToStorage();
            }
            updateActiveDeviceInfo(info, index, identify);
        }
    }

    /**
     * Only when the SDK exists is awResponseCallback handed to it and the client callback stored;
     * otherwise the client callback is ignored.
     */
    public void setAwFileCallback(IBaseCallback callback) {
        if (btSdkApi != null) {
            Logger.info(TAG, "Enter setAwFileCallback callback", callback);
            btSdkApi.setAwFileCallback(awResponseCallback);
            this.awFileCallback = callback;
        }
    }

    /**
     * Copies the handshake details onto the list entry, marks it connected and broadcasts.
     */
    public final void updateActiveDeviceInfo(DeviceInfo info, int index, String identify) {
        // The product type is overwritten only when it differs and the new value is 3 or 10, and
        // only that change is persisted here.
        if (((DeviceInfo) deviceInfoList.get(index)).getProductType() != info.getProductType()
                && (info.getProductType() == 3 || info.getProductType() == 10)) {
            Logger.infoModule("02", 0, TAG, "change type", info.getDeviceName());
            ((DeviceInfo) deviceInfoList.get(index)).setProductType(info.getProductType());
            setUsedDevicesToStorage();
        }
        ((DeviceInfo) deviceInfoList.get(index)).setDeviceModel(info.getDeviceModel());
        ((DeviceInfo) deviceInfoList.get(index)).setBtVersion(info.getBtVersion());
        ((DeviceInfo) deviceInfoList.get(index)).setCertModel(info.getCertModel());
        ((DeviceInfo) deviceInfoList.get(index)).setSoftVersion(info.getSoftVersion());
        ((DeviceInfo) deviceInfoList.get(index)).setUdid(info.getUdid());
        ((DeviceInfo) deviceInfoList.get(index)).setDeviceConnectState(2);
        ((DeviceInfo) deviceInfoList.get(index)).setDeviceVersion(info.getDeviceVersion());
        ((DeviceInfo) deviceInfoList.get(index)).setSerialNumber(info.getSerialNumber());
        ((DeviceInfo) deviceInfoList.get(index)).setHilinkDeviceId(info.getHilinkDeviceId());
        info.setDeviceConnectState(2);
        DeviceCapability2.setConnectState(identify, 2);
        sendConnectStateBroadcast(info);
    }

    /**
     * Passes the callback straight to the SDK; without an SDK it is ignored.
     */
    public void setFileCallback(IBaseResponseCallback callback) {
        if (btSdkApi != null) {
            Logger.infoModule("02", 0, TAG, "Enter setFileCallback callback", callback);
            btSdkApi.setFileCallback(callback);
        }
    }

    /**
     * The timeout check result is ignored; only the error code decides. Above 100005 the
     * connection fails and the device is saved as needing OOBE; anything else saves false and
     * continues.
     */
    public final void handleDeviceGuideSettings(DeviceInfo info, byte[] data) {
        ProtocolBuilder.isCommandTimeout(context, info.getDeviceProtocol(), data);
        int errorCode = TlvParser.getErrorCode(data);
        Logger.info(TAG, "handleDeviceGuideSettings " + errorCode);
        if (errorCode > 100005) {
            Logger.info(TAG, "handleDeviceGuideSettings Get device CapabilitySet info send timeout.");
            reportConnectFail(info);
            saveOobe(info.getDeviceIdentify(), true);
        } else {
            saveOobe(info.getDeviceIdentify(), false);
            handleConnectSuccessCapability(info);
        }
    }

    /**
     * Marks the first entry with this identify inactive, then persists the list even when nothing
     * matched.
     */
    public final void setTargetDeviceDisable(String identify) {
        Logger.infoModule("02", 0, TAG, "Enter setTargetDeviceDisable().");
        if (TextUtils.isEmpty(identify)) {
            Logger.infoModule("02", 0, TAG, "macAddress is null");
            return;
        }
        synchronized (getLock()) {
            for (int i = 0; i < deviceInfoList.size(); i++) {
                if (identify.equalsIgnoreCase(((DeviceInfo) deviceInfoList.get(i)).getDeviceIdentify())) {
                    ((DeviceInfo) deviceInfoList.get(i)).setDeviceActiveState(0);
                    break;
                }
            }
        }
        setUsedDevicesToStorage();
    }

    /**
     * Merges a handshake result for a listed device that is not the active one, then makes it
     * active through switchActiveDevice.
     */
    public final void handleDeviceUnequalActiveDevice(DeviceInfo info, int index) {
        Logger.infoModule("02", 0, TAG, "Enter handleDeviceUnequalActiveDevice().");
        int activeIndex = getActiveDeviceIndex(info.getDeviceIdentify());
        Logger.infoModule("02", 0, TAG, "activeDeviceIndex", activeIndex);
        if (index != -1) {
            int productType = info.getProductType();
            DeviceCapability2.setProductType(info.getDeviceIdentify(), productType);
            // An unknown reported product type is replaced from the active entry; if that is also
            // -1, the device is not switched.
            if (productType == -1 && activeIndex != -1) {
                Logger.infoModule("02", 0, TAG, "currentProductType is unknown.");
                int activeProductType = ((DeviceInfo) deviceInfoList.get(activeIndex)).getProductType();
                DeviceCapability2.setProductType(info.getDeviceIdentify(), activeProductType);
                if (activeProductType == -1) {
                    Logger.warnModule("02", 0, TAG, "list has this device but the product type is unknown.");
                    return;
                }
                info.setProductType(activeProductType);
            }
            if (info.getDeviceName() != null) {
                String oldName = ((DeviceInfo) deviceInfoList.get(index)).getDeviceName();
                if (!info.getDeviceName().equalsIgnoreCase(oldName)) {
                    Logger.infoModule("02", 0, TAG, "device name changed with name", info.getDeviceName());
                    ((DeviceInfo) deviceInfoList.get(index)).setDeviceName(info.getDeviceName());
                    setUsedDevicesToStorage();
                }
            }
            switchActiveDevice(info, index, activeIndex);
            return;
        }
        Logger.warnModule("02", 0, TAG, "List do not has this device.");
    }

    /**
     * Non-user variant: FrameHeader's connect record is kept and the SDK is told to switch
     * automatically.
     */
    public final void setUsedDeviceListAndNotify(CopyOnWriteArrayList list, boolean isNoBroadcast) {
        setUsedDeviceList(list, false, isNoBroadcast);
    }

    /**
     * Makes the device at index the active one, copies its handshake details onto the entry,
     * persists, and broadcasts both the list change and the connected state.
     */
    public final void switchActiveDevice(DeviceInfo info, int index, int activeIndex) {
        String identify = info.getDeviceIdentify();
        Logger.infoModule("02", 0, TAG, "Wanted Device Identify", BTDeviceMgrUtil.getInstance().getFuzzyIdentify(identify));
        // With no active entry, this one is activated directly and the SDK is told the new active
        // and current device.
        if (activeIndex == -1 && index != -1) {
            Logger.infoModule("02", 0, TAG, "activeDeviceIndex do not exist and deviceInfoIndex exist.");
            ((DeviceInfo) deviceInfoList.get(index)).setDeviceActiveState(1);
            devicePartMgr.setActiveDeviceInfo(info, deviceInfoList);
            if (btSdkApi != null) {
                Logger.infoModule("02", 0, TAG, "Start to set active device.");
                btSdkApi.setActiveDevice(info.getDeviceIdentify(), info.getDeviceAddress(), info.getDeviceName(),
                        info.getDeviceBluetoothType());
                Logger.infoModule("02", 0, TAG, "Start to set current device.");
                btSdkApi.setCurrentDevice(info);
            }
        } else {
            String activeIdentify = ((DeviceInfo) deviceInfoList.get(activeIndex)).getDeviceIdentify();
            Logger.infoModule("02", 0, TAG, "Active Device Identify",
                    BTDeviceMgrUtil.getInstance().getFuzzyIdentify(activeIdentify));
            // With an active entry for another identify, the active flag moves from that entry to
            // this one.
            if (!activeIdentify.equalsIgnoreCase(identify)) {
                Logger.infoModule("02", 0, TAG, "active is unequal with wanted device so set active info.");
                ((DeviceInfo) deviceInfoList.get(activeIndex)).setDeviceActiveState(0);
                ((DeviceInfo) deviceInfoList.get(index)).setDeviceActiveState(1);
            }
        }
        DeviceCapability2.setBluetoothIdentify(identify, identify);
        DeviceCapability2.setConnectState(identify, 2);
        info.setDeviceConnectState(2);
        info.setDeviceActiveState(1);
        ((DeviceInfo) deviceInfoList.get(index)).setDeviceModel(info.getDeviceModel());
        ((DeviceInfo) deviceInfoList.get(index)).setBtVersion(info.getBtVersion());
        ((DeviceInfo) deviceInfoList.get(index)).setCertModel(info.getCertModel());
        ((DeviceInfo) deviceInfoList.get(index)).setSoftVersion(info.getSoftVersion());
        ((DeviceInfo) deviceInfoList.get(index)).setUdid(info.getUdid());
        ((DeviceInfo) deviceInfoList.get(index)).setDeviceConnectState(2);
        ((DeviceInfo) deviceInfoList.get(index)).setDeviceVersion(info.getDeviceVersion());
        ((DeviceInfo) deviceInfoList.get(index)).setSerialNumber(info.getSerialNumber());
        ((DeviceInfo) deviceInfoList.get(index)).setHilinkDeviceId(info.getHilinkDeviceId());
        setUsedDevicesToStorage();
        sendDeviceListChangeBroadcast();
        sendConnectStateBroadcast(info);
    }

    /**
     * Applies a new version of the list: an equal size means the same devices with possibly new
     * active states, while a different size means devices were removed.
     */
    public void setUsedDeviceList(CopyOnWriteArrayList list, boolean isUserSwitch, boolean isNoBroadcast) {
        Logger.infoModule("02", 0, TAG, "Enter setUsedDeviceList()", isUserSwitch);
        if (list == null) {
            Logger.infoModule("02", 0, TAG, "Parameter is incorrect.");
            return;
        }
        if (isUserSwitch) {
            // A user switch clears FrameHeader's connect record.
            devicePartMgr.clearConnectRecord();
        }
        if (list.size() == deviceInfoList.size()) {
            List disconnectList = new ArrayList<>(24);
            Iterator iterator = deviceInfoList.iterator();
            while (iterator.hasNext()) {
                DeviceInfo info = (DeviceInfo) iterator.next();
                Logger.infoModule("02", 0, TAG, "mDeviceInfoList ", info.getDeviceActiveState());
                // Devices active in the current list but inactive in the new one are collected for
                // the disconnect broadcast, which isNoBroadcast suppresses.
                if (info.getDeviceActiveState() != 1) {
                    continue;
                }
                for (DeviceInfo newInfo : (CopyOnWriteArrayList<DeviceInfo>) list) {
                    if (newInfo.getDeviceIdentify().equals(info.getDeviceIdentify()) && newInfo.getDeviceActiveState() == 0) {
                        disconnectList.add(info);
                        break;
                    }
                }
            }
            if (!isNoBroadcast) {
                devicePartMgr.sendDisconnectBroadcast(disconnectList);
            }
            devicePartMgr.updateDeviceList(list);
            List switchIndexList = devicePartMgr.getSwitchDeviceIndexList(list);
            if (switchIndexList.isEmpty()) {
                Logger.infoModule("02", 0, TAG, "index = -1, not find wanted switch device");
                return;
            }
            // Auto-switch is the opposite of isUserSwitch; each device FrameHeader picks for
            // switching gets its capability reset and is connected again.
            btSdkApi.setAutoSwitch(!isUserSwitch);
            for (Integer index : (List<Integer>) switchIndexList) {
                DeviceInfo info = (DeviceInfo) list.get(index);
                String identify = info.getDeviceIdentify();
                DeviceCapability2.setProductType(identify, -1);
                DeviceCapability2.setBluetoothIdentify(identify, "");
                DeviceCapability2.setConnectState(identify, 3);
                updateUsedDeviceActiveStatus(info, index, isUserSwitch);
            }
            return;
        }
        // Sizes differ: entries missing from list are removed.
        removeUsedDevice(list);
    }

    /**
     * Handles the command-id list reply: presets the capability by product type, applies the
     * disabled-feature list, parses the supported commands, then continues with
     * handleOtherCapability. A timeout or parse failure ends the handshake through FrameHeader.
     */
    public final void handleCommandIdList(DeviceInfo info, byte[] data) {
        if (ProtocolBuilder.isCommandTimeout(context, info.getDeviceProtocol(), data)) {
            Logger.infoModule("02", 0, TAG, "Get device command id list info send timeout.");
            devicePartMgr.handleHandshakeFail(info, data, deviceInfoList);
        } else {
            DeviceCapability capability = DeviceCapability2.getCapability(info.getDeviceIdentify());
            CapabilityPresets.presetCapability(info.getProductType(), capability);
            if (ProtocolBuilder.getDisabledFeatureList().contains(3)) {
                capability.setSupportProductFeature(false);
            }
            if (!ProtocolBuilder.parseCommandIdList(context, data, capability)) {
                Logger.infoModule("02", 0, TAG, "Get device command id list info fail.");
                devicePartMgr.handleHandshakeFail(info, data, deviceInfoList);
                return;
            }
            Logger.infoModule("02", 0, TAG, "Start to handle V2 protocol other capability.");
            int productType = DeviceCapability2.getProductType(info.getDeviceIdentify());
            String deviceName = DeviceCapability2.getDeviceName(info.getDeviceIdentify());
            String softVersion = DeviceCapability2.getSoftVersion(info.getDeviceIdentify());
            // For product type 10, specific device-name and soft-version values, compared in their
            // hex form, either reset the whole capability or switch off heart rate.
            if (productType == 10 && "73617766697368".equals(deviceName) && "372E312E31".equals(softVersion)) {
                Logger.infoModule("02", 0, TAG, "leo problem version, reset capability");
                devicePartMgr.resetCapability(capability);
            }
            if (productType == 10 && "736177736861726B".equals(deviceName)
                    && ("4E5847313250".equals(softVersion) || "4E4C4731334E".equals(softVersion))) {
                Logger.infoModule("02", 0, TAG, "leo problem version, reset heart rate capability");
                capability.setSupportHeartRate(false);
            }
            handleOtherCapability(info, data, capability);
        }
    }

    /**
     * Rewrites the whole group 1000 from the current list on the save thread: the group is
     * cleared, then each device is stored as JSON under its identify. Holding the lock keeps the
     * list from changing mid-write; posting keeps the writes in call order.
     */
    public final void setUsedDevicesToStorage() {
        Logger.infoModule("02", 0, TAG, "Enter setUsedDevicesToStorage().");
        saveHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (TdDeviceMgr.getLockOf(TdDeviceMgr.this)) {
                    PreferenceStore.clear(TdDeviceMgr.getContextOf(TdDeviceMgr.this), String.valueOf(1000));
                    for (DeviceInfo info : (CopyOnWriteArrayList<DeviceInfo>) TdDeviceMgr.getDeviceInfoListOf(TdDeviceMgr.this)) {
                        PreferenceStore.putString(TdDeviceMgr.getContextOf(TdDeviceMgr.this), String.valueOf(1000),
                                info.getDeviceIdentify(), new Gson().toJson(info), new StorageParams());
                    }
                    if (TdDeviceMgr.getDeviceInfoListOf(TdDeviceMgr.this).size() == 0) {
                        Logger.infoModule("02", 0, TAG, "setUsedDevicesToStorage size is 0.");
                    } else {
                        Logger.infoModule("02", 0, TAG, "setUsedDevicesToStorage size is 1.");
                    }
                    return;
                }
            }
        });
    }

    /**
     * Builds a vibrate command from five TLV fields and sends it to the target picked by
     * sendDeviceData.
     */
    public void sendVibrateCommand(boolean isOpen, int count, int shakeStrength, int mode, IBaseResponseCallback callback) {
        if (mode != 1 && mode != 0) {
            callback.onResponse(2, "shakeStrength\uff1a" + shakeStrength + " is illegal");
            return;
        }
        // Rejecting count 0 also keeps the division below from throwing ArithmeticException.
        if (count == 0) {
            callback.onResponse(2, "count\uff1a" + count + " is illegal");
            return;
        }
        DeviceCommand command = new DeviceCommand();
        command.setServiceId(46);
        command.setCommandId(1);
        String switchTlv = isOpen ? "010105" : "010106";
        String modeTlv = "0201" + HexUtil.intToHex(mode);
        // Each of the two duration fields gets half of the strength shared across the count;
        // strength 1000 with count 5 gives 100.
        int duration = shakeStrength / count / 2;
        String firstDurationTlv = "0302" + HexUtil.shortToHex(duration);
        String secondDurationTlv = "0402" + HexUtil.shortToHex(duration);
        String countTlv = "0501" + HexUtil.intToHex(count);
        String content = switchTlv + modeTlv + firstDurationTlv + secondDurationTlv + countTlv;
        command.setDataContent(HexUtil.hexToBytes(content));
        command.setDataLength(HexUtil.hexToBytes(content).length);
        sendDeviceData(command);
        // Success is reported as soon as the command is handed off, whether or not it was sent.
        callback.onResponse(0, "");
    }

    /**
     * Chooses the next handshake request from the commands the device listed; the gold-card and
     * auto-detect requests are sent alongside the chain, not as links in it.
     */
    public final void handleOtherCapability(DeviceInfo info, byte[] data, DeviceCapability capability) {
        if (ProtocolBuilder.isSupportCommand(1, 20, data)) {
            Logger.infoModule("02", 0, TAG, "is support gold card");
            ProtocolCommand protocolCommand = ProtocolBuilder.buildGoldCardCommand();
            protocolCommand.setIdentify(info.getDeviceIdentify());
            if (btSdkApi != null) {
                Logger.infoModule("02", 0, TAG, "start to get is support gold card");
                btSdkApi.sendCommand(info.getDeviceBluetoothType(), protocolCommand);
            }
        }
        if (ProtocolBuilder.isSupportCommand(38, 2, data)) {
            Logger.infoModule("02", 0, TAG, "is support auto detect switch status and work mode");
            ProtocolCommand protocolCommand = ProtocolBuilder.buildAutoDetectCommand();
            protocolCommand.setIdentify(info.getDeviceIdentify());
            if (btSdkApi != null) {
                Logger.infoModule("02", 0, TAG, "start to get auto detect switch status and work mode");
                btSdkApi.sendCommand(info.getDeviceBluetoothType(), protocolCommand);
            }
        }
        // Activity type is tried first, then notification type; with neither, the smart-watch info
        // step follows if supported, else the chain moves on through handleSmartWatchCapability.
        if (ProtocolBuilder.isSupportCommand(1, 18, data)) {
            capability.setSupportActivityType(true);
            ProtocolCommand protocolCommand = ProtocolBuilder.buildActivityTypeCommand();
            protocolCommand.setIdentify(info.getDeviceIdentify());
            if (btSdkApi != null) {
                Logger.infoModule("02", 0, TAG, "Start to get device activity type info.");
                btSdkApi.sendCommand(info.getDeviceBluetoothType(), protocolCommand);
            }
        } else if (ProtocolBuilder.isSupportCommand(2, 5, data)) {
            capability.setSupportNotificationType(true);
            ProtocolCommand protocolCommand = ProtocolBuilder.buildNotificationTypeCommand();
            protocolCommand.setIdentify(info.getDeviceIdentify());
            if (btSdkApi != null) {
                Logger.infoModule("02", 0, TAG, "start to get device notification type info.");
                btSdkApi.sendCommand(info.getDeviceBluetoothType(), protocolCommand);
            }
        } else {
            Logger.warnModule("02", 0, TAG, "not supported activity and notification type");
            if (ProtocolBuilder.isSupportCommand(1, 55, data)) {
                capability.setSupportSmartWatchInfo(true);
                sendSmartWatchInfoCommand(info);
            } else {
                capability.setSupportSmartWatchInfo(false);
                handleSmartWatchCapability(info, data);
            }
        }
    }

    /**
     * Replaces the in-memory list and storage on the save thread, so the new list becomes visible
     * only after the posted task runs; a null argument does nothing.
     */
    public void syncUsedDevicesToStorage(List devices) {
        Logger.infoModule("02", 0, TAG, "Enter setUsedDevicesToStorage(). sync");
        if (devices == null) {
            return;
        }
        saveHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (TdDeviceMgr.getLockOf(TdDeviceMgr.this)) {
                    TdDeviceMgr.getDeviceInfoListOf(TdDeviceMgr.this).clear();
                    TdDeviceMgr.getDeviceInfoListOf(TdDeviceMgr.this).addAll(devices);
                    PreferenceStore.clear(TdDeviceMgr.getContextOf(TdDeviceMgr.this), String.valueOf(1000));
                    for (DeviceInfo info : (CopyOnWriteArrayList<DeviceInfo>) TdDeviceMgr.getDeviceInfoListOf(TdDeviceMgr.this)) {
                        PreferenceStore.putString(TdDeviceMgr.getContextOf(TdDeviceMgr.this), String.valueOf(1000),
                                info.getDeviceIdentify(), new Gson().toJson(info), new StorageParams());
                    }
                    if (TdDeviceMgr.getDeviceInfoListOf(TdDeviceMgr.this).size() == 0) {
                        Logger.infoModule("02", 0, TAG, "setUsedDevicesToStorage size is 0.");
                    } else {
                        Logger.infoModule("02", 0, TAG, "setUsedDevicesToStorage size is 1.");
                    }
                    return;
                }
            }
        });
    }

    /**
     * Adds a new device through the SDK, first cutting and deactivating disconnectIdentify when
     * one is given.
     */
    public void addDevice(DeviceParameter parameter, List list, IAddDeviceStateCallback callback, String extraInfo,
            String disconnectIdentify) {
        Logger.infoModule("02", 0, TAG, "Enter addDevice().");
        devicePartMgr.clearConnectRecord();
        if (btSdkApi != null && !TextUtils.isEmpty(disconnectIdentify)) {
            Logger.infoModule("02", 0, TAG, "addDevice goingDisconnectDevice is not null.");
            btSdkApi.setReconnectEnabled(false, disconnectIdentify);
            btSdkApi.disconnectDevice(disconnectIdentify);
            btSdkApi.clearDeviceConnection(disconnectIdentify);
            List activeIndexList = devicePartMgr.getActiveDeviceIndexList(deviceInfoList);
            ArrayList targetList = new ArrayList<>(24);
            if (activeIndexList != null && !activeIndexList.isEmpty()) {
                for (Integer index : (List<Integer>) activeIndexList) {
                    addTargetDevice((DeviceInfo) deviceInfoList.get(index), disconnectIdentify, targetList);
                }
            }
            Logger.infoModule("02", 0, TAG, "Start to send disconnect broadcast to EMUI.");
            devicePartMgr.sendDisconnectBroadcast(targetList);
            Logger.infoModule("02", 0, TAG, "Start to disable corresponding device.");
            setTargetDeviceDisable(disconnectIdentify);
        }
        if (btSdkApi != null && parameter != null) {
            // For Bluetooth type 0, the entry whose identify is exactly "AndroidWear" is marked
            // active before the SDK call.
            if (parameter.getBluetoothType() == 0) {
                for (DeviceInfo info : (CopyOnWriteArrayList<DeviceInfo>) deviceInfoList) {
                    if (info != null && "AndroidWear".equals(info.getDeviceIdentify())) {
                        info.setDeviceActiveState(1);
                        break;
                    }
                }
            }
            btSdkApi.addDevice(parameter.getBluetoothType(), parameter.getDeviceName(), parameter.getProductType(), list,
                    callback, extraInfo);
        }
    }

    /**
     * Capability-negotiation reply: a code above 100005 fails the connection; otherwise the
     * negotiated set is parsed, the identify step runs, and dual-channel support is recorded and
     * requested.
     */
    public final void handleDeviceCapabilityHet(DeviceInfo info, byte[] data) {
        ProtocolBuilder.isCommandTimeout(context, info.getDeviceProtocol(), data);
        int errorCode = TlvParser.getErrorCode(data);
        Logger.info(TAG, "handleDeviceCapabilityHet " + errorCode);
        if (errorCode > 100005) {
            Logger.info(TAG, "handleDeviceCapabilityHet Get device CapabilitySet info send timeout.");
            reportConnectFail(info);
        } else {
            parseNegotiateCapabilitySet(info, data);
            handleHuidCapability(info);
            handleDualChannelSupport(info);
        }
    }

    /**
     * Clears the callback whatever argument is passed.
     */
    public void unRegisterDeviceStateCallback(DeviceStateCallback callback) {
        Logger.infoModule("02", 0, TAG, "enter unRegisterDeviceStateCallback().");
        deviceStateClientCallback = null;
    }

    /**
     * Adds info to targetList when its identify matches case-insensitively; a null info is
     * skipped.
     */
    public final void addTargetDevice(DeviceInfo info, String identify, List targetList) {
        if (info == null) {
            Logger.warnModule("02", 0, TAG, "addDevice active device info is null");
            return;
        }
        Logger.debugModule("02", 0, TAG, "addDevice active device", info);
        if (identify.equalsIgnoreCase(info.getDeviceIdentify())) {
            Logger.infoModule("02", 0, TAG, "addDevice find Target device");
            targetList.add(info);
        }
    }

    /**
     * Handles the notification-type reply; success moves to the smart-watch step, while a timeout
     * or parse failure ends the handshake through FrameHeader.
     */
    public final void handleNotificationType(DeviceInfo info, byte[] data) {
        if (ProtocolBuilder.isCommandTimeout(context, info.getDeviceProtocol(), data)) {
            Logger.infoModule("02", 0, TAG, "Get device notification type info send timeout.");
            devicePartMgr.handleHandshakeFail(info, data, deviceInfoList);
        } else {
            Logger.infoModule("02", 0, TAG, "Start to handle BT device supported notification type.");
            if (ProtocolBuilder.parseNotificationType(data, DeviceCapability2.getCapability(info.getDeviceIdentify()))) {
                handleSmartWatchCapability(info, data);
            } else {
                Logger.warnModule("02", 0, TAG, "Get device notification type info fail.");
                devicePartMgr.handleHandshakeFail(info, data, deviceInfoList);
            }
        }
    }

    /**
     * Resets the device's capability, marks its entry active and persisted, then asks the SDK to
     * connect; the connect is requested even when the entry is not found.
     */
    public final void updateUsedDeviceActiveStatus(DeviceInfo info, int switchIndex, boolean isUserSwitch) {
        DeviceCapability2.setCapability(info.getDeviceIdentify(), new DeviceCapability());
        int index = devicePartMgr.getDeviceIndex(info.getDeviceIdentify(), deviceInfoList);
        if (index == -1) {
            Logger.infoModule("02", 0, TAG, "index = -1, updateUsedDeviceActiveStatus");
        } else {
            devicePartMgr.setActiveDeviceInfo(info, deviceInfoList);
            ((DeviceInfo) deviceInfoList.get(index)).setDeviceActiveState(1);
            setUsedDevicesToStorage();
        }
        BtSdkApi sdkApi = btSdkApi;
        if (sdkApi != null) {
            sdkApi.connectDevice(info, isUserSwitch);
        }
    }

    /**
     * Adds a newly handshaken device as active and connected, tells the SDK it is the active,
     * current and used device, then persists and broadcasts.
     */
    public final void addDeviceInfoToList(DeviceInfo info) {
        Logger.infoModule("02", 0, TAG, "Enter addDeviceInfoToList().");
        if (devicePartMgr.getDeviceIndex(info.getDeviceIdentify(), deviceInfoList) != -1) {
            Logger.infoModule("02", 0, TAG, "Find the same device during add device.");
            return;
        }
        CopyOnWriteArrayList list = deviceInfoList;
        if (list != null && !list.isEmpty()) {
            for (DeviceInfo usedInfo : (CopyOnWriteArrayList<DeviceInfo>) deviceInfoList) {
                if (usedInfo.getDeviceActiveState() == 1 && usedInfo.getDeviceIdentify().equals(info.getDeviceIdentify())) {
                    Logger.infoModule("02", 0, TAG, "alread has a active device, and is not from user change,so return");
                    return;
                }
            }
        }
        String identify = info.getDeviceIdentify();
        Logger.infoModule("02", 0, TAG, "addDeviceIdentify", BTDeviceMgrUtil.getInstance().getFuzzyIdentify(identify)
                + "device model" + BTDeviceMgrUtil.getInstance().getFuzzyIdentify(info.getDeviceModel()));
        DeviceCapability2.setBluetoothIdentify(identify, identify);
        DeviceCapability2.setConnectState(identify, 2);
        info.setDeviceActiveState(1);
        info.setDeviceConnectState(2);
        synchronized (getLock()) {
            // The lookup repeats under the lock, so a concurrent add between the first check and
            // here still cannot create a duplicate.
            if (devicePartMgr.getDeviceIndex(identify, deviceInfoList) != -1) {
                Logger.warnModule("02", 0, TAG, "already has the device,so return");
                return;
            }
            deviceInfoList.add(info);
        }
        BtSdkApi sdkApi = btSdkApi;
        if (sdkApi != null) {
            sdkApi.setActiveDevice(info.getDeviceIdentify(), info.getDeviceAddress(), info.getDeviceName(),
                    info.getDeviceBluetoothType());
            btSdkApi.setCurrentDevice(info);
            btSdkApi.addUsedDevice(info.getDeviceAddress(), info.getDeviceIdentify(), info.getDeviceName(),
                    info.getDeviceBluetoothType());
        }
        setUsedDevicesToStorage();
        sendDeviceListChangeBroadcast();
        sendConnectStateBroadcast(info);
    }

    /**
     * Handles the version reply for protocol 2 only; other protocols ignore it.
     */
    public final void handleVersionResponse(DeviceInfo info, byte[] data) {
        if (info.getDeviceProtocol() == 2) {
            Logger.infoModule("02", 0, TAG, "Start to check Version Response.");
            if (ProtocolBuilder.isCommandTimeout(context, info.getDeviceProtocol(), data)) {
                Logger.infoModule("02", 0, TAG, "Get Version Command send timeout.");
                Logger.info(TAG, "reSendTimes is = ", HandshakeState.getResendTimes());
                // On timeout a set-time command is sent while the resend count is below 1;
                // otherwise the handshake fails.
                if (HandshakeState.getResendTimes() < 1) {
                    sendSetTimeCommand(info);
                } else {
                    devicePartMgr.handleHandshakeFail(info, data, deviceInfoList);
                }
            } else {
                handleGetProductTypeDetails(info, data);
            }
        }
    }

    /**
     * Saves the mode in the SDK's store before applying it to the channel.
     */
    public final void setDualChannelMode(DeviceInfo info, int mode) {
        BtSdkApi.saveDualChannelMode(info.getDeviceIdentify(), mode);
        updateDualChannelMode(info, mode);
    }

    /**
     * Clears the version-responded flag before sending, and handleGetProductTypeDetails sets it
     * again when the reply is parsed.
     */
    public final void sendSetTimeCommand(DeviceInfo info) {
        ProtocolCommand protocolCommand = ProtocolBuilder.buildSetTimeCommand(context, null, info, true);
        protocolCommand.setIdentify(info.getDeviceIdentify());
        if (btSdkApi != null) {
            HandshakeState.setVersionResponded(false);
            Logger.info(TAG, "Start to set device time.");
            btSdkApi.sendCommand(info.getDeviceBluetoothType(), protocolCommand);
        }
    }

    /**
     * Records that the device supports this channel type and stores its file types under
     * "identify:type"; an identify AA with type 3 uses key AA:3.
     */
    public final void cacheDualConnectFileType(DeviceInfo info, DualChannelData channelData) {
        if (channelData == null) {
            Logger.warn(TAG, "cacheDulConnect3 data null");
            return;
        }
        byte[] fileTypes = HexUtil.hexToBytes(channelData.getFileTypes());
        SparseBooleanArray fileTypeArray = new SparseBooleanArray();
        for (byte fileType : fileTypes) {
            fileTypeArray.put(fileType, true);
        }
        ConcurrentHashMap typeMap = BtSdkApi.dualChannelTypeMap;
        if (typeMap.get(info.getDeviceIdentify()) != null) {
            ((SparseBooleanArray) typeMap.get(info.getDeviceIdentify())).put(channelData.getType(), true);
        } else {
            SparseBooleanArray typeArray = new SparseBooleanArray();
            typeArray.put(channelData.getType(), true);
            typeMap.put(info.getDeviceIdentify(), typeArray);
        }
        BtSdkApi.dualChannelFileTypeMap.put(info.getDeviceIdentify() + ":" + channelData.getType(), fileTypeArray);
    }

    /**
     * Copies product type and every optional detail from the parsed reply into the capability
     * store, then lets FrameHeader decide the next step. A missing or non-numeric type throws
     * JSONException, which is logged and skips everything after it, FrameHeader's step included.
     */
    public final void handleGetProductTypeDetails(DeviceInfo info, byte[] data) {
        try {
            HandshakeState.setVersionResponded(true);
            JSONObject details = ProtocolBuilder.parseProductTypeDetails(context, data);
            int productType = details.getInt("type");
            DeviceCapability2.setProductType(info.getDeviceIdentify(), productType);
            if (details.has("device_model")) {
                String deviceModel = details.getString("device_model");
                DeviceCapability2.setDeviceModel(info.getDeviceIdentify(), deviceModel);
            }
            if (details.has("cert_model")) {
                String certModel = details.getString("cert_model");
                Logger.info(TAG, "cert_model is ", certModel);
                DeviceCapability2.setCertModel(info.getDeviceIdentify(), certModel);
            }
            if (details.has("device_manufacture")) {
                String manufacture = details.getString("device_manufacture");
                Logger.info(TAG, "device_manufacture is", manufacture);
                DeviceCapability2.setManufacture(info.getDeviceIdentify(), manufacture);
            }
            if (details.has("BT_version")) {
                DeviceCapability2.setBtVersion(info.getDeviceIdentify(), details.getString("BT_version"));
            }
            if (details.has("device_version")) {
                DeviceCapability2.setDeviceVersion(info.getDeviceIdentify(), details.getString("device_version"));
            }
            if (details.has("soft_version")) {
                DeviceCapability2.setSoftVersion(info.getDeviceIdentify(), details.getString("soft_version"));
            }
            if (details.has("device_name")) {
                DeviceCapability2.setDeviceName(info.getDeviceIdentify(), details.getString("device_name"));
            }
            if (details.has("hilink_device_id")) {
                DeviceCapability2.setHilinkDeviceId(info.getDeviceIdentify(), details.getString("hilink_device_id"));
                info.setHilinkDeviceId(details.getString("hilink_device_id"));
            }
            devicePartMgr.handleProductTypeDetails(info, data, details, productType, deviceInfoList);
        } catch (JSONException jsonException) {
            Logger.errorModule("0xA0200008", "02", 0, TAG, "handleGetProductTypeDetails jsonException.");
        }
    }

    /**
     * Replaces the device's MCU file-type set; each byte of the hex value becomes a key marked
     * true.
     */
    public final void cacheMcuFileTypes(DeviceInfo info, String fileTypesHex) {
        byte[] fileTypes = HexUtil.hexToBytes(fileTypesHex);
        SparseBooleanArray fileTypeArray = new SparseBooleanArray();
        int length = fileTypes.length;
        for (int i = 0; i < length; i++) {
            byte fileType = fileTypes[i];
            Logger.info(TAG, "DulChannel put file type", (int) fileType);
            fileTypeArray.put(fileType, true);
        }
        BtSdkApi.mcuFileTypeMap.put(info.getDeviceIdentify(), fileTypeArray);
    }

    /**
     * Handles the activity-type reply; success moves to the notification-type request, while a
     * timeout or parse failure ends the handshake through FrameHeader.
     */
    public final void handleActivityType(DeviceInfo info, byte[] data) {
        if (ProtocolBuilder.isCommandTimeout(context, info.getDeviceProtocol(), data)) {
            Logger.infoModule("02", 0, TAG, "Get device activity type info send timeout.");
            devicePartMgr.handleHandshakeFail(info, data, deviceInfoList);
        } else {
            Logger.infoModule("02", 0, TAG, "Start to handle BT device supported activity type.");
            DeviceCapability capability = DeviceCapability2.getCapability(info.getDeviceIdentify());
            if (ProtocolBuilder.parseActivityType(data, capability)) {
                requestNotificationType(info, data, capability);
            } else {
                Logger.warnModule("02", 0, TAG, "Get device activity type info fail.");
                devicePartMgr.handleHandshakeFail(info, data, deviceInfoList);
            }
        }
    }

    /**
     * Same type bookkeeping as cacheDualConnectFileType, storing the channel value under
     * "identify:type".
     */
    public final void cacheDualConnectValue(DeviceInfo info, DualChannelData channelData) {
        if (channelData == null) {
            Logger.warn(TAG, "cacheDulConnect2 data null");
            return;
        }
        ConcurrentHashMap typeMap = BtSdkApi.dualChannelTypeMap;
        if (typeMap.get(info.getDeviceIdentify()) != null) {
            ((SparseBooleanArray) typeMap.get(info.getDeviceIdentify())).put(channelData.getType(), true);
        } else {
            SparseBooleanArray typeArray = new SparseBooleanArray();
            typeArray.put(channelData.getType(), true);
            typeMap.put(info.getDeviceIdentify(), typeArray);
        }
        BtSdkApi.dualChannelValueMap.put(info.getDeviceIdentify() + ":" + channelData.getType(), channelData.getValue());
    }

    // Routes handshake responses by service id and command id; anything else is reported as normal data
    public final void dispatchHandshakeCommand(int serviceId, int commandId, DeviceInfo info, byte[] data) {
        // The handshake chain passes through here: 7 leads to product details, 3 to the command
        // list, 18 and then service 2 command 5 to activity and notification types, 55 to
        // capability negotiation, service 26 command 5 to the identify reply, 48 to guide settings
        // and 53 to connect success, which ends in handleHandshakeSuccess.
        if (serviceId == 1) {
            switch (commandId) {
                case 2:
                    devicePartMgr.handleServiceListResponse(info, data, deviceInfoList);
                    break;
                case 3:
                    handleCommandIdList(info, data);
                    break;
                case 5:
                    devicePartMgr.handleBondParamsResponse(info, data, deviceInfoList);
                    break;
                case 7:
                    handleVersionResponse(info, data);
                    break;
                case 18:
                    handleActivityType(info, data);
                    break;
                case 20:
                    devicePartMgr.handleGoldCardResponse(info, data);
                    break;
                case 48:
                    handleDeviceGuideSettings(info, data);
                    break;
                case 50:
                    devicePartMgr.handleDeviceStatusResponse(info, data, deviceInfoList);
                    break;
                case 53:
                    handleDeviceConnectSuccess(info, data);
                    break;
                case 55:
                    handleDeviceCapabilityHet(info, data);
                    break;
                case 60:
                    handleMcuDualChannel(info, data);
                    break;
                default:
                    handleOtherCommand(info, data.length, data);
                    break;
            }
        } else if (serviceId == 2) {
            if (commandId == 5) {
                handleNotificationType(info, data);
            } else {
                handleOtherCommand(info, data.length, data);
            }
        } else if (serviceId == 38) {
            if (commandId == 1) {
                handleAutoDetectSwitchStatusAndWorkMode(info, data);
            } else {
                handleOtherCommand(info, data.length, data);
            }
        } else if (serviceId == 26) {
            if (commandId == 5) {
                handleSendHWHuid(info, data);
            } else {
                handleOtherCommand(info, data.length, data);
            }
        } else {
            handleOtherCommand(info, data.length, data);
        }
    }

    /**
     * Replaces the device's MCU command set; each byte of the hex value becomes a key marked true.
     */
    public final void cacheMcuCommands(DeviceInfo info, String commandsHex) {
        byte[] commands = HexUtil.hexToBytes(commandsHex);
        SparseBooleanArray commandArray = new SparseBooleanArray();
        for (byte commandId : commands) {
            commandArray.put(commandId, true);
        }
        BtSdkApi.mcuCommandMap.put(info.getDeviceIdentify(), commandArray);
    }

    /**
     * Ends the handshake: clears the handshaking flag, copies the collected details from the
     * capability store onto info, and then adds it, updates the active entry, or switches to it.
     */
    public final void handleHandshakeSuccess(DeviceInfo info) {
        Logger.info(TAG, "Enter handleHandshakeSuccess().");
        DeviceCapability2.setHandshaking(info.getDeviceIdentify(), false);
        String identify = info.getDeviceIdentify();
        if ("".equals(info.getUdid())) {
            info.setUdid(identify);
        }
        info.setDeviceModel(DeviceCapability2.getDeviceModel(identify));
        info.setBtVersion(DeviceCapability2.getBtVersion(identify));
        info.setCertModel(DeviceCapability2.getCertModel(identify));
        info.setSoftVersion(DeviceCapability2.getSoftVersion(identify));
        info.setUdid(DeviceCapability2.getUdid(identify));
        info.setDeviceVersion(DeviceCapability2.getDeviceVersion(identify));
        info.setSerialNumber(DeviceCapability2.getSerialNumber(identify));
        info.setHilinkDeviceId(DeviceCapability2.getHilinkDeviceId(identify));
        String manufacture = DeviceCapability2.getManufacture(identify);
        // For product type 10, a manufacturer of "PORSCHE DESIGN" also becomes the device name;
        // other manufacturers leave the name unchanged.
        if (!TextUtils.isEmpty(manufacture) && info.getProductType() == 10) {
            Logger.infoModule("02", 0, TAG, "enter handleHandshakeSuccess() set device model", manufacture);
            if (TextUtils.equals(manufacture, "PORSCHE DESIGN")) {
                info.setDeviceName("PORSCHE DESIGN");
            }
        }
        // The three outcomes run under the lock: unlisted devices are added, the listed active
        // device is updated, and any other listed device becomes active.
        synchronized (getLock()) {
            int index = devicePartMgr.getDeviceIndex(identify, deviceInfoList);
            if (index == -1) {
                Logger.infoModule("02", 0, TAG, "Device List do not has this device.");
                addDeviceInfoToList(info);
            } else {
                Logger.infoModule("02", 0, TAG, "Device List has this device.");
                if (devicePartMgr.isActiveDevice(identify, deviceInfoList)) {
                    Logger.infoModule("02", 0, TAG, "current Mac Address equals active device Mac address.");
                    handleDeviceEqualActiveDevice(info, index);
                } else {
                    Logger.infoModule("02", 0, TAG, "pre MacAddress do not equals current Mac address.");
                    handleDeviceUnequalActiveDevice(info, index);
                }
            }
        }
        TdDeviceSwitchManager.getInstance().initDeviceSp(info.getDeviceIdentify());
    }

    /**
     * Sets work mode 0 on the matching entries, then looks for another active device whose mode is
     * not 1; if one exists, FrameHeader marks and switches it and its result is returned,
     * otherwise false.
     */
    public final boolean caseForAw70BandMode(DeviceInfo info) {
        synchronized (getLock()) {
            for (DeviceInfo usedInfo : (CopyOnWriteArrayList<DeviceInfo>) deviceInfoList) {
                Logger.infoModule("02", 0, TAG, "caseForAw70BandMode info = ", usedInfo);
                if (usedInfo.getDeviceIdentify().equalsIgnoreCase(info.getDeviceIdentify())) {
                    Logger.infoModule("02", 0, TAG, "caseForAw70BandMode update work mode.");
                    usedInfo.setWorkMode(0);
                }
            }
            for (DeviceInfo usedInfo : (CopyOnWriteArrayList<DeviceInfo>) deviceInfoList) {
                if (usedInfo.getDeviceActiveState() == 1 && !usedInfo.getDeviceIdentify().equalsIgnoreCase(info.getDeviceIdentify())
                        && usedInfo.getWorkMode() != 1) {
                    devicePartMgr.markSwitchDevice(usedInfo.getDeviceIdentify());
                    return devicePartMgr.switchWorkModeDevice(usedInfo, deviceInfoList);
                }
            }
            return false;
        }
    }

    /**
     * Reads the dual-channel reply TLV by TLV; order matters, because tag 5 or 133 starts a new
     * group and tags 6, 7 and 8 fill it.
     */
    public final void handleMcuDualChannel(DeviceInfo info, byte[] data) {
        String tlvString = HexUtil.bytesToHex(data).substring(4);
        Logger.info(TAG, "handleMCUDulChannel : ", tlvString);
        try {
            TlvParser parser = new TlvParser();
            DualChannelData channelData = null;
            for (TlvItem item : (List<TlvItem>) parser.parse(null, tlvString).getTlvList()) {
                int tag = TlvUtil.parseHexToInt(item.getTag());
                switch (tag) {
                    case 1:
                        setDualChannelMode(info, HexUtil.hexToInt(item.getValue()));
                        break;
                    case 2:
                        cacheMcuCommands(info, item.getValue());
                        break;
                    case 3:
                    case 131:
                        cacheMcuFileTypes(info, item.getValue());
                        break;
                    // Tags 4 and 132 are accepted and ignored.
                    case 4:
                    case 132:
                        break;
                    case 5:
                    case 133:
                        channelData = new DualChannelData();
                        break;
                    case 6:
                        // Tags 6, 7 and 8 before any tag 5 or 133 are ignored; tag 7 or 8 before
                        // tag 6 caches under the group's default type.
                        if (channelData != null) {
                            channelData.setType(HexUtil.hexToInt(item.getValue()));
                        }
                        break;
                    case 7:
                        if (channelData != null) {
                            channelData.setFileTypes(item.getValue());
                            cacheDualConnectFileType(info, channelData);
                        }
                        break;
                    case 8:
                        if (channelData != null) {
                            channelData.setValue(HexUtil.hexToLong(item.getValue()));
                            cacheDualConnectValue(info, channelData);
                        }
                        break;
                    default:
                        Logger.debug(TAG, "handleMCUDulChannel", tag, item.getValue());
                        break;
                }
            }
        } catch (TlvException tlvException) {
            Logger.error(TAG, "handleMCUDulChannel tlv resolve exception.");
        }
    }

    /**
     * Sets work mode 1 on the matching entries and lets FrameHeader update the run-mode device; if
     * another active device is also in mode 1, FrameHeader's switch result is returned, otherwise
     * false.
     */
    public final boolean caseForAw70RunMode(DeviceInfo info) {
        synchronized (getLock()) {
            for (DeviceInfo usedInfo : (CopyOnWriteArrayList<DeviceInfo>) deviceInfoList) {
                Logger.infoModule("02", 0, TAG, "caseForAw70RunMode info = ", usedInfo);
                if (usedInfo.getDeviceIdentify().equalsIgnoreCase(info.getDeviceIdentify())) {
                    Logger.infoModule("02", 0, TAG, "caseForAw70RunMode update work mode in caseForAw70RunMode");
                    usedInfo.setWorkMode(1);
                }
            }
            devicePartMgr.updateRunModeDevice(info, deviceInfoList);
            for (DeviceInfo usedInfo : (CopyOnWriteArrayList<DeviceInfo>) deviceInfoList) {
                if (usedInfo.getDeviceActiveState() == 1 && usedInfo.getWorkMode() == 1
                        && !usedInfo.getDeviceIdentify().equalsIgnoreCase(info.getDeviceIdentify())) {
                    return devicePartMgr.switchWorkModeDevice(usedInfo, deviceInfoList);
                }
            }
            return false;
        }
    }

    /**
     * Looks up the listener by the reply's first two bytes in the same hex form sendCustomCommand
     * uses as key, reports the error code and the full hex, and removes it so each listener fires
     * once.
     */
    public void onCustomCommandReceived(DeviceInfo info, byte[] data) {
        if (customListenerMap != null) {
            String commandKey = HexUtil.intToHex(data[0]) + HexUtil.intToHex(data[1]);
            TdP2PListener listener = (TdP2PListener) customListenerMap.get(commandKey);
            if (listener != null) {
                listener.onReceive(TlvParser.getErrorCode(data), HexUtil.bytesToHex(data));
                customListenerMap.remove(commandKey);
            } else {
                Logger.debug(TAG, "mSendCustListenerMap not impl");
            }
        }
    }

    /**
     * Sends the smart-watch info request when supported, otherwise moves to the connect-success
     * step.
     */
    public final void handleSmartWatchCapability(DeviceInfo info, byte[] data) {
        if (DeviceCapability2.getCapability(info.getDeviceIdentify()).isSupportSmartWatchInfo()) {
            sendSmartWatchInfoCommand(info);
        } else {
            handleConnectSuccessCapability(info);
        }
    }

    /**
     * Handles the identify reply: a timeout, or a tag-2 state other than 0 or 2, fails the
     * connection; otherwise, even when the data is empty or malformed, the chain continues with
     * guide settings.
     */
    public final void handleSendHWHuid(DeviceInfo info, byte[] data) {
        Logger.info(TAG, "handle Huid Response.");
        if (ProtocolBuilder.isCommandTimeout(context, info.getDeviceProtocol(), data)) {
            Logger.warn(TAG, "Get device handleSendHWHuid info send timeout.");
            reportConnectFail(info);
            return;
        }
        String dataHex = HexUtil.bytesToHex(data);
        if (dataHex != null && dataHex.length() != 0) {
            String tlvString = dataHex.substring(4);
            Logger.info(TAG, "handleSendHWHuid : ", tlvString);
            TlvParser parser = new TlvParser();
            try {
                TlvContainer container = parser.parse(null, tlvString);
                if (container != null) {
                    for (TlvItem item : (List<TlvItem>) container.getTlvList()) {
                        int tag = TlvUtil.parseHexToInt(item.getTag());
                        if (tag == 1) {
                            Logger.info(TAG, "handle Huid : " + item.getValue());
                            continue;
                        }
                        if (tag == 2) {
                            int state = TlvUtil.parseHexToInt(item.getValue());
                            Logger.info(TAG, "handle Huid state: " + state);
                            if (state != 0 && state != 2) {
                                reportConnectFail(info);
                                return;
                            }
                        }
                    }
                }
            } catch (TlvException tlvException) {
                Logger.error(TAG, "handleSendHWHuid tlv resolve exception.");
            }
        } else {
            Logger.warnModule("01", 1, TAG, "handleSendHWHuid dataStrInfo is incorrect.");
        }
        Logger.info(TAG, "handle HWHuid finished");
        handleGuideSettingsCapability(info);
    }

    /**
     * Runs on the work thread; only messages with what 10 do anything.
     */
    public class BondNoneHandler extends Handler {
        public BondNoneHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            switch (what) {
                // The identify posted by bondStateCallback is passed as both identify and name,
                // since only the identify travels in the message.
                case 10: {
                    Logger.warn(TAG, "handleMessage BOND_NONE");
                    Object obj = message.obj;
                    if (obj != null) {
                        TdDeviceMgr mgr = TdDeviceMgr.this;
                        String identify = (String) obj;
                        TdDeviceMgr.onBondNoneFor(mgr, identify, identify);
                    }
                    break;
                }
                // Codes 11 and 12 are only logged.
                case 11:
                case 12:
                    Logger.info(TAG, "handleMessage", what);
                    break;
                default:
                    break;
            }
        }
    }
}
