package com.altania.tdbtsdk.btcommon;

import com.altania.tdbtsdk.btdatatype.callback.IBTDeviceBondStateCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import btsdk.BtSdkApi;
import haf.util.TlvUtil;

/**
 * Stand-in for the vendor Bluetooth SDK's device utility (not served): the bond-state listeners the
 * transport stand-in (btsdk.BtSdkApi) reports bonding and unbonding to, a masked identify for logs,
 * and disconnecting a device's classic link.
 */
public class BTDeviceMgrUtil {
    private static final BTDeviceMgrUtil INSTANCE = new BTDeviceMgrUtil();

    private final List<IBTDeviceBondStateCallback> bondCallbacks = new CopyOnWriteArrayList<>();

    public static BTDeviceMgrUtil getInstance() {
        return INSTANCE;
    }

    public void registerBondStateCallback(IBTDeviceBondStateCallback callback) {
        if (!bondCallbacks.contains(callback)) {
            bondCallbacks.add(callback);
        }
    }

    /** Called by the transport when a bond is made (12) or removed (10). */
    public void notifyBondState(String identify, String deviceName, int bondState) {
        for (IBTDeviceBondStateCallback callback : bondCallbacks) {
            callback.onBTDeviceBondStateChanged(identify, deviceName, bondState);
        }
    }

    public String getFuzzyIdentify(String identify) {
        return TlvUtil.mask(identify);
    }

    public void disconnectBtDevice(String identify) {
        if (identify != null) {
            BtSdkApi.getInstance(null).disconnectDevice(identify);
        }
    }

    /** Length of the identify the SDK keeps for a device (the DFX log reads it). */
    public int getIdentifyInfoSize(String identify) {
        return identify == null ? 0 : identify.length();
    }
}
