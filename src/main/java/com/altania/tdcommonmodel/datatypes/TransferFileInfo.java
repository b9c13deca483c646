/*
 * Describes one file transfer: session id, chunk indices, block size and count, state, mode, name,
 * MIME type, total size, progress, retry and error counts, version, sent and received counts, and
 * remote and local paths. A second group holds device file request fields. Indices are stored as
 * an int array but are set and read as a List, converted in both directions. writeToParcel and
 * CREATOR exchange seventeen values in one fixed order, while payload and the request group
 * (sleepOrDfx through endTime) are never parcelled and come back at their defaults.
 */
package com.altania.tdcommonmodel.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件传输信息
 */
public class TransferFileInfo implements Parcelable {

    /**
     * Any object kept in memory only; writeToParcel skips it.
     */
    public Object payload;
    public String fileName;
    public int sessionId;
    /**
     * Null until setIndices runs; getIndices relies on it having been set.
     */
    public int[] indices;
    public int blockSize;
    public int chunkCount;
    public int state;
    public int mode;
    public String mimeType;
    public int totalSize;
    /**
     * New instances start with these counters at 0 and version at 2; an unparcelled instance takes
     * each of them from the parcel instead.
     */
    public int progress = 0;
    public String remotePath;
    public String localPath;
    public int retryCount = 0;
    public int errorCode = 0;
    public int version = 2;
    public int sentCount = 0;
    public int receivedCount = 0;

    // 设备文件请求参数（睡眠/维测文件）
    public int sleepOrDfx;
    public int dataFlag;
    public int requestType;
    /**
     * Stored as the same List object passed to setTimeList, not a copy.
     */
    public List timeList;
    public int transferType;
    public int fileFormat;
    public int beginTime;
    public int fileSource;
    public String deviceModel;
    public String deviceIdentify;
    public String deviceName;
    public int deviceType;
    public String deviceVersion;
    public int startTime;
    public int endTime;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 构造方法
     */
    public TransferFileInfo() {

    }

    /**
     * payload
     *
     * @return payload
     */
    public Object getPayload() {
        return payload;
    }

    /**
     * fileName
     *
     * @return fileName
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * describeContents
     *
     * @return 标志
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 得到remote path
     *
     * @return 远程路径
     */
    public String getRemotePath() {
        return remotePath;
    }

    /**
     * 获取本地路径
     *
     * @return 本地路径
     */
    public String getLocalPath() {
        return localPath;
    }

    /**
     * 得到总的大小
     *
     * @return 总的大小
     */
    public int getTotalSize() {
        return totalSize;
    }

    /**
     * 得到mime类型
     *
     * @return mime类型
     */
    public String getMimeType() {
        return mimeType;
    }

    /**
     * 获得进展
     *
     * @return 进度
     */
    public int getProgress() {
        return progress;
    }

    /**
     * 设置状态
     *
     * @param state 状态
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * 设置block大小
     *
     * @param blockSize block大小
     */
    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    /**
     * 设置重试count
     *
     * @param retryCount 重试count
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * 得到状态
     *
     * @return 状态
     */
    public int getState() {
        return state;
    }

    /**
     * block 的大小
     *
     * @return size
     */
    public int getBlockSize() {
        return blockSize;
    }

    /**
     * 获取重试count
     *
     * @return 重试count
     */
    public int getRetryCount() {
        return retryCount;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * 获得sent count
     *
     * @return sent count
     */
    public int getSentCount() {
        return sentCount;
    }

    /**
     * 设置索引
     *
     * @param indices 索引
     */
    public void setIndices(List indices) {
        // Copies into a new array sized to the list, so later changes to the caller's list do not
        // reach this object. The list must be non-null, and each element is cast to Integer and
        // unboxed, so a null or non-Integer element throws. For example, [3, 7] becomes int[]{3,
        // 7}, and an empty list gives a zero-length array.
        this.indices = new int[indices.size()];
        for (int i = 0; i < indices.size(); ++i) {
            this.indices[i] = (Integer) indices.get(i);
        }
    }

    /**
     * 设置块 count
     *
     * @param chunkCount 块 count
     */
    public void setChunkCount(int chunkCount) {
        this.chunkCount = chunkCount;
    }

    /**
     * 得到块 count
     *
     * @return 块 count
     */
    public int getChunkCount() {
        return chunkCount;
    }

    /**
     * 设置sent count
     *
     * @param sentCount sent count
     */
    public void setSentCount(int sentCount) {
        this.sentCount = sentCount;
    }

    /**
     * 设置接收到的count
     *
     * @param receivedCount 接收到的count
     */
    public void setReceivedCount(int receivedCount) {
        this.receivedCount = receivedCount;
    }

    /**
     * 指标
     *
     * @return 指标
     */
    public List getIndices() {
        // Builds a new list of boxed Integers on every call, so changing the returned list leaves
        // the stored array untouched; indices must have been set first.
        List result = new ArrayList();
        for (int i = 0; i < indices.length; ++i) {
            result.add(indices[i]);
        }
        return result;
    }

    /**
     * 得到接收到的count
     *
     * @return 接收到的count
     */
    public int getReceivedCount() {
        return receivedCount;
    }

    /**
     * 设置会话id
     *
     * @param sessionId 会话id
     */
    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 得到会话id
     *
     * @return 会话id
     */
    public int getSessionId() {
        return sessionId;
    }

    /**
     * 设置payload
     *
     * @param payload payload
     */
    public void setPayload(Object payload) {
        this.payload = payload;
    }

    /**
     * 设置文件名
     *
     * @param fileName 文件名
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * 设置远程路径
     *
     * @param remotePath 远程路径
     */
    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    /**
     * 设置本地路径
     *
     * @param localPath 本地路径
     */
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * write to parcel
     *
     * @param parcel parcel
     * @param flags  flags
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This order is the parcel layout that CREATOR reads back: sessionId, the indices array,
        // four ints, two strings, seven ints, then two strings. Both sides must change together.
        parcel.writeInt(sessionId);
        parcel.writeIntArray(indices);
        parcel.writeInt(blockSize);
        parcel.writeInt(chunkCount);
        parcel.writeInt(state);
        parcel.writeInt(mode);
        parcel.writeString(fileName);
        parcel.writeString(mimeType);
        parcel.writeInt(totalSize);
        parcel.writeInt(progress);
        parcel.writeInt(retryCount);
        parcel.writeInt(errorCode);
        parcel.writeInt(version);
        parcel.writeInt(sentCount);
        parcel.writeInt(receivedCount);
        parcel.writeString(remotePath);
        parcel.writeString(localPath);
    }

    /**
     * 设置总的大小
     *
     * @param totalSize 总的大小
     */
    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * 设置mime类型
     *
     * @param mimeType mime类型
     */
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * 设置进度
     *
     * @param progress 进度
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * This setter and those after it fill the request fields, which stay in memory only and are
     * not part of writeToParcel.
     */
    public void setSleepOrDfx(int sleepOrDfx) {
        this.sleepOrDfx = sleepOrDfx;
    }

    public void setDataFlag(int dataFlag) {
        this.dataFlag = dataFlag;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setTimeList(List timeList) {
        this.timeList = timeList;
    }

    public void setTransferType(int transferType) {
        this.transferType = transferType;
    }

    public void setFileFormat(int fileFormat) {
        this.fileFormat = fileFormat;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public void setFileSource(int fileSource) {
        this.fileSource = fileSource;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceIdentify(String deviceIdentify) {
        this.deviceIdentify = deviceIdentify;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    // 解析用
    public static final Creator<TransferFileInfo> CREATOR = new Creator<TransferFileInfo>() {
        @Override
        public TransferFileInfo createFromParcel(Parcel in) {
            // Reads everything into locals first, in the same order writeToParcel used, and only
            // then builds the object; the reading order is what has to match.
            int sessionId = in.readInt();
            // createIntArray returns null when writeToParcel was given a null indices array.
            int[] indices = in.createIntArray();
            int blockSize = in.readInt();
            int chunkCount = in.readInt();
            int state = in.readInt();
            int mode = in.readInt();
            String fileName = in.readString();
            String mimeType = in.readString();
            int totalSize = in.readInt();
            int progress = in.readInt();
            int retryCount = in.readInt();
            int errorCode = in.readInt();
            int version = in.readInt();
            int sentCount = in.readInt();
            int receivedCount = in.readInt();
            String remotePath = in.readString();
            String localPath = in.readString();
            // Built with the no-arg constructor, so payload and the request fields keep their
            // defaults.
            TransferFileInfo info = new TransferFileInfo();
            info.setSessionId(sessionId);
            // A null array skips setIndices, leaving indices null on the result. Otherwise the
            // ints are boxed into a list only so that setIndices can copy them back into a new
            // array, for example {0, 2} becomes [0, 2] and then {0, 2}.
            if (indices != null) {
                List<Integer> indiList = new ArrayList<>();
                for (int item : indices) {
                    indiList.add(item);
                }
                info.setIndices(indiList);
            }
            info.setBlockSize(blockSize);
            info.setChunkCount(chunkCount);
            info.setState(state);
            info.setMode(mode);
            info.setFileName(fileName);
            info.setMimeType(mimeType);
            info.setTotalSize(totalSize);
            info.setProgress(progress);
            info.setRetryCount(retryCount);
            info.setErrorCode(errorCode);
            // The parcelled value replaces the default of 2, even when that value is 0.
            info.setVersion(version);
            info.setSentCount(sentCount);
            info.setReceivedCount(receivedCount);
            info.setRemotePath(remotePath);
            info.setLocalPath(localPath);
            return info;
        }

        @Override
        public TransferFileInfo[] newArray(int size) {
            return new TransferFileInfo[size];
        }
    };
}
