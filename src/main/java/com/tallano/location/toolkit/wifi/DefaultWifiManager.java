/*
 * Wraps the platform Wi-Fi service and listens for scan-complete broadcasts, turning raw scan
 * results into WifiNetworkInfo entries tagged with security details. A caller registers the
 * receiver, sets a WifiScanListener, then calls requestWifiScan. When the broadcast arrives,
 * onReceive records the scan time, converts the latest results and hands them to the listener. The
 * fields scanInProgress, lastScanTime and scanTimestamp are shared between the request, receive
 * and query methods. On an emulator build the scan, state and on/off queries return fixed values,
 * and failures from the platform service come back as false, null, empty text or UNKNOWN.
 */
package com.tallano.location.toolkit.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;
import java.util.Vector;

import app.location.DebugLog;

import network.WifiNetworkInfo;

import network.WifiSecurityEntry;

/**
 * The type Default wifi manager.
 */
public class DefaultWifiManager extends BroadcastReceiver implements WifiManager {
    /**
     * The Context.
     */
    public Context context = null;
    /**
     * The System wifi manager.
     */
    public android.net.wifi.WifiManager systemWifiManager;
    /**
     * The Scan listener.
     */
    public WifiScanListener scanListener = null;

    /**
     * The Emulator mode.
     */
    public boolean emulatorMode = false;
    /**
     * The Last scan time.
     */
    public long lastScanTime = 0;
    /**
     * The Scan timestamp.
     */
    public long scanTimestamp = 0;
    /**
     * The Scan in progress.
     */
    public boolean scanInProgress = false;

    /**
     * Instantiates a new Default wifi manager.
     *
     * @param context the context
     */
    public DefaultWifiManager(Context context) {
        // Any exception here is swallowed and leaves systemWifiManager null, so later methods take
        // their fallback branch (false, null, empty string or UNKNOWN).
        try {
            // Emulator builds are detected from the product name. In that mode getWifiNetworks,
            // getWifiScanList, getWifiState, isWifiOn and getLastScannedTime return fixed or
            // current values instead of asking the service.
            if ("google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT)) {
                emulatorMode = true;
            }
            this.context = context;
            systemWifiManager = (android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(
                    Context.WIFI_SERVICE);
        } catch (Exception ex) {
        }
    }

    /**
     * Fake wifi networks vector.
     *
     * @return the vector
     */
    public final Vector fakeWifiNetworks() {
        // Builds seven fixed entries on every call; unlike those from toWifiNetworks, they get no
        // security entries and no scan time.
        Vector wns = new Vector();
        WifiNetworkInfo wni = new WifiNetworkInfo("00:13:5f:55:95:21", -61,
                0, "fake wifi 1", -1111);
        wns.add(wni);
        wni = new WifiNetworkInfo("00:13:5f:55:95:20", -62, 0, "fake wifi 2",
                -2222);
        wns.add(wni);
        wni = new WifiNetworkInfo("00:13:5f:55:95:21", -63, 0, "fake wifi 3",
                -3333);
        wns.add(wni);
        wni = new WifiNetworkInfo("00:21:55:ac:6b:61", -64, 0, "fake wifi 4",
                -4444);
        wns.add(wni);
        wni = new WifiNetworkInfo("00:21:55:ac:6b:60", -65, 0, "fake wifi 5",
                -5555);
        wns.add(wni);

        wni = new WifiNetworkInfo("00:13:5f:55:9c:d0", -62, 0, "fake wifi 6",
                -2222);
        wns.add(wni);

        wni = new WifiNetworkInfo("00:11:50:2f:3b:68", -62, 0, "fake wifi 7",
                -2222);
        wns.add(wni);
        return wns;
    }

    /**
     * Add security entry.
     *
     * @param securityEntries the security entries
     * @param alg             the alg
     * @param type            the type
     */
    public final void addSecurityEntry(Vector securityEntries, String alg, String type) {
        // A null vector is ignored, so the call then does nothing.
        if (securityEntries != null) {
            WifiSecurityEntry wse = new WifiSecurityEntry(alg, type);
            securityEntries.addElement(wse);
        }
    }

    /**
     * To wifi networks vector.
     *
     * @param scanResults the scan results
     * @return the vector
     */
    public final Vector toWifiNetworks(List<ScanResult> scanResults) {
        // Returns an empty vector, never null, for null or empty input.
        Vector wifiNetworks = new Vector();

        if (scanResults == null || scanResults.isEmpty()) {
            return wifiNetworks;
        }

        for (ScanResult sr : scanResults) {
            // Ad-hoc (IBSS) networks are dropped, so the output can be shorter than the input.
            if (sr.capabilities.contains("[IBSS]")) {
                continue;
            }

            WifiNetworkInfo wni = new WifiNetworkInfo(sr.BSSID, sr.level, 0,
                    sr.SSID, sr.frequency);

            Vector wifiSecurityEntries = new Vector();

            String capabilities = sr.capabilities;
            // Empty capability text is treated as an open network with a single OPEN
            // authentication entry.
            if (capabilities.length() == 0) {
                addSecurityEntry(wifiSecurityEntries, "authentication", "OPEN");
                wni.setSecurityEntries(wifiSecurityEntries);
            } else {
                // Each check below is independent, so one network can get several entries. For
                // example, "[WPA-PSK-TKIP+CCMP][WPA2-PSK-TKIP+CCMP][ESS]" yields WPA_PSK,
                // WPA2_PSK, CCMP, TKIP in that order, while text matching none of the checks
                // leaves the list empty.
                if (capabilities.contains("WEP")) {
                    addSecurityEntry(wifiSecurityEntries, "authentication",
                            "WEP");
                }

                if (capabilities.contains("WPA-EAP")) {
                    addSecurityEntry(wifiSecurityEntries, "authentication",
                            "WPA_ENTERPRISE");
                }

                if (capabilities.contains("WPA2-EAP")) {
                    addSecurityEntry(wifiSecurityEntries, "authentication",
                            "WPA2_ENTERPRISE");
                }

                if (capabilities.contains("WPA-PSK")) {
                    addSecurityEntry(wifiSecurityEntries, "authentication",
                            "WPA_PSK");
                }

                if (capabilities.contains("WPA2-PSK")) {
                    addSecurityEntry(wifiSecurityEntries, "authentication",
                            "WPA2_PSK");
                }

                if (capabilities.contains("CCMP")) {
                    addSecurityEntry(wifiSecurityEntries, "cipher", "CCMP");
                }

                if (capabilities.contains("TKIP")) {
                    addSecurityEntry(wifiSecurityEntries, "cipher", "TKIP");
                }
            }

            wni.setSecurityEntries(wifiSecurityEntries);
            // Every entry is stamped with lastScanTime, which onReceive sets before converting.
            // When this runs at any other time, the stamp is that of the previous broadcast, or 0
            // if none has arrived yet.
            wni.setScanTime(lastScanTime);
            wifiNetworks.add(wni);
        }

        return wifiNetworks;
    }

    @Override
    public void cancelWifiScan() {
        // Only clears the flag and does not stop a scan the platform already started, so a later
        // broadcast can still reach the listener.
        scanInProgress = false;
    }

    @Override
    public void deregister() {
        if (null != this.context) {
            try {
                // unregisterReceiver throws when the receiver is not registered; that exception is
                // swallowed, so calling this twice does no harm.
                this.context.unregisterReceiver(this);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public boolean enableWifi(boolean enabled) {
        if (systemWifiManager != null) {
            try {
                // Returns the platform result; false also covers a missing service or a thrown
                // exception.
                return systemWifiManager.setWifiEnabled(enabled);
            } catch (Exception ex) {
                return false;
            }
        }

        return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public String getConnectingWifiMacAddress() {
        if (systemWifiManager != null) {
            List<ScanResult> scanResults = null;
            WifiInfo connectionInfo = null;

            try {
                scanResults = systemWifiManager.getScanResults();
                connectionInfo = systemWifiManager.getConnectionInfo();
            } catch (Exception ex) {
            }

            // A missing connection info or empty BSSID yields an empty string, not null.
            if (connectionInfo == null) {
                return "";
            }

            String macAddress = connectionInfo.getBSSID();

            if (TextUtils.isEmpty(macAddress)) {
                return "";
            }

            String result = "";

            // The connected BSSID is returned only if it also appears in the latest scan results;
            // otherwise the result stays empty.
            if (scanResults != null) {
                for (int i = 0; i < scanResults.size(); ++i) {
                    ScanResult item = scanResults.get(i);
                    if (macAddress.equals(item.BSSID)) {
                        result = item.BSSID;
                    }
                }
            }

            return result;
        }

        return "";
    }

    @Override
    public long getLastScannedTime() {
        if (emulatorMode) {
            // In emulator mode the last scan time always reads as now, and this also overwrites
            // the stored field.
            lastScanTime = System.currentTimeMillis();
        }

        return lastScanTime;
    }

    @Override
    public Vector getWifiNetworks() {
        if (emulatorMode) {
            return fakeWifiNetworks();
        }

        if (systemWifiManager != null) {
            try {
                // getScanResults is called twice, once for the log and once for the conversion. A
                // throw from either returns null rather than an empty vector.
                DebugLog.log("TAG_WIFISCAN","[wifi]系统扫描结果:"+systemWifiManager.getScanResults().size());

                return toWifiNetworks(systemWifiManager.getScanResults());
            } catch (Exception ex) {
                return null;
            }
        }

        return null;
    }

    @Override
    public Vector getWifiScanList() {
        if (emulatorMode) {
            return fakeWifiNetworks();
        }

        if (systemWifiManager != null) {
            try {
                // Same conversion as getWifiNetworks, without the log line.
                List<ScanResult> scanResults = systemWifiManager
                        .getScanResults();

                return toWifiNetworks(scanResults);
            } catch (Exception ex) {
                return null;
            }
        }

        return null;
    }

    @Override
    public long getWifiScanTimestamp() {
        // Time of the last requestWifiScan call, or 0 before any; arrival of the results does not
        // reset it.
        return scanTimestamp;
    }

    @Override
    public WifiState getWifiState() {
        if (emulatorMode) {
            return WifiState.ENABLED;
        }

        if (systemWifiManager != null) {
            try {
                int wifiState = systemWifiManager.getWifiState();

                // Maps the platform constants one to one; any other value falls to UNKNOWN.
                switch (wifiState) {
                    case android.net.wifi.WifiManager.WIFI_STATE_DISABLED:
                        return WifiState.DISABLED;
                    case android.net.wifi.WifiManager.WIFI_STATE_ENABLED:
                        return WifiState.ENABLED;
                    case android.net.wifi.WifiManager.WIFI_STATE_DISABLING:
                        return WifiState.DISABLING;
                    case android.net.wifi.WifiManager.WIFI_STATE_ENABLING:
                        return WifiState.ENABLING;
                    case android.net.wifi.WifiManager.WIFI_STATE_UNKNOWN:
                    default:
                        return WifiState.UNKNOWN;
                }
            } catch (Exception ex) {
                return WifiState.UNKNOWN;
            }
        } else {
            return WifiState.UNKNOWN;
        }

    }

    @Override
    public boolean isScanResultValid(long maxTimestamp) {
        long currentTimestamp = System.currentTimeMillis();

        // Returns false only when the time elapsed since maxTimestamp exceeds
        // getLastScannedTime(). For example, now 10000, maxTimestamp 2000 and last scan time 9000
        // give 8000 > 9000, which is false, so the method returns true.
        if ((currentTimestamp - maxTimestamp) > getLastScannedTime()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean isWifiOn() {
        if (emulatorMode) {
            return true;
        }

        if (systemWifiManager != null) {
            try {
                return systemWifiManager.isWifiEnabled();
            } catch (Exception ex) {
                return false;
            }
        }

        return false;
    }

    @Override
    public boolean isWifiScanning() {
        // True from requestWifiScan until a scan-results broadcast or cancelWifiScan clears it; a
        // failed startScan does not clear it.
        return scanInProgress;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without an action are ignored, and only scan-results broadcasts are handled.
        if (null == intent || null == intent.getAction()) {
            return;
        }

        if (android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION
                .equals(intent.getAction())) {
            // The flag is cleared and lastScanTime set before conversion, so each converted
            // network carries this broadcast's time.
            scanInProgress = false;

            lastScanTime = System.currentTimeMillis();

            // May be null if reading the results threw, and the listener receives it as is; in
            // emulator mode it is the fake list.
            Vector wifiNetworks = getWifiNetworks();

            // No callback is made while systemWifiManager is null, even in emulator mode where a
            // fake list exists.
            if (scanListener != null && systemWifiManager != null) {
                scanListener.onWifiScanComplete(wifiNetworks);
            }
        }
    }

    @Override
    public void register() {
        // Must be called before a scan result can reach onReceive, and pairs with deregister.
        // Unlike deregister, it has no null check on context.
        this.context.registerReceiver(
                this,
                new IntentFilter(
                        android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    @Override
    public boolean requestWifiScan() {
        if (systemWifiManager != null) {
            try {
                // The flag and timestamp are set before startScan, so they change even if the
                // platform refuses the scan or throws.
                scanInProgress = true;
                scanTimestamp = System.currentTimeMillis();

                return systemWifiManager.startScan();
            } catch (Exception ex) {
                return false;
            }
        } else {
            return false;
        }
    }


    @Override
    public void setWifiChangeListener(WifiScanListener scanListener) {
        // Replaces any previous listener; passing null stops callbacks.
        this.scanListener = scanListener;
    }

}
