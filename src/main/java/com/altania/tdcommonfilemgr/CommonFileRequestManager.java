package com.altania.tdcommonfilemgr;

import android.os.RemoteException;

import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tdservicesmgr.IBaseCallback;
import com.altania.tdservicesmgr.ITransferSleepAndDFXFileCallback;
import com.altania.tdservicesmgr.remote.parser.ParserInterface;

import app.device.protocol.DeviceDataManager;
import codec.HexUtil;
import file.FileDataParser;
import log.Logger;
import tlv.TlvException;
import tlv.TlvItem;
import tlv.TlvParser;

/**
 * 向设备请求文件（服务 44）：请求经 DeviceDataManager 发 44.1，按文件名等待；
 * 设备以 44.1 应答 01 文件名与 7F 错误码时结束该文件的请求；应答 01 文件名、02 类型、03 文件ID、06 大小时，
 * 文件数据随后在服务 10 上到达，由 FileDataParser 拼装
 */
public class CommonFileRequestManager implements ParserInterface {
    private static final String TAG = "CommonFileRequestManager";
    private static final CommonFileRequestManager INSTANCE = new CommonFileRequestManager();

    public static CommonFileRequestManager getInstance() {
        return INSTANCE;
    }

    public void startRequestDictFileWithTime(String fileName, int fileType, int timeout, long startTime, long endTime,
            ITransferSleepAndDFXFileCallback callback) {
        DeviceDataManager.getInstance().startRequestDictFile(fileName, fileType, 0, startTime, endTime, callback);
    }

    public void startRequestFile(String fileName, int fileType, boolean isDfxFile, ITransferSleepAndDFXFileCallback callback) {
        DeviceDataManager.getInstance().startRequestFile(fileName, fileType, 0, 0, callback);
    }

    public void startRequestFileWithTime(String fileName, int fileType, int timeout, int fileLength,
            ITransferSleepAndDFXFileCallback callback) {
        DeviceDataManager.getInstance().startRequestFile(fileName, fileType, 0, 0, callback);
    }

    public void stopRequestFile(String fileName, int timeout, IBaseCallback callback) {
        clearFile(fileName, 0);
        try {
            callback.onResponse(0, fileName);
        } catch (RemoteException e) {
            Logger.error(TAG, "stopRequestFile RemoteException");
        }
    }

    /** Forgets the waiting request of a file (the type is part of the request, not of its key). */
    public void clearFile(String fileName, int fileType) {
        DeviceDataManager.getInstance().fileCallbacks.remove(fileName);
    }

    public void removeFileRequest(String fileName, int fileType) {
        clearFile(fileName, fileType);
    }

    public void destroy() {
        DeviceDataManager.getInstance().fileCallbacks.clear();
        FileDataParser.getInstance().receipts.clear();
    }

    @Override
    public void getResult(DeviceInfo deviceInfo, byte[] data) {
        if (data == null || data.length < 3 || data[1] != 1) {
            return;
        }
        try {
            String name = null;
            int errorCode = 100000;
            int type = 0;
            int size = -1;
            for (Object o : new TlvParser().parse(null, HexUtil.bytesToHex(data).substring(4)).getTlvList()) {
                TlvItem item = (TlvItem) o;
                if (item.getTagNumber() == 1) {
                    name = HexUtil.hexToString(item.getValue());
                } else if (item.getTagNumber() == 2) {
                    type = HexUtil.hexToInt(item.getValue());
                } else if (item.getTagNumber() == 6) {
                    size = HexUtil.hexToInt(item.getValue());
                } else if (item.getTagNumber() == 127) {
                    errorCode = HexUtil.hexToInt(item.getValue());
                }
            }
            if (name != null && errorCode == 100000 && size >= 0) {
                FileDataParser.getInstance().expect(name, type, size);
            }
            ITransferSleepAndDFXFileCallback callback = name == null || errorCode == 100000
                    ? null : DeviceDataManager.getInstance().fileCallbacks.remove(name);
            if (callback != null) {
                callback.onFailure(errorCode, name);
            }
        } catch (TlvException | RemoteException e) {
            Logger.error(TAG, "getResult " + e.getMessage());
        }
    }
}
