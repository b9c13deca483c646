package com.altania.tdlocationmgr;

import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tdservicesmgr.remote.parser.ParserInterface;

import codec.HexUtil;
import log.Logger;

/**
 * The phone service's parser of service 24 (the watch's location requests): it takes the frames the watch sends on it.
 */
public class TdGpsLocationManager implements ParserInterface {
    private static final String TAG = "TdGpsLocationManager";

    private static final TdGpsLocationManager INSTANCE = new TdGpsLocationManager();

    public static TdGpsLocationManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void getResult(DeviceInfo deviceInfo, byte[] data) {
        Logger.info(TAG, "getResult ", HexUtil.bytesToHex(data));
    }

    public void destroy() {
        Logger.info(TAG, "destroy");
    }
}
