package protocol;

import com.altania.tddeviceconfigmgr.TdDeviceConfigManager;

/**
 * 设备是否走中间件通道（设备能力与系统开关都支持时打开）
 */
public class MiddleWearManager {
    public static MiddleWearManager instance;

    public final TdDeviceConfigManager configManager;

    public volatile boolean enabled;

    public MiddleWearManager(TdDeviceConfigManager configManager) {
        this.configManager = configManager;
    }

    public static synchronized MiddleWearManager getInstance(TdDeviceConfigManager configManager) {
        if (instance == null) {
            instance = new MiddleWearManager(configManager);
        }
        return instance;
    }

    public void enable() {
        setEnabled(true);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
