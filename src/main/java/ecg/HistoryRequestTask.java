/*
 * Runs one request for the ECG file covering a start-to-end time window on the given device. With
 * no device it reports failure 9998 through the manager's responseAllCallback. For a device the
 * manager does not support, it reports 1003. Otherwise it starts the transfer with a
 * FileTransferCallback that reports back through this task.
 */
package ecg;

import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tddeviceconfigmgr.TdDeviceConfigManager;

import log.Logger;

public class HistoryRequestTask implements Runnable {
    private static final String TAG = "TdEcgManager";
    public final DeviceInfo deviceInfo;
    public final EcgManager ecgManager;
    public final int endTime;
    /**
     * Empty until a successful transfer stores the received file's name here.
     */
    public String fileName;
    public final String logPrefix;
    public final boolean realtime;
    public final int startTime;

    public HistoryRequestTask(EcgManager ecgManager2, DeviceInfo deviceInfo2, String logPrefix2, int startTime2, int endTime2, boolean realtime2) {
        this.ecgManager = ecgManager2;
        this.deviceInfo = deviceInfo2;
        this.logPrefix = logPrefix2;
        this.startTime = startTime2;
        this.endTime = endTime2;
        this.realtime = realtime2;
        this.fileName = "";
    }

    public void run() {
        if (this.deviceInfo != null) {
            Logger.debug(TAG, this.logPrefix + " by startRequestFileWithTime curDevInfo.productType = " + this.deviceInfo.getProductType());
            if (this.ecgManager.isDeviceSupported(this.deviceInfo)) {
                // Product type 34 requests file type 8; every other supported product requests 24.
                int fileType = this.deviceInfo.getProductType() == 34 ? 8 : 24;
                // Returns right after starting; the result arrives later through the callback.
                TdDeviceConfigManager.getInstance().startRequestFile("ecg_data.bin", fileType, this.startTime, this.endTime, new FileTransferCallback(this, fileType));
                return;
            }
            Logger.debug(TAG, this.logPrefix + " , current dev not support" + this.deviceInfo.getDeviceName() + this.deviceInfo.getProductType());
            Logger.debug(TAG, this.logPrefix + "  onFailure() errorCode 1003,errorMessage current dev not support");
            this.ecgManager.responseAllCallback(false, 1003, "not support", this.realtime);
            return;
        }
        Logger.debug(TAG, this.logPrefix + " onFailure() device not connected!");
        this.ecgManager.responseAllCallback(false, 9998, "no device connected!", this.realtime);
    }
}
