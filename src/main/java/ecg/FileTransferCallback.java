/*
 * Receives the outcome of one ECG file request made by a HistoryRequestTask and passes it to that
 * task's EcgManager. A failure is reported through responseAllCallback with the task's realtime
 * flag, and progress is only logged. A success derives the file name, has the manager read the
 * file and then clears the manager's historyCallback.
 */
package ecg;

import com.altania.tdservicesmgr.ITransferSleepAndDFXFileCallback;

import log.Logger;

import java.io.File;

public class FileTransferCallback extends ITransferSleepAndDFXFileCallback.Stub {
    private static final String TAG = "TdEcgManager";
    /**
     * The file type the task chose when it made the request; it is only logged here, beside the
     * type the device reports.
     */
    public final int fileType;
    public final HistoryRequestTask requestTask;

    public FileTransferCallback(HistoryRequestTask requestTask2, int fileType2) {
        this.requestTask = requestTask2;
        this.fileType = fileType2;
    }

    @Override
    public void onFailure(final int errorCode, final String errorMessage) {
        Logger.info(TAG, this.requestTask.logPrefix + " TransferImagesFromDeviceFailed 22 errorCode:", errorCode + ", FILE_TYPE_ECG = " + this.fileType);
        this.requestTask.ecgManager.responseAllCallback(false, errorCode, errorMessage, this.requestTask.realtime);
    }

    @Override
    public void onProgress(final int percentage, String dataContentPath) {
        Logger.debug(TAG, this.requestTask.logPrefix + " onFileTransferState 22 percentage =", percentage + ", FILE_TYPE_ECG = " + this.fileType);
    }

    @Override
    public void onSuccess(int fileType, String dataContentParameter, String constantParameter) {
        Logger.info(TAG, this.requestTask.logPrefix + " transfer successful :", fileType + ", 22 FILE_TYPE_ECG = " + this.fileType);
        Logger.verbose(TAG, this.requestTask.logPrefix + " startRequestFileFinished dataContentPath = ", dataContentParameter, constantParameter);
        String dataContentPath = dataContentParameter;
        String fileName = dataContentPath;
        // The name is the text after the last separator, so "/data/ecg/ecg_1.bin" gives
        // "ecg_1.bin"; a path with no separator is used whole.
        int index = dataContentPath.lastIndexOf(File.separator);
        if (index > -1) {
            fileName = fileName.substring(index + 1);
        }
        this.requestTask.fileName = fileName;
        Logger.info(TAG, this.requestTask.logPrefix + " filePath = ", dataContentParameter + ", fileName = " + this.requestTask.fileName);
        // A realtime request takes the manager's isRealtime flag, any other request its needPoints
        // flag.
        boolean needPoints = this.requestTask.realtime ? this.requestTask.ecgManager.isRealtime : this.requestTask.ecgManager.needPoints;
        // Passes the full path and the type reported in this call, which shadows the fileType
        // field.
        this.requestTask.ecgManager.readFile3(dataContentParameter, this.requestTask.fileName, fileType, needPoints, this.requestTask.realtime);
        this.requestTask.ecgManager.historyCallback = null;
    }
}
