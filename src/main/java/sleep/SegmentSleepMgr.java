/*
 * Fetches a segmented sleep file from the connected device and turns it into a JSON result for one
 * caller. requestSleepFile stores the caller's callback in mCallback and asks the device config
 * manager for the file. The transfer callback then runs startReadFile, which reads the file into
 * one buffer. parseOneSegSleepFileData splits that buffer into segment records, reading each one's
 * TLV summary and per-minute status string. removeDuplicates and mergeContainedRecords collapse
 * overlapping records, and buildResultJson sends the JSON through response. response calls the
 * stored callback once and clears it, so mCallback marks the one request that may be in flight.
 */
package sleep;

import android.content.Context;

import app.errorcode.ErrorCodes;
import app.health.BinaryReader;
import app.health.BpSummaryItem;
import app.health.DictFileDataHead;
import app.health.SleepRecord;

import codec.HexUtil;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.altania.tdbasemgr.IBaseResponseCallback;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tddeviceconfigmgr.TdDeviceConfigManager;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;
import com.altania.tdservicesmgr.ITransferSleepAndDFXFileCallback;

import tlv.TlvContainer;
import tlv.TlvException;
import tlv.TlvItem;
import tlv.TlvParser;

import haf.util.TlvUtil;

import log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import base.BaseManager;

public class SegmentSleepMgr extends BaseManager {
    /**
     * Volatile, so a thread that sees a non-null value in getInstance also sees a fully
     * constructed manager.
     */
    public static volatile SegmentSleepMgr sInstance;

    /**
     * Shared monitor for singleton creation and for the check-and-set of mCallback in
     * requestSleepFile.
     */
    public static final Object LOCK = new Object();

    /**
     * Callback of the request in progress; null means idle. It is set in requestSleepFile and
     * cleared by response after one delivery.
     */
    public IBaseResponseCallback mCallback = null;

    public SegmentSleepMgr(Context context) {
        super(context);
    }

    /**
     * Static bridge that the anonymous transfer callback in requestSleepFile uses to reach this
     * manager's startReadFile.
     */
    public static void callStartReadFile(SegmentSleepMgr segmentSleepMgr, String filePath, String fileName, int code) {
        segmentSleepMgr.startReadFile(filePath, fileName, code);
    }

    /**
     * Static bridge that the anonymous transfer callback uses to report a failed transfer through
     * response.
     */
    public static void callResponse(SegmentSleepMgr segmentSleepMgr, int code, String message) {
        segmentSleepMgr.response(code, message);
    }

    /**
     * Double-checked locking: the unlocked test skips the monitor once the instance exists, and
     * the locked test stops two threads from both constructing it.
     */
    public static SegmentSleepMgr getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new SegmentSleepMgr(BaseApplication.getContext());
                }
            }
        }
        return sInstance;
    }

    @Override
    public Integer getModuleId() {
        return 44;
    }

    /**
     * Builds one JSON object with top-level errCode 0 and three arrays. errCodeArr and
     * statusInMinuteArr get an entry for every non-null record, while statusInDayArr gets only
     * records that are not error records. Any exception while building is reported as 9002
     * instead.
     */
    public final void buildResultJson(List<SleepRecord> list) {
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("errCode", (Number) 0);
            JsonArray jsonArray = new JsonArray();
            JsonArray jsonArray2 = new JsonArray();
            JsonArray jsonArray3 = new JsonArray();
            int i = 0;
            while (i < list.size()) {
                SleepRecord sleepRecord = list.get(i);
                if (sleepRecord != null) {
                    if (!sleepRecord.isErrorRecord()) {
                        // Gson is built with excludeFieldsWithoutExposeAnnotation, so only
                        // SleepRecord fields marked @Expose reach the JSON.
                        jsonArray2.add(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJsonTree(sleepRecord));
                    }
                    JsonObject jsonObject2 = new JsonObject();
                    jsonObject2.addProperty("startTime", Long.valueOf(sleepRecord.getStartTime()));
                    jsonObject2.addProperty("endTime", Long.valueOf(sleepRecord.getEndTime()));
                    // Error records always report errCode 100 here, whatever getErrorCode holds.
                    // Other records pass their own code through.
                    if (sleepRecord.isErrorRecord()) {
                        jsonObject2.addProperty("errCode", (Number) 100);
                    } else {
                        jsonObject2.addProperty("errCode", Integer.valueOf(sleepRecord.getErrorCode()));
                    }
                    jsonArray.add(jsonObject2);
                    JsonObject jsonObject3 = new JsonObject();
                    jsonObject3.addProperty("startTime", Long.valueOf(sleepRecord.getStartTime()));
                    jsonObject3.addProperty("endTime", Long.valueOf(sleepRecord.getEndTime()));
                    // The status string is the per-minute sequence built in parseSleepStatusData,
                    // one digit-run per minute.
                    jsonObject3.addProperty("status", sleepRecord.getStatus());
                    jsonArray3.add(jsonObject3);
                }
                i++;
            }
            jsonObject.add("errCodeArr", jsonArray);
            jsonObject.add("statusInDayArr", jsonArray2);
            jsonObject.add("statusInMinuteArr", jsonArray3);
            response(0, jsonObject.toString());
        } catch (Exception e) {
            Logger.warn("TdSegmentSleepMgr", "build json str err:", e.getMessage());
            response(9002, ErrorCodes.errorMessage(9002));
        }
    }

    /**
     * Closes each non-null stream on its own, so a failure closing one stream does not stop the
     * rest from closing. Exceptions are logged, not thrown.
     */
    public final void closeStreams(FileInputStream fileInputStream, FileInputStream fileInputStream2, ObjectInputStream objectInputStream, ObjectInputStream objectInputStream2) {
        if (fileInputStream != null) {
            try {
                fileInputStream.close();
            } catch (IOException e) {
                Logger.error("TdSegmentSleepMgr", "closeStream(), fileIn1.close(), IOException.");
            } finally {
                Logger.error("TdSegmentSleepMgr", "closeStream(), IOException fileIn1.");
            }
        }
        if (fileInputStream2 != null) {
            try {
                fileInputStream2.close();
            } catch (IOException e) {
                Logger.error("TdSegmentSleepMgr", "closeStream(), fileIn2.close(),IOException.");
            } finally {
                Logger.error("TdSegmentSleepMgr", "closeStream(), IOException fileIn2.");
            }
        }
        if (objectInputStream != null) {
            try {
                objectInputStream.close();
            } catch (IOException e) {
                Logger.error("TdSegmentSleepMgr", "closeStream(), IOException inputStream1.");
            } finally {
                Logger.error("TdSegmentSleepMgr", "closeStream(), IOException inputStream1.");
            }
        }
        if (objectInputStream2 != null) {
            try {
                objectInputStream2.close();
            } catch (IOException e) {
                Logger.error("TdSegmentSleepMgr", "closeStream(), IOException inputStream2.");
            } finally {
                Logger.error("TdSegmentSleepMgr", "closeStream(), IOException inputStream2.");
            }
        }
    }

    /**
     * Keys records by segment start time. A later record with the same start replaces the earlier
     * one and takes its mergedCount plus one. Example: three records starting at T with counts 0
     * leave one record with count 2. Because LinkedHashMap keeps first-insertion order when a key
     * is overwritten, that record sits where the first T record was. The result then goes through
     * mergeContainedRecords.
     */
    public final List<SleepRecord> removeDuplicates(List<SleepRecord> list) {
        List<SleepRecord> result = new ArrayList<>();
        LinkedHashMap<Long, SleepRecord> map = new LinkedHashMap<>();
        for (SleepRecord sleepRecord : list) {
            if (map.containsKey(sleepRecord.getSegmentStartTime())) {
                SleepRecord sleepRecord2 = map.get(sleepRecord.getSegmentStartTime());
                if (sleepRecord2 != null) {
                    sleepRecord.setMergedCount(sleepRecord2.getMergedCount() + 1);
                } else {
                    sleepRecord.markDuplicate();
                }
            }
            map.put(sleepRecord.getSegmentStartTime(), sleepRecord);
        }
        for (Long l : map.keySet()) {
            result.add(map.get(l));
        }
        return mergeContainedRecords(result);
    }

    // Records lying inside another record's range are dropped and counted into that record.
    public final List<SleepRecord> mergeContainedRecords(List<SleepRecord> list) {
        // The output keeps the input order, and its size can only shrink.
        List<SleepRecord> list2 = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            SleepRecord sleepRecord = list.get(i);
            int i2 = 0;
            while (true) {
                if (i2 < list.size()) {
                    if (i2 != i) {
                        SleepRecord sleepRecord2 = list.get(i2);
                        // Containment is inclusive and uses segment times, not summary start/end.
                        // Example: A [0,100] and B [10,50]; B is not added, and A.mergedCount
                        // grows by B.mergedCount + 1.
                        if (sleepRecord2.getSegmentStartTime() <= sleepRecord.getSegmentStartTime() && sleepRecord.getSegmentEndTime() <= sleepRecord2.getSegmentEndTime()) {
                            sleepRecord2.setMergedCount(sleepRecord2.getMergedCount() + sleepRecord.getMergedCount() + 1);
                            // Stopping at the first container credits the dropped record to
                            // exactly one containing record.
                            break;
                        }
                    }
                    i2++;
                } else {
                    list2.add(sleepRecord);
                    break;
                }
            }
        }
        return list2;
    }

    // Each 8-byte entry holds a duration in seconds and a status; the status is repeated once per minute.
    public final void parseSleepStatusData(SleepRecord sleepRecord, byte[] bArr) {
        // Example: an entry with duration 150 and status 2 adds "22" (150/60 = 2 minutes). The
        // remaining 30 seconds are dropped by integer division.
        StringBuilder sb = new StringBuilder();
        int length = bArr.length;
        int i = 0;
        while (i < length) {
            // Both 4-byte fields are read with the reader's flagged variant, and the cursor then
            // moves 8 bytes. The loop assumes the array length is a multiple of 8.
            int duration = TlvUtil.hexToInt(BinaryReader.getSubStringFlagged(i, 4, bArr, true));
            int status = TlvUtil.hexToInt(BinaryReader.getSubStringFlagged(i + 4, 4, bArr, true));
            i += 8;
            int i3 = duration / 60;
            for (int i4 = 0; i4 < i3; i4++) {
                sb.append(status);
                // The flag is set once a status 5 minute has been written. An entry shorter than
                // 60 seconds writes no minutes, so it never sets the flag.
                if (status == 5) {
                    sleepRecord.setHasStatusFive(true);
                }
            }
        }
        sleepRecord.setStatus(sb.toString());
    }

    /**
     * Dispatches one completed TLV summary item by key. The start and end values are seconds
     * scaled to milliseconds. One key's value is a float scaled by 100. Unknown keys are only
     * logged.
     */
    public final void parseSummaryItem(SleepRecord sleepRecord, BpSummaryItem bpSummaryItem) {
        switch (bpSummaryItem.getKey()) {
            case 700013156:
                sleepRecord.setStartTime(TlvUtil.hexToLong(bpSummaryItem.getValue()) * 1000L);
                return;
            case 700013232:
                sleepRecord.setSummaryItem700013232(TlvUtil.hexToInt(bpSummaryItem.getValue()));
                return;
            case 700013245:
                sleepRecord.setSummaryItem700013245(TlvUtil.hexToInt(bpSummaryItem.getValue()));
                return;
            case 700013254:
                sleepRecord.setSummaryItem700013254(TlvUtil.hexToInt(bpSummaryItem.getValue()));
                return;
            case 700013679:
                sleepRecord.setSummaryItem700013679(TlvUtil.hexToInt(bpSummaryItem.getValue()));
                return;
            case 700013686:
                sleepRecord.setEndTime(TlvUtil.hexToLong(bpSummaryItem.getValue()) * 1000L);
                return;
            case 700013713:
                sleepRecord.setSummaryItem700013713(TlvUtil.hexToInt(bpSummaryItem.getValue()));
                return;
            case 700013721:
                sleepRecord.setSummaryItem700013721(TlvUtil.hexToInt(bpSummaryItem.getValue()));
                return;
            case 700013786:
                sleepRecord.setSummaryItem700013786(HexUtil.hexToFloat(bpSummaryItem.getValue()) * 100.0f);
                return;
            default:
                Logger.info("TdSegmentSleepMgr", "parseCoreSleepSummaryData default", Integer.valueOf(bpSummaryItem.getKey()));
                return;
        }
    }

    /**
     * The buffer is a 32-byte file header, then segments laid out back to back. Each segment is a
     * 32-byte data head, a summary TLV of getSummaryDataInfo().getDataLength() bytes, and detail
     * data of getDetailDataLen() bytes. Example: a segment at 32 with summary length 20 and detail
     * length 16 puts the summary at 64..83 and the detail at 84..99, and the next segment starts
     * at 100.
     */
    public final void parseOneSegSleepFileData(byte[] bArr, int i) {
        Logger.debug("TdSegmentSleepMgr", "parseOneSegSleepFileData " + HexUtil.bytesToHex(bArr));
        try {
            // 700013 is the same dict id passed to startRequestDictFile in requestSleepFile.
            // Buffers with another id end the request with 9002.
            if (BinaryReader.parseFileHead(BinaryReader.getSubString(0, 32, bArr)).getDictType() != 700013) {
                Logger.warn("TdSegmentSleepMgr", "not a sleep data file");
                response(9002, ErrorCodes.errorMessage(9002));
                return;
            }
            ArrayList arrayList = new ArrayList();
            int i2 = 32;
            while (i2 < bArr.length) {
                SleepRecord sleepRecord = new SleepRecord();
                String headHex = BinaryReader.getSubString(i2, 32, bArr);
                int i3 = i2 + 32;
                DictFileDataHead dataHead = BinaryReader.parseFileDataHead(headHex);
                // The cast to long comes before multiplying by 1000, so second-based times such as
                // 1,700,000,000 do not overflow int.
                sleepRecord.setSegmentStartTime(((long) dataHead.getStartTime()) * 1000);
                sleepRecord.setSegmentEndTime(((long) dataHead.getEndTime()) * 1000);
                String tlvSummaryData = BinaryReader.getSubString(i3, dataHead.getSummaryDataInfo().getDataLength(), bArr);
                int dataOffset = i3 + dataHead.getSummaryDataInfo().getDataLength();
                Logger.debug("TdSegmentSleepMgr", "tlvSummaryData " + tlvSummaryData);
                parseTlvSummaryData(sleepRecord, tlvSummaryData);
                byte[] sleepData = BinaryReader.getSubBytes(dataOffset, dataHead.getDetailDataLen(), bArr);
                // The cursor moves only by the lengths the head declares. Any lengths that do not
                // match the data make the sub-reads throw, and the catch below reports 9002.
                i2 = dataOffset + dataHead.getDetailDataLen();
                parseSleepStatusData(sleepRecord, sleepData);
                Logger.debug("TdSegmentSleepMgr", "sleepData2 " + sleepRecord);
                arrayList.add(sleepRecord);
            }
            buildResultJson(removeDuplicates(arrayList));
        } catch (Exception e2) {
            Logger.error("TdSegmentSleepMgr", "parseOneSegSleepFileData Err:", e2.getMessage());
            response(9002, ErrorCodes.errorMessage(9002));
        }
    }

    /**
     * Rebuilds summary items from a flat TLV sequence. Tag 2 or 130 starts a new item, tag 3 sets
     * its key, tag 4 sets its value type, and tag 5 sets its value and dispatches it to
     * parseSummaryItem. Tags 3 to 5 seen before any start tag are ignored. A key must come before
     * its value, or the value is parsed under the previous key or the default of 0.
     */
    public final void parseTlvSummaryData(SleepRecord sleepRecord, String str) throws TlvException {
        TlvParser tlvParser = new TlvParser();
        BpSummaryItem bpSummaryItem = null;
        TlvContainer tlvContainer = tlvParser.parse(null, str);
        if (tlvContainer != null) {
            for (TlvItem tlvItem : (List<TlvItem>) tlvContainer.getTlvItems()) {
                int tag = TlvUtil.hexToInt(tlvItem.getTag());
                // Only tags below 128 are logged, and each value is also logged as an int.
                if (tag < 128) {
                    Logger.debug("TdSegmentSleepMgr", "t2 " + tlvItem.getTag(), " v2 " + tlvItem.getValue(), Integer.valueOf(TlvUtil.hexToInt(tlvItem.getValue())));
                }
                if (!(tag == 130 || tag == 2)) {
                    if (tag != 3) {
                        if (tag != 4) {
                            if (tag == 5 && bpSummaryItem != null) {
                                bpSummaryItem.setValue(tlvItem.getValue());
                                parseSummaryItem(sleepRecord, bpSummaryItem);
                            }
                        } else if (bpSummaryItem != null) {
                            bpSummaryItem.setValueType(TlvUtil.hexToInt(tlvItem.getValue()));
                        }
                    } else if (bpSummaryItem != null) {
                        bpSummaryItem.setKey(TlvUtil.hexToInt(tlvItem.getValue()));
                    }
                } else {
                    bpSummaryItem = new BpSummaryItem();
                }
            }
        }
    }

    /**
     * Holds LOCK so that the busy check and the assignment of mCallback happen as one step. A null
     * callback returns without any reply.
     */
    public void requestSleepFile(long startTime, long endTime, IBaseResponseCallback callback) {
        synchronized (LOCK) {
            Logger.info("TdSegmentSleepMgr", "enter requestSleepFile startTime : " + startTime + " endTime: " + endTime);
            if (callback == null) {
                Logger.error("TdSegmentSleepMgr", "requestSleepFile baseResponseCallback == null");
                return;
            }
            IBaseResponseCallback currentCallback = this.mCallback;
            if (currentCallback != null) {
                Logger.error("TdSegmentSleepMgr", "startGetCoreSleepResult mCoreSleepResultCallback not null, progressing! ");
                // The new caller is refused with 9003, and the request already running keeps
                // mCallback.
                callback.onResponse(9003, "sleep_result_processing");
            } else {
                // The callback is stored before the device and range checks so that response can
                // deliver those errors to it and then clear the slot.
                this.mCallback = callback;
                if (TdDeviceMgr.getInstance(BaseApplication.getContext()).getConnectedDeviceInfo() == null) {
                    Logger.error("TdSegmentSleepMgr", "startGetCoreSleepResult deviceInfo == null");
                    response(9998, "DEVICE_NOT_CONNECTED");
                } else if (startTime <= 0 || endTime <= 0 || startTime >= endTime) {
                    Logger.error("TdSegmentSleepMgr", "startGetCoreSleepResult parameter is invalid!");
                    response(2, ErrorCodes.errorMessage(2));
                } else {
                    TdDeviceConfigManager.getInstance().startRequestDictFile("sleep_rem_data_new.bin", 22, 700013, startTime, endTime, new ITransferSleepAndDFXFileCallback.Stub() {
                        @Override
                        public void onSuccess(int code, String filePath, String message) {
                            Logger.info("TdSegmentSleepMgr", "requestSleepFile successful :", Integer.valueOf(code) + ", FILE_TYPE = " + 22);
                            Logger.debug("TdSegmentSleepMgr", "requestSleepFile startRequestFileFinished dataContentPath = ", filePath, message);
                            String fileName = filePath;
                            // openFileInput takes a bare name in the app's private files
                            // directory, so only the part after the last separator is passed on. A
                            // path with no separator is used as it stands.
                            int lastIndexOf = filePath.lastIndexOf(File.separator);
                            if (lastIndexOf > -1) {
                                fileName = filePath.substring(lastIndexOf + 1);
                            }
                            Logger.info("TdSegmentSleepMgr", " filePath = ", filePath + ", fileName = " + fileName);
                            SegmentSleepMgr.callStartReadFile(SegmentSleepMgr.this, filePath, fileName, code);
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            Logger.info("TdSegmentSleepMgr", " requestSleepFile errorCode:", Integer.valueOf(code) + ", FILE_TYPE = " + 22);
                            SegmentSleepMgr.callResponse(SegmentSleepMgr.this, code, message);
                        }

                        @Override
                        public void onProgress(int percentage, String message) {
                            // Progress is only logged. The caller gets no reply until success or
                            // failure.
                            Logger.warn("TdSegmentSleepMgr", " requestSleepFile percentage =", Integer.valueOf(percentage) + ", FILE_TYPE = " + 22);
                        }
                    });
                }
            }
        }
    }

    /**
     * Delivers to the stored callback at most once and then clears it, which frees the manager for
     * the next request. An empty message is replaced by ErrorCodes' text for the code. With no
     * callback stored, the result is dropped.
     */
    public final void response(int code, String message) {
        Logger.debug("TdSegmentSleepMgr", "response " + code);
        IBaseResponseCallback callback = this.mCallback;
        if (callback != null) {
            callback.onResponse(code, message.isEmpty() ? ErrorCodes.errorMessage(code) : message);
            this.mCallback = null;
        }
    }

    /**
     * Parses each buffer in order. Every parse ends in response, which clears mCallback, so only
     * the first buffer's outcome reaches the caller.
     */
    public final void startParseSegSleepDataContent(ArrayList<byte[]> arrayList, int i) {
        Iterator<byte[]> it = arrayList.iterator();
        int i2 = 0;
        while (it.hasNext()) {
            byte[] next = it.next();
            Logger.info("TdSegmentSleepMgr", "startParseSegSleepDataContent index " + i2 + " - " + next.length);
            i2++;
            parseOneSegSleepFileData(next, i);
        }
    }

    public final void startReadFile(String filePath, String fileName, int code) {
        Logger.info("TdSegmentSleepMgr", " startReadFile()" + filePath);
        // Receives at most one buffer, holding the whole file.
        ArrayList arrayList = new ArrayList(16);
        FileInputStream fileInputStream = null;
        if (fileName != null) {
            boolean readFailed = true;
            try {
                Logger.info("TdSegmentSleepMgr", " readFile(), mDataContentLength = " + this.mContext.getFileStreamPath(fileName).length());
                fileInputStream = this.mContext.openFileInput(fileName);
                // The buffer is sized from available() and filled by one read call.
                int available = fileInputStream.available();
                byte[] bArr = new byte[available];
                int available2 = fileInputStream.available();
                if (available2 <= available) {
                    fileInputStream.read(bArr, 0, available2);
                }
                arrayList.add(bArr);
                // Reached only after the buffer is stored. Any exception leaves readFailed true,
                // so the request is answered with 9002.
                readFailed = false;
            } catch (FileNotFoundException e) {
                Logger.error("TdSegmentSleepMgr", " readFile(), getFile() FileNotFoundException.", e.getMessage());
            } catch (IOException e2) {
                e2.printStackTrace();
                Logger.error("TdSegmentSleepMgr", " readFile(), getFile() IOException.", e2.getMessage());
            } catch (Exception e3) {
                Logger.error("TdSegmentSleepMgr", " readFile(), getFile() Exception.", e3.getMessage());
            } finally {
                // Runs before the failure response, so the stream is closed on every path. It
                // fills closeStreams' second slot, and the other slots are null.
                closeStreams(null, fileInputStream, null, null);
            }
            if (readFailed) {
                response(9002, ErrorCodes.errorMessage(9002));
                return;
            }
        }
        startParseSegSleepDataContent(arrayList, code);
    }
}
