package protocol;

import com.altania.tdcommonmodel.datatypes.DeviceCapability;

/**
 * 解析命令列表（1.3）前的能力集起点：清空上一台设备留下的能力，产品类型 -1（未知）时保持原样
 */
public abstract class CapabilityPresets {
    public static void presetCapability(int productType, DeviceCapability capability) {
        if (productType != -1 && capability != null) {
            capability.resetDeviceCapability();
        }
    }
}
