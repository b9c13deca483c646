package com.tallano.location.toolkit.wifi;

import java.util.Vector;

/**
 * The interface Wifi scan listener.
 */
public interface WifiScanListener {
	
	
	/**
	 * On wifi scan complete.
	 *
	 * @param wifiNetworks the wifi networks
	 */
	public void onWifiScanComplete(Vector<WifiNetwork> wifiNetworks);

}
