package watch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
 * pushes an event (sub-command 3).
 * Its frequent contacts: 3.1 stores the list it is sent (in {@link SimulatedWatch#settings}), 3.2 answers
 * 01 its room for contacts and 02 the number it holds.
 * Its stress monitor: 32.9 (auto monitor on/off, with or without calibration) stored and answered OK.
 * Its sensors (21; 0 accelerometer, 1 gyroscope, 6 barometer): sampling set by 21.4 / 21.3 (stored), switched on by
 * 21.1 and off by 21.2 (answered 81{02 sensor, 7F result}); {@link #sense} pushes samples of a sensor that is on.
 * Its log level (10.7) stored and answered OK.
 * The files it keeps for the phone's file requests (by name, e.g. rrisqi_data.bin) are in {@link #files}.
 */
public class WatchHealthData {
    /** A sample: start time (s), duration, type (1 = steps), value, intensity. */
    public final List<long[]> samples = new ArrayList<>();
    /** An activity state: start, end (s), duration, type. */
    public final List<long[]> states = new ArrayList<>();

    /** Event type (3 exercise, 4 sleep, 7 charge) -> its state. */
    public final Map<Integer, Integer> eventStates = new ConcurrentHashMap<>();
    public volatile int wearStatus = 1;
    public volatile int contactsRoom = 5;
    public volatile int contactsUsed;

    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Sensor id -> on. */
    public final Map<Integer, Boolean> sensors = new ConcurrentHashMap<>();

    public final SimulatedWatch watch;

    public WatchHealthData(SimulatedWatch watch) {
        this.watch = watch;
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
        watch.on(3, 1, SimulatedWatch::storeSetting);
        watch.on(3, 2, (w, s, c, items) -> w.reply(s, c, HexUtil.encodeTlv(1, HexUtil.intToHexByte(contactsRoom))
                + HexUtil.encodeTlv(2, HexUtil.intToHexByte(contactsUsed))));
    }

    /** The watch reports an event by itself (53.2 sub-command 3). */
    public void report(int type, int value) {
        watch.reply(53, 2, event(3, type, value));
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
