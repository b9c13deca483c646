/*
 * Runs a location service whose clients talk to it by sending Android Messages to a Messenger
 * whose binder onBind returns. onCreate must run first, because it starts the worker thread that
 * creates the handler, the messenger and the geofence manager. A client usually sends what 1 to
 * set up the cache, device info and store and to register its reply messenger. It then sends 7 to
 * read options and build the controllers, then 9 or 2 to start them, with 10, 3, 6 or 11 to stop.
 * The handler methods share the options, params, running flag and two controllers, and replies go
 * back through sendReply.
 */
package service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import com.tallano.location.api.ILocationService;
import com.tallano.location.toolkit.control.Controller;
import com.tallano.location.toolkit.control.ScreenStateReceiver;

import app.locationcontrol.GeofenceLocationController;
import app.locationcontrol.GeofenceManager;
import app.locationcontrol.HybridLocationController;
import app.locationcontrol.ScanController;
import app.locationcontrol.SensorCollector;

import app.location.CacheManager;
import app.location.DataStore;
import app.location.DebugLog;
import app.location.DeviceInfoUtil;
import app.location.DigestUtil;
import app.location.OptionsRegistry;
import app.location.PhoneInfo;
import app.location.SerialUtils;
import app.location.ThreadErrorHandler;

import app.location.model.DeviceParams;
import app.location.model.Geofence;
import app.location.model.LocationConfig;

public final class LocationService implements ILocationService {

    public Context context;
    /**
     * Holds defaults until what 7 replaces it with whatever readOptions deserializes from the
     * client's bundle.
     */
    public LocationConfig options = new LocationConfig();
    /**
     * Set to true by what 7, which ignores further init requests while it is true; cleared by what
     * 10, 3, 6 and 11.
     */
    public boolean running = false;

    /**
     * Built by createSensorController, always as a SensorCollector.
     */
    public Controller intervalController;
    /**
     * Built by createModeController, as one of three controller types chosen by
     * options.serviceMode.
     */
    public Controller modeController;

    public DataStore dataStore;
    public DeviceParams params;
    /**
     * Stays null until startWorkerThread runs in onCreate.
     */
    public MessageHandler handler = null;
    public GeofenceManager fenceManager;
    public Messenger serviceMessenger = null;
    /**
     * Captured from replyTo on what 1; a later what 1 replaces it, and sendReply delivers every
     * reply here.
     */
    public Messenger clientMessenger = null;


    /**
     * 获取SDK版本名
     */
    @Override
    public String getVersion() {
        // Same string as the one logged in onCreate; updateParams appends it to productVersion.
        return "4.2.0";
    }

    /**
     * 获取SDK版本号
     */
    @Override
    public int getVersionCode() {
        return 420;
    }

    /**启动服务。
     * @param intent 传递的参数
     * @return 处理方式
     */
    @Override
    public int onStartCommand(Intent intent, int i, int i1) {
        // START_STICKY asks the system to restart the service after it is killed; the intent and
        // flags are not read.
        return Service.START_STICKY;
    }

    /**绑定服务。
     * @param intent 意图
     * @return binder
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Needs onCreate to have run first, since serviceMessenger is only assigned in
        // startWorkerThread.
        return serviceMessenger.getBinder();
    }

    /**SDK初始化方法。
     * @param ctx 上下文
     */
    @Override
    public void onCreate(Context ctx) {
        DebugLog.log("DYLOAD", "启动版本名：4.2.0 版本号：420 isDynamic:false");
        // These lines read identifiers through ctx directly, because the context field is only
        // assigned after them.
        DebugLog.log("deviceInfo", "androidId：" + DeviceInfoUtil.getAndroidId(ctx) + " deviceId：" + DeviceInfoUtil.getDeviceId(ctx) + " imei:" + DeviceInfoUtil.getImei(ctx));
        DebugLog.log("deviceInfo", "imeiNew：" + DeviceInfoUtil.getImeiNew(ctx) + " carrierName：" + DeviceInfoUtil.getCarrierName(ctx) + " serialNumber:" + DeviceInfoUtil.getSerialNumber());
        DebugLog.log("deviceInfo", "0rGenUUIDByFile：" + DeviceInfoUtil.getOrGenUuidByFile(ctx) + " orGenUUIDBySharedPreferences：" + DeviceInfoUtil.getOrGenUuidBySharedPreferences(ctx) + " phoneNum:" + DeviceInfoUtil.getPhoneNumber(ctx));
        DebugLog.log("deviceInfo", "model：" + DeviceInfoUtil.getModel() + " manufacturer：" + DeviceInfoUtil.getManufacturer() + " osVersion:" + DeviceInfoUtil.getOsVersion());
        this.context = ctx;
        this.startWorkerThread();
        // params is created here, so fillDeviceInfo and updateParams can write into it when
        // messages arrive later.
        this.params = new DeviceParams();
    }


    /**
     * 启动独立的定位线程
     */
    public final void startWorkerThread() {
        HandlerThread thread = new HandlerThread("service-thread");
        thread.setUncaughtExceptionHandler(ThreadErrorHandler.INSTANCE);
        // The thread must be started before getLooper, which waits until the thread has prepared
        // its Looper.
        thread.start();
        this.handler = new MessageHandler(thread.getLooper());
        // Messages sent through this Messenger's binder are delivered to handleMessage on the
        // worker thread, one at a time.
        this.serviceMessenger = new Messenger(handler);
        this.fenceManager = GeofenceManager.getInstance();
    }

    /**
     * 处理客户端请求的Handler
     */
    public final class MessageHandler extends Handler {

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Only the forwarding and geofence cases fill in and send this message; the other
                // cases leave it unused.
                Message outMsg = obtainMessage();
                Bundle bundle = null;
                // A non-Bundle obj leaves bundle null; readOptions and updateParams skip their
                // bundle work on null, and what 14 returns early.
                if (msg.obj instanceof Bundle) {
                    bundle = (Bundle) msg.obj;
                }
                switch (msg.what) {
                    case 1:
                        // 初始化服务
                        DebugLog.log("CONTROL_SERVICE", "[控制]INIT");
                        initializeServices();
                        clientMessenger = msg.replyTo; // 初始化的replyTo

                        break;
                    case 7:
                        DebugLog.log("CONTROL_SERVICE", "[控制]INIT_OPTION");
                        // 检查服务是否已经启动
                        if (running) {
                            return;
                        }

                        running = true;
                        // readOptions must come first, because updateParams reads options.deviceId
                        // and options.userId, and applyOptions builds controllers from the new
                        // options and params.
                        readOptions(bundle);
                        updateParams(bundle);
                        // 记录之前初始化的deviceId

                        String oldDeviceId = DeviceInfoUtil.resolveDeviceId(context, options.deviceId);
                        DeviceInfoUtil.saveDeviceId(context, oldDeviceId);


                        applyOptions();

                        break;
                    case 9:
                        DebugLog.log("CONTROL_SERVICE", "[控制]START_SENSOR");
                        // If what 9 arrives before what 7, a collector is built from the current
                        // options.
                        if (intervalController == null) {
                            createSensorController();
                        }

                        if (intervalController != null) {
                            // Fixed values 20000 and 20000 are passed here, not the configured
                            // interval.
                            intervalController.start(20000, 20000, options);
                        }

                        break;
                    case 10:
                        DebugLog.log("CONTROL_SERVICE", "[控制]STOP_SENSOR");
                        if (intervalController != null) {
                            intervalController.stop();
                        }
                        if (modeController != null) {
                            modeController.stop();
                        }

                        // Stops both controllers, not just the sensor one, and clears running so a
                        // later what 7 is handled again.
                        running = false;
                        break;
                    case 2:
                        // 启动定位
                        DebugLog.log("CONTROL_SERVICE", "[控制]START_LOCATION");
                        // createModeController always assigns modeController, so the start call
                        // below never sees null.
                        if (modeController == null) {
                            createModeController();
                        }

                        // Passes the configured interval and a fixed 500.
                        modeController.start(options.interval, 500, options);

                        break;
                    case 3:
                        DebugLog.log("CONTROL_SERVICE", "[控制]STOP_LOCATION");
                        if (modeController != null) {
                            modeController.stop();
                        }
                        running = false;

                        break;
                    case 8:
                        DebugLog.log("CONTROL_SERVICE", "[控制]SYNC_LOCATION");
                        // Only logged; no other action is taken.
                        break;
                    case 6:
                        // 销毁服务
                        DebugLog.log("CONTROL_SERVICE", "[控制]DESTROY");
                        // Controllers are destroyed but their references are kept, so later start
                        // messages reuse the same objects.
                        stopControllers();
                        running = false;

                        break;
                    case 11:
                        // Clears running without touching the controllers, so the next what 7
                        // re-reads options and rebuilds them.
                        running = false;
                        break;
                    case 17:
                    // Both codes forward what and obj to the client unchanged.
                    case 4:
                        // 向客户端转发消息
                        outMsg.what = msg.what;
                        outMsg.obj = msg.obj;
                        sendReply(outMsg);
                        break;
                    case 5:
                        outMsg.what = msg.what;
                        outMsg.obj = msg.obj;
                        DebugLog.log("CONTROL_SERVICE", "[控制]SEND_ERROR");
                        sendReply(outMsg);
                        break;
                    case 12:
                        //  向客户端发送 事件消息
                        outMsg.what = msg.what;
                        outMsg.obj = msg.obj;
                        DebugLog.log("CONTROL_SERVICE", "[控制]SEND_EVENT");
                        sendReply(outMsg);
                        break;
                    case 14:
                        DebugLog.log("CONTROL_SERVICE", "[控制]ADD_GEOFENCE_REQ");
                        // 解析客户端的围栏请求

                        if (bundle == null) {
                            // With no bundle, no reply is sent at all.
                            return;
                        }
                        Geofence geofence = (Geofence) SerialUtils.deserialize(
                                bundle.getByteArray("BUNDLE_ADDFENCE"), Geofence.class);

                        if (geofence == null) {
                            DebugLog.log("CONTROL_SERVICE", "[ASSERT]GeoFence序列化失败");
                            return;
                        }

                        // A non-empty id means the fence was accepted and the reply is what 15
                        // with that id. A null or empty id means it was rejected and the reply is
                        // what 16 with an error text.
                        String fenceId = fenceManager.validateFence(geofence);// 判断是否到达添加围栏的最大值
                        if (!TextUtils.isEmpty(fenceId)) {
                            outMsg.what = 15;
                            Bundle b = new Bundle();
                            b.putString("BUNDLE_ADDFENCE_FENCEID", fenceId);
                            outMsg.obj = b;
                        } else {
                            outMsg.what = 16;
                            Bundle b = new Bundle();
                            b.putString("ERROR", "创建了过多围栏");
                            outMsg.obj = b;

                        }
                        sendReply(outMsg);
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                // Any exception is logged and swallowed so the thread keeps serving; the reply for
                // that message is then not sent.
                DebugLog.log("SdkException", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 反馈信息到客户端
     *
     * @param message 消息
     */
    public final void sendReply(Message message) {
        try {
            // Before any what 1, clientMessenger is null and the resulting exception is caught
            // here, so the reply is dropped.
            clientMessenger.send(message);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 服务销毁时，释放Controllers
     */
    public final void stopControllers() {
        // The cache is flushed before the controllers are torn down.
        CacheManager.getInstance().flush();
        if (this.intervalController != null) {
            this.intervalController.onDestroy();
        }

        if (this.modeController != null) {
            this.modeController.onDestroy();
        }
    }

    /**
     * 从IPC启动服务时需作参数解析
     *
     * @param bundle 参数
     */
    public final void readOptions(Bundle bundle) {
        if (bundle != null) {
            // Setting the class loader before the first read makes the bundle unparcel its
            // contents with this class's loader.
            bundle.setClassLoader(LocationService.class.getClassLoader());
            byte[] configBytes = bundle.getByteArray("BUNDLE_OPTION");
            this.options = (LocationConfig) SerialUtils.deserialize(configBytes, LocationConfig.class);
            // Registers the same options object globally so other components read the
            // configuration the service uses.
            OptionsRegistry.getInstance().setOptions(this.options);

        }
    }
    /**
     * 1、创建传感器采集Controller
     * 2、创建服务模式Controller
     * 3、设置屏幕监听
     */
    public final void applyOptions() {
        // 创建传感器采集controller
        this.createSensorController();

        // 创建服务模式controller
        this.createModeController();

        // 设置屏幕状态监听
        ScreenStateReceiver.getInstance().setConfig(this.options);
    }

    /**
     * For Product "demo", productVersion becomes "demo/4.2.0". A missing key gives a null product
     * and, by string concatenation, "null/4.2.0". Non-empty deviceId or userId from options then
     * replace the values that fillDeviceInfo set.
     */
    public final void updateParams(Bundle bundle) {
        if (bundle != null) {
            String product = bundle.getString("Product");
            params.product = product;
            params.productVersion = product + "/" + getVersion();
        }

        if (!TextUtils.isEmpty(options.deviceId)) {
            this.params.deviceId = options.deviceId;
        }
        if (!TextUtils.isEmpty(options.userId)) {
            this.params.userId = options.userId;
        }
    }

    /**
     * 创建存储器
     */
    public final void createStore() {
        this.dataStore = new DataStore(context);
    }

    public final void createModeController() {
        // Only a running controller is stopped and destroyed first; a stopped one is just
        // replaced.
        if (modeController != null && modeController.isRunning()) {
            modeController.stop();
            modeController.onDestroy();
        }
        // Mode 0 and any unknown value give HybridLocationController; 1 gives ScanController and 2
        // gives GeofenceLocationController. Each is built with the worker thread's Looper.
        switch (this.options.serviceMode) {
            case 0:
                DebugLog.log("CONTROL_SERVICE", "[控制]定位模式");
                this.modeController = new HybridLocationController(context, handler.getLooper());
                break;
            case 1:
                DebugLog.log("CONTROL_SERVICE", "[控制]场景模式");
                this.modeController = new ScanController(context, handler.getLooper());
                break;
            case 2:
                DebugLog.log("CONTROL_SERVICE", "[控制]geofence模式");
                this.modeController = new GeofenceLocationController(context, handler.getLooper());
                break;
            default:
                this.modeController = new HybridLocationController(context, handler.getLooper());
                break;
        }

        // init receives params, so updateParams must already have filled product and ids.
        this.modeController.init(this.params);
    }

    public final void createSensorController() {
        if (this.intervalController != null && this.intervalController.isRunning()) {
            this.intervalController.stop();
            this.intervalController.onDestroy();
        }
        // The collector is built with options.frequency, so it follows the latest options each
        // time it is rebuilt.
        this.intervalController = new SensorCollector(this.context, this.options.frequency);
        this.intervalController.init(this.params);
    }

    public final void initializeServices() {
        // Hands the worker-thread handler to CacheManager before the store and device info are
        // prepared.
        CacheManager.getInstance().setHandler(this.handler);
        fillDeviceInfo();
        createStore();
    }


    /**
     * 停止服务时需作中止处理
     *
     * @param intent 意图
     * @return 是否拦截
     */
    @Override
    public boolean onUnBind(Intent intent) {
        // No cleanup happens on unbind; controllers keep going until a stop message or onDestroy.
        return false;
    }

    /**
     * 获取设备的属性信息
     * 如mcc、mnc、deviceId
     */
    public final void fillDeviceInfo() {

        params.mcc = PhoneInfo.getMcc(context);
        params.mnc = PhoneInfo.getMnc(context);
        params.deviceId = DeviceInfoUtil.getDeviceId(context);

        String imeiNew = DeviceInfoUtil.getImeiNew(context);
        if (!TextUtils.isEmpty(imeiNew)) {
            // Only a digest of the identifier is stored, and only when it is non-empty; otherwise
            // the field keeps its previous value.
            this.params.imeiNewHash = DigestUtil.digest(imeiNew);
        }

        String oldID = DeviceInfoUtil.getOldDeviceId(context);
        if (!TextUtils.isEmpty(oldID)) {
            this.params.oldDeviceIdHash = DigestUtil.digest(oldID);
        }


    }

    /**
     * 服务销毁时触发的回调方法
     */
    @Override
    public void onDestroy() {
        // Does the same cleanup as what 6 but does not clear running.
        this.stopControllers();
    }
}
