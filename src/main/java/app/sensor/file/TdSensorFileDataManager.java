/*
 * Fetches ACC, PPG, blood pressure and health check files from a wearable for a time range, parses
 * their binary records and streams them to the caller as JSON. requestSensorFile registers the
 * callback, resets that type's state and starts a dict-file transfer. The transfer's callbacks
 * report progress, pass on a failure, or either hand the file over by path or give it to readFile.
 * readFile loads and deletes the file and routes it by type to a parser that fills a shared list;
 * buildJsonMsg then sends that list in pages of ten. Every reply goes through respond, which
 * cancels pending message 1001 and restarts the timeout for non-final replies.
 */
package app.sensor.file;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.wear.CallbackUtil;

import command.CommandRequest;

import app.errorcode.ErrorCodes;

import app.health.AccRecord;
import app.health.AccSample;
import app.health.BinaryReader;
import app.health.BpSummaryItem;
import app.health.DictFileDataHead;
import app.health.HealthCheckInfo;
import app.health.PpgRecord;
import app.health.PpgSample;

import app.health2.HealthDataParser;
import app.health2.JsonUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.altania.tdcommonfilemgr.CommonFileRequestManager;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tddeviceconfigmgr.TdDeviceConfigManager;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;
import com.altania.tdservicesmgr.ITransferSleepAndDFXFileCallback;
import com.altania.wear.IBaseCommonCallback;

import codec.HexUtil;

import tlv.TlvException;
import tlv.TlvItem;
import tlv.TlvParser;

import haf.util.FileUtil;
import haf.util.TlvUtil;

import log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import base.BaseManager;

/**
 * Per-type state lives in instance fields that the parse methods append to and buildJsonMsg reads.
 * requestSensorFile starts requests while holding LOCK, and it refuses a new one when CallbackUtil
 * reports the key as busy.
 */
public class TdSensorFileDataManager extends BaseManager
{
    /**
     * Set by every requestSensorFile call. When true, the onSuccess callbacks hand the received
     * file over by path through startResponseFileResult instead of reading and parsing it. Being
     * static, it holds the value of the latest request.
     */
    public static boolean isFilePath;
    
    /**
     * Chosen per request. For type 900255 it selects the type 46 transfer and the 68-byte record
     * parser instead of the 188-byte one.
     */
    public static boolean isNewMethod;
    
    /**
     * Held while requestSensorFile checks for a busy callback and starts the transfer, so two
     * starts do not interleave their resets and registrations.
     */
    public static final Object LOCK = new Object();
    
    /**
     * Device id of the latest accepted request; getDeviceId falls back to it when no connected
     * device is reported.
     */
    public String deviceId;

    /**
     * Path from the last successful ACC transfer. The name below is the part after the last
     * separator, and that name is what readFile opens from the app's private files.
     */
    public String accFilePath;
    
    public String accFileName;
    
    /**
     * Same path and name pair for the blood pressure transfer, cleared by resetBpData.
     */
    public String bpFileName;
    
    public String bpFilePath;
    
    /**
     * Same pair for the health check transfer, cleared by resetHealthCheckData.
     */
    public String healthCheckFileName;
    
    public String healthCheckFilePath;
    
    /**
     * Same pair for PPG, written by both the plain and the type 46 transfer and cleared by
     * resetPpgData.
     */
    public String ppgFilePath;
    
    public String ppgFileName;
    
    /**
     * Created lazily by getHandler on its own HandlerThread. respond removes message 1001 from it,
     * and ManagerHandler answers 1001 with error 9001.
     */
    public ManagerHandler handler;
    
    public HandlerThread handlerThread;
    
    /**
     * ACC records gathered by parseAccRecord. Each content file and each block appends here, and
     * only resetAccData empties it.
     */
    public List<AccRecord> accDataList = new ArrayList<>();
    
    /**
     * Set true once parseAccDataContent has walked a whole file, and false again after
     * resetAccData.
     */
    public boolean accParsed = false;
    
    /**
     * PPG records from either parser; both the 188-byte and the 68-byte layouts append PpgRecord
     * objects here.
     */
    public List<PpgRecord> ppgDataList = new ArrayList<>();
    
    /**
     * One HealthCheckInfo per data block, built from that block's summary.
     */
    public List<HealthCheckInfo> healthCheckDataList = new ArrayList<>();
    
    /**
     * One JsonObject per blood pressure content file, holding the summary, detail and time range
     * of its blocks.
     */
    public List<JsonObject> bpReportList = new ArrayList<>();
    
    /**
     * Same role as accParsed for the PPG parsers; resetPpgData clears it.
     */
    public boolean ppgParsed = false;
    
    /**
     * Last progress value seen by any transfer callback. It is shared across types and never reset
     * here, so if a new transfer's first report equals the previous transfer's last value, no
     * progress response is sent for it.
     */
    public int lastProgress = 0;
    
    /**
     * Passes the context to BaseManager; the singleton is built by InstanceHolder with the
     * application context.
     */
    public TdSensorFileDataManager(Context context)
    {
        super(context);
    }
    
    /**
     * Returns the single instance that InstanceHolder creates when it is first loaded.
     */
    public static TdSensorFileDataManager getInstance()
    {
        return TdSensorFileDataManager.InstanceHolder.getInstance();
    }
    
    // Sends the parsed records in pages of ten, followed by a final "finished" response.
    public final boolean buildJsonMsg(int type)
    {
        // A page holds up to ten records, so the page count is the list size divided by ten,
        // rounded up. For example, 23 records give ceil(2.3) = 3 pages covering indices 0–9, 10–19
        // and 20–22. Each page goes out as a non-final 100000 response with its count and index,
        // and a final 200000 follows. A type other than the four handled sends nothing, and the
        // method returns true in every case.
        Logger.info("TdSensorFileDataManager", "buildJsonMsg", type);
        // The code field of every page is 0.
        Integer code = 0;
        try
        {
            // Each branch follows the same steps and differs only in the list it reads and the
            // JSON key that holds the page's records.
            if (type == 900254)
            {
                int size = accDataList.size();
                // An empty list ends the request with a final 9000 response carrying NO_DATA
                // instead of pages.
                if (size <= 0)
                {
                    respond(getDeviceId(), 9000, "NO_DATA", true);
                    Logger.warn("TdSensorFileDataManager", "ERR_INFO_EMPTY", type);
                    return true;
                }
                // Float division makes the ceiling round a partial last page up: 10 records give
                // exactly 1 page, 11 give 2.
                int pageCount = (int) Math.ceil(size / 10.0F);
                for (int page = 0; page < pageCount; page++)
                {
                    JsonObject pageObject = new JsonObject();
                    pageObject.addProperty("code", code);
                    pageObject.addProperty("count", Integer.valueOf(pageCount));
                    pageObject.addProperty("index", Integer.valueOf(page));
                    JsonArray records = new JsonArray();
                    for (int offset = 0; offset < 10; offset++)
                    {
                        int index = page * 10 + offset;
                        // Stops the inner loop early on the last page, which may hold fewer than
                        // ten records.
                        if (index >= size)
                        {
                            break;
                        }
                        AccRecord accRecord = accDataList.get(index);
                        // Null entries are skipped, so a page can hold fewer records than its
                        // index range.
                        if (accRecord != null)
                        {
                            // Gson turns the record's fields into a JSON tree, which is placed
                            // into the page array.
                            records.add(new GsonBuilder().create().toJsonTree(accRecord));
                        }
                    }
                    pageObject.add("accDatas", records);
                    // isFinal is false here, so the request stays open and respond restarts the
                    // timeout before the next page.
                    respond(getDeviceId(), 100000, pageObject.toString(), false);
                }
                // This final response closes the request after all pages have been sent.
                respond(getDeviceId(), 200000, "finished", true);
            }
            else if (type == 900255)
            {
                int size = ppgDataList.size();
                if (size <= 0)
                {
                    respond(getDeviceId(), 9000, "NO_DATA", true);
                    Logger.warn("TdSensorFileDataManager", "ERR_INFO_EMPTY", type);
                    return true;
                }
                int pageCount = (int) Math.ceil(size / 10.0F);
                for (int page = 0; page < pageCount; page++)
                {
                    JsonObject pageObject = new JsonObject();
                    pageObject.addProperty("code", code);
                    pageObject.addProperty("count", Integer.valueOf(pageCount));
                    pageObject.addProperty("index", Integer.valueOf(page));
                    JsonArray records = new JsonArray();
                    for (int offset = 0; offset < 10; offset++)
                    {
                        int index = page * 10 + offset;
                        if (index >= size)
                        {
                            break;
                        }
                        PpgRecord ppgRecord = ppgDataList.get(index);
                        if (ppgRecord != null)
                        {
                            records.add(new GsonBuilder().create().toJsonTree(ppgRecord));
                        }
                    }
                    pageObject.add("ppgDatas", records);
                    respond(getDeviceId(), 100000, pageObject.toString(), false);
                }
                respond(getDeviceId(), 200000, "finished", true);
            }
            else if (type == 700017)
            {
                int size = healthCheckDataList.size();
                if (size <= 0)
                {
                    respond(getDeviceId(), 9000, "NO_DATA", true);
                    Logger.warn("TdSensorFileDataManager", "ERR_INFO_EMPTY", type);
                    return true;
                }
                int pageCount = (int) Math.ceil(size / 10.0F);
                for (int page = 0; page < pageCount; page++)
                {
                    JsonObject pageObject = new JsonObject();
                    pageObject.addProperty("code", code);
                    pageObject.addProperty("count", Integer.valueOf(pageCount));
                    pageObject.addProperty("index", Integer.valueOf(page));
                    JsonArray records = new JsonArray();
                    for (int offset = 0; offset < 10; offset++)
                    {
                        int index = page * 10 + offset;
                        if (index >= size)
                        {
                            break;
                        }
                        HealthCheckInfo healthCheckInfo = healthCheckDataList.get(index);
                        if (healthCheckInfo != null)
                        {
                            records.add(new GsonBuilder().create().toJsonTree(healthCheckInfo));
                        }
                    }
                    pageObject.add("HealthCheckDatas", records);
                    respond(getDeviceId(), 100000, pageObject.toString(), false);
                }
                respond(getDeviceId(), 200000, "finished", true);
            }
            else if (type == 700019)
            {
                int size = bpReportList.size();
                Logger.info("TdSensorFileDataManager", "dataSize", bpReportList.get(0).toString());
                if (size <= 0)
                {
                    respond(getDeviceId(), 9000, "NO_DATA", true);
                    Logger.warn("TdSensorFileDataManager", "ERR_INFO_EMPTY", type);
                    return true;
                }
                int pageCount = (int) Math.ceil(size / 10.0F);
                for (int page = 0; page < pageCount; page++)
                {
                    JsonObject pageObject = new JsonObject();
                    pageObject.addProperty("code", code);
                    pageObject.addProperty("count", Integer.valueOf(pageCount));
                    pageObject.addProperty("index", Integer.valueOf(page));
                    JsonArray records = new JsonArray();
                    for (int offset = 0; offset < 10; offset++)
                    {
                        int index = page * 10 + offset;
                        if (index >= size)
                        {
                            break;
                        }
                        JsonObject bpReport = bpReportList.get(index);
                        if (bpReport != null)
                        {
                            records.add(new GsonBuilder().create().toJsonTree(bpReport));
                        }
                    }
                    // Reports from parseBpDataContent are already JsonObjects, so toJsonTree
                    // places them into the array as JSON elements.
                    pageObject.add("BPReportDatas", records);
                    respond(getDeviceId(), 100000, pageObject.toString(), false);
                }
                respond(getDeviceId(), 200000, "finished", true);
            }
            Logger.info("TdSensorFileDataManager", "buildJsonMsg finished", type);
        }
        catch (Exception e)
        {
            // Any exception while building or sending pages ends the request with a final 9002
            // error. Pages that were already sent are not withdrawn.
            Logger.warn("TdSensorFileDataManager", "build json str err:", e.getMessage());
            respondError(getDeviceId(), 9002, ErrorCodes.errorMessage(9002));
        }
        return true;
    }
    
    public final void closeStream(FileInputStream fileIn1, FileInputStream fileIn2, ObjectInputStream inputStream1, ObjectInputStream inputStream2)
    {
        // Each non-null stream is closed in its own try, so a failing close does not stop the
        // others. readFile passes its only stream as fileIn2.
        if (fileIn1 != null)
        {
            try
            {
                fileIn1.close();
            }
            catch (IOException e)
            {
                Logger.error("TdSensorFileDataManager", "closeStream(), fileIn1.close(), IOException.");
            }
            finally
            {
                Logger.error("TdSensorFileDataManager", "closeStream(), IOException fileIn1.");
            }
        }
        if (fileIn2 != null)
        {
            try
            {
                fileIn2.close();
            }
            catch (IOException e)
            {
                Logger.error("TdSensorFileDataManager", "closeStream(), fileIn2.close(),IOException.");
            }
            finally
            {
                Logger.error("TdSensorFileDataManager", "closeStream(), IOException fileIn2.");
            }
        }
        if (inputStream1 != null)
        {
            try
            {
                inputStream1.close();
            }
            catch (IOException e)
            {
                Logger.error("TdSensorFileDataManager", "closeStream(), IOException inputStream1.");
            }
            finally
            {
                Logger.error("TdSensorFileDataManager", "closeStream(), IOException inputStream1.");
            }
        }
        if (inputStream2 != null)
        {
            try
            {
                inputStream2.close();
            }
            catch (IOException e)
            {
                Logger.error("TdSensorFileDataManager", "closeStream(), IOException inputStream2.");
            }
            finally
            {
                Logger.error("TdSensorFileDataManager", "closeStream(), IOException inputStream2.");
            }
        }
    }
    
    public String getDeviceId()
    {
        // Prefers the identifier of the device that TdDeviceMgr reports as connected. When none is
        // reported, it falls back to the id stored by the last accepted request.
        if (TdDeviceMgr.getInstance(context).getConnectedDeviceInfo() != null)
        {
            return TdDeviceMgr.getInstance(context).getConnectedDeviceInfo().getDeviceIdentify();
        }
        return deviceId;
    }
    
    public final ManagerHandler getHandler()
    {
        // The worker thread and its handler are created on the first call; later calls reuse them.
        if (handler == null)
        {
            handlerThread = new HandlerThread("TdSensorFileDataManager");
            handlerThread.start();
            handler = new ManagerHandler(handlerThread.getLooper());
        }
        return handler;
    }
    
    public void requestSensorFile(String callerId, String deviceId, int fileType, long startTime, long endTime, boolean isNewMethod, boolean isFilePath, IBaseCommonCallback callback)
    {
        // Without a callback nothing can be reported, so the request is dropped after a log.
        if (callback == null)
        {
            Logger.warn("TdSensorFileDataManager", "callback is null");
            return;
        }
        // The flags are stored before the time check, so even a request rejected below changes
        // them for later transfer callbacks.
        TdSensorFileDataManager.isNewMethod = isNewMethod;
        TdSensorFileDataManager.isFilePath = isFilePath;
        Logger.info("TdSensorFileDataManager", "isNewMethod " + isNewMethod + " isFilePath " + isFilePath);
        // Only data of the last 30 days can be requested.
        long earliestTime = System.currentTimeMillis() / 1000L - 2592000L;
        // Times are seconds since the epoch, compared with the current time in seconds. With the
        // clock at 1,000,000,000 s the limit is 997,408,000. A bound at or before it gets error 2
        // at once, before any callback is registered.
        if ((startTime <= earliestTime) || (endTime <= earliestTime))
        {
            callback.onResponse(2, ErrorCodes.errorMessage(2));
            return;
        }
        // Ordering the bounds lets callers pass them in either order; both have already passed the
        // window check.
        long minTime = Math.min(startTime, endTime);
        long maxTime = Math.max(startTime, endTime);
        synchronized (LOCK)
        {
            Logger.info("TdSensorFileDataManager", "enter request file startTime : " + startTime + " endTime: " + endTime);
            // The key combines the device id, service id 44 and 1. respond builds the same shape
            // from getDeviceId, so later responses reach this callback when the ids match.
            CommandRequest request = CallbackUtil.newKey(deviceId, getServiceId(), 1);
            // A non-zero result means the key could not be taken. The method returns without
            // changing deviceId or starting a transfer.
            if (CallbackUtil.addCallbackWithBusyCheck(request, callback) != 0)
            {
                return;
            }
            // Stored only after the callback is accepted, so a rejected request does not replace
            // the fallback id.
            this.deviceId = deviceId;
            // 600,000 ms is ten minutes; each non-final respond restarts this timeout.
            CallbackUtil.startTimeOut(request, 600000L);
            // Each case resets its type's state and starts the transfer, then sends a non-final 0
            // to confirm acceptance. The file itself arrives later through the transfer callbacks.
            switch (fileType)
            {
                case 700017: 
                    startReqFileHealthCheckData(minTime, maxTime);
                    respond(deviceId, 0, ErrorCodes.errorMessage(0), false);
                    break;
                case 700019: 
                    startReqFileBPReported(minTime, maxTime);
                    respond(deviceId, 0, ErrorCodes.errorMessage(0), false);
                    break;
                case 900254: 
                    startReqFileAccData(minTime, maxTime);
                    respond(deviceId, 0, ErrorCodes.errorMessage(0), false);
                    break;
                case 900255: 
                    // The flag stored above picks the transfer: the type 46 file with the 68-byte
                    // parser, or the 188-byte layout.
                    if (TdSensorFileDataManager.isNewMethod) {
                        startReqFilePpgDataType46(minTime, maxTime);
                    } else {
                        startReqFilePpgData(minTime, maxTime);
                    }
                    respond(deviceId, 0, ErrorCodes.errorMessage(0), false);
                    break;
                default: 
                    // An unknown file type ends the request with a final 1003 error.
                    respondError(deviceId, 1003, ErrorCodes.errorMessage(1003));
            }
        }
    }
    
    public final void parseAccDataContent(byte[] content)
    {
        // The log shows -1 for a null array. Any exception inside the try below, null input
        // included, ends the request with error 9002.
        Logger.debug("TdSensorFileDataManager", "parseAccDataContent " + (content != null ? content.length : -1));
        try
        {
            // The first 32 bytes are the file head. Its dict type must match the ACC type, or the
            // request ends with error 9002.
            if (BinaryReader.parseFileHead(BinaryReader.getSubString(0, 32, content)).getDictType() != 900254)
            {
                Logger.warn("TdSensorFileDataManager", "not a acc data file");
                respondError(getDeviceId(), 9002, ErrorCodes.errorMessage(9002));
                return;
            }
            // After the file head come blocks, each made of a 32-byte block head, a summary whose
            // length the head gives, and a detail area of getDetailDataLen bytes. For example,
            // with summary length 40 and detail length 676, a block at offset 32 ends at 32 + 32 +
            // 40 + 676 = 780, where the next head starts.
            int offset = 32;
            while (offset < content.length)
            {
                String headHex = BinaryReader.getSubString(offset, 32, content);
                offset += 32;
                DictFileDataHead head = BinaryReader.parseFileDataHead(headHex);
                // For ACC the summary is only logged; the records come from the detail area alone.
                String summaryHex = BinaryReader.getSubString(offset, head.getSummaryDataInfo().getDataLength(), content);
                int detailStart = offset + head.getSummaryDataInfo().getDataLength();
                Logger.debug("TdSensorFileDataManager", "tlvSummaryData " + summaryHex);
                // Records are appended to accDataList, so blocks and content files all accumulate
                // into one list. A detail area of 676 bytes yields two 338-byte records.
                parseAccRecords(BinaryReader.getSubBytes(detailStart, head.getDetailDataLen(), content));
                offset = detailStart + head.getDetailDataLen();
            }
            // Set only after every block has been parsed. buildJsonMsg then sends everything
            // gathered so far, so with several content files each call resends the earlier records
            // too.
            accParsed = true;
            buildJsonMsg(900254);
        }
        catch (Exception e)
        {
            // Any exception during parsing ends the request with a final 9002 error. Records
            // appended before the exception stay in accDataList.
            Logger.error("TdSensorFileDataManager", "ParsePpgDataContent Err:", e.getMessage());
            respondError(getDeviceId(), 9002, ErrorCodes.errorMessage(9002));
        }
    }
    
    // The detail block holds ACC records of 338 bytes each.
    public final void parseAccRecords(byte[] detail)
    {
        // Offsets step by 338 bytes: 8 time bytes plus 55 samples of 6 bytes. The last step starts
        // below the length even when fewer than 338 bytes remain.
        int length = detail.length;
        for (int offset = 0; offset < length; offset += 338)
        {
            parseAccRecord(BinaryReader.getSubBytesFlagged(offset, 338, detail, false));
        }
    }
    
    public final void parseAccRecord(byte[] recordBytes)
    {
        AccRecord accRecord = new AccRecord();
        // Samples start after the 8-byte time field and take 6 bytes each: X at the offset, Y at
        // +2 and Z at +4, each read as a 2-byte signed value.
        int offset = 8;
        String time = BinaryReader.getSubStringFlagged(0, 8, recordBytes, true);
        accRecord.setTime(TlvUtil.hexToLong(time));
        List<AccSample> samples = new ArrayList<>(55);
        // At most 55 samples fit in a record, since 8 + 55 × 6 = 338 bytes.
        for (int index = 0; index < 55; index++)
        {
            AccSample sample = new AccSample();
            sample.setX(TlvUtil.hexToSignedInt(BinaryReader.getSubStringFlagged(offset, 2, recordBytes, true), 2));
            sample.setY(TlvUtil.hexToSignedInt(BinaryReader.getSubStringFlagged(offset + 2, 2, recordBytes, true), 2));
            sample.setZ(TlvUtil.hexToSignedInt(BinaryReader.getSubStringFlagged(offset + 4, 2, recordBytes, true), 2));
            offset += 6;
            // An all-zero sample marks the end of the record.
            if ((sample.getX() == 0) && (sample.getY() == 0) && (sample.getZ() == 0)) {
                break;
            }
            // Only samples before the first all-zero one are kept. For example, three nonzero
            // samples followed by a zero sample give a record of three.
            samples.add(sample);
        }
        Logger.info("TdSensorFileDataManager", "acc size " + samples.size(), time);
        // A record whose first sample is all zero adds no entry to accDataList.
        if (!samples.isEmpty())
        {
            accRecord.setRecords(samples);
            accDataList.add(accRecord);
        }
    }
    
    public final void parseBpDataContent(byte[] content)
    {
        // One report object serves the whole content. Each block overwrites its startTime and
        // endTime and replaces its summary and detail members, so with several blocks the report
        // keeps the last block's values.
        JsonObject bpReport = new JsonObject();
        Logger.debug("TdSensorFileDataManager", "parseAccDataContent " + (content != null ? content.length : -1));
        try
        {
            // The file head must carry the blood pressure type, otherwise the request ends with
            // error 9002.
            if (BinaryReader.parseFileHead(BinaryReader.getSubString(0, 32, content)).getDictType() != 700019)
            {
                Logger.warn("TdSensorFileDataManager", "not a bp data file");
                respondError(getDeviceId(), 9002, ErrorCodes.errorMessage(9002));
                return;
            }
            int offset = 32;
            while (offset < content.length)
            {
                String headHex = BinaryReader.getSubString(offset, 32, content);
                offset += 32;
                DictFileDataHead head = BinaryReader.parseFileDataHead(headHex);
                bpReport.addProperty("startTime", Long.valueOf(head.getStartTime()));
                bpReport.addProperty("endTime", Long.valueOf(head.getEndTime()));
                String summaryHex = BinaryReader.getSubString(offset, head.getSummaryDataInfo().getDataLength(), content);
                int detailStart = offset + head.getSummaryDataInfo().getDataLength();
                Logger.info("TdSensorFileDataManager", "tlvSummaryData " + summaryHex);
                // The summary is parsed as TLV. A TlvException comes back as a RuntimeException,
                // which the catch below turns into error 9002.
                parseBpSummary(summaryHex, bpReport);
                // The detail length from the head is passed along, so parseBpDetail walks exactly
                // that many bytes in 36-byte steps.
                parseBpDetail(BinaryReader.getSubBytes(detailStart, head.getDetailDataLen(), content), head.getDetailDataLen(), bpReport);
                offset = detailStart + head.getDetailDataLen();
            }
            // The report is added once per content, after all blocks, and buildJsonMsg then sends
            // the whole list.
            bpReportList.add(bpReport);
            buildJsonMsg(700019);
        }
        catch (Exception e)
        {
            Logger.error("TdSensorFileDataManager", "ParsePpgDataContent Err:", e.getMessage());
            respondError(getDeviceId(), 9002, ErrorCodes.errorMessage(9002));
        }
    }
    
    // Each blood pressure detail entry is 36 bytes long.
    public final void parseBpDetail(byte[] detail, int length, JsonObject bpReport)
    {
        JsonArray details = new JsonArray();
        // Each entry holds eight 4-byte fields at offsets 0 to 31, followed by four 1-byte fields
        // at 32 to 35, for 36 bytes in all. For example, a length of 72 yields two entries.
        int offset = 0;
        // The loop is bounded by the length argument rather than by the array size.
        while (offset < length)
        {
            JsonObject entry = new JsonObject();
            String unifyTime = BinaryReader.getSubStringFlagged(offset, 4, detail, true);
            String systolic = BinaryReader.getSubStringFlagged(offset + 4, 4, detail, true);
            String diastolic = BinaryReader.getSubStringFlagged(offset + 8, 4, detail, true);
            String heartRate = BinaryReader.getSubStringFlagged(offset + 12, 4, detail, true);
            String timestamp = BinaryReader.getSubStringFlagged(offset + 16, 4, detail, true);
            String activity = BinaryReader.getSubStringFlagged(offset + 20, 4, detail, true);
            String activityEditTime = BinaryReader.getSubStringFlagged(offset + 24, 4, detail, true);
            String timeZone = BinaryReader.getSubStringFlagged(offset + 28, 4, detail, true);
            String label = BinaryReader.getSubStringFlagged(offset + 32, 1, detail, true);
            String remindType = BinaryReader.getSubStringFlagged(offset + 33, 1, detail, true);
            String dataType = BinaryReader.getSubStringFlagged(offset + 34, 1, detail, true);
            String reserved = BinaryReader.getSubStringFlagged(offset + 35, 1, detail, true);
            offset += 36;
            // unifyTime is read as a signed 4-byte value. The other numbers go through
            // HexUtil.toInt, and activity is turned into text by HexUtil.toText.
            entry.addProperty("unifyTime", Integer.valueOf(TlvUtil.hexToSignedInt(unifyTime, 4)));
            entry.addProperty("systolic", Integer.valueOf(HexUtil.toInt(systolic)));
            entry.addProperty("diastolic", Integer.valueOf(HexUtil.toInt(diastolic)));
            entry.addProperty("heartRate", Integer.valueOf(HexUtil.toInt(heartRate)));
            entry.addProperty("timestamp", Integer.valueOf(HexUtil.toInt(timestamp)));
            entry.addProperty("activity", HexUtil.toText(activity));
            entry.addProperty("bpActivityEditTime", Integer.valueOf(HexUtil.toInt(activityEditTime)));
            entry.addProperty("timeZone", Integer.valueOf(HexUtil.toInt(timeZone)));
            entry.addProperty("label", Integer.valueOf(HexUtil.toInt(label)));
            entry.addProperty("remindType", Integer.valueOf(HexUtil.toInt(remindType)));
            entry.addProperty("dataType", Integer.valueOf(HexUtil.toInt(dataType)));
            entry.addProperty("reserved", Integer.valueOf(HexUtil.toInt(reserved)));
            Logger.info("TdSensorFileDataManager", "bp detailes data  " + entry.toString());
            details.add(entry);
        }
        // All entries go into one detail array on the report, replacing any array left by an
        // earlier block.
        bpReport.add("detail", details);
    }
    
    public final void parseBpSummary(String summaryHex, JsonObject bpReport)
    {
        try
        {
            TlvParser tlvParser = new TlvParser();
            BpSummaryItem summaryItem = null;
            // The hex summary is split into a flat list of TLV items, whose tags are read as
            // integers.
            List<TlvItem> tlvItems = tlvParser.parse(null, summaryHex).getTlvList();
            List<BpSummaryItem> summaryItems = new ArrayList<>();
            for (TlvItem tlvItem : tlvItems)
            {
                int tag = TlvUtil.hexToInt(tlvItem.getTag());
                Logger.debug("TdSensorFileDataManager", "handelGeneralMessage : t =" + tag + " ; v=" + tlvItem.getValue());
                // Tags 130 and 2 open a new item, tag 5 completes it.
                if ((tag == 130) || (tag == 2))
                {
                    // Each opening tag starts a new item. Key and value type fill it, and only tag
                    // 5 adds it to the list, so an item without tag 5 is dropped. For example,
                    // tags 130, 3, 4, 5 give one item with a key, a value type and the raw value.
                    summaryItem = new BpSummaryItem();
                }
                else if (tag == 3)
                {
                    summaryItem.setKey(HexUtil.toInt(tlvItem.getValue()));
                }
                else if (tag == 4)
                {
                    summaryItem.setValueType(HexUtil.toInt(tlvItem.getValue()));
                }
                else if (tag == 5)
                {
                    // The value is stored as the raw TLV value string; only the key and the value
                    // type are converted to integers.
                    summaryItem.setValue(tlvItem.getValue());
                    summaryItems.add(summaryItem);
                }
            }
            // JsonUtils turns the collected items into the report's summary array.
            bpReport.add("summary", JsonUtils.toJsonArray(summaryItems));
        }
        catch (TlvException e)
        {
            // The checked TLV error is wrapped, so the caller's catch turns it into error 9002.
            throw new RuntimeException(e);
        }
    }
    
    public final void parseHealthCheckDataContent(byte[] content)
    {
        Logger.debug("TdSensorFileDataManager", "parseAccDataContent " + (content != null ? content.length : -1));
        try
        {
            // The file head must carry the health check type, otherwise the request ends with
            // error 9002.
            if (BinaryReader.parseFileHead(BinaryReader.getSubString(0, 32, content)).getDictType() != 700017)
            {
                Logger.warn("TdSensorFileDataManager", "not a HealthCheck data file");
                respondError(getDeviceId(), 9002, ErrorCodes.errorMessage(9002));
                return;
            }
            int offset = 32;
            while (offset < content.length)
            {
                String headHex = BinaryReader.getSubString(offset, 32, content);
                offset += 32;
                DictFileDataHead head = BinaryReader.parseFileDataHead(headHex);
                String summaryHex = BinaryReader.getSubString(offset, head.getSummaryDataInfo().getDataLength(), content);
                int detailStart = offset + head.getSummaryDataInfo().getDataLength();
                Logger.debug("TdSensorFileDataManager", "tlvSummaryData " + summaryHex);
                // HealthDataParser builds one HealthCheckInfo from each block's summary hex.
                healthCheckDataList.add(HealthDataParser.parseResponse(summaryHex));
                // Only the summary is used; the detail block is skipped.
                BinaryReader.getSubBytes(detailStart, head.getDetailDataLen(), content);
                offset = detailStart + head.getDetailDataLen();
            }
            // The list is sent only after every block has been read.
            buildJsonMsg(700017);
        }
        catch (Exception e)
        {
            Logger.error("TdSensorFileDataManager", "ParsePpgDataContent Err:", e.getMessage());
            respondError(getDeviceId(), 9002, ErrorCodes.errorMessage(9002));
        }
    }
    
    public final void parsePpgDataContent(byte[] content)
    {
        Logger.debug("TdSensorFileDataManager", "ParsePpgDataContent " + (content != null ? content.length : -1));
        try
        {
            String fileHead = BinaryReader.getSubString(0, 32, content);
            // The dict type in the file head must match the PPG type, or the request ends with
            // error 9002.
            if (BinaryReader.parseFileHead(fileHead).getDictType() != 900255)
            {
                Logger.warn("TdSensorFileDataManager", "not a ppg data file");
                respondError(getDeviceId(), 9002, ErrorCodes.errorMessage(9002));
                return;
            }
            Logger.debug("TdSensorFileDataManager", "fileHeader " + fileHead);
            // Blocks follow the same head, summary and detail layout as the ACC file. Only the
            // detail area is parsed, into 188-byte records.
            int offset = 32;
            while (offset < content.length)
            {
                String headHex = BinaryReader.getSubString(offset, 32, content);
                offset += 32;
                DictFileDataHead head = BinaryReader.parseFileDataHead(headHex);
                String summaryHex = BinaryReader.getSubString(offset, head.getSummaryDataInfo().getDataLength(), content);
                int detailStart = offset + head.getSummaryDataInfo().getDataLength();
                Logger.debug("TdSensorFileDataManager", "tlvSummaryData " + summaryHex);
                parsePpgRecords(BinaryReader.getSubBytes(detailStart, head.getDetailDataLen(), content));
                offset = detailStart + head.getDetailDataLen();
            }
            // As with ACC, the flag is set only after a full walk, and buildJsonMsg sends all PPG
            // records gathered so far.
            ppgParsed = true;
            buildJsonMsg(900255);
        }
        catch (Exception e)
        {
            Logger.error("TdSensorFileDataManager", "ParsePpgDataContent Err:", e.getMessage());
            respondError(getDeviceId(), 9002, ErrorCodes.errorMessage(9002));
        }
    }
    
    // The type 46 file consists of pages, each with a 28-byte head followed by its detail data.
    public final void parsePpg46DataContent(byte[] content)
    {
        Logger.debug("TdSensorFileDataManager", "ParsePpgData Content " + (content != null ? content.length : -1));
        // Unlike the other formats there is no file head: the first page starts at offset 0.
        int offset = 0;
        try
        {
            int detailLength;
            // The body adds the 28-byte head, and the loop step then adds the page's detail
            // length. With detail lengths 680 and 340, pages start at 0, 708 and 1076.
            for (; offset < content.length; offset += detailLength)
            {
                String headHex = BinaryReader.getSubString(offset, 28, content);
                offset += 28;
                Logger.info("TdSensorFileDataManager", "parsePageData Head ", headHex);
                DictFileDataHead head = new DictFileDataHead();
                try
                {
                    // The head is a hex string. Characters 0–7, 8–15 and 16–23 give the start
                    // time, end time and detail length, each reversed with HexUtil.reverseHex
                    // before conversion, and the rest is kept as the reserve.
                    head.setStartTime(TlvUtil.hexToLong(HexUtil.reverseHex(headHex.substring(0, 8))));
                    head.setEndTime(TlvUtil.hexToLong(HexUtil.reverseHex(headHex.substring(8, 16))));
                    head.setDetailDataLen(TlvUtil.hexToInt(HexUtil.reverseHex(headHex.substring(16, 24))));
                    head.setReserve(headHex.substring(24));
                }
                catch (Exception e)
                {
                    // A head that fails to convert is only logged. The page then continues with
                    // whatever detail length the head object already holds.
                    Logger.error("TdSensorFileDataManager", "parsePageData Head err:", e.getMessage());
                }
                detailLength = head.getDetailDataLen();
                Logger.info("TdSensorFileDataManager", "parsePageData Detail length ", detailLength);
                // Pages claiming more than 654,000 detail bytes are not parsed, but the loop step
                // still advances past them by that length.
                if (detailLength <= 654000L)
                {
                    parsePpg46Records(BinaryReader.getSubBytes(offset, detailLength, content));
                }
                else
                {
                    Logger.warn("TdSensorFileDataManager", "parsePageData Detail err: ", content.length - offset);
                }
            }
            // Set after all pages have been walked; buildJsonMsg then sends every PPG record
            // gathered.
            ppgParsed = true;
            buildJsonMsg(900255);
        }
        catch (Exception e)
        {
            Logger.error("TdSensorFileDataManager", "ParsePpgDataContent Err:", e.getMessage());
            respondError(getDeviceId(), 9002, ErrorCodes.errorMessage(9002));
        }
    }
    
    // The detail block holds PPG records of 188 bytes each.
    public final void parsePpgRecords(byte[] detail)
    {
        // Offsets step by 188 bytes: 8 time bytes plus 15 samples of 12 bytes.
        int length = detail.length;
        for (int offset = 0; offset < length; offset += 188)
        {
            parsePpgRecord(BinaryReader.getSubBytesFlagged(offset, 188, detail, false));
        }
    }
    
    // Type 46 pages hold PPG records of 68 bytes each.
    public final void parsePpg46Records(byte[] detail)
    {
        // Offsets step by 68 bytes: 8 time bytes plus 15 samples of 4 bytes.
        int length = detail.length;
        for (int offset = 0; offset < length; offset += 68)
        {
            parsePpg46Record(BinaryReader.getSubBytesFlagged(offset, 68, detail, false));
        }
        Logger.info("TdSensorFileDataManager", "ppg size " + ppgDataList.size());
    }
    
    public final void parsePpgRecord(byte[] recordBytes)
    {
        PpgRecord ppgRecord = new PpgRecord();
        // Each sample takes 12 bytes after the time field: red, ir and green2 as 4-byte signed
        // values at offsets 0, 4 and 8 within the sample.
        int offset = 8;
        String time = BinaryReader.getSubStringFlagged(0, 8, recordBytes, true);
        ppgRecord.setTime(TlvUtil.hexToLong(time));
        Logger.debug("TdSensorFileDataManager", "ppgTime " + time, ppgRecord.getTime());
        List<PpgSample> samples = new ArrayList<>(15);
        for (int index = 0; index < 15; index++)
        {
            PpgSample sample = new PpgSample();
            sample.setRed(TlvUtil.hexToSignedInt(BinaryReader.getSubStringFlagged(offset, 4, recordBytes, true), 4));
            sample.setIr(TlvUtil.hexToSignedInt(BinaryReader.getSubStringFlagged(offset + 4, 4, recordBytes, true), 4));
            sample.setGreen2(TlvUtil.hexToSignedInt(BinaryReader.getSubStringFlagged(offset + 8, 4, recordBytes, true), 4));
            offset += 12;
            // A sample with all values 0 or all values -1 marks the end of the record.
            if (((sample.getRed() == 0) && (sample.getIr() == 0) && (sample.getGreen2() == 0)) || ((sample.getRed() == -1) && (sample.getIr() == -1) && (sample.getGreen2() == -1))) {
                break;
            }
            // Only samples before the first terminator are kept, so a record holds 0 to 15
            // samples.
            samples.add(sample);
        }
        Logger.info("TdSensorFileDataManager", "ppg size " + samples.size(), time);
        // A record whose first sample is a terminator is not added.
        if (!samples.isEmpty())
        {
            ppgRecord.setRecords(samples);
            ppgDataList.add(ppgRecord);
        }
    }
    
    public final void parsePpg46Record(byte[] recordBytes)
    {
        PpgRecord ppgRecord = new PpgRecord();
        // Each sample is a single 4-byte signed red value; ir and green2 are left unset.
        int offset = 8;
        ppgRecord.setTime(TlvUtil.hexToLong(BinaryReader.getSubStringFlagged(0, 8, recordBytes, true)));
        List<PpgSample> samples = new ArrayList<>(15);
        // All 15 samples are read with no terminator check, so every record gets exactly 15
        // samples and is always added.
        for (int index = 0; index < 15; index++)
        {
            PpgSample sample = new PpgSample();
            sample.setRed(TlvUtil.hexToSignedInt(BinaryReader.getSubStringFlagged(offset, 4, recordBytes, true), 4));
            offset += 4;
            samples.add(sample);
        }
        if (!samples.isEmpty())
        {
            ppgRecord.setRecords(samples);
            ppgDataList.add(ppgRecord);
        }
    }
    
    public final void resetAccData()
    {
        // Removes the pending ACC file request and clears the path, name, records and parsed flag,
        // so a new request starts with none of the previous results.
        CommonFileRequestManager.getInstance().removeFileRequest("td_sensor_acc_data.bin", 22);
        accFilePath = null;
        accFileName = null;
        accDataList.clear();
        accParsed = false;
    }
    
    public final void resetBpData()
    {
        // Same reset for blood pressure: the reports list is emptied before the new transfer
        // starts.
        CommonFileRequestManager.getInstance().removeFileRequest("sequence_data.bin", 22);
        bpFilePath = null;
        bpFileName = null;
        bpReportList.clear();
    }
    
    public final void resetHealthCheckData()
    {
        // Same reset for the health check file and its list.
        CommonFileRequestManager.getInstance().removeFileRequest("td_health_check_data.bin", 22);
        healthCheckFilePath = null;
        healthCheckFileName = null;
        healthCheckDataList.clear();
    }
    
    @Override
    public Integer getServiceId()
    {
        // Every callback key here includes 44, both the one registered in requestSensorFile and
        // the one rebuilt in respond.
        return 44;
    }
    
    public final void resetPpgData()
    {
        // Removes two pending file requests and clears the path, name, records and flag shared by
        // both PPG transfers.
        CommonFileRequestManager.getInstance().removeFileRequest("td_sensor_acc_data.bin", 22);
        CommonFileRequestManager.getInstance().removeFileRequest("td_46_sensor_ppg_data.bin", 46);
        ppgFilePath = null;
        ppgFileName = null;
        ppgDataList.clear();
        ppgParsed = false;
    }
    
    public final void respondError(String deviceId, int code, String message)
    {
        // An error always ends the request, since isFinal is passed as true.
        respond(deviceId, code, message, true);
    }
    
    public final void respond(String deviceId, int code, String message, boolean isFinal)
    {
        Logger.debug("TdSensorFileDataManager", "response " + code);
        // An empty message is replaced by the text that ErrorCodes gives for the code.
        String responseMessage = TextUtils.isEmpty(message) ? ErrorCodes.errorMessage(code) : message;
        // Removing message 1001 first means any response cancels a 1001 still pending on the
        // worker handler, which would otherwise end the request with error 9001.
        getHandler().removeMessages(1001);
        // The key is rebuilt from the passed device id and service id 44 to reach the callback
        // registered in requestSensorFile.
        CommandRequest request = CallbackUtil.newKey(deviceId, getServiceId(), 1);
        CallbackUtil.dispatchCallback(code, responseMessage, request, isFinal, false);
        // A non-final response restarts the 600,000 ms timeout, so each page or progress report
        // allows another ten minutes.
        if (!isFinal) {
            CallbackUtil.startTimeOut(request, 600000L);
        }
    }
    
    @Override
    public void handleMessage(Message message)
    {
        // Message 1001 ends the request with a final 9001 error; other messages are ignored.
        if (message.what == 1001)
        {
            respondError(getDeviceId(), 9001, ErrorCodes.errorMessage(9001));
        }
    }
    
    public final void startParseAccData(ArrayList<byte[]> contents)
    {
        // An empty list, which readFile produces when it has no file name, ends the request with
        // error 9000.
        if (contents.isEmpty())
        {
            respondError(getDeviceId(), 9000, ErrorCodes.errorMessage(9000));
            return;
        }
        int index = 0;
        // Each array is parsed as a separate file, and each parse calls buildJsonMsg.
        for (byte[] content : contents)
        {
            Logger.info("TdSensorFileDataManager", "startParseAccDataContent index " + index + " - " + content.length);
            parseAccDataContent(content);
            index++;
        }
    }
    
    public final void startParseBpData(ArrayList<byte[]> contents)
    {
        // An empty list ends the request with error 9000.
        if (contents.isEmpty())
        {
            respondError(getDeviceId(), 9000, ErrorCodes.errorMessage(9000));
            return;
        }
        int index = 0;
        // Each content adds one report to bpReportList.
        for (byte[] content : contents)
        {
            Logger.info("TdSensorFileDataManager", "startParseAccDataContent index " + index + " - " + content.length);
            parseBpDataContent(content);
            index++;
        }
    }
    
    public final void startParseHealthCheckData(ArrayList<byte[]> contents)
    {
        // An empty list ends the request with error 9000.
        if (contents.isEmpty())
        {
            respondError(getDeviceId(), 9000, ErrorCodes.errorMessage(9000));
            return;
        }
        int index = 0;
        for (byte[] content : contents)
        {
            Logger.info("TdSensorFileDataManager", "startParseHealthCheckDataContent index " + index + " - " + content.length);
            parseHealthCheckDataContent(content);
            index++;
        }
    }
    
    public final void startParsePpgData(ArrayList<byte[]> contents)
    {
        // There is no empty check here, so an empty list sends no response from this method.
        int index = 0;
        for (byte[] content : contents)
        {
            Logger.info("TdSensorFileDataManager", "startParsePpgDataContent index " + index + " - " + content.length);
            index++;
            parsePpgDataContent(content);
        }
    }
    
    public final void startParsePpg46Data(ArrayList<byte[]> contents)
    {
        // Works like startParsePpgData, but each array goes to the type 46 page parser.
        int index = 0;
        for (byte[] content : contents)
        {
            Logger.info("TdSensorFileDataManager", "startParsePpgDataContent index " + index + " - " + content.length);
            index++;
            parsePpg46DataContent(content);
        }
    }
    
    public final void readFile(int fileType, String filePath, String fileName)
    {
        Logger.info("TdSensorFileDataManager", " startReadFile()" + filePath);
        // readFile adds at most one array, so the parse methods receive a list of zero or one
        // entries.
        ArrayList<byte[]> contents = new ArrayList<>(16);
        boolean readFailed = false;
        FileInputStream stream = null;
        try
        {
            // The file is opened by name from the app's private files through the Context, not
            // through filePath. filePath is only passed on in the over-size case.
            if (fileName != null)
            {
                long length = context.getFileStreamPath(fileName).length();
                Logger.info("TdSensorFileDataManager", " readFile(), mDataContentLength = " + length);
                // Files larger than 200 MB are handed over by path instead of being read.
                if (length > 209715200L)
                {
                    startResponseFileResult(filePath, fileName);
                    Logger.warn("TdSensorFileDataManager", " readFile over size , return path = " + length);
                    return;
                }
                stream = context.openFileInput(fileName);
                // The buffer is sized by available() and filled by a single read call.
                int available = stream.available();
                byte[] content = new byte[available];
                int readable = stream.available();
                if (readable <= available)
                {
                    stream.read(content, 0, readable);
                }
                contents.add(content);
            }
            else
            {
                Logger.warn("TdSensorFileDataManager", "read file is null");
            }
        }
        catch (FileNotFoundException e)
        {
            // Any failure to open or read sets readFailed, which later sends error 9002 instead of
            // parsing.
            Logger.error("TdSensorFileDataManager", " readFile(), getFile() FileNotFoundException.", e.getMessage());
            readFailed = true;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Logger.error("TdSensorFileDataManager", " readFile(), getFile() IOException.", e.getMessage());
            readFailed = true;
        }
        catch (Exception e)
        {
            Logger.error("TdSensorFileDataManager", " readFile(), getFile() Exception.", e.getMessage());
            readFailed = true;
        }
        finally
        {
            // The stream is closed on every path, including the over-size return.
            closeStream(null, stream, null, null);
        }
        // The file is deleted after the read attempt, so it is gone even when the read failed.
        if (fileName != null)
        {
            Logger.info("TdSensorFileDataManager", " readFile(), isDeleteStateSuc = " + context.deleteFile(fileName) + ", listObj = " + contents + ", listObj size = " + contents.size());
        }
        if (readFailed)
        {
            respondError(getDeviceId(), 9002, ErrorCodes.errorMessage(9002));
        }
        else
        {
            // Routing uses the type passed by the transfer callback; 1 is the type that the type
            // 46 PPG request passes.
            if (fileType == 900254)
            {
                startParseAccData(contents);
            }
            else if (fileType == 900255)
            {
                startParsePpgData(contents);
                // The file request is removed here after parsing, and the onSuccess callback
                // removes it again afterwards.
                CommonFileRequestManager.getInstance().removeFileRequest("td_sensor_ppg_data.bin", 22);
            }
            else if (fileType == 1)
            {
                startParsePpg46Data(contents);
                CommonFileRequestManager.getInstance().removeFileRequest("td_46_sensor_ppg_data.bin", 46);
            }
            else if (fileType == 700019)
            {
                startParseBpData(contents);
            }
            else if (fileType == 700017)
            {
                startParseHealthCheckData(contents);
            }
            else
            {
                // Any other type ends the request with error 9000.
                respondError(getDeviceId(), 9000, ErrorCodes.errorMessage(9000));
            }
        }
    }
    
    public final void startReqFileAccData(long startTime, long endTime)
    {
        // Resetting first means the list and flag hold only this transfer's results when its
        // callbacks fire.
        resetAccData();
        // Starts the dict-file transfer for the given range. Its outcome comes back through the
        // three methods of this stub.
        TdDeviceConfigManager.getInstance().startRequestDictFile("td_sensor_acc_data.bin", 22, 900254, startTime, endTime, new ITransferSleepAndDFXFileCallback.Stub()
    {
        @Override
        public void onFailure(int errorCode, String result)
        {
            Logger.warn("TdSensorFileDataManager", "requestFile errorCode:", errorCode + ", FILE_TYPE = 900254");
            // The transfer's failure code and text go to the caller as a final error, and the
            // pending file request is then removed.
            TdSensorFileDataManager.this.respondError(TdSensorFileDataManager.this.getDeviceId(), errorCode, result);
            CommonFileRequestManager.getInstance().removeFileRequest("td_sensor_acc_data.bin", 22);
        }
        
        @Override
        public void onProgress(int returnCode, String result)
        {
            // Only a value that differs from the last one seen produces a 300000 response with
            // progress and type as JSON. For example, reports of 10, 10, 20 give two responses.
            if (returnCode != TdSensorFileDataManager.this.lastProgress) {
                Logger.info("TdSensorFileDataManager", "requestFile percentage =", returnCode + ", FILE_TYPE = 900254");
                JSONObject progressJson = new JSONObject();
                try
                {
                    progressJson.put("progress", returnCode);
                    progressJson.put("type", 900254);
                }
                catch (Exception e)
                {
                    Logger.error("TdSensorFileDataManager", "onProgress back err", e.getMessage());
                }
                // The response is non-final, so the timeout restarts with each new percentage.
                TdSensorFileDataManager.this.respond(TdSensorFileDataManager.this.getDeviceId(), 300000, progressJson.toString(), false);
            }
            else
            {
                Logger.debug("TdSensorFileDataManager", "requestFile percentage =", returnCode + ", FILE_TYPE = 900254");
            }
            // Stored even when unchanged, and shared with every other transfer type.
            TdSensorFileDataManager.this.lastProgress = returnCode;
        }
        
        @Override
        public void onSuccess(int fileType, String filePath, String result)
        {
            Logger.info("TdSensorFileDataManager", "requestFile code :", fileType, 900254);
            Logger.debug("TdSensorFileDataManager", "requestFile data ", filePath, result);
            // The name is the part after the last separator, so a path ending in dir/a.bin gives
            // a.bin. A path without a separator is used whole as the name.
            int lastIndexOf = filePath.lastIndexOf(File.separator);
            String fileName;
            if (lastIndexOf > -1) {
                fileName = filePath.substring(lastIndexOf + 1);
            } else {
                fileName = filePath;
            }
            Logger.debug("TdSensorFileDataManager", " filePath = ", filePath + ", fileName = " + fileName);
            TdSensorFileDataManager.this.accFilePath = filePath;
            TdSensorFileDataManager.this.accFileName = fileName;
            // isFilePath from the latest request chooses between handing over the path and
            // reading, parsing and paging the content.
            if (TdSensorFileDataManager.isFilePath)
            {
                TdSensorFileDataManager.this.startResponseFileResult(filePath, fileName);
            }
            else
            {
                TdSensorFileDataManager.this.readFile(900254, TdSensorFileDataManager.this.accFilePath, TdSensorFileDataManager.this.accFileName);
            }
            // Runs after readFile returns, so parsing and the responses for this file are already
            // done.
            CommonFileRequestManager.getInstance().removeFileRequest("td_sensor_acc_data.bin", 22);
        }
    });
    }
    
    public final void startReqFileBPReported(long startTime, long endTime)
    {
        Logger.info("TdSensorFileDataManager", "startReqFileBPReported startTime : " + startTime + " endTime: " + endTime);
        // Same flow as the ACC request. resetBpData empties bpReportList first, and readFile
        // routes type 700019 to parseBpDataContent.
        resetBpData();
        TdDeviceConfigManager.getInstance().startRequestDictFile("sequence_data.bin", 22, 700019, startTime, endTime, new ITransferSleepAndDFXFileCallback.Stub()
    {
        @Override
        public void onFailure(int errorCode, String result)
        {
            Logger.warn("TdSensorFileDataManager", "requestFile errorCode:", errorCode + ", FILE_TYPE = 700019");
            TdSensorFileDataManager.this.respondError(TdSensorFileDataManager.this.getDeviceId(), errorCode, result);
            CommonFileRequestManager.getInstance().removeFileRequest("sequence_data.bin", 22);
        }
        
        @Override
        public void onProgress(int returnCode, String result)
        {
            // Progress works as in the ACC request and shares lastProgress.
            if (returnCode != TdSensorFileDataManager.this.lastProgress) {
                Logger.info("TdSensorFileDataManager", "requestFile percentage =", returnCode + ", FILE_TYPE = 700019");
                JSONObject progressJson = new JSONObject();
                try
                {
                    progressJson.put("progress", returnCode);
                    progressJson.put("type", 700019);
                }
                catch (Exception e)
                {
                    Logger.error("TdSensorFileDataManager", "onProgress back err", e.getMessage());
                }
                TdSensorFileDataManager.this.respond(TdSensorFileDataManager.this.getDeviceId(), 300000, progressJson.toString(), false);
            }
            else
            {
                Logger.debug("TdSensorFileDataManager", "requestFile percentage =", returnCode + ", FILE_TYPE = 900254");
            }
            TdSensorFileDataManager.this.lastProgress = returnCode;
        }
        
        @Override
        public void onSuccess(int fileType, String filePath, String result)
        {
            Logger.info("TdSensorFileDataManager", "requestFile code :", fileType, 700019);
            Logger.debug("TdSensorFileDataManager", "requestFile data ", filePath, result);
            int lastIndexOf = filePath.lastIndexOf(File.separator);
            String fileName;
            if (lastIndexOf > -1) {
                fileName = filePath.substring(lastIndexOf + 1);
            } else {
                fileName = filePath;
            }
            Logger.debug("TdSensorFileDataManager", " filePath = ", filePath + ", fileName = " + fileName);
            TdSensorFileDataManager.this.bpFilePath = filePath;
            TdSensorFileDataManager.this.bpFileName = fileName;
            // Chooses between the path handover and reading into bpReportList, as in the ACC flow.
            if (TdSensorFileDataManager.isFilePath)
            {
                TdSensorFileDataManager.this.startResponseFileResult(filePath, fileName);
            }
            else
            {
                TdSensorFileDataManager.this.readFile(700019, TdSensorFileDataManager.this.bpFilePath, TdSensorFileDataManager.this.bpFileName);
            }
            CommonFileRequestManager.getInstance().removeFileRequest("sequence_data.bin", 22);
        }
    });
    }
    
    public final void startReqFileHealthCheckData(long startTime, long endTime)
    {
        Logger.info("TdSensorFileDataManager", "startReqFileHealthCheckData startTime : " + startTime + " endTime: " + endTime);
        // Same flow for the health check file; readFile routes type 700017 to
        // parseHealthCheckDataContent.
        resetHealthCheckData();
        TdDeviceConfigManager.getInstance().startRequestDictFile("td_health_check_data.bin", 22, 700017, startTime, endTime, new ITransferSleepAndDFXFileCallback.Stub()
    {
        @Override
        public void onFailure(int errorCode, String result)
        {
            Logger.warn("TdSensorFileDataManager", "requestFile errorCode:", errorCode + ", FILE_TYPE = 700017");
            TdSensorFileDataManager.this.respondError(TdSensorFileDataManager.this.getDeviceId(), errorCode, result);
            CommonFileRequestManager.getInstance().removeFileRequest("td_health_check_data.bin", 22);
        }
        
        @Override
        public void onProgress(int returnCode, String result)
        {
            // Only changed values produce a 300000 progress response.
            if (returnCode != TdSensorFileDataManager.this.lastProgress) {
                Logger.info("TdSensorFileDataManager", "requestFile percentage =", returnCode + ", FILE_TYPE = 700017");
                JSONObject progressJson = new JSONObject();
                try
                {
                    progressJson.put("progress", returnCode);
                    progressJson.put("type", 700017);
                }
                catch (Exception e)
                {
                    Logger.error("TdSensorFileDataManager", "onProgress back err", e.getMessage());
                }
                TdSensorFileDataManager.this.respond(TdSensorFileDataManager.this.getDeviceId(), 300000, progressJson.toString(), false);
            }
            else
            {
                Logger.debug("TdSensorFileDataManager", "requestFile percentage =", returnCode + ", FILE_TYPE = 900254");
            }
            TdSensorFileDataManager.this.lastProgress = returnCode;
        }
        
        @Override
        public void onSuccess(int fileType, String filePath, String result)
        {
            Logger.info("TdSensorFileDataManager", "requestFile code :", fileType, 700019);
            Logger.debug("TdSensorFileDataManager", "requestFile data ", filePath, result);
            int lastIndexOf = filePath.lastIndexOf(File.separator);
            String fileName;
            if (lastIndexOf > -1) {
                fileName = filePath.substring(lastIndexOf + 1);
            } else {
                fileName = filePath;
            }
            Logger.debug("TdSensorFileDataManager", " filePath = ", filePath + ", fileName = " + fileName);
            TdSensorFileDataManager.this.healthCheckFilePath = filePath;
            TdSensorFileDataManager.this.healthCheckFileName = fileName;
            // Chooses between the path handover and reading into healthCheckDataList.
            if (TdSensorFileDataManager.isFilePath)
            {
                TdSensorFileDataManager.this.startResponseFileResult(filePath, fileName);
            }
            else
            {
                TdSensorFileDataManager.this.readFile(700017, TdSensorFileDataManager.this.healthCheckFilePath, TdSensorFileDataManager.this.healthCheckFileName);
            }
            CommonFileRequestManager.getInstance().removeFileRequest("td_health_check_data.bin", 22);
        }
    });
    }
    
    public final void startReqFilePpgData(long startTime, long endTime)
    {
        // Plain PPG transfer, used when isNewMethod is false; readFile routes type 900255 to the
        // 188-byte parser.
        resetPpgData();
        TdDeviceConfigManager.getInstance().startRequestDictFile("td_sensor_ppg_data.bin", 22, 900255, startTime, endTime, new ITransferSleepAndDFXFileCallback.Stub()
    {
        @Override
        public void onFailure(int errorCode, String result)
        {
            Logger.warn("TdSensorFileDataManager", "requestFile errorCode:", errorCode + ", FILE_TYPE = 900255");
            TdSensorFileDataManager.this.respondError(TdSensorFileDataManager.this.getDeviceId(), errorCode, result);
            CommonFileRequestManager.getInstance().removeFileRequest("td_sensor_ppg_data.bin", 22);
        }
        
        @Override
        public void onProgress(int returnCode, String result)
        {
            // Only changed values produce a 300000 progress response, the same as for the other
            // types.
            if (returnCode != TdSensorFileDataManager.this.lastProgress) {
                Logger.warn("TdSensorFileDataManager", "requestFile percentage =", returnCode + ", FILE_TYPE = 900255");
                JSONObject progressJson = new JSONObject();
                try
                {
                    progressJson.put("progress", returnCode);
                    progressJson.put("type", 900255);
                }
                catch (Exception e)
                {
                    Logger.error("TdSensorFileDataManager", "onProgress back err", e.getMessage());
                }
                TdSensorFileDataManager.this.respond(TdSensorFileDataManager.this.getDeviceId(), 300000, progressJson.toString(), false);
            }
            else
            {
                Logger.debug("TdSensorFileDataManager", "requestFile percentage =", returnCode + ", FILE_TYPE = 900255");
            }
            TdSensorFileDataManager.this.lastProgress = returnCode;
        }
        
        @Override
        public void onSuccess(int fileType, String filePath, String result)
        {
            Logger.info("TdSensorFileDataManager", "requestFile code :", fileType, 900255);
            Logger.debug("TdSensorFileDataManager", "requestFile data ", filePath, result);
            int lastIndexOf = filePath.lastIndexOf(File.separator);
            String fileName;
            if (lastIndexOf > -1) {
                fileName = filePath.substring(lastIndexOf + 1);
            } else {
                fileName = filePath;
            }
            Logger.info("TdSensorFileDataManager", "filePath = ", filePath + ", fileName = " + fileName);
            TdSensorFileDataManager.this.ppgFilePath = filePath;
            TdSensorFileDataManager.this.ppgFileName = fileName;
            if (TdSensorFileDataManager.isFilePath)
            {
                TdSensorFileDataManager.this.startResponseFileResult(filePath, fileName);
            }
            else
            {
                // Type 900255 sends the content through the file-head check and the 188-byte
                // record parser.
                TdSensorFileDataManager.this.readFile(900255, TdSensorFileDataManager.this.ppgFilePath, TdSensorFileDataManager.this.ppgFileName);
            }
            CommonFileRequestManager.getInstance().removeFileRequest("td_sensor_ppg_data.bin", 22);
        }
    });
    }
    
    public final void startReqFilePpgDataType46(long startTime, long endTime)
    {
        Logger.info("TdSensorFileDataManager", "startReqFilePpgDataTYPE46 startTime : " + startTime + " endTime: " + endTime);
        // The type 46 transfer asks for dict type 1 under file type 46. readFile sends its file to
        // the page parser, which has no file-head check.
        resetPpgData();
        TdDeviceConfigManager.getInstance().startRequestDictFile("td_46_sensor_ppg_data.bin", 46, 1, startTime, endTime, new ITransferSleepAndDFXFileCallback.Stub()
    {
        @Override
        public void onFailure(int errorCode, String result)
        {
            Logger.warn("TdSensorFileDataManager", "requestFile errorCode:", errorCode + ", FILE_TYPE = 1");
            TdSensorFileDataManager.this.respondError(TdSensorFileDataManager.this.getDeviceId(), errorCode, result);
            CommonFileRequestManager.getInstance().removeFileRequest("td_46_sensor_ppg_data.bin", 46);
        }
        
        @Override
        public void onProgress(int returnCode, String result)
        {
            if (returnCode != TdSensorFileDataManager.this.lastProgress) {
                Logger.warn("TdSensorFileDataManager", "requestFile percentage =", returnCode + ", FILE_TYPE = 1");
                JSONObject progressJson = new JSONObject();
                try
                {
                    progressJson.put("progress", returnCode);
                    // The progress JSON reports type 1 for this transfer, not 900255.
                    progressJson.put("type", 1);
                }
                catch (Exception e)
                {
                    Logger.error("TdSensorFileDataManager", "onProgress back err", e.getMessage());
                }
                TdSensorFileDataManager.this.respond(TdSensorFileDataManager.this.getDeviceId(), 300000, progressJson.toString(), false);
            }
            else
            {
                Logger.debug("TdSensorFileDataManager", "requestFile percentage =", returnCode + ", FILE_TYPE = 1");
            }
            TdSensorFileDataManager.this.lastProgress = returnCode;
        }
        
        @Override
        public void onSuccess(int fileType, String filePath, String result)
        {
            Logger.info("TdSensorFileDataManager", "requestFile code :", fileType, 1);
            Logger.debug("TdSensorFileDataManager", "requestFile data ", filePath, result);
            int lastIndexOf = filePath.lastIndexOf(File.separator);
            String fileName;
            if (lastIndexOf > -1) {
                fileName = filePath.substring(lastIndexOf + 1);
            } else {
                fileName = filePath;
            }
            Logger.info("TdSensorFileDataManager", "filePath = ", filePath + ", fileName = " + fileName);
            TdSensorFileDataManager.this.ppgFilePath = filePath;
            TdSensorFileDataManager.this.ppgFileName = fileName;
            if (TdSensorFileDataManager.isFilePath)
            {
                TdSensorFileDataManager.this.startResponseFileResult(filePath, fileName);
            }
            else
            {
                // Type 1 selects startParsePpg46Data in readFile.
                TdSensorFileDataManager.this.readFile(1, TdSensorFileDataManager.this.ppgFilePath, TdSensorFileDataManager.this.ppgFileName);
            }
            CommonFileRequestManager.getInstance().removeFileRequest("td_46_sensor_ppg_data.bin", 46);
        }
    });
    }
    
    // Moves the received file into the external cache and answers with its location.
    public final void startResponseFileResult(String filePath, String fileName)
    {
        String absolutePath = BaseApplication.getContext().getExternalCacheDir().getAbsolutePath();
        String separator = File.separator;
        // The target is <external cache>/wearable/SDKData/<fileName>.
        String targetPath = absolutePath + separator + "wearable" + separator + "SDKData" + separator + fileName;
        // Only a successful copy deletes the source and switches the reported path to the copy;
        // otherwise the original path is reported.
        if (FileUtil.copyFile(filePath, targetPath))
        {
            Logger.info("TdSensorFileDataManager", "deleteOldFile:", FileUtil.deleteFileByPath(filePath));
            filePath = targetPath;
        }
        JsonObject fileResult = new JsonObject();
        fileResult.addProperty("filePath", filePath);
        fileResult.addProperty("fileName", fileName);
        Logger.info("TdSensorFileDataManager", "startResponseFileResult ", targetPath);
        // A single final 100000 response with filePath and fileName ends the request, and no
        // records are parsed on this path.
        respond(getDeviceId(), 100000, fileResult.toString(), true);
    }
    
    /**
     * The instance is built when this class is first initialised, which happens on the first
     * getInstance call, using the application context from BaseApplication.
     */
    public abstract static class InstanceHolder
    {
        public static final TdSensorFileDataManager INSTANCE = new TdSensorFileDataManager(BaseApplication.getContext());
        
        public static TdSensorFileDataManager getInstance()
        {
            return INSTANCE;
        }
    }
    
    /**
     * Runs on the looper of the HandlerThread made by getHandler. Message 1001 ends the request
     * with error 9001, and respond removes pending 1001 messages before every response.
     */
    public class ManagerHandler
    extends Handler
    {
        public ManagerHandler(Looper looper)
        {
            super(looper);
        }
        
        @Override
        public void handleMessage(Message message)
        {
            super.handleMessage(message);
            if (message.what == 1001)
            {
                TdSensorFileDataManager.this.respondError(TdSensorFileDataManager.this.getDeviceId(), 9001, ErrorCodes.errorMessage(9001));
            }
        }
    }
}
