package app.fitness;

import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tdservicesmgr.remote.parser.ParserInterface;

import app.filter.P2pMsgMgr;
import codec.HexUtil;
import log.Logger;
import s7.TdCustomP2pMgr;
import s7.TdGpsP2pMgr;
import tlv.TlvContainer;
import tlv.TlvException;
import tlv.TlvItem;
import tlv.TlvParser;

/**
 * The phone service's parser of service 52: it takes the frames the watch sends on it; the location
 * messages (sender package, tag 3) go to the GPS P2P manager; every frame to the custom and app P2P managers.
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
        try {
            TlvContainer tlv = new TlvParser().parse(null, HexUtil.bytesToHex(data).substring(4));
            for (Object item : tlv.getPrimitives()) {
                if (((TlvItem) item).getTagNumber() == 3
                        && TdGpsP2pMgr.getInstance().isLocationMsg(deviceInfo, HexUtil.decodeString(((TlvItem) item).getValue()))) {
                    TdGpsP2pMgr.getInstance().onDataReceived(deviceInfo, tlv, data);
                }
            }
            TdCustomP2pMgr.getInstance().onDataReceived(deviceInfo, tlv, data);
            P2pMsgMgr.getInstance().getResult(deviceInfo, data);
        } catch (TlvException e) {
            Logger.warn(TAG, "getResult: " + e.getMessage());
        }
    }
}
