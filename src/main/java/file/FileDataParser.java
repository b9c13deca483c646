package file;

import android.os.RemoteException;

import com.altania.tdbasemgr.IBaseResponseCallback;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tdservicesmgr.ITransferSleepAndDFXFileCallback;
import com.altania.tdservicesmgr.remote.parser.ParserInterface;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.device.protocol.DeviceDataManager;
import app.device.protocol.ServiceCallbackRegistry;
import codec.HexUtil;
import log.Logger;
import tlv.TlvException;
import tlv.TlvItem;
import tlv.TlvParser;

/**
 * The phone service's parser of service 10 (its file data): it takes the frames the watch sends on it and hands
 * them to the service-10 callback registered with the config manager (the log-level answer).
 * A file the watch announced in its 44.1 answer ({@link #expect}) comes in blocks (01 file name, 02 offset,
 * 03 data); when all its bytes are in, it is kept in the app's files folder under its name and the waiting
 * request gets {@code onSuccess(type, path, "")}.
 */
public class FileDataParser implements ParserInterface {
    private static final String TAG = "FileDataParser";

    private static final FileDataParser INSTANCE = new FileDataParser();

    /** File name -> the file being received: its type, its bytes, how many are in. */
    public final Map<String, Receipt> receipts = new ConcurrentHashMap<>();

    public static FileDataParser getInstance() {
        return INSTANCE;
    }

    /** One file on its way from the watch. */
    public static class Receipt {
        public int type;
        public byte[] data;
        public int received;
    }

    public void expect(String name, int type, int size) {
        Receipt receipt = new Receipt();
        receipt.type = type;
        receipt.data = new byte[size];
        receipts.put(name, receipt);
    }

    @Override
    public void getResult(DeviceInfo deviceInfo, byte[] data) {
        Logger.info(TAG, "getResult ", HexUtil.bytesToHex(data));
        IBaseResponseCallback callback = ServiceCallbackRegistry.getServiceCallback(10);
        if (callback != null) {
            callback.onResponse(0, data);
        }
        if (data == null || data.length < 3) {
            return;
        }
        try {
            String name = null;
            int offset = 0;
            byte[] block = null;
            for (Object o : new TlvParser().parse(null, HexUtil.bytesToHex(data).substring(4)).getTlvList()) {
                TlvItem item = (TlvItem) o;
                if (item.getTagNumber() == 1) {
                    name = HexUtil.hexToString(item.getValue());
                } else if (item.getTagNumber() == 2) {
                    offset = HexUtil.hexToInt(item.getValue());
                } else if (item.getTagNumber() == 3) {
                    block = HexUtil.hexToBytes(item.getValue());
                }
            }
            Receipt receipt = name == null || block == null ? null : receipts.get(name);
            if (receipt == null || offset + block.length > receipt.data.length) {
                return;
            }
            System.arraycopy(block, 0, receipt.data, offset, block.length);
            receipt.received += block.length;
            if (receipt.received >= receipt.data.length) {
                receipts.remove(name);
                finish(name, receipt);
            }
        } catch (TlvException e) {
            Logger.error(TAG, "getResult " + e.getMessage());
        }
    }

    private static void finish(String name, Receipt receipt) {
        ITransferSleepAndDFXFileCallback callback = DeviceDataManager.getInstance().fileCallbacks.remove(name);
        if (callback == null) {
            return;
        }
        File file = new File(BaseApplication.getContext().getFilesDir(), name);
        try {
            Files.write(file.toPath(), receipt.data);
            callback.onSuccess(receipt.type, file.getPath(), "");
        } catch (IOException | RemoteException e) {
            Logger.error(TAG, "finish " + e.getMessage());
        }
    }
}
