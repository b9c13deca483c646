package com.huawei.hms.ml.scan;

// Stands in for the Huawei HMS scan kit's HmsScanBase (com.huawei.hms:scan, not served here): the code formats.
public class HmsScanBase {
    public static final int QRCODE_SCAN_TYPE = 1;
    public static final int DATAMATRIX_SCAN_TYPE = 4;
    public static final int CODE128_SCAN_TYPE = 64;
}
