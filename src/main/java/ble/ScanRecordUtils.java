/*
 * Parses a raw Bluetooth LE advertising payload into an immutable record holding the flags byte, a
 * list of service UUIDs, the device name, and hex strings of manufacturer and service data.
 * parseScanRecord walks the payload as a chain of length-type-data structures, fills local
 * variables by type, then passes them all to the constructor. The getters and toString only read
 * the final fields. addColons formats the service data hex, cutting it to at most six byte pairs.
 * Any exception during parsing yields the same empty result as null input.
 */
package ble;

import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import log.Logger;
import codec.HexUtil;

/**
 * 描述: 解析蓝牙广播记录
 */
public class ScanRecordUtils {

    // Advertising flags广播标志,表示设备是使用的模式还是非连接非发现的模式
    public final int advertiseFlags;

    // Service uuids广播服务uuid
    public final List mServiceUuids;

    /**
     * Local name of the Bluetooth LE device.
     * <p>
     * 事件中小段显示的蓝牙设备名。蓝牙核心规格描述了两种显示名字：
     * 1. 完整名称CompleteLocalName   2. 将完整名称缩写为一个短名称ShortenedLocalName。
     */
    public final String deviceName;

    /**
     * Manufacturer specific data. Manufacturer specific data is a pair of
     * manufacturerId and corresponding data. Here keep the byte array without
     * manufacturerId.
     * <p>
     * 厂商制定数据的字节数组模型
     */
    public final String manufacturerSpecificData;

    /**
     * Service data service data是一对UUID服务数据，
     * 第一个16位的UUID用于标识服务，第二个是服务数据。
     */
    public final String serviceData;

    /**
     * The list is stored as given; parseScanRecord hands over the list it built, so its contents
     * are whatever the parse loop added.
     */
    public ScanRecordUtils(int advertiseFlags, List List,
                    String localName, String manufacturerData, String serviceData) {
        this.advertiseFlags = advertiseFlags;
        this.mServiceUuids = List;
        this.deviceName = localName;
        //厂商制定数据的字节数组模型
        this.manufacturerSpecificData = manufacturerData;
        this.serviceData = serviceData;
    }


    // 解析扫描得到的广播记录的字节数组
    public static ScanRecordUtils parseScanRecord(byte[] scanRecord) {
        // Null input gives flags -1, an empty list and empty strings, whereas a record that merely
        // lacks a name or data leaves those fields null.
        if (scanRecord == null) {
            return new ScanRecordUtils(-1, new ArrayList(), "",
                    "", "");
        }

        List serviceUuids = new ArrayList();
        //使用标识
        int advertiseFlag = -1;
        //仅显示设备的名称S
        String localName = null;
        // Manufacturer制造商主要数据字节数组模型
        String manufacturerData = null;
        // Service数据服务主要数据字节数组模型
        String serviceData = null;

        // Little-endian order matches how Bluetooth stores multi-byte values low byte first, so
        // getShort on bytes 0D 18 yields 0x180D.
        try {
            // ByteBuffer从底层字节数组中读取和写入的字节缓冲区。可以根据byte数组生成。
            // 提供一对读／写指定类型值的方法集，以及视图的定义。
            ByteBuffer buffer = ByteBuffer.wrap(scanRecord).order(
                    ByteOrder.LITTLE_ENDIAN);
            //剩余可读字节多于2个时继续解析
            while (buffer.remaining() > 2) {
                //记录长度
                byte length = buffer.get();
                // Each structure starts with a length byte counting the type byte plus the data; a
                // zero length marks trailing padding, so parsing stops there.
                if ((byte) length == 0) {
                    break;
                }
                //记录类型
                byte type = buffer.get();
                // 因为数据类型占了一个字节，减去一个剩余的为数据长度
                length -= 1;
                // Here length holds only the data bytes of this structure, and each case subtracts
                // what it consumes. Example: bytes 02 01 06 give length 2 and type 0x01, so length
                // drops to 1, the flag reads 0x06, and length ends at 0.
                switch (type) {
                    //使用标志
                    case 0x01:
                        advertiseFlag = buffer.get();
                        length -= 1;
                        break;
                    //包含16bit的service UUID
                    case 0x02: // Partial list of 16-bit UUIDs
                    case 0x03: // Complete list of 16-bit UUIDs
                    case 0x14:
                        // Each pair of bytes becomes one UUID on the Bluetooth base UUID; a
                        // trailing odd byte is left for the skip below.
                        while (length >= 2) {
                            // %08x prints a Short as its unsigned 16-bit value padded to eight
                            // digits, so 0x180D becomes 0000180d-0000-1000-8000-00805F9B34FB.
                            serviceUuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805F9B34FB",
                                            buffer.getShort()
                                    )
                            ));
                            length -= 2;
                        }
                        break;
                    //包含32bit的service UUID
                    case 0x04: // Partial list of 32-bit UUIDs
                    case 0x05: // Complete list of 32-bit UUIDs
                        while (length >= 4) {
                            // A 32-bit value fills all eight hex digits of the first UUID group.
                            serviceUuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805F9B34FB",
                                            buffer.getInt()
                                    )
                            ));
                            length -= 4;
                        }
                        break;
                    //包含128bit的service UUID
                    case 0x06: // Partial list of 128-bit UUIDs
                    case 0x07: // Complete list of 128-bit UUIDs
                    case 0x15:
                        while (length >= 16) {
                            // The 16 bytes arrive low byte first, so the first long read holds the
                            // least significant half and the second the most significant half.
                            long lsb = buffer.getLong();
                            long msb = buffer.getLong();
                            serviceUuids.add(new UUID(msb, lsb));
                            length -= 16;
                        }
                        break;
                    //包含16bit的service UUID，及其相关服务数据
                    case 0x16:
                        // The first two data bytes are the service's 16-bit UUID and the rest is
                        // its data; every such UUID joins the list, but serviceData keeps only the
                        // last structure seen.
                        serviceUuids.add(UUID.fromString(String.format(
                                "%08x-0000-1000-8000-00805F9B34FB", buffer.getShort())));
                        length -= 2;
                        //UUID之后的字节为服务数据
                        byte[] serviceDataArray = new byte[length];
                        //从当前位置开始读取服务数据
                        buffer.get(serviceDataArray, 0, serviceDataArray.length);
                        //将服务数据转换为16进制字符串并加入冒号
                        serviceData = addColons(HexUtil.bytesToHex(serviceDataArray));
                        length -= serviceDataArray.length;
                        break;
                    //设备名称
                    case 0x08:
                    case 0x09:
                        // Shortened (0x08) and complete (0x09) names share one field, so whichever
                        // appears later wins; bytes are decoded with the platform default charset
                        // and trimmed.
                        byte[] nameByte = new byte[length];
                        //起始位置获取数组长度个元素
                        buffer.get(nameByte, 0, nameByte.length);
                        //将字节数组转换为字符串
                        localName = new String(nameByte).trim();
                        length -= nameByte.length;
                        break;
                    //msg，提取内容为制造商主要数据
                    case (byte) 0xFF:
                        // All data bytes of the structure are kept as one hex string, without
                        // colons.
                        byte[] manufacturerDataArray = new byte[length];
                        //起始位置获取数组长度个元素
                        buffer.get(manufacturerDataArray, 0, manufacturerDataArray.length);
                        //厂商制定数据的字节数组模型 显示数组到16进制字素组中
                        manufacturerData = HexUtil.bytesToHex(manufacturerDataArray);
                        length -= manufacturerDataArray.length;
                        break;
                    // Unrecognised types consume nothing, so their whole data part is skipped
                    // below.
                    default:
                        break;
                }
                // Skipping the unread remainder keeps the position on the next structure's length
                // byte; otherwise leftover data would be read as a new length.
                if (length > 0) {
                    //跳过本条记录中剩余的字节
                    buffer.position(buffer.position() + length);
                }
            }

            return new ScanRecordUtils(advertiseFlag,
                    serviceUuids, localName,
                    manufacturerData,serviceData);
        } catch (Exception e) {
            // A length running past the end of the array makes get or position throw, and any such
            // failure discards everything parsed so far.
            Logger.error("ScanRecordUtils", " Exception e = " + e.toString());
            return new ScanRecordUtils(-1, new ArrayList(),
                    "", "", "");
        }
    }

    /**
     * 描述：每2个数加入冒号
     *
     * @param macDataHex 04040000106040eb
     * @return 04:04:00:00:10:60
     */
    public static String addColons(String macDataHex) {
        // Null or empty hex yields an empty string.
        if (TextUtils.isEmpty(macDataHex)) {
            return "";
        }
        // Example: "04040000106040eb" becomes "04:04:00:00:10:60:40:eb:" after the replace; the
        // cut is min(17, 16/2*3-1 = 23) = 17, giving "04:04:00:00:10:60". For "0a1b" the cut is 5,
        // which only removes the trailing colon.
        String macFor2Data = "(.{2})";
        //开始 DF:EF:BF:44:7D:FF:3C:0C
        String startSplitStr = "$1:";
        //0-17 DF:EF:BF:44:7D:FF
        return macDataHex
                .replaceAll(macFor2Data, startSplitStr)
                .substring(0, Math.min(17, macDataHex.length() / 2 * 3 - 1));
    }

    /**
     * 获取制造商的详细数据
     *
     * @return
     */
    public String getManufacturerSpecificData() {
        return manufacturerSpecificData;
    }

    /**
     * Null when the record had no 0x16 structure, otherwise the colon-formatted data of the last
     * one; empty when parsing failed.
     */
    public String getServiceData() {
        return serviceData;
    }

    @Override
    public String toString() {
        // Labels carry an m prefix the field names lack, and null fields print as the word null.
        return "ScanRecordUtils{" +
                "mAdvertiseFlags=" + advertiseFlags +
                ", mServiceUuids=" + mServiceUuids +
                ", mDeviceName='" + deviceName + '\'' +
                ", mManufacturerSpecificData='" + manufacturerSpecificData + '\'' +
                ", mServiceData='" + serviceData + '\'' +
                '}';
    }
}
