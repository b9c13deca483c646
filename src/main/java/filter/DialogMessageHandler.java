package filter;

import android.os.RemoteException;

import com.altania.tdbtsdk.btcommon.BTDeviceMgrUtil;
import com.altania.tdbtsdk.btdatatype.callback.IBTDeviceDiscoverCallback;
import com.altania.tdbtsdk.btdatatype.datatype.BluetoothDeviceNode;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tddeviceconfigmgr.TdDeviceConfigManager;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceDialogMessage;
import com.altania.tdservicesmgr.IBluetoothDialogAidlCallback;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

/**
 * The watch screens' dialog messages to the phone service: 10003 stop the search, 10004 search, 10007/10008 the
 * last device's name, 10027 pair, 10028 the double-phone answer, 10033/10034 (un)register the search results'
 * callback, 10035 reconnect, 10036 disconnect, 10037 unpair, 10038 a result chosen (the search stops).
 */
public class DialogMessageHandler {
    private static final String TAG = "DialogMessageHandler";

    public static IBluetoothDialogAidlCallback dialogCallback;

    public static final List<BluetoothDeviceNode> foundDevices = new ArrayList<>();

    public static final IBTDeviceDiscoverCallback SCAN_CALLBACK = new IBTDeviceDiscoverCallback() {
        @Override
        public void onDeviceDiscovered(BluetoothDeviceNode device, int modelId, byte[] mcuVersion) {
            foundDevices.add(device);
            IBluetoothDialogAidlCallback callback = dialogCallback;
            try {
                if (callback != null) {
                    callback.onSetList(new ArrayList<>(foundDevices), true, foundDevices.size() - 1);
                }
            } catch (RemoteException e) {
                Logger.error(TAG, "onSetList RemoteException");
            }
        }

        @Override
        public void onDeviceDiscoveryFinished() {
            IBluetoothDialogAidlCallback callback = dialogCallback;
            try {
                if (callback != null) {
                    callback.onScanFinished();
                }
            } catch (RemoteException e) {
                Logger.error(TAG, "onScanFinished RemoteException");
            }
        }

        @Override
        public void onDeviceDiscoveryCanceled() {
            Logger.info(TAG, "discovery canceled");
        }
    };

    public static String handleDialogMessage(DeviceDialogMessage message, IBluetoothDialogAidlCallback callback) {
        Logger.info(TAG, "handleDialogMessage " + message.getType());
        TdDeviceConfigManager configManager = TdDeviceConfigManager.getInstance();
        switch (message.getType()) {
            case 10003:
            case 10038:
                BTDeviceMgrUtil.getInstance().cancelDiscovery();
                break;
            case 10004:
                foundDevices.clear();
                BTDeviceMgrUtil.getInstance().startDiscovery(null, 1, SCAN_CALLBACK, false);
                break;
            case 10007:
            case 10008:
                DeviceInfo last = configManager.getUsedDeviceList().isEmpty() ? null : configManager.getUsedDeviceList().get(0);
                return last == null ? "" : last.getDeviceName();
            case 10027:
            case 10035:
                configManager.connectDevice(message.deviceName, message.deviceIdentify);
                break;
            case 10028:
                // the other phone keeps the watch: this one lets it go; accepted, this phone connects it
                if (message.rejected) {
                    configManager.disconnectDevice(message.deviceName);
                } else {
                    configManager.connectDevice(null, message.deviceName);
                }
                break;
            case 10033:
                dialogCallback = callback;
                break;
            case 10034:
                dialogCallback = null;
                break;
            case 10036:
                configManager.disconnectDevice(message.deviceIdentify);
                break;
            case 10037:
                configManager.unbindDevice(message.deviceIdentify);
                break;
            default:
                Logger.warn(TAG, "unknown dialog message " + message.getType());
                break;
        }
        return "";
    }
}
