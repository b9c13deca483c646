/*
 * Mutable holder for file transfer settings, filled through setters and read back through getters
 * or the public fields. Defaults are an empty protocol version, an app wait time of 30, and zero
 * or false for everything else. The setters store values as given, with no checks. toString lists
 * every field for logging.
 */
package app.tallelix;

public class FileTransferParameter {
    // 协议版本
    public String PVersion = "";
    // APP 反馈超时时间
    public int mAppWaitTime = 30;
    /**
     * Set by setBitmapEnabled; the class has no getter for it.
     */
    public boolean mIsBitmapEnable = false;
    public int mTransferUnitSize = 0;
    public int mMaxApplyDataSize = 0;
    /**
     * Like mReceivedFileSize and PVersion, mInterval can be read only through the public field or
     * through toString.
     */
    public int mInterval = 0;
    // 已接收文件长度
    public int mReceivedFileSize = 0;
    public int mFileId = 0;
    //文件最大包数
    public int mPackageNumberMax = 0;
    // 不加密传输
    public boolean mIsTransferNotEncrypt = false;
    // 是否支持二级校验
    public boolean mIsSupportSubFrameCheck = false;

    public int getAppWaitTime() {
        return mAppWaitTime;
    }

    public int getFileId() {
        return mFileId;
    }

    public int getMaxApplyDataSize() {
        return mMaxApplyDataSize;
    }

    public int getPackageNumberMax() {
        return mPackageNumberMax;
    }

    public int getTransferUnitSize() {
        return mTransferUnitSize;
    }

    public boolean isSupportSubFrameCheck() {
        return mIsSupportSubFrameCheck;
    }

    public boolean isTransferNotEncrypt() {
        return mIsTransferNotEncrypt;
    }

    /**
     * No range check is made: zero or negative values are stored as given.
     */
    public void setAppWaitTime(int mAppWaitTime) {
        this.mAppWaitTime = mAppWaitTime;
    }

    public void setBitmapEnabled(boolean mBitmapEnabled) {
        this.mIsBitmapEnable = mBitmapEnabled;
    }

    public void setFileId(int fileId) {
        this.mFileId = fileId;
    }

    public void setPVersion(String PVersion) {
        this.PVersion = PVersion;
    }

    public void setInterval(int interval) {
        this.mInterval = interval;
    }

    public void setMaxApplyDataSize(int size) {
        this.mMaxApplyDataSize = size;
    }

    public void setPackageNumberMax(int num) {
        this.mPackageNumberMax = num;
    }

    public void setReceivedFileSize(int size) {
        this.mReceivedFileSize = size;
    }

    public void setSupportSubFrameCheck(boolean subFrameEnabled) {
        this.mIsSupportSubFrameCheck = subFrameEnabled;
    }

    public void setTransferNotEncrypt(boolean enabled) {
        this.mIsTransferNotEncrypt = enabled;
    }

    public void setTransferUnitSize(int size) {
        this.mTransferUnitSize = size;
    }

    /**
     * Prints all eleven fields in declaration order, with PVersion in single quotes.
     */
    @Override
    public String toString() {
        return "FileTransferParameter{" +
                " PVersion='" + this.PVersion + '\'' +
                ", mAppWaitTime=" + this.mAppWaitTime +
                ", mIsBitmapEnable=" + this.mIsBitmapEnable +
                ", mTransferUnitSize=" + this.mTransferUnitSize +
                ", mMaxApplyDataSize=" + this.mMaxApplyDataSize +
                ", mInterval=" + this.mInterval +
                ", mReceivedFileSize=" + this.mReceivedFileSize +
                ", mFileId=" + this.mFileId +
                ", mPackageNumberMax=" + this.mPackageNumberMax +
                ", mIsTransferNotEncrypt=" + this.mIsTransferNotEncrypt +
                ", mIsSupportSubFrameCheck=" + this.mIsSupportSubFrameCheck +
                '}';
    }
}
