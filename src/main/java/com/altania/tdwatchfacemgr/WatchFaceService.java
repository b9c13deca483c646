/*
 * Exposes a bound service through which a client hands over a watch face, which is copied into a
 * staging directory, sent to the connected device and then applied as the active face, with
 * progress and outcome reported through one registered callback. transferWatchFaceFile records the
 * id and version in the shared WatchFaceStore singleton, copies the files and starts the device
 * transfer with iotaResultCallback as its listener. That listener relays progress, on success
 * calls setDefaultWatchFace, and after a result or failure removes the staging directory, whose
 * path deleteWatchFaceFile rebuilds from the same store values. A client must call
 * registerListener before transferring to receive anything; with no listener, outcomes are only
 * logged.
 */
package com.altania.tdwatchfacemgr;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import com.altania.tdbasemgr.IBaseResponseCallback;
import com.altania.tdcommonfilemgr.TdCommonFileMgr;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tdcommonmodel.datatypes.WatchResourcesInfo;
import com.altania.tddeviceconfigmgr.TdDeviceConfigManager;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;
import com.altania.tdservicesmgr.IOTAResultAIDLCallback;
import com.altania.wear.IWatchFaceFileTransfer;
import com.altania.wear.IWatchFaceResultAIDLCallback;

import app.errorcode.WatchfaceDirs;

import utils.WatchFaceTransferUtils;
import com.evrabex.health.tools.ResourceUtils;
import haf.util.FileUtil;

import log.Logger;

import watchface.album.WatchFaceDeviceManager;
import watchface.album.WatchFaceStore;

import java.io.File;

/**
 * Watch face service
 *
 */
public class WatchFaceService extends Service
{
    private static final String TAG = "WatchFaceService";
    /**
     * Set in onCreate to the same singleton that transferWatchFaceFile writes through getInstance,
     * so the transfer listener reads back the id and version stored for the current install.
     */
    public WatchFaceStore watchFaceStore = null;
    /**
     * Single client listener shared by the binder and the transfer listener; a new registration
     * replaces the previous one, and every report is skipped while it is null.
     */
    public IWatchFaceResultAIDLCallback resultCallback = null;
    /**
     * Binder handed to every client by onBind; it manages the listener slot and starts transfers.
     */
    public IWatchFaceFileTransfer.Stub fileTransferBinder = new IWatchFaceFileTransfer.Stub()
    {
        @Override
        public void registerListener(IWatchFaceResultAIDLCallback callback) {
            // A null argument is ignored, so the current listener stays in place.
            if (null != callback) {
                resultCallback = callback;
            }
        }

        // Stages and sends one watch face; the final outcome arrives later through
        // iotaResultCallback, except for the early failures reported directly here.
        @Override
        public void transferWatchFaceFile(String watchfaceId, Uri uri) throws RemoteException {
            WatchFaceStore store = WatchFaceStore.getInstance();
            // The id is a fixed literal, so every transfer uses the same staging name and each
            // call replaces the store's current id and version.
            String hiTopId = "000000001";
            String version = WatchFaceStore.getInstance().getVersion();
            Logger.info(TAG, "version:" + version);
            store.setCurrentInstallWatchFaceHiTopId(hiTopId);
            store.setCurrentInstallWatchFaceVersion(version);
            // Example: with version "2.1" the name is "000000001_2.1"; it is both the staging
            // subdirectory under WatchfaceDirs.watchfacePath and the name passed to transferFile,
            // and deleteWatchFaceFile rebuilds this same path later.
            String stringBuilder = hiTopId + "_" + version;
            Logger.info(TAG, "stringBuilder:" + WatchfaceDirs.watchfacePath + stringBuilder);
            Logger.info(TAG, "start time start Zip:" + System.currentTimeMillis());
            // The store values are set before this check, so an attempt with no device still
            // leaves them as the current install.
            if (null == TdDeviceConfigManager.getInstance().getConnectedDeviceInfo()) {
                Logger.info(TAG, "no hava device connect");
                if (null != resultCallback) {
                    resultCallback.onUpgradeFailed(-2, "no hava connect device");
                }
                return;
            }
            // A non-negative count continues to the transfer; -2 and every other negative value
            // are reported to the client with code -2 and differing messages.
            int amount = WatchFaceTransferUtils.getInstance().copyWatchFaceFiles(watchfaceId, uri,
                WatchfaceDirs.watchfacePath + stringBuilder);
            Logger.info(TAG, "amount:" + amount);
            if (amount >= 0) {
                DeviceInfo connectedDeviceInfo = TdDeviceMgr
                    .getInstance(BaseApplication.getContext()).getConnectedDeviceInfo();
                // An empty device id is passed if the device manager reports no connection at this
                // moment, even though the check above passed.
                String deviceId = connectedDeviceInfo != null ? connectedDeviceInfo.getDeviceId() : "";
                // Sends a fixed-name entry inside the staging directory; progress, the result and
                // failures come back through iotaResultCallback.
                TdCommonFileMgr.getInstance().transferFile(deviceId,
                    WatchfaceDirs.watchfacePath + stringBuilder + File.separator +
                        "com.huawei.watchface", stringBuilder, 1,
                    iotaResultCallback);
                Logger.info(TAG, "unzip file" + stringBuilder);
            }
            else if (amount == -2) {
                Logger.info(TAG, "security error");
                // The failure text is looked up from a string resource by name rather than written
                // inline.
                if (null != resultCallback) {
                    resultCallback.onUpgradeFailed(-2,
                        getString(ResourceUtils.getStringId(BaseApplication.getContext(),
                            "watchface_get_watchface_path_fail")));
                }
            }
            else {
                Logger.info(TAG, "unzip file failed");
                if (null != resultCallback) {
                    resultCallback.onUpgradeFailed(-2, "unzip file failed");
                }
            }
        }

        @Override
        public void unregisterListener(IWatchFaceResultAIDLCallback callback) {
            if (null != callback) {
                resultCallback = null;
            }
        }
    };

    /**
     * Listener for the device transfer; it translates device results and error codes into the
     * client callback's codes and removes the staging directory when the transfer ends.
     */
    public IOTAResultAIDLCallback.Stub iotaResultCallback = new IOTAResultAIDLCallback.Stub()
    {
        @Override
        public void onFileRespond(String fileId, final int checkResult) {
            Logger.info(TAG, "mWatchFaceResultAidlCallBack, checkResult:" + checkResult);
            // Only 1 counts as success; it applies the face using the id and version stored by
            // transferWatchFaceFile, and that result later reaches the client through onResult.
            if (1 == checkResult) {
                Logger.info(TAG, "set default watch face");
                setDefaultWatchFace(watchFaceStore.getCurrentInstallWatchFaceHiTopId(),
                    watchFaceStore.getCurrentInstallWatchFaceVersion(), true);
            }
            else {
                try {
                    if (null != resultCallback) {
                        resultCallback.onUpgradeFailed(-2, "Transfer failed");
                    }
                }
                catch (RemoteException e) {
                    Logger.error(TAG, "RemoteException e:" + e.getMessage());
                }
            }

            // The raw check result is forwarded in both branches, so on failure the client sees
            // onUpgradeFailed followed by onFileRespond.
            try {
                if (null != resultCallback) {
                    resultCallback.onFileRespond(checkResult);
                }
                // The staging directory is rebuilt from the store values, so they must still
                // describe this install when cleanup runs.
                deleteWatchFaceFile();
            }
            catch (RemoteException e) {
                Logger.error(TAG, "RemoteException e:" + e.getMessage());
            }
        }

        @Override
        public void onFileTransferState(String fileId, int percentage) {
            // 142000 is only logged and never forwarded; every other value is passed to the client
            // as a percentage.
            if (percentage == 142000) {
                Logger.info(TAG, "onFileTransferState, ERROR_CODE_WATCH_FACE_TASK_HANG");
            }
            else {
                Logger.info(TAG, "onFileTransferState percentage:" + percentage);
                // Progress is dropped while no install id is stored or no listener is registered.
                if (watchFaceStore.getCurrentInstallWatchFaceHiTopId() == null || null == resultCallback) {
                    Logger.warn(TAG,
                        "mWatchFaceResultAidlCallBack, getCurrentInstallWatchFaceHiTopId is null");
                    return;
                }
                Logger.info(TAG, "percentage:" + percentage);
                try {
                    resultCallback.onFileTransferState(percentage);
                }
                catch (RemoteException e) {
                    Logger.error(TAG, "RemoteException:" + e.getMessage());
                }
            }
        }

        @Override
        public void onUpgradeFailed(String fileId, int errorCode, String unused) {
            Logger.info(TAG, "mWatchFaceResultAidlCallBack, onUpgradeFailed:" + errorCode);
            // Staging files are removed before the error is mapped, so cleanup happens even when
            // no listener is registered.
            deleteWatchFaceFile();
            // Mapping: 140004 becomes -3, 140009 is passed through unchanged, 141001 becomes -5,
            // and every other code becomes -2 with "Transfer failed".
            if (errorCode == 140004) {
                try {
                    if (null != resultCallback) {
                        resultCallback.onUpgradeFailed(-3, "no space");
                    }
                }
                catch (RemoteException e) {
                    Logger.error(TAG, "RemoteException e:" + e.getMessage());
                }
            }
            else if (errorCode == 140009) {
                try {
                    if (null != resultCallback) {
                        resultCallback.onUpgradeFailed(
                            140009,
                            "The watch face reaches the upper limit");
                    }
                }
                catch (RemoteException e) {
                    Logger.error(TAG, "RemoteException e:" + e.getMessage());
                }
            }
            else if (errorCode == 141001) {
                try {
                    if (null != resultCallback) {
                        resultCallback.onUpgradeFailed(-5,
                            " device is disconnect");
                    }
                }
                catch (RemoteException e) {
                    Logger.error(TAG, "RemoteException e:" + e.getMessage());
                }
            }
            else {
                try {
                    if (null != resultCallback) {
                        resultCallback.onUpgradeFailed(-2, "Transfer failed");
                    }
                }
                catch (RemoteException e) {
                    Logger.error(TAG, "RemoteException e:" + e.getMessage());
                }
            }
        }
    };

    /**
     * Rebuilds the staging path from the store's current id and version, so it must run before
     * another install changes them; if both are null the path ends in "null_null".
     */
    public final void deleteWatchFaceFile() {
        String hiTopId = WatchFaceStore.getInstance().getCurrentInstallWatchFaceHiTopId();
        String version = WatchFaceStore.getInstance().getCurrentInstallWatchFaceVersion();
        String path = WatchfaceDirs.watchfacePath + hiTopId + "_" + version;
        Object[] objArr = new Object[1];
        objArr[0] = "deleteFile path :" + path;
        Logger.info(TAG, objArr);
        objArr = new Object[1];
        // The deletion result is only logged; a failed delete is not reported to the client.
        objArr[0] = "isDeleteSuccess :" + FileUtil.deleteFile(new File(path));
        Logger.info(TAG, objArr);
    }

    /**
     * Wraps id and version in a resource info and asks the device manager to apply it with
     * operation 1; the client learns the outcome only through the response below.
     */
    public final void setDefaultWatchFace(String hiTopId, String version, boolean isTriggered) {
        Logger.info(TAG, "setDefaultWatchFace");
        // If either value is missing nothing is sent and the client receives no result at all.
        if (hiTopId == null || version == null) {
            Logger.warn(TAG, "setDefaultWatchFace Error:hiTopId or version is null");
            return;
        }

        WatchResourcesInfo watchFaceInfo = new WatchResourcesInfo();
        watchFaceInfo.setHiTopId(hiTopId);
        watchFaceInfo.setVersion(version);
        WatchFaceDeviceManager.getInstance(BaseApplication.getContext()).operateDevice(watchFaceInfo, 1,
            new IBaseResponseCallback()
        {
            // Forwards the device's error code to the client unchanged, with no data attached.
            @Override
            public void onResponse(int errorCode, Object objectData) {
                Logger.info(TAG,
                    "setDefaultWatchFace, operateDevice response:" + errorCode + ", objectData:" +
                        objectData);
                try {
                    if (null != resultCallback) {
                        resultCallback.onResult(errorCode, null);
                    }
                }
                catch (RemoteException e) {
                    Logger.info(TAG, "RemoteException e:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Every bind returns the same binder, so all clients share one listener slot.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return fileTransferBinder;
    }

    /**
     * Fills watchFaceStore, which the transfer listener dereferences, so its callbacks depend on
     * the service having been created first.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        watchFaceStore = WatchFaceStore.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
