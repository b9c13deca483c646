package com.huawei.hwstressmgr;

/**
 * Stand-in for the vendor's native stress calibration library (not served). It calibrates from what it
 * is given: the 18 calibration values are kept, and a 19th value is the quality-weighted mean RR
 * interval (ms) of the signal (RRI weighted by its SQI; unweighted when no SQI), 0 when there is none.
 */
public class PressureCalibrate {
    private static final PressureCalibrate INSTANCE = new PressureCalibrate();

    public static PressureCalibrate getInstance() {
        return INSTANCE;
    }

    public float[] libPressureCalibrate(float[] calibData, int signalTime, int rriLength, int[] rri, int[] sqi) {
        float[] result = new float[19];
        System.arraycopy(calibData, 0, result, 0, Math.min(18, calibData.length));
        double sum = 0;
        double weights = 0;
        for (int i = 0; rri != null && i < Math.min(rriLength, rri.length); i++) {
            double weight = sqi != null && i < sqi.length ? sqi[i] : 1;
            sum += rri[i] * weight;
            weights += weight;
        }
        result[18] = weights > 0 ? (float) (sum / weights) : 0f;
        return result;
    }
}
