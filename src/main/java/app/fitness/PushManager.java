package app.fitness;

import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tdservicesmgr.remote.parser.ParserInterface;

import codec.HexUtil;
import log.Logger;

/**
 * The phone service's parser of service 52: it takes the frames the watch sends on it.
 */
public class PushManager implements ParserInterface {
    private static final String TAG = "PushManager";

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void getResult(DeviceInfo deviceInfo, byte[] data) {
        Logger.info(TAG, "getResult ", HexUtil.bytesToHex(data));
    }
}
