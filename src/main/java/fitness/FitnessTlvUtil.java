/*
 * Decodes two kinds of TLV containers, an error-code list and a device sync report. Each is read
 * by walking its primitive items, parsing each tag as hex, keeping the value of one known tag and
 * logging a warning for every other tag. A null container yields a sentinel instead of an
 * exception.
 */
package fitness;

import haf.util.TlvUtil;
import log.Logger;
import tlv.TlvContainer;
import tlv.TlvItem;

import java.util.List;

/**
 * Fitness TLV Util
 */
public abstract class FitnessTlvUtil
{
    /**
     * Reads the error code into the first slot of the result; returns {-1} for null.
     */
    public static int[] parseErrorCodes(TlvContainer errorCodePackList) {
        if (errorCodePackList == null) {
            // The {-1} sentinel marks a missing container; a container with no items yields an
            // empty array instead.
            return new int[]{-1};
        }
        List<TlvItem> errorCodeItems = errorCodePackList.getPrimitives();
        // Sized to the item count, but only slot 0 is ever written; if tag 127 appears more than
        // once, the last one wins.
        int[] result = new int[errorCodeItems.size()];
        for (int index = 0; index < errorCodeItems.size(); index++) {
            String ctlvvalue = errorCodeItems.get(index).getValue();
            int ctag = TlvUtil.parseHexValue(errorCodeItems.get(index).getTag());
            switch (ctag) {
                case 127: {
                    if (result.length > 0) {
                        result[0] = TlvUtil.parseHexValue(ctlvvalue);
                    }
                    break;
                }
                default: {
                    Logger.warn(FM_UNTLV_UTIL_TAG, "unTlvGetErrorCode default");
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Reads the device sync report value; returns 0 for null.
     */
    public static int parseDeviceSyncReport(TlvContainer deviceSyncReportPack) {
        if (deviceSyncReportPack == null) {
            return 0;
        }
        // Stays 0 when tag 1 is absent, matching the null case; a repeated tag 1 keeps the last
        // value.
        int deviceReportValue = 0;
        List<TlvItem> sList = deviceSyncReportPack.getPrimitives();
        for (int sTlvIndex = 0; sTlvIndex < sList.size(); sTlvIndex++) {
            String deviceSyncreportValue = sList.get(sTlvIndex).getValue();
            int deviceSyncreport = TlvUtil.parseHexValue(sList.get(sTlvIndex).getTag());
            switch (deviceSyncreport) {
                case 1: {
                    deviceReportValue = TlvUtil.parseHexValue(deviceSyncreportValue);
                    break;
                }
                default: {
                    Logger.warn(FM_UNTLV_UTIL_TAG, "unTlvPackDeviceSyncReport default");
                    break;
                }
            }
        }
        return deviceReportValue;
    }

    private static final String FM_UNTLV_UTIL_TAG = "FitnessUnTlvUtil";
}
