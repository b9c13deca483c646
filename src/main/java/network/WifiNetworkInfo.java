package network;

import com.tallano.location.toolkit.wifi.WifiNetwork;

import java.util.Vector;

/**
 * 系统扫描结果转成的Wi-Fi网络
 */
public class WifiNetworkInfo implements WifiNetwork {
    private final String macAddress;
    private final int signalStrength;
    private final int channel;
    private final String ssid;
    private final int frequency;
    private Vector securityEntries;
    private long scanTime;

    public WifiNetworkInfo(String macAddress, int signalStrength, int channel, String ssid, int frequency) {
        this.macAddress = macAddress;
        this.signalStrength = signalStrength;
        this.channel = channel;
        this.ssid = ssid;
        this.frequency = frequency;
    }

    public void setSecurityEntries(Vector securityEntries) {
        this.securityEntries = securityEntries;
    }

    public void setScanTime(long scanTime) {
        this.scanTime = scanTime;
    }

    @Override
    public String getMACAddress() {
        return macAddress;
    }

    @Override
    public int getSignalStrength() {
        return signalStrength;
    }

    @Override
    public int getFrequency() {
        return frequency;
    }

    @Override
    public long getTimestamp() {
        return scanTime;
    }

    @Override
    public String getSSID() {
        return ssid;
    }
}
