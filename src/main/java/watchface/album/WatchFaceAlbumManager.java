/*
 * Manages a custom watch-face background album. Image files live under an app-private
 * watchfacePhoto directory; a picture passed in as bytes is validated, saved as a PNG, and the
 * background list is pushed to the connected watch through WatchFaceDeviceManager. The expected
 * order is getInstance, then initialize (creates the directories, loads local file names and reads
 * the watch size), then sendPicToDevice for each picture. A send first asks the device for its
 * current backgrounds and reconciles local files with them, then writes the new file, prunes every
 * other file and sends the photo info; the device reply either ends the save or starts a file
 * transfer reported through transferCallback. The pending caller is held in saveCallback until
 * success, failure or a 60-second timeout on a private HandlerThread answers and clears it, and
 * all these paths share the transfer counters.
 */
package watchface.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.altania.tdbasemgr.IBaseResponseCallback;
import com.altania.tdcommonfilemgr.TdCommonFileMgr;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.WatchFaceInfo;
import com.altania.tdcommonmodel.datatypes.WatchResourcesInfo;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;
import com.altania.tdservicesmgr.ITransferSleepAndDFXFileCallback;

import converter.PngToBinConverter;
import log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class WatchFaceAlbumManager {
    /**
     * Log tag, also used as the name of the timeout HandlerThread.
     */
    private static final String TAG = "WatchFaceThemeAlbumManager";

    /**
     * Shared WatchFaceSettings singleton: it receives the watch size, background names and paths
     * and the device-reported indices, and supplies the names sent to the device.
     */
    private WatchFaceSettings settings;

    private WatchFaceDeviceManager deviceManager;

    /**
     * Root directory inside the app's internal files dir; the other four directories are its
     * subfolders, and every path ends in a separator so file names can be appended directly.
     */
    private String watchFacePhotoDir;

    private String hwtDir;

    private String backgroundDir;

    private String parsingDir;

    private String defaultBackgroundDir;

    /**
     * Reset to null when the directories are set up.
     */
    private String pendingPath;

    /**
     * Posts and handles the 1001 timeout message on handlerThread's looper.
     */
    private Handler timeoutHandler;

    /**
     * Dedicated thread whose looper runs timeoutHandler, so the timeout can fire regardless of
     * what the calling thread is doing.
     */
    private HandlerThread handlerThread;

    /**
     * Static lock serializing the validation and start of sendPicToDevice calls.
     */
    private final static Object sendPicLock = new Object();

    private static WatchFaceAlbumManager instance;

    private static final Object instanceLock = new Object();

    /**
     * Receives per-file results of the background transfer once startBackgroundTransfer registers
     * it with TdCommonFileMgr; a failure reported for any file fails the whole save.
     */
    private ITransferSleepAndDFXFileCallback.Stub transferCallback;

    /**
     * Number of files the current transfer is expected to send. It is set from the device reply in
     * startBackgroundTransfer and zeroed on failure or timeout.
     */
    private int transferTotalCount;

    /**
     * Files the device has confirmed in the current transfer.
     */
    private int transferCompleteCount;

    /**
     * Percentage reported for the file currently in transit; reset to 0 when that file completes.
     */
    private int currentFileProgress;

    /**
     * Handles apply results: only code 103 with a WatchResourcesInfo payload leads to an
     * operateDevice call with operation 1, whose result is only logged.
     */
    private IBaseResponseCallback installCallback;

    /**
     * Callback of the caller whose save is in progress; non-null means busy. Success, failure and
     * timeout each answer it and then null it, so it is answered once.
     */
    private IBaseResponseCallback saveCallback;

    private ArrayList<String> localBackgroundNames;

    /**
     * Background names the device reports it already holds. It is cleared at the start of each
     * device-info reply and used to skip those names when counting files to transfer.
     */
    private ArrayList<String> transferredNames;

    /**
     * Device-held names for which no local file name is known; filled by syncBackgroundList.
     */
    private ArrayList<String> notFoundBackgrounds;

    private boolean isSaving;


    /**
     * Builds all paths and callbacks and starts the timeout thread. HandlerThread.getLooper waits
     * until the thread's looper exists, so timeoutHandler can be created right after start. The
     * directories themselves are created only by initialize.
     */
    public WatchFaceAlbumManager() {
        watchFacePhotoDir = BaseApplication.getContext().getFilesDir() + File.separator +
                "watchfacePhoto" + File.separator;
        hwtDir = watchFacePhotoDir + "hwt" + File.separator;
        backgroundDir = watchFacePhotoDir + "background" + File.separator;
        parsingDir = watchFacePhotoDir + "parsing" + File.separator;
        defaultBackgroundDir = watchFacePhotoDir + "defaultBackground" + File.separator;

        transferTotalCount = 0;
        transferCompleteCount = 0;
        currentFileProgress = 0;
        localBackgroundNames = new ArrayList<>(16);
        transferredNames = new ArrayList<>(16);
        notFoundBackgrounds = new ArrayList<>(16);

        transferCallback = new ITransferSleepAndDFXFileCallback.Stub() {
            @Override
            public void onSuccess(int state, String message, String message2) {
                Logger.i(TAG,"transfer successful :",state);
                // Each completed file advances the file count and restarts the in-file percentage
                // at zero.
                transferCompleteCount++;
                currentFileProgress = 0;
                Logger.i(TAG,"mTransferTotalCount:", transferTotalCount,"mTransferCompleteCount:", transferCompleteCount);
                refreshProgress();
            }

            @Override
            public void onFailure(int state, String message) {
                Logger.error(TAG,"TransferImagesFromDeviceFailed :", state);
                onSaveFailed();
            }

            @Override
            public void onProgress(int percentage, String message) {
                Logger.i(TAG,"mTransferPhotoCallback onFileTransferState percentage:", percentage);
                currentFileProgress = percentage;
                refreshProgress();
            }

        };
        installCallback = new IBaseResponseCallback() {

            @Override
            public void onResponse(int errorCode, Object objectData) {
                Logger.i(TAG, "mInstallWatchFaceCallback, errorCode:", errorCode);
                switch (errorCode) {
                    case 103:
                        Logger.i(TAG, "mInstallWatchFaceCallback, Apply watchFace success");
                        if(objectData != null && objectData instanceof WatchResourcesInfo){
                            WatchResourcesInfo watchResourcesInfo = (WatchResourcesInfo)objectData;
                            WatchFaceDeviceManager.getInstance(BaseApplication.getContext()).operateDevice(watchResourcesInfo, 1, new IBaseResponseCallback() {
                                @Override
                                public void onResponse(int errorCode, Object objectData) {
                                    Logger.i(TAG, "operateDevice errorCode:" + errorCode);
                                }
                            });
                        }

                        break;
                    default:
                        break;
                }
            }

        };
        deviceManager = WatchFaceDeviceManager.getInstance(BaseApplication.getContext());
        settings = WatchFaceSettings.getInstance();

        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        Looper threadLooper = handlerThread.getLooper();
        timeoutHandler = new TransferTimeoutHandler(threadLooper);
    }

    /**
     * Lazily creates the single instance under instanceLock, so concurrent first calls share one
     * object.
     */
    public static WatchFaceAlbumManager getInstance() {
        synchronized (instanceLock) {
            if (null == instance) {
                instance = new WatchFaceAlbumManager();
            }
            return instance;
        }
    }

    /**
     * Must run before sendPicToDevice: it creates the directories and sets the saved path, loads
     * local names, and requests the watch size that the size check compares against.
     */
    public void initialize() {
        initWatchFacePath();
        loadLocalBackgrounds();
        initWatchFaceSize();
    }


    /**
     * Runs the three save steps in order. It prunes files not in the settings' background names,
     * counts names not already on the device, then sends the photo info, whose reply decides
     * success, transfer or failure.
     */
    public void prepareSave(WatchFaceSettings settings) {
        updateBackgroundFiles(settings);
        countBackgroundsToTransfer(settings);
        sendPhotoInfoToDevice(settings);

        Logger.i(TAG, "mNoTitleCustomAlertDialog has showed");
    }


    private void initWatchFacePath() {
        Logger.i(TAG, "initWatchFacePath");
        //创建hwt文件夹
        File watchFaceRootFile = new File(hwtDir);

        if (!watchFaceRootFile.isDirectory()) {
            // mkdirs also creates watchFacePhotoDir as the parent of each subfolder.
            Logger.i(TAG, "watchFaceRootFile.mkdirs() :", watchFaceRootFile.mkdirs());
        }

        //创建默认背景文件夹
        File defaultBackgroundFile = new File(defaultBackgroundDir);
        if (!defaultBackgroundFile.isDirectory()) {
            Logger.i(TAG, "defaultBackgroundFile.mkdirs() :", defaultBackgroundFile.mkdirs());
        }

        //创建背景文件夹
        File backgroundFile = new File(backgroundDir);
        if (!backgroundFile.isDirectory()) {
            Logger.i(TAG, "backgroundFile.mkdirs() :", backgroundFile.mkdirs());
        }

        // The saved path is given to settings only if the directory exists after the attempt; a
        // failed mkdirs leaves the settings' path unchanged.
        if (backgroundFile.exists() && backgroundFile.isDirectory()) {
            Logger.debug(TAG, "setBackgroundSavedPath :", backgroundFile.getPath());
            settings.setBackgroundSavedPath(backgroundDir);
        }

        //创建解析背景文件夹
        File operateFile = new File(parsingDir);
        if (!operateFile.isDirectory()) {
            Logger.i(TAG, "operateFile.mkdirs() :", operateFile.mkdirs());
        }

        pendingPath = null;
    }

    private void initWatchFaceSize() {
        Logger.i(TAG, "initWatchFaceSize");
        WatchFaceInfo watchFaceInfo = deviceManager.getWatchFaceInfo();
        // The size is requested only when the device manager already has a WatchFaceInfo;
        // otherwise settings keep their existing width and height.
        if (watchFaceInfo != null) {
            deviceManager.getDeviceInfo(new IBaseResponseCallback() {
                @Override
                public void onResponse(int errorCode, Object object) {
                    Logger.i(TAG, "initWatchFaceSize getDeviceInfoForUi :", errorCode);
                    // Code 101 is the success reply, and the size is re-read from the manager
                    // after the refresh. Any other code falls back to a 454 by 454 watch, so a
                    // later picture must then be exactly 454×454 to pass sendPicToDevice.
                    if (101 == errorCode) {
                        WatchFaceInfo watchFaceInfo = deviceManager.getWatchFaceInfo();
                        if (watchFaceInfo != null) {
                            Logger.i(TAG, "watchFaceInfo mWatchWidth:" + watchFaceInfo.getWidth() + " mWatchHeight:" + watchFaceInfo.getHeight());
                            settings.setWatchWidth(watchFaceInfo.getWidth());
                            settings.setWatchHeight(watchFaceInfo.getHeight());
                        }
                    } else {
                        settings.setWatchWidth(454);
                        settings.setWatchHeight(454);
                    }
                }
            });
        }

    }


    /**
     * Validates a picture and starts saving it as the sole watch background. Results arrive only
     * through baseResponseCallback: 0 on success, -1 on failure or timeout, 9998 not connected, 2
     * bad data or size, 1 missing settings, 9003 busy, 9002 write error, 9000 no directory.
     * Nothing is reported when the callback itself is null.
     */
    public void sendPicToDevice(byte[] data, IBaseResponseCallback baseResponseCallback) {
        synchronized (sendPicLock) {
            Logger.i(TAG, "enter sendPicToDevice");
            if (baseResponseCallback == null) {
                Logger.error(TAG, "sendPicToDevice baseResponseCallback is null so return");
                return;
            }
            if (TdDeviceMgr.getInstance(BaseApplication.getContext()).getConnectedDeviceInfo() == null) {
                Logger.error(TAG, "sendPicToDevice deviceInfo == null");
                baseResponseCallback.onResponse(9998, "DEVICE_NOT_CONNECTED");
                return;
            }

            //判断图片内容长度是否正确
            if (data.length > 102400L || data.length <= 0) {
                Logger.error(TAG, "sendPicToDevice data length is error :" + data.length);
                baseResponseCallback.onResponse(2, "data content length is error");
                return;
            }

            // The full bitmap is decoded only to read its dimensions and is recycled straight
            // away. For example, a 454×454 PNG passes only if settings hold width 454 and height
            // 454.
            Bitmap itmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (itmp == null) {
                Logger.error(TAG, "sendPicToDevice data decode is error");
                baseResponseCallback.onResponse(2, "data content is error");
                return;
            }
            int width = itmp.getWidth();
            int heigth = itmp.getHeight();
            Logger.i(TAG, "sendPicToDevice width:" + width + " heigth:" + heigth);
            itmp.recycle();
            if (settings != null) {
                if (width != settings.getWatchWidth() || heigth != settings.getWatchHeight()) {
                    baseResponseCallback.onResponse(2, "picture size is error");
                    return;
                }
            } else {
                Logger.i(TAG, "init mWatchFaceProvider error");
                baseResponseCallback.onResponse(1, "init error");
                return;
            }
            // A non-null saveCallback means an earlier save has not finished.
            if (saveCallback != null) {
                Logger.error(TAG, "sendPicToDevice sendPicDataCallback not null, progressing! ");
                baseResponseCallback.onResponse(9003, "BUSY_ERROR");
                return;
            }

            // The timeout is armed before the asynchronous work begins; if no success or failure
            // removes it within 60 seconds, TransferTimeoutHandler fails the save.
            timeoutHandler.sendEmptyMessageDelayed(1001, 60000L);
            sendPicViaBluetooth(data, baseResponseCallback);

        }
    }

    /**
     * Asks the device for its current backgrounds with request type 0. In the reply it reconciles
     * local state, writes data to a new timestamped PNG in backgroundDir and hands off to
     * prepareSave with that file as the only background name.
     */
    private void sendPicViaBluetooth(final byte[] data, final IBaseResponseCallback baseResponseCallback) {
        Logger.i(TAG, "GetDeviceInfoByBt");
        if (TdDeviceMgr.getInstance(BaseApplication.getContext()).getConnectedDeviceInfo() == null) {
            Logger.error(TAG, "getDeviceInfoByBt deviceInfo == null");
            baseResponseCallback.onResponse(9998, "DEVICE_NOT_CONNECTED");
            return;
        }

        deviceManager.requestDeviceInfo(getRequestType(), new IBaseResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object objectData) {
                // Cleared first, so transferredNames holds only what this reply reports.
                transferredNames.clear();
                Logger.i(TAG, "didReceiveDeviceRsp: errorCode:", errorCode);
                if (101 == errorCode) {
                    // A 101 reply without a DeviceSettingsHelper payload is treated as the device
                    // holding no backgrounds: every local file is deleted and settings get empty
                    // name and path lists.
                    if (objectData instanceof DeviceSettingsHelper) {
                        applyDeviceInfo((DeviceSettingsHelper) objectData);
                    } else {
                        Logger.warn(TAG, "didGetDataFromDevice is null");
                        localBackgroundNames.clear();
                        deleteBackgroundFiles();
                        settings.setLocalBackgroundNames(localBackgroundNames);
                        ArrayList localPaths = new ArrayList(16);
                        settings.setBackgroundPaths(localPaths);
                    }
                } else {
                    // When the request fails, local files are kept but the settings' name and path
                    // lists are emptied.
                    Logger.warn(TAG, "getDeviceInfoByBt failed :", errorCode);
                    ArrayList localPaths = new ArrayList(16);
                    settings.setLocalBackgroundNames(localPaths);
                    settings.setBackgroundPaths(localPaths);
                }
                // 单个图片投递
                String fileName = System.currentTimeMillis() + ".png";
                // The name is the current epoch milliseconds plus ".png", so saves made in
                // different milliseconds get distinct names that sort by creation time.
                Logger.i(TAG, "fileName:" + fileName);
                File file = new File(backgroundDir);
                boolean result = file.isDirectory();
                if (!result) {
                    Logger.i(TAG, "file.mkdirs() :", file.mkdirs());
                }
                if (file.exists() && file.isDirectory()) {
                    FileOutputStream os = null;
                    try {

                        long startTime = System.currentTimeMillis();
                        // Write errors answer 9002 and return before saveCallback is set, so no
                        // save is marked as in progress.
                        os = new FileOutputStream(new File(backgroundDir + fileName));
                        os.write(data);
                        Logger.i(TAG, "finish write file" + (System.currentTimeMillis() - startTime));
                        os.close();
                    } catch (FileNotFoundException e) {
                        Logger.error(TAG, "FileNotFoundException e:" + e.getMessage());
                        baseResponseCallback.onResponse(9002, "write file error");
                        return;
                    } catch (IOException e) {
                        Logger.error(TAG, "FileNotFoundException e:" + e.getMessage());
                        baseResponseCallback.onResponse(9002, "write file error");
                        return;
                    } finally {
                        if (null != os) {
                            try {
                                os.close();
                            } catch (IOException e) {
                                Logger.error(TAG, "close exception:" + e.getMessage());
                            }
                        }
                    }

                    // From here the caller is the pending save, answered by success, failure or
                    // timeout.
                    saveCallback = baseResponseCallback;

                    ArrayList list = new ArrayList();
                    list.add(fileName);

                    // Replacing the names with just the new file makes prepareSave delete every
                    // other file in backgroundDir.
                    settings.setBackgroundNames(list);
                    prepareSave(settings);

                } else {
                    Logger.i(TAG, "file is error");
                    baseResponseCallback.onResponse(9000, "file directory is not exists");
                }

            }
        });
    }

    //获取背景文件夹下的文件名(展示)和文件路径
    private void loadLocalBackgrounds() {
        // Rebuilds localBackgroundNames from the directory listing and mirrors the names and full
        // paths into settings. When the directory is missing or empty, the list stays empty and
        // settings are not touched.
        localBackgroundNames.clear();
        //get背景文件夹下的文件名
        String backgroundPath = backgroundDir;
        File backgroundFile = new File(backgroundPath);
        if (!backgroundFile.exists()) {
            Logger.warn(TAG, "setWatchFaceSvgPath failed, watchFaceSvgPath don't exist");
            return;
        }

        String[] childFileNames = backgroundFile.list();
        if (childFileNames == null || childFileNames.length == 0) {
            Logger.warn(TAG, "watchFaceSvgPath childFileNames is null or not enough length");
            return;
        }

        ArrayList localPaths = new ArrayList(16);
        ArrayList names = new ArrayList(16);
        for (String name : childFileNames) {
            localBackgroundNames.add(name);
            names.add(name);
            localPaths.add(backgroundPath + name);
        }
        settings.setBackgroundPaths(localPaths);
        settings.setLocalBackgroundNames(names);
        Logger.i(TAG, "local backgrounds :", localBackgroundNames.toString(), ", names :", names.toString());
    }


    private void refreshProgress() {
        computeProgressPercent();
    }

    /**
     * Each file's share is 100/total. The percent is that share times the finished files, plus the
     * same share scaled by the current file's percentage, rounded up and clamped to 0..100; it is
     * 0 when no total is known. Example: total 4, 1 done, current at 50 gives 25 + 12.5 = 37.5,
     * returned as 38.
     */
    private int computeProgressPercent() {
        int percent = 0;
        if (transferTotalCount > 0) {
            double percentFiles = 100.0 / transferTotalCount;
            int dataTransferPercent = (int) Math.ceil(transferCompleteCount * percentFiles + currentFileProgress * percentFiles / 100);
            if (dataTransferPercent > 100) {
                percent = 100;
            } else if (dataTransferPercent < 0) {
                percent = 0;
            } else {
                Logger.i(TAG, "Right progress value");
                percent = dataTransferPercent;
            }

        }
        return percent;
    }

    /**
     * Deletes every file in backgroundDir whose name is not in the settings' background names;
     * null names count as an empty list and delete everything. The list is then written back, so
     * settings hold a non-null list afterwards. listFiles is null when the directory is missing,
     * and then nothing happens.
     */
    private void updateBackgroundFiles(WatchFaceSettings alist) {
        Logger.i(TAG, "Enter updateBackgroundFiles");
        File file = new File(backgroundDir);
        File[] backgrounds = file.listFiles();

        if (backgrounds == null) {
            Logger.warn(TAG, "BackgroundsDirContainsNoFile");
            return;
        }

        Logger.i(TAG, "CheckingBackgroundFiles");

        ArrayList backgroundNames = alist.getBackgroundNames();
        if (null == backgroundNames) {
            backgroundNames = new ArrayList(16);
        }
        //先去检查文件夹下的文件是否在list中
        //如果不在的话就删除这个文件
        for (File img : backgrounds) {
            if (!backgroundNames.contains(img.getName())) {
                Logger.debug(TAG, "DeleteBackgroundFile :", img.getName(), "delete :", img.delete());
            }
        }

        alist.setBackgroundNames(backgroundNames);
        Logger.i(TAG, "CheckBackgroundFilesFinish");

    }

    /**
     * Cancels a pending 1001 timeout; reached through finishSaving on success, on failure and on
     * the timeout itself.
     */
    private void removeResponseTimeout() {
        if (null != timeoutHandler && timeoutHandler.hasMessages(1001)) {
            timeoutHandler.removeMessages(1001);
            Logger.i(TAG, "removeResponseTimeoutHandler remove response timeout");
        }
    }

    /**
     * Called on reply 111, where the device wants files. objectData, when an Integer, gives how
     * many; any other payload keeps the previous total. Registering transferCallback routes later
     * per-file results here.
     */
    private void startBackgroundTransfer(Object object) {
        if (object instanceof Integer) {
            transferTotalCount = (int) object;
        }
        transferCompleteCount = 0;
        Logger.i(TAG, "onSaveToTransferBackgrounds showProgressDialog");
        refreshProgress();
        TdCommonFileMgr.getInstance().setFileTransferCallback(transferCallback);
    }

    /**
     * Common end of every save: clears the saving flag and cancels the timeout so it cannot fire
     * after the caller has been answered.
     */
    private void finishSaving() {
        isSaving = false;
        removeResponseTimeout();
    }

    /**
     * Answers the pending caller with 0. On this path objectData, when an Integer, is logged as a
     * fail count from the device; transferTotalCount is not reset here.
     */
    private void onSaveSuccess(Object object) {
        Logger.i(TAG, "onSaveSuccess");
        finishSaving();
        TdCommonFileMgr.getInstance().setFileTransferCallback(null);
        if(saveCallback != null) {
            saveCallback.onResponse(0,"success");
            saveCallback = null;
        }
        transferCompleteCount = 0;
        currentFileProgress = 0;
        if (object != null && object instanceof Integer) {
            Logger.i(TAG, "SendWatchPhotoInfoToDevice failCount :", (int) object);
        }
    }

    /**
     * Fails the save with -1 "failed", clears all transfer counters and unregisters the
     * file-transfer callback.
     */
    private void onSaveFailed() {
        Logger.i(TAG, "enter onSaveFailed");
        finishSaving();
        TdCommonFileMgr.getInstance().setFileTransferCallback(null);
        transferCompleteCount = 0;
        transferTotalCount = 0;
        currentFileProgress = 0;
        if(saveCallback != null) {
            saveCallback.onResponse(-1, "failed");
            saveCallback = null;
        }
    }

    /**
     * Device names with no local name go to notFoundBackgrounds, local files the device no longer
     * lists are deleted, and paths of local files it still lists are written to settings. Example:
     * device [a, b], local [b, c] gives notFound [a], deletes c if it exists and sets paths
     * [dir/b]. With no local names, every device name is not found and no paths are set.
     */
    private void syncBackgroundList(ArrayList<String> background) {
         notFoundBackgrounds.clear();
        if (null == background) {
            Logger.warn(TAG, "background is null");
            return;
        }

        if(localBackgroundNames == null || localBackgroundNames.size() == 0) {
            Logger.warn(TAG, "backgroundPhotos is null or empty");
            notFoundBackgrounds.addAll(background);
            return;
        }

        for (String name : background) {
            if (!localBackgroundNames.contains(name)) {
                Logger.i(TAG, "Add not found background :",name);
                notFoundBackgrounds.add(name);
            }
        }

        ArrayList backgroundPaths = new ArrayList(16);
        for (String name : localBackgroundNames) {
            File saveImg = new File(backgroundDir + name);
            if (saveImg.exists()) {
                if (!background.contains(name)) {
                    Logger.debug(TAG, "delete background name:", name, "result:", saveImg.delete());
                } else {
                    backgroundPaths.add(backgroundDir + name);
                }
            }
        }

        settings.setBackgroundPaths(backgroundPaths);
    }

    /**
     * Counts settings names the device does not already hold. Example: names [x.png] with
     * transferredNames [a.png] gives 1, and [a.png] with the same device list gives 0.
     */
    private void countBackgroundsToTransfer(WatchFaceSettings watchFaceSettings) {
        transferTotalCount = 0;
        transferCompleteCount= 0;

        ArrayList<String> backgrounds = watchFaceSettings.getBackgroundNames();
        for (String n : backgrounds) {
            if (!transferredNames.contains(n)) {
                transferTotalCount++;
            }
        }

        Logger.i(TAG, "BeforeSave, willTransfer TotalBgCount =",transferTotalCount);
    }

    /**
     * Builds a DeviceSettingsHelper with a copy of the background file names and the position and
     * style indices from settings, then sends it. Reply 101 ends the save successfully, 111 starts
     * a file transfer and anything else fails it.
     */
    private void sendPhotoInfoToDevice(WatchFaceSettings watchFaceSettings) {
        Logger.i(TAG,"Enter sendPhotoInfoToDevice watchFaceInfo:" + watchFaceSettings.toString());
        DeviceSettingsHelper helper = new DeviceSettingsHelper();

        ArrayList<String> backgrounds = new ArrayList<>(16); //装载的为文件名称，不是路径
        ArrayList<String> backgroundNames = watchFaceSettings.getBackgroundNames();
        Logger.i(TAG,"sendPhotoInfoToDevice backgroundNames size:" + backgroundNames.size());
        if(backgroundNames.size() > 0) {
            backgrounds.addAll(backgroundNames);
        }
        helper.setBackgrounds(backgrounds);
        helper.setPositionIndex(watchFaceSettings.getPositionIndex());
        helper.setStyleIndex(watchFaceSettings.getStyleIndex());

        Logger.i(TAG,"SendPhotoInfoToDevice : backgrounds =",helper.getBackgroundNames().toString(),"positionIndex =",helper.getPositionIndex(),"styleIndex =",helper.getStyleIndex());

        int currentBackgroundType = watchFaceSettings.getBackgroundType();
        // Background type 2 needs a .bin version of each PNG, created beside it in backgroundDir
        // before the info is sent.
        if(currentBackgroundType == 2){
            createBinBackgrounds(backgroundNames);
        }

        // Counters start from zero for any transfer the reply may start.
        transferTotalCount = 0;
        transferCompleteCount = 0;
        currentFileProgress = 0;
        deviceManager.sendPhotoInfo(helper, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object objectData) {
                Logger.i(TAG, "errorCode :", errorCode,"objectData :", objectData);
                if(errorCode == 101) {
                    onSaveSuccess(objectData);
                } else if (errorCode == 111) {
                    startBackgroundTransfer(objectData);
                } else {
                    onSaveFailed();
                }
            }
        });
    }

    /**
     * For each name ending in .png, converts backgroundDir/name into the same name with ".png"
     * replaced by ".bin", for example 123.png to 123.bin; other names are skipped.
     */
    private void createBinBackgrounds(ArrayList<String> backgroundNames) {
        for(String name : backgroundNames) {
            Logger.i(TAG,"createBinBackground name:" + name);
            if(name.endsWith(".png")) {
                Logger.i(TAG,"createBinBackground png name :",name);
                String sourcePath = backgroundDir + name;

                Logger.i(TAG,"createBinBackground bin name :", name.replace(".png", ".bin"));
                String targetPath = backgroundDir + name.replace(".png", ".bin");
                PngToBinConverter.getInstance().convert(sourcePath, targetPath);
            }
        }
    }

    /**
     * Copies the device's reported layout into settings, records its background names as already
     * transferred and reconciles local files against them. It then adopts the device's list as the
     * local list, setting names and backgroundDir paths from it; transferTotalCount meanwhile
     * holds the number of device backgrounds.
     */
    private void applyDeviceInfo(DeviceSettingsHelper helper) {
        int maxBackground = helper.getMaxBackgrounds();
        int positionIndex = helper.getPositionIndex();
        int styleIndex = helper.getStyleIndex();
        int backgroundType = helper.getBackgroundType();
        boolean isSupportIntellectColor = helper.isSupportIntellectColor();
        ArrayList backgrounds = helper.getBackgroundNames();
        Logger.i(TAG,"GetWatchFaceInfoFromDevice : maxBackgrounds =", maxBackground, "positionIndex =", positionIndex, "styleIndex =",styleIndex,"backgroundType =",backgroundType,"isSupportIntellectColor =",isSupportIntellectColor,"backgrounds =",backgrounds.toString());
        settings.setFromDeviceInfo(positionIndex, styleIndex, backgroundType, maxBackground, isSupportIntellectColor);

        // transferredNames was cleared at the start of the reply, so it now holds exactly the
        // device's list.
        transferredNames.addAll(backgrounds);
        syncBackgroundList(transferredNames);
        transferTotalCount = transferredNames.size();

        Logger.i(TAG,"LocalExistsAllBackgroundImages");
        // This replaces the path list syncBackgroundList just stored, listing a path for every
        // device name whether or not the file exists locally.
        localBackgroundNames.clear();
        localBackgroundNames.addAll(helper.getBackgroundNames());
        ArrayList  localPaths = new ArrayList(16);
        for (String name : localBackgroundNames) {
            localPaths.add(backgroundDir + name);
        }
        settings.setLocalBackgroundNames(localBackgroundNames);
        settings.setBackgroundPaths(localPaths);
    }

    /**
     * Request type passed to requestDeviceInfo; fixed at 0.
     */
    private int getRequestType() {
        int type = 0;
        Logger.i(TAG, "RequestType =", type);
        return type;
    }

    /**
     * Deletes each entry directly inside backgroundDir; does nothing when the directory is missing
     * or empty.
     */
    private void deleteBackgroundFiles() {
        File backgroundDirFile = new File(backgroundDir);
        if(backgroundDirFile.isDirectory()) {
            File[] backgroundFiles = backgroundDirFile.listFiles();
            if (null != backgroundFiles && backgroundFiles.length > 0) {
                int len = backgroundFiles.length;
                for (int i = 0; i < len; i++) {
                    Logger.debug(TAG, "DeleteImageFile :", backgroundFiles[i].delete());
                }
            }
        }
    }

    /**
     * Runs on handlerThread. Only message 1001 has an effect: it fails the pending save with -1
     * "timeout" and zeroes the counters, the same cleanup as onSaveFailed but with a distinct
     * message.
     */
    private class TransferTimeoutHandler extends Handler {

        public TransferTimeoutHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            if (message != null) {
                super.handleMessage(message);
                switch (message.what) {
                    case 1001:
                        Logger.i(TAG, "Transfer device not response timeout");
                        finishSaving();
                        TdCommonFileMgr.getInstance().setFileTransferCallback(null);
                        if(saveCallback != null) {
                            saveCallback.onResponse(-1,"timeout");
                            saveCallback = null;
                        }

                        transferCompleteCount = 0;
                        transferTotalCount = 0;
                        currentFileProgress = 0;
                        break;
                    default:
                        Logger.warn(TAG, "TransferTimeOutHandler default");
                        break;
                }
            }
        }
    }
}
