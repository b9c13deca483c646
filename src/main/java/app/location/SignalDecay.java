package app.location;

import app.location.model.BluetoothScan;

public abstract class SignalDecay {
    private static final float old = 0.14F; //新扫描信号强度的权重
    private static final double current = 0.8599999994039536; //已记录信号强度的权重（1 - 0.14F）

    /**
     * 对扫描信号强度按时间做加权平滑
     * @param b 扫描信号强度
     * @param timestamp 当前时间戳
     * @param scannedMac 已记录的扫描结果
     * @return 加权后的信号强度
     */
    public static int applyTimeDecay(int b, long timestamp, BluetoothScan scannedMac) {
        int result = b;
        if (scannedMac != null) {
            if (scannedMac.timeStamp == 0) {
                return result;
            }

            long time = timestamp - scannedMac.timeStamp; //扫描时间差

            //3秒内的扫描结果与已记录的信号强度加权融合
            if (time <= 3 * 1000) {
                result = (int) (old * b + (float) (scannedMac.signalStrength * current));
            }
        }

        return result;
    }
}
