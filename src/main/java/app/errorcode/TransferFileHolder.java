/*
 * Keeps one TransferFileInfo in a public static field shared by the process; it is null until set,
 * and each set replaces it.
 */
package app.errorcode;

import com.altania.tdcommonmodel.datatypes.TransferFileInfo;

public abstract class TransferFileHolder {

    public static TransferFileInfo transferFileInfo;

    public static TransferFileInfo getTransferFileInfo() {
        return transferFileInfo;
    }

    public static void setTransferFileInfo(TransferFileInfo argTransferFileInfo) {
        transferFileInfo = argTransferFileInfo;
    }
}
