package wear.api;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.altania.callback.TdP2PListener;
import com.altania.iwear.HiHealthDataQuery;
import com.altania.iwear.HiHealthKitData;
import com.altania.iwear.ICommonCallback;
import com.altania.iwear.IDataReadResultListener;
import com.altania.iwear.IHiHealthKit;
import com.altania.iwear.IRealTimeDataCallback;
import com.altania.tdbasemgr.IBaseResponseCallback;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tdcoresleepmgr.TdCoreSleepManager;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;
import com.altania.tddeviceswitchmgr.TdDeviceSwitchManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.filter.P2pMsgMgr;
import app.fitness.FitnessManager;
import app.tallelix.FileSendManager;
import app.wear.CallbackUtil;
import gps.GpsManager;
import log.Logger;
import music.MusicManager;
import s7.TdCustomP2pMgr;
import wear.tlv.WorkoutRecordManager;

/**
 * 运动健康Kit接口的服务端：每个Kit调用交给负责它的管理类。
 * execQuery按数据类型（4000 运动健康数据，5000 压力）分派；setAPI / queryAPI按调用方发来的项目名分派
 * （queryAPI的参数为 {"item":..,"value":{..}} 时以其中的item为准），项目名在 setItems / queryItems 中登记。
 */
public class HiHealthKitStub extends IHiHealthKit.Stub {
    public static final String TAG = "HiHealthKitStub";

    /** 不支持的项目 */
    public static final int ERR_NOT_SUPPORT = 1003;

    /** Kit项目的处理者：value 为调用方传来的参数，结果经 callback 返回 */
    public interface ItemHandler {
        void handle(String value, IBaseResponseCallback callback);
    }

    public final Context context;

    public final Map<String, ItemHandler> setItems = new HashMap<>();

    public final Map<String, ItemHandler> queryItems = new HashMap<>();

    public final Map<Integer, ItemHandler> queryTypes = new HashMap<>();

    public HiHealthKitStub(Context context) {
        this.context = context;
        // execQuery 的数据类型，value 为 "startTime,endTime"（秒）
        queryTypes.put(4000, (value, callback) -> {
            String[] range = value.split(",");
            FitnessManager.getInstance().startGetFitnessData(Long.parseLong(range[0]), Long.parseLong(range[1]), callback);
        });
        // 运动记录（"startTime,endTime"）与运动详情（{"code":记录ID,"count":..}）
        queryItems.put("workoutRecord", (value, callback) -> {
            String[] range = value.split(",");
            WorkoutRecordManager.getInstance().getWorkoutRecord(false, Long.parseLong(range[0]), Long.parseLong(range[1]), callback);
        });
        queryItems.put("workoutDataDetail", (value, callback) -> WorkoutRecordManager.getInstance()
                .queryWorkoutDetailData(TAG, connectedDeviceId(), WatchDataItems.valueOf(value).toString(), callback::onResponse));
        WatchDataItems.register(this);
        queryItems.put("allMusicList", (value, callback) -> MusicManager.getInstance()
                .queryAllMusicList(connectedDeviceKey(), callback::onResponse));
        // 自定义P2P消息与二维码消息（参数 {"data",..}）
        setItems.put("tdinner.device.p2pmsgex", (value, callback) -> TdCustomP2pMgr.getInstance()
                .sendP2PMsg(TAG, connectedDeviceKey(), value, callback::onResponse));
        setItems.put("sendQRCodeP2pMsg", (value, callback) -> TdCustomP2pMgr.getInstance()
                .sendQRCodeP2pMsg(TAG, connectedDeviceKey(), value, callback::onResponse));
        // 发往手表上应用的P2P消息（{"srcPkg"(缺省本应用),"destPkg","content"}）与其订阅（{"srcPkg","destPkg","deviceId"}，收到的消息经同一回调）
        setItems.put("sendP2PMsg", (value, callback) -> P2pMsgMgr.getInstance()
                .sendP2PMsg(srcPkgOf(value), WatchDataItems.valueOf(value).toString(), callback::onResponse));
        setItems.put("subscribeP2PMsg", (value, callback) -> P2pMsgMgr.getInstance()
                .subscribeP2PMsg(srcPkgOf(value), WatchDataItems.valueOf(value).toString(), p2pListener(callback)));
        setItems.put("unSubscribeP2PMsg", (value, callback) -> P2pMsgMgr.getInstance()
                .unSubscribeP2PMsg(srcPkgOf(value), WatchDataItems.valueOf(value).toString(), p2pListener(callback)));
        // 订阅手表推送的GPS数据（TdGpsP2pMgr 按设备ID应答）
        setItems.put("gpsDataReport", (value, callback) -> CallbackUtil.replaceCallback(
                CallbackUtil.createKey(connectedDeviceKey(), 5202, 1, "gpsDataReport"), callback::onResponse));
        // 运动的GPS轨迹（参数 {"type":0,"startTime","endTime"}，秒）
        queryItems.put("getGpsData", (value, callback) -> GpsManager.getInstance().getGpsData(WatchDataItems.valueOf(value).optInt("type"),
                WatchDataItems.valueOf(value).optLong("startTime"), WatchDataItems.valueOf(value).optLong("endTime"), callback));
        // 发往设备的配置文件与文件（参数 {"filePath","fileType","fileName","fileCert"(MD5),..}）
        setItems.put("configSendFile", (value, callback) -> FileSendManager.getInstance()
                .sendConfigFile(connectedDeviceId(), "configSendFile", value, callback::onResponse));
        setItems.put("fileSendFile", (value, callback) -> FileSendManager.getInstance()
                .sendFile(connectedDeviceId(), "fileSendFile", value, callback::onResponse));
    }

    public final String connectedDeviceId() {
        DeviceInfo device = TdDeviceMgr.getInstance(context).getConnectedDeviceInfo();
        return device == null ? "" : device.getDeviceIdentify();
    }

    /** 按设备ID（而非地址）登记回调的管理类所用的键 */
    public final String connectedDeviceKey() {
        DeviceInfo device = TdDeviceMgr.getInstance(context).getConnectedDeviceInfo();
        return device == null ? "" : device.getDeviceId();
    }

    public final String srcPkgOf(String value) {
        return WatchDataItems.valueOf(value).optString("srcPkg", context.getPackageName());
    }

    public static TdP2PListener p2pListener(final IBaseResponseCallback callback) {
        return new TdP2PListener() {
            @Override
            public void onResult(int code, String msg) {
                callback.onResponse(code, msg);
            }

            @Override
            public void onReceive(int code, String msg) {
                callback.onResponse(code, msg);
            }
        };
    }

    /** 管理类的应答转给Kit的通用回调 */
    public static IBaseResponseCallback toCommon(final ICommonCallback callback) {
        return (errorCode, objData) -> {
            try {
                callback.onResult(errorCode, objData == null ? null : String.valueOf(objData));
            } catch (RemoteException e) {
                Logger.e(TAG, "callback RemoteException");
            }
        };
    }

    @Override
    public void setDeviceUserInfo(HiHealthKitData userInfo, ICommonCallback callback) {
        JSONObject info = new JSONObject();
        try {
            info.put("height", userInfo.getInt("height")).put("weight", userInfo.getFloat("weight"))
                    .put("birthday", userInfo.getInt("birthday")).put("gender", userInfo.getInt("gender"));
        } catch (Exception e) {
            Logger.w(TAG, "userInfo: " + e.getMessage());
        }
        dispatch(setItems, "userInfo", info.toString(), toCommon(callback));
    }

    @Override
    public void getDeviceList(int storedFlag, final IRealTimeDataCallback callback) throws RemoteException {
        callback.onChange(0, TdDeviceMgr.getInstance(context).getUsedDeviceListJson());
    }

    @Override
    public void setHeartRateRemind(String key, boolean enable, int value, ICommonCallback callback) {
        FitnessManager.getInstance().setHeartRateRemind(key, enable, value, toCommon(callback), null);
    }

    @Override
    public void setContinueMeasureHeartRateEnable(int enable, ICommonCallback callback) {
        FitnessManager.getInstance().sendSetContinueMeasureHeartRateEnable(enable, toCommon(callback), null);
    }

    @Override
    public void setCoreSleepEnable(int enable, ICommonCallback callback) {
        FitnessManager.getInstance().sendSetCoreSleepEnable(enable, toCommon(callback), null);
    }

    @Override
    public void getWorkoutRecord(long startTime, long endTime, ICommonCallback callback) {
        dispatch(queryItems, "workoutRecord", startTime + "," + endTime, toCommon(callback));
    }

    @Override
    public void setDeviceSwitchEnable(String deviceId, boolean enable, ICommonCallback callback) {
        final CountDownLatch acked = new CountDownLatch(1); // the watch's ack lets the manager store the state
        TdDeviceSwitchManager.getInstance().setDeviceSwitchEnable(deviceId, enable, ackedBy(acked, callback), acked);
    }

    /** 手表应答成功时放行 latch，管理类据此保存设置 */
    public static IBaseResponseCallback ackedBy(final CountDownLatch acked, ICommonCallback callback) {
        final IBaseResponseCallback answer = toCommon(callback);
        return (errorCode, objData) -> {
            if (errorCode == 0 || errorCode == 100000) {
                acked.countDown();
            }
            answer.onResponse(errorCode, objData);
        };
    }

    @Override
    public void execQueryCoreSleepResult(long startTime, long endTime, int type, int msgType, ICommonCallback callback) {
        TdCoreSleepManager.getInstance().getCoreSleepResult((int) startTime, (int) endTime, toCommon(callback));
    }

    @Override
    public void execQuery(int storedFlag, HiHealthDataQuery query, final int type, final IDataReadResultListener listener) {
        final int dataType = query.getType();
        IBaseResponseCallback callback = (errorCode, objData) -> {
            try {
                listener.onResult(objData == null ? null : String.valueOf(objData), errorCode, dataType);
            } catch (RemoteException e) {
                Logger.e(TAG, "execQuery RemoteException");
            }
        };
        ItemHandler handler = queryTypes.get(dataType);
        if (handler == null) {
            callback.onResponse(ERR_NOT_SUPPORT, "not support type " + dataType);
            return;
        }
        handler.handle(query.getStartTime() + "," + query.getEndTime(), callback);
    }

    @Override
    public void setAPI(String key, String value, ICommonCallback callback) {
        dispatch(setItems, itemOf(key, value), value, toCommon(callback));
    }

    @Override
    public void queryAPI(String key, String param, ICommonCallback callback) {
        dispatch(queryItems, itemOf(key, param), param, toCommon(callback));
    }

    @Override
    public void setBloodOxygenDownRemind(int enable, int downLimit, ICommonCallback callback) {
        final CountDownLatch acked = new CountDownLatch(1);
        if (enable == 1) {
            FitnessManager.getInstance().enableBloodOxygenAlarm(downLimit, ackedBy(acked, callback), acked);
        } else {
            FitnessManager.getInstance().disableBloodOxygenAlarm(ackedBy(acked, callback), acked);
        }
    }

    /** 参数为 {"item":..} 时以其中的项目名为准，否则为key */
    public static String itemOf(String key, String param) {
        if (!TextUtils.isEmpty(param) && param.trim().startsWith("{")) {
            try {
                return new JSONObject(param).optString("item", key);
            } catch (Exception e) {
                Logger.w(TAG, "param is not json: " + param);
            }
        }
        return key;
    }

    public final void dispatch(Map<String, ItemHandler> items, String item, String value, IBaseResponseCallback callback) {
        Logger.i(TAG, "dispatch item: " + item);
        ItemHandler handler = items.get(item);
        if (handler == null) {
            callback.onResponse(ERR_NOT_SUPPORT, "not support item " + item);
            return;
        }
        handler.handle(value, callback);
    }
}
