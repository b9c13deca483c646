/*
 * Runs as an Android service that links a connected wearable to the phone. It owns the device
 * manager, the notification sender, the phone-state listener and the file managers, and exposes
 * them to other processes through two binders. Bytes from the device enter deviceStateCallback. It
 * hands each frame to the notification handlers, routes it by its first two bytes to a parser
 * found in the static parserMap, and then forwards it to the single registered remote state
 * callback. onCreate fills parserMap and creates the managers before any receiver is registered,
 * so incoming frames find their parsers. onDestroy unregisters, releases the managers and ends the
 * process. Broadcasts push or delete notifications, track Bluetooth switching off and report
 * connection changes. Start commands trigger a direct connection, which may first run a discovery
 * step bounded by a timeout.
 */
package com.altania.tdservicesmgr;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.provider.CallLog;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.android.clockwork.companion.partnerapi.SmartWatchInfo;
import com.altania.callback.OtaResultCallbackInterface;
import com.altania.dmsdatatype.callback.DeviceStateCallback;
import com.altania.tdbtsdk.btcommon.BTDeviceMgrUtil;
import com.altania.tdbtsdk.btdatatype.callback.IAddDeviceStateCallback;
import com.altania.tdbtsdk.btdatatype.callback.IBTDeviceDiscoverCallback;
import com.altania.tdbtsdk.btdatatype.datatype.BluetoothDeviceNode;
import com.altania.tdcommonfilemgr.CommonFileRequestManager;
import com.altania.tdcommonfilemgr.TdCommonFileMgr;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceCapability;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tdcommonmodel.datatypes.DeviceParameter;
import com.altania.tdcommonmodel.datatypes.MsgText;
import com.altania.tdcommonmodel.datatypes.TransferFileInfo;
import com.altania.tdcommonservice.IServiceBinder;
import com.altania.tddeviceconfigmgr.TdDeviceConfigManager;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceDialogMessage;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;
import com.altania.tddeviceswitchmgr.TdDeviceSwitchManager;
import com.altania.tdlocationmgr.TdGpsLocationManager;
import com.altania.tdmgr.TdFontManager;
import com.altania.tdservicesmgr.manager.NotifySendData;
import com.altania.tdservicesmgr.manager.PhoneListManager;
import com.altania.tdservicesmgr.remote.TdGeneralServiceDataManager;
import com.altania.tdservicesmgr.remote.TdHeartRateManager;
import com.altania.tdservicesmgr.remote.parser.ParserInterface;
import com.altania.whitebox.WhiteBoxManager;

import app.device.protocol.ContactsManager;
import protocol.ProductTypeUtil;
import app.errorcode.Permissions;
import app.filter.P2pMsgMgr;
import app.fitness.FitnessManager;
import app.fitness.GeneralEventReportManager;
import app.fitness.PushManager;
import fitness.FitnessDataHelper;
import filter.DialogMessageHandler;
import app.notification.NotificationHelper;
import app.wear.CallbackUtil;
import app.telrono.TelroNoImpl;
import codec.HexUtil;
import ecg.EcgManager;
import util.ReceiverUtil;
import haf.util.TlvUtil;
import haf.util.ValueBox;
import log.Logger;
import music.MusicManager;
import file.FileDataParser;
import file.FileTransferManager;
import notify.ProtocolNotifyManager;
import task.SetNotificationWhiteListTask;
import task.StartLeScanTask;
import wear.response.DataReceivedHandler;
import wear.tlv.WorkoutRecordManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 手环控制服务
 */
public class WearService extends Service
{
    /**
     * Product type picked by connectDeviceDirectly from the module id, and -1 until a known id
     * arrives. discoverTimeoutRunnable and discoverCallback read it again when the deferred
     * connection runs, so it must hold the right value before discovery starts.
     */
    public int productType = -1;

    /**
     * Fetches the object ValueBox holds under fileSize, casts it to Integer and keeps the unboxed
     * int in the static storedValue. A non-Integer object makes the cast throw ClassCastException,
     * and a null one makes the unboxing throw NullPointerException.
     */
    public static void storeValue(int fileSize)
    {
        int storeVal = (Integer) ValueBox.get(fileSize);
        storedValue = storeVal;
    }

    /**
     * Set together with productType. With value 1, and the Bluetooth switch state 3,
     * connectDeviceDirectly runs discovery first; any other combination connects at once.
     */
    public int bluetoothType = -1;

    /**
     * Name taken from the connect intent. discoverCallback compares every discovered device name
     * against it with equals, so it has to be non-null before discovery begins. handleIntent
     * rejects null names, but it does so only after storing them here.
     */
    public String deviceName = "";

    /**
     * Hex text from the connect intent. connectDeviceDirectlyDetails splits it into its first 32
     * characters and the remainder, and returns early when it is shorter than 32.
     */
    public String encryptId = "";

    /**
     * A Handler created with no arguments binds to the looper of the thread that builds the
     * service. It posts the 15-second discovery timeout and lets discoverCallback cancel it when
     * the device turns up.
     */
    public Handler handler = new Handler();

    public static int storedValue;

    /**
     * One remote callback shared statically by all instances. Each registration replaces the
     * previous one, so only the most recent caller receives forwarded frames, and null turns
     * forwarding off.
     */
    public static IDeviceStateAIDLCallback aidlStateCallback;

    /**
     * Maps int protocol keys, mostly the first frame byte, to their parsers; 1014 is the key for
     * file data. onCreate fills it. Because the map is static it outlives a single service
     * instance, and a repeated onCreate simply overwrites the same keys.
     */
    public static Map parserMap = new HashMap(16);

    private static Map getParserMap()
    {
        return parserMap;
    }

    private static IDeviceStateAIDLCallback getAidlStateCallback()
    {
        return aidlStateCallback;
    }

    /**
     * Stores the new callback and returns it. Passing null clears the registration, which skips
     * the forwarding block in onDataReceived.
     */
    private static IDeviceStateAIDLCallback setAidlStateCallback(IDeviceStateAIDLCallback aidlStateCallback1)
    {
        aidlStateCallback = aidlStateCallback1;
        return aidlStateCallback1;
    }

    /**
     * Handed out by serviceBinder.getServiceBinder, and only to callers whose uid carries this
     * app's package.
     */
    public final PhoneServiceBinder phoneServiceBinder = new PhoneServiceBinder();

    /**
     * Created and registered in initManager, and null before that, which is why each handler
     * checks it before use.
     */
    public PhoneListManager phoneListManager;

    /**
     * Registered on the TIME_12_24 system setting in registerReceivers and unregistered in
     * unregisterReceivers.
     */
    public ContentObserver timeFormatObserver = new TimeFormatObserver();

    /** 连接设备*/
    public BTDeviceMgrUtil btDeviceMgrUtil;

    /**
     * Set in onCreate before initManager runs, so initManager's registration of
     * deviceStateCallback takes effect on the first start.
     */
    public TdDeviceMgr deviceMgr;

    /**
     * Builds and sends notification commands to the device. It is created in initManager, and
     * callers check it for null.
     */
    public NotifySendData notifySendData;

    /**
     * Obtained in onCreate. handleNotify passes it frames whose first byte is 4.
     */
    public ProtocolNotifyManager protocolNotifyManager;

    /**
     * Serves the startRequest and stopRequest binder calls. It is also registered in parserMap
     * under key 44 as a separate local instance.
     */
    public CommonFileRequestManager commonFileRequestManager;

    /**
     * Serves startTransferFile and stopTransferFile. The instance obtained in onCreate is
     * registered in parserMap under key 40.
     */
    public TdCommonFileMgr commonFileMgr;

    public TelroNoImpl telroNo = new TelroNoImpl();

    /** 监听时间显示格式*/
    public static class TimeFormatObserver extends ContentObserver
    {
        /**
         * The Handler is built during field initialisation of the service, so change callbacks are
         * delivered on that thread's looper.
         */
        public TimeFormatObserver() {
            super(new Handler());
        }

        /** 当监听到手机时间格式改变，执行该方法*/
        @Override
        public void onChange(boolean selfChange)
        {
            // Any change to the watched 12/24-hour setting pushes the phone's current date display
            // format to the device through the config manager.
            super.onChange(selfChange);
            TdDeviceConfigManager.getInstance().setDeviceDateDisplayFormat();
        }
    }

    /** 连接状态回调*/
    public DeviceStateCallback deviceStateCallback = new DeviceStateCallback()
    {
        // Frames pass through several stages in order. DataReceivedHandler decides first whether
        // the frame needs processing, then the device manager's custom-command hook sees it, then
        // handleNotify. Next a parser is chosen from the first two bytes. Finally the frame is
        // forwarded to the remote callback, unless an earlier stage returned.
        @Override
        public void onDataReceived(DeviceInfo deviceInfo, int i, byte[] bytes)
        {
            if (!DataReceivedHandler.handleResponse(deviceInfo, bytes)) {
                Logger.info(TAG, "onDataReceived, but don't need process");
                return;
            }

            // Null payloads stop here, after DataReceivedHandler has already seen them and before
            // any manager does.
            if (bytes == null) {
                Logger.warn(TAG, "SDK " + "onReceived 007 data is null");
                return;
            }

            if (deviceMgr != null) {
                deviceMgr.onCustomCommandReceived(deviceInfo, bytes);
            }

            // handleNotify runs on every non-null frame before routing. For example, a frame
            // starting with 2 reaches phoneListManager and notifySendData here. Its key 2 then
            // finds no parser, so a warning is logged, and the frame is still forwarded to the
            // remote callback.
            handleNotify(bytes);

            // With fewer than two bytes there is no command byte to route on. Such frames end here
            // without reaching a parser or the remote callback.
            if (bytes.length < 2) {
                return;
            }

            if (getParserMap() == null) {
                Logger.error(TAG, "managerMap is null");
                return;
            }

            ParserInterface manager = null;
            byte type = bytes[0];
            byte cmd = bytes[1];

            // Type 10 carries file data and goes to the parser under key 1014. That path returns
            // before the remote forwarding. If no parser sits at 1014, the frame falls through to
            // the ordinary lookup below.
            if (10 == type) {
                Logger.info(TAG, "SDK " + "onReceived007:" + type + "-" + cmd);
                manager = (ParserInterface) getParserMap().get(1014);
                if (null != manager) {
                    Logger.info(TAG, "file data received ");
                    manager.getResult(deviceInfo, bytes);
                    return;
                }
            }
            // Type 46 with command 3 does not use key 46; it goes to the parser registered under
            // key 53.
            boolean syncData = 46 == type && 3 == cmd;
            if (syncData) {
                manager = (ParserInterface) getParserMap().get(53);

            } else if (23 == type && 16 == cmd) {
                // Type 23 with command 16 is sent to the parser under key 25, not to the one
                // registered under 23. Reassigning type only changes the later log lines; the
                // frame itself is passed on unchanged.
                Logger.info(TAG, "run posture report");

                manager = (ParserInterface) getParserMap().get(25);
                type = 25;

            } else {
                Logger.info(TAG, "SDK " + "onReceived007:" + type + "-" + cmd);
                // Integer.valueOf widens the byte to an int, matching the autoboxed int keys
                // stored in onCreate. For example, bytes {7, 5} look up key 7. A first byte above
                // 127 arrives as a negative value, so its key is never found.
                manager = (ParserInterface) getParserMap().get(Integer.valueOf(type));
            }

            // The parser receives the whole frame, including the two header bytes, together with
            // the sending device's info.
            if (null != manager) {
                Logger.info(TAG, "the manager is " + manager.getClass().getSimpleName());
                manager.getResult(deviceInfo, bytes);
            } else {
                Logger.warn(TAG, "SDK " + "onReceived 007 not Support " + type + "-" + cmd);
            }

            // Forwarding runs after local parsing, so the remote side sees frames the local
            // parsers have already handled, including those with no parser.
            if (getAidlStateCallback() != null) {
                try {
                    Logger.debug(TAG, "SDK " + "onReceived008:" + type + "-" + cmd);
                    getAidlStateCallback().onDataReceived(deviceInfo, i, bytes);
                } catch (RemoteException e) {
                    // When the remote process cannot be reached, the frame goes to
                    // sendBroadcastWhenMainProcessDead, which inspects its first two bytes. Other
                    // exceptions are only logged.
                    sendBroadcastWhenMainProcessDead(bytes);
                    Logger.error(TAG, "onDataReceived remoteException:" + e.getMessage());
                } catch (Exception e) {
                    Logger.error(TAG, "mDeviceStateCallback " + "onDataReceived " + "Exception: " + e.getMessage());
                }
            }
        }
    };

    /** 扫描超时后取消扫描，直接连接设备*/
    public Runnable discoverTimeoutRunnable = new Runnable() {
        // Runs 15 seconds after discovery starts if the device was not seen. It reads the name, id
        // and types from the fields at run time, so a newer connect intent that arrived in between
        // changes what gets connected.
        @Override
        public void run() {
            Logger.info(TAG, "connectDeviceDirectly cancel discover.");

            btDeviceMgrUtil.cancelDiscovery();

            connectDeviceDirectlyDetails(deviceName, encryptId, productType, bluetoothType);
        }
    };

    /**
     * Watches discovery results for a device whose name equals deviceName and hands the first
     * match on to the direct connection.
     */
    public IBTDeviceDiscoverCallback discoverCallback = new IBTDeviceDiscoverCallback() {
        @Override
        public void onDeviceDiscovered(BluetoothDeviceNode device, int modelId, byte[] mcuVersion) {

            if (device == null) {
                Logger.warn(TAG, "onDeviceDiscovered device is null.");
                return;
            }

            if (device.getBluetoothDevice() == null) {
                Logger.warn(TAG, "onDeviceDiscovered bluetoothDevice is null.");
                return;
            }

            // Prefers the system Bluetooth name and falls back to the node's own name. If both are
            // null, the equals test below is simply false.
            String deviceNameSmall = device.getBluetoothDevice().getName();

            if (deviceNameSmall == null) {
                deviceNameSmall = device.getDeviceName();
            }

            Logger.info(TAG, "onDeviceDiscovered device name :" + TlvUtil.mask(deviceNameSmall));

            // The pending timeout is removed before connecting. Without that,
            // connectDeviceDirectlyDetails would run a second time when the 15 seconds elapse.
            if (deviceName.equals(deviceNameSmall)) {
                handler.removeCallbacks(discoverTimeoutRunnable);

                // 搜索到该设备，停止搜索，完成直连
                btDeviceMgrUtil.cancelDiscovery();
                connectDeviceDirectlyDetails(deviceName, encryptId, productType, bluetoothType);
            }
        }

        // Finishing or cancelling discovery only logs. When no match was found, the connection
        // still relies on discoverTimeoutRunnable.
        @Override
        public void onDeviceDiscoveryFinished() {
            Logger.info(TAG, "onDeviceDiscoveryFinished.");
        }

        @Override
        public void onDeviceDiscoveryCanceled() {
            Logger.info(TAG, "onDeviceDiscoveryCanceled.");
        }
    };

    /**
     * 广播接收器：手机打开和关闭蓝牙
     */
    public BroadcastReceiver bluetoothSwitchReceiver = new BroadcastReceiver()
    {
        /**
         * 当完成蓝牙的关闭，就停止服务
         * @param context The Context in which the receiver is running.
         * @param intent The Intent being received.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent == null) {
                Logger.warn(TAG, "mBluetoothSwitchStateReceiver onReceive intent is null");
                return;
            }

            // Reads the adapter's current state rather than the state extra carried by the intent,
            // and returns if the device has no Bluetooth adapter.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction()))
            {
                BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                if (defaultAdapter == null) {
                    return;
                }
                int bluetoothSwitchState = defaultAdapter.getState();
                Logger.info(TAG, "btswitch status:" + bluetoothSwitchState);

                switch (bluetoothSwitchState) {
                    // Once Bluetooth is fully off the service stops itself. That leads to
                    // onDestroy, which ends the whole process. Every other state is only logged.
                    case BluetoothAdapter.STATE_OFF: // 关闭蓝牙完成时执行
                    {
                        stopSelf();
                    }
                    return;
                    default: {
                        Logger.warn(TAG, "mBluetoothSwitchStateReceiver " + "default");
                    }
                    break;
                }
            }
        }
    };

    /**
     * 广播接收器：接收指令
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // TextUtils.isEmpty covers both a null and an empty action, so nothing below runs for
            // an intent without an action.
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }

            String action = intent.getAction();
            if (action == null) {
                return;
            }

            Logger.info(TAG, "handle action is :", action);
            switch (action) {
                // Push and delete read their details from the intent's extras, while enable-push
                // reads a single boolean extra.
                case "com.altania.bone.ACTION_NOTIFICATION_PUSH":
                    pushNotification(intent);
                    break;
                case "com.altania.bone.ACTION_NOTIFICATION_DELETE":
                    deleteNotification(intent);
                    break;
                case "com.altania.wear.ACTION_NOTIFICATION_ENABLE_PUSH":
                    pushNotificationEnable(intent);
                    break;
                // These actions are included in the filter in registerNotificationReceiver but are
                // deliberately ignored here.
                case "com.altania.wear.ACTION_WEATHER_PUSH":
                case "com.altania.wear.ACTION_WEATHER_DATA_PUSH":
                case "com.altania.wear.ACTION_LOCAL_PRESSURE_PUSH":
                case "com.huawei.intelligent.action.NOTIFY_MSG":
                    break;
                case "com.altania.bone.action.REGISTER_PHONE_LISTEN":
                    // Asks the phone listener to register again. If initManager has not yet
                    // created it, the request is dropped.
                    if (phoneListManager != null) {
                        phoneListManager.refreshRegister();
                    }
                    break;
                default:
                    Logger.warn(TAG, "do not support action :", action);
                    break;
            }
        }
    };

    /**
     * Returns the number of the newest missed call, but only when that row's NEW flag is 1;
     * otherwise it returns an empty string. For example, if the latest missed call is already
     * marked seen, the result is "" even when older missed calls are still new. It needs
     * READ_CALL_LOG, which buildMessageTexts checks before calling.
     */
    public final String getMissedCallNumber() {
        String phoneNumber = "";
        String missedCallNumber = "";
        try {
            ContentResolver contentResolver = getContentResolver();
            // Filters on TYPE equal to MISSED_TYPE and sorts by date descending, so moveToFirst
            // lands on the most recent missed call. A null cursor leaves the result empty.
            Cursor callLogCursor = contentResolver.query(
                    CallLog.Calls.CONTENT_URI,
                    new String[]{
                            CallLog.Calls.CACHED_NAME,
                            CallLog.Calls.NUMBER,
                            CallLog.Calls.TYPE,
                            CallLog.Calls.NEW,
                            CallLog.Calls.DATE
                    },
                    CallLog.Calls.TYPE + "=?",
                    new String[]{Integer.toString(CallLog.Calls.MISSED_TYPE)},
                    CallLog.Calls.DATE + " DESC");

            if (callLogCursor != null) {
                if (callLogCursor.moveToFirst()) {
                    // NEW and NUMBER are both in the projection, so their column indexes resolve.
                    int rowId = callLogCursor.getColumnIndex(CallLog.Calls.NEW);
                    int isNewCallLog = callLogCursor.getInt(rowId);
                    if (1 == isNewCallLog) {
                        int numberId = callLogCursor.getColumnIndex(CallLog.Calls.NUMBER);
                        missedCallNumber = callLogCursor.getString(numberId);
                    }
                }
                // The cursor is closed on the normal path, after reading at most the first row.
                callLogCursor.close();
                Logger.info("PhoneService", "cursor result:" + TlvUtil.mask(missedCallNumber));
            }
        } catch (SQLException exception) {
            Logger.error("PhoneService", "getMissedCallNumber SQLException");
        }
        // A null or empty number from the cursor falls back to phoneNumber, which stays "".
        if (!TextUtils.isEmpty(missedCallNumber)) {
            return missedCallNumber;
        }
        return phoneNumber;
    }

    public final MsgText buildTextMsg(Bundle bundle) {
        // Reads the "text_type" and "text" keys. A missing int key yields 0, and a missing string
        // key yields null. A null bundle throws inside the try blocks, which is caught, and leaves
        // type 0 with content "".
        MsgText textMsg = new MsgText();
        int getMessageTextType = 0;
        try {
            getMessageTextType = bundle.getInt("text_type");
        } catch (Exception e) {
            Logger.error(TAG, "messageTextType error");
        }

        textMsg.setTextType(getMessageTextType);
        String textMessage = "";
        try {
            textMessage = bundle.getString("text");
        } catch (Exception e) {
            Logger.error(TAG, "textContent error");
        }

        textMsg.setTextContent(textMessage);
        return textMsg;
    }

    public final MsgText buildTitleMsg(Bundle bundle) {
        // Same pattern as buildTextMsg, but using the "title_type" and "title" keys; failures
        // leave type 0 and content "".
        MsgText titleMsg = new MsgText();
        int getMessageTextType = 0;
        try {
            getMessageTextType = bundle.getInt("title_type");
        } catch (Exception e) {
            Logger.error(TAG, "messageTextType error");
        }

        titleMsg.setTextType(getMessageTextType);
        String textMessage = "";
        try
        {
            textMessage = bundle.getString("title");
        } catch (Exception e) {
            Logger.error(TAG, "messageTextType error");
        }
        titleMsg.setTextContent(textMessage);
        return titleMsg;
    }

    public final void handleNotify(byte[] recvBytes) {
        // Checked again here as well as in the caller, so that direct callers with short frames
        // are also turned away before the first byte is read.
        if (recvBytes.length < 2) {
            Logger.warn(TAG, "handleNotify ,length < 2, return");
            return;
        }

        switch (recvBytes[0]) {
            case 1:
                // Type 1 frames go to the device switch manager.
                TdDeviceSwitchManager.getInstance().handleBluetoothData(recvBytes);
                break;
            case 2:
                // Type 2 frames go to the phone listener and then to the notification sender. Each
                // is skipped if it has not been created.
                if (phoneListManager != null) {
                    phoneListManager.onResponse(recvBytes);
                }
                if (notifySendData != null) {
                    notifySendData.handleResponse(recvBytes);
                }
                break;
            case 4: {
                // Type 4 frames go to the protocol notification manager. Other first bytes are
                // left to the parser routing in onDataReceived.
                if (protocolNotifyManager != null) {
                    protocolNotifyManager.onNotify(recvBytes);
                }
            }
                break;
            default:
                break;
        }
    }

    /** 建立广播接收器*/
    public BroadcastReceiver deviceStatusReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The filter also admits an unbind-notification action. That action is logged here but
            // falls through every branch without effect.
            String action = intent.getAction();
            Logger.info(TAG, "onReceive deviceStatusReceiver:" + action);

            if (action == null) {
                return;
            } else if (action.equals("com.altania.bone.action.CONNECTION_STATE_CHANGED")) { // 当连接状态改变时

                // Only the connection-state action is handled. Its DeviceInfo comes from the
                // "deviceinfo" extra, and a missing extra ends the handling.
                DeviceInfo deviceInfo = (DeviceInfo) intent.getParcelableExtra("deviceinfo");
                if (deviceInfo != null) {
                    // When the state equals 2, the date format is re-synced and the workout
                    // manager is told. CallbackUtil is notified for every state, including states
                    // other than 2.
                    if (2 == deviceInfo.getDeviceConnectState()) {
                        /** 根绝设备的状态，同步手表手机配置*/
                        TdDeviceConfigManager.getInstance().setDeviceDateDisplayFormat();

                        WorkoutRecordManager.getInstance().onConnectStatusChanged(deviceInfo);
                    }

                    CallbackUtil.onDeviceConnectionStateChanged(deviceInfo);
                }
            }
        }
    };

    /**
     * phoneServiceBinder
     */
    public class PhoneServiceBinder extends IWearPhoneServiceAIDL.WearPhoneServiceStub
    {
        /**
         * addDevice
         */
        @Override
        public void addDevice(final int iDeviceModel, int iDeviceType, String mac, List list,
                              final IAddDeviceStateAIDLCallback iAddDeviceStateAIDLCallback, String pakagename, String version)
        {
            // Every PhoneServiceBinder method that needs deviceMgr returns early, or returns null
            // or false, when it has not been created.
            if (deviceMgr == null) {
                Logger.warn(TAG, "addDevice, HwDeviceManager is null");
                return;
            }
            // iDeviceModel is stored as the Bluetooth type, iDeviceType as the product type, and
            // the mac string as the device name.
            DeviceParameter devicePara = new DeviceParameter();
            devicePara.setBluetoothType(iDeviceModel);
            devicePara.setProductType(iDeviceType);
            devicePara.setDeviceName(mac);

            deviceMgr.addDevice(devicePara, list,
                new IAddDeviceStateCallback() {
                    @Override
                    public void onAddDeviceState(int i) {
                        // Wraps the remote callback so that a RemoteException from the caller's
                        // process is logged rather than thrown back into the device manager.
                        try {
                            if (iAddDeviceStateAIDLCallback != null) {
                                iAddDeviceStateAIDLCallback.onAddDeviceState(i);
                            }
                        } catch (RemoteException e) {
                            Logger.error(TAG, e.getMessage());
                        }
                    }
                },
                pakagename,
                version);
        }

        /** forceConnectBTDevice*/
        @Override
        public void forceConnectDevice() {
            if (deviceMgr == null) {
                Logger.warn(TAG, "forceConnectBTDevice, HwDeviceManager is null");
                return;
            }
            // Passes false; the reconnect action in handleIntent passes true instead.
            deviceMgr.forceConnectDevice(false);
        }

        /** getDeviceCapability*/
        @Override
        public DeviceCapability getDeviceCapability() {
            // Returns null when the manager is absent, so remote callers must handle a null
            // result.
            if (deviceMgr == null) {
                Logger.warn(TAG, "getDeviceCapability, HwDeviceManager is null");
                return null;
            }
            return deviceMgr.getDeviceCapability();
        }

        /** getDeviceCapabilityList*/
        @Override
        public List getDeviceCapabilityList() {
            if (deviceMgr == null) {
                Logger.warn(TAG, "getDeviceCapabilityList, HwDeviceManager is null");
                return null;
            }
            return deviceMgr.getAllConnectedDeviceCapability();
        }

        /** getDeviceCapabilityMap*/
        @Override
        public Map getDeviceCapabilityMap() {
            if (deviceMgr == null) {
                Logger.warn(TAG, "getDeviceCapabilityMap, HwDeviceManager is null");
                return null;
            }
            return deviceMgr.getAllDeviceCapabilityMap();
        }

        /** dialogMessage*/
        @Override
        public String dialogMessage(DeviceDialogMessage message, IBluetoothDialogAidlCallback callback) {
            // Delegates to DialogMessageHandler and returns the request id it produces.
            final String networkRequestId = DialogMessageHandler.handleDialogMessage(message, callback);
            return networkRequestId;
        }

        /** getFile*/
        @Override
        public void getFile(TransferFileInfo info, ITransferSleepAndDFXFileCallback callback) {
            Logger.debug(TAG, "getFile called");
            FileTransferManager.getInstance().getFile(info, callback);
        }

        /** getPendingConnectWatchInfo*/
        @Override
        public SmartWatchInfo getPendingConnectWatchInfo() {
            // Reads the pending watch info from SetNotificationWhiteListTask rather than from the
            // device manager.
            SmartWatchInfo smartWatchInfo = SetNotificationWhiteListTask.getPendingConnectWatchInfo();
            return smartWatchInfo;
        }

        /** getSystemBluetoothSwitchState*/
        @Override
        public boolean getSystemBluetoothSwitchState() {
            // Reports false when the device manager is absent.
            if (deviceMgr != null) {
                return deviceMgr.isBluetoothEnabled();
            } else {
                return false;
            }
        }

        /**
         * getUsedDeviceList
         */
        @Override
        public List getUsedDeviceList()
        {
            if (deviceMgr == null) {
                Logger.warn(TAG, "getUsedDeviceList, HwDeviceManager is null");
                return null;
            }

            return deviceMgr.getUsedDeviceList();
        }

        /** 空实现*/
        @Override
        public void isLoudspeakerMuteOpenOrCloseHeartRate(final int type, int isOpen, final IHeartRateStateAIDLCallback iHeartRateStateAIDLCallback) {

        }

        /** isPrompt*/
        @Override
        public boolean isPrompt() {
            // Defaults to true when the notification sender has not been created.
            if (notifySendData != null) {
                return notifySendData.isPrompt();
            }

            return true;
        }

        /** migrateUsedDeviceList*/
        @Override
        public void migrateUsedDeviceList(List list) {
            if (deviceMgr == null) {
                Logger.warn(TAG, "migrateUsedDeviceList, HwDeviceManager is null");
                return;
            }

            // Copies the incoming list into a CopyOnWriteArrayList and passes false, false;
            // setUsedDeviceList below passes true, false for the same operation.
            deviceMgr.setUsedDeviceList(new CopyOnWriteArrayList(list), false, false);
        }

        @Override
        public void openSystemBluetoothSwitch(boolean isOpen) {
            if (deviceMgr != null) {
                deviceMgr.openSystemBluetoothSwitch(isOpen);
            }
        }

        @Override
        public void registerBinder(IBinder binder, String key, String pkgName) {
            Logger.debug(TAG, "registerBinder called");
        }

        /** registerDeviceStateCallback*/
        @Override
        public void registerDeviceStateCallBack(IDeviceStateAIDLCallback callback) {
            // The remote callback is stored before deviceStateCallback is registered, so the first
            // frame that arrives can already be forwarded. A later registration replaces this
            // caller.
            if (deviceMgr == null) {
                Logger.warn(TAG, "registerDeviceStateCallback, HwDeviceManager is null");
                return;
            }

            setAidlStateCallback(callback);
            deviceMgr.registerDeviceStateCallback(deviceStateCallback);
        }

        @Override
        public void registerWorkOutCallback(IBaseCallback callback) {
            Logger.info(TAG, "register Workout Callback do nothing");
        }

        /**
         * removeDeviceByMac
         */
        @Override
        public void removeDeviceByMac(String mac)
        {
            if (deviceMgr != null) {
                // Removes the device with the given identifier; the call is dropped when the
                // manager is absent.
                deviceMgr.removeCurrentDevice(mac);
            }
        }

        @Override
        public void sendAWFilePath(String filePath) {
            Logger.debug(TAG, "send filePath called");
            if (deviceMgr == null) {
                Logger.warn(TAG, "send filePath, HwDeviceManager is null");
                return;
            }

            // Hands the path to sendBTDeviceData.
            deviceMgr.sendBTDeviceData(filePath);
        }

        /** sendDeviceData*/
        @Override
        public void sendDeviceData(DeviceCommand deviceCommand) {
            if (deviceMgr == null) {
                Logger.warn(TAG, "sendDeviceData, HwDeviceManager is null");
                return;
            }

            deviceMgr.sendDeviceData(deviceCommand);
        }

        @Override
        public void sendOTACommand(DeviceCommand deviceCommand) {
            if (deviceMgr == null) {
                Logger.warn(TAG, "sendOTACommand, HwDeviceManager is null");
                return;
            }

            deviceMgr.sendOTACommand(deviceCommand);
        }

        /** sendOtaFileData*/
        @Override
        public void sendOTAFileData(String filePath, String versionTargetDevice, String newVersion, int fileType,
                                    IOTAResultAIDLCallback iota) {

            // An OTA upgrade needs the manager, a non-null path and a connected device. The target
            // is the currently connected device's identifier, and the upgrade stops when there is
            // none.
            if (deviceMgr == null) {
                Logger.warn(TAG, "getUsedDeviceList, HwDeviceManager is null");
                return;
            }

            if (filePath == null) {
                Logger.warn(TAG, "sendOTAFileData filePath == null");
                return;
            }
            Logger.info(TAG, "sendOTAFileData filePath :", filePath, ",and version :", versionTargetDevice, ",otaParameter:", newVersion, ",updateMode:", fileType);
            String logFilePath = filePath;
            // split takes a regular expression, so a backslash separator must be escaped; a '/'
            // separator is used as it is.
            String str = File.separatorChar == '\\' ? "\\\\" : File.separator;
            // Keeps only the last path segment, for logging. For example, "/data/ota/pkg.bin"
            // becomes "pkg.bin". The full path is still the one sent on.
            logFilePath = logFilePath.split(str)[filePath.split(str).length - 1];
            Logger.info(TAG, "sendOTAFileData tmpFilePath :", logFilePath);
            String deviceTargetMac = null;

            DeviceInfo currentDevice = deviceMgr.getConnectedDeviceInfo();
            if (currentDevice != null) {
                Logger.info(TAG, "sendOtaFileData current upgrade device is not aw70");
                deviceTargetMac = currentDevice.getDeviceIdentify();
            }

            if (TextUtils.isEmpty(deviceTargetMac)) {
                Logger.warn(TAG, "sendOtaFileData not find target device, please check the name of version");
                return;
            }
            // The OTA parameter carries the device identifier, the full file path and the target
            // version. newVersion and fileType go to sendOtaInfo separately.
            DeviceParameter devicePara = new DeviceParameter();
            devicePara.setIdentify(deviceTargetMac);
            devicePara.setFilePath(filePath);
            devicePara.setVersion(versionTargetDevice);
            sendOtaInfo(devicePara, newVersion, fileType, iota);
        }

        /**
         * setAwFileCallback
         */
        @Override
        public void setAwFileCallback(IBaseCallback baseCallback) {
            Logger.info(TAG, "setAwFileCallback called");
            if (deviceMgr == null) {
                Logger.warn(TAG, "setAwFileCallback, HwDeviceManager is null");
                return;
            }

            // Passes the caller's callback straight to the device manager.
            deviceMgr.setAwFileCallback(baseCallback);
        }

        @Override
        public void setBinder(String key, IBinder basebinder, IBaseCallback baseCallback) {
            Logger.info(TAG, "setBinder called tag:", key);
        }

        @Override
        public void setUsedDeviceList(List list) {
            if (deviceMgr == null) {
                Logger.warn(TAG, "setUsedDeviceList, HwDeviceManager is null");
                return;
            }

            // Copies the list into a CopyOnWriteArrayList, so the manager holds its own list
            // rather than the binder argument.
            CopyOnWriteArrayList receiveList = new CopyOnWriteArrayList(list);
            deviceMgr.setUsedDeviceList(receiveList, true, false);
        }

        @Override
        public void startRequestDictFileWithTime(String fileIdStr, int packageSize, int timeout, long startTime, long endTime, ITransferSleepAndDFXFileCallback callback)
                throws RemoteException {
            // The three file-request calls share the same guard and otherwise delegate with their
            // arguments unchanged.
            if (commonFileRequestManager == null) {
                Logger.warn(TAG, "startRequestDictFileWithTime, mCommonFileRequestManager is null");
                return;
            }

            commonFileRequestManager.startRequestDictFileWithTime(fileIdStr, packageSize, timeout, startTime, endTime,
                    callback);
        }

        @Override
        public void startRequestFile(String fileIdStr, int packageSize, boolean isDfxFile, ITransferSleepAndDFXFileCallback callback)
                throws RemoteException {
            if (commonFileRequestManager == null) {
                Logger.warn(TAG, "startRequestFile, mCommonFileRequestManager is null");
                return;
            }

            commonFileRequestManager.startRequestFile(fileIdStr, packageSize, isDfxFile, callback);
        }

        @Override
        public void startRequestFileWithTime(String fileIdStr, int packageSize, int timeout, int fileLength, ITransferSleepAndDFXFileCallback callback)
                throws RemoteException {
            if (commonFileRequestManager == null) {
                Logger.warn(TAG, "startRequestFileWithTime, mCommonFileRequestManager is null");
                return;
            }

            commonFileRequestManager.startRequestFileWithTime(fileIdStr, packageSize, timeout, fileLength, callback);
        }

        @Override
        public void startSyncWorkOut(IBaseCallback baseCallback) {
        }

        @Override
        public void startTransferFile(String filePath, String md5, int timeout, IOTAResultAIDLCallback callback) {
            if (commonFileMgr == null) {
                Logger.warn(TAG, "startTransferFile, mCommonFileManager is null");
                return;
            }
            // Looks up the connected device through the application context. With no device, an
            // empty identifier is passed on.
            DeviceInfo deviceInfo = TdDeviceMgr.getInstance(BaseApplication.getContext()).getConnectedDeviceInfo();
            String deviceMac = "";
            if (deviceInfo != null) {
                deviceMac = deviceInfo.getDeviceIdentify();
            }
            commonFileMgr.startTransferFile(deviceMac, filePath, md5, timeout, callback);
        }

        @Override
        public void stopRequestFile(String fileIdStr, int fileHeadDataReceivedTimeout, IBaseCallback baseCallback) {
            // Stops a request by its file id string, passing the header timeout and callback
            // through.
            if (commonFileRequestManager == null) {
                Logger.warn(TAG, "stopRequestFile, mCommonFileRequestManager is null");
                return;
            }

            commonFileRequestManager.stopRequestFile(fileIdStr, fileHeadDataReceivedTimeout, baseCallback);
        }

        @Override
        public void stopTransferFile(String filePath, int timeout, IBaseCallback callback) {
            if (commonFileMgr == null) {
                Logger.warn(TAG, "stopTransferFile, mCommonFileManager is null");
                return;
            }
            // Uses the same connected-device lookup as startTransferFile, so with no device the
            // identifier is empty.
            DeviceInfo deviceInfo = TdDeviceMgr.getInstance(BaseApplication.getContext()).getConnectedDeviceInfo();
            String deviceMac = "";
            if (deviceInfo != null) {
                deviceMac = deviceInfo.getDeviceIdentify();
            }
            commonFileMgr.stopTransferFile(deviceMac, filePath, timeout, callback);
        }

        @Override
        public void toKitCoreSleepMessage(int i, String network) {

        }

        /**
         * unRegisterDeviceStateCallback
         */
        @Override
        public void unRegisterDeviceStateCallBack(IDeviceStateAIDLCallback callback) {
            if (deviceMgr == null) {
                Logger.warn(TAG, "unRegisterDeviceStateCallback, HwDeviceManager is null");
                return;
            }

            // Clears the stored callback only when the given one wraps the same binder. Comparing
            // asBinder() matches the same remote object even through different proxies.
            // deviceStateCallback stays registered with the manager, and forwarding stops only
            // because the stored callback is now null.
            IDeviceStateAIDLCallback storedCallback = getAidlStateCallback();
            if (callback != null && storedCallback != null && storedCallback.asBinder() == callback.asBinder()) {
                setAidlStateCallback(null);
            }
        }
    }

    /** 构建消息列表*/
    public final ArrayList buildMessageTexts(Bundle bundle) {
        // The list order is title, then text, then an optional phone entry. For example, with
        // READ_CALL_LOG granted and "incoming_type" set to 7, it holds three entries, and the
        // third carries the missed-call number, which may be "".
        ArrayList messageTextList = new ArrayList(16);

        /** titleMsg*/
        MsgText titleMsg = buildTitleMsg(bundle);
        messageTextList.add(titleMsg);

        /** textMsg*/
        MsgText textMsg = buildTextMsg(bundle);
        messageTextList.add(textMsg);

        // The permission is checked before the call log is queried. Without it the phone entry is
        // left out entirely.
        int permission = ContextCompat.checkSelfPermission(BaseApplication.getContext(), "android.permission.READ_CALL_LOG");
        if (permission == PackageManager.PERMISSION_GRANTED) {
            MsgText phoneMsg = new MsgText();
            int getMessageTextType = 0;
            try {
                getMessageTextType = bundle.getInt("incoming_type");
            } catch (Exception e) {
                Logger.error(TAG, "messageTextType error");
            }
            if (getMessageTextType == 7) {
                phoneMsg.setTextType(getMessageTextType);
                String missedNumber = getMissedCallNumber();
                Logger.info(TAG, "missedCallNumber:" + TlvUtil.mask(missedNumber));
                phoneMsg.setTextContent(missedNumber);
                messageTextList.add(phoneMsg);
            }
        }
        return messageTextList;
    }

    private final static String TAG = "WearService iWearable ";

    public final void sendBroadcastWhenMainProcessDead(byte[] request) {
        // Frames shorter than two bytes are rejected. A frame starting with 7, 15 logs the
        // permission alias, and any other frame logs a warning.
        if (request == null || request.length < 2) {
            Logger.warn(TAG, "sendBroadcastWhenMainProcessDead error datas");
            return;
        }
        if (request[0] == 7 && request[1] == 15) {
            Logger.info(TAG, "send 5.7.15 broadcast : "
                    + Permissions.localPermissionAlias);
        } else {
            Logger.warn(TAG, "sendBroadcastWhenMainProcessDead no match data");
        }
    }

    /** deleteMessageByType*/
    public final void deleteMessageByType(List msgTypes, String notiPkg, String key, int id, String channelId) {
        // Sends one delete command per message type, each through sendNotifyCommand with 2.
        // Nothing is sent when the notification sender is absent.
        if (msgTypes == null) {
            Logger.warn(TAG, "deleteMessageByType is null");
            return;
        }

        DeviceCommand deviceCommand = null;
        for (Iterator iterator = msgTypes.iterator(); iterator.hasNext(); ) {
            // Elements must be Integers, since any other element type makes this cast throw.
            Integer data = (Integer) iterator.next();
            if (notifySendData != null) {
                Logger.info(TAG, "deleteMessageToDevice: msgType:", data);
                deviceCommand = notifySendData.buildDeleteCommand(data, notiPkg, key, id, channelId);
                notifySendData.sendNotifyCommand(deviceCommand, 2);
            }
        }
    }

    /** deleteMessageToDevice*/
    public final void deleteNotification(Intent intent) {
        int msgType = 0;

        try {
            // A missing "type" extra yields 0, which is then deleted as type 0.
            msgType = intent.getIntExtra("type", 0);
        } catch (Exception e) {
            Logger.error(TAG, "deleteMessageToDevice error");
        }

        List msgTypes = new ArrayList(16);

        // Type 128 expands into two deletions, for types 7 and 8. Any other value is deleted as
        // itself.
        if (msgType == 128) {
            msgTypes.add(Integer.valueOf(7));
            msgTypes.add(Integer.valueOf(8));
        } else {
            msgTypes.add(Integer.valueOf(msgType));
        }
        try {
            String notificationPkg = intent.getStringExtra("notify_pkg_name");
            String notificationKey = intent.getStringExtra("notify_key");
            int notificationId = intent.getIntExtra("notify_id", -1);
            String notificationChannelId = intent.getStringExtra("notify_channel_id");
            deleteMessageByType(msgTypes, notificationPkg, notificationKey, notificationId, notificationChannelId);
        } catch (Exception e) {
            Logger.error(TAG, "get Intent error:" + e.getMessage());
            deleteMessageByType(msgTypes, "", "", -1, "");
        }
    }

    /** 把通知开关状态下发到设备*/
    public void pushNotificationEnable(Intent intent) {
        if (intent == null) {
            Logger.warn(TAG, "pushNotificationEnableToDevice() intent is null");
            return;
        }

        // A missing extra counts as disabled.
        boolean status = intent.getBooleanExtra("NOTIFICATION_ENABLE_STATUS", false);
        Logger.info(TAG, "pushNotificationEnableToDevice()  + status is " + status);
        DeviceCommand notificationEnableCommand = NotificationHelper.buildEnableCommand(status, TAG);

        // The enable or disable command is sent through sendNotifyCommand with 2, the same value
        // the push and delete paths use.
        notifySendData.sendNotifyCommand(notificationEnableCommand, 2);
    }

    /**
     * 手机推送到手环信息
     *
     * @param intent 内容
     */
    public final void pushNotification(Intent intent)
    {
        // Builds a notification command from the intent's extras and sends it to the device. The
        // message type defaults to 0 and the send type is fixed at 1. The extra-message list stays
        // empty, and the texts come from buildMessageTexts.
        Logger.info(TAG, "pushNotificationToDevice enter");

        Bundle bundle = null;
        try {
            bundle = intent.getExtras();
        } catch (Exception e) {
            Logger.error(TAG, "pushNotificationToDevice error");
        }

        // Without extras there is nothing to build, so nothing is sent.
        if (bundle == null) {
            return;
        }

        int messageType = 0;
        try {
            messageType = bundle.getInt("type");
        } catch (Exception e) {
            Logger.error(TAG, "pushNotificationToDevice messageType error");
        }

        int messageSendType = 1;
        ArrayList extraMessages = new ArrayList(16);
        ArrayList messages = buildMessageTexts(bundle);

        String messagePkg = "";
        try {
            // The package name is read from the "pakagename" key exactly as it is spelled here; a
            // missing key leaves it null.
            messagePkg = bundle.getString("pakagename");
            Logger.info(TAG, "message package name is " + messagePkg);
        } catch (Exception e) {
            Logger.error(TAG, "pushNotificationToDevice message package error");
        }

        // The message texts, including any call-log query, are built before this check.
        if (notifySendData == null) {
            return;
        }

        DeviceCommand pushNotificationCommand = notifySendData.buildNotifyCommand(messageType, messageSendType, extraMessages, messages, messagePkg);
        notifySendData.sendNotifyCommand(pushNotificationCommand, 2);
    }

    public final void initManager()
    {
        /** 创建通知发送单例*/
        notifySendData = NotifySendData.getInstance(this);

        TdDeviceConfigManager deviceConfigManager = TdDeviceConfigManager.getInstance();

        btDeviceMgrUtil = BTDeviceMgrUtil.getInstance();
        btDeviceMgrUtil.init(BaseApplication.getContext());

        phoneListManager = new PhoneListManager(this);
        // Registering here makes the phone listener active for the service's lifetime until
        // destroyManagers unregisters it.
        phoneListManager.register();

        if (deviceMgr != null) {
            // deviceMgr is set in onCreate just before this, so frames start flowing to
            // deviceStateCallback from here on.
            deviceMgr.registerDeviceStateCallback(deviceStateCallback);
        }

        commonFileMgr = TdCommonFileMgr.getInstance();
        commonFileRequestManager = CommonFileRequestManager.getInstance();

        Logger.info(TAG, "---initManager finish---");
    }

    public final void destroyManagers() {
        // Releases the notification sender and the phone listener first. The remaining managers
        // follow inside a try block, so an IllegalArgumentException from one of them skips those
        // after it.
        if (notifySendData != null) {
            notifySendData.destroy();
        }

        if (phoneListManager != null) {
            phoneListManager.unregister();
        }
        try {
            if (commonFileRequestManager != null) {
                commonFileRequestManager.destroy();
            }

            if (commonFileMgr != null) {
                commonFileMgr.destroy();
            }

            if (deviceMgr != null) {
                deviceMgr.release();
            }

            // The GPS manager is destroyed through its singleton, the same instance stored in
            // parserMap under 24.
            TdGpsLocationManager.getInstance().destroy();
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "destroy manager IllegalArgumentException");
        }
    }

    public final void startReceivers()
    {
        // Only delegates to registerReceivers, so both names register the same set.
        registerReceivers();
    }

    public final void unregisterReceivers()
    {
        // The three unregistrations run in order. An exception from one is logged and skips the
        // ones after it.
        try {
            Logger.info(TAG, "Enter unregisterReceiver()!");
            unregisterReceiver(deviceStatusReceiver);
            unregisterReceiver(bluetoothSwitchReceiver);

            getContentResolver().unregisterContentObserver(timeFormatObserver);
        } catch (IllegalArgumentException e) {
            Logger.info(TAG, e.getMessage());
        } catch (RuntimeException e1) {
            Logger.info(TAG, e1.getMessage());
        }
    }

    public final void registerReceivers()
    {
        IntentFilter filter = new IntentFilter();

        /** 蓝牙的开关*/
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        // The Bluetooth switch receiver is registered with no permission or flags.
        registerReceiver(bluetoothSwitchReceiver, filter);

        registerNotificationReceiver();

        /** Register the time format observer*/
        getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.TIME_12_24), true,
                timeFormatObserver);

        /** Register a receiver*/
        IntentFilter deviceFilter = new IntentFilter("com.altania.bone.action.CONNECTION_STATE_CHANGED");
        deviceFilter.addAction("com.huawei.health.action.unbindNotification");
        // On API level 33 and above, the receiver is registered with RECEIVER_EXPORTED so that
        // other apps holding the permission alias can still reach it; older levels use the
        // overload without flags. In both cases senders must hold that permission.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(deviceStatusReceiver, deviceFilter, Permissions.localPermissionAlias, null,
                    Context.RECEIVER_EXPORTED);
        }
        else {
            registerReceiver(deviceStatusReceiver, deviceFilter, Permissions.localPermissionAlias, null);
        }
    }

    public final void registerNotificationReceiver() {
        // Eight actions are registered through ReceiverUtil on the application context rather than
        // on this service, and actionReceiver handles each of them.
        IntentFilter notificationFilter = new IntentFilter();
        notificationFilter.addAction("com.altania.bone.ACTION_NOTIFICATION_PUSH");
        notificationFilter.addAction("com.huawei.intelligent.action.NOTIFY_MSG");
        notificationFilter.addAction("com.altania.bone.ACTION_NOTIFICATION_DELETE");
        notificationFilter.addAction("com.altania.wear.ACTION_WEATHER_PUSH");
        notificationFilter.addAction("com.altania.wear.ACTION_WEATHER_DATA_PUSH");
        notificationFilter.addAction("com.altania.wear.ACTION_LOCAL_PRESSURE_PUSH");
        notificationFilter.addAction("com.altania.wear.ACTION_NOTIFICATION_ENABLE_PUSH");
        notificationFilter.addAction("com.altania.bone.action.REGISTER_PHONE_LISTEN");

        ReceiverUtil.register(BaseApplication.getContext(), actionReceiver, notificationFilter);
    }

    /** bindservice*/
    @Override
    public IBinder onBind(Intent intent)
    {
        if (intent != null) {
            String action = intent.getAction();
            "com.altania.bone.action.kit.getRealTimeData".equals(action);
        }
        // Every binding receives serviceBinder; the phone-service interface is handed out only
        // through its getServiceBinder check.
        return serviceBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The device manager comes first, because initManager registers the data callback on it.
        deviceMgr = TdDeviceMgr.getInstance(this);

        protocolNotifyManager = ProtocolNotifyManager.getInstance();

        /**
         * 创建单例
         * */
        TdHeartRateManager tdHeartRateManager = TdHeartRateManager.getInstance();
        TdGeneralServiceDataManager tdGeneralServiceDataManager = TdGeneralServiceDataManager.getInstance();
        PushManager pushManager = PushManager.getInstance();
        P2pMsgMgr p2pMsgMgr = P2pMsgMgr.getInstance();
        GeneralEventReportManager generalEventReportManager = GeneralEventReportManager.getInstance();
        FitnessManager fitnessManager = FitnessManager.getInstance();
        WorkoutRecordManager workoutRecordManager = WorkoutRecordManager.getInstance();
        TdGpsLocationManager tdGpsLocationManager = TdGpsLocationManager.getInstance();

        TdCommonFileMgr tdCommonFileMgr = TdCommonFileMgr.getInstance();
        CommonFileRequestManager commonFileRequestManager = CommonFileRequestManager.getInstance();
        FitnessDataHelper fitnessDataHelper = FitnessDataHelper.getInstance();
        FileDataParser fileDataParser = FileDataParser.getInstance();
        EcgManager ecgManager = EcgManager.getInstance();
        MusicManager musicManager = MusicManager.getInstance();
        TdDeviceSwitchManager deviceSwitchManager = TdDeviceSwitchManager.getInstance();
        TdFontManager fontManager = TdFontManager.getInstance();
        ContactsManager contactsManager = ContactsManager.getInstance();

        // Keys are the first frame byte, with these exceptions: 1014 is reached only by type 10
        // frames, key 25 also receives type 23 command 16, and key 53 also receives type 46
        // command 3.
        parserMap.put(25, tdHeartRateManager);
        parserMap.put(7, fitnessManager);
        parserMap.put(55, tdGeneralServiceDataManager);
        parserMap.put(52, pushManager);
        parserMap.put(53, generalEventReportManager);
        parserMap.put(23, workoutRecordManager);
        parserMap.put(24, tdGpsLocationManager);
        parserMap.put(40, tdCommonFileMgr);
        parserMap.put(44, commonFileRequestManager);
        parserMap.put(45, fitnessDataHelper);
        parserMap.put(11, deviceSwitchManager);
        parserMap.put(1014, fileDataParser);
        parserMap.put(35, ecgManager);
        parserMap.put(37, musicManager);
        parserMap.put(12, fontManager);
        parserMap.put(3, contactsManager);
        parserMap.put(32, app.stress.StressManager.getInstance());

        // Managers are created before receivers are registered, so the first broadcast finds
        // notifySendData and phoneListManager ready.
        initManager();
        startReceivers();
    }

    /**
     * onDestroy
     */
    @Override
    public void onDestroy()
    {
        Logger.info(TAG, "onDestroy");
        super.onDestroy();
        // Receivers are removed before managers are destroyed, so no late broadcast reaches a
        // released manager.
        unregisterReceivers();
        Logger.info(TAG, "phone service destroyManager");
        destroyManagers();
        // The foreground notification is dropped unless TlvUtil asks to keep it.
        if (!TlvUtil.shouldKeepForeground()) {
            stopForegroundNotification();
        }
        // Ending the process also clears static state such as parserMap and aidlStateCallback, so
        // the next start rebuilds them from scratch.
        Process.killProcess(Process.myPid());
    }

    public final void stopForegroundNotification() {
        // Passing false leaves the service out of the foreground while keeping its notification
        // posted.
        stopForeground(false);
    }

    @Override
    public void onLowMemory()
    {
        Logger.error(TAG, "onLowMemory");
        super.onLowMemory();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A non-null intent is handled and the base class result is returned. A null intent, as
        // the system passes when it restarts a sticky service, or any exception, returns
        // START_STICKY so that the service is restarted.
        Logger.info(TAG, "---onStartCommand enter---");
        boolean isStartIntentNull = false;
        try {
            if (intent != null) {
                handleIntent(intent);
                return super.onStartCommand(intent, flags, startId);
            } else {
                isStartIntentNull = true;
            }
        } catch (Exception e) {
            Logger.error(TAG, "onStartCommand Exception error");
            return START_STICKY;
        }

        if (isStartIntentNull) {
            Logger.warn(TAG, "error, intent is null");
            return START_STICKY;
        }

        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        try {
            // A null intent throws here and is caught, so unbinding still reaches the base class.
            Logger.error(TAG, "onUnbind " + intent.getAction());
        } catch (Exception e2) {
            Logger.error(TAG, "onUnbind error");
        }
        return super.onUnbind(intent);
    }

    public final void handleIntent(Intent intent)
    {
        Logger.info(TAG, "Enter handleIntent intent:", intent);
        String action = null;
        try {
            // Three actions are handled: a connect action carrying name, id and module extras, a
            // reconnect action that forces a connection with true, and USER_PRESENT, which forces
            // one with false. All other actions are ignored.
            action = intent.getAction();
        } catch (Exception e) {
            Logger.error(TAG, "handleIntent error");
        }

        if (TextUtils.isEmpty(action)) {
            Logger.error(TAG, "error, action is null");
            return;
        }

        Logger.info(TAG, "handleIntent: action :", action);
        if (action == null) {
            return;
        }

        switch (action) {
            case "com.huawei.iconnect.ACTION_CONNECT_DEVICE": {
                Logger.info(TAG, "ICONNECT_CONNECT_DEVICE_ACTION");
                // The fields are written before the null check, so a rejected intent still
                // replaces the saved name and id.
                deviceName = intent.getStringExtra("DEVICE_NAME");
                encryptId = intent.getStringExtra("DEVICE_ID");
                String moduleId = intent.getStringExtra("DEVICE_MODULE_ID");
                if (deviceName == null || encryptId == null) {
                    Logger.warn(TAG, "mDeviceName or mEncryptId is null.");
                    return;
                }
                connectDeviceDirectly(moduleId, deviceName, encryptId);
                return;
            }

            case "com.huawei.iconnect.ACTION_RECONNECT_MSG": {
                Logger.info(TAG, "==EMUI iConnect start reconnect...");

                if (deviceMgr != null) {
                    deviceMgr.forceConnectDevice(true);
                }

                return;
            }

            case "android.intent.action.USER_PRESENT": {
                Logger.info(TAG, "Receive unlock phone msg, so force connect device.");

                if (deviceMgr != null) {
                    deviceMgr.forceConnectDevice(false);
                } else {
                    Logger.warn(TAG, "mDeviceManager is null.");
                }

                return;
            }

            default: {
                return;
            }
        }
    }

    public final void connectDeviceDirectly(String moduleId, String deviceName, String encryptId)
    {
        Logger.info(TAG, "Enter connectDeviceDirectly.");

        // Each known module id fixes the product and Bluetooth types. For example, "00000A" gives
        // 20 and 2, which skips discovery and connects at once. An unknown id returns without
        // connecting and leaves the earlier types in place.
        if ("000002".equals(moduleId)) {
            productType = 16;
            bluetoothType = 1;
        } else if ("00000A".equals(moduleId)) {
            productType = 20;
            bluetoothType = 2;
        } else if ("00000B".equals(moduleId)) {
            productType = 21;
            bluetoothType = 2;
        } else if ("00000C".equals(moduleId)) {
            productType = 18;
            bluetoothType = 2;
        } else if ("00000D".equals(moduleId)) {
            productType = 19;
            bluetoothType = 2;
        } else if ("000108".equals(moduleId)) {
            productType = 34;
            bluetoothType = 1;
        } else if ("000022".equals(moduleId)) {
            productType = 34;
            bluetoothType = 1;
        } else {
            return;
        }

        // The switch state is read before choosing a path, because discovery is used only when it
        // equals 3.
        int bluetoothSwitchState = btDeviceMgrUtil.getBluetoothSwitchState();
        Logger.info(TAG, "connectDeviceDirectly mDeviceName :" + TlvUtil.mask(this.deviceName)
                + ",mProductType :" +
                productType
                + ",mBluetoothType :" +
                bluetoothType
                + " + bluetoothSwitchState :"
                + bluetoothSwitchState);

        if (bluetoothType == 1
                && bluetoothSwitchState == 3) {

            // Discovery scans with the product's filter, and the last argument is true only for
            // product type 34. The 15000 ms timeout then falls back to a direct connection if no
            // match is seen.
            btDeviceMgrUtil.startDiscovery(ProductTypeUtil.getScanFilter(productType),
                    bluetoothType,
                    discoverCallback,
                    productType == 34);

            handler.postDelayed(discoverTimeoutRunnable, 15000L);
        } else {
            // This branch covers Bluetooth type 2, and type 1 when the switch state is not 3; both
            // connect without scanning.
            connectDeviceDirectlyDetails(deviceName, encryptId, productType, bluetoothType);
        }

    }

    public final void connectDeviceDirectlyDetails(String productModel, String encryptId, int productType,
                                              int bluetoothType)
    {
        Logger.info(TAG, "Enter connectDeviceDirectlyDetails.");

        // Three stored pieces are concatenated in a fixed order, converted from hex and decrypted
        // by WhiteBoxManager to obtain a key string, which is then converted from hex again for
        // the challenge step.
        WhiteBoxManager whiteBoxManager = WhiteBoxManager.getInstance();

        String temp = whiteBoxManager.getStorageInfo(1,
                7)
                + whiteBoxManager.getStorageInfo(1,
                1007)
                + whiteBoxManager.getStorageInfo(1,
                2007);

        try {
            /** 获取存储的密钥*/
            byte[] key = whiteBoxManager.decrypt(HexUtil.hexToBytes(temp));
            String ak = new String(key, "utf-8");

            // An id shorter than 32 characters ends the attempt without connecting or logging.
            if (encryptId.length() < 32) {
                return;
            }

            // The first 32 characters and the remainder of the id are converted separately, and
            // both feed into the challenge decryption.
            byte[] preChallengeKm = HexUtil.hexToBytes(encryptId.substring(0, 32));
            byte[] km = HexUtil.hexToBytes(encryptId.substring(32, encryptId.length()));
            // The encryption type stays 1 unless a connected device with this name already exists;
            // in that case StartLeScanTask picks it from the name.
            int enType = 1;

            if (TdDeviceMgr.getInstance(null).getConnectedDeviceInfoByName(productModel) != null) {
                enType = StartLeScanTask.getEncryptType(deviceName);
                Logger.info(TAG, "enType:", enType);
            }

            byte[] challenge = StartLeScanTask.decryptChallenge(enType, km, HexUtil.hexToBytes(ak), preChallengeKm);
            String challengeStr = new String(challenge, "utf-8");
            // The decrypted challenge, decoded as UTF-8, travels with the types and name into the
            // device manager's direct connection. Any failure along the way is logged and abandons
            // the attempt.
            deviceMgr.connectDeviceDirectly(bluetoothType, productModel, productType, challengeStr);
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, "connectDeviceDirectlyDetails UnsupportedEncodingException.");
        } catch (Exception e2) {
            Logger.error(TAG, "connectDeviceDirectlyDetails exception.");
        }
    }

    /**
     * OTA 升级回调通过 aidl 传回调用方
     */
    public final void sendOtaInfo(DeviceParameter otaParameter, String versionStr, int fileType, final IOTAResultAIDLCallback iOTAResultAIDLCallback) {
        // deviceMgr is not checked here, so callers must do so. Each of the three results is
        // passed to the remote callback when one is given, and a RemoteException is logged rather
        // than thrown into the upgrade flow.
        deviceMgr.sendOTAFileData(otaParameter, versionStr, fileType, new OtaResultCallbackInterface() {
            @Override
            public void onUpgradeFailed(String data, int packageType, String packageTypeList) {
                try {
                    if (iOTAResultAIDLCallback != null) {
                        iOTAResultAIDLCallback.onUpgradeFailed(data, packageType, packageTypeList);
                    }
                } catch (RemoteException e) {
                    Logger.error(TAG, "sendOtaInfo onUpgradeFailed RemoteException");
                }
            }

            @Override
            public void onFileRespond(String data, int packageType) {
                try {
                    if (iOTAResultAIDLCallback != null) {
                        iOTAResultAIDLCallback.onFileRespond(data, packageType);
                    }
                } catch (RemoteException e) {
                    Logger.error(TAG, "sendOtaInfo onFileRespond RemoteException");
                }
            }

            @Override
            public void onFileTransferState(String data, int packageType) {
                try {
                    if (iOTAResultAIDLCallback != null) {
                        iOTAResultAIDLCallback.onFileTransferState(data, packageType);
                    }
                } catch (RemoteException e) {
                    Logger.error(TAG, "sendOtaInfo onFileTransferState RemoteException");
                }
            }
        });
    }

    /**
     * serviceBinder
     */
    public final IServiceBinder.Stub serviceBinder = new IServiceBinder.Stub()
    {
        @Override
        public IBinder getServiceBinder(String packageName, int which) {
            // The packageName argument is only logged; the decision rests on the calling uid.
            Logger.info(TAG, "getServiceBinder input packageName is " + packageName);
            PackageManager packageManager = BaseApplication.getContext().getPackageManager();
            // getPackagesForUid returns null for an unknown uid, and may list several packages for
            // a shared uid. A match with this app's package on any of them grants the
            // phone-service binder; otherwise null is returned.
            String[] appNames = packageManager.getPackagesForUid(Binder.getCallingUid());
            if (appNames != null) {
                for (String pkgName : appNames) {
                    if (BaseApplication.getContext().getPackageName().equals(pkgName)) {
                        Logger.info(TAG, "Enter verifyPackageNameByUid true");
                        return phoneServiceBinder;
                    }
                }
            }

            return null;
        }
    };
}
