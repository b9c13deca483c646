package watch;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import codec.HexUtil;
import tlv.TlvItem;

/**
 * Stand-in for the health data a watch keeps (a watch cannot be had on the JVM): the fitness sample
 * points and activity states it measured, which it answers to the phone's fitness queries (7.10 samples,
 * 7.12 states, each asked by 01 start / 02 end time in seconds), and the fitness settings it accepts
 * (7.2 user info, 7.22 core sleep, 7.23 / 7.28 continuous heart rate, 7.29 / 7.34 heart-rate limits,
 * 7.37 blood-oxygen alarm), each stored in {@link SimulatedWatch#settings} and answered OK.
 * Its event reports (53.2: 01 sub-command 1 open / 2 close / 4 query, 02 event type): open and close answered
 * 03 = 1, a query answered as sub-command 5 with the event's state; 46.3 answers its wear state; {@link #report}
 * pushes an event (sub-command 3) unless the phone closed it ({@link #closedEvents}).
 * Its frequent contacts: 3.1 stores the list it is sent (in {@link SimulatedWatch#settings}) and counts its named
 * places (04 name), 3.2 answers 01 its room for contacts and 02 the number it holds.
 * Its stress monitor: 32.9 (auto monitor on/off, with or without calibration) stored and answered OK.
 * Its sensors (21; 0 accelerometer, 1 gyroscope, 6 barometer): sampling set by 21.4 / 21.3 (stored), switched on by
 * 21.1 and off by 21.2 (answered 81{02 sensor, 7F result}); {@link #sense} pushes samples of a sensor that is on.
 * Its log level (10.7) stored and answered OK.
 * The files it keeps for the phone's file requests (by name, e.g. sleep_state.bin) are in {@link #files}, a file of
 * a time ({@link #fileTimes}) only for a request whose range holds it.
 * Its sensor, health and stress records ({@link #records}) and ECG packs ({@link #ecg}): a file request (44.1: 01 name,
 * 04 / 05 start and end time) for one of their files makes that file from the records in the range.
 * A file it has is answered 44.1 (01 name, 02 type, 03 file id, 06 size) and sent in blocks of at most
 * {@link #FILE_BLOCK} bytes (10.5: 01 name, 02 offset, 03 data); one it has not (or without records) is answered
 * 7F 144001. {@link #ecgMeasured} pushes 35.13 after a measurement.
 */
public class WatchHealthData {
    public static final int FILE_BLOCK = 1024;

    /** A sample: start time (s), duration, type (1 = steps), value, intensity. */
    public final List<long[]> samples = new ArrayList<>();
    /** An activity state: start, end (s), duration, type. */
    public final List<long[]> states = new ArrayList<>();

    /** Event type (3 exercise, 4 sleep, 7 charge) -> its state. */
    public final Map<Integer, Integer> eventStates = new ConcurrentHashMap<>();
    /** Event types whose reports the phone closed (53.2 sub-command 2) and has not opened again. */
    public final Set<Integer> closedEvents = ConcurrentHashMap.newKeySet();
    public volatile int wearStatus = 1;
    public volatile int contactsRoom = 5;
    /** The contacts it holds: the named places of the last list it was sent (3.1). */
    public volatile int contactsUsed;

    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The time (s) a kept file is of (e.g. a night's sleep file): only a request whose range holds it gets the file. */
    public final Map<String, Long> fileTimes = new ConcurrentHashMap<>();
    /** Sensor id -> on. */
    public final Map<Integer, Boolean> sensors = new ConcurrentHashMap<>();

    /**
     * Dictionary type (900254 ACC, 900255 PPG, 700017 health check, 700019 blood pressure; 5000 stress: duration,
     * type, sqi) -> records: time (s), values.
     */
    public final Map<Integer, List<long[]>> records = new ConcurrentHashMap<>();
    /** ECG packs: start, end (s), arrhythmia type, heart rate, then the points' float bits. */
    public final List<long[]> ecg = new ArrayList<>();

    public final SimulatedWatch watch;

    public WatchHealthData(SimulatedWatch watch) {
        this.watch = watch;
        watch.support(44, 1);
        watch.support(7, 2, 10, 12, 22, 23, 28, 29, 34, 37);
        for (int command : new int[]{2, 22, 23, 28, 29, 34, 37}) {
            watch.on(7, command, SimulatedWatch::storeSetting);
        }
        watch.on(7, 10, (w, s, c, items) -> w.reply(s, c, frames(items, samples, false) + SimulatedWatch.OK));
        watch.on(7, 12, (w, s, c, items) -> w.reply(s, c, frames(items, states, true) + SimulatedWatch.OK));
        watch.support(53, 2).support(46, 3);
        watch.on(53, 2, (w, s, c, items) -> {
            int sub = (int) HexUtil.hexToLong(SimulatedWatch.value(items, 1));
            int type = (int) HexUtil.hexToLong(SimulatedWatch.value(items, 2));
            Integer state = eventStates.get(type);
            if (sub == 4) {
                w.reply(s, c, event(5, type, state == null ? 0 : state));
            } else {
                if (sub == 2) {
                    closedEvents.add(type);
                } else {
                    closedEvents.remove(type);
                }
                w.reply(s, c, event(sub, type, 1));
            }
        });
        watch.on(46, 3, (w, s, c, items) -> w.reply(s, c, HexUtil.encodeTlv(1, HexUtil.intToHexByte(wearStatus))));
        watch.support(21, 1, 2, 3, 4);
        watch.on(21, 3, SimulatedWatch::storeSetting);
        watch.on(21, 4, SimulatedWatch::storeSetting);
        SimulatedWatch.Handler sensorSwitch = (w, s, c, items) -> {
            String sensor = SimulatedWatch.value(items, 2);
            sensors.put((int) HexUtil.hexToLong(sensor), c == 1);
            w.reply(s, c, HexUtil.encodeTlv(0x81, HexUtil.encodeTlv(2, sensor) + SimulatedWatch.OK));
        };
        watch.on(21, 1, sensorSwitch);
        watch.on(21, 2, sensorSwitch);
        watch.support(10, 7);
        watch.on(10, 7, SimulatedWatch::storeSetting);
        watch.support(32, 9);
        watch.on(32, 9, SimulatedWatch::storeSetting);
        watch.support(3, 1, 2);
        watch.on(3, 1, (w, s, c, items) -> {
            contactsUsed = 0;
            for (TlvItem item : items) {
                contactsUsed += item.getTagNumber() == 4 ? 1 : 0;
            }
            SimulatedWatch.storeSetting(w, s, c, items);
        });
        watch.on(3, 2, (w, s, c, items) -> w.reply(s, c, HexUtil.encodeTlv(1, HexUtil.intToHexByte(contactsRoom))
                + HexUtil.encodeTlv(2, HexUtil.intToHexByte(contactsUsed))));
        watch.on(44, 1, (w, s, c, items) -> {
            String name = HexUtil.hexToString(SimulatedWatch.value(items, 1));
            long start = HexUtil.hexToLong(SimulatedWatch.value(items, 4));
            long end = HexUtil.hexToLong(SimulatedWatch.value(items, 5));
            byte[] file = makeFile(name, start, end);
            if (file == null) {
                Long time = fileTimes.get(name);
                file = time == null || time >= start && time < end ? files.get(name) : null;
            }
            if (file != null && file.length > 0) {
                send(name, SimulatedWatch.value(items, 2), SimulatedWatch.value(items, 3), file);
            } else {
                w.reply(s, c, HexUtil.encodeTlv(1, SimulatedWatch.value(items, 1)) + HexUtil.encodeTlv(0x7F, HexUtil.intToFourByteHex(144001)));
            }
        });
    }

    /** Answers a file request (44.1: 01 name, 02 type, 03 file id, 06 size), then sends the file in blocks (10.5: 01 name, 02 offset, 03 data). */
    void send(String name, String type, String fileId, byte[] file) {
        watch.reply(44, 1, HexUtil.encodeTlv(1, HexUtil.stringToHex(name)) + HexUtil.encodeTlv(2, type) + HexUtil.encodeTlv(3, fileId)
                + HexUtil.encodeTlv(6, HexUtil.intToFourByteHex(file.length)));
        for (int offset = 0; offset < file.length; offset += FILE_BLOCK) {
            byte[] block = Arrays.copyOfRange(file, offset, Math.min(file.length, offset + FILE_BLOCK));
            watch.reply(10, 5, HexUtil.encodeTlv(1, HexUtil.stringToHex(name)) + HexUtil.encodeTlv(2, HexUtil.intToFourByteHex(offset))
                    + HexUtil.encodeTlv(3, HexUtil.bytesToHex(block)));
        }
    }

    /** Adds a sensor or health record of a dictionary type. */
    public WatchHealthData record(int type, long time, long... values) {
        long[] record = new long[values.length + 1];
        record[0] = time;
        System.arraycopy(values, 0, record, 1, values.length);
        records.computeIfAbsent(type, k -> new ArrayList<>()).add(record);
        return this;
    }

    /** Keeps an ECG measurement and tells the phone (35.13, 01 = 1). */
    public void ecgMeasured(long start, long end, int arrhythmia, int heartRate, float... points) {
        long[] pack = new long[points.length + 4];
        pack[0] = start;
        pack[1] = end;
        pack[2] = arrhythmia;
        pack[3] = heartRate;
        for (int i = 0; i < points.length; i++) {
            pack[i + 4] = Float.floatToIntBits(points[i]);
        }
        ecg.add(pack);
        watch.reply(35, 13, HexUtil.encodeTlv(1, "01"));
    }

    /** The named file of the records from start to end (empty when none), or null for a file it does not make. */
    byte[] makeFile(String name, long start, long end) {
        int type;
        switch (name) {
            case "ecg_data.bin":
                return ecgFile(start, end);
            case "td_sensor_acc_data.bin":
                type = 900254;
                break;
            case "td_sensor_ppg_data.bin":
            case "td_46_sensor_ppg_data.bin":
                type = 900255;
                break;
            case "td_health_check_data.bin":
                type = 700017;
                break;
            case "sequence_data.bin":
                type = 700019;
                break;
            case "rrisqi_data.bin":
                type = 5000;
                break;
            default:
                return null;
        }
        List<long[]> inRange = new ArrayList<>();
        for (long[] record : records.getOrDefault(type, new ArrayList<>())) {
            if (record[0] >= start && record[0] <= end) {
                inRange.add(record);
            }
        }
        if (inRange.isEmpty()) {
            return new byte[0];
        }
        if (type == 5000) {
            // 压力文件：zip 中的 rrisqi.bin，每条 10 字节大端（时间、时长 u32，类型、sqi u8）
            ByteBuffer stress = ByteBuffer.allocate(10 * inRange.size());
            for (long[] record : inRange) {
                stress.putInt((int) record[0]).putInt((int) record[1]).put((byte) record[2]).put((byte) record[3]);
            }
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                out.putNextEntry(new ZipEntry("rrisqi.bin"));
                out.write(stress.array());
            } catch (IOException e) {
                return new byte[0];
            }
            return zip.toByteArray();
        }
        if (name.startsWith("td_46")) {
            // 新方式（文件服务 46）：一页，28 字节小端页头（起止时间、明细长度），68 字节记录（时间 8 + 15 个红光值）
            ByteBuffer page = ByteBuffer.allocate(28 + 68 * inRange.size()).order(ByteOrder.LITTLE_ENDIAN);
            page.putInt((int) inRange.get(0)[0]).putInt((int) inRange.get(inRange.size() - 1)[0]).putInt(68 * inRange.size()).position(28);
            for (int k = 0; k < inRange.size(); k++) {
                page.position(28 + 68 * k);
                page.putLong(inRange.get(k)[0]);
                for (int i = 1; i < inRange.get(k).length; i += 3) {
                    page.putInt((int) inRange.get(k)[i]);
                }
            }
            return page.array();
        }
        ByteBuffer body = ByteBuffer.allocate(1 << 16);
        if (type == 700017) {
            // 每次健康检查一块：摘要为各项 82{03 项, 04 值类型, 05 值}
            for (long[] record : inRange) {
                StringBuilder summary = new StringBuilder();
                for (int i = 1; i + 1 < record.length; i += 2) {
                    summary.append(HexUtil.encodeTlv(0x82, HexUtil.encodeTlv(3, HexUtil.intToFourByteHex((int) record[i]))
                            + HexUtil.encodeTlv(4, "01") + HexUtil.encodeTlv(5, HexUtil.intToFourByteHex((int) record[i + 1]))));
                }
                block(body, record[0], record[0], HexUtil.hexToBytes(summary.toString()), new byte[0]);
            }
        } else {
            // 一块，无摘要；明细为小端记录：ACC 338 字节（时间 8 + x,y,z 各 2）、PPG 188（时间 8 + 三路各 4）、血压 36
            int size = type == 900254 ? 338 : type == 900255 ? 188 : 36;
            ByteBuffer detail = ByteBuffer.allocate(size * inRange.size()).order(ByteOrder.LITTLE_ENDIAN);
            for (int k = 0; k < inRange.size(); k++) {
                long[] record = inRange.get(k);
                detail.position(k * size);
                if (type == 700019) {
                    detail.putInt((int) record[0]).putInt((int) record[1]).putInt((int) record[2]).putInt((int) record[3]).putInt((int) record[0]);
                } else {
                    detail.putLong(record[0]);
                    for (int i = 1; i < record.length; i++) {
                        if (type == 900254) {
                            detail.putShort((short) record[i]);
                        } else {
                            detail.putInt((int) record[i]);
                        }
                    }
                }
            }
            block(body, inRange.get(0)[0], inRange.get(inRange.size() - 1)[0], new byte[0], detail.array());
        }
        // 文件头 32 字节：长度、字典类型、文件类型、版本
        ByteBuffer file = ByteBuffer.allocate(32 + body.position());
        file.putInt(32 + body.position()).putInt(type).putShort((short) 0).putShort((short) 1).position(32);
        file.put(body.array(), 0, body.position());
        return file.array();
    }

    /** A block: 32-byte head (start, end, summary: has data, type, length; detail length), summary, detail. */
    static void block(ByteBuffer body, long start, long end, byte[] summary, byte[] detail) {
        body.putInt((int) start).putInt((int) end).put((byte) 1).put((byte) 0).putShort((short) summary.length)
                .putInt(detail.length).put(new byte[16]).put(summary).put(detail);
    }

    /** The ECG file: 32-byte head (length, type 24, version, auth length), auth text, then each pack in range. */
    byte[] ecgFile(long start, long end) {
        byte[] auth = "ecg".getBytes();
        ByteBuffer packs = ByteBuffer.allocate(1 << 16);
        for (long[] pack : ecg) {
            if (pack[0] < start || pack[0] > end) {
                continue;
            }
            int points = pack.length - 4;
            byte[] version = new byte[32];
            System.arraycopy("ECG-1.0".getBytes(), 0, version, 0, 7);
            packs.putInt((int) pack[0]).putInt((int) pack[1]).putInt(points * 4).put(version)
                    .putInt((int) pack[2]).putShort((short) pack[3]).putShort((short) 0).putInt(0);
            for (int i = 4; i < pack.length; i++) {
                packs.putInt((int) pack[i]);
            }
        }
        if (packs.position() == 0) {
            return new byte[0];
        }
        ByteBuffer file = ByteBuffer.allocate(32 + auth.length + packs.position());
        file.putInt(file.capacity()).putShort((short) 24).putShort((short) 1).put((byte) auth.length).position(32);
        file.put(auth).put(packs.array(), 0, packs.position());
        return file.array();
    }

    /** The watch reports an event by itself (53.2 sub-command 3), if the phone has not closed it. */
    public void report(int type, int value) {
        if (!closedEvents.contains(type)) {
            watch.reply(53, 2, event(3, type, value));
        }
    }

    /** A sensor that is on reports its samples (21.0x81: 01 sensor, 03 little-endian values). */
    public void sense(int sensor, String samplesHex) {
        if (Boolean.TRUE.equals(sensors.get(sensor))) {
            watch.reply(21, 0x81, HexUtil.encodeTlv(1, HexUtil.intToHexByte(sensor)) + HexUtil.encodeTlv(3, samplesHex));
        }
    }

    static String event(int sub, int type, int value) {
        return HexUtil.encodeTlv(1, HexUtil.intToHexByte(sub)) + HexUtil.encodeTlv(2, HexUtil.intToHexByte(type))
                + HexUtil.encodeTlv(3, HexUtil.intToHexByte(value));
    }

    /** Adds a minute's sample point. */
    public WatchHealthData sample(long startTime, int type, int value) {
        samples.add(new long[]{startTime, 60, type, value, 1});
        return this;
    }

    public WatchHealthData state(long startTime, long endTime, int type) {
        states.add(new long[]{startTime, endTime, endTime - startTime, type});
        return this;
    }

    /** The points inside the asked range, one frame (01 frame time) a started hour. */
    static String frames(List<TlvItem> items, List<long[]> points, boolean isStatus) {
        long start = HexUtil.hexToLong(SimulatedWatch.value(items, 1));
        long end = HexUtil.hexToLong(SimulatedWatch.value(items, 2));
        StringBuilder tlv = new StringBuilder();
        long frameHour = -1;
        for (long[] point : points) {
            if (point[0] < start || point[0] >= end) {
                continue;
            }
            if (point[0] / 3600 != frameHour) {
                frameHour = point[0] / 3600;
                tlv.append(HexUtil.encodeTlv(1, HexUtil.intToFourByteHex((int) (frameHour * 3600))));
            }
            String body = isStatus
                    ? HexUtil.encodeTlv(3, HexUtil.intToFourByteHex((int) point[0])) + HexUtil.encodeTlv(8, HexUtil.intToFourByteHex((int) point[1]))
                    + HexUtil.encodeTlv(4, HexUtil.intToFourByteHex((int) point[2])) + HexUtil.encodeTlv(5, HexUtil.intToHexByte((int) point[3]))
                    : HexUtil.encodeTlv(3, HexUtil.intToFourByteHex((int) point[0])) + HexUtil.encodeTlv(4, HexUtil.intToFourByteHex((int) point[1]))
                    + HexUtil.encodeTlv(5, HexUtil.intToHexByte((int) point[2])) + HexUtil.encodeTlv(6, HexUtil.intToFourByteHex((int) point[3]))
                    + HexUtil.encodeTlv(7, HexUtil.intToHexByte((int) point[4]));
            tlv.append(HexUtil.encodeTlv(0x82, body));
        }
        return tlv.toString();
    }
}
