package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

// Stands in for the Huawei HMS scan kit's OnResultCallback (com.huawei.hms:scan, not served here).
public interface OnResultCallback {
    void onResult(HmsScan[] result);
}
