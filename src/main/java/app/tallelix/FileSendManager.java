/*
 * Accepts a file-send command with TLV-encoded parameters, checks that the named file exists, is
 * readable and still matches the hash the caller supplied, then hands it to TdCommonFileMgr for
 * transfer. Each accepted request registers the caller's callback under a key built from the
 * request id, 40, 2 and an item name, and starts a timeout on that key before the send begins. The
 * transfer reports back through one of two AIDL callback objects. These rebuild the same key
 * through respondToCaller to forward progress, success or failure to the registered caller.
 * sendConfigFile and sendFile share this path and differ in item name, parameter defaults and
 * accepted file types.
 */
package app.tallelix;

import android.text.TextUtils;

import com.altania.tdcommonfilemgr.TdCommonFileMgr;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdservicesmgr.IOTAResultAIDLCallback;
import com.altania.wear.IBaseCommonCallback;

import app.wear.CallbackUtil;
import command.CommandRequest;
import util.DeviceConfigStorage;
import haf.util.TlvUtil;
import log.Logger;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class FileSendManager {
    /**
     * Fallback base path, used only when the context has no external cache directory; it is built
     * from fixed external-storage segments followed by the package name and "cache".
     */
    public final static String externalDataDir = "storage" + File.separator + "emulated" + File.separator
        + "0" + File.separator + "Android" + File.separator + "data" + File.separator + BaseApplication.getContext().getPackageName() + "cache";

    /**
     * Evaluated once at class load, so BaseApplication must already hold a context;
     * getExternalCacheDir is queried twice, and the fallback applies when it returns null.
     */
    public final static String cacheDir = BaseApplication.getContext().getExternalCacheDir()!=null?
        BaseApplication.getContext().getExternalCacheDir().getAbsolutePath():externalDataDir ;

    /**
     * Ends with a separator, so a file name can be appended directly.
     */
    public final static String tempSendDir = cacheDir + File.separator + "wearable" + File.separator + "tempSendFile" + File.separator;

    public long lastTime = 0;
    public int retryCount = 0;
    public long startTime = 0;
    public static volatile FileSendManager instance;
    /**
     * Guards only the creation of instance; the instance methods take no lock.
     */
    public static final Object lock = new Object();

    /**
     * Every call takes the lock, not just the first, so the instance is created at most once and
     * all callers get the same object.
     */
    public static FileSendManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new FileSendManager();
            }
            return instance;
        }
    }

    /**
     * Failures found before registration are answered directly on callback. After registration,
     * the transfer's results reach the caller only through configSendCallback and the registered
     * key.
     */
    public void sendConfigFile(String id, String cmdName, String strParams, IBaseCommonCallback callback) {
        Logger.info("CommonFileSendManager", "sendCfgFile " + cmdName);
        Map<String, Object> params = TlvUtil.parseParams(strParams);
        String filePath = TlvUtil.getStringParam("filePath", params);
        int type = TlvUtil.getIntParam("fileType", params);
        String name = TlvUtil.getStringParam("fileName", params);
        String sourceName = TlvUtil.getStringParam("fileCert", params);
        String desc = TlvUtil.getStringParam("fileDesc", params);
        String destPackage = TlvUtil.getStringParam("destPackage", params);
        // TextUtils.isEmpty treats null and "" alike, so an absent or empty destPackage gets the
        // default; the same holds for the three values below.
        destPackage = TextUtils.isEmpty(destPackage)?"td.device.config":destPackage;
        String destCertificate = TlvUtil.getStringParam("destCertificate", params);
        destCertificate = TextUtils.isEmpty(destCertificate)?"SystemApp":destCertificate;
        String srcPackage = TlvUtil.getStringParam("srcPackage", params);
        srcPackage = TextUtils.isEmpty(srcPackage)?"td.altania.config":srcPackage;
        String srcCertificate = TlvUtil.getStringParam("srcCertificate", params);
        srcCertificate = TextUtils.isEmpty(srcCertificate)?"UniteDeviceManagement":srcCertificate;

        // Existence is checked before readability, so a missing file reports 144001 rather than
        // 100004.
        File configFile = new File(filePath);
        if (!configFile.exists()) {
            Logger.error("CommonFileSendManager", "send file failed , not exists");
            CallbackUtil.notifyCallbackByCode(144001, callback);
            return;
        }

        if (!configFile.canRead()) {
            Logger.error("CommonFileSendManager", "send file failed , can not read");
            CallbackUtil.notifyCallbackByCode(100004, callback);
            return;
        }

        // The fileCert parameter carries the expected hash. The comparison ignores case, and a
        // null fileCert never matches, so the request is refused with 9002 before any callback is
        // registered.
        String sendConfigMd5 = DeviceConfigStorage.computeFileHash(filePath);
        if (!sendConfigMd5.equalsIgnoreCase(sourceName)) {
            Logger.error("CommonFileSendManager", "startTransfer file has changed ,return", sendConfigMd5, sourceName);
            CallbackUtil.onResponseCallback(9002, "file has changed, please confirm", callback);
            return;
        }

        // This key must equal the one respondToCaller rebuilds from the callback's id and the item
        // "configSendFile", or transfer results will not reach this caller.
        CommandRequest key = CallbackUtil.createKey(id, 40, 2, "configSendFile");
        // A non-zero result ends the request here: no timeout is started, nothing is sent, and
        // only a log entry records it.
        int cacheResult = CallbackUtil.addCallbackWithBusyCheck(key, callback);
        if (cacheResult != 0) {
            Logger.error("CommonFileSendManager", "startTransfer file cache callback err " + cacheResult);
            return;
        }
        // Armed before the send starts, with 60 * 1000 = 60000 as its length.
        CallbackUtil.startTimeOut(key, 60 * 1000);
        TdCommonFileMgr.getInstance().sendFileWithPackageInfo(id, filePath, name, type, desc, srcPackage, srcCertificate, destPackage, destCertificate, configSendCallback);
    }

    /**
     * One object serves every config send; its methods forward results under the item
     * "configSendFile".
     */
    public IOTAResultAIDLCallback configSendCallback = new IOTAResultAIDLCallback.Stub() {

        // 上一次的进度
        private int lastProgress = -1;

        @Override
        public void onFileRespond(String callbackId, int status) {
            Logger.warn("CommonFileSendManager", "sendCfgFile Respond", status);
            // Only status 1 is forwarded, as result 0 with text SUCCESS; any other status is only
            // logged.
            if (status == 1) {
                FileSendManager.this.respondToCaller("configSendFile", callbackId, 0, "SUCCESS");
            }
        }

        @Override
        public void onFileTransferState(String clientId, int progress) {
            // Repeated values are not forwarded: for reports 10, 10, 20 the caller receives 10 and
            // 20, and the second 10 is only logged at debug level. lastProgress starts at -1, so
            // the first report, even 0, goes through.
            if (progress != lastProgress) {
                Logger.info("CommonFileSendManager", "sendCfgFile percentage =", progress);
                JSONObject jsonObject = new JSONObject();
                // If put throws, the object is still sent below with whatever fields were already
                // set.
                try {
                    jsonObject.put("item", "configSendFile");
                    jsonObject.put("progress", progress);
                } catch (Exception e) {
                    Logger.error("CommonFileSendManager", "sendCfgFile onProgress back err", e.getMessage());
                }
                // Sent as text JSON such as {"item":"configSendFile","progress":20} with result
                // 300000.
                FileSendManager.this.respondToCaller("configSendFile", clientId, 300000, jsonObject.toString());
            } else {
                Logger.debug("CommonFileSendManager", "sendCfgFile percentage =", progress);
            }
            lastProgress = progress;
        }

        @Override
        public void onUpgradeFailed(String id, int fileType, String msg) {
            Logger.warn("CommonFileSendManager", "sendCfgFile failed", fileType, msg);
            // Passes fileType as the result code and msg as the text; unless fileType equals
            // 300000, this completes the caller's request.
            FileSendManager.this.respondToCaller("configSendFile", id, fileType, msg);
        }
    };

    /**
     * Follows the same checks and flow as sendConfigFile but applies no package defaults. The type
     * is checked after the hash, so a changed file of type 5 reports 9002, not 1003.
     */
    public void sendFile(String id, String cmdName, String strParams, IBaseCommonCallback callback) {
        Map<String, Object> params = TlvUtil.parseParams(strParams);
        String filePath = TlvUtil.getStringParam("filePath", params);
        File reqFile = new File(filePath);

        if (!reqFile.exists()) {
            Logger.error("CommonFileSendManager", "send file failed , not exists");
            CallbackUtil.notifyCallbackByCode(144001, callback);
            return;
        }

        if (!reqFile.canRead()) {
            Logger.error("CommonFileSendManager", "send file failed , can not read");
            CallbackUtil.notifyCallbackByCode(100004, callback);
            return;
        }

        int fileType = TlvUtil.getIntParam("fileType", params);
        String name = TlvUtil.getStringParam("fileName", params);
        String sourceName = TlvUtil.getStringParam("fileCert", params);
        TlvUtil.getStringParam("destPackage", params);
        String sendConfigMd5 = DeviceConfigStorage.computeFileHash(filePath);
        if (!sendConfigMd5.equalsIgnoreCase(sourceName)) {
            Logger.error("CommonFileSendManager", "startTransfer file has changed ,return", sendConfigMd5, sourceName);
            CallbackUtil.onResponseCallback(9002, "file has changed, please confirm", callback);
            return;
        }
        // Only type 7 is accepted; any other type is refused with 1003 before a callback is
        // registered.
        if (fileType != 7) {
            CallbackUtil.onResponseCallback(1003, "file type not support", callback);
            return;
        }
        // Uses the item "fileSendFile" so that results from fileSendCallback find this
        // registration.
        CommandRequest key = CallbackUtil.createKey(id, 40, 2, "fileSendFile");
        int cacheResult = CallbackUtil.addCallbackWithBusyCheck(key, callback);
        if (cacheResult != 0) {
            Logger.error("CommonFileSendManager", "startTransfer file cache callback err " + cacheResult);
            return;
        }
        CallbackUtil.startTimeOut(key, 60 * 1000);
        if (fileType == 7) {
            String desc = TlvUtil.getStringParam("fileDesc", params);
            // The source and destination package names and certificate strings are fixed here
            // rather than taken from the parameters.
            TdCommonFileMgr.getInstance().sendFileWithPackageInfo(id, filePath, name, fileType, desc,
                    "com.altania.wear.p2p", "G45nouUpF5HALOJ0JSfAkl4cR20aTXKj4vZR91EOrFs=",
                    "com.huawei.harmonyos.foundation", "603AC6A57E2023E00C9C93BB539CA653DF3003EBA4E92EA1904BA4AAA5D938F0",
                    fileSendCallback);
        } else {
            TdCommonFileMgr.getInstance().sendFile(id, filePath, name, fileType, fileSendCallback);
        }
    }

    /**
     * Behaves like configSendCallback, with its own progress tracker and the item "fileSendFile".
     */
    public IOTAResultAIDLCallback fileSendCallback = new IOTAResultAIDLCallback.Stub() {

        // 上一次的进度
        private int lastProgress = -1;

        @Override
        public void onFileRespond(String callbackId, int status) {
            Logger.warn("CommonFileSendManager", "sendFile Respond", status);
            if (status == 1) {
                FileSendManager.this.respondToCaller("fileSendFile", callbackId, 0, "SUCCESS");
            }
        }

        @Override
        public void onFileTransferState(String clientId, int progress) {
            if (progress != lastProgress) {
                Logger.info("CommonFileSendManager", "sendFile percentage =", progress);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("item", "fileSendFile");
                    jsonObject.put("progress", progress);
                } catch (Exception e) {
                    Logger.error("CommonFileSendManager", "sendFile onProgress back err", e.getMessage());
                }
                FileSendManager.this.respondToCaller("fileSendFile", clientId, 300000, jsonObject.toString());
            } else {
                Logger.debug("CommonFileSendManager", "sendFile percentage =", progress);
            }
            lastProgress = progress;
        }

        @Override
        public void onUpgradeFailed(String id, int fileType, String msg) {
            Logger.warn("CommonFileSendManager", "sendFile failed", fileType, msg);
            FileSendManager.this.respondToCaller("fileSendFile", id, fileType, msg);
        }
    };

    // 300000 marks a progress update, which does not finish the request
    public final void respondToCaller(String item, String clientId, int result, String desc) {
        // Rebuilds the key from clientId with the same 40 and 2 used at registration, so item must
        // be "configSendFile" or "fileSendFile" to reach a caller registered by this class.
        Logger.debug("CommonFileSendManager", "onResponseOutCallback " + item);
        CallbackUtil.dispatchCallbackWithText(result, desc, CallbackUtil.createKey(clientId, 40, 2, item), result != 300000);
    }
}
