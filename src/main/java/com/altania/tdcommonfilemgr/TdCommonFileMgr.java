package com.altania.tdcommonfilemgr;

import android.os.RemoteException;

import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;
import com.altania.tdservicesmgr.IBaseCallback;
import com.altania.tdservicesmgr.IOTAResultAIDLCallback;
import com.altania.tdservicesmgr.ITransferSleepAndDFXFileCallback;
import com.altania.tdservicesmgr.remote.parser.ParserInterface;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import codec.HexUtil;
import log.Logger;
import watchface.album.WatchFaceSettings;
import tlv.TlvContainer;
import tlv.TlvException;
import tlv.TlvItem;
import tlv.TlvParser;

/**
 * 与设备间的文件传输（服务 40）：当前文件传输的进度与结果回调
 * 40.2 文件信息（01 名称、02 大小、03 类型、04 描述、05/06 源包名与证书、07/08 目的包名与证书），
 * 设备应答 01 文件序号或 7F 错误码；40.5 数据块（01 序号、02 偏移、03 数据），设备应答 02 下一偏移；
 * 设备收完发 40.6（01 序号、02 结果，1 成功）。
 * 设备要文件时发 40.1（01 名称，如相册背景图），手机按上述流程发出该文件，进度与结果报给 fileTransferCallback
 */
public class TdCommonFileMgr implements ParserInterface {
    private static final String TAG = "TdCommonFileMgr";
    private static final int CHUNK_SIZE = 1024;
    private static final TdCommonFileMgr INSTANCE = new TdCommonFileMgr();

    public ITransferSleepAndDFXFileCallback fileTransferCallback;
    public Transfer current;

    public static TdCommonFileMgr getInstance() {
        return INSTANCE;
    }

    public void setFileTransferCallback(ITransferSleepAndDFXFileCallback callback) {
        fileTransferCallback = callback;
    }

    /** One file on its way to the watch. */
    public static class Transfer {
        public String id;
        public String path;
        public byte[] data;
        public IOTAResultAIDLCallback callback;
    }

    public void sendFile(String id, String filePath, String name, int type, IOTAResultAIDLCallback callback) {
        sendFileWithPackageInfo(id, filePath, name, type, null, null, null, null, null, callback);
    }

    public void transferFile(String deviceId, String filePath, String name, int type, IOTAResultAIDLCallback callback) {
        sendFileWithPackageInfo(deviceId, filePath, name, type, null, null, null, null, null, callback);
    }

    public void startTransferFile(String deviceMac, String filePath, String md5, int timeout, IOTAResultAIDLCallback callback) {
        sendFileWithPackageInfo(deviceMac, filePath, new File(filePath).getName(), 0, null, null, null, null, null, callback);
    }

    public void sendFileWithPackageInfo(String id, String filePath, String name, int type, String desc, String srcPackage,
            String srcCertificate, String destPackage, String destCertificate, IOTAResultAIDLCallback callback) {
        Transfer transfer = new Transfer();
        transfer.id = id;
        transfer.path = filePath;
        transfer.callback = callback;
        if (TdDeviceMgr.getInstance(BaseApplication.getContext()).getConnectedDeviceInfo() == null) {
            fail(transfer, 9998, "DEVICE_NOT_CONNECTED");
            return;
        }
        try {
            transfer.data = Files.readAllBytes(new File(filePath).toPath());
        } catch (IOException e) {
            fail(transfer, 144001, "file not found");
            return;
        }
        current = transfer;
        String tlv = HexUtil.encodeTlv(1, HexUtil.stringToHex(name))
                + HexUtil.encodeTlv(2, HexUtil.intToFourByteHex(transfer.data.length))
                + HexUtil.encodeTlv(3, HexUtil.intToHexByte(type)) + text(4, desc) + text(5, srcPackage)
                + text(6, srcCertificate) + text(7, destPackage) + text(8, destCertificate);
        send(2, tlv);
    }

    public void stopTransferFile(String deviceMac, String filePath, int timeout, IBaseCallback callback) {
        Transfer transfer = current;
        if (transfer != null && transfer.path.equals(filePath)) {
            current = null;
            send(7, HexUtil.encodeTlv(1, HexUtil.stringToHex(new File(filePath).getName())));
        }
        try {
            callback.onResponse(0, "stop");
        } catch (RemoteException e) {
            Logger.error(TAG, "stopTransferFile RemoteException");
        }
    }

    public void destroy() {
        current = null;
        fileTransferCallback = null;
    }

    @Override
    public void getResult(DeviceInfo deviceInfo, byte[] data) {
        Transfer transfer = current;
        if (data == null || data.length < 2 || transfer == null && data[1] != 1) {
            return;
        }
        try {
            TlvContainer container = new TlvParser().parse(null, HexUtil.bytesToHex(data).substring(4));
            int errorCode = 100000;
            int index = 0;
            int value = 0;
            String name = null;
            for (Object o : container.getTlvList()) {
                TlvItem item = (TlvItem) o;
                if (item.getTagNumber() == 127) {
                    errorCode = HexUtil.hexToInt(item.getValue());
                } else if (item.getTagNumber() == 1 && data[1] == 1) {
                    name = HexUtil.hexToString(item.getValue());
                } else if (item.getTagNumber() == 1) {
                    index = HexUtil.hexToInt(item.getValue());
                } else if (item.getTagNumber() == 2) {
                    value = HexUtil.hexToInt(item.getValue());
                }
            }
            if (data[1] == 1) {
                sendRequestedFile(name);
            } else if (errorCode != 100000) {
                current = null;
                fail(transfer, errorCode, "transfer failed");
            } else if (data[1] == 2) {
                sendChunk(index, 0);
            } else if (data[1] == 5) {
                transfer.callback.onFileTransferState(transfer.id, value * 100 / Math.max(transfer.data.length, 1));
                if (value < transfer.data.length) {
                    sendChunk(index, value);
                }
            } else if (data[1] == 6) {
                current = null;
                transfer.callback.onFileRespond(transfer.id, value);
            }
        } catch (TlvException | RemoteException e) {
            Logger.error(TAG, "getResult " + e.getMessage());
        }
    }

    private void sendRequestedFile(String name) {
        if (name != null) {
            for (String part : name.split("[/\\\\]")) {
                if ("..".equals(part)) {
                    Logger.error(TAG, "sendRequestedFile invalid name");
                    return;
                }
            }
        }
        final ITransferSleepAndDFXFileCallback callback = fileTransferCallback;
        final String path = WatchFaceSettings.getInstance().backgroundSavedPath + name;
        sendFile(name, path, name, 0, new IOTAResultAIDLCallback.Stub() {
            @Override
            public void onFileRespond(String fileId, int checkResult) throws RemoteException {
                if (checkResult == 1) {
                    callback.onSuccess(0, path, fileId);
                } else {
                    callback.onFailure(checkResult, fileId);
                }
            }

            @Override
            public void onFileTransferState(String fileId, int percentage) throws RemoteException {
                callback.onProgress(percentage, fileId);
            }

            @Override
            public void onUpgradeFailed(String fileId, int errorCode, String errorMessage) throws RemoteException {
                callback.onFailure(errorCode, errorMessage);
            }
        });
    }

    private void sendChunk(int index, int offset) {
        byte[] all = current.data;
        int end = Math.min(all.length, offset + CHUNK_SIZE);
        byte[] chunk = new byte[end - offset];
        System.arraycopy(all, offset, chunk, 0, chunk.length);
        send(5, HexUtil.encodeTlv(1, HexUtil.intToHexByte(index)) + HexUtil.encodeTlv(2, HexUtil.intToFourByteHex(offset))
                + HexUtil.encodeTlv(3, HexUtil.bytesToHex(chunk)));
    }

    private static String text(int tag, String value) {
        return value == null ? "" : HexUtil.encodeTlv(tag, HexUtil.stringToHex(value));
    }

    private static void fail(Transfer transfer, int code, String message) {
        try {
            transfer.callback.onUpgradeFailed(transfer.id, code, message);
        } catch (RemoteException e) {
            Logger.error(TAG, "onUpgradeFailed RemoteException");
        }
    }

    private static void send(int commandId, String tlv) {
        DeviceCommand command = new DeviceCommand();
        command.setServiceId(40);
        command.setCommandId(commandId);
        command.setDataContent(HexUtil.hexToBytes(tlv));
        command.setDataLength(tlv.length() / 2);
        TdDeviceMgr.getInstance(BaseApplication.getContext()).sendDeviceData(command);
    }
}
