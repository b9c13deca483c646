package app.location;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.location.model.DeviceInfo2;
import app.location.model.DeviceParams;
import app.location.model.LocationReport;
import app.location.model.TimeWindowSpec;
import app.location.model.TrackingRecord;
import app.location.model.VersionInfo;
import app.sensor.SensorProfile;

public abstract class RequestFactory {
    /**
     * 构建上报请求
     * @param params 设备参数
     * @param location 位置数据
     * @return 位置上报请求
     */
    public static TrackingRecord buildRequest(DeviceParams params, LocationReport location, String admin) {
        TrackingRecord record = new TrackingRecord();

        DeviceInfo2 asset = new DeviceInfo2();
        asset.id = params.deviceId;
        asset.macAddressMd5 = params.macAddressMd5;
        asset.imeiMd5 = params.imeiNewHash;
        asset.tenant = params.tenant;
        asset.product = params.product;
        record.asset = asset;
        record.location = location;

        VersionInfo info = new VersionInfo();
        info.name = params.productName;
        info.version = admin;
        String[] s = {StringCipher.get("RFjU2J9mgdxUizeI_SDK", "kM7h7CxxyWI7QtRg")};
        info.comments = s;

        record.product = info;
        record.id = newRequestId();

        return record;
    }

    /**
     * 构建缓存的封装请求
     * @param params 设备参数
     * @param sensorData 缓存的传感器数据，复制后清空
     * @return 位置上报请求
     */
    public static TrackingRecord buildCachedRequest(DeviceParams params, SensorProfile sensorData, String admin) {
        TrackingRecord record = new TrackingRecord();

        DeviceInfo2 asset = new DeviceInfo2();
        asset.id = params.deviceId;
        record.asset = asset;
        record.id = newRequestId();

        VersionInfo info = new VersionInfo();
        info.name = params.productName;
        info.version = admin;
        record.product = info;

        if (sensorData != null) {
            record.sensorDatas = new ArrayList<>();
            for (TimeWindowSpec spec : (List<TimeWindowSpec>) sensorData.getSensorDatas()) {
                record.sensorDatas.add(spec.clone());
            }

            sensorData.clear();
        }

        return record;
    }

    /**
     * 对应一次数据请求的请求id
     * @return 唯一请求id
     */
    public static String newRequestId() {
        return UUID.randomUUID().toString();
    }
}
