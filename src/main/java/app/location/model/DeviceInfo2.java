/*
 * Describes the reporting device, but only its identity fields go into JSON: id, imeiMd5,
 * macAddressMd5, product and tenant. Manufacturer, model, OS version, device name and sample rate
 * stay in memory only.
 */
package app.location.model;

import com.tallano.location.toolkit.model.MakeJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

/**********************************************
 设备信息，用于上报给定位服务
 ***********************************************/
public class DeviceInfo2 implements MakeJSONObject {


    // 制造商
    public String manufacturer = "";

    // 设备型号
    public String model = "";

    // 操作系统版本
    public String osVersion = "";

    // MD5加密的IMEI
    public String imeiMd5 = "";

    // 设备ID
    public String id = "";

    // MD5加密的MAC地址
    public String macAddressMd5;

    // 设备名称
    public String deviceName = "";

    // 采样率
    public int sampleRate = 100;

    /**
     * Like `macAddressMd5` and `tenant`, this defaults to null, and `putOpt` then leaves the key
     * out. The empty-string fields are still written.
     */
    public String product;

    public String tenant;

    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("id", id);
            jsonObject.putOpt("imeiMd5", imeiMd5);
            jsonObject.putOpt("macAddressMd5", macAddressMd5);
            jsonObject.putOpt("product", product);
            jsonObject.putOpt("tenant", tenant);
        } catch (JSONException e) {
        }
        return jsonObject;
    }
}
