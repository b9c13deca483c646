package com.tallano.location.toolkit.wifi;

/**
 * 一个扫描到的Wi-Fi网络
 */
public interface WifiNetwork {
    String getMACAddress();

    int getSignalStrength();

    int getFrequency();

    long getTimestamp();

    String getSSID();
}
