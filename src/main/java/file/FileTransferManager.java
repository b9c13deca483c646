package file;

import com.altania.tdcommonfilemgr.CommonFileRequestManager;
import com.altania.tdcommonmodel.datatypes.TransferFileInfo;
import com.altania.tdservicesmgr.ITransferSleepAndDFXFileCallback;

/**
 * A file of the watch asked through the phone service's binder: requested by its name (service 44).
 */
public class FileTransferManager {
    private static final FileTransferManager INSTANCE = new FileTransferManager();

    public static FileTransferManager getInstance() {
        return INSTANCE;
    }

    public void getFile(TransferFileInfo info, ITransferSleepAndDFXFileCallback callback) {
        CommonFileRequestManager.getInstance().startRequestFile(info.getFileName(), 0, false, callback);
    }
}
