package com.altania.tdservicesmgr.remote;

import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tdservicesmgr.remote.parser.ParserInterface;

import codec.HexUtil;
import log.Logger;

/**
 * The phone service's parser of service 55: it takes the frames the watch sends on it.
 */
public class TdGeneralServiceDataManager implements ParserInterface {
    private static final String TAG = "TdGeneralServiceDataManager";

    private static final TdGeneralServiceDataManager INSTANCE = new TdGeneralServiceDataManager();

    public static TdGeneralServiceDataManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void getResult(DeviceInfo deviceInfo, byte[] data) {
        Logger.info(TAG, "getResult ", HexUtil.bytesToHex(data));
    }
}
