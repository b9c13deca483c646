package app.location.model;

import com.tallano.location.toolkit.model.MakeJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

public class CellInfo  extends CellScan implements MakeJSONObject{
    // Indicates whether the cell is connected. True if the device is registered to
    // the cellular network and communicates using this cell.
    public boolean connected = false;

    /**
     * A zero or empty identity field is still written, because putOpt only skips null values.
     */
    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("cellId", cellId);
            // The key is written only when true, so a cell that is not connected has no
            // "connected" key at all rather than false.
            if(connected) {
                jsonObject.putOpt("connected", true);
            }
            jsonObject.putOpt("signalStrength", signalStrength);
            jsonObject.putOpt("radioType", radioType);
            jsonObject.putOpt("mobileCountryCode", mobileCountryCode);
            jsonObject.putOpt("mobileNetworkCode", mobileNetworkCode);
            jsonObject.putOpt("locationAreaCode", locationAreaCode);
        } catch (JSONException e) {
        }
        return jsonObject;
    }
}
