package app.location.model;

import android.os.Handler;

/**
 * 请求携带的设备参数
 */
public class DeviceParams {
    public String product;
    public String productVersion;
    public String productName;
    public String deviceId;
    public String userId;
    public int mcc;
    public int mnc;
    public String imeiNewHash;
    public String oldDeviceIdHash;
    public String macAddressMd5;
    public String tenant;
    public String accessKey;
    public Handler handler;
}
