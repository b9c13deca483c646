/*
 * Parses ECG data files from the connected device and delivers them as JSON to waiting callers.
 * requestEcgData validates a time window, clears old data files and hands work to a
 * HistoryRequestTask on ThreadUtil's executor. readFile3 passes file bytes through
 * handleReadResult into processEcgData, which splits each buffer as hex into a file head, an auth
 * package and a series of data packs. History results go to one pending callback that is cleared
 * after use, while realtime results go to every callback registered by app id. Device notifies
 * arriving in getResult start realtime requests, and empty realtime reads are retried on a
 * dedicated handler thread with a window that reaches further back each time.
 */
package ecg;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.google.gson.GsonBuilder;
import com.altania.tdbasemgr.IBaseResponseCallback;
import com.altania.tdcommonfilemgr.CommonFileRequestManager;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;
import com.altania.tdservicesmgr.remote.parser.ParserInterface;

import base.BaseManager;

import capability.DeviceCapability2;


import ecgdata.EcgDataBean;
import ecgdata.EcgDataPack;
import ecgdata.EcgFileHead;

import codec.HexUtil;

import log.Logger;

import response.ResponseBuilder;

import haf.util.ThreadUtil;

import tlv.TlvContainer;
import tlv.TlvException;
import tlv.TlvItem;
import tlv.TlvParser;

import haf.util.TlvUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A lazily created singleton whose public request state is read and written by callers, by the
 * handler thread during retries, and by device results in getResult.
 */
public class EcgManager extends BaseManager implements ParserInterface {

    private static final String TAG = "TdEcgManager";

    /**
     * Guards singleton creation and also serializes requestEcgData, so two requests cannot clear
     * files or set historyCallback at the same time.
     */
    public static final Object instanceLock = new Object();

    public static final Object historyLock = new Object();

    /**
     * The message code EcgHandler handles by calling tryAgainRealtimeData; handleReadResult posts
     * it when a realtime read comes back empty.
     */
    private static final int MSG_TRY_REQUEST_REALTIME_DATA = 1002;

    public static EcgManager instance;

    /**
     * Held by reportToCallbacks while it iterates the callbacks map.
     */
    public final Object realtimeLock = new Object();

    public Context context;

    /**
     * Maps an app id string to its IBaseResponseCallback; while the map is non-empty, realtime
     * listening is active and each realtime result goes to every entry.
     */
    public Map callbacks;

    /**
     * Realtime window bounds in epoch seconds, -1 until first set; tryAgainRealtimeData moves the
     * start back from its previous value rather than from the new end.
     */
    public long realtimeStartTime;

    public long realtimeEndTime;

    /**
     * Set while processEcgData parses a batch; a call made during that time is answered with 9003
     * instead of being parsed.
     */
    public boolean processing;

    /**
     * Counts realtime retries since the last device notify; canRetry allows another retry only
     * while it is below 3.
     */
    public int retryCount;

    /**
     * The points flag from the latest registration, reused for every realtime request.
     */
    public boolean needPoints;

    public boolean isRealtime;

    /**
     * The single pending history request, set in requestEcgData and cleared by responseHistory
     * after one response; while it is set, further history requests are refused.
     */
    public IBaseResponseCallback historyCallback;

    public HandlerThread handlerThread;

    public EcgHandler handler;

    /**
     * The context field comes from BaseApplication, not from the argument, which only goes to the
     * base class. Calling ensureHandler here means the retry thread exists as soon as the object
     * is built.
     */
    public EcgManager(Context context) {
        super(context);
        this.callbacks = new HashMap();
        realtimeStartTime = -1;
        realtimeEndTime = -1;
        processing = false;
        retryCount = 0;
        needPoints = false;
        isRealtime = false;
        this.context = BaseApplication.getContext();
        ensureHandler();
    }

    /**
     * Creates the instance once under instanceLock; every later call returns the same object.
     */
    public static EcgManager getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new EcgManager(BaseApplication.getContext());
            }
            return instance;
        }
    }

    /**
     * The file head is the first 64 hex characters, that is 32 bytes; parseFileHead reads 18 of
     * them and keeps the rest as remainHex.
     */
    public final Pair getFileHeadHex(String origin) {
        Logger.debug(TAG, "getFileHeadHex , enter");
        return getCurrentHex(origin, 64);
    }

    /**
     * The filter data length is counted in bytes, so it is doubled to get hex characters: a length
     * of 40 cuts 80 characters, which parseFilterDataList reads as 10 four-byte floats.
     */
    public final Pair getFilterDataListHex(EcgDataPack ecgDataPack, String origin) {
        Logger.debug(TAG, "getFilterDataListHex enter");
        return getCurrentHex(origin, ecgDataPack.getFilterDataLen() * 2);
    }

    /**
     * Lazily starts a HandlerThread named by TAG and binds EcgHandler to its looper, so retry
     * messages run on that thread rather than on the caller's.
     */
    public final EcgHandler ensureHandler() {
        if (this.handler == null) {
            this.handlerThread = new HandlerThread(TAG);
            this.handlerThread.start();
            this.handler = new EcgHandler(this.handlerThread.getLooper());
        }
        return this.handler;
    }

    /**
     * Each item whose tag parses to 1 and has a value resets the retry count and requests the last
     * 60 seconds, so a list holding two such items issues two requests; items with other tags are
     * only logged.
     */
    public final void handleEcgNotify(List list) {
        Logger.debug(TAG, "handleEcgNotify");
        if (list == null) {
            Logger.error(TAG, "handleEcgNotify tlvList is null");
            return;
        }
        Iterator tlvItemIt = list.iterator();
        while (tlvItemIt.hasNext()) {
            TlvItem tlvItem = (TlvItem) tlvItemIt.next();
            int type = TlvUtil.hexToInt(tlvItem.getTag());
            if (type != 1) {
                Logger.warn(TAG, "handleEcgNotify default");
            } else if (tlvItem.getValue() != null) {
                retryCount = 0;
                // Times are whole seconds: a notify at t = 1000 gives the window 940 to 1000.
                realtimeEndTime = System.currentTimeMillis() / 1000L;
                // request the last minute of data
                realtimeStartTime = realtimeEndTime - 60L;
                requestRealtimeData(realtimeStartTime, realtimeEndTime);
            }
        }
    }

    public final boolean hasRealtimeCallbacks() {
        return callbacks.size() > 0;
    }

    /**
     * Five fixed product types are accepted directly; any other device is checked through
     * DeviceCapability2 by its model.
     */
    public final boolean isDeviceSupported(DeviceInfo deviceInfo) {
        int productType = deviceInfo.getProductType();
        if (productType == 34 || productType == 73 || productType == 81 || productType == 85 || productType == 91) {
            return true;
        }
        return DeviceCapability2.isSupported(deviceInfo.getDeviceModel());
    }

    /**
     * Values 0, 1 and 2 pass, so at most three retries follow one notify.
     */
    public final boolean canRetry() {
        return this.retryCount < 3;
    }

    /**
     * Arrhythmia info is 16 hex characters: 8 for the type, 4 for the heart rate, and the last 4
     * kept unparsed as reserved. A length or parse error is logged, but setters that ran before
     * the failure keep their values.
     */
    public final void parseArrhyInfo(EcgDataPack ecgDataPack, String origin) {
        Logger.debug(TAG, "parseEcgArrhyInfo :" + origin);
        Logger.logModule("02", 1, TAG, "parseEcgArrhyInfo", origin);
        try {
            String arrhyTypeHex = origin;
            String farrhyType = arrhyTypeHex.substring(0, 8);
            arrhyTypeHex = arrhyTypeHex.substring(8);
            int arrhyType = Integer.parseInt(farrhyType, 16);
            Logger.debug(TAG, "arrhyType :" + farrhyType + " == " + arrhyType);
            ecgDataPack.setArrhyType(arrhyType);
            String arrhyHeart = arrhyTypeHex.substring(0, 4);
            String step = arrhyTypeHex.substring(4);
            int arrhyHeartRate = Integer.parseInt(arrhyHeart, 16);
            Logger.debug(TAG, "arrhyHeartRate :" + arrhyHeart + " == " + arrhyHeartRate);
            ecgDataPack.setArrhyHeartRate(arrhyHeartRate);
            ecgDataPack.setArrhyReserved(step);
        } catch (Exception e) {
            Logger.error(TAG, "parseEcgArrhyInfo Err: " + e.getLocalizedMessage());
        }
    }

    /**
     * Null input, as produced when the auth cut fails, leaves the bean untouched; otherwise both
     * the text decoded from hex and the raw hex are stored.
     */
    public final void parseAuthPkg(EcgDataBean ecgDataBean, String origin) {
        Logger.debug(TAG, "parseEcgAuthPkg :" + origin);
        if (origin != null) {
            String authPkgHelp = HexUtil.hexToString(origin);
            Logger.debug(TAG, "authPkg :" + origin + " == " + authPkgHelp);
            ecgDataBean.setAuthPkg(authPkgHelp);
            ecgDataBean.setAuthPkgHex(origin);
        }
    }

    /**
     * Walks the whole buffer as one hex string: file head, then an auth package sized by the
     * head's auth length, then data packs. Each pack needs at least 128 hex characters (64 bytes)
     * left, and a null remainder from a failed cut also ends the loop. A new bean is returned
     * every time, possibly with no packs.
     */
    public final EcgDataBean parseDataBean(byte[] readedByteArray, boolean needPointsData, boolean isHistory) {
        Logger.info(TAG, "parseEcgDataBean ", Boolean.valueOf(needPointsData), Boolean.valueOf(isHistory));
        String originalHex = HexUtil.bytesToHex(readedByteArray);
        Logger.debug(TAG, "reading " + originalHex.length() + " ---- " + originalHex);
        Log.w(TAG, "start parse  ---------------------------------------------------");
        EcgDataBean ecgDataBean = new EcgDataBean();
        Pair cutHex = getFileHeadHex(originalHex);
        parseFileHead(ecgDataBean, (String) cutHex.first);
        String originalHex2 = (String) cutHex.second;
        cutHex = getAuthPkgHex(ecgDataBean, originalHex2);
        parseAuthPkg(ecgDataBean, (String) cutHex.first);
        originalHex2 = (String) cutHex.second;
        int ecgDataPackIndex = 0;
        while (originalHex2 != null && originalHex2.length() >= 128) {
            int ecgDataPackIndex2 = ecgDataPackIndex + 1;
            Logger.info(TAG, "start parseEcgDataPack :" + ecgDataPackIndex2 + " --- " + originalHex2.length()
                    + " ++++++++++++++++++++++++++++++++++++++++++++++++++++");
            // parseDataPack returns the text after the pack it consumed, which becomes the input
            // for the next round.
            originalHex2 = parseDataPack(ecgDataBean, originalHex2, needPointsData);
            if (isHistory) {
                Logger.debug(TAG, "end parseEcgDataPack :" + ecgDataPackIndex2 + " ----------------------------------------------------");
                ecgDataPackIndex = ecgDataPackIndex2;
            } else {
                // realtime data only carries a single pack
                Logger.debug(TAG, "end realtime parseEcgDataPack :" + ecgDataPackIndex2 + " ----------------------------------------------------");
                break;
            }
        }
        return ecgDataBean;
    }

    /**
     * An 88-character data head holds the start time, end time and filter data length as 8 hex
     * characters each, then a 64-character version decoded to text. These four parts fill all 88
     * characters, so leftover text appears only if a longer string is passed. A failure is caught,
     * and the fields after the failing one stay unset.
     */
    public final void parseDataHead(EcgDataPack ecgDataPack, String origin) {
        Logger.debug(TAG, "parseEcgDataHead :" + origin);
        Logger.logModule("02", 1, TAG, "parseEcgDataHead", origin);
        try {
            String ecgReserved = origin;
            String startTimeHex = ecgReserved.substring(0, 8);
            ecgReserved = ecgReserved.substring(8);
            long startTime = Long.parseLong(startTimeHex, 16);
            Logger.debug(TAG, "startTime :" + startTimeHex + " == " + startTime);
            ecgDataPack.setStartTime(startTime);
            String endTime = ecgReserved.substring(0, 8);
            ecgReserved = ecgReserved.substring(8);
            long endTime2 = Long.parseLong(endTime, 16);
            Logger.debug(TAG, "endTime :" + endTime + " == " + endTime2);
            ecgDataPack.setEndTime(endTime2);
            String filterDataLenHex = ecgReserved.substring(0, 8);
            ecgReserved = ecgReserved.substring(8);
            int filterDataLen = Integer.parseInt(filterDataLenHex, 16);
            Logger.debug(TAG, "FilterDataLen :" + filterDataLenHex + " == " + filterDataLen);
            ecgDataPack.setFilterDataLen(filterDataLen);
            String ecgVersionHex = ecgReserved.substring(0, 64);
            ecgReserved = ecgReserved.substring(64);
            String ecgVersion = HexUtil.hexToString(ecgVersionHex);
            Logger.debug(TAG, "ecgVer :" + ecgVersionHex + " == " + ecgVersion);
            ecgDataPack.setEcgVersion(ecgVersion);
            if (!ecgReserved.isEmpty()) {
                Logger.warn(TAG, "parseEcgDataHead Err: Not fully resolved");
            }
        } catch (Exception e) {
            Logger.error(TAG, "parseEcgDataHead Err: " + e.getLocalizedMessage());
        }
    }

    /**
     * Cuts one pack in order: an 88-character head, 16 characters of arrhythmia info, 8 characters
     * of user symptom, then filter data sized by the head. The head must therefore be parsed
     * before that last cut. The pack is added to the bean even when points are skipped or parsing
     * failed, and the text after it is returned.
     */
    public final String parseDataPack(EcgDataBean ecgDataBean, String origin, boolean needPointsData) {
        Logger.debug(TAG, "parseEcgDataPack :" + origin);
        Logger.logModule("02", 1, TAG, "parseEcgDataPack", origin);
        EcgDataPack ecgDataPack = new EcgDataPack();
        Pair dataHeadCutHex = getDataHeadHex(origin);
        parseDataHead(ecgDataPack, (String) dataHeadCutHex.first);
        dataHeadCutHex = getArrhyInfoHex((String) dataHeadCutHex.second);
        parseArrhyInfo(ecgDataPack, (String) dataHeadCutHex.first);
        // parseUserSymptom consumes its 8 characters itself and returns the rest, unlike the other
        // steps, which use getCurrentHex pairs.
        String originalHex = parseUserSymptom((String) dataHeadCutHex.second, ecgDataPack);
        // If the filter data is longer than what is left, the pair holds the whole remainder and
        // null, so the whole remainder is parsed as points and the bean loop stops.
        dataHeadCutHex = getFilterDataListHex(ecgDataPack, originalHex);
        if (needPointsData) {
            parseFilterDataList(ecgDataPack, (String) dataHeadCutHex.first);
        } else {
            Logger.info(TAG, "parseEcgDataPack not need Points");
        }
        originalHex = (String) dataHeadCutHex.second;
        ecgDataBean.getDataPacks().add(ecgDataPack);
        return originalHex;
    }

    /**
     * Reads the content length (8 hex), file type (4), version (4) and auth length (2), 18
     * characters in all, and stores the rest as remainHex. The head is attached to the bean only
     * when every field parsed. If parsing fails, getAuthPkgHex finds no head, so the whole
     * remainder becomes the auth package and no packs are parsed.
     */
    public final void parseFileHead(EcgDataBean ecgDataBean, String origin) {
        EcgFileHead ecgFileHead;
        Logger.debug(TAG, "parseEcgFileHead :" + origin);
        if (origin != null && !origin.isEmpty()) {
            String originalHex = origin;
            ecgFileHead = new EcgFileHead();
            ecgFileHead.setOriginHex(origin);
            try {
                String lengthHex = originalHex.substring(0, 8);
                originalHex = originalHex.substring(8);
                long contentLength = Long.parseLong(lengthHex, 16);
                Logger.debug(TAG, "hexContentLen :" + lengthHex + " == " + contentLength);
                ecgFileHead.setContentLength(contentLength);
                String typeHex = originalHex.substring(0, 4);
                originalHex = originalHex.substring(4);
                int fileType = Integer.parseInt(typeHex, 16);
                Logger.debug(TAG, "fileType :" + typeHex + " == " + fileType);
                ecgFileHead.setFileType(fileType);
                String versionHex = originalHex.substring(0, 4);
                originalHex = originalHex.substring(4);
                int version = Integer.parseInt(versionHex, 16);
                Logger.debug(TAG, "version :" + versionHex + " == " + version);
                ecgFileHead.setVersion(version);
                String authPkgLenHex = originalHex.substring(0, 2);
                originalHex = originalHex.substring(2);
                int authPkgLen = Integer.parseInt(authPkgLenHex, 16);
                Logger.debug(TAG, "authLen :" + authPkgLenHex + " == " + authPkgLen);
                ecgFileHead.setAuthLen(authPkgLen);
                ecgFileHead.setRemainHex(originalHex);
                Logger.logModule("02", 1, TAG, ecgFileHead.toString());
                ecgDataBean.setFileHead(ecgFileHead);
            } catch (Exception e) {
                Logger.error(TAG, "parseEcgFileHead Err: " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * If fewer than 8 characters are left, nothing is consumed. If 8 are present but are not valid
     * hex, they are still dropped, because the cut happens before the parse.
     */
    public final String parseUserSymptom(String origin, EcgDataPack ecgDataPack) {
        Logger.logModule("02", 1, TAG, "parseEcgUserSymptom", origin);
        String originalHex = origin;
        try {
            String userSymptomHex = originalHex.substring(0, 8);
            originalHex = originalHex.substring(8);
            long userSymptom = Long.parseLong(userSymptomHex, 16);
            Logger.debug(TAG, "userSymptom :" + userSymptomHex + " == " + userSymptom);
            ecgDataPack.setUserSymptom(userSymptom);
            ecgDataPack.setUserSymptomHex(userSymptomHex);
        } catch (Exception e) {
            Logger.warn(TAG, "parseEcgUserSymptom Error:", e.getMessage());
        }
        return originalHex;
    }

    /**
     * Reads filterDataLen / 4 floats of 8 hex characters each. The count is clamped to 0 when
     * negative, or to the number of 8-character slots available, where a short tail counts as one
     * slot. Example: a length of 40 asks for 10, and with 76 characters left the available count
     * is (76 + 7) / 8 = 10, so nine full floats are read and the 4-character tail fills index 9.
     * After an early stop, the remaining entries keep Java's default 0.0.
     */
    public final void parseFilterDataList(EcgDataPack ecgDataPack, String origin) {
        String originalHex = origin;
        Logger.logModule("02", 1, TAG, "parseFilterDataList", originalHex);
        int dataCounts = ecgDataPack.getFilterDataLen() / 4;
        int availableCounts = (originalHex.length() + 7) / 8;
        if (dataCounts < 0 || dataCounts > availableCounts) {
            Logger.warn(TAG, "parseFilterDataList invalid FilterDataLen :" + ecgDataPack.getFilterDataLen());
            dataCounts = dataCounts < 0 ? 0 : availableCounts;
        }
        Log.i(TAG, "parseFilterDataList :" + originalHex.length() + " -- " + dataCounts);
        ecgDataPack.setDataCount(dataCounts);
        float[] filterDataList = new float[dataCounts];
        int i = 0;
        while (i < dataCounts) {
            try {
                if (originalHex.length() >= 8) {
                    filterDataList[i] = HexUtil.hexToFloat(originalHex.substring(0, 8));
                    originalHex = originalHex.substring(8);
                    i++;
                    continue;
                }
                filterDataList[i] = HexUtil.hexToFloat(originalHex);
                Logger.warn(TAG, "parseFilterDataList early closure!!! index :" + i);
            } catch (Exception e) {
                Logger.warn(TAG, "parseFilterDataList error :" + e.getMessage());
            }
            // stop on a short tail or a parse error
            break;
        }
        ecgDataPack.setFilterDataList(filterDataList);
        Logger.debug(TAG, "parseFilterDataList end; count :" + dataCounts);
    }

    public void processEcgData(int code, ArrayList list, boolean needPointsData, boolean isHistory) {
        Logger.info(TAG, "enter processECGData", Boolean.valueOf(needPointsData));
        if (this.processing) {
            Logger.warn(TAG, "processECGData is running");
            responseAllCallback(false, 9003, "processECGData is running", isHistory);
            return;
        }
        this.processing = true;
        if (!(this.handler == null || !this.handler.hasMessages(1001))) {
            this.handler.removeMessages(1001);
        }
        Iterator it;
        Logger.debug(TAG, "start reading" + isHistory);
        it = list.iterator();
        while (it.hasNext()) {
            byte[] realByteArray = (byte[]) it.next();
            Logger.debug(TAG, "parseEcgDataBean index 0 - " + realByteArray.length);
            EcgDataBean ecgDataBean = parseDataBean(realByteArray, needPointsData, isHistory);
            if (ecgDataBean != null) {
                responseAllCallback(true, 0, new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(ecgDataBean), isHistory);
            }
        }
        Logger.debug(TAG, "end parseEcgDataBean" + isHistory);
        this.processing = false;
    }

    /**
     * A new app id is stored, resets the realtime start to now and overwrites the shared points
     * flag, so the latest registration decides points for all. A duplicate id keeps its earlier
     * callback. Both paths answer the given callback with code 0.
     */
    public void registerEcgCallback(String appId, boolean needPoints, IBaseResponseCallback callback) {
        Logger.debug(TAG, "registerEcgCallback. ", Boolean.valueOf(needPoints));
        if (!this.callbacks.containsKey(appId)) {
            this.callbacks.put(appId, callback);
            this.realtimeStartTime = System.currentTimeMillis() / 1000;
            this.needPoints = needPoints;
            if (callback != null) {
                callback.onResponse(0, "OPEN_OR_CLOSE_RESULT");
                return;
            }
            return;
        }
        Logger.warn(TAG, "registerEcgCallback. has already exist!");
        if (callback != null) {
            callback.onResponse(0, "OPEN_OR_CLOSE_RESULT");
        }
    }

    /**
     * Runs at the start of every requestEcgData and clears the same file name under the type
     * values 24 and 8.
     */
    public final void clearDataFiles() {
        CommonFileRequestManager.getInstance().clearFile("ecg_data.bin", 24);
        CommonFileRequestManager.getInstance().clearFile("ecg_data.bin", 8);
    }

    /**
     * Holds realtimeLock while sending the result, wrapped by ResponseBuilder, to each registered
     * callback; null entries are skipped with a log.
     */
    public final void reportToCallbacks(int code, Object ecgDataResult) {
        synchronized (this.realtimeLock) {
            if (this.callbacks.size() > 0) {
                Iterator entryIt = this.callbacks.entrySet().iterator();
                while (entryIt.hasNext()) {
                    Map.Entry entry = (Map.Entry) entryIt.next();
                    Logger.error(TAG, "reportEcgData entryKey = " + (String) entry.getKey() + ", entryValue = " + entry.getValue());
                    IBaseResponseCallback callback = (IBaseResponseCallback) entry.getValue();
                    if (callback != null) {
                        callback.onResponse(code, ResponseBuilder.build(ecgDataResult, "reportEcgData"));
                    } else {
                        Logger.error(TAG, "reportEcgData, ECG data will be chucked away .");
                    }
                }
            } else {
                Logger.error(TAG, "reportRealTimeEcgData, please register  Callback, otherwise data will be chucked away .");
            }
        }
    }

    /**
     * Normalizes results before routing them. A successful call with no data, as after an empty
     * read, becomes the JSON of an empty bean, and code 144001 becomes code 100000 with the same
     * empty JSON whatever the success flag. isHistory then picks the single history callback or
     * all realtime callbacks.
     */
    public final void responseAllCallback(boolean success, int code, Object ecgDataResult, boolean isHistory) {
        Logger.debug(TAG, "responseAllCallback succ =  code =  his = ", Boolean.valueOf(success), Integer.valueOf(code), Boolean.valueOf(isHistory));
        if (success && ecgDataResult == null) {
            ecgDataResult = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(new EcgDataBean());
            Logger.error(TAG, "responseRealTimeCallback" + success + ecgDataResult);
        }
        if (code == 144001) {
            ecgDataResult = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(new EcgDataBean());
            code = 100000;
            Logger.error(TAG, "responseRealTimeCallback, file not exist. no data!!!!");
        }
        if (isHistory) {
            responseHistory(success, code, ecgDataResult);
        } else {
            responseRealtime(success, code, ecgDataResult);
        }
    }

    /**
     * One-shot: the callback is cleared after it responds, which also lets requestEcgData accept
     * the next history request.
     */
    public final void responseHistory(boolean success, int code, Object ecgDataResult) {
        Logger.debug(TAG, "responseHistoryCallback", Integer.valueOf(code));
        if (this.historyCallback != null) {
            this.historyCallback.onResponse(code, ecgDataResult);
            this.historyCallback = null;
            return;
        }
        Logger.info(TAG, "responseHistoryCallback() is null");
    }

    /**
     * With no registered callbacks, the result is only logged and dropped.
     */
    public final void responseRealtime(boolean success, int code, Object ecgDataResult) {
        Logger.debug(TAG, "responseRealTimeCallback", Integer.valueOf(code));
        if (hasRealtimeCallbacks()) {
            reportToCallbacks(code, ecgDataResult);
        } else {
            Logger.warn(TAG, "responseRealTimeCallback not realtime listen :", Integer.valueOf(code));
        }
    }

    /**
     * An empty list ends a history read at once, and ends a realtime read once retries are used
     * up; both cases send a success response with no data. Otherwise a retry message is posted,
     * and the request is reissued on the handler thread, not here.
     */
    public final void handleReadResult(ArrayList list, int code, boolean needPointsData, boolean isHistory) {
        if (list.size() == 0) {
            if (isHistory || !canRetry()) {
                responseAllCallback(true, code, null, isHistory);
                return;
            }
            Logger.info(TAG, "getRealtimeData is empty , chang start time, try again!");
            ensureHandler().sendEmptyMessage(MSG_TRY_REQUEST_REALTIME_DATA);
            return;
        }
        processEcgData(0, list, needPointsData, isHistory);
    }

    /**
     * Allocates a buffer of available() bytes, issues one read into it and passes it on as a
     * one-element list. A null name, a missing file or a read error leaves the list empty, which
     * handleReadResult treats as no data. The stream is handed to closeStreams in every case.
     */
    public final void readFile3(String path, String fileName, int code, boolean needPointsData, boolean isHistory) {
        Logger.info(TAG, " startReadFile(), needPointsData = $s  isHistory = $s", Boolean.valueOf(needPointsData), Boolean.valueOf(isHistory));
        ArrayList<byte[]> byteArrays = new ArrayList<>(16);
        FileInputStream fileIn = null;
        if (fileName != null) {
            try {
                Logger.info(TAG, " readFile(), mDataContentLength = " + this.context.getFileStreamPath(fileName).length());
                fileIn = this.context.openFileInput(fileName);
                int available = fileIn.available();
                byte[] buffer = new byte[available];
                int readable = fileIn.available();
                if (readable <= available) {
                    fileIn.read(buffer, 0, readable);
                }
                byteArrays.add(buffer);
            } catch (FileNotFoundException e) {
                Logger.error(TAG, " readFile(), getFile() FileNotFoundException.", e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                Logger.error(TAG, " readFile(), getFile() IOException.");
            } catch (Exception e) {
                Logger.error(TAG, " readFile(), getFile() Exception.", e.getMessage());
            } finally {
                closeStreams(null, fileIn, null, null);
            }
        }
        handleReadResult(byteArrays, code, needPointsData, isHistory);
    }

    /**
     * Realtime requests reuse requestEcgData with isHistory false and the shared points flag. The
     * inner callback forwards only to the realtime callbacks, and no request is made while no one
     * is registered.
     */
    public final void requestRealtimeData(long startTime, long endTime) {
        if (hasRealtimeCallbacks()) {
            requestEcgData(startTime, endTime, this.needPoints, new IBaseResponseCallback() {
                @Override
                public void onResponse(int code, Object responseData) {
                    Logger.info(EcgManager.TAG, "startRequestRealtimeData onResponse : ", Integer.valueOf(code), responseData);
                    EcgManager.this.responseRealtime(false, code, responseData);
                }
            }, false);
        } else {
            Logger.warn(TAG, "startRequestRealtimeData not in listening");
        }
    }

    /**
     * Example: a notify at t = 1000 sets the window 940 to 1000. Retries then move the start to
     * 880, then 760, then 580, and each end is the current time.
     */
    public final void tryAgainRealtimeData() {
        this.retryCount++;
        this.realtimeEndTime = System.currentTimeMillis() / 1000;
        // widen the requested window further back on every retry
        this.realtimeStartTime -= ((long) this.retryCount) * 60;
        Logger.info(TAG, "tryAgainRealtimeData", Long.valueOf(this.realtimeStartTime), Long.valueOf(this.realtimeEndTime));
        requestRealtimeData(this.realtimeStartTime, this.realtimeEndTime);
    }

    /**
     * Removing the last id makes hasRealtimeCallbacks false, which stops both realtime requests
     * and reports.
     */
    public void unregisterCallback(String appId) {
        Logger.warn(TAG, "unregisterEcgCallback..");
        this.callbacks.remove(appId);
    }

    @Override
    public Integer getManagerId() {
        return 35;
    }

    /**
     * Skips null and timeout results, and anything of 2 bytes or less, because the TLV body starts
     * after the first two bytes (four hex characters). The second byte selects the handler, and
     * only 13 is acted on, by passing the items to handleEcgNotify.
     */
    @Override
    public void getResult(DeviceInfo deviceInfo, byte[] result) {
        if (result == null || TlvParser.isTimeout(result)) {
            Logger.info(TAG, "getResult isTimeout");
            return;
        }
        String resultHexStr = HexUtil.bytesToHex(result);
        Logger.info(TAG, "getResult():", resultHexStr);
        if (resultHexStr.length() <= 4) {
            Logger.error(TAG, "getResult received tlv error");
            return;
        }
        try {
            byte identify = result[1];
            TlvParser parse = new TlvParser();
            TlvContainer container = parse.parse(resultHexStr.substring(4));
            List tlvItemList = container.getTlvList();
            container.getErrorCode();
            switch (identify) {
                case 13:
                    handleEcgNotify(tlvItemList);
                    return;
                default:
                    Logger.info(TAG, "getResult default" + identify);
                    return;
            }
        } catch (TlvException e) {
            Logger.error(TAG, "getResult TLVException");
        }
    }

    /**
     * Closes each non-null stream in its own try, so one failure does not stop the others;
     * readFile3 passes its stream in the second slot.
     */
    public final void closeStreams(FileInputStream fileIn1, FileInputStream fileIn2, ObjectInputStream objIn1, ObjectInputStream objIn2) {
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
            } catch (IOException e2) {
                Logger.error(TAG, "closeStream(), fileIn2.close(),IOException.");
            } finally {
                Logger.error(TAG, "closeStream(), IOException fileIn2.");
            }
        }
        if (objIn1 != null) {
            try {
                objIn1.close();
            } catch (IOException e3) {
                Logger.error(TAG, "closeStream(), IOException inputStream1.");
            } finally {
                Logger.error(TAG, "closeStream(), IOException inputStream1.");
            }
        }
        if (objIn2 != null) {
            try {
                objIn2.close();
            } catch (IOException e4) {
                Logger.error(TAG, "closeStream(), IOException inputStream2.");
            } finally {
                Logger.error(TAG, "closeStream(), IOException inputStream2.");
            }
        }
    }

    /**
     * Returns the text after cutLen characters, or an empty string when origin is null or nothing
     * would remain.
     */
    public final String cutOriginHex(String origin, int cutLen) {
        String originCutHex = "";
        if (origin == null || cutLen >= origin.length()) {
            Logger.warn(TAG, "cutOriginHex not long enough! " + cutLen);
            return originCutHex;
        }
        originCutHex = origin.substring(cutLen);
        return originCutHex;
    }

    /**
     * Arrhythmia info has a fixed size of 16 hex characters, that is 8 bytes.
     */
    public final Pair getArrhyInfoHex(String origin) {
        Logger.debug(TAG, "getArrhyInfoHex enter");
        return getCurrentHex(origin, 16);
    }

    /**
     * Without a parsed head the auth length is unknown, so the whole text comes back as the first
     * part with a null rest, which also stops pack parsing. The auth length is in bytes and is
     * doubled to get hex characters.
     */
    public final Pair getAuthPkgHex(EcgDataBean ecgDataBean, String origin) {
        if (ecgDataBean == null || ecgDataBean.getFileHead() == null) {
            return new Pair(origin, null);
        }
        int cutLen1 = ecgDataBean.getFileHead().getAuthLen() * 2;
        Logger.debug(TAG, "getAuthPkgLenHex , enter");
        return getCurrentHex(origin, cutLen1);
    }

    /**
     * Splits origin into its first length characters and the rest. On success the rest is never
     * null and is empty when the text is consumed exactly. When origin is null or too short, or
     * length is negative, the pair is (origin, null), and callers treat a null rest as the end of
     * input. Example: "ABCDEF" with length 4 gives ("ABCD", "EF"), and with length 8 gives
     * ("ABCDEF", null).
     */
    public final Pair getCurrentHex(String origin, int length) {
        String originalHex = "";
        if (origin != null) {
            String currentHex = "";
            if (origin.length() >= length && length >= 0) {
                try {
                    currentHex = origin.substring(0, length);
                    originalHex = cutOriginHex(origin, length);
                    Log.d(TAG, "getCurrentHex " + length + "FFFF " + currentHex);
                    Pair pair = new Pair(currentHex, originalHex);
                    return pair;
                } catch (Exception e) {
                    Logger.warn(TAG, "getCurrentHex , Error " + e.getMessage());
                    return new Pair(null, null);
                }
            }
        }
        Logger.warn(TAG, "getCurrentHex , not long enough " + length);
        Logger.logModule("02", 1, TAG, "getDataHeadHex not long enough");
        return new Pair(origin, null);
    }

    /**
     * The data head has a fixed size of 88 hex characters, that is 44 bytes.
     */
    public final Pair getDataHeadHex(String origin) {
        Logger.debug(TAG, "getDataHeadHex enter");
        return getCurrentHex(origin, 88);
    }

    /**
     * History requests share requestEcgData with realtime ones but keep their callback in
     * historyCallback until it is answered.
     */
    public void requestHistoryData(long startTime, long endTime, boolean needPoints, IBaseResponseCallback callback) {
        requestEcgData(startTime, endTime, needPoints, callback, true);
    }

    /**
     * Runs under instanceLock and sets isRealtime from the points flag before any check. A null
     * callback is rejected without a response. A missing device gets 9998, and a start that is not
     * before the end or not positive gets 2, except that a start of -1 passes. A history request
     * while another is pending gets 9003. Times are narrowed to int for HistoryRequestTask, which
     * runs on ThreadUtil's executor.
     */
    public final void requestEcgData(long startTimeTmp, long endTimeTmp, boolean needPointsData, IBaseResponseCallback baseResponseCallback, boolean isHistory) {
        synchronized (instanceLock) {
            clearDataFiles();
            String what = isHistory ? "getHistoryEcgData :" : "getRealtimeEcgData :";
            Logger.info(TAG, "enter " + what + " startTime : " + startTimeTmp + " endTime: " + endTimeTmp);
            this.isRealtime = needPointsData;
            if (baseResponseCallback == null) {
                Logger.error(TAG, what + "baseResponseCallback == null ");
                return;
            }
            DeviceInfo deviceInfo = TdDeviceMgr.getInstance(BaseApplication.getContext()).getConnectedDeviceInfo();
            if (deviceInfo == null) {
                Logger.error(TAG, what + " deviceInfo == null");
                baseResponseCallback.onResponse(9998, "DEVICE_NOT_CONNECTED");
                this.historyCallback = null;
                return;
            } else if ((startTimeTmp >= endTimeTmp || startTimeTmp <= 0) && startTimeTmp != -1) {
                Logger.error(TAG, what + " parameter is invalid!");
                baseResponseCallback.onResponse(2, "parameter is invalid");
                return;
            } else {
                if (isHistory && this.historyCallback != null) {
                    Logger.error(TAG, what + " mCoreSleepResultCallback not null, progressing! ");
                    baseResponseCallback.onResponse(9003, "querying, try later!");
                    return;
                } else if (isHistory) {
                    this.historyCallback = baseResponseCallback;
                }
                ThreadUtil.execute(new HistoryRequestTask(this, deviceInfo, what, (int) startTimeTmp, (int) endTimeTmp, isHistory));
                return;
            }
        }
    }

    /**
     * Runs on handlerThread's looper; the one message it acts on reissues the realtime request
     * with a wider window.
     */
    public class EcgHandler extends Handler {
        public EcgHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TRY_REQUEST_REALTIME_DATA:
                    Logger.debug(EcgManager.TAG, "handleMessage : " + msg.what);
                    EcgManager.this.tryAgainRealtimeData();
                    return;
                default:
                    Logger.warn(EcgManager.TAG, "no support message : " + msg.what);
                    return;
            }
        }
    }
}
