package notify;

import codec.HexUtil;
import log.Logger;

/**
 * Service 4 frames the watch sends the phone service.
 */
public class ProtocolNotifyManager {
    private static final String TAG = "ProtocolNotifyManager";

    private static final ProtocolNotifyManager INSTANCE = new ProtocolNotifyManager();

    public static ProtocolNotifyManager getInstance() {
        return INSTANCE;
    }

    public void onNotify(byte[] data) {
        Logger.info(TAG, "onNotify ", HexUtil.bytesToHex(data));
    }
}
