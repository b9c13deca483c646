package app.locationcontrol;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.location.DebugLog;
import app.location.SignalDecay;
import app.location.model.BluetoothScan;
import app.location.model.LocationConfig;

/**
 * 室内信标扫描：BLE扫描结果按MAC保存，信号强度按时间加权平滑
 */
public class IndoorController extends TimedLocationController {
    public final Context context;
    public final Map<String, BluetoothScan> beacons = new ConcurrentHashMap<>();
    private boolean scanning = false;
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            long now = System.currentTimeMillis();
            String mac = result.getDevice().getAddress();
            BluetoothScan scan = new BluetoothScan();
            scan.macAddress = mac;
            scan.name = result.getScanRecord() != null && result.getScanRecord().getDeviceName() != null
                    ? result.getScanRecord().getDeviceName() : "";
            scan.signalStrength = SignalDecay.applyTimeDecay(result.getRssi(), now, beacons.get(mac));
            scan.timeStamp = now;
            beacons.put(mac, scan);
        }
    };

    public IndoorController(Context context, LocationConfig profile) {
        this.context = context;
        this.profile = profile;
    }

    public Map getLocationMap() {
        return beacons;
    }

    @Override
    public void start(int interval, int startTime, LocationConfig config) {
        super.start(interval, startTime, config);
        BluetoothLeScanner scanner = scanner();
        if (scanner != null && !scanning) {
            try {
                scanner.startScan(scanCallback);
                scanning = true;
            } catch (SecurityException e) {
                DebugLog.log("WzException", e.toString());
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
        BluetoothLeScanner scanner = scanner();
        if (scanner != null && scanning) {
            try {
                scanner.stopScan(scanCallback);
            } catch (SecurityException e) {
                DebugLog.log("WzException", e.toString());
            }
        }
        scanning = false;
    }

    @Override
    public void process() {
    }

    private BluetoothLeScanner scanner() {
        BluetoothManager bm = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bm == null ? null : bm.getAdapter();
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
    }
}
