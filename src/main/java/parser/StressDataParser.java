package parser;

import com.altania.tdcommonmodel.datatypes.HiStressMetaData;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import health.EnableStressMonitorTask;

/**
 * 压力数据文件（rrisqi_data.bin）的解析：每条记录 10 字节，
 * 时间戳 u32（秒）、时长 u32（秒）、类型 u8、信号质量 sqi u8，大端。
 */
public final class StressDataParser {
    private StressDataParser() {
    }

    public static EnableStressMonitorTask parse(InputStream in) throws IOException {
        EnableStressMonitorTask result = new EnableStressMonitorTask();
        DataInputStream data = new DataInputStream(in);
        while (true) {
            HiStressMetaData record = new HiStressMetaData();
            try {
                record.timestamp = data.readInt() & 0xFFFFFFFFL;
            } catch (EOFException e) {
                return result;
            }
            record.duration = data.readInt() & 0xFFFFFFFFL;
            record.type = data.readUnsignedByte();
            record.sqi = data.readUnsignedByte();
            result.stressMetaDataList.add(record);
        }
    }
}
