package com.huawei.hms.ml.scan;

// Stands in for the Huawei HMS scan kit's HmsScan (com.huawei.hms:scan, not served here): one decoded code, its text.
public class HmsScan extends HmsScanBase {
    public final String originalValue;

    public HmsScan(String originalValue) {
        this.originalValue = originalValue;
    }
}
