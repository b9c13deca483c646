package app.bluetooth;

import java.nio.charset.StandardCharsets;

/**
 * 从蓝牙广播数据里取设备名：逐个 AD 结构（长度、类型、数据），完整名（0x09）优先，其次缩写名（0x08）
 */
public class OpenBloodOxygenReportTask {
    private static final OpenBloodOxygenReportTask INSTANCE = new OpenBloodOxygenReportTask();

    public static OpenBloodOxygenReportTask getInstance() {
        return INSTANCE;
    }

    public TextHolder parseScanRecord(byte[] scanRecord) {
        String shortName = null;
        int offset = 0;
        while (scanRecord != null && offset < scanRecord.length) {
            int length = scanRecord[offset] & 0xFF;
            if (length == 0 || offset + length >= scanRecord.length) {
                break;
            }
            int type = scanRecord[offset + 1] & 0xFF;
            String name = new String(scanRecord, offset + 2, length - 1, StandardCharsets.UTF_8);
            if (type == 0x09) {
                return new TextHolder(name);
            }
            if (type == 0x08) {
                shortName = name;
            }
            offset += length + 1;
        }
        return shortName != null ? new TextHolder(shortName) : null;
    }
}
