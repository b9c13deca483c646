package watchface.album;

/**
 * 表盘安装的当前状态：正在安装的表盘ID与版本
 */
public class WatchFaceStore {
    private static final WatchFaceStore INSTANCE = new WatchFaceStore();

    public String version = "1.0.0";
    public String currentInstallWatchFaceHiTopId;
    public String currentInstallWatchFaceVersion;

    public static WatchFaceStore getInstance() {
        return INSTANCE;
    }

    public String getVersion() {
        return version;
    }

    public String getCurrentInstallWatchFaceHiTopId() {
        return currentInstallWatchFaceHiTopId;
    }

    public void setCurrentInstallWatchFaceHiTopId(String hiTopId) {
        currentInstallWatchFaceHiTopId = hiTopId;
    }

    public String getCurrentInstallWatchFaceVersion() {
        return currentInstallWatchFaceVersion;
    }

    public void setCurrentInstallWatchFaceVersion(String version) {
        currentInstallWatchFaceVersion = version;
    }
}
