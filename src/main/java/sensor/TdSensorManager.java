/*
 * Drives three device sensors, barometric pressure (type 6), acceleration (type 0) and gyroscope
 * (type 1), over service 21 of the connected device, and passes their data notices to registered
 * listeners. Each open or close request stores one pending callback in a static field, schedules a
 * 20-second timeout message on a private handler thread, and sends hex-built TLV frames through
 * TdDeviceMgr. Device replies arrive in responseCallback, which dispatches on the second byte to
 * the open, close or notice paths. The open and close paths cancel the timeout, then complete and
 * clear the pending callback; the notice path decodes samples and calls every listener of that
 * sensor. The timeout handler also clears the callback after reporting, and while a callback is
 * set, any further request of the same kind is refused with 9003.
 */
package sensor;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.altania.tdbasemgr.IBaseResponseCallback;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tddeviceconfigmgr.TdDeviceConfigManager;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;

import app.errorcode.ErrorCodes;

import app.scan.state.IntLongPair;
import app.scan.state.ShortTripleWithTime;
import app.scan.state.ShortTripleWithTimeB;

import codec.HexUtil;

import tlv.TlvContainer;
import tlv.TlvException;
import tlv.TlvItem;
import tlv.TlvParser;

import haf.util.TlvUtil;

import log.Logger;

import base.BaseManager;

import response.ResponseBuilder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 设备传感器相关服务类，包含传感器开关的请求方法和数据通知的处理
 */
public class TdSensorManager extends BaseManager {

    /**
     * Also used as the name of the handler thread started in the constructor.
     */
    public static final String TAG = "TdSensorManager";

    /**
     * Guards lazy creation of the singleton. The three open requests also hold it, so one open
     * request's busy check, callback store and frame sends do not interleave with another's.
     */
    public static final Object instanceLock = new Object();
    /**
     * Held while handleAccelerationNotice walks accelerationListeners; the add and remove methods
     * do not take it.
     */
    public static final Object accelerationListenerLock = new Object();

    /**
     * Held while handleBarometricPressureNotice walks barometricListeners.
     */
    public static final Object barometricListenerLock = new Object();

    /**
     * Held while handleGyroNotice walks gyroListeners.
     */
    public static final Object gyroListenerLock = new Object();

    /**
     * Set once by getInstance and then shared by every caller.
     */
    public static TdSensorManager instance;

    /**
     * Listener maps are static, so they outlive any one instance; keys are caller strings and
     * values are IBaseResponseCallback instances stored by the add methods.
     */
    public static Map barometricListeners = new HashMap<>();

    /**
     * Receives Gson JSON of ShortTripleWithTime lists from acceleration notices.
     */
    public static Map accelerationListeners = new HashMap<>();

    /**
     * Receives Gson JSON of ShortTripleWithTimeB lists from gyroscope notices.
     */
    public static Map gyroListeners = new HashMap<>();

    /**
     * Pending open-pressure request: non-null while waiting for the device reply or timeout
     * message 1, and any new open-pressure request gets 9003 until it is cleared.
     */
    public static IBaseResponseCallback openBarometricCallback;

    /**
     * Pending close-pressure request, cleared by its reply or by timeout message 2.
     */
    public static IBaseResponseCallback closedBarometricCallback;

    /**
     * Pending open-acceleration request, cleared by its reply or by timeout message 3.
     */
    public static IBaseResponseCallback openAccelerationCallback;

    /**
     * Pending close-acceleration request, cleared by its reply or by timeout message 4.
     */
    public static IBaseResponseCallback closedAccelerationCallback;

    /**
     * Pending open-gyroscope request, cleared by its reply or by timeout message 5.
     */
    public static IBaseResponseCallback openGyroCallback;

    /**
     * Pending close-gyroscope request, cleared by its reply or by timeout message 6.
     */
    public static IBaseResponseCallback closedGyroCallback;

    /**
     * Delivers the delayed timeout messages on handlerThread. It is assigned after the response
     * callback is registered, so the result handlers check it for null.
     */
    public Handler handler;

    public TdSensorManager(Context context) {
        super(context);
        // responseCallback is a field initializer, so it is already set when registered here.
        // Replies for service 21 can therefore arrive before the handler below exists.
        TdDeviceConfigManager.getInstance()
            .registerBaseResponseCallback(this.getServiceId(), this.responseCallback);
        // A dedicated thread keeps the 20-second timeout messages off the caller's and the reply
        // thread.
        this.handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        this.handler = new SensorHandler(handlerThread.getLooper());
        Logger.info(TAG, "enter TdSensorManager!");
    }

    /**
     * 添加加速度回调函数
     *
     * @param key callback字符串
     * @param callback 回调的callback
     */
    public void addAccelerationListener(String key, IBaseResponseCallback callback) {
        // The first registration for a key wins; a later call with the same key keeps the earlier
        // callback.
        if (!accelerationListeners.containsKey(key)) {
            accelerationListeners.put(key, callback);
        }
    }

    /**
     * 添加气压回调函数
     *
     * @param key callback字符串
     * @param callback 回调的callback
     */
    public void addBarometricListener(String key, IBaseResponseCallback callback) {
        // Same first-wins rule for a repeated key.
        if (!barometricListeners.containsKey(key)) {
            barometricListeners.put(key, callback);
        }
    }

    /**
     * 添加陀螺仪回调函数
     *
     * @param key callback字符串
     * @param callback 回调的callback
     */
    public void addGyroListener(String key, IBaseResponseCallback callback) {
        // Same first-wins rule for a repeated key.
        if (!gyroListeners.containsKey(key)) {
            gyroListeners.put(key, callback);
        }
    }

    @Override
    public Integer getServiceId() {
        // Service id under which replies reach responseCallback; the command builders below
        // hard-code the same 21.
        return 21;
    }

    /**
     * 获取SensorManager单例
     *
     * @return SensorManager单例
     */
    public static TdSensorManager getInstance() {
        // Creation happens under instanceLock, so concurrent first calls build only one manager
        // and register only one response callback.
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new TdSensorManager(BaseApplication.getContext());
            }
        }
        return instance;
    }

    public static IBaseResponseCallback getOpenBarometricCallback() {
        return openBarometricCallback;
    }

    /**
     * Returns the value just stored; SensorHandler passes null to free the slot after a timeout.
     */
    public static IBaseResponseCallback setOpenBarometricCallback(
        IBaseResponseCallback openBarometricCallback) {
        TdSensorManager.openBarometricCallback = openBarometricCallback;
        return TdSensorManager.openBarometricCallback;
    }

    public static IBaseResponseCallback getClosedBarometricCallback() {
        return closedBarometricCallback;
    }

    public static IBaseResponseCallback setClosedBarometricCallback(
        IBaseResponseCallback closedBarometricCallback) {
        TdSensorManager.closedBarometricCallback = closedBarometricCallback;
        return TdSensorManager.closedBarometricCallback;
    }

    public static IBaseResponseCallback getOpenAccelerationCallback() {
        return openAccelerationCallback;
    }

    public static IBaseResponseCallback setOpenAccelerationCallback(
        IBaseResponseCallback openAccelerationCallback) {
        TdSensorManager.openAccelerationCallback = openAccelerationCallback;
        return TdSensorManager.openAccelerationCallback;
    }

    public static IBaseResponseCallback getClosedAccelerationCallback() {
        return closedAccelerationCallback;
    }

    public static IBaseResponseCallback setClosedAccelerationCallback(
        IBaseResponseCallback closedAccelerationCallback) {
        TdSensorManager.closedAccelerationCallback = closedAccelerationCallback;
        return TdSensorManager.closedAccelerationCallback;
    }

    public static IBaseResponseCallback getOpenGyroCallback() {
        return openGyroCallback;
    }

    public static IBaseResponseCallback setOpenGyroCallback(
        IBaseResponseCallback openGyroCallback) {
        TdSensorManager.openGyroCallback = openGyroCallback;
        return TdSensorManager.openGyroCallback;
    }

    public static IBaseResponseCallback getClosedGyroCallback() {
        return closedGyroCallback;
    }

    public static IBaseResponseCallback setClosedGyroCallback(
        IBaseResponseCallback closedGyroCallback) {
        TdSensorManager.closedGyroCallback = closedGyroCallback;
        return TdSensorManager.closedGyroCallback;
    }

    /**
     * 移除加速度回调函数
     *
     * @param key callback字符串
     */
    public void removeAccelerationListener(String key) {
        // Removing a key that is not present does nothing.
        accelerationListeners.remove(key);
    }

    /**
     * 移除气压回调函数
     *
     * @param key callback字符串
     */
    public void removeBarometricListener(String key) {
        barometricListeners.remove(key);
    }

    /**
     * 移除陀螺仪回调函数
     *
     * @param key callback字符串
     */
    public void removeGyroListener(String key) {
        gyroListeners.remove(key);
    }

    /**
     * 设置关闭加速度传感器
     *
     * @param callback 结果回调
     * @param callbackStr 调用方标识
     */
    public void setSwitchAccelerationClosed(IBaseResponseCallback callback, String callbackStr) {
        Logger.info(TAG, "Enter setSwitchAccelerationClosed" + " caller: " + callbackStr);
        // A null callback is only logged; no frame is sent and the caller gets no reply.
        if (callback == null) {
            Logger.error(TAG, "setSwitchAccelerationClosed callback == null");
            return;
        }
        // With no connected device the caller gets 9998 at once and no pending state is touched.
        if (TdDeviceMgr.getInstance(BaseApplication.getContext()).getConnectedDeviceInfo() == null) {
            Logger.error(TAG, "setSwitchAccelerationClosed deviceInfo == null");
            callback.onResponse(9998, "DEVICE_NOT_CONNECTED");
            return;
        }
        // A close request already waiting blocks this one, which gets 9003 instead of replacing
        // the stored callback.
        if (closedAccelerationCallback != null) {
            Logger.warn(TAG, "setSwitchAccelerationClosed waiting!");
            callback.onResponse(9003, "BUSY_ERROR");
            return;
        }
        // The callback is stored before the timeout is scheduled and the frame is sent, so a fast
        // reply already finds it.
        closedAccelerationCallback = callback;
        if (handler != null) {
            // If no reply clears the callback within 20000 ms, message 4 reports 9001 "timeout"
            // and frees the slot.
            handler.sendEmptyMessageDelayed(4, 20000L);
        }
        // Close frame for sensor type 0.
        sendSwitchOff(0);
    }

    /**
     * 设置开启加速度传感器
     *
     * @param period 上报周期，当前不参与命令构造
     * @param cnt 采集缓存数量，当前不参与命令构造
     * @param callback 结果回调
     * @param callbackStr 调用方标识
     */
    public void setSwitchAccelerationOpen(int period, int cnt, IBaseResponseCallback callback,
        String callbackStr) {
        // The whole check, store and send sequence runs under instanceLock, unlike the close
        // requests.
        synchronized (instanceLock) {
            Logger.info(TAG, "Enter setSwitchAccelerationOpen" + " caller: " + callbackStr);
            if (callback == null) {
                Logger.error(TAG, "setSwitchAccelerationOpen callback == null");
                return;
            }
            if (TdDeviceMgr.getInstance(BaseApplication.getContext()).getConnectedDeviceInfo() == null) {
                Logger.error(TAG, "setSwitchAccelerationOpen deviceInfo == null");
                callback.onResponse(9998, "DEVICE_NOT_CONNECTED");
                return;
            }
            if (openAccelerationCallback != null) {
                Logger.warn(TAG, "setSwitchAccelerationOpen waiting!");
                callback.onResponse(9003, "BUSY_ERROR");
                return;
            }
            openAccelerationCallback = callback;
            if (handler != null) {
                // Message 3 reports the timeout for this open request.
                handler.sendEmptyMessageDelayed(3, 20000L);
            }
            // The sampling frame (command 4) goes before switch-on (command 1). Only the switch-on
            // reply completes the callback; the command-4 reply is just logged.
            sendAccelerationSamplingConfig(period, cnt, 0);
            sendSwitchOn(0);
        }
    }

    /**
     * 设置关闭陀螺仪
     *
     * @param callback 结果回调
     * @param callbackStr 调用方标识
     */
    public void setSwitchGyroClosed(IBaseResponseCallback callback, String callbackStr) {
        Logger.info(TAG, "Enter setSwitchGyroClosed" + " caller: " + callbackStr);
        if (callback == null) {
            Logger.error(TAG, "setSwitchGyroClosed callback == null");
            return;
        }
        if (TdDeviceMgr.getInstance(BaseApplication.getContext()).getConnectedDeviceInfo() == null) {
            Logger.error(TAG, "setSwitchGyroClosed deviceInfo == null");
            callback.onResponse(9998, "DEVICE_NOT_CONNECTED");
            return;
        }
        if (closedGyroCallback != null) {
            Logger.warn(TAG, "setSwitchGyroClosed waiting!");
            callback.onResponse(9003, "BUSY_ERROR");
            return;
        }
        closedGyroCallback = callback;
        if (handler != null) {
            // Message 6 reports the timeout for this close request.
            handler.sendEmptyMessageDelayed(6, 20000L);
        }
        sendSwitchOff(1);
    }

    /**
     * 设置开启陀螺仪
     *
     * @param period 上报周期，当前不参与命令构造
     * @param cnt 采集缓存数量，当前不参与命令构造
     * @param callback 结果回调
     * @param callbackStr 调用方标识
     */
    public void setSwitchGyroOpen(int period, int cnt, IBaseResponseCallback callback,
        String callbackStr) {
        synchronized (instanceLock) {
            Logger.info(TAG, "Enter setSwitchGyroOpen" + " caller: " + callbackStr);
            if (callback == null) {
                Logger.error(TAG, "setSwitchGyroOpen callback == null");
                return;
            }
            if (TdDeviceMgr.getInstance(BaseApplication.getContext()).getConnectedDeviceInfo() == null) {
                Logger.error(TAG, "setSwitchGyroOpen deviceInfo == null");
                callback.onResponse(9998, "DEVICE_NOT_CONNECTED");
                return;
            }
            if (openGyroCallback != null) {
                Logger.warn(TAG, "setSwitchGyroOpen waiting!");
                callback.onResponse(9003, "BUSY_ERROR");
                return;
            }
            openGyroCallback = callback;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(5, 20000L);
            }
            // The gyroscope reuses the command-4 builder with type 1, which fixes the values 20
            // and 0 regardless of period and cnt.
            sendAccelerationSamplingConfig(period, cnt, 1);
            sendSwitchOn(1);
        }
    }

    /**
     * 设置关闭气压传感器
     *
     * @param callback 结果回调
     * @param callbackStr 调用方标识
     */
    public void setSwitchBarometricPressureClosed(IBaseResponseCallback callback,
        String callbackStr) {
        Logger.info(TAG, "Enter setSwitchBarometricPressureClosed" + " caller: " + callbackStr);
        if (callback == null) {
            Logger.error(TAG, "setSwitchBarometricPressureClosed callback == null");
            return;
        }
        if (TdDeviceMgr.getInstance(BaseApplication.getContext()).getConnectedDeviceInfo() == null) {
            Logger.error(TAG, "setSwitchBarometricPressureClosed deviceInfo == null");
            callback.onResponse(9998, "DEVICE_NOT_CONNECTED");
            return;
        }
        if (closedBarometricCallback != null) {
            Logger.warn(TAG, "setSwitchBarometricPressureClosed waiting!");
            callback.onResponse(9003, "BUSY_ERROR");
            return;
        }
        closedBarometricCallback = callback;
        if (handler != null) {
            // Message 2 reports the timeout for this close request.
            handler.sendEmptyMessageDelayed(2, 20000L);
        }
        sendSwitchOff(6);
    }

    /**
     * 设置开启气压传感器
     *
     * @param period 气压数据上报周期，单位秒，1~60之间有效，否则使用10秒
     * @param callback 结果回调
     * @param callbackStr 调用方标识
     */
    public void setSwitchBarometricPressureOpen(int period, IBaseResponseCallback callback,
        String callbackStr) {
        synchronized (instanceLock) {
            Logger.info(TAG, "Enter setSwitchBarometricPressureOpen" + " caller: " + callbackStr);
            if (callback == null) {
                Logger.error(TAG, "setSwitchBarometricPressureOpen callback == null");
                return;
            }
            if (TdDeviceMgr.getInstance(BaseApplication.getContext()).getConnectedDeviceInfo() == null) {
                Logger.error(TAG, "setSwitchBarometricPressureOpen deviceInfo == null");
                callback.onResponse(9998, "DEVICE_NOT_CONNECTED");
                return;
            }
            if (openBarometricCallback != null) {
                Logger.warn(TAG, "setSwitchBarometricPressureOpen waiting!");
                callback.onResponse(9003, "BUSY_ERROR");
                return;
            }
            openBarometricCallback = callback;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1, 20000L);
            }
            // The period frame (command 3) is sent before switch-on. An out-of-range period is
            // replaced inside sendBarometricPeriodConfig, not here.
            sendBarometricPeriodConfig(period, 6);
            sendSwitchOn(6);
        }
    }

    /**
     * Builds command 1 as one outer TLV with tag 129, whose value holds tag 2 = sensorId, tag 3 =
     * 0 and tag 4 = a one-byte selector. Each intToHexByte call yields one byte as two hex
     * characters, which is why lengths divide the hex length by 2. For sensorId 6 the frame is 81
     * 09 02 01 06 03 01 00 04 01 00, where 09 counts the nine value bytes.
     */
    public final synchronized void sendSwitchOn(int sensorId) {
        TdDeviceMgr tdBleServer = TdDeviceMgr.getInstance(BaseApplication.getContext());
        DeviceCommand deviceCommand = new DeviceCommand();
        deviceCommand.setServiceId(21);
        deviceCommand.setCommandId(1);
        String pre = "";

        String switchArg = HexUtil.intToHexByte(2) + HexUtil.intToHexByte(1);
        switchArg += HexUtil.intToHexByte(sensorId);
        pre += HexUtil.intToHexByte(3) + HexUtil.intToHexByte(1);
        pre += HexUtil.intToHexByte(0);
        // pre ends with tag 4 and length 1; the value byte itself is appended separately as
        // midSampling.
        pre += HexUtil.intToHexByte(4) + HexUtil.intToHexByte(1);
        // Selector byte: pressure gets 0, acceleration 1 and gyroscope 2; any other id also gets
        // 0.
        String midSampling = "";
        // 传感器类型：6 气压，0 加速度，1 陀螺仪
        if (sensorId == 6) {
            midSampling = HexUtil.intToHexByte(0);
        } else if (sensorId == 0) {
            midSampling = HexUtil.intToHexByte(1);
        } else if (sensorId == 1) {
            midSampling = HexUtil.intToHexByte(2);
        } else {
            midSampling = HexUtil.intToHexByte(0);
        }
        // The length byte counts switchArg, pre and midSampling together, which is 3 + 5 + 1 = 9
        // bytes for every sensor id.
        String tlvStr = HexUtil.intToHexByte(129) + HexUtil
            .intToHexByte((switchArg.length() + pre.length() + midSampling.length()) / 2);
        tlvStr += switchArg + pre + midSampling;
        // hexToBytes turns the assembled hex string into the bytes sent, and the data length is
        // set to match.
        byte[] data = HexUtil.hexToBytes(tlvStr);
        deviceCommand.setDataLength(data.length);
        deviceCommand.setDataContent(data);
        tdBleServer.sendDeviceData(deviceCommand);
    }

    /**
     * Command 2 carries only tag 2 = sensorId inside tag 129; for sensor 0 the frame is 81 03 02
     * 01 00.
     */
    public final synchronized void sendSwitchOff(int sensorId) {
        TdDeviceMgr tdBleServer = TdDeviceMgr.getInstance(BaseApplication.getContext());
        DeviceCommand deviceCommand = new DeviceCommand();
        deviceCommand.setServiceId(21);
        deviceCommand.setCommandId(2);
        String switchArg = HexUtil.intToHexByte(2) + HexUtil.intToHexByte(1);
        switchArg += HexUtil.intToHexByte(sensorId);

        // The value is always three bytes here, so the length byte is 03.
        String tlvStr = HexUtil.intToHexByte(129) + HexUtil
            .intToHexByte(switchArg.length() / 2);
        tlvStr += switchArg;
        byte[] data = HexUtil.hexToBytes(tlvStr);
        deviceCommand.setDataLength(data.length);
        deviceCommand.setDataContent(data);
        tdBleServer.sendDeviceData(deviceCommand);
    }

    /**
     * Builds command 4. Fixed values are chosen by type, not from period or cnt: type 0 sends 10
     * and 10, type 1 sends 20 and 0, and any other type sends 10 and 10.
     */
    public final synchronized void sendAccelerationSamplingConfig(int period, int cnt, int type) {
        TdDeviceMgr tdBleServer = TdDeviceMgr.getInstance(BaseApplication.getContext());
        DeviceCommand deviceCommand = new DeviceCommand();
        deviceCommand.setServiceId(21);
        deviceCommand.setCommandId(4);
        String pre = "";

        String switchArg = HexUtil.intToHexByte(2) + HexUtil.intToHexByte(1);
        switchArg += HexUtil.intToHexByte(type);
        pre += HexUtil.intToHexByte(3) + HexUtil.intToHexByte(1);
        pre += HexUtil.intToHexByte(0);
        // Tag 4 declares four value bytes, so longToHex must produce eight hex characters for the
        // frame to parse. The period value follows directly, without its own header.
        pre += HexUtil.intToHexByte(4) + HexUtil.intToHexByte(4);

        String midPeriod = "";
        if (type == 0) {
            midPeriod += HexUtil.longToHex(10);
        } else if (type == 1) {
            midPeriod += HexUtil.longToHex(20);
        } else {
            midPeriod += HexUtil.longToHex(10);
        }

        // Tag 5 carries the count, also declared as four bytes.
        String midCount = HexUtil.intToHexByte(5) + HexUtil.intToHexByte(4);
        if (type == 0) {
            midCount += HexUtil.longToHex(10);
        } else if (type == 1) {
            midCount += HexUtil.longToHex(0);
        } else {
            midCount += HexUtil.longToHex(10);
        }

        // With four-byte values the total is 3 + 5 + 4 + 6 = 18 value bytes.
        String tlvStr = HexUtil.intToHexByte(129) + HexUtil
            .intToHexByte((switchArg.length() + pre.length() + midPeriod.length() + midCount
                .length()) / 2);
        tlvStr += switchArg + pre + midPeriod + midCount;
        byte[] data = HexUtil.hexToBytes(tlvStr);
        deviceCommand.setDataLength(data.length);
        deviceCommand.setDataContent(data);
        tdBleServer.sendDeviceData(deviceCommand);
    }

    /**
     * Builds command 3 with tag 4 carrying the period as a four-byte value after the shared tag 2
     * and tag 3 header.
     */
    public final synchronized void sendBarometricPeriodConfig(int period, int type) {
        TdDeviceMgr tdBleServer = TdDeviceMgr.getInstance(BaseApplication.getContext());
        DeviceCommand deviceCommand = new DeviceCommand();
        deviceCommand.setServiceId(21);
        deviceCommand.setCommandId(3);
        String pre = "";

        String switchArg = HexUtil.intToHexByte(2) + HexUtil.intToHexByte(1);
        switchArg += HexUtil.intToHexByte(type);
        pre += HexUtil.intToHexByte(3) + HexUtil.intToHexByte(1);
        pre += HexUtil.intToHexByte(0);
        pre += HexUtil.intToHexByte(4) + HexUtil.intToHexByte(4);

        String midPeriod = "";
        // Only type 6 uses the caller's period, scaled by 1000: period 5 sends 5000, while 0, a
        // negative value or 61 sends 10000. Other types send 1000.
        if (type == 6) {
            if (period <= 60 && period > 0) {
                midPeriod += HexUtil.longToHex(period * 1000);
            } else {
                midPeriod += HexUtil.longToHex(10000);
            }
        } else {
            midPeriod += HexUtil.longToHex(1000);
        }

        // With a four-byte period the value is 3 + 5 + 4 = 12 bytes.
        String tlvStr = HexUtil.intToHexByte(129) + HexUtil
            .intToHexByte((switchArg.length() + pre.length() + midPeriod.length()) / 2);
        tlvStr += switchArg + pre + midPeriod;
        byte[] data = HexUtil.hexToBytes(tlvStr);
        deviceCommand.setDataLength(data.length);
        deviceCommand.setDataContent(data);
        tdBleServer.sendDeviceData(deviceCommand);
    }

    /**
     * Runs on handlerThread and turns each delayed timeout message into a 9001 "timeout" reply for
     * the matching pending callback. Codes are 1 open pressure, 2 close pressure, 3 open
     * acceleration, 4 close acceleration, 5 open gyroscope and 6 close gyroscope.
     */
    public class SensorHandler extends Handler {

        public SensorHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.info(TAG, "handleMessage msg.what=" + msg.what);
            switch (msg.what) {
                case 1:
                    // The null check skips a request that a reply already completed. Clearing the
                    // callback afterwards lets a new request of this kind proceed instead of
                    // getting 9003.
                    if (getOpenBarometricCallback() != null) {
                        getOpenBarometricCallback()
                            .onResponse(9001, "timeout");
                        setOpenBarometricCallback(null);
                    }
                    break;
                case 2:
                    if (getClosedBarometricCallback() != null) {
                        getClosedBarometricCallback()
                            .onResponse(9001, "timeout");
                        setClosedBarometricCallback(null);
                    }
                    break;
                case 3:
                    if (getOpenAccelerationCallback() != null) {
                        getOpenAccelerationCallback
                            ().onResponse(9001, "timeout");
                        setOpenAccelerationCallback(null);
                    }
                    break;
                case 4:
                    if (getClosedAccelerationCallback() != null) {
                        getClosedAccelerationCallback
                            ().onResponse(9001, "timeout");
                        setClosedAccelerationCallback(null);
                    }
                    break;
                case 5:
                    if (getOpenGyroCallback() != null) {
                        getOpenGyroCallback().onResponse(9001, "timeout");
                        setOpenGyroCallback(null);
                    }
                    break;
                case 6:
                    if (getClosedGyroCallback() != null) {
                        getClosedGyroCallback().onResponse(9001, "timeout");
                        setClosedGyroCallback(null);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Owns the looper of handler; it is started in the constructor.
     */
    public HandlerThread handlerThread;

    /**
     * Entry point for every reply of service 21; objData is cast to byte[].
     */
    public IBaseResponseCallback responseCallback = new IBaseResponseCallback() {

        @Override
        public void onResponse(int errorCode, Object objData) {
            byte[] result;
            // A null payload or one that TlvParser.isTimeout flags is logged and dropped. Any
            // pending request then waits for its own timeout message.
            if (objData != null) {
                result = (byte[]) objData;
                if (!TlvParser.isTimeout(result)) {
                    Logger.detail("02", 1, TAG, "getResult():",
                        HexUtil.bytesToHex((byte[]) objData));
                } else {
                    Logger.info(TAG, "onResponse objData == null or isTimeout");
                    return;
                }
            } else {
                Logger.info(TAG, "onResponse objData == null or isTimeout");
                return;
            }
            String response = HexUtil.bytesToHex(result);
            // The reply needs at least three bytes, because the second byte (hex characters 2 to
            // 4) is the command id and the TLV body starts after it.
            if (response.length() <= 4) {
                Logger.error(TAG, "getResult received tlv error");
                return;
            }
            // For example, if the second byte is 0x81, head is 129 and the frame is treated as a
            // data notice; 0x01 and 0x02 are open and close replies.
            String strId = response.substring(2, 4);
            int head = TlvUtil.parseInt(strId, 0, 16);
            switch (head) {
                case 1:
                    TdSensorManager.this.handleOpenResult(result);
                    break;
                case 2:
                    TdSensorManager.this.handleClosedResult(result);
                    break;
                case 129:
                    TdSensorManager.this.handleNotice(result);
                    break;
                // Replies to the period (3) and sampling (4) config commands complete nothing; the
                // pending open callback waits for the switch-on reply.
                case 3:
                    Logger.info(TAG, "getResult PERIOD_COMMAND_ID");
                    break;
                case 4:
                    Logger.info(TAG, "getResult PERIOD_AND_BATCH_COUNT_COMMAND_ID");
                    break;
                default:
                    Logger.info(TAG, "getResult default head:" + head);
                    break;
            }
        }
    };

    /**
     * Reads the sensor type from an open or close reply. It skips the first two bytes, parses the
     * rest as TLV and returns the value of the first tag-2 item in any child container. With no
     * children, no tag 2 or a TlvException it returns 1, which the open and close routers send
     * down the gyroscope path.
     */
    public final int judgeSensorType(byte[] data) {
        try {
            String response = HexUtil.bytesToHex(data);
            TlvParser parser = new TlvParser();
            TlvContainer tlvFathers = parser.parse(response.substring(4));
            List tlvFather = tlvFathers.getChildren();
            if (tlvFather == null) {
                Logger.error(TAG, "tlvFathers is null");
                return 1;
            }
            Iterator iter = tlvFather.iterator();
            while (iter.hasNext()) {
                TlvContainer container = (TlvContainer) iter.next();
                List items = container.getItems();
                for (Object value : items) {
                    TlvItem item = (TlvItem) value;
                    int tag = TlvUtil.hexToInt(item.getTag());
                    if (tag == 2) {
                        return TlvUtil.hexToInt(item.getValue());
                    }
                }
            }
        } catch (TlvException e) {
            Logger.error(TAG, "TLVException judgeSensorType e:" + e.getMessage());
        }
        return 1;
    }

    /**
     * In notice frames the type sits in a top-level tag-1 item rather than inside a child
     * container. The fallback is the same 1 as in judgeSensorType.
     */
    public final int judgeNoticeSensorType(byte[] data) {
        try {
            String response = HexUtil.bytesToHex(data);
            TlvParser parser = new TlvParser();
            TlvContainer tlvFather = parser.parse(response.substring(4));

            if (tlvFather == null) {
                Logger.error(TAG, "judgeNoticeSensorType tlvFather is null");
                return 1;
            }
            List items = tlvFather.getItems();
            for (Object value : items) {
                TlvItem item = (TlvItem) value;
                int tag = TlvUtil.hexToInt(item.getTag());
                if (tag == 1) {
                    return TlvUtil.hexToInt(item.getValue());
                }
            }
        } catch (TlvException e) {
            Logger.warn(TAG, "TLVException judgeNoticeSensorType default e:" + e.getMessage());
        }
        return 1;
    }

    /**
     * Synchronized on the manager, so a notice is handled only while no open or close result holds
     * the monitor. Sensor types other than 6, 0 and 1 are ignored.
     */
    public final synchronized void handleNotice(byte[] data) {
        int sensorType = judgeNoticeSensorType(data);
        Logger.detail("02", 1, TAG, "handNotice sensorValue", sensorType);
        if (sensorType == 6) {
            handleBarometricPressureNotice(data);
        } else if (sensorType == 0) {
            handleAccelerationNotice(data);
        } else if (sensorType == 1) {
            handleGyroNotice(data);
        }
    }

    /**
     * Each top-level tag-3 item becomes one IntLongPair whose count is the first four value bytes
     * read little-endian; value bytes 10 27 00 00 give 10000. Timestamps are local receive time.
     */
    public final void handleBarometricPressureNotice(byte[] data) {
        Logger.detail("02", 1, TAG,
            "handleBarometricPressureNotice original data ", HexUtil.bytesToHex(data));
        try {
            String response = HexUtil.bytesToHex(data);
            TlvParser parser = new TlvParser();
            int count;
            TlvContainer tlvFather = parser.parse(response.substring(4));
            List<IntLongPair> pairs = new ArrayList<>();
            if (tlvFather == null) {
                Logger.error(TAG, "handleBarometricPressureNotice tlvFather is null");
                return;
            }
            List items = tlvFather.getItems();
            for (Object value : items) {
                TlvItem item = (TlvItem) value;
                int tag = TlvUtil.hexToInt(item.getTag());
                if (tag != 3) {
                    continue;
                }
                IntLongPair pair = new IntLongPair();
                try {
                    // A value shorter than four bytes makes getInt throw; it is caught and the
                    // pair is still added with count 0.
                    count = ByteBuffer.wrap(HexUtil.hexToBytes(item.getValue()))
                        .order(ByteOrder.LITTLE_ENDIAN).getInt();
                    pair.setCount(count);
                } catch (Exception e) {
                    Logger.error(TAG, "Exception e:" + e.getMessage());
                    pair.setCount(0);
                }
                long timestamp = System.currentTimeMillis();
                pair.setTimestamp(timestamp);
                pairs.add(pair);
            }
            // Every listener gets the same pairs list wrapped by ResponseBuilder. An exception
            // from one listener reaches the outer catch and the remaining listeners miss this
            // notice.
            synchronized (barometricListenerLock) {
                Iterator iter = barometricListeners.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    IBaseResponseCallback callback = (IBaseResponseCallback) entry.getValue();
                    if (callback != null) {
                        callback.onResponse(0, ResponseBuilder
                            .build(pairs, "notificationBarometricPressureInfo"));
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "Exception e:" + e.getMessage());
        }
    }

    /**
     * Each tag-3 value is split into six-byte records of three little-endian shorts, so 12 value
     * bytes give two triples. Every triple gets the local time at which it was decoded.
     */
    public final void handleAccelerationNotice(byte[] data) {
        Logger.detail("02", 1, TAG,
            "handleAccelerationNotice original data ", HexUtil.bytesToHex(data));
        try {
            String response = HexUtil.bytesToHex(data);
            TlvParser parser = new TlvParser();
            TlvContainer tlvFather = parser.parse(response.substring(4));
            List<ShortTripleWithTime> triples = new ArrayList<>();
            if (tlvFather == null) {
                Logger.error(TAG, "handleAccelerationNotice tlvFather is null");
                return;
            }
            List items = tlvFather.getItems();
            for (Object value : items) {
                TlvItem item = (TlvItem) value;
                int tag = TlvUtil.hexToInt(item.getTag());
                if (tag != 3) {
                    continue;
                }
                try {
                    ByteBuffer buffer = ByteBuffer.wrap(HexUtil.hexToBytes(item.getValue()))
                        .order(ByteOrder.LITTLE_ENDIAN);
                    // If the value length is not a multiple of six, getShort throws on the tail.
                    // The catch logs it, and triples already added from this item are kept.
                    while (buffer.position() < buffer.capacity()) {
                        ShortTripleWithTime triple = new ShortTripleWithTime();
                        short first = buffer.getShort();
                        triple.setFirst(first);
                        short second = buffer.getShort();
                        triple.setSecond(second);
                        short third = buffer.getShort();
                        triple.setThird(third);
                        long timestamp = System.currentTimeMillis();
                        triple.setTimestamp(timestamp);
                        triples.add(triple);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "Exception e:" + e.getMessage());
                }
            }
            // The triple list is serialised with Gson separately for each listener. Each call has
            // its own catch, so one failing listener does not stop the others.
            synchronized (accelerationListenerLock) {
                Iterator iter = accelerationListeners.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    IBaseResponseCallback cb = (IBaseResponseCallback) entry.getValue();
                    if (cb != null) {
                        try {
                            cb.onResponse(0, new Gson().toJson(triples));
                        } catch (Exception e) {
                            Logger.error(TAG, "Exception e:" + e.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "handleAccelerationNotice Exception e:" + e.getMessage());
        }
    }

    /**
     * Same record layout and error handling as acceleration notices, decoding into
     * ShortTripleWithTimeB and notifying gyroListeners.
     */
    public final void handleGyroNotice(byte[] data) {
        Logger.detail("02", 1, TAG,
            "handleGyroNotice original data ", HexUtil.bytesToHex(data));
        try {
            String response = HexUtil.bytesToHex(data);
            TlvParser parser = new TlvParser();
            TlvContainer tlvFather = parser.parse(response.substring(4));
            List<ShortTripleWithTimeB> triples = new ArrayList<>();
            if (tlvFather == null) {
                Logger.error(TAG, "handleGyroNotice tlvFather is null");
                return;
            }
            List items = tlvFather.getItems();
            for (Object value : items) {
                TlvItem item = (TlvItem) value;
                int tag = TlvUtil.hexToInt(item.getTag());
                if (tag != 3) {
                    continue;
                }
                try {
                    ByteBuffer buffer = ByteBuffer.wrap(HexUtil.hexToBytes(item.getValue()))
                        .order(ByteOrder.LITTLE_ENDIAN);
                    while (buffer.position() < buffer.capacity()) {
                        ShortTripleWithTimeB triple = new ShortTripleWithTimeB();
                        short first = buffer.getShort();
                        triple.setFirst(first);
                        short second = buffer.getShort();
                        triple.setSecond(second);
                        short third = buffer.getShort();
                        triple.setThird(third);
                        long timeStamp = System.currentTimeMillis();
                        triple.setTimestamp(timeStamp);
                        triples.add(triple);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "Exception e:" + e.getMessage());
                }
            }
            synchronized (gyroListenerLock) {
                Iterator iter = gyroListeners.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    IBaseResponseCallback cb = (IBaseResponseCallback) entry.getValue();
                    if (cb != null) {
                        try {
                            cb.onResponse(0, new Gson().toJson(triples));
                        } catch (Exception e) {
                            Logger.error(TAG, "Exception e:" + e.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "handleGyroNotice Exception e:" + e.getMessage());
        }
    }

    /**
     * Routes an open reply to the per-sensor handler. A type other than 6, 0 or 1 is dropped, and
     * any pending callback is left for its timeout.
     */
    public final synchronized void handleOpenResult(byte[] data) {
        int sensorType = judgeSensorType(data);
        Logger.info(TAG, "handleOpenResult sensorType:" + sensorType);
        if (sensorType == 6) {
            handleOpenBarometricPressureResult(data);
        } else if (sensorType == 0) {
            handleOpenAccelerationResult(data);
        } else if (sensorType == 1) {
            handleOpenGyroResult(data);
        }
    }

    /**
     * Cancels timeout message 1 first so the handler thread does not also report a timeout, then
     * completes and clears the pending callback with the device status. With nothing pending the
     * reply is ignored.
     */
    public final void handleOpenBarometricPressureResult(byte[] data) {
        Logger.info(TAG, "handleOpenBarometricPressureResult");
        if (handler != null) {
            if (handler.hasMessages(1)) {
                handler.removeMessages(1);
            }
        }
        int status = getResultCode(data);
        if (openBarometricCallback != null) {
            openBarometricCallback.onResponse(status, null);
            openBarometricCallback = null;
        }
    }

    /**
     * Same sequence as the pressure result, with timeout message 3.
     */
    public final void handleOpenAccelerationResult(byte[] data) {
        Logger.info(TAG, "handleOpenAccelerationResult");
        if (handler != null) {
            if (handler.hasMessages(3)) {
                handler.removeMessages(3);
            }
        }
        int status = getResultCode(data);
        if (openAccelerationCallback != null) {
            openAccelerationCallback.onResponse(status, null);
            openAccelerationCallback = null;
        }
    }

    /**
     * Same sequence as the pressure result, with timeout message 5.
     */
    public final void handleOpenGyroResult(byte[] data) {
        Logger.info(TAG, "handleOpenGyroResult");
        if (handler != null) {
            if (handler.hasMessages(5)) {
                handler.removeMessages(5);
            }
        }
        int status = getResultCode(data);
        if (openGyroCallback != null) {
            openGyroCallback.onResponse(status, null);
            openGyroCallback = null;
        }
    }

    /**
     * Routes a close reply like handleOpenResult, with the same fallback type of 1.
     */
    public final synchronized void handleClosedResult(byte[] data) {
        int sensorType = judgeSensorType(data);
        Logger.info(TAG, "handleClosedResult sensorType:" + sensorType);
        if (sensorType == 6) {
            handleClosedBarometricPressureResult(data);
        } else if (sensorType == 0) {
            handleClosedAccelerationResult(data);
        } else if (sensorType == 1) {
            handleClosedGyroResult(data);
        }
    }

    /**
     * Cancels timeout message 2, then completes and clears any pending close-pressure callback.
     */
    public final void handleClosedBarometricPressureResult(byte[] data) {
        Logger.info(TAG, "handleClosedBarometricPressureResult");
        if (handler != null) {
            if (handler.hasMessages(2)) {
                handler.removeMessages(2);
            }
        }
        int status = getResultCode(data);
        if (closedBarometricCallback != null) {
            closedBarometricCallback.onResponse(status, null);
            closedBarometricCallback = null;
        }
    }

    /**
     * Cancels timeout message 4, then completes and clears any pending close-acceleration
     * callback.
     */
    public final void handleClosedAccelerationResult(byte[] data) {
        Logger.info(TAG, "handleClosedAccelerationResult");
        if (handler != null) {
            if (handler.hasMessages(4)) {
                handler.removeMessages(4);
            }
        }
        int status = getResultCode(data);
        if (closedAccelerationCallback != null) {
            closedAccelerationCallback.onResponse(status, null);
            closedAccelerationCallback = null;
        }
    }

    /**
     * Cancels timeout message 6, then completes and clears any pending close-gyroscope callback.
     */
    public final void handleClosedGyroResult(byte[] data) {
        Logger.info(TAG, "handleClosedGyroResult");
        if (handler != null) {
            if (handler.hasMessages(6)) {
                handler.removeMessages(6);
            }
        }
        int status = getResultCode(data);
        if (closedGyroCallback != null) {
            closedGyroCallback.onResponse(status, null);
            closedGyroCallback = null;
        }
    }

    /**
     * Derives the status passed to pending callbacks; 0 means success and 1 is the fallback.
     * Callers already hold the monitor, and re-entry is allowed.
     */
    public final synchronized int getResultCode(byte[] data) {
        try {
            // A third byte of 127 marks the body as a flat error TLV, decoded by
            // getResultErrorCode. A frame shorter than three bytes throws here and ends in the
            // fallback 1.
            if (data[2] == 127) {
                int value = getResultErrorCode(data);
                Logger.error(TAG, "getResultCode errorCode:" + value);
                return value;
            }
            String response = HexUtil.bytesToHex(data);
            response = response.substring(4);
            TlvParser parser = new TlvParser();
            TlvContainer tlvFathers = parser.parse(response);
            List tlvFather;
            tlvFather = tlvFathers.getChildren();
            Iterator iter = tlvFather.iterator();
            while (iter.hasNext()) {
                TlvContainer container = (TlvContainer) iter.next();
                List items = container.getItems();
                for (Object value : items) {
                    TlvItem item = (TlvItem) value;
                    int tag = TlvUtil.hexToInt(item.getTag());
                    if (tag == 127) {
                        int result = TlvUtil.hexToInt(item.getValue());
                        Logger.info(TAG, "onResponse result " + result);
                        // 100000 maps to 0. Any other tag-127 value is translated through
                        // ErrorCodes.errorCode, and a reply with no tag 127 falls through to 1.
                        if (result == 100000) {
                            return 0;
                        }
                        return ErrorCodes.errorCode(result);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "getResultCode Exception" + e.getMessage());
        }
        Logger.info(TAG, "getResultCode resultCode" + 1);
        return 1;
    }

    /**
     * Returns {-1} for a null container. Otherwise it returns one slot per top-level item, but
     * only slot 0 is ever written, by the last tag-127 item; items tag 127 = X then tag 5 give {X,
     * 0}. With no items the array is empty.
     */
    public static int[] parseErrorCodes(TlvContainer tlvFathers) {
        if (tlvFathers == null) {
            return new int[]{-1};
        }
        List<TlvItem> items = tlvFathers.getItems();
        int size = items.size();
        int[] ret = new int[size];
        for (int i = 0; i < size; ++i) {
            TlvItem item = items.get(i);
            String value = item.getValue();
            int tag = TlvUtil.hexToInt(items.get(i).getTag());
            if (tag == 127) {
                if (size > 0) {
                    ret[0] = TlvUtil.hexToInt(value);
                }
            } else {
                Logger.warn(TAG, "unTlvGetErrorCode default");
            }
        }
        return ret;
    }

    /**
     * Parses everything after the first two bytes as a flat TLV list. A TlvException propagates to
     * getResultCode, which then returns 1.
     */
    public static int getResultErrorCode(byte[] data) throws TlvException {
        String info = HexUtil.bytesToHex(data).substring(4, HexUtil.bytesToHex(data).length());
        TlvContainer fhrTlvFather = new TlvParser().parse(info);
        int[] arrs = parseErrorCodes(fhrTlvFather);
        if (arrs.length == 0) {
            Logger.warn(TAG, "arrs length is 0");
            return 1;
        } else {
            Logger.info(TAG, "Error Code:" + arrs[0]);
        }

        // Unlike the tag search in getResultCode, the code is returned raw apart from 100000
        // becoming 0, without ErrorCodes mapping. A null parse yields -1 and an empty item list
        // yields 1.
        return arrs[0] == 100000 ? 0 : arrs[0];
    }

}
