package protocol;

import app.device.protocol.ProductInfo;

/**
 * 握手过程的状态：版本（1.7）是否已应答、重发次数
 */
public abstract class HandshakeState {
    public static volatile boolean versionResponded;
    public static volatile boolean handshakeRunning;
    public static volatile int resendTimes;

    public static int getProductTypeByName(String deviceName) {
        ProductInfo info = ProductInfoLookup.findByDeviceName(deviceName);
        return info != null ? info.getProductType() : -1;
    }

    public static int getResendTimes() {
        return resendTimes;
    }

    public static boolean isHandshakeRunning() {
        return handshakeRunning;
    }

    public static void setVersionResponded(boolean responded) {
        versionResponded = responded;
        if (responded) {
            resendTimes = 0;
        } else {
            resendTimes++;
        }
    }
}
