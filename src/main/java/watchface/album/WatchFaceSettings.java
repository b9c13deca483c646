package watchface.album;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册表盘的设置：表盘尺寸、背景图（名称、本地路径、保存目录）、位置与样式、背景类型、数量上限
 */
public class WatchFaceSettings {
    private static final WatchFaceSettings INSTANCE = new WatchFaceSettings();

    public int watchWidth = 454;
    public int watchHeight = 454;
    public String backgroundSavedPath;
    public List localBackgroundNames = new ArrayList();
    public List backgroundPaths = new ArrayList();
    public ArrayList backgroundNames = new ArrayList();
    public int positionIndex;
    public int styleIndex;
    public int backgroundType;
    public int maxBackgrounds;
    public boolean isSupportIntellectColor;

    public static WatchFaceSettings getInstance() {
        return INSTANCE;
    }

    public void setBackgroundSavedPath(String path) {
        backgroundSavedPath = path;
    }

    public int getWatchWidth() {
        return watchWidth;
    }

    public void setWatchWidth(int width) {
        watchWidth = width;
    }

    public int getWatchHeight() {
        return watchHeight;
    }

    public void setWatchHeight(int height) {
        watchHeight = height;
    }

    public void setLocalBackgroundNames(List names) {
        localBackgroundNames = names;
    }

    public void setBackgroundPaths(List paths) {
        backgroundPaths = paths;
    }

    public ArrayList getBackgroundNames() {
        return backgroundNames;
    }

    public void setBackgroundNames(ArrayList names) {
        backgroundNames = names;
    }

    public int getPositionIndex() {
        return positionIndex;
    }

    public int getStyleIndex() {
        return styleIndex;
    }

    public int getBackgroundType() {
        return backgroundType;
    }

    public void setFromDeviceInfo(int positionIndex, int styleIndex, int backgroundType, int maxBackgrounds,
            boolean isSupportIntellectColor) {
        this.positionIndex = positionIndex;
        this.styleIndex = styleIndex;
        this.backgroundType = backgroundType;
        this.maxBackgrounds = maxBackgrounds;
        this.isSupportIntellectColor = isSupportIntellectColor;
    }

    @Override
    public String toString() {
        return "WatchFaceSettings{" + watchWidth + "x" + watchHeight + ", backgrounds=" + backgroundNames
                + ", position=" + positionIndex + ", style=" + styleIndex + ", type=" + backgroundType + '}';
    }
}
