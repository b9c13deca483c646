/*
 * Mutable per-transfer record holding identifiers, sizes, positions, buffers and up to three
 * callback interfaces for one file session. Its defaults act as markers: statusCode and timestamp
 * start at -1, sessionId, fileDesc and remark start as empty strings, and encrypted starts true.
 * Accessors store and return values as given, except that getPayload never returns null and
 * setRemark turns null into an empty string.
 */
package app.tallelix;

import com.altania.tdservicesmgr.IBaseCallback;
import com.altania.tdservicesmgr.IOTAResultAIDLCallback;
import com.altania.tdservicesmgr.ITransferSleepAndDFXFileCallback;

import java.nio.ByteBuffer;

public class TransferSession {
    public String sessionId = "";
    public int statusCode = -1;
    public int packageIndex = 0;
    public int chunkIndex;
    public int chunkSize;
    public int sliceCount;
    /**
     * Defaults to true, so a session reads as encrypted unless setEncrypted(false) is called.
     */
    public boolean encrypted = true;
    public String fileName;
    public String fileDesc = "";
    public long timestamp = -1;
    public int flags = 0;
    public int packageSize;
    public int packageCount;
    public int errorCode;
    /**
     * fileSize and offset are long, so sizes and positions beyond the int range fit, unlike the
     * int package and chunk counters.
     */
    public long fileSize = 0;
    public long offset = 0;
    public String remark = "";
    /**
     * payload may be null; getPayload hides that, but the dataBuffer getter does not.
     */
    public ByteBuffer payload;
    public ByteBuffer dataBuffer;
    // 回调
    public IBaseCallback baseCallback = null;
    /**
     * Each callback slot stays null until set, and its getter returns that null.
     */
    public IOTAResultAIDLCallback otaCallback = null;
    public ITransferSleepAndDFXFileCallback sleepCallback = null;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String id) {
        sessionId = id;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int status) {
        statusCode = status;
    }

    public int getPackageIndex() {
        return packageIndex;
    }

    public void setPackageIndex(int index) {
        packageIndex = index;
    }

    public int getChunkIndex() {
        return chunkIndex;
    }

    public void setChunkIndex(int index) {
        chunkIndex = index;
    }

    public int getChunkSize() {
        return chunkSize;
    }

    public void setChunkSize(int chunkSize) {
        this.chunkSize = chunkSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String file) {
        fileName = file;
    }

    public int getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(int packageSize) {
        this.packageSize = packageSize;
    }

    public int getPackageCount() {
        return packageCount;
    }

    public void setPackageCount(int count) {
        packageCount = count;
    }

    public ITransferSleepAndDFXFileCallback getSleepCallback() {
        return sleepCallback;
    }

    public void setSleepCallback(ITransferSleepAndDFXFileCallback sleepCallback) {
        this.sleepCallback = sleepCallback;
    }

    public int getSliceCount() {
        return sliceCount;
    }

    public void setSliceCount(int count) {
        sliceCount = count;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int code) {
        errorCode = code;
    }

    public String getFileDesc() {
        return fileDesc;
    }

    public void setFileDesc(String desc) {
        fileDesc = desc;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean enabled) {
        encrypted = enabled;
    }
    public long getFileSize() {
        return fileSize;
    }
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long time) {
        timestamp = time;
    }

    /**
     * With no payload set, this returns a new zero-capacity buffer on each call, so nothing
     * written to it is kept and two calls return different objects.
     */
    public ByteBuffer getPayload() {
        if (payload == null) {
            return ByteBuffer.allocate(0);
        }
        return payload;
    }

    public void setPayload(ByteBuffer payload) {
        this.payload = payload;
    }

    /**
     * Returns null when no buffer has been set.
     */
    public ByteBuffer getDataBuffer() {
        return dataBuffer;
    }

    public void setDataBuffer(ByteBuffer buffer) {
        dataBuffer = buffer;
    }

    public IBaseCallback getBaseCallback() {
        return baseCallback;
    }

    public void setBaseCallback(IBaseCallback baseCallback) {
        this.baseCallback = baseCallback;
    }
    public String getRemark() {
        return remark;
    }

    /**
     * Null is stored as "", so a remark set through this method is never null.
     */
    public void setRemark(String remark) {
        this.remark = remark ==null?"":remark;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public IOTAResultAIDLCallback getOtaCallback() {
        return otaCallback;
    }

    public void setOtaCallback(IOTAResultAIDLCallback otaCallback) {
        this.otaCallback = otaCallback;
    }
}
