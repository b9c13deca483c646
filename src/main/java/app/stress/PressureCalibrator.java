/*
 * Feeds a stress-calibration library. initCalibData builds an input array, loaded through
 * StressManager for flag 0 or freshly made for flags 1 and 2. runCalibration then pulls RRI and
 * SQI integer arrays from StressManager and hands everything, with a fixed signal time, to
 * PressureCalibrate. One shared instance comes from getInstance, and runCalibration is
 * synchronized on it so calibrations run one at a time. When the input is all zeros or the library
 * yields null, callers receive a 19-slot zero array.
 */
package app.stress;

import com.huawei.hwstressmgr.PressureCalibrate;
import log.Logger;

public class PressureCalibrator {
    public static PressureCalibrator instance;
    /**
     * Monitor for getInstance, so two threads making the first call still create only one
     * instance.
     */
    public static final byte[] lock = new byte[1];
    /**
     * Holds a clone of the last array loaded with isNeedCalibrate true; runCalibration never sets
     * it, since it passes false.
     */
    public float[] calibData = null;
    public boolean calibrated = false;

    public static PressureCalibrator getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new PressureCalibrator();
            }
            return instance;
        }
    }

    /**
     * True only for a non-null, non-empty array whose every element equals 0.0f: null and an empty
     * array both give false, {0,0,0} becomes true at the last index, and {0,1,0} stays false.
     */
    public boolean isAllZero(float[] array) {
        boolean allZero = false;
        if (array != null) {
            int count = 0;
            for (int i = 0; i < array.length; i++) {
                if (array[i] == 0.0f) {
                    count++;
                }
                if (i == array.length - 1 && count == array.length) {
                    allZero = true;
                }
            }
        }
        return allZero;
    }

    /**
     * Both branches load the same data for flag; only with isNeedCalibrate is a clone also kept in
     * calibData.
     */
    public final float[] loadCalibData(int flag, boolean isNeedCalibrate) {
        float[] ret = null;
        if (isNeedCalibrate) {
            ret = StressManager.getInstance().loadCalibData(flag);
            setCalibData(ret);
            Logger.info("PressureMeasureMessage", "initCalibData()setCalibrateData = " + flag);
        } else {
            ret = StressManager.getInstance().loadCalibData(flag);
        }
        return ret;
    }

    /**
     * Expects ret to hold at least 18 slots. Slots 0 to 14 are cleared, slot 16 gets the
     * StressManager score for flag 2 or 0 for flag 1, and slot 17 records the flag itself.
     */
    public final void createNewCalibData(int flag, float[] ret) {
        for (int i = 0; i < 15; i++) {
            ret[i] = 0.0f;
        }
        if (flag == 2) {
            ret[16] = StressManager.getInstance().getScore();
        } else if (flag == 1) {
            ret[16] = 0.0f;
        } else {
            Logger.info("PressureMeasureMessage", "createNewCalibData()flag err");
        }
        ret[17] = flag;
    }

    public synchronized float[] runCalibration(int flag) {
        Logger.info("PressureMeasureMessage", "getSoBack()flag ==" + flag);
        float[] back = null;
        // The local shadows the field, and passing false leaves the field untouched.
        float[] calibData = initCalibData(flag, false);
        // An unknown flag such as 3 leaves initCalibData's 18 zeros, which land here and return 19
        // zeros without calling the library.
        if (isAllZero(calibData)) {
            back = new float[19];
            Logger.info("PressureMeasureMessage", "checkArray(calibData)= true");
            return back;
        }
        Logger.info("PressureMeasureMessage", "calibData len ==" + calibData.length);
        for (int i = 0; i < calibData.length; i++) {
            Logger.info("PressureMeasureMessage", "calibData[" + i + "] calibData = " + calibData[i]);
        }
        int signalTime = getSignalTime();
        Logger.info("PressureMeasureMessage", "signalTime ==" + signalTime);
        int[] RRIData = getRRIData();
        // Stays 0 when no RRI data is available, and is passed to the library as the count.
        int RRIDataLength = 0;
        if (RRIData != null) {
            RRIDataLength = RRIData.length;
            Logger.info("PressureMeasureMessage", "RRIDataLength ==" + RRIDataLength);
            Logger.info("PressureMeasureMessage", "RRIData len ==" + RRIData.length);
            for (int i2 = 0; i2 < RRIData.length; i2++) {
                Logger.info("PressureMeasureMessage", "RRIData[" + i2 + "] RRIData = " + RRIData[i2]);
            }
        }
        int[] SQIData = getSQIData();
        if (SQIData != null) {
            Logger.info("PressureMeasureMessage", "SQIData len ==" + SQIData.length);
        }
        float[] back2 = PressureCalibrate.getInstance().libPressureCalibrate(calibData, signalTime, RRIDataLength, RRIData, SQIData);
        if (back2 != null) {
            for (int i3 = 0; i3 < back2.length; i3++) {
                Logger.info("PressureMeasureMessage", "float[" + i3 + "] back = " + back2[i3]);
            }
        } else {
            // A null result becomes the same 19-slot zero array as the all-zero case, so callers
            // get a non-null array here.
            back2 = new float[19];
            Logger.info("PressureMeasureMessage", "back is not ok");
        }
        return back2;
    }

    /**
     * Flag 0 replaces ret with whatever the load returns, so its length comes from StressManager;
     * flags 1 and 2 fill the 18-slot array; any other flag returns 18 zeros.
     */
    public final float[] initCalibData(int flag, boolean isNeedCalibrate) {
        float[] ret = new float[18];
        Logger.info("PressureMeasureMessage", "initCalibData()flag ==" + flag);
        if (flag == 0) {
            ret = loadCalibData(flag, isNeedCalibrate);
        } else if (flag == 2) {
            createNewCalibData(flag, ret);
        } else if (flag == 1) {
            createNewCalibData(flag, ret);
        } else {
            Logger.info("PressureMeasureMessage", "initCalibData()flag err");
        }
        return ret;
    }

    public final int[] getRRIData() {
        return StressManager.getInstance().toIntArray(StressManager.getInstance().getCalibInputs());
    }

    public final int getSignalTime() {
        return 60;
    }

    public final int[] getSQIData() {
        return StressManager.getInstance().toIntArray(StressManager.getInstance().getCalibOutputs());
    }

    /**
     * Clones, so later changes to the caller's array do not reach the stored copy.
     */
    public void setCalibData(float[] back) {
        if (back != null) {
            this.calibData = back.clone();
        } else {
            this.calibData = null;
        }
    }
}
