package watchface.album;

import java.util.ArrayList;

/**
 * 相册表盘在设备上的设置（39.2 应答 / 39.3 下发）：背景图名称、位置、样式、背景类型、数量上限、是否支持智能取色
 */
public class DeviceSettingsHelper extends WatchFaceSettings {
    public void setBackgrounds(ArrayList backgrounds) {
        backgroundNames = backgrounds;
    }

    public void setPositionIndex(int positionIndex) {
        this.positionIndex = positionIndex;
    }

    public void setStyleIndex(int styleIndex) {
        this.styleIndex = styleIndex;
    }

    public int getMaxBackgrounds() {
        return maxBackgrounds;
    }

    public boolean isSupportIntellectColor() {
        return isSupportIntellectColor;
    }
}
