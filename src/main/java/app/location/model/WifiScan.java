package app.location.model;

/**********************************************
 Wifi采样点
 ***********************************************/
public abstract class WifiScan extends AbstractSample {
    // Wifi macAddress
    public String macAddress = "";
    // Wifi SSID or network name
    public String ssid = "";
    // Frequency for Wifi network in Mhz
    public int frequency = 0;
    // Gets Channel for Wifi network (if available).
    public int channel = 0;

}
