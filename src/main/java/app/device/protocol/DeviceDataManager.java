package app.device.protocol;

import android.os.RemoteException;

import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceCapability;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tdcommonmodel.datatypes.TransferFileInfo;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;
import com.altania.tdservicesmgr.ITransferSleepAndDFXFileCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.wear.DeviceInfoStore;
import codec.HexUtil;
import log.Logger;

/**
 * 配置管理读取设备信息、能力与下发命令、请求文件的入口（设备管理之上）
 * 文件请求发 44.1（01 文件名、02 类型、03 文件ID、04 起始时间、05 结束时间），回调按文件名等待应答
 */
public class DeviceDataManager {
    private static final String TAG = "DeviceDataManager";

    public static DeviceDataManager instance;

    public final Map<String, ITransferSleepAndDFXFileCallback> fileCallbacks = new ConcurrentHashMap<>();

    public static synchronized DeviceDataManager getInstance() {
        if (instance == null) {
            instance = new DeviceDataManager();
        }
        return instance;
    }

    public TdDeviceMgr deviceMgr() {
        return TdDeviceMgr.getInstance(BaseApplication.getContext());
    }

    public DeviceCapability getCapability() {
        return deviceMgr().getDeviceCapability();
    }

    public DeviceInfo getConnectedDeviceInfo() {
        return deviceMgr().getConnectedDeviceInfoByIdentify(null);
    }

    public Map getDeviceStatusMap() {
        return deviceMgr().getAllDeviceCapabilityMap();
    }

    public DeviceInfo getCachedDeviceInfo() {
        return DeviceInfoStore.getLastDevice(BaseApplication.getContext());
    }

    public void sendDeviceCommand(DeviceCommand command) {
        deviceMgr().sendDeviceData(command);
    }

    public void requestTransferFile(TransferFileInfo info, ITransferSleepAndDFXFileCallback callback) {
        startRequestDictFile(info.fileName, info.sessionId, 0, 0L, 0L, callback);
    }

    public void startRequestDictFile(String filePath, int fileType, int fileId, long beginTime, long endTime,
            ITransferSleepAndDFXFileCallback callback) {
        if (getConnectedDeviceInfo() == null) {
            try {
                callback.onFailure(9998, "DEVICE_NOT_CONNECTED");
            } catch (RemoteException e) {
                Logger.error(TAG, "onFailure RemoteException");
            }
            return;
        }
        fileCallbacks.put(filePath, callback);
        String tlv = HexUtil.encodeTlv(1, HexUtil.stringToHex(filePath)) + HexUtil.encodeTlv(2, HexUtil.intToHexByte(fileType))
                + HexUtil.encodeTlv(3, HexUtil.intToFourByteHex(fileId))
                + HexUtil.encodeTlv(4, HexUtil.intToFourByteHex((int) beginTime))
                + HexUtil.encodeTlv(5, HexUtil.intToFourByteHex((int) endTime));
        DeviceCommand command = new DeviceCommand();
        command.setServiceId(44);
        command.setCommandId(1);
        command.setDataContent(HexUtil.hexToBytes(tlv));
        command.setDataLength(tlv.length() / 2);
        sendDeviceCommand(command);
    }

    public void startRequestFile(String filePath, int fileType, int fileId, int appId, ITransferSleepAndDFXFileCallback callback) {
        startRequestDictFile(filePath, fileType, fileId, 0L, 0L, callback);
    }
}
