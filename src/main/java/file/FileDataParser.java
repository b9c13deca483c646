package file;

import com.altania.tdbasemgr.IBaseResponseCallback;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tdservicesmgr.remote.parser.ParserInterface;

import app.device.protocol.ServiceCallbackRegistry;
import codec.HexUtil;
import log.Logger;

/**
 * The phone service's parser of service 10 (its file data): it takes the frames the watch sends on it and hands
 * them to the service-10 callback registered with the config manager (the log-level answer).
 */
public class FileDataParser implements ParserInterface {
    private static final String TAG = "FileDataParser";

    private static final FileDataParser INSTANCE = new FileDataParser();

    public static FileDataParser getInstance() {
        return INSTANCE;
    }

    @Override
    public void getResult(DeviceInfo deviceInfo, byte[] data) {
        Logger.info(TAG, "getResult ", HexUtil.bytesToHex(data));
        IBaseResponseCallback callback = ServiceCallbackRegistry.getServiceCallback(10);
        if (callback != null) {
            callback.onResponse(0, data);
        }
    }
}
