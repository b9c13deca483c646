/*
 * Receives Bluetooth LE scan results, single or batched, and turns each found device into a
 * BluetoothDeviceNode for one discovery listener, with the signal strength and the raw
 * advertisement bytes. Both result paths go through handleScanResult. It drops a result when there
 * is no listener or no device, and, when the feature gate is on, tries to name an unnamed device
 * from its advertisement data.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import com.altania.tdbtsdk.btdatatype.callback.IBTDeviceDiscoverCallback;
import com.altania.tdbtsdk.btdatatype.datatype.BluetoothDeviceNode;

import haf.util.FeatureGate;
import log.Logger;

import java.util.List;

/**
 * Bluetooth LE Scan call back
 */
public class BleScanCallback extends ScanCallback {
    private static final String TAG = "LeScanCallback";
    /**
     * Stays null when the constructor receives null; handleScanResult then returns early and no
     * result reaches anyone.
     */
    public IBTDeviceDiscoverCallback discoverCallback = null;

    public BleScanCallback(IBTDeviceDiscoverCallback callback) {
        if (callback != null) {
            discoverCallback = callback;
        }
    }

    public final void handleScanResult(BluetoothDevice bluetoothDevice, int rssi, ScanRecord scanRecord) {
        if (null == discoverCallback) {
            return;
        }

        if (null == bluetoothDevice) {
            return;
        }

        Logger.info(TAG, "onLeScan found device:" + bluetoothDevice.getName());
        BluetoothDeviceNode discoverDevice = new BluetoothDeviceNode();

        // the device reports no name: try to take one from the advertisement bytes
        if ((null == bluetoothDevice.getName()) && (FeatureGate.isEnabled())) {
            // The parser receives the raw advertisement bytes, which are null when the scan record
            // is null; if it returns null the node goes out with no name set.
            TextHolder textHolder = OpenBloodOxygenReportTask.getInstance().parseScanRecord(getRecordBytes(scanRecord));
            if (null != textHolder) {
                discoverDevice.setDeviceName(textHolder.getText());
                Logger.info(TAG, "onLeScan found node :" + discoverDevice.getDeviceName());
            }
        }

        discoverDevice.setDevice(bluetoothDevice);
        // getRecordBytes runs again here, so the listener gets the raw bytes, or null, whether or
        // not the name lookup ran.
        discoverCallback.onDeviceDiscovered(discoverDevice, rssi, getRecordBytes(scanRecord));
    }

    public final byte[] getRecordBytes(ScanRecord record) {
        if (record == null) {
            return null;
        }
        return record.getBytes();
    }


    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);
        Logger.info(TAG, "onBatchScanResults");
        // Null entries in the batch are skipped, but the list itself is iterated without a null
        // check.
        for (ScanResult result : results) {
            if (null != result) {
                handleScanResult(result.getDevice(), result.getRssi(), result.getScanRecord());
            }
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        // Failures are only logged and passed to the base class; the discovery listener is not
        // told.
        Logger.error(TAG, "onScanFailed:" + errorCode);
        super.onScanFailed(errorCode);
    }

    @Override
    public void onScanResult(int callbackType, ScanResult scanResult) {
        super.onScanResult(callbackType, scanResult);
        handleScanResult(scanResult.getDevice(), scanResult.getRssi(), scanResult.getScanRecord());
    }


}
