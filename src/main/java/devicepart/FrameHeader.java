package devicepart;

import android.content.Context;
import android.content.Intent;

import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceCapability;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import btsdk.BtSdkApi;
import capability.DeviceCapability2;
import command.ProtocolCommand;
import log.Logger;
import protocol.HandshakeState;
import protocol.ProtocolBuilder;
import status.UsedDeviceStatus;

/**
 * 设备列表的辅助操作（下标、激活、断开广播）和握手里设备信息之后的几步（1.2 服务列表 -> 1.3 命令列表），
 * 以及时间、时区变化后的对时（1.5）
 */
public class FrameHeader {
    private static final String TAG = "FrameHeader";

    public static FrameHeader instance;

    public final Context context = BaseApplication.getContext();

    public String switchIdentify = "";

    public boolean isSupportConnectStatus;

    public static synchronized FrameHeader getInstance() {
        if (instance == null) {
            instance = new FrameHeader();
        }
        return instance;
    }

    public void release() {
        instance = null;
    }

    public void clearConnectRecord() {
        switchIdentify = "";
    }

    public void onTimeTick(List list) {
        Logger.debug(TAG, "onTimeTick", list.size());
    }

    public List<Integer> getActiveDeviceIndexList(List list) {
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (((DeviceInfo) list.get(i)).getDeviceActiveState() == 1) {
                indexes.add(i);
            }
        }
        return indexes;
    }

    public List<Integer> getConnectedDeviceIndexList(List list) {
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (((DeviceInfo) list.get(i)).getDeviceConnectState() == 2) {
                indexes.add(i);
            }
        }
        return indexes;
    }

    /** 用户切换后要去连接的设备：激活但未连接 */
    public List<Integer> getSwitchDeviceIndexList(List list) {
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DeviceInfo info = (DeviceInfo) list.get(i);
            if (info.getDeviceActiveState() == 1 && info.getDeviceConnectState() != 2) {
                indexes.add(i);
            }
        }
        return indexes;
    }

    public boolean hasConnectedDevice(List list) {
        return !getConnectedDeviceIndexList(list).isEmpty();
    }

    public int getDeviceIndex(String identify, List list) {
        for (int i = 0; identify != null && i < list.size(); i++) {
            if (identify.equalsIgnoreCase(((DeviceInfo) list.get(i)).getDeviceIdentify())) {
                return i;
            }
        }
        return -1;
    }

    public boolean isActiveDevice(String identify, List list) {
        int index = getDeviceIndex(identify, list);
        return index != -1 && ((DeviceInfo) list.get(index)).getDeviceActiveState() == 1;
    }

    public void setActiveDeviceInfo(DeviceInfo info, List list) {
        for (DeviceInfo item : (List<DeviceInfo>) list) {
            item.setDeviceActiveState(item.getDeviceIdentify().equalsIgnoreCase(info.getDeviceIdentify()) ? 1 : 0);
        }
    }

    public DeviceInfo copyDeviceInfo(DeviceInfo info) {
        return new Gson().fromJson(new Gson().toJson(info), DeviceInfo.class);
    }

    /** 用新列表替换已用设备列表并保存（设备管理加载自己的列表时不必） */
    public void updateDeviceList(List list) {
        TdDeviceMgr mgr = TdDeviceMgr.instance;
        if (mgr == null || mgr.deviceInfoList == list) {
            return;
        }
        synchronized (mgr.getLock()) {
            mgr.deviceInfoList.clear();
            mgr.deviceInfoList.addAll(list);
        }
        mgr.setUsedDevicesToStorage();
    }

    public void sendDisconnectBroadcast(List list) {
        for (DeviceInfo info : (List<DeviceInfo>) list) {
            DeviceInfo copy = copyDeviceInfo(info);
            copy.setDeviceConnectState(3);
            TdDeviceMgr.getInstance(context).sendConnectStateBroadcast(copy);
        }
    }

    public boolean isNeedReportConnectState(DeviceInfo info, List list) {
        return getDeviceIndex(info.getDeviceIdentify(), list) != -1;
    }

    public int getProductType(int nameProductType, String identify, List list) {
        if (nameProductType != -1) {
            return nameProductType;
        }
        int index = getDeviceIndex(identify, list);
        return index != -1 ? ((DeviceInfo) list.get(index)).getProductType() : -1;
    }

    public void disconnectOther(DeviceInfo info) {
        BtSdkApi.getInstance(context).disconnectDevice(info.getDeviceIdentify());
    }

    /** 握手外收到的 1.5（对时应答）不再上报 */
    public boolean isRetryCommand(DeviceInfo info, byte[] data) {
        return data.length > 1 && data[0] == 1 && data[1] == 5;
    }

    public void updateSupportStatus(boolean isSupport) {
        isSupportConnectStatus = isSupport;
    }

    /** 上报过的连接状态连同能力集记入已用设备状态表 */
    public void onConnectStateReported(DeviceInfo info, List list) {
        String identify = info.getDeviceIdentify();
        TdDeviceMgr.usedDeviceStatus.put(identify,
                new UsedDeviceStatus(identify, info.getDeviceConnectState(), DeviceCapability2.getCapability(identify)));
    }

    /** 上次检查升级是否在 24 小时内（时间格式 yyyy-MM-dd HH:mm:ss） */
    public static boolean isUpdateCheckedRecently(String checkTime) {
        try {
            long checked = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(checkTime).getTime();
            return System.currentTimeMillis() - checked < 24L * 3600 * 1000;
        } catch (ParseException e) {
            return false;
        }
    }

    public void syncTimeOnChange(Intent intent, boolean serverNeedUpdate, List list) {
        if (!Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
            syncTime(list);
        }
    }

    public void syncTimeZoneOnChange(Intent intent, boolean serverNeedUpdate, List list) {
        if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
            syncTime(list);
        }
    }

    public void syncTime(List list) {
        for (int index : getConnectedDeviceIndexList(list)) {
            DeviceInfo info = (DeviceInfo) list.get(index);
            send(info, ProtocolBuilder.buildSetTimeCommand(context, null, info, false));
        }
    }

    public void send(DeviceInfo info, ProtocolCommand command) {
        command.setIdentify(info.getDeviceIdentify());
        BtSdkApi.getInstance(context).sendCommand(info.getDeviceBluetoothType(), command);
    }

    public void handleHandshakeFail(DeviceInfo info, byte[] data, List list) {
        Logger.warn(TAG, "handshake failed", info.getDeviceName());
        HandshakeState.handshakeRunning = false;
        DeviceCapability2.setHandshaking(info.getDeviceIdentify(), false);
        TdDeviceMgr.getInstance(context).reportConnectFail(info);
    }

    public void resetCapability(DeviceCapability capability) {
        capability.resetDeviceCapability();
    }

    /** 设备信息（1.7）之后：记下产品类型，请求服务列表（1.2） */
    public void handleProductTypeDetails(DeviceInfo info, byte[] data, JSONObject details, int productType, List list) {
        info.setProductType(productType);
        HandshakeState.handshakeRunning = true;
        send(info, ProtocolBuilder.buildServiceListCommand());
    }

    /** 服务列表（1.2）之后：请求这些服务的命令列表（1.3） */
    public void handleServiceListResponse(DeviceInfo info, byte[] data, List list) {
        List<Integer> services = ProtocolBuilder.parseServiceList(data);
        if (ProtocolBuilder.isCommandTimeout(context, info.getDeviceProtocol(), data) || services.isEmpty()) {
            handleHandshakeFail(info, data, list);
            return;
        }
        send(info, ProtocolBuilder.buildCommandIdListCommand(services));
    }

    /** 握手中对时（1.5）的应答：重新请求设备信息（1.7） */
    public void handleBondParamsResponse(DeviceInfo info, byte[] data, List list) {
        send(info, ProtocolBuilder.buildProductTypeCommand(info.getDeviceBluetoothType(), info.getProductType()));
    }

    public void handleGoldCardResponse(DeviceInfo info, byte[] data) {
        Logger.info(TAG, "gold card response", data.length);
    }

    public void handleDeviceStatusResponse(DeviceInfo info, byte[] data, List list) {
        Logger.info(TAG, "device status response", data.length);
    }

    public void markSwitchDevice(String identify) {
        switchIdentify = identify;
    }

    /** 工作模式切换：断开与当前设备同时激活的另一台 */
    public boolean switchWorkModeDevice(DeviceInfo info, List list) {
        info.setDeviceActiveState(0);
        BtSdkApi.getInstance(context).disconnectDevice(info.getDeviceIdentify());
        return true;
    }

    public void updateRunModeDevice(DeviceInfo info, List list) {
        int index = getDeviceIndex(info.getDeviceIdentify(), list);
        if (index != -1) {
            ((DeviceInfo) list.get(index)).setWorkMode(1);
        }
    }
}
