package file;

import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tdservicesmgr.remote.parser.ParserInterface;

import codec.HexUtil;
import log.Logger;

/**
 * The phone service's parser of service 10 (its file data): it takes the frames the watch sends on it.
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
    }
}
