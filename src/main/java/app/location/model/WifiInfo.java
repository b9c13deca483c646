/*
 * A Wi-Fi access point observation that extends the scan fields. Only the signal, MAC, SSID,
 * frequency and channel are serialised.
 */
package app.location.model;

import com.tallano.location.toolkit.model.MakeJSONObject;

import org.json.JSONObject;

public class WifiInfo extends WifiScan implements MakeJSONObject {

    // Indicates whether the SSID is hidden.
    public boolean hidden = false;
    /**
     * Neither this flag nor `hidden` goes into the JSON.
     */
    public boolean connected = false;

    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("signalStrength", signalStrength);
            jsonObject.putOpt("macAddress", macAddress);
            jsonObject.putOpt("ssid", ssid);
            jsonObject.putOpt("frequency", frequency);
            jsonObject.putOpt("channel", channel);
        } catch (Exception e) {
        }
        return jsonObject;
    }
}
