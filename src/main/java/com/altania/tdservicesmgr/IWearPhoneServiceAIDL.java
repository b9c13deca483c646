package com.altania.tdservicesmgr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.altania.tdcommonmodel.datatypes.DeviceCapability;
import com.altania.tdcommonmodel.datatypes.TransferFileInfo;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceDialogMessage;
import com.google.android.clockwork.companion.partnerapi.SmartWatchInfo;

import java.util.List;
import java.util.Map;

/**
 * 手表服务对应用进程提供的接口（进程内绑定）
 */
public interface IWearPhoneServiceAIDL extends IInterface {
    String DESCRIPTOR = "com.altania.tdservicesmgr.IWearPhoneServiceAIDL";

    void addDevice(int deviceModel, int deviceType, String mac, List list, IAddDeviceStateAIDLCallback callback,
                   String packageName, String version) throws RemoteException;

    void forceConnectDevice() throws RemoteException;

    DeviceCapability getDeviceCapability() throws RemoteException;

    List getDeviceCapabilityList() throws RemoteException;

    Map getDeviceCapabilityMap() throws RemoteException;

    String dialogMessage(DeviceDialogMessage message, IBluetoothDialogAidlCallback callback) throws RemoteException;

    void getFile(TransferFileInfo info, ITransferSleepAndDFXFileCallback callback) throws RemoteException;

    SmartWatchInfo getPendingConnectWatchInfo() throws RemoteException;

    boolean getSystemBluetoothSwitchState() throws RemoteException;

    List getUsedDeviceList() throws RemoteException;

    void isLoudspeakerMuteOpenOrCloseHeartRate(int type, int isOpen, IHeartRateStateAIDLCallback callback)
            throws RemoteException;

    boolean isPrompt() throws RemoteException;

    void migrateUsedDeviceList(List list) throws RemoteException;

    void openSystemBluetoothSwitch(boolean isOpen) throws RemoteException;

    void registerBinder(IBinder binder, String key, String pkgName) throws RemoteException;

    void registerDeviceStateCallBack(IDeviceStateAIDLCallback callback) throws RemoteException;

    void registerWorkOutCallback(IBaseCallback callback) throws RemoteException;

    void removeDeviceByMac(String mac) throws RemoteException;

    void sendAWFilePath(String filePath) throws RemoteException;

    void sendDeviceData(DeviceCommand deviceCommand) throws RemoteException;

    void sendOTACommand(DeviceCommand deviceCommand) throws RemoteException;

    void sendOTAFileData(String filePath, String versionTargetDevice, String newVersion, int fileType,
                         IOTAResultAIDLCallback callback) throws RemoteException;

    void setAwFileCallback(IBaseCallback callback) throws RemoteException;

    void setBinder(String key, IBinder binder, IBaseCallback callback) throws RemoteException;

    void setUsedDeviceList(List list) throws RemoteException;

    void startRequestDictFileWithTime(String fileIdStr, int packageSize, int timeout, long startTime, long endTime,
                                      ITransferSleepAndDFXFileCallback callback) throws RemoteException;

    void startRequestFile(String fileIdStr, int packageSize, boolean isDfxFile,
                          ITransferSleepAndDFXFileCallback callback) throws RemoteException;

    void startRequestFileWithTime(String fileIdStr, int packageSize, int timeout, int fileLength,
                                  ITransferSleepAndDFXFileCallback callback) throws RemoteException;

    void startSyncWorkOut(IBaseCallback callback) throws RemoteException;

    void startTransferFile(String filePath, String md5, int timeout, IOTAResultAIDLCallback callback)
            throws RemoteException;

    void stopRequestFile(String fileIdStr, int timeout, IBaseCallback callback) throws RemoteException;

    void stopTransferFile(String filePath, int timeout, IBaseCallback callback) throws RemoteException;

    void toKitCoreSleepMessage(int type, String message) throws RemoteException;

    void unRegisterDeviceStateCallBack(IDeviceStateAIDLCallback callback) throws RemoteException;

    /**
     * 服务端实现的基类：同一进程内 asInterface 直接返回本地对象
     */
    abstract class WearPhoneServiceStub extends Binder implements IWearPhoneServiceAIDL {
        public WearPhoneServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWearPhoneServiceAIDL asInterface(IBinder obj) {
            return obj == null ? null : (IWearPhoneServiceAIDL) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
