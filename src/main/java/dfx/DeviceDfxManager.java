/*
 * Requests log and sleep files from the connected wearable through TdDeviceConfigManager, and sets
 * the device log level. Maintenance transfers start when a firmware version reply arrives:
 * handleFirmwareVersion builds a TransferFileInfo with fillTransferInfo from the configuration
 * fields and sends it with either the maintenance callback or the weakly held UI callback. Sleep
 * detail requests go through mSleepTransferSleepCallback, then dfxOnSuccessCallback and
 * readTransferFiles, and end in reportDataContent, which passes the lists to TdCoreSleepManager.
 * Log level commands use service 10, command 7, and the constructor registers the handler for
 * their replies. The configuration fields (mIsNormalSleep, mDataFlag, mTransferType, mFileFormat,
 * mFileSource) must be set before the firmware reply arrives, because fillTransferInfo reads them
 * at that moment.
 */
package dfx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.altania.tdbasemgr.IBaseResponseCallback;
import com.altania.tdbtsdk.btcommon.BTDeviceMgrUtil;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tdcommonmodel.datatypes.TransferFileInfo;
import com.altania.tdcoresleepmgr.TdCoreSleepManager;
import com.altania.tddeviceconfigmgr.TdDeviceConfigManager;
import com.altania.tddevicedfxmanager.callback.DeviceDfxBaseResponseCallback;
import com.altania.tddevicedfxmanager.utils.MaintenaceInterface;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand;
import com.altania.tdservicesmgr.ITransferSleepAndDFXFileCallback;
import com.altania.wear.IBaseCommonCallback;

import codec.HexUtil;

import tlv.TlvContainer;
import tlv.TlvException;
import tlv.TlvItem;
import tlv.TlvParser;

import haf.util.TlvUtil;

import app.health.FirmwareVersionInfo;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import log.Logger;

import base.BaseManager;

/**
 * Process-wide singleton, created lazily by getInstance and reporting device type 10 to
 * BaseManager.
 */
public class DeviceDfxManager extends BaseManager {
    private static final String TAG = "TdDeviceDfxManager";
    private static final String DEVICE_DFX_LOG_TAG = "R_Dfx_TdDeviceDfxManager";
    /**
     * Initial capacity for the byte-array lists and time lists built here. The time lists sent to
     * the device are always left empty.
     */
    private static final int DEFAULT_CAPACITY = 16;

    /**
     * Guards the check-then-create in getInstance, so two threads cannot each build an instance.
     */
    public static final Object LOCK = new Object();
    public static DeviceDfxManager sInstance;
    public TdDeviceConfigManager mTdDeviceConfigManager;
    public Context mContext;

    /**
     * Optional hook. setRetryResult forwards false to it before each maintenance transfer and true
     * after each successful one. While it is null those flags are dropped.
     */
    public MaintenaceInterface maintenaceInterf = null;

    /**
     * Copied into every maintenance TransferFileInfo by fillTransferInfo. mFileFormat and
     * mFileSource below are copied in the same way.
     */
    public int mTransferType = 1;

    /**
     * Receives every sleep-detail result. Each call to getSleepDetailFromDevice replaces it, so
     * only the latest caller hears progress, success or failure.
     */
    public DeviceDfxBaseResponseCallback mCoreSleepCallback;

    /**
     * Set from the DeviceInfo in handleFirmwareVersion. It is sent as the model unless the
     * firmware reply has type 10.
     */
    public String mDeviceModel = "";

    /**
     * Taken from the firmware reply's value and sent as the device version of the transfer.
     */
    public String mDeviceVersion = "";

    public int mErrorCodes = -1;

    /**
     * true sends sleep-or-dfx flag 1, false sends 0 (see fillTransferInfo).
     */
    public boolean mIsNormalSleep = false;

    /**
     * Sent unchanged as the data flag of each maintenance transfer.
     */
    public int mDataFlag = 0;

    public int mFileFormat = 2;

    public int mFileSource = 0;


    /**
     * Receives progress, success and failure from mDfxTransferCallback, the maintenance transfer
     * path.
     */
    public DeviceDfxBaseResponseCallback mMaintenanceCallback;

    /**
     * Static and shared by all log-level requests. It holds only the latest caller and is cleared
     * after the first reply, so a second request sent before a reply arrives replaces the first
     * caller, who then never hears back.
     */
    public static IBaseCommonCallback mCallback;

    /**
     * UI path firmware reply. Any reply cancels the pending timeout message. Success starts a
     * transfer that reports through mUiDfxTransferDfxFileCallback. Failure clears mIsRequesting
     * and forwards errCode with a null message to the UI callback.
     */
    public IBaseResponseCallback mUiFirmwareVersionCallback = new IBaseResponseCallback() {
        @Override
        public void onResponse(int errCode, Object objData) {
            Logger.info(TAG, "mFirmwareVersionCallback, errCode = " + errCode + ", objData = " + objData);
            mTimeoutHandler.removeMessages(R_Dfx_TIMEOUT_CODE);
            if (errCode == 0) {
                // When errCode is 0 the reply object is assumed to be a FirmwareVersionInfo. Any
                // other type would throw ClassCastException here.
                FirmwareVersionInfo versionInfo = (FirmwareVersionInfo) objData;
                handleFirmwareVersion(versionInfo, mUiDfxTransferDfxFileCallback);
            } else {
                mIsRequesting = false;
                if (mDfxResponseCallBack != null) {
                    DeviceDfxBaseResponseCallback dfxResponseCallback =
                            (DeviceDfxBaseResponseCallback) mDfxResponseCallBack.get();
                    if (dfxResponseCallback != null) {
                        dfxResponseCallback.onFailure(errCode, null);
                    } else {
                        Logger.info(DEVICE_DFX_LOG_TAG, "mUiFirmwareVersionCallback, onFailure mMaintenanceCallback is null.");
                    }
                } else {
                    Logger.error(DEVICE_DFX_LOG_TAG, "mUiFirmwareVersionCallback, onResponse mDfxResponseCallBack is null.");
                }
            }
        }
    };

    /**
     * Because the reference is weak, the UI callback can be garbage-collected while nothing else
     * holds it. So every use checks both the reference and what get() returns, and drops the event
     * when either is null.
     */
    public WeakReference mDfxResponseCallBack;


    /**
     * Message code for the UI failure path. handleFirmwareVersion posts it with no delay when no
     * device info is found, and the UI firmware reply removes any queued copy.
     */
    private static final int R_Dfx_TIMEOUT_CODE = 100;

    /**
     * Maintenance path firmware reply. Only success is acted on. Errors are logged and no callback
     * is told.
     */
    public IBaseResponseCallback mFirmwareVersionCallback = new IBaseResponseCallback() {
        @Override
        public void onResponse(int errCode, Object objData) {
            Logger.debug(TAG, "mFirmwareVersionCallback, err_code = " + errCode + ", objData = " + objData);
            if (errCode == 0) {
                FirmwareVersionInfo versionInfo = (FirmwareVersionInfo) objData;
                handleFirmwareVersion(versionInfo, mDfxTransferCallback);
            }
        }
    };

    /**
     * Bridges maintenance transfer events to mMaintenanceCallback. On success it reports an empty
     * string in place of the file paths it receives.
     */
    public ITransferSleepAndDFXFileCallback.Stub mDfxTransferCallback =
            new ITransferSleepAndDFXFileCallback.Stub() {
                @Override
                public void onProgress(int progress, String response) {
                    if (mMaintenanceCallback != null) {
                        mMaintenanceCallback.onProgress(progress, response);
                    } else {
                        Logger.info(DEVICE_DFX_LOG_TAG,
                            "mDfxTransferSleepAndDfxFileCallback, onProgress mMaintenanceCallback is null.");
                    }
                }

                @Override
                public void onSuccess(int type, String dataContentPath,
                                      String stateContentPath) {
                    Logger.info(DEVICE_DFX_LOG_TAG, "mDfxTransferSleepAndDfxFileCallback, onSuccess.");
                    // Marked before the listener is told, so the retry hook already holds true
                    // when the listener runs.
                    setRetryResult(true);
                    if (mMaintenanceCallback != null) {
                        mMaintenanceCallback.onSuccess(type, "");
                    } else {
                        Logger.info(DEVICE_DFX_LOG_TAG,
                            "mDfxTransferSleepAndDfxFileCallback, onSuccess mMaintenanceCallback is null.");
                    }
                }

                @Override
                public void onFailure(int errCode, String failureMsg) {
                    Logger.error(DEVICE_DFX_LOG_TAG, "mDfxTransferSleepAndDfxFileCallback, onFailure errCode = ", errCode);
                    Logger.error(TAG, "mDfxTransferSleepAndDfxFileCallback, onFailure err_msg = ", failureMsg);
                    if (mMaintenanceCallback != null) {
                        mMaintenanceCallback.onFailure(errCode, failureMsg);
                    } else {
                        Logger.error(DEVICE_DFX_LOG_TAG,
                                "mDfxTransferSleepAndDfxFileCallback, onFailure mMaintenanceCallback is null.");
                    }
                }
            };

    /**
     * Runs on the main looper, so the timeout failure reaches the UI callback on the main thread.
     * For code 100 it clears mIsRequesting and reports failure code 1 with an empty message.
     */
    public Handler mTimeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.info(DEVICE_DFX_LOG_TAG, "handleMessage(), msg.what = ", msg.what);
            if (msg.what == R_Dfx_TIMEOUT_CODE) {
                mIsRequesting = false;
                if (mDfxResponseCallBack != null) {
                    DeviceDfxBaseResponseCallback dfxResponseCallback =
                            (DeviceDfxBaseResponseCallback) mDfxResponseCallBack.get();
                    if (dfxResponseCallback != null) {
                        dfxResponseCallback.onFailure(1, "");
                    } else {
                        Logger.info(DEVICE_DFX_LOG_TAG, "handleMessage(), onFailure DeviceDfxBaseResponseCallback is null.");
                    }
                } else {
                    Logger.error(DEVICE_DFX_LOG_TAG, "handleMessage(), mDfxResponseCallBack is null.");
                }
            }
        }
    };

    public boolean mIsRequesting;

    public ExecutorService mExecutor;

    /**
     * Bridges UI path transfer events to the weakly held callback. Success and failure both clear
     * mIsRequesting, and only success sets the retry flag. Progress is dropped silently when the
     * callback is gone.
     */
    public ITransferSleepAndDFXFileCallback.Stub mUiDfxTransferDfxFileCallback =
            new ITransferSleepAndDFXFileCallback.Stub() {
                @Override
                public void onProgress(int progress, String response) {
                    if (mDfxResponseCallBack != null) {
                        DeviceDfxBaseResponseCallback dfxResponseCallback =
                                (DeviceDfxBaseResponseCallback) mDfxResponseCallBack.get();
                        if (dfxResponseCallback != null) {
                            dfxResponseCallback.onProgress(progress, response);
                        }
                    }
                }

                @Override
                public void onSuccess(int type, String dataContentPath,
                                      String stateContentPath) {
                    Logger.info(TAG, "mDfxTransferDfxFileUiCallback, onSuccess.");
                    // Cleared before the callback runs, so a callback that starts a new request
                    // sees the manager as idle.
                    mIsRequesting = false;
                    setRetryResult(true);
                    if (mDfxResponseCallBack != null) {
                        DeviceDfxBaseResponseCallback dfxResponseCallback =
                                (DeviceDfxBaseResponseCallback) mDfxResponseCallBack.get();
                        if (dfxResponseCallback != null) {
                            dfxResponseCallback.onSuccess(type, "");
                        } else {
                            Logger.info(TAG, "mDfxTransferDfxFileUiCallback, onSuccess mMaintenanceCallback is null.");
                        }
                    } else {
                        Logger.info(TAG, "mDfxTransferDfxFileUiCallback, onSuccess mDfxResponseCallBack is null.");
                    }
                }

                @Override
                public void onFailure(int errCode, String err_msg) {
                    Logger.info(TAG, "mDfxTransferDfxFileUiCallback, onFailure err_msg = " + err_msg);
                    mIsRequesting = false;
                    if (mDfxResponseCallBack != null) {
                        DeviceDfxBaseResponseCallback dfxResponseCallback =
                                (DeviceDfxBaseResponseCallback) mDfxResponseCallBack.get();
                        if (dfxResponseCallback != null) {
                            dfxResponseCallback.onFailure(errCode, err_msg);
                        } else {
                            Logger.info(TAG, "mDfxTransferDfxFileUiCallback, onFailure mMaintenanceCallback is null.");
                        }
                    } else {
                        Logger.error(TAG, "mDfxTransferDfxFileUiCallback, onFailure mDfxResponseCallBack is null.");
                    }
                }
            };

    /**
     * Builds the manager around TdDeviceConfigManager and a one-thread executor. If no config
     * manager exists it returns before registering the reply handler, so log-level replies are
     * then never processed.
     */
    public DeviceDfxManager(Context applicationContext) {
        super(applicationContext);
        mContext = applicationContext;
        mTdDeviceConfigManager = TdDeviceConfigManager.getInstance();
        mExecutor = Executors.newSingleThreadExecutor();
        if (mTdDeviceConfigManager == null) {
            Logger.error(TAG, "mTdDeviceConfigManager is null.");
            return;
        }
        Logger.debug(TAG, "TdDeviceDfxManager new object!");
        // 5.10.7 设置日志级别的应答
        mTdDeviceConfigManager.registerBaseResponseCallback(10, (errCode, objData) -> {
            // Only service-10 replies at least two bytes long whose second byte is 7 are handled.
            // This matches the command id sent by the log-level methods, and the length check
            // keeps index 1 in bounds.
            if (objData instanceof byte[] && ((byte[]) objData).length > 1 && ((byte[]) objData)[1] == 7) {
                processLogLevelResult((byte[]) objData);
            }
        });
    }

    /**
     * The context argument only gates creation: it must be non-null, but the instance is built
     * from BaseApplication.getContext(). Later calls ignore the argument and return the existing
     * instance, and a first call with null returns null.
     */
    public static DeviceDfxManager getInstance(Context context) {
        synchronized (LOCK) {
            if (sInstance == null && context != null) {
                Logger.debug(TAG, "getInstance(), context = " + context);
                sInstance = new DeviceDfxManager(BaseApplication.getContext());
            }
            return sInstance;
        }
    }

    /**
     * A null versionInfo does nothing: no request, no callback, no timeout. When no device info is
     * found, only the UI path gets a failure, through an immediate timeout message. The
     * maintenance path returns silently. Otherwise the retry flag is reset to false and the
     * transfer is requested with the given callback.
     */
    public final void handleFirmwareVersion(FirmwareVersionInfo versionInfo, ITransferSleepAndDFXFileCallback callback) {
        if (versionInfo != null) {
            mDeviceVersion = versionInfo.getValue();
            Logger.info(DEVICE_DFX_LOG_TAG, "handlerFirmwareVersion(), mDeviceVersion = ", mDeviceVersion);
            DeviceInfo deviceInfo = getDeviceInfo();
            if (deviceInfo == null) {
                Logger.error(DEVICE_DFX_LOG_TAG, "handlerFirmwareVersion(), deviceInfo is null.");
                if (callback == mUiDfxTransferDfxFileCallback) {
                    // Posting code 100 lets the handler run the shared failure path: it clears
                    // mIsRequesting and reports code 1.
                    mTimeoutHandler.sendEmptyMessage(R_Dfx_TIMEOUT_CODE);
                }
                return;
            }
            mDeviceModel = deviceInfo.getDeviceModel();
            Logger.info(TAG, "handlerFirmwareVersion() identify size:",
                BTDeviceMgrUtil.getInstance().getIdentifyInfoSize(deviceInfo.getDeviceIdentify()));
            setRetryResult(false);
            TransferFileInfo fileInfo = new TransferFileInfo();
            fillTransferInfo(fileInfo, versionInfo, deviceInfo);
            TdDeviceConfigManager.getInstance().requestTransferFile(fileInfo, callback);
        }
    }

    /**
     * Fills a maintenance transfer request: request type 0, begin time 0, an empty time list, the
     * configuration fields, and device identity, name, type and version. For example, with
     * mIsNormalSleep true and firmware type 3, it sends sleep-or-dfx 1, model mDeviceModel and
     * device type 3.
     */
    public final void fillTransferInfo(TransferFileInfo fileInfo, FirmwareVersionInfo versionInfo, DeviceInfo deviceInfo) {
        if (mIsNormalSleep) {
            fileInfo.setSleepOrDfx(1);
        } else {
            fileInfo.setSleepOrDfx(0);
        }
        fileInfo.setDataFlag(mDataFlag);
        fileInfo.setRequestType(0);
        fileInfo.setTimeList(new ArrayList<>(DEFAULT_CAPACITY));
        fileInfo.setTransferType(mTransferType);
        fileInfo.setFileFormat(mFileFormat);
        fileInfo.setBeginTime(0);
        fileInfo.setFileSource(mFileSource);
        // The firmware reply type is used twice: it selects the model source below and is sent as
        // the device type.
        int deviceType = versionInfo.getType();
        // device type 10 reports its firmware name instead of the device model
        if (deviceType == 10) {
            fileInfo.setDeviceModel(versionInfo.getKey());
        } else {
            fileInfo.setDeviceModel(mDeviceModel);
        }
        fileInfo.setDeviceIdentify(deviceInfo.getDeviceIdentify());
        fileInfo.setDeviceName(deviceInfo.getDeviceName());
        fileInfo.setDeviceType(deviceType);
        fileInfo.setDeviceVersion(mDeviceVersion);
    }

    /**
     * Prefers the connected device and falls back to the cached one. It returns null when both are
     * absent or when the config manager was never obtained.
     */
    public final DeviceInfo getDeviceInfo() {
        if (mTdDeviceConfigManager == null) {
            return null;
        }
        DeviceInfo deviceInfo = mTdDeviceConfigManager.getConnectedDeviceInfo();
        if (deviceInfo != null) {
            return deviceInfo;
        } else {
            deviceInfo = mTdDeviceConfigManager.getCachedDeviceInfo();
            if (deviceInfo != null) {
                return deviceInfo;
            }
        }
        return null;
    }

    /**
     * Sends a fixed 3-byte payload {1, 1, level} as service 10, command 7, and returns without
     * waiting. The reply arrives later through the handler registered in the constructor, which
     * calls processLogLevelResult and then the stored callback.
     */
    public void setDeviceLogLevel (int logLevelIndex, IBaseCommonCallback callback) {
        mCallback = callback;
        Logger.log("01", 1, TAG, "acmecorp setDeviceLogLevel logLevel = logLevel 5.10.7 New ..");
        DeviceCommand deviceCommand = new DeviceCommand();
        deviceCommand.setServiceId(10);
        deviceCommand.setCommandId(7);
        // Capacity 3 matches the three puts, so array() returns a fully written backing array
        // whose length is sent as the data length.
        ByteBuffer byteBuffer = ByteBuffer.allocate(3);
        byteBuffer.put((byte) 1);
        byteBuffer.put((byte) 1);
        // The cast keeps only the low 8 bits: index 4 is sent as 4, and 260 would also be sent as
        // 4.
        byteBuffer.put((byte) logLevelIndex);
        byte[] tlvContent = byteBuffer.array();
        deviceCommand.setDataLength(tlvContent.length);
        deviceCommand.setDataContent(tlvContent);
        TdDeviceConfigManager.getInstance().sendDeviceCommand(deviceCommand);
    }

    /**
     * Same command as setDeviceLogLevel with the level byte fixed, so the payload is always {1, 1,
     * 4}.
     */
    public void setDefaultDeviceLogLevel(IBaseCommonCallback callback) {
        mCallback = callback;
        Logger.log("01", 1, TAG, "acmecorp setDeviceLogLevel default InfoLevel 5.10.7");
        DeviceCommand deviceCommand = new DeviceCommand();
        deviceCommand.setServiceId(10);
        deviceCommand.setCommandId(7);
        ByteBuffer byteBuffer = ByteBuffer.allocate(3);
        byteBuffer.put((byte) 1);
        byteBuffer.put((byte) 1);
        // info log level
        byteBuffer.put((byte) 4);
        byte[] tlvContent = byteBuffer.array();
        deviceCommand.setDataLength(tlvContent.length);
        deviceCommand.setDataContent(tlvContent);
        TdDeviceConfigManager.getInstance().sendDeviceCommand(deviceCommand);
    }

    /**
     * Requests sleep detail with request type 2 between startTime and endTime. isSleep true
     * selects file format 2 and false selects 3. Unlike fillTransferInfo, no device identity,
     * model or version is set here.
     */
    public void getSleepDetailFromDevice(boolean isSleep, int startTime, int endTime,
                                         DeviceDfxBaseResponseCallback callback) {
        Logger.info(TAG, "getSleepDetailFromDevice(), isNormal = " + isSleep + ", startTime = " + startTime + ", endTime = "
                + endTime);
        TransferFileInfo fileInfo = new TransferFileInfo();
        fileInfo.setRequestType(2);
        if (!isSleep) {
            fileInfo.setFileFormat(3);
        } else {
            fileInfo.setFileFormat(2);
        }
        fileInfo.setBeginTime(0);
        fileInfo.setFileSource(0);
        fileInfo.setTimeList(new ArrayList<>(DEFAULT_CAPACITY));
        fileInfo.setStartTime(startTime);
        fileInfo.setEndTime(endTime);
        // Stored before the request is sent, because mSleepTransferSleepCallback reads this field
        // for every event the transfer produces.
        mCoreSleepCallback = callback;
        TdDeviceConfigManager.getInstance().requestTransferFile(fileInfo, mSleepTransferSleepCallback);
    }

    /**
     * A null or timed-out reply becomes error 1, and otherwise the code is decoded from the TLV
     * body. The stored callback is notified once and then cleared. If decoding throws
     * TlvException, the callback is neither called nor cleared.
     */
    public void processLogLevelResult(byte[] data) {
        int errorCode = 0;
        try {
            if (data != null && !TlvParser.isTimeout(data)) {
                errorCode = getErrorCode(data);
            } else {
                Logger.info(TAG, "processSetLogLevelResult data == null or isTimeout");
                errorCode = 1;
            }
            if (mCallback != null) {
                mCallback.onResponse(errorCode, null);
                mCallback = null;
            }
        } catch (TlvException e) {
            Logger.error(TAG, "processSetLogLevelResult TLVException.");
        }
    }

    /**
     * Converts the reply to hex text, skips its first four characters, parses the rest as TLV and
     * takes slot 0 of the decoded codes. No codes gives 1, a null container gives -1, and 100000
     * maps to 0. For example, a decoded 100000 returns 0 and a decoded 5 returns 5.
     */
    public static int getErrorCode(byte[] data) throws TlvException {
        String tlvCmd = HexUtil.bytesToHex(data);
        String tlvContent = tlvCmd.substring(4);
        TlvParser tlvParser = new TlvParser();
        TlvContainer tlvContainer = tlvParser.parse(tlvContent);
        int[] errCode = parseErrorCodes(tlvContainer);
        if (errCode.length == 0) {
            Logger.warn(TAG, "getErrorCode length is 0");
            return 1;
        }
        Logger.info(TAG, "Error Code:" + errCode[0]);
        int errorCodeValue = errCode[0];
        // the device reports success as 100000
        if (errorCodeValue == 100000) {
            return 0;
        } else {
            return errorCodeValue;
        }
    }

    /**
     * Sizes the result to the item count but writes only slot 0, from the last item whose
     * converted tag equals 127. Other slots stay 0. For example, items tagged 1 and 127 (value 5)
     * give {5, 0}. Items with no 127 tag give {0, ...}, which getErrorCode returns as 0.
     */
    public static int[]  parseErrorCodes(TlvContainer tlvContainer) {
        if (tlvContainer == null) {
            return new int[]{-1};
        }
        List<TlvItem> items = tlvContainer.getItems();
        int[] errCodes = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            String tag = items.get(i).getTag();
            String valueStr = items.get(i).getValue();
            // tag 127 carries the error code
            if (TlvUtil.hexToInt(tag) == 127) {
                if (items.size() > 0) {
                    errCodes[0] = TlvUtil.hexToInt(valueStr);
                }
            } else {
                Logger.warn(TAG, "unTlvGetErrorCode default");
            }
        }
        return errCodes;
    }
    @Override
    public Integer getDeviceType() {
        return 10;
    }

    /**
     * Reads the state file, and the data file when its path is non-null, each as one raw byte
     * array sized by available(). If opening the state file fails, the data file is not read at
     * all. Both files are deleted afterward whatever happened, and the collected lists are
     * reported.
     */
    public void readTransferContent(String dataContentPath, String stateContentPath, int type) {
        ArrayList<byte[]> dataList = new ArrayList<>(DEFAULT_CAPACITY);
        ArrayList<byte[]> statusList = new ArrayList<>(DEFAULT_CAPACITY);
        FileInputStream fileInputContent = null;
        FileInputStream fileInputStream = null;
        try {
            Logger.info(TAG, " readFileAndSetContentNew(), mStateContentLength = " + mContext.getFileStreamPath(stateContentPath).length());
            fileInputStream = mContext.openFileInput(stateContentPath);
            byte[] data;
            byte[] status;
            int length;
            int contentLength;
            length = fileInputStream.available();
            data = new byte[length];
            contentLength = fileInputStream.available();
            if (contentLength <= length) {
                fileInputStream.read(data, 0, contentLength);
            }
            statusList.add(data);
            if (dataContentPath != null) {
                Logger.info(TAG, " readFileAndSetContentNew(), mDataContentLength = " + mContext.getFileStreamPath(dataContentPath).length());
                fileInputContent = mContext.openFileInput(dataContentPath);
                length = fileInputContent.available();
                status = new byte[length];

                contentLength = fileInputContent.available();
                if (contentLength <= length) {
                    fileInputContent.read(status, 0, contentLength);
                }
                dataList.add(status);
            }
        } catch (FileNotFoundException fileNotFoundException) {
            Logger.error(TAG, " readFileAndSetContentNew(), getFile() FileNotFoundException.");
        } catch (IOException ioException) {
            ioException.printStackTrace();
            Logger.error(TAG, " readFileAndSetContentNew(), getFile() IOException.");
        } finally {
            // Closes whichever streams were opened. A null passed for an unopened stream is
            // skipped by closeStreams.
            closeStreams(fileInputStream, fileInputContent, null, null);
        }

        if (dataContentPath != null) {
            // Deletion runs after the try block, so files are removed even when reading failed and
            // cannot be read again.
            boolean isDataSuc = mContext.deleteFile(dataContentPath);
            Logger.info(TAG, " readFileAndSetContentNew(), isDeleteDataSuc = " + isDataSuc);
        }
        boolean isStatusSuc = mContext.deleteFile(stateContentPath);
        Logger.info(TAG, " readFileAndSetContentNew(), isDeleteStateSuc = " + isStatusSuc + ", coreSleepDatas = " + dataList
                + ", coreSleepStatus = " + statusList + ", coreSleepDatas size = " + dataList.size()
                + ", coreSleepStatus size = " + statusList.size());
        reportDataContent(statusList, dataList, type);
    }

    /**
     * Same flow as readTransferContent, but each file holds one serialized ArrayList of byte
     * arrays. Any read failure leaves the empty default lists, or a read state list with an empty
     * data list, and those are still reported after both files are deleted.
     */
    public final void readTransferFiles(String dataContentPath, String stateContentPath, int type) {
        ArrayList<byte[]> statusList = new ArrayList<>(DEFAULT_CAPACITY);
        ArrayList<byte[]> dataList = new ArrayList<>(DEFAULT_CAPACITY);
        FileInputStream fileInputStream = null;
        FileInputStream fileInputContent = null;
        ObjectInputStream read = null;
        ObjectInputStream data = null;

        try {
            Logger.info(TAG, "readFileAndSetContent(), mTransferStateContent stateLength = " + mContext.getFileStreamPath(stateContentPath).length());
            fileInputStream = mContext.openFileInput(stateContentPath);
            // The restricted stream rejects any class other than ArrayList or byte[]. That
            // InvalidClassException is an IOException, so it lands in the IOException branch below
            // and leaves the lists empty.
            read = openByteListInputStream(fileInputStream);
            statusList = (ArrayList<byte[]>) read.readObject();
            if (dataContentPath != null) {
                Logger.info(TAG, "readFileAndSetContent(), mTransferStateContent dataLength = " + mContext.getFileStreamPath(dataContentPath).length());
                fileInputContent = mContext.openFileInput(dataContentPath);
                data = openByteListInputStream(fileInputContent);
                dataList = (ArrayList<byte[]>) data.readObject();
            }
        } catch (FileNotFoundException fileNotFoundException) {
            Logger.error(TAG, "readFileAndSetContent(), getFile() FileNotFoundException.");
        } catch (IOException ioException) {
            Logger.error(TAG, "readFileAndSetContent(), getFile() IOException.");
        } catch (ClassNotFoundException classNotFoundException) {
            Logger.error(TAG, "readFileAndSetContent(), getFile() ClassNotFoundException.");
        } finally {
            closeStreams(fileInputStream, fileInputContent, read, data);
        }
        if (dataContentPath != null) {
            boolean isDataSuc = mContext.deleteFile(dataContentPath);
            Logger.info(TAG, "readFileAndSetContent(), isDeleteDataSuc = " + isDataSuc);
        }
        boolean isStatusSuc = mContext.deleteFile(stateContentPath);
        Logger.info(TAG, "readFileAndSetContent(), isDeleteStateSuc = " + isStatusSuc + ", coreSleepDatas = " + dataList
                + ", coreSleepStatus = " + statusList + ", coreSleepDatas size = " + dataList.size()
                + ", coreSleepStatus size = " + statusList.size());
        reportDataContent(statusList, dataList, type);
    }

    /**
     * Overrides resolveClass so that deserializing can only create ArrayList and byte[] instances.
     * Any other class name in the stream fails before that class is loaded.
     */
    private ObjectInputStream openByteListInputStream(FileInputStream inputStream) throws IOException {
        return new ObjectInputStream(inputStream) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName();
                if (!ArrayList.class.getName().equals(name) && !byte[].class.getName().equals(name)) {
                    throw new InvalidClassException(name, "Unexpected class in transfer file");
                }
                return super.resolveClass(desc);
            }
        };
    }

    /**
     * Success handler for sleep transfers. A missing state path reports failure 10001 to
     * mCoreSleepCallback. Otherwise the serialized files are read, and the data path may be null.
     */
    public final void dfxOnSuccessCallback(int type, String dataContentPath, String stateContentPath) {
        Logger.info(TAG, "dfxOnSuccessCallback(), onSuccess ");
        Logger.info(TAG, "dfxOnSuccessCallback(), mTransferStateContentPath = " + stateContentPath + ", mTransferDataContentPath = "
                + dataContentPath);
        if (stateContentPath == null) {
            Logger.info(TAG, "dfxOnSuccessCallback(), transferStateContent is null.");
            if (mCoreSleepCallback != null) {
                mCoreSleepCallback.onFailure(10001, "state path is null.");
            } else {
                Logger.info(TAG, "dfxOnSuccessCallback(), onFailure mCoreSleepCallback is null.");
            }
            return;
        }
        readTransferFiles(dataContentPath, stateContentPath, type);
    }

    /**
     * Each stream is closed in its own try, so a failed close does not stop the others from
     * closing. Null arguments are skipped.
     */
    public final void closeStreams(FileInputStream fileIn1, FileInputStream fileIn2, ObjectInputStream inputStream1, ObjectInputStream inputStream2) {
        if (fileIn1 != null) {
            try {
                fileIn1.close();
            } catch (IOException e) {
                Logger.error(TAG, "closeStream(), fileIn1.close(), IOException.");
            } finally {
                Logger.error(TAG, "closeStream(), IOException fileIn1.");
            }
        }
        if (fileIn2 != null) {
            try {
                fileIn2.close();
            } catch (IOException e) {
                Logger.error(TAG, "closeStream(), fileIn2.close(),IOException.");
            } finally {
                Logger.error(TAG, "closeStream(), IOException fileIn2.");
            }
        }
        if (inputStream1 != null) {
            try {
                inputStream1.close();
            } catch (IOException e) {
                Logger.error(TAG, "closeStream(), IOException inputStream1.");
            } finally {
                Logger.error(TAG, "closeStream(), IOException inputStream1.");
            }
        }
        if (inputStream2 != null) {
            try {
                inputStream2.close();
            } catch (IOException e) {
                Logger.error(TAG, "closeStream(), IOException inputStream2.");
            } finally {
                Logger.error(TAG, "closeStream(), IOException inputStream2.");
            }
        }
    }

    /**
     * Sleep transfer bridge. Progress is forwarded with a null response, failure is passed through
     * unchanged, and success goes to file reading and reporting.
     */
    public ITransferSleepAndDFXFileCallback.Stub mSleepTransferSleepCallback =
            new ITransferSleepAndDFXFileCallback.Stub() {
                @Override
                public void onProgress(int progress, String response) {
                    Logger.info(TAG, "mSleepTransferSleepAndDfxFileCallback, onProgress progress = " + progress);
                    if (mCoreSleepCallback != null) {
                        mCoreSleepCallback.onProgress(progress, null);
                    } else {
                        Logger.info(TAG, "mSleepTransferSleepAndDfxFileCallback, onProgress mCoreSleepCallback is null.");
                    }
                }

                @Override
                public void onSuccess(int type, String dataContentPath,
                                      String stateContentPath) {
                    dfxOnSuccessCallback(type, dataContentPath, stateContentPath);
                }

                @Override
                public void onFailure(int errCode, String err_msg) {
                    Logger.info(TAG, "mSleepTransferSleepAndDfxFileCallback, onFailure errMsg = " + err_msg);
                    if (mCoreSleepCallback != null) {
                        mCoreSleepCallback.onFailure(errCode, err_msg);
                    } else {
                        Logger.info(TAG, "mSleepTransferSleepAndDfxFileCallback, onFailure mCoreSleepCallback is null.");
                    }
                }
            };

    /**
     * A non-empty status list is passed to TdCoreSleepManager with the first argument 0, even when
     * the data list is empty, and mCoreSleepCallback is not told on that path. An empty status
     * list, for example after a read failure, is reported to mCoreSleepCallback as success with a
     * message.
     */
    public final void reportDataContent(ArrayList<byte[]> statusList, ArrayList<byte[]> data, int type) {
        if (statusList.size() != 0) {
            if (data.size() == 0) {
                TdCoreSleepManager.getInstance().reportSleepData(0, data,
                        statusList);
            } else {
                TdCoreSleepManager.getInstance().reportSleepData(0, data,
                        statusList);
            }
        } else if (mCoreSleepCallback != null) {
            mCoreSleepCallback.onSuccess(type, "status file size is 0.");
        } else {
            Logger.info(TAG, "reportDataContent(), mCoreSleepCallback is null.");
        }
    }

    /**
     * No-op while maintenaceInterf is null, so callers need not check it themselves.
     */
    public final void setRetryResult(boolean result) {
        if (maintenaceInterf != null) {
            maintenaceInterf.setMaintRetryResult(result);
        }
    }
}
