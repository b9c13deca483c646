package wear.api;

import com.altania.tdbasemgr.IBaseResponseCallback;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;
import com.altania.wear.IActiveListenerCallback;
import com.altania.wear.IBaseCommonCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.device.protocol.ContactsManager;
import app.fitness.FitnessManager;
import app.fitness.GeneralEventReportManager;
import app.health.DeviceUserInfo;
import app.health.HeartZoneConfig;
import app.sensor.file.TdSensorFileDataManager;
import app.stress.StressManager;
import dfx.DataQueryManager;
import dfx.DeviceDfxManager;
import ecg.EcgManager;
import sensor.TdSensorManager;

/**
 * 手表健康数据的Kit项目：没有专门Kit方法的调用经 setAPI / queryAPI 按项目名到达各数据管理类。
 * 参数为 {"item":..,"value":{..}} 时取其中的 value，否则整个参数即 value。
 */
public final class WatchDataItems {
    private WatchDataItems() {
    }

    public static void register(HiHealthKitStub kit) {
        // 用户信息：height 厘米、weight 公斤、birthday yyyyMMdd、gender（0 女，1 男）
        kit.setItems.put("userInfo", (value, callback) -> {
            JSONObject info = valueOf(value);
            DeviceUserInfo userInfo = new DeviceUserInfo();
            userInfo.setMode(info.optInt("height"));
            userInfo.setIndex(info.optInt("weight"));
            userInfo.setLabel(String.valueOf(info.optInt("birthday")));
            userInfo.setOffset(info.optInt("gender") == 0 ? DeviceUserInfo.VERSION : 1);
            FitnessManager.getInstance().setDeviceUserInfo(userInfo, callback);
        });
        kit.setItems.put("heartRateInterval", (value, callback) -> {
            JSONObject zone = valueOf(value);
            HeartZoneConfig config = new HeartZoneConfig(zone.optInt("age", 30));
            config.setClassifyMethod(zone.optInt("classifyMethod"));
            config.setWarningEnable(zone.optBoolean("warningEnable"));
            config.setWarningLimitHR(zone.optInt("warningLimitHR", config.getMaxThreshold()));
            FitnessManager.getInstance().setHeartRateZoneConfig(config, callback, null);
        });
        kit.queryItems.put("fitnessStatus", (value, callback) -> {
            JSONObject range = valueOf(value);
            FitnessManager.getInstance().startGetFitnessStatus(range.optLong("startTime"), range.optLong("endTime"), callback);
        });
        kit.queryItems.put("steps", (value, callback) -> {
            JSONObject range = valueOf(value);
            FitnessManager.getInstance().queryStepsData(range.optString("type"), range.optLong("startTime"),
                    range.optLong("endTime"), common(callback));
        });
        registerEvents(kit);
        registerStress(kit);
        registerSensors(kit);
        registerFiles(kit);
        // 手表日志级别（5.10.7）：value 带 level 时设为该级别，否则设为默认级别
        kit.setItems.put("deviceLogLevel", (value, callback) -> {
            DeviceDfxManager dfx = DeviceDfxManager.getInstance(BaseApplication.getContext());
            if (valueOf(value).has("level")) {
                dfx.setDeviceLogLevel(valueOf(value).optInt("level"), common(callback));
            } else {
                dfx.setDefaultDeviceLogLevel(common(callback));
            }
        });
        // 常用联系人：同步（value 为 {"contactsList":[..]}）、数量查询、是否支持
        kit.setItems.put("syncContactsData", (value, callback) ->
                ContactsManager.getInstance().syncContactsData("", deviceId(), valueOf(value).toString(), common(callback)));
        kit.queryItems.put("requestContactsCount", (value, callback) ->
                ContactsManager.getInstance().requestContactsCount("", deviceId(), value, common(callback)));
        kit.queryItems.put("querySupportContactInfo", (value, callback) ->
                ContactsManager.getInstance().querySupportContactInfo("", deviceId(), value, common(callback)));
        kit.queryItems.put("deviceSetting", (value, callback) -> FitnessManager.getInstance()
                .queryDeviceSetting(valueOf(value).optString("deviceId", deviceId()), valueOf(value).optString("key"), common(callback)));
    }

    /** 事件上报：心率事件的监听（结果与 hr_warn 都经同一回调）、状态查询、上报开关 */
    public static void registerEvents(HiHealthKitStub kit) {
        kit.setItems.put("registerActiveListener", (value, callback) ->
                GeneralEventReportManager.getInstance().registerActiveListener(deviceName(), new IActiveListenerCallback() {
                    @Override
                    public void onResult(int errorCode, String result) {
                        callback.onResponse(errorCode, result);
                    }

                    @Override
                    public void onChanged(int type, String value) {
                        callback.onResponse(type, value);
                    }
                }));
        kit.setItems.put("unregisterActiveListener", (value, callback) ->
                GeneralEventReportManager.getInstance().unregisterActiveListener(deviceName(), common(callback)));
        kit.setItems.put("changeEventReport", (value, callback) -> GeneralEventReportManager.getInstance()
                .changeEventReport(deviceName(), valueOf(value).optInt("openOrClose"), valueOf(value).optInt("code"), common(callback)));
        kit.queryItems.put("queryEvent", (value, callback) ->
                GeneralEventReportManager.getInstance().queryEvent(deviceName(), valueOf(value).optInt("code"), common(callback)));
        kit.queryItems.put("queryEventTwo", (value, callback) ->
                GeneralEventReportManager.getInstance().queryEventTwo(deviceName(), "2", common(callback)));
    }

    /** 压力：execQuery 5000 为压力历史；自动监测开关（可带 19 个校准值 calibData）；校准 */
    public static void registerStress(HiHealthKitStub kit) {
        kit.queryTypes.put(5000, (value, callback) -> {
            String[] range = value.split(",");
            DataQueryManager.getInstance().getStressData(Long.parseLong(range[0]), Long.parseLong(range[1]), callback);
        });
        kit.setItems.put("stressAutoMeasurementSwitch", (value, callback) -> {
            JSONArray calib = valueOf(value).optJSONArray("calibData");
            float[] calibData = null;
            if (calib != null) {
                calibData = new float[calib.length()];
                for (int i = 0; i < calibData.length; i++) {
                    calibData[i] = (float) calib.optDouble(i);
                }
            }
            StressManager.getInstance().enableStressAutoMonitor(deviceId(), valueOf(value).optBoolean("enable"), calibData, callback, null);
        });
        kit.setItems.put("stressCalibrate", (value, callback) -> StressManager.getInstance().stressCalibrate(
                ints(valueOf(value).optJSONArray("sourceData")), ints(valueOf(value).optJSONArray("targetData")),
                valueOf(value).optInt("score", -1), callback));
    }

    /**
     * 手表传感器：sensorSwitch 开关 acceleration / gyro / barometric（value: sensor, enable, period, count），
     * sensorListener 登记或注销（enable）该传感器的监听，采样经同一回调到达
     */
    public static void registerSensors(HiHealthKitStub kit) {
        kit.setItems.put("sensorSwitch", (value, callback) -> {
            JSONObject args = valueOf(value);
            TdSensorManager sensors = TdSensorManager.getInstance();
            boolean enable = args.optBoolean("enable");
            switch (args.optString("sensor")) {
                case "acceleration":
                    if (enable) {
                        sensors.setSwitchAccelerationOpen(args.optInt("period"), args.optInt("count"), callback, "kit");
                    } else {
                        sensors.setSwitchAccelerationClosed(callback, "kit");
                    }
                    break;
                case "gyro":
                    if (enable) {
                        sensors.setSwitchGyroOpen(args.optInt("period"), args.optInt("count"), callback, "kit");
                    } else {
                        sensors.setSwitchGyroClosed(callback, "kit");
                    }
                    break;
                case "barometric":
                    if (enable) {
                        sensors.setSwitchBarometricPressureOpen(args.optInt("period"), callback, "kit");
                    } else {
                        sensors.setSwitchBarometricPressureClosed(callback, "kit");
                    }
                    break;
                default:
                    callback.onResponse(HiHealthKitStub.ERR_NOT_SUPPORT, "not support sensor");
                    break;
            }
        });
        kit.setItems.put("sensorListener", (value, callback) -> {
            JSONObject args = valueOf(value);
            TdSensorManager sensors = TdSensorManager.getInstance();
            String key = args.optString("key", "kit");
            boolean enable = args.optBoolean("enable");
            switch (args.optString("sensor")) {
                case "acceleration":
                    if (enable) {
                        sensors.addAccelerationListener(key, callback);
                    } else {
                        sensors.removeAccelerationListener(key);
                    }
                    break;
                case "gyro":
                    if (enable) {
                        sensors.addGyroListener(key, callback);
                    } else {
                        sensors.removeGyroListener(key);
                    }
                    break;
                case "barometric":
                    if (enable) {
                        sensors.addBarometricListener(key, callback);
                    } else {
                        sensors.removeBarometricListener(key);
                    }
                    break;
                default:
                    callback.onResponse(HiHealthKitStub.ERR_NOT_SUPPORT, "not support sensor");
                    break;
            }
        });
    }

    /**
     * 手表的传感器与健康文件：requestSensorFile（value: fileType 900254 ACC / 900255 PPG / 700017 健康检查 / 700019 血压，
     * startTime、endTime 秒，isNewMethod、isFilePath）；心电：registerEcgCallback（appId、needPoints，实时数据经同一回调）、
     * unregisterEcgCallback（appId）、getHistoryEcgData（startTime、endTime、needPoints）
     */
    public static void registerFiles(HiHealthKitStub kit) {
        kit.queryItems.put("requestSensorFile", (value, callback) -> {
            JSONObject args = valueOf(value);
            TdSensorFileDataManager.getInstance().requestSensorFile("kit", deviceId(), args.optInt("fileType"), args.optLong("startTime"),
                    args.optLong("endTime"), args.optBoolean("isNewMethod"), args.optBoolean("isFilePath"), common(callback));
        });
        kit.setItems.put("registerEcgCallback", (value, callback) -> EcgManager.getInstance()
                .registerEcgCallback(valueOf(value).optString("appId", "kit"), valueOf(value).optBoolean("needPoints"), callback));
        kit.setItems.put("unregisterEcgCallback", (value, callback) -> {
            EcgManager.getInstance().unregisterCallback(valueOf(value).optString("appId", "kit"));
            callback.onResponse(0, "OPEN_OR_CLOSE_RESULT");
        });
        kit.queryItems.put("getHistoryEcgData", (value, callback) -> EcgManager.getInstance().requestHistoryData(
                valueOf(value).optLong("startTime"), valueOf(value).optLong("endTime"), valueOf(value).optBoolean("needPoints"), callback));
    }

    public static int[] ints(JSONArray array) {
        if (array == null) {
            return null;
        }
        int[] values = new int[array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.optInt(i);
        }
        return values;
    }

    public static String deviceId() {
        DeviceInfo device = TdDeviceMgr.getInstance(BaseApplication.getContext()).getConnectedDeviceInfo();
        return device == null ? "" : device.getDeviceIdentify();
    }

    public static String deviceName() {
        DeviceInfo device = TdDeviceMgr.getInstance(BaseApplication.getContext()).getConnectedDeviceInfo();
        return device == null ? "" : device.getDeviceName();
    }

    public static JSONObject valueOf(String param) {
        try {
            JSONObject json = new JSONObject(param);
            JSONObject value = json.optJSONObject("value");
            return value != null ? value : json;
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }

    public static IBaseCommonCallback common(IBaseResponseCallback callback) {
        return callback::onResponse;
    }
}
