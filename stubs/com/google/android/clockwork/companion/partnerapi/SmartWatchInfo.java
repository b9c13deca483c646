package com.google.android.clockwork.companion.partnerapi;

/**
 * Stand-in for the Wear OS companion partner API's SmartWatchInfo (a vendor library that is not served):
 * the watch the companion is about to connect. The wear service only hands it on.
 */
public class SmartWatchInfo {
    private android.bluetooth.BluetoothDevice bluetoothDevice;

    public android.bluetooth.BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }
}
