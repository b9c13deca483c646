package btsdk;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;

import com.altania.tdbasemgr.IBaseResponseCallback;
import com.altania.tdbtsdk.btcommon.BTDeviceMgrUtil;
import com.altania.tdbtsdk.btdatatype.callback.IAddDeviceStateCallback;
import com.altania.tdbtsdk.btdatatype.callback.IBTDeviceStateCallback;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import command.ProtocolCommand;
import watch.SimulatedWatch;

/**
 * Stand-in for the vendor Bluetooth SDK (not served): the transport under the device manager. It finds
 * a watch in radio range (watch.SimulatedWatch) by name prefix, bonds it (reported to BTDeviceMgrUtil's
 * bond listeners), connects it (states 1 connecting, 2 connected, 3 disconnected, 4 failed to the
 * device manager's IBTDeviceStateCallback) and carries frames both ways. Android's BluetoothAdapter
 * (Robolectric's shadow in tests) says whether Bluetooth is on. Everything reaching the phone is posted
 * to the main looper, as the SDK's callbacks arrive on it.
 */
public class BtSdkApi {
    public static final ConcurrentHashMap<String, Boolean> dualChannelSupportMap = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, SparseBooleanArray> dualChannelTypeMap = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, Long> dualChannelValueMap = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, SparseBooleanArray> dualChannelFileTypeMap = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, SparseBooleanArray> mcuFileTypeMap = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, SparseBooleanArray> mcuCommandMap = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, Integer> dualChannelModeMap = new ConcurrentHashMap<>();

    /** Add-device states reported to the caller. */
    public static final int ADD_FOUND = 1;
    public static final int ADD_BONDED = 2;
    public static final int ADD_NOT_FOUND = 3;
    public static final int ADD_BLUETOOTH_OFF = 4;

    private static BtSdkApi instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Boolean> reconnectEnabled = new ConcurrentHashMap<>();
    private IBTDeviceStateCallback stateCallback;
    public DeviceInfo currentDevice;
    public boolean autoSwitch;
    public IBaseResponseCallback awFileCallback;
    public IBaseResponseCallback fileCallback;

    public static synchronized BtSdkApi getInstance(Context context) {
        if (instance == null) {
            instance = new BtSdkApi();
        }
        return instance;
    }

    public void setBtDeviceStateCallback(IBTDeviceStateCallback callback) {
        stateCallback = callback;
    }

    public void release() {
        synchronized (BtSdkApi.class) {
            instance = null;
        }
    }

    public int getBluetoothState() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled() ? 3 : 1;
    }

    public void setSystemBluetoothSwitch(boolean on) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            if (on) {
                adapter.enable();
            } else {
                adapter.disable();
            }
        }
    }

    /** Finds a watch whose name starts with one of the names, bonds and connects it. */
    public void addDevice(int btType, String deviceName, int productType, List names, IAddDeviceStateCallback callback,
            String extraInfo) {
        if (getBluetoothState() != 3) {
            report(callback, ADD_BLUETOOTH_OFF);
            return;
        }
        SimulatedWatch found = null;
        for (SimulatedWatch watch : SimulatedWatch.IN_RANGE) {
            if (matches(watch.name, deviceName, names)) {
                found = watch;
                break;
            }
        }
        if (found == null) {
            report(callback, ADD_NOT_FOUND);
            return;
        }
        report(callback, ADD_FOUND);
        found.bonded = true;
        BTDeviceMgrUtil.getInstance().notifyBondState(found.mac, found.name, 12);
        report(callback, ADD_BONDED);
        DeviceInfo info = new DeviceInfo();
        info.setDeviceIdentify(found.mac);
        info.setDeviceName(found.name);
        info.setDeviceBluetoothType(btType);
        info.setProductType(productType);
        connectDevice(info, true);
    }

    private static boolean matches(String watchName, String deviceName, List names) {
        if (deviceName != null && !deviceName.isEmpty() && watchName.startsWith(deviceName)) {
            return true;
        }
        if (names != null) {
            for (Object name : names) {
                if (name != null && watchName.startsWith(name.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void report(IAddDeviceStateCallback callback, int state) {
        if (callback != null) {
            mainHandler.post(() -> callback.onAddDeviceState(state));
        }
    }

    /** Connects a bonded watch in range (one the user asks for is bonded first): 1 then 2, or 4 when it cannot be reached. */
    public void connectDevice(DeviceInfo info, boolean isUserAction) {
        SimulatedWatch watch = SimulatedWatch.find(info.getDeviceIdentify());
        DeviceInfo linkInfo = new DeviceInfo();
        linkInfo.setDeviceIdentify(info.getDeviceIdentify().toUpperCase());
        linkInfo.deviceAddress = linkInfo.getDeviceIdentify();
        linkInfo.setDeviceName(watch != null ? watch.name : info.getDeviceName());
        linkInfo.setDeviceBluetoothType(info.getDeviceBluetoothType());
        linkInfo.setProductType(info.getProductType());
        linkInfo.setDeviceProtocol(2);
        linkInfo.setDeviceActiveState(1);
        reconnectEnabled.put(linkInfo.getDeviceIdentify(), true);
        if (watch != null && !watch.bonded && isUserAction && getBluetoothState() == 3) {
            // a connect the user asks for pairs a watch in range first, as the system does
            watch.bonded = true;
            BTDeviceMgrUtil.getInstance().notifyBondState(watch.mac, watch.name, 12);
        }
        if (watch == null || !watch.bonded || getBluetoothState() != 3) {
            postState(linkInfo, 4);
            return;
        }
        postState(linkInfo, 1);
        watch.link = (w, frame) -> mainHandler.post(() -> {
            if (stateCallback != null && w.connected) {
                stateCallback.onDataReceived(copy(linkInfo, 2), frame.length, frame);
            }
        });
        watch.connected = true;
        postState(linkInfo, 2);
    }

    public void forceConnect(String identify, boolean filterByType) {
        DeviceInfo info = new DeviceInfo();
        info.setDeviceIdentify(identify);
        info.setDeviceBluetoothType(currentDevice != null ? currentDevice.getDeviceBluetoothType() : 1);
        connectDevice(info, false);
    }

    private static DeviceInfo copy(DeviceInfo info, int state) {
        DeviceInfo copy = new DeviceInfo();
        copy.setDeviceIdentify(info.getDeviceIdentify());
        copy.deviceAddress = info.getDeviceAddress();
        copy.deviceStatus = state == 2 ? 1 : 0;
        copy.setDeviceName(info.getDeviceName());
        copy.setDeviceBluetoothType(info.getDeviceBluetoothType());
        copy.setProductType(info.getProductType());
        copy.setDeviceProtocol(info.getDeviceProtocol());
        copy.setDeviceActiveState(1);
        copy.setDeviceConnectState(state);
        return copy;
    }

    /** A state change reaches the device manager after what is already queued on the main looper
     *  (the broadcasts the caller sent in the same turn), as the SDK's link events arrive later. */
    private void postState(DeviceInfo info, int state) {
        DeviceInfo stateInfo = copy(info, state);
        mainHandler.post(() -> mainHandler.post(() -> {
            if (stateCallback != null) {
                stateCallback.onDeviceConnectionStateChanged(stateInfo, state);
            }
        }));
    }

    public void disconnectDevice(String identify) {
        SimulatedWatch watch = SimulatedWatch.find(identify);
        if (watch != null && watch.connected) {
            watch.connected = false;
            watch.link = null;
            DeviceInfo info = new DeviceInfo();
            info.setDeviceIdentify(watch.mac.toUpperCase());
            info.deviceAddress = info.getDeviceIdentify();
            info.setDeviceName(watch.name);
            info.setDeviceProtocol(2);
            postState(info, 3);
        }
    }

    public void clearDeviceConnection(String identify) {
        reconnectEnabled.remove(identify);
    }

    public void setReconnectEnabled(boolean enabled, String identify) {
        reconnectEnabled.put(identify, enabled);
    }

    /** Unbonds a watch: the link drops and the bond listeners hear 10 (none). */
    public void removeDevice(String identify) {
        SimulatedWatch watch = SimulatedWatch.find(identify);
        if (watch != null && watch.bonded) {
            disconnectDevice(identify);
            watch.bonded = false;
            mainHandler.post(() -> BTDeviceMgrUtil.getInstance().notifyBondState(watch.mac.toUpperCase(), watch.name, 10));
        }
    }

    public void removeDevices(List devices) {
        for (Object device : devices) {
            removeDevice(((DeviceInfo) device).getDeviceIdentify());
        }
    }

    public void reportConnectState(DeviceInfo info, int state) {
        postState(info, state);
    }

    /** Carries a frame to the connected watch it is addressed to. */
    public void sendCommand(int btType, ProtocolCommand command) {
        SimulatedWatch watch = command.getIdentify() != null ? SimulatedWatch.find(command.getIdentify()) : null;
        if (watch != null && watch.connected) {
            watch.receive(command.getDataContent());
        }
    }

    public void setActiveDevice(String identify, String address, String name, int btType) {
        reconnectEnabled.put(identify, true);
    }

    public void setCurrentDevice(DeviceInfo info) {
        currentDevice = info;
    }

    public void addUsedDevice(String address, String identify, String name, int btType) {
        reconnectEnabled.put(identify, true);
    }

    public void setAutoSwitch(boolean autoSwitch) {
        this.autoSwitch = autoSwitch;
    }

    public void setAwFileCallback(IBaseResponseCallback callback) {
        awFileCallback = callback;
    }

    public void setFileCallback(IBaseResponseCallback callback) {
        fileCallback = callback;
    }

    /** Android Wear asset transfer: the watch's file callback hears the path it was sent. */
    public void sendAssetData(String address, String filePath) {
        if (awFileCallback != null) {
            awFileCallback.onResponse(0, filePath);
        }
    }

    public static void saveDualChannelMode(String identify, int mode) {
        dualChannelModeMap.put(identify, mode);
    }

    public DeviceChannel getDeviceChannel(int btType, String identify) {
        return new DeviceChannel();
    }

    /** The link's channel: which of the two channels (mode) carries the device's data. */
    public static class DeviceChannel {
        public void updateChannelMode(DeviceInfo info, int mode) {
            dualChannelModeMap.put(info.getDeviceIdentify(), mode);
        }
    }
}
