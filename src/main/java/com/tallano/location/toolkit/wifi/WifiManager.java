package com.tallano.location.toolkit.wifi;

import java.util.Vector;

/**
 * The interface Wifi manager.
 */
public interface WifiManager {
    /**
     * Gets wifi networks.
     *
     * @return the wifi networks
     */
    Vector<WifiNetwork> getWifiNetworks();


    /**
     * Is wifi on boolean.
     *
     * @return the boolean
     */
    boolean isWifiOn();


    /**
     * Gets wifi state.
     *
     * @return the wifi state
     */
    WifiState getWifiState();


    /**
     * Enable wifi boolean.
     *
     * @param enabled the enabled
     * @return the boolean
     */
    boolean enableWifi(boolean enabled);


    /**
     * Gets connecting wifi mac address.
     *
     * @return the connecting wifi mac address
     */
    String getConnectingWifiMacAddress();


    /**
     * Register.
     */
    void register();


    /**
     * Deregister.
     */
    void deregister();


    /**
     * Is wifi scanning boolean.
     *
     * @return the boolean
     */
    boolean isWifiScanning();


    /**
     * Request wifi scan boolean.
     *
     * @return the boolean
     */
    boolean requestWifiScan();


    /**
     * Cancel wifi scan.
     */
    void cancelWifiScan();


    /**
     * Sets wifi change listener.
     *
     * @param scanListener the scan listener
     */
    void setWifiChangeListener(WifiScanListener scanListener);


    /**
     * Gets last scanned time.
     *
     * @return the last scanned time
     */
    long getLastScannedTime();


    /**
     * Gets wifi scan list.
     *
     * @return the wifi scan list
     */
    Vector getWifiScanList();


    /**
     * Gets wifi scan timestamp.
     *
     * @return the wifi scan timestamp
     */
    long getWifiScanTimestamp();


    /**
     * Is scan result valid boolean.
     *
     * @param maxTimestamp the max timestamp
     * @return the boolean
     */
    boolean isScanResultValid(long maxTimestamp);

}
