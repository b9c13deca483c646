package com.altania.tdbtsdk.btcommon;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.altania.tdbtsdk.btdatatype.callback.IBTDeviceBondStateCallback;
import com.altania.tdbtsdk.btdatatype.callback.IBTDeviceDiscoverCallback;
import com.altania.tdbtsdk.btdatatype.datatype.BluetoothDeviceNode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import btsdk.BtSdkApi;
import haf.util.TlvUtil;
import watch.SimulatedWatch;

/**
 * Stand-in for the vendor Bluetooth SDK's device utility (not served): the bond-state listeners the
 * transport stand-in (btsdk.BtSdkApi) reports bonding and unbonding to, a masked identify for logs,
 * disconnecting a device's classic link, the Bluetooth switch state, and discovery of the watches in radio
 * range (watch.SimulatedWatch), filtered by product type.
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

    public Context context;

    public IBTDeviceDiscoverCallback discoverCallback;

    public void init(Context context) {
        this.context = context;
    }

    /** 3 on, 1 off. */
    public int getBluetoothSwitchState() {
        return BtSdkApi.getInstance(context).getBluetoothState();
    }

    /** Reports each watch in range whose product type is in the filter (all with null), then the end. */
    public void startDiscovery(List<Integer> productTypes, int btType, IBTDeviceDiscoverCallback callback, boolean isBle) {
        discoverCallback = callback;
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            callback.onDeviceDiscoveryCanceled();
            return;
        }
        for (SimulatedWatch watch : SimulatedWatch.IN_RANGE) {
            if (productTypes == null || productTypes.contains(watch.productType)) {
                BluetoothDeviceNode node = new BluetoothDeviceNode();
                node.setDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(watch.mac));
                node.setDeviceName(watch.name);
                node.address = watch.mac;
                node.setTimestamp(System.currentTimeMillis());
                callback.onDeviceDiscovered(node, watch.productType, null);
            }
        }
        if (discoverCallback == callback) {
            discoverCallback = null;
            callback.onDeviceDiscoveryFinished();
        }
    }

    public void cancelDiscovery() {
        IBTDeviceDiscoverCallback callback = discoverCallback;
        discoverCallback = null;
        if (callback != null) {
            callback.onDeviceDiscoveryCanceled();
        }
    }
}
