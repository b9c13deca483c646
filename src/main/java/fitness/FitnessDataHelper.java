package fitness;

import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tdservicesmgr.remote.parser.ParserInterface;

import codec.HexUtil;
import log.Logger;

/**
 * The phone service's parser of service 45: it takes the frames the watch sends on it.
 */
public class FitnessDataHelper implements ParserInterface {
    private static final String TAG = "FitnessDataHelper";

    private static final FitnessDataHelper INSTANCE = new FitnessDataHelper();

    public static FitnessDataHelper getInstance() {
        return INSTANCE;
    }

    @Override
    public void getResult(DeviceInfo deviceInfo, byte[] data) {
        Logger.info(TAG, "getResult ", HexUtil.bytesToHex(data));
    }
}
