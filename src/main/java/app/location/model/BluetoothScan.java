/*
 * Holds one Bluetooth scan result and turns it into JSON. Two scans count as the same device when
 * they share a non-empty MAC address, and `hashCode` hashes that same MAC string, so equal scans
 * always hash alike.
 */
package app.location.model;

import android.text.TextUtils;

import com.tallano.location.toolkit.model.MakeJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothScan extends AbstractSample implements MakeJSONObject{

    public long timeStamp;//时间戳

    public String macAddress = "";//MAC地址

    public String name = ""; //名称

    public String description = ""; //描述信息

    @Override
    public boolean equals(Object o) {
        // An empty MAC makes this scan unequal to every object, itself included. Scans that differ
        // only in name, description or timestamp compare equal.
        if(o instanceof BluetoothScan){
            if(!TextUtils.isEmpty(this.macAddress)
                    && this.macAddress.equals(((BluetoothScan) o).macAddress)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.macAddress.hashCode();
    }

    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // `description` is never written. `signalStrength` is inherited from the base class.
            jsonObject.putOpt("macAddress", macAddress);
            jsonObject.putOpt("name", name);
            jsonObject.putOpt("signalStrength", signalStrength);
            jsonObject.putOpt("timeStamp", timeStamp);
        } catch (JSONException e){
        }

        return jsonObject;
    }
}
