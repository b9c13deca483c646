/*
 * Acts as a process-wide single entry point for device connection, device history and command
 * sending. Public calls such as connectDevice, disconnectDevice and unbindDevice find a device in
 * the used-device list held by TdDeviceMgr and forward the request to it, while file requests and
 * commands go through DeviceDataManager. Construction registers a receiver for connection-state
 * and service-bind broadcasts, loads capability into DeviceCache, and queues autoSendCommand on a
 * single-thread executor. That executor also runs all receiver work, so those steps never overlap.
 * BLE scanning binds a scanner service on demand, blocking for up to five seconds. It then
 * decrypts advertised manufacturer data from matching devices into a JSON summary that is returned
 * through the caller's callback.
 */
package com.altania.tddeviceconfigmgr;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;

import app.errorcode.Permissions;
import app.device.protocol.CallbackQueueRegistry;
import app.device.protocol.DeviceDataManager;
import app.device.protocol.DeviceStateHelper;
import protocol.MiddleWearManager;
import app.device.protocol.ProductInfo;
import protocol.ProductInfoLookup;
import app.device.protocol.ServiceCallbackRegistry;
import app.notification.NotificationHelper;
import app.wear.DeviceInfoStore;
import ble.BleAdvertisedInfo;
import ble.ScanRecordUtils;
import codec.HexUtil;
import app.device.cache.DeviceCache;
import haf.util.TlvUtil;
import app.storage.PreferenceStore;
import util.LogLevelUtil;
import log.Logger;
import base.BaseManager;
import watchface.album.WatchFaceAlbumManager;
import wear.response.WearServiceManager;
import crypto.ByteCodec;
import crypto.CryptoHelper;
import transform.ByteTransform;

import com.google.gson.Gson;
import com.altania.tdbasemgr.IBaseResponseCallback;
import com.altania.tdbtsdk.btcommon.BTDeviceMgrUtil;
import com.altania.tdbtsdk.btcommon.UniversalAsyncTask;
import com.altania.tdbtsdk.btdatatype.datatype.BluetoothDeviceNode;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceCapability;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tdcommonmodel.datatypes.TransferFileInfo;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;
import com.altania.tdservicesmgr.IBTDeviceDiscoverAidlCallback;
import com.altania.tdservicesmgr.IBleScanAidlCallback;
import com.altania.tdservicesmgr.ITransferSleepAndDFXFileCallback;
import com.altania.whitebox.WhiteBoxManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 外部读取数据和命令下发的管理类
 */
public class TdDeviceConfigManager extends BaseManager {

    private static final String TAG = "TdDeviceConfigManager";

    /**
     * Guards lazy creation in getInstance, so only one instance is built even when several threads
     * call it at once.
     */
    public static final Object instanceLock = new Object();

    /**
     * Set once by getInstance and reused afterwards. It is read outside the lock once it has been
     * created.
     */
    public static TdDeviceConfigManager instance;

    /**
     * Remote scanner interface. It stays null until onServiceConnected sets it and becomes null
     * again after onServiceDisconnected, which is why the scan methods call bindBleScanService
     * first and then test it.
     */
    public IBleScanAidlCallback bleScanCallback;

    /**
     * Holds the application context from BaseApplication when built through getInstance; used for
     * receivers, service binding and preferences.
     */
    public Context mContext;

    public DeviceDataManager deviceDataManager;

    public MiddleWearManager middleWearManager;

    /**
     * Supplies the AIDL callback registered with WearServiceManager in the constructor, and again
     * after every connection or bind-success broadcast.
     */
    public DeviceStateHelper deviceConfigStorage;

    /**
     * Binder of the scanner service linked to deathRecipient, kept so unlinkDeathRecipient can
     * detach it; null after unlinking.
     */
    public IBinder serviceBinder;

    /**
     * Monitor for the handshake between bindBleScanService, which waits on it, and
     * onServiceConnected, which notifies it.
     */
    public final Object connectionLock = new Object();

    /**
     * Serializes bindBleScanService, so concurrent scan calls do not each issue bindService while
     * one bind is still being waited on.
     */
    public final Object bindLock = new Object();

    /**
     * Single worker thread. The initial autoSendCommand and every broadcast handled by
     * connectStateReceiver run here in submission order, so they never run concurrently.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Order matters here. The device-state callback and receiver are registered before
     * initDeviceInfo fills DeviceCache, and autoSendCommand is queued last so it reads the freshly
     * cached capability off the calling thread.
     */
    public TdDeviceConfigManager(Context context) {
        super(context);
        mContext = context;
        deviceDataManager = DeviceDataManager.getInstance();
        middleWearManager = MiddleWearManager.getInstance(this);
        deviceConfigStorage = DeviceStateHelper.getInstance(this);
        Logger.info(TAG, "TdDeviceConfigManager() start");
        WearServiceManager.registerDeviceStateCallback(deviceConfigStorage.getAidlCallback());
        registerConnectReceiver();
        initDeviceInfo();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                autoSendCommand();
            }
        });
    }

    /**
     * Calls CallbackQueueRegistry.init on every call, before taking the lock, then lazily creates
     * the single instance from the application context.
     */
    public static TdDeviceConfigManager getInstance() {
        CallbackQueueRegistry.init();
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new TdDeviceConfigManager(BaseApplication.getContext());
            }
        }
        return instance;
    }

    /** 设备连上时：确保配置管理已在监听连接状态广播 */
    public static void notifyDeviceConnected() {
        // The return value is dropped; only the side effects of first construction matter
        // (receiver registration, cache load and the queued auto-send).
        getInstance();
    }

    @Override
    public Integer getServiceId() {
        // Also namespaces the preference entry that initDeviceInfo uses to store the serialized
        // capability.
        return 1;
    }

    /**
     * 连接设备
     *
     * @param deviceName : 设备名称
     * @param identify :设备唯一标识
     * @return 成功/失败
     */
    public boolean connectDevice(String deviceName, String identify) {
        Logger.info(TAG, " " + "connectDevice" + " deviceName = " + deviceName + ", identify = " + identify);
        if (!checkHwHealth()) {
            Logger.warn(TAG, "connectDevice killHwHealth failed");
            clearPendingState();
            return false;
        }
        // Carriage returns and newlines become spaces and runs of spaces collapse to one before
        // any lookup. For example, "Band\r\n 6" becomes "Band   6" and then "Band 6".
        if (!TextUtils.isEmpty(deviceName)) {
            deviceName = deviceName.replaceAll("\\r", " ").replaceAll("\\n", " ").replaceAll(" +", " ");
        }

        // When only one of name or identify is given, the device is resolved from history; when
        // both are given, the else-if branches below handle it.
        if (TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(identify)) {
            // Both empty: reconnect to the last device recorded by DeviceInfoStore. If none is
            // stored, control falls through to the history search.
            if (TextUtils.isEmpty(deviceName) && TextUtils.isEmpty(identify)) {
                DeviceInfo lastDevInfo = DeviceInfoStore.getLastDevice(BaseApplication.getContext());
                if (lastDevInfo != null) {
                    Logger.info(TAG, "connectLastDevice connectDeviceDirectly--  ... lastDevInfo = " + lastDevInfo.toString());
                    TdDeviceMgr.getInstance(mContext).connectDeviceDirectly(lastDevInfo.getDeviceBluetoothType(),
                            lastDevInfo.getDeviceName(), lastDevInfo.getProductType(), lastDevInfo.getDeviceIdentify());
                    // True only means connectDeviceDirectly was called; its outcome is not checked
                    // here, and the same holds for every other true return in this method.
                    return true;
                }
            }
            List<DeviceInfo> deviceList = getUsedDeviceList();
            // An identify alone must match a history entry, by MAC or by name when it is not a MAC
            // address (see indexOfDeviceIdentify). Otherwise false is returned without trying any
            // other entry.
            if (!TextUtils.isEmpty(identify)) {
                int identifyIndex = indexOfDeviceIdentify(identify, deviceList);
                DeviceInfo deviceInfoByMac = null;
                if (identifyIndex != -1) {
                    deviceInfoByMac = deviceList.get(identifyIndex);
                }
                if (deviceInfoByMac != null) {
                    Logger.info(TAG, " " + "connectDevice" + " connectDeviceDirectly by identify ");
                    TdDeviceMgr.getInstance(mContext).connectDeviceDirectly(deviceInfoByMac.getDeviceBluetoothType(),
                            deviceInfoByMac.getDeviceName(), deviceInfoByMac.getProductType(), identify);
                    return true;
                } else {
                    Logger.warn(TAG, "connectDeviceDirectly 1 by identify ... deviceInfo = null, device not exist in histroy");
                    return false;
                }
            } else if (!TextUtils.isEmpty(deviceName)) {
                // A name alone first needs a known product. If getProductInfo returns null, the
                // code skips to the fallback loop below instead of failing.
                ProductInfo productInfo = getProductInfo(deviceName);
                if (productInfo != null) {
                    Logger.warn(TAG, "connectDeviceDirectly 1 ...");
                    int deviceNameIndex = indexOfDeviceName(deviceName, deviceList);
                    DeviceInfo deviceInfoByName = null;
                    if (deviceNameIndex != -1) {
                        deviceInfoByName = deviceList.get(deviceNameIndex);
                    }

                    if (deviceInfoByName != null) {
                        Logger.info(TAG, " " + "connectDevice" + " connectDeviceDirectly by deviceName ");
                        // The Bluetooth type and product type come from the product table; only
                        // the identify comes from the stored entry.
                        TdDeviceMgr.getInstance(mContext).connectDeviceDirectly(productInfo.getBtType(), deviceName,
                                productInfo.getProductType(), deviceInfoByName.getDeviceIdentify());
                        return true;
                    } else {
                        Logger.warn(TAG, "connectDeviceDirectly 1 by deviceName ... deviceInfo = null, device not exist in histroy");
                        clearPendingState();
                        return false;
                    }
                }
            }
            // Fallback for two cases: both inputs were empty and no last device was stored, or a
            // name matched no product. It connects to the first history entry with Bluetooth type
            // 1.
            if (deviceList != null && deviceList.size() > 0) {
                for (DeviceInfo deviceElement : deviceList) {
                    if (deviceElement.getDeviceBluetoothType() == 1) {
                        TdDeviceMgr.getInstance(mContext).connectDeviceDirectly(deviceElement.getDeviceBluetoothType(),
                                deviceElement.getDeviceName(), deviceElement.getProductType(), deviceElement.getDeviceIdentify());
                        return true;
                    }
                }
            }
        } else if (!TlvUtil.isMacAddress(identify)) {
            Logger.warn(TAG, "identify is not mac");
            return false;
        } else {
            ProductInfo productInfo = getProductInfo(deviceName);
            if (productInfo != null) {
                // For products of Bluetooth type 2, a history entry with the same name but a
                // different identify is unbound before connecting.
                if (productInfo.getBtType() == 2) {
                    removeSameDeviceName(deviceName, identify);
                }
                Logger.warn(TAG, "connectDeviceDirectly 0 ... deviceName = " + deviceName + ", identify = " + identify);
                Logger.info(TAG, "connectDeviceDirectly 0 ... bttype = " + productInfo.getBtType() + ", pdtype = " + productInfo.getProductType());
                TdDeviceMgr.getInstance(mContext).connectDeviceDirectly(productInfo.getBtType(), deviceName, productInfo.getProductType(), identify);
                return true;
            }
        }
        // Reached when nothing matched; pending state is cleared and false is returned.
        Logger.error(TAG, "not found support product model");
        Logger.error(TAG, "not found support product model");
        Logger.error(TAG, "not found support product model");
        clearPendingState();
        return false;
    }

    public final ProductInfo getProductInfo(String deviceName) {
        // Rejects null, empty and names shorter than three characters before the lookup. Each case
        // returns null, which connectDevice treats as an unsupported model.
        if (TextUtils.isEmpty(deviceName)) {
            Logger.error(TAG, "getProductInfo deviceName is empty");
            return null;
        }
        if (deviceName.length() < 3) {
            Logger.error(TAG, "getProductInfo deviceName length less than 3");
            return null;
        }
        return ProductInfoLookup.findByDeviceName(deviceName);
    }

    /**
     * Returns the first non-null entry whose connect state is 2, the same value
     * connectStateReceiver handles as a completed connection. Returns null for a null or empty
     * list, or when nothing matches.
     */
    public final DeviceInfo findConnectedDevice(List<DeviceInfo> usedDeviceList) {
        if (usedDeviceList != null && usedDeviceList.size() > 0) {
            Logger.warn(TAG, "usedDeviceList size = " + usedDeviceList.size());
            for (DeviceInfo deviceElement : usedDeviceList) {
                if (deviceElement != null && deviceElement.getDeviceConnectState() == 2) {
                    return deviceElement;
                }
            }
        }
        return null;
    }

    public final void clearPendingState() {
    }

    /**
     * Runs at construction and on each handled broadcast. With a connected device, the live
     * capability is cached and saved as JSON in preferences. Without one, the last saved JSON is
     * restored into DeviceCache, so capability stays available after a restart while disconnected.
     */
    public final void initDeviceInfo() {
        Map statusMap = getDeviceStatusMap();
        // A null or empty status map leaves the previous capability cache untouched.
        if (statusMap != null && !statusMap.isEmpty()) {
            DeviceCache.setCapabilityCache(statusMap);
        }
        DeviceInfo connectedDeviceInfo = getConnectedDeviceInfo();
        if (connectedDeviceInfo != null) {
            DeviceCapability deviceCapability = getDeviceCapability();
            if (deviceCapability != null) {
                DeviceCache.setCapability(deviceCapability);
                Gson gson = new Gson();
                String deviceCapaStr = gson.toJson(deviceCapability, DeviceCapability.class);
                Logger.debug(TAG, "initDeviceInfo setSharedPreference");
                PreferenceStore.saveValue(mContext, String.valueOf(getServiceId()),
                            "kStorage_DeviceCfgMgr_Capability", deviceCapaStr, null);
            }
            DeviceCache.setInfo(connectedDeviceInfo);
        } else {
            Gson gson = new Gson();
            String str = PreferenceStore.loadValue(mContext, String.valueOf(getServiceId()),
                        "kStorage_DeviceCfgMgr_Capability");
            // A missing or empty stored value leaves the capability cache as it is.
            if (str != null && !"".equalsIgnoreCase(str)) {
                Logger.debug(TAG, "initDeviceInfo getSharedPreference");
                DeviceCapability deviceCap = gson.fromJson(str, DeviceCapability.class);
                DeviceCache.setCapability(deviceCap);
            }
        }
    }

    /**
     * Synchronized on this manager instance while reading from DeviceDataManager.
     */
    public final synchronized DeviceCapability getDeviceCapability() {
        return deviceDataManager.getCapability();

    }

    public DeviceInfo getConnectedDeviceInfo() {
        return deviceDataManager.getConnectedDeviceInfo();
    }

    public Map getDeviceStatusMap() {
        return deviceDataManager.getDeviceStatusMap();
    }

    /**
     * Runs on the executor. Uses the connected device, or the cached one when none is connected,
     * and needs a non-empty identify to find the capability in DeviceCache.
     */
    public final void autoSendCommand() {
        DeviceInfo deviceInfo = getConnectedDeviceInfo();
        if (deviceInfo == null) {
            deviceInfo = getCachedDeviceInfo();
        }
        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getDeviceIdentify())) {
            Logger.error(TAG, "autoSendCommend() deviceInfo is null");
            return;
        }
        DeviceCapability deviceCapability = DeviceCache.getCachedCapability(deviceInfo.getDeviceIdentify());
        // Startup commands are sent only when the device status is non-zero.
        if (deviceInfo.getDeviceStatus() != 0) {
            autoSendCommendPartOne(deviceCapability);
        }
    }

    public DeviceInfo getCachedDeviceInfo() {
        return deviceDataManager.getCachedDeviceInfo();
    }

    /**
     * A null capability, meaning nothing is cached for this identify, sends nothing. Middle-wear
     * is enabled only when both the device and TlvUtil report support; otherwise setEnabled(false)
     * is called, so the state is set on every pass either way.
     */
    public final void autoSendCommendPartOne(DeviceCapability deviceCapability) {
        if (deviceCapability == null) {
            Logger.error(TAG, "autoSendCommandPartOne() deviceCapability is null");
            return;
        }
        if (deviceCapability.isSupportNotification()) {
            sendNotificationStatus();
        } else {
            Logger.info(TAG, "currentDevice is not support notification");
        }
        if (deviceCapability.isSupportMiddleWear() && TlvUtil.isMiddleWearSupported()) {
            Logger.info(TAG, "autoSendCommend() Support middle wear");
            middleWearManager.enable();
        } else {
            Logger.info(TAG, "autoSendCommend() not Support middle wear");
            middleWearManager.setEnabled(false);
        }
        // Runs on every pass with a non-null capability, whatever the notification and middle-wear
        // results were.
        WatchFaceAlbumManager.getInstance().initialize();
    }

    /**
     * 断开设备连接
     * @param identify :设备唯一标识
     * @return 成功/失败
     */
    public boolean disconnectDevice(String identify) {
        Logger.info(TAG, "disconnectDevice entry");
        List<DeviceInfo> usedDeviceList = getUsedDeviceList();
        DeviceInfo deviceInfo = null;
        // An empty identify targets the connected device from history; otherwise the entry is
        // found by MAC or name through indexOfDeviceIdentify.
        if (TextUtils.isEmpty(identify)) {
            Logger.warn(TAG, "disconnectDevice identify is null");
            deviceInfo = findConnectedDevice(usedDeviceList);
        } else {
            int index = indexOfDeviceIdentify(identify, usedDeviceList);
            if (index != -1) {
                deviceInfo = usedDeviceList.get(index);
            }
        }
        if (deviceInfo != null) {
            TdDeviceMgr.getInstance(mContext).disconnectBluetoothDevice(deviceInfo);
            Logger.warn(TAG, "disconnectDevice ok");
            clearPendingState();
            onAfterDeviceChange();
            // The extra disconnectBtDevice call is made only when the named package is installed.
            // It receives the raw identify argument, not the resolved entry's identify.
            if (isApkInstalled(mContext, "com.huawei.health")) {
                BTDeviceMgrUtil.getInstance().disconnectBtDevice(identify);
            }
            return true;
        } else {
            Logger.error(TAG, "disconnectDevice no found identify device");
            clearPendingState();
            onAfterDeviceChange();
            return false;
        }
    }

    /**
     * 解绑设备
     * @param identify :设备唯一标识
     * @return 成功/失败
     */
    public boolean unbindDevice(String identify) {
        // Removing an entry and passing the list back through setUsedDeviceList is what updates
        // TdDeviceMgr's history. Returns true only when an entry was removed.
        CopyOnWriteArrayList<DeviceInfo> usedDeviceList = getUsedDeviceList();
        Logger.error(TAG, "unbindDevice entry");
        // An empty identify removes the connected device. If none is connected, control falls
        // through to the identify lookup below.
        if (TextUtils.isEmpty(identify)) {
            Logger.error(TAG, "unbindDevice identify is null");
            DeviceInfo connDev = findConnectedDevice(usedDeviceList);
            if (connDev != null) {
                usedDeviceList.remove(connDev);
                setUsedDeviceList(usedDeviceList);
                clearPendingState();
                onAfterDeviceChange();
                return true;
            }
        }

        int index = indexOfDeviceIdentify(identify, usedDeviceList);
        if (index != -1) {
            // Removes by position, so the index must come from this same list instance.
            usedDeviceList.remove(index);
            setUsedDeviceList(usedDeviceList);
            clearPendingState();
            onAfterDeviceChange();
            return true;
        }
        clearPendingState();
        onAfterDeviceChange();
        return false;
    }

    public final void onAfterDeviceChange() {
    }

    /**
     * 传输文件
     * @param transferFileInfo 文件信息
     * @param callBack  文件传输状态callback
     */
    public void requestTransferFile(TransferFileInfo transferFileInfo,
                                    ITransferSleepAndDFXFileCallback callBack) {

        deviceDataManager.requestTransferFile(transferFileInfo, callBack);
    }

    /**
     * 开始请求文件(带有begintime和endtime)
     * @param filePath 文件路径
     * @param fileType 文件类型
     * @param fileID 文件ID
     * @param beginTime 起始时间
     * @param endTime 终止时间
     * @param callBack 请求结果的callback
     */
    public void startRequestDictFile(String filePath, int fileType, int fileID,
                                     long beginTime, long endTime, ITransferSleepAndDFXFileCallback callBack) {
        Logger.info(TAG, " enter startRequestDictFileWithTime()");
        deviceDataManager.startRequestDictFile(filePath, fileType, fileID, beginTime, endTime, callBack);
    }

    /**
     * 开始请求文件
     * @param filePath 文件路径
     * @param fileType 文件类型
     * @param fileID 文件ID
     * @param appID 应用ID
     * @param callBack 请求结果的callback
     */
    public void startRequestFile(String filePath, int fileType, int fileID, int appID,
                                 ITransferSleepAndDFXFileCallback callBack) {
        Logger.info(TAG, " enter startRequestFileWithTime()" + filePath + fileType);
        // 各调用方在 fileID / appID 处传的是起止时间
        deviceDataManager.startRequestDictFile(filePath, fileType, 0, fileID, appID, callBack);
    }

    /**
     * Binds the scanner service first, which may block for up to five seconds. Responds with code
     * 1 when the service is unavailable, scanMode is outside 0..2, or the remote call fails.
     * Otherwise each matching discovery may produce its own onResponse(0, json), so the callback
     * can fire many times.
     */
    public void startBleScan(final List<String> macAddressList, int scanMode, final IBaseResponseCallback callback) {
        bindBleScanService();
        try {
            if (bleScanCallback == null) {
                callback.onResponse(1, null);
                return;
            }

            if (scanMode < 0 || scanMode > 2) {
                callback.onResponse(1, null);
                return;
            }

            // The key is derived once per scan and captured by the discovery callback, instead of
            // being recomputed for each advertisement.
            final String bleBCKey = getBleKey();
            bleScanCallback.startBleScan(macAddressList, scanMode, new IBTDeviceDiscoverAidlCallback.Stub() {
                @Override
                public void onDeviceDiscovered(BluetoothDeviceNode tDeviceNode, int i, byte[] bytes) {
                    if (tDeviceNode == null) {
                        Logger.error(TAG, "mDiscoverBleDeviceCallback onDeviceDiscovered btDeviceNode is null");
                        return;
                    }

                    BluetoothDevice btDevice = tDeviceNode.getBluetoothDevice();
                    if (btDevice == null) {
                        Logger.error(TAG, "mDiscoverBleDeviceCallback onDeviceDiscovered btDevice is null");
                        return;
                    }

                    String deviceName = btDevice.getName();
                    // A non-empty MAC list acts as an allow-list on the advertiser's address; a
                    // null or empty list accepts every device.
                    if (macAddressList != null && macAddressList.size() > 0) {
                        if (macAddressList.contains(btDevice.getAddress())) {
                            decryptAndRespond(deviceName, bytes, bleBCKey, callback);
                        }
                    } else {
                        decryptAndRespond(deviceName, bytes, bleBCKey, callback);
                    }
                }
            });
        } catch (RemoteException e) {
            Logger.error(TAG, "startBleScan RemoteException");
            callback.onResponse(1, null);
            return;
        }
    }

    /**
     * Reports 0 after a successful remote stop, and 1 when no scanner is bound or the remote call
     * throws.
     */
    public void stopBleScan(IBaseResponseCallback callback) {
        bindBleScanService();
        IBleScanAidlCallback scanCallback = bleScanCallback;
        if (scanCallback != null) {
            try {
                scanCallback.stopBleScan();
                callback.onResponse(0, null);
                return;
            } catch (RemoteException e) {
                Logger.error(TAG, "stopBleScan RemoteException");
            }
        }
        callback.onResponse(1, null);
    }

    public void registerBaseResponseCallback(int serviceId, IBaseResponseCallback baseResponseCallback) {
        Logger.error(TAG, "registerBaseResponseCallback() serviceId =" + serviceId);
        ServiceCallbackRegistry.registerServiceCallback(serviceId, baseResponseCallback);
    }

    /**
     * Unbinds at most one entry: the first whose name equals deviceName ignoring case while its
     * identify differs. The break ends the loop right after that unbind, which also rewrites the
     * history list.
     */
    public final void removeSameDeviceName(String deviceName, String identify) {
        Logger.info(TAG, "removeSameDeviceName" + " deviceName:" + deviceName + " identify:" + identify);
        List<DeviceInfo> usedDeviceList = getUsedDeviceList();
        for (DeviceInfo deviceInfo : usedDeviceList) {
            if (deviceInfo != null && deviceName.equalsIgnoreCase(deviceInfo.getDeviceName())) {
                if (!identify.equalsIgnoreCase(deviceInfo.getDeviceIdentify())) {
                    Logger.info(TAG, "removeSameDeviceName" + " Name:" + deviceInfo.getDeviceName()
                            + " mac:" + deviceInfo.getDeviceIdentify());
                    unbindDevice(deviceInfo.getDeviceIdentify());
                    break;
                }
            }
        }
    }

    /**
     * Sends the enable form of the notification command on every call, since the status is fixed
     * to true.
     */
    public void sendNotificationStatus() {
        boolean notificationStatus = true;
        Logger.info(TAG, "sendNotificationStatusMessage() , status is " + notificationStatus);
        DeviceCommand deviceCommand = NotificationHelper.buildEnableCommand(notificationStatus, TAG);
        sendDeviceCommand(deviceCommand);
    }

    /**
     * The encoded key is stored in preferences under ble_bc_key. On first use it is built by
     * concatenating three WhiteBoxManager storage values, then encoded with ByteCodec and saved.
     * Every call decodes it, transforms it with ByteTransform and decrypts it with CryptoHelper,
     * so the stored value is never the usable key itself. decryptAndRespond later parses the
     * result with HexUtil.toBytes, so it is used as hex text.
     */
    public final String getBleKey() {
        String bleBCKeyInSP = PreferenceStore.getValue("ble_bc_key", "wear_sharedpreferences_keys", mContext);
        if (TextUtils.isEmpty(bleBCKeyInSP)) {
            String bleBCKey = WhiteBoxManager.getInstance().getStorageInfo(1, 10)
                    + WhiteBoxManager.getInstance().getStorageInfo(1, 1010)
                    + WhiteBoxManager.getInstance().getStorageInfo(1, 2010);
            bleBCKeyInSP = ByteCodec.encode(bleBCKey);
            PreferenceStore.putValue("ble_bc_key", bleBCKeyInSP, "wear_sharedpreferences_keys", mContext);
        }
        byte[] base64BCKey = ByteCodec.decode(bleBCKeyInSP);
        byte[] bleKey = ByteTransform.apply(base64BCKey);
        return CryptoHelper.getInstance(mContext).decrypt(bleKey);
    }

    /**
     * Returns false for an empty name, or when the package manager reports the package as unknown.
     * GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled with their data kept.
     */
    public final boolean isApkInstalled(Context context, String pakcageName) {
        if (TextUtils.isEmpty(pakcageName)) {
            Logger.error(TAG, "checkApkExist pakcageName is null");
            return false;
        }
        ApplicationInfo info;
        try {
            info = context.getPackageManager().getApplicationInfo(pakcageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "NameNotFoundException pakcageName = " + pakcageName);
            return false;
        }
        return (info != null);
    }

    public void sendDeviceCommand(DeviceCommand command){
        deviceDataManager.sendDeviceCommand(command);
    }

    /**
     * Does nothing unless TdDeviceMgr reports a connected device whose capability supports date
     * format. Sends service 1, command 4 with an eight-byte payload built from fixed values plus
     * the codes from getSystemDateFormat and getSystemTimeFormat. The data length is set from the
     * built array.
     */
    public void setDeviceDateDisplayFormat() {
        if (TdDeviceMgr.getInstance(BaseApplication.getContext()).getConnectedDeviceInfo() == null) {
            return;
        }
        DeviceCapability deviceCapability = TdDeviceMgr.getInstance(mContext).getDeviceCapability();
        if (deviceCapability == null || !deviceCapability.isSupportDateFormat()) {
            return;
        }
        Logger.info(TAG, "setDeviceDateDisplayFormat.");
        DeviceCommand deviceCommand = new DeviceCommand();
        deviceCommand.setServiceId(1);
        deviceCommand.setCommandId(4);
        byte[] sendBytes = HexUtil.toBytes(
                HexUtil.intToHex(0x81) +
                HexUtil.intToHex(0x06) +
                HexUtil.intToHex(0x02) +
                HexUtil.intToHex(0x01) +
                HexUtil.intToHex(getSystemDateFormat()) +
                HexUtil.intToHex(0x03) +
                HexUtil.intToHex(0x01) +
                HexUtil.intToHex(getSystemTimeFormat()));
        deviceCommand.setDataContent(sendBytes);
        deviceCommand.setDataLength(sendBytes.length);
        // Goes straight to TdDeviceMgr.sendDeviceData rather than through sendDeviceCommand and
        // DeviceDataManager.
        TdDeviceMgr.getInstance(BaseApplication.getContext()).sendDeviceData(deviceCommand);
    }

    /**
     * Maps the first two characters of the system date_format setting, case-sensitively: "yy" to
     * 1, "MM" to 2, "dd" to 3. A null value, a value shorter than two characters, or any other
     * prefix gives 1. For example, "dd-MM-yyyy" gives 3 and "MMM d" gives 2.
     */
    public final int getSystemDateFormat() {
        String DATE_MODE = "date_format";
        String dateFormat = Settings.System.getString(BaseApplication.getContext().getContentResolver(), DATE_MODE);
        Logger.info(TAG, "getSystemDateFormat() dateFormat = " + dateFormat);
        int appModeToWrist;
        if (dateFormat == null || dateFormat.length() < 2) {
            appModeToWrist = 0x01;
        } else if ("yy".equals(dateFormat.substring(0, 2))) {
            appModeToWrist = 0x01;
        } else if ("MM".equals(dateFormat.substring(0, 2))) {
            appModeToWrist = 0x02;
        } else if ("dd".equals(dateFormat.substring(0, 2))) {
            appModeToWrist = 0x03;
        } else {
            appModeToWrist = 0x01;
        }
        return appModeToWrist;
    }

    /**
     * 获取系统时间制式
     * @return 1 表示12小时制，2 表示24小时制
     */
    public final int getSystemTimeFormat() {
        String timeFormat = Settings.System.getString(BaseApplication.getContext().getContentResolver(),
                "time_12_24");
        Logger.info(TAG, "getSystemTimeFormat() timeFormat = " + timeFormat);
        // An empty or "0" setting defers to DateFormat.is24HourFormat. "12" gives 1, while "24"
        // and any unrecognized value give 2.
        if (TextUtils.isEmpty(timeFormat) || "0".equals(timeFormat)) {
            return !(DateFormat.is24HourFormat(BaseApplication.getContext()))
                ? 1 : 2;
        } else if ("12".equals(timeFormat)) {
            return 1;
        } else if ("24".equals(timeFormat)) {
            return 2;
        } else {
            return 2;
        }
    }

    /**
     * Returns the position of the first entry whose name equals deviceName ignoring case. Returns
     * -1 for a null or empty list, or when nothing matches.
     */
    public final int indexOfDeviceName(String deviceName, List<DeviceInfo> deviceInfoList) {
        if (deviceInfoList != null && deviceInfoList.size() > 0) {
            for (DeviceInfo deviceInfo : deviceInfoList) {
                if (deviceInfo.getDeviceName().equalsIgnoreCase(deviceName)) {
                    return deviceInfoList.indexOf(deviceInfo);
                }
            }
        }
        return -1;
    }

    /**
     * Chooses the field to compare from the shape of identify. When TlvUtil accepts it as a MAC
     * address it is matched against each entry's identify, otherwise against each entry's name,
     * both ignoring case. For example, "aa:bb:cc:dd:ee:ff" finds an entry stored as
     * "AA:BB:CC:DD:EE:FF". Returns -1 for a null or empty list, or when nothing matches.
     */
    public final int indexOfDeviceIdentify(String identify, List<DeviceInfo> deviceInfoList) {
        if (deviceInfoList != null && deviceInfoList.size() > 0) {
            for (DeviceInfo deviceInfo : deviceInfoList) {
                if (TlvUtil.isMacAddress(identify)) {
                    if (deviceInfo.getDeviceIdentify().equalsIgnoreCase(identify)) {
                        return deviceInfoList.indexOf(deviceInfo);
                    }
                } else {
                    if (deviceInfo.getDeviceName().equalsIgnoreCase(identify)) {
                        return deviceInfoList.indexOf(deviceInfo);
                    }
                }
            }
        }
        return -1;
    }

    /**
     * A null list is only logged; nothing is written.
     */
    public void setUsedDeviceList(CopyOnWriteArrayList<DeviceInfo> deviceInfoList) {
        if (deviceInfoList == null) {
            Logger.error(TAG, "setUsedDeviceList deviceInfoList is null");
        } else {
            TdDeviceMgr.getInstance(mContext).setUsedDeviceList(deviceInfoList, true, false);
        }
    }

    public CopyOnWriteArrayList<DeviceInfo> getUsedDeviceList() {
        return TdDeviceMgr.getInstance(mContext).getUsedDeviceList();
    }

    /**
     * Rebroadcasts a state change under a second action, sent only to receivers holding
     * Permissions.localPermissionAlias. The device name goes under both devName and deviceName;
     * with a null device only the state extra is sent.
     */
    public final void sendBroadcastForNetChange(Context context, DeviceInfo deviceInfo,
                                                       int state) {
        Logger.info(TAG, "sendBroadcastForNetChange state = " + state + "--" + deviceInfo);
        Intent intent = new Intent("com.altania.wear.action.CONNECTION_STATE_CHANGED");
        intent.setFlags(16777216);
        intent.putExtra("state", state);
        if (deviceInfo != null) {
            intent.putExtra("devName", deviceInfo.getDeviceName());
            intent.putExtra("deviceName", deviceInfo.getDeviceName());
            intent.putExtra("deviceId", deviceInfo.getDeviceIdentify());
        }
        context.sendBroadcast(intent, Permissions.localPermissionAlias);
    }

    /**
     * Filters out null intents and actions on the calling thread, then hands the rest to the
     * single-thread executor. This lets onReceive return quickly and keeps handling in order with
     * other queued work.
     */
    public BroadcastReceiver connectStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent == null || intent.getAction() == null) {
                Logger.error(TAG, "mConnectStateChangedReceiver() intent is null");
                return;
            }

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Logger.info(TAG, "mConnectStateChangedReceiver() intent is " + intent.getAction());
                    switch (intent.getAction()) {
                        // Reloads capability first, then rebroadcasts the new state. A missing
                        // deviceinfo extra ends handling after initDeviceInfo.
                        case "com.altania.bone.action.CONNECTION_STATE_CHANGED": {
                            initDeviceInfo();
                            DeviceInfo connetedDeviceInfo = (DeviceInfo)intent.getParcelableExtra("deviceinfo");
                            if (connetedDeviceInfo != null) {
                                sendBroadcastForNetChange(context, connetedDeviceInfo, connetedDeviceInfo.getDeviceConnectState());
                            } else {
                                Logger.error(TAG, "handleConnectionStateChanged() deviceInfo is null");
                                break;
                            }

                            Logger.info(TAG, "handleConnectionStateChanged() ConnectState() = " + connetedDeviceInfo.getDeviceConnectState());
                            if (connetedDeviceInfo.getDeviceConnectState() == 2) {
                                // For state 2 the history is rebuilt. Entries sharing the
                                // connected device's name or identify are dropped, with a
                                // non-empty HiCoor value carried over to the connected entry, and
                                // the connected device is appended last with active state 1. For
                                // example, [A, B], where B has connected device C's identify,
                                // becomes [A, C].
                                List<DeviceInfo> ordinaryDeviceInfoList = new ArrayList<>();
                                CopyOnWriteArrayList<DeviceInfo> usedDeviceList =
                                    TdDeviceConfigManager.this.getUsedDeviceList();
                                for (DeviceInfo deviceInfo : usedDeviceList) {
                                    if (deviceInfo.getDeviceName().equalsIgnoreCase(connetedDeviceInfo.getDeviceName())
                                        || deviceInfo.getDeviceIdentify().equalsIgnoreCase(connetedDeviceInfo.getDeviceIdentify())) {
                                        String hiCoor = deviceInfo.getHiCoor();
                                        if (!TextUtils.isEmpty(hiCoor)) {
                                            connetedDeviceInfo.setHiCoor(hiCoor);
                                        }
                                    } else {
                                        ordinaryDeviceInfoList.add(deviceInfo);
                                    }
                                }

                                connetedDeviceInfo.setDeviceActiveState(1);
                                ordinaryDeviceInfoList.add(connetedDeviceInfo);
                                TdDeviceMgr.getInstance(context).syncUsedDevicesToStorage(ordinaryDeviceInfoList);
                                Logger.info(TAG, "handleConnectionStateChanged() update UsedDeviceList ");
                                // After the new history is stored, the state callback is
                                // re-registered and startup commands are re-sent on this same
                                // executor thread.
                                WearServiceManager.registerDeviceStateCallback(deviceConfigStorage.getAidlCallback());
                                autoSendCommand();
                                // A heart-zone default reset is queued through UniversalAsyncTask
                                // only when LogLevelUtil says the connected device needs it.
                                if (LogLevelUtil.needsHeartZoneReset(connetedDeviceInfo)) {
                                    Intent heartZoneIntent = new Intent();
                                    heartZoneIntent.putExtra("action", "set_heart_zone_param_default");
                                    heartZoneIntent.putExtra("device_info", connetedDeviceInfo);
                                    UniversalAsyncTask.startWork(mContext, heartZoneIntent);
                                    Logger.info(TAG, connetedDeviceInfo.getDeviceName() + " - " + connetedDeviceInfo.getDeviceBluetoothType()
                                        + " connect successed!! goto UniversalAsyncTask send 5.7.33 SetMaxAndReserveHeartZoneConfig ..  ");
                                } else {
                                    Logger.info(TAG, connetedDeviceInfo.getDeviceName() + " - " + connetedDeviceInfo.getDeviceBluetoothType()
                                        + " UniversalAsyncTask not need reset by sdk ");
                                }
                            } else if (connetedDeviceInfo.getDeviceConnectState() == 3) {
                                // State 3 clears every queued callback in CallbackQueueRegistry
                                // and does nothing else.
                                CallbackQueueRegistry.clearAll();
                            }
                            break;
                        }
                        // Bind success repeats the connect-time setup without touching the
                        // used-device list.
                        case "com.altania.bone.action.PHONE_SERVICE_BIND_SUCCESS": {
                            Logger.info(TAG, "get phoneService bind success.");
                            initDeviceInfo();
                            WearServiceManager.registerDeviceStateCallback(deviceConfigStorage.getAidlCallback());
                            autoSendCommand();
                            break;

                        }
                        default: {
                            Logger.info(TAG, "unknown broadcast.");
                            break;
                        }
                    }
                }
            });
        }
    };

    /**
     * Listens for the two actions connectStateReceiver handles, accepting them only from senders
     * holding Permissions.localPermissionAlias, at the highest priority for ordered delivery. From
     * API 33 the exported flag is passed explicitly, so broadcasts from other processes still
     * arrive.
     */
    public final void registerConnectReceiver() {
        IntentFilter connectStateFilter = new IntentFilter();
        connectStateFilter.addAction("com.altania.bone.action.CONNECTION_STATE_CHANGED");
        connectStateFilter.addAction("com.altania.bone.action.PHONE_SERVICE_BIND_SUCCESS");
        connectStateFilter.setPriority(Integer.MAX_VALUE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(connectStateReceiver, connectStateFilter,
                Permissions.localPermissionAlias, null, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(connectStateReceiver, connectStateFilter,
                Permissions.localPermissionAlias, null);
        }
    }

    /**
     * Binds only when no scanner interface is held, then waits on connectionLock for at most 5000
     * ms until onServiceConnected notifies. The null check is repeated under connectionLock
     * because the connection can complete between bindService and taking the lock; a notify sent
     * before wait would be missed and cost the full timeout. A timeout or interrupt returns
     * silently, so callers must test bleScanCallback afterwards. ServiceConnection callbacks
     * arrive on the main thread, so a call made from the main thread cannot be woken early.
     */
    public final void bindBleScanService() {
        synchronized (bindLock) {
            if (bleScanCallback == null) {
                Intent intent = new Intent();
                // 设置为服务端的Action
                intent.setAction("com.altania.wear.broadcast.BLESCANNER");
                // Targets this app's own package, so the action resolves only to the local scanner
                // service.
                intent.setPackage(BaseApplication.getContext().getPackageName());
                mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                synchronized (connectionLock) {
                    try {
                        if (bleScanCallback == null) {
                            connectionLock.wait(5000);
                            Logger.error(TAG, "bindBleScanService notify wait end");
                        } else {
                            Logger.info(TAG, "bindBleScanService bind mBleScanAidlCallback is not null = "
                                    + bleScanCallback);
                        }
                    } catch (InterruptedException e) {
                        Logger.error(TAG, "bindBleScanService() InterruptedException = " + e.getMessage());
                        Logger.debug(TAG, "bindBleScanService bind overtime mBleScanAidlCallback is "
                                + bleScanCallback);
                    }
                }
            }
        }
    }

    /**
     * Publishes the scanner interface, links the binder for death notification, and wakes any
     * thread blocked in bindBleScanService. The notify runs even when asInterface failed, so the
     * waiter returns with bleScanCallback still null.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.info(TAG, "onServiceConnected enter");
            try {
                bleScanCallback = IBleScanAidlCallback.Stub.asInterface(service);
                if (bleScanCallback == null) {
                    Logger.error(TAG, "onServiceConnected error !");
                }
            } catch (Exception e) {
                Logger.info(TAG, "onServiceConnected mBleScanAidlCallback error");
            }

            linkServiceDeath(service);

            synchronized (connectionLock) {
                connectionLock.notifyAll();
                Logger.error(TAG, "onServiceConnected notifyAll");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the field makes the next scan call bind again.
            bleScanCallback = null;
        }
    };

    /**
     * Pads a short little-endian field to four bytes. The hex text is extended with trailing zeros
     * to eight characters, or cut to eight, and converted back. For example, {0x10, 0x27, 0x00}
     * becomes hex 102700, then 10270000, then {0x10, 0x27, 0x00, 0x00}.
     */
    public final byte[] decodeBytes(byte[] bytes) {
        String strTemp = HexUtil.bytesToHex(bytes);
        strTemp = padRight(strTemp, 8);
        bytes = HexUtil.toBytes(strTemp);
        return bytes;
    }

    /**
     * Appends (length - current length) '0' characters, then keeps exactly the first length
     * characters. Longer input is therefore truncated, and a negative count appends nothing.
     */
    public final String padRight(String strTemp, int length) {
        int tempLength = length - strTemp.length();
        String suffix = "";
        for (int index = 0; index < tempLength; index++) {
            suffix = "0" + suffix;
        }
        strTemp = strTemp + suffix;
        char[] resultStr = strTemp.toCharArray();
        return new String(resultStr, 0, length);
    }

    /**
     * Needs at least four bytes, with bytes[0] as the lowest. Each byte is masked after shifting
     * so the sign of negative bytes does not spread into higher bits. For example, {0x10, 0x27,
     * 0x00, 0x00} gives 0x2710 = 10000, and {0xFF, 0, 0, 0} gives 255, not -1.
     */
    public final int bytesToIntLittleEndian(byte[] bytes) {
        return ((bytes[0] & 0xFF) | ((bytes[1] << 8) & 0xFF00) | ((bytes[2] << 16) & 0xFF0000)
                | ((bytes[3] << 24) & 0xFF000000));
    }

    /**
     * Handles only advertisers whose name contains the fixed marker string; others are ignored
     * without a response. The manufacturer-specific data is decrypted with the hex-decoded key,
     * parsed with the service data as the MAC, and sent to the callback as JSON with code 0. Any
     * exception, including a payload too short for parseManufactureData, is only logged and
     * produces no response.
     */
    public final void decryptAndRespond(String deviceName, byte[] scanRecord, String bleBCKey, final IBaseResponseCallback callback) {
        if (!TextUtils.isEmpty(deviceName) && deviceName.contains("HUAWEI")) {
            ScanRecordUtils btScanRecord = ScanRecordUtils.parseScanRecord(scanRecord);
            try {
                CryptoHelper crypto = CryptoHelper.getInstance(BaseApplication.getContext());
                String receivedHexStr = crypto.decryptWithKey(btScanRecord.getManufacturerSpecificData(), HexUtil.toBytes(bleBCKey));
                String mac = btScanRecord.getServiceData();
                BleAdvertisedInfo bleAdvertisedInfo = parseManufactureData(receivedHexStr, mac);
                Gson gson = new Gson();
                String dataInfo = gson.toJson(bleAdvertisedInfo, BleAdvertisedInfo.class);
                callback.onResponse(0, dataInfo);
            } catch (Exception e) {
                Logger.error(TAG, " decryptManufactureData Exception " + e.getMessage());
            }
        }
    }

    /**
     * Chooses the layout by decrypted length. Exactly 7 bytes means steps (3), heart rate (1),
     * calories (2), state (1). Any other length means steps (2), distance (2), heart rate (1),
     * calories (2), state (1), then X, Y, Z as signed 16-bit shorts, then speed (1), 15 bytes in
     * total; a shorter buffer makes the reads throw BufferUnderflowException.
     */
    public final BleAdvertisedInfo parseManufactureData (String manufactureHexStr, String mac) {
        byte[] b = HexUtil.toBytes(manufactureHexStr);
        ByteBuffer buf = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        BleAdvertisedInfo info = new BleAdvertisedInfo();
        if (buf != null) {
            if (buf.capacity() == 7) {
                // Multi-byte counters are read as raw bytes and widened through decodeBytes and
                // bytesToIntLittleEndian, so the buffer's byte order matters only for the getShort
                // reads.
                byte[] stepByteBuf = new byte[3];
                buf.get(stepByteBuf, 0, 3);
                stepByteBuf = decodeBytes(stepByteBuf);
                info.setSteps(bytesToIntLittleEndian(stepByteBuf));

                byte[] heartrateByteBuf = new byte[1];
                buf.get(heartrateByteBuf, 0, 1);
                heartrateByteBuf = decodeBytes(heartrateByteBuf);
                info.setHeartrate(bytesToIntLittleEndian(heartrateByteBuf));

                byte[] caloriesByteBuf = new byte[2];
                buf.get(caloriesByteBuf, 0, 2);
                caloriesByteBuf = decodeBytes(caloriesByteBuf);
                info.setCalorie(bytesToIntLittleEndian(caloriesByteBuf));

                byte[] stateByteBuf = new byte[1];
                buf.get(stateByteBuf, 0, 1);
                stateByteBuf = decodeBytes(stateByteBuf);
                info.setState(bytesToIntLittleEndian(stateByteBuf));

                info.setMac(mac);
            } else {
                byte[] stepByteBuf = new byte[2];
                buf.get(stepByteBuf, 0, 2);
                stepByteBuf = decodeBytes(stepByteBuf);
                info.setSteps(bytesToIntLittleEndian(stepByteBuf));

                byte[] distanceByteBuf = new byte[2];
                buf.get(distanceByteBuf, 0, 2);
                distanceByteBuf = decodeBytes(distanceByteBuf);
                info.setDistance(bytesToIntLittleEndian(distanceByteBuf));

                byte[] heartrateByteBuf = new byte[1];
                buf.get(heartrateByteBuf, 0, 1);
                heartrateByteBuf = decodeBytes(heartrateByteBuf);
                info.setHeartrate(bytesToIntLittleEndian(heartrateByteBuf));

                byte[] caloriesByteBuf = new byte[2];
                buf.get(caloriesByteBuf, 0, 2);
                caloriesByteBuf = decodeBytes(caloriesByteBuf);
                info.setCalorie(bytesToIntLittleEndian(caloriesByteBuf));

                byte[] stateByteBuf = new byte[1];
                buf.get(stateByteBuf, 0, 1);
                stateByteBuf = decodeBytes(stateByteBuf);
                info.setState(bytesToIntLittleEndian(stateByteBuf));

                // getShort uses the buffer's little-endian order and keeps the sign, so bytes 0xFF
                // 0xFF read as -1.
                short acceleratedSpeedX = buf.getShort();
                info.setX(acceleratedSpeedX);

                short acceleratedSpeedY = buf.getShort();
                info.setY(acceleratedSpeedY);

                short acceleratedSpeedZ = buf.getShort();
                info.setZ(acceleratedSpeedZ);

                byte[] speedByteBuf = new byte[1];
                buf.get(speedByteBuf, 0, 1);
                speedByteBuf = decodeBytes(speedByteBuf);
                info.setSpeed(bytesToIntLittleEndian(speedByteBuf));
                info.setMac(mac);
            }
        }
        return info;
    }

    /**
     * Shared death recipient used by both linkServiceDeath and unlinkDeathRecipient; unlinkToDeath
     * needs the same object to find the link.
     */
    public IBinder.DeathRecipient deathRecipient = new BinderDeathRecipient();
    public class BinderDeathRecipient implements IBinder.DeathRecipient {
        private BinderDeathRecipient() {
        }

        /**
         * Called by the binder framework when the scanner's process dies; it only detaches the
         * link and clears serviceBinder.
         */
        @Override
        public synchronized void binderDied() {
            Logger.debug(TAG, "binderDied: ");
            unlinkDeathRecipient();
        }
    }

    /**
     * Stores the binder before linking, so unlinkDeathRecipient can find it. A RemoteException,
     * thrown when the service is already dead, is logged and leaves serviceBinder set.
     */
    public final void linkServiceDeath(IBinder service) {
        try {
            serviceBinder = service;
            serviceBinder.linkToDeath(deathRecipient, 0);
        } catch (RemoteException e) {
            Logger.error(TAG, "linkToDeath service fail: " + e.getMessage());
        }
    }

    /**
     * unlinkToDeath throws NoSuchElementException when the recipient is not linked. That case is
     * logged and serviceBinder is then left unchanged.
     */
    public final void unlinkDeathRecipient() {
        try {
            IBinder binder = serviceBinder;
            if (binder != null) {
                binder.unlinkToDeath(deathRecipient, 0);
                serviceBinder = null;
            }
        } catch (NoSuchElementException e) {
            Logger.error(TAG, "unlinkToDeath service fail: " + e.getMessage());
        }
    }

    public final boolean checkHwHealth() {
        return true;
    }

    public void resetDeviceConnection() {
        checkHwHealth();
        TdDeviceMgr.getInstance(mContext).disconnectOther();
    }

}
