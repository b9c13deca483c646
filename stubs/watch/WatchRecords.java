package watch;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import codec.HexUtil;
import tlv.TlvException;
import tlv.TlvItem;
import tlv.TlvParser;

/**
 * Part of the watch stand-in: the records a watch keeps and hands the phone on request, and the files it is sent.
 * Workouts (service 23): 23.7 the list in a time range, 23.8 one workout's statistics, 23.12 its pace map,
 * 23.10 its detail samples (heart rate, one section; a later section answers 123003); 44.2 a workout's GPS track
 * (144001 when it has none); 37.7 the ids of its music; 52.1 P2P messages to its apps (answered with an ack,
 * custom ones by their own code) and the phone's acks of the messages it sends; 39.4 a watch face set as default. Files (service 40):
 * 40.2 a file announced (refused with {@link #fileError} when set), 40.5 its chunks, then 40.6 the result.
 * Album (39): 39.2 its settings and backgrounds; 39.3 new backgrounds: for those it lacks it answers 111, asks the
 * phone for each by name (40.1, 01 name), and once it holds them all shows them and reports 39.3 101.
 */
public class WatchRecords {
    /** A workout the watch recorded; times in seconds. */
    public static class Workout {
        public int id;
        public int type = 1;
        public int start;
        public int seconds;
        public int distance;
        public int calories;
        public int[] heartRates = new int[0];
        public int[] paceSpeeds = new int[0];
        /** GPS track points: time (s), latitude and longitude (1e-6 degrees). */
        public int[][] track = new int[0][];
    }

    public final List<Workout> workouts = new CopyOnWriteArrayList<>();
    /** The P2P messages the watch's apps were sent (payload as text) and the phone's acks (result codes). */
    public final List<String> p2pMessages = new CopyOnWriteArrayList<>();
    public final List<Integer> p2pAcks = new CopyOnWriteArrayList<>();
    /** How the watch answers a P2P message: 207 delivered, 206 no such app, 0 not at all; custom ones 0xCF accepted. */
    public volatile int p2pAnswer = 207;
    public volatile int customAnswer = 0xCF;
    /** The watch face set as default (id_version), by 39.4. */
    public volatile String defaultFace;
    /** The ids of the music on the watch. */
    public final List<Integer> music = new CopyOnWriteArrayList<>();
    /** File name -> the bytes the phone sent. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** When not 0, the error the watch answers a file announcement with (e.g. no space). */
    public volatile int fileError;
    /** The album's backgrounds the watch shows, and those it was told to show while it still lacks some. */
    public final List<String> album = new CopyOnWriteArrayList<>();
    private List<String> albumWanted;
    private String receiving;
    private byte[] buffer = new byte[0];

    /** Gives the watch its records and the handlers that answer from them. */
    public static WatchRecords install(SimulatedWatch watch) {
        WatchRecords records = new WatchRecords();
        watch.support(23, 7, 8, 10, 12).support(40, 2, 5);
        watch.on(23, 7, records::answerList);
        watch.on(23, 8, (w, s, c, items) -> records.answerWorkout(w, s, c, items, records::statistic));
        watch.on(23, 12, (w, s, c, items) -> records.answerWorkout(w, s, c, items, records::paceMap));
        watch.on(23, 10, records::answerDetail);
        watch.support(44, 2).on(44, 2, records::answerTrack);
        watch.support(37, 1, 3, 7, 9).on(37, 7, (w, s, c, items) -> {
            StringBuilder ids = new StringBuilder();
            for (int id : records.music) {
                ids.append(HexUtil.intToShortHex(id));
            }
            w.reply(s, c, HexUtil.encodeTlv(3, ids.toString()));
        });
        watch.support(52, 1).on(52, 1, records::answerP2p);
        watch.support(39, 4).on(39, 4, (w, s, c, items) -> {
            records.defaultFace = HexUtil.hexToString(SimulatedWatch.value(items, 1)) + "_" + HexUtil.hexToString(SimulatedWatch.value(items, 2));
            w.reply(s, c, SimulatedWatch.OK);
        });
        watch.support(39, 2, 3).on(39, 2, (w, s, c, items) -> {
            StringBuilder names = new StringBuilder(HexUtil.encodeTlv(1, "05") + HexUtil.encodeTlv(4, "00"));
            for (String name : records.album) {
                names.append(HexUtil.encodeTlv(6, HexUtil.stringToHex(name)));
            }
            w.reply(s, c, names.toString());
        });
        watch.on(39, 3, records::applyAlbum);
        watch.on(40, 2, records::announceFile);
        watch.on(40, 5, records::receiveChunk);
        return records;
    }

    interface Answer {
        String of(Workout workout);
    }

    private Workout find(List<TlvItem> items) {
        int id = HexUtil.hexToInt(SimulatedWatch.value(items, 2));
        for (Workout workout : workouts) {
            if (workout.id == id) {
                return workout;
            }
        }
        return null;
    }

    private void answerList(SimulatedWatch w, int s, int c, List<TlvItem> items) {
        long from = HexUtil.hexToLong(SimulatedWatch.value(items, 3));
        long to = HexUtil.hexToLong(SimulatedWatch.value(items, 4));
        List<Workout> found = new ArrayList<>();
        for (Workout workout : workouts) {
            if (workout.start >= from && workout.start <= to) {
                found.add(workout);
            }
        }
        StringBuilder list = new StringBuilder(HexUtil.encodeTlv(2, HexUtil.intToShortHex(found.size())));
        for (Workout workout : found) {
            list.append(HexUtil.encodeTlv(0x83, HexUtil.encodeTlv(3, HexUtil.intToShortHex(workout.id))
                    + HexUtil.encodeTlv(4, HexUtil.intToShortHex(workout.heartRates.length))
                    + HexUtil.encodeTlv(6, HexUtil.intToFourByteHex(workout.start))));
        }
        w.reply(s, c, HexUtil.encodeTlv(0x81, list.toString()));
    }

    private void answerWorkout(SimulatedWatch w, int s, int c, List<TlvItem> items, Answer answer) {
        Workout workout = find(items);
        w.reply(s, c, workout == null ? "7F04" + HexUtil.intToFourByteHex(9000) : answer.of(workout));
    }

    private String statistic(Workout workout) {
        return HexUtil.encodeTlv(0x81, HexUtil.encodeTlv(2, HexUtil.intToHexByte(workout.type))
                + HexUtil.encodeTlv(4, HexUtil.intToFourByteHex(workout.seconds))
                + HexUtil.encodeTlv(5, HexUtil.intToFourByteHex(workout.distance))
                + HexUtil.encodeTlv(6, HexUtil.intToFourByteHex(workout.calories))
                + HexUtil.encodeTlv(50, HexUtil.intToFourByteHex(workout.start)));
    }

    private String paceMap(Workout workout) {
        StringBuilder paces = new StringBuilder(HexUtil.encodeTlv(2, HexUtil.intToShortHex(workout.id)));
        for (int speed : workout.paceSpeeds) {
            paces.append(HexUtil.encodeTlv(0x83, HexUtil.encodeTlv(7, HexUtil.intToShortHex(speed))));
        }
        return HexUtil.encodeTlv(0x81, paces.toString());
    }

    private void answerDetail(SimulatedWatch w, int s, int c, List<TlvItem> items) {
        Workout workout = find(items);
        int section = HexUtil.hexToInt(SimulatedWatch.value(items, 3));
        if (workout == null || section > 0) {
            w.reply(s, c, "7F04" + HexUtil.intToFourByteHex(123003));
            return;
        }
        // frame header: id u16, frame u16, start u32, interval u8, samples u16, sample length u8, bitmap u16 (1 = heart rate)
        ByteBuffer head = ByteBuffer.allocate(14).putShort((short) workout.id).putShort((short) 0).putInt(workout.start)
                .put((byte) 5).putShort((short) workout.heartRates.length).put((byte) 1).putShort((short) 1);
        byte[] samples = new byte[workout.heartRates.length];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (byte) workout.heartRates[i];
        }
        w.reply(s, c, HexUtil.encodeTlv(2, HexUtil.intToShortHex(workout.id)) + HexUtil.encodeTlv(3, HexUtil.intToShortHex(section))
                + HexUtil.encodeTlv(4, HexUtil.bytesToHex(head.array())) + HexUtil.encodeTlv(5, HexUtil.bytesToHex(samples)));
    }

    private void answerTrack(SimulatedWatch w, int s, int c, List<TlvItem> items) {
        int id = HexUtil.hexToInt(SimulatedWatch.value(items, 3).substring(0, 4));
        Workout workout = null;
        for (Workout each : workouts) {
            workout = each.id == id ? each : workout;
        }
        if (workout == null || workout.track.length == 0) {
            w.reply(s, c, "7F04" + HexUtil.intToFourByteHex(144001));
            return;
        }
        StringBuilder points = new StringBuilder(HexUtil.encodeTlv(1, HexUtil.intToShortHex(id)));
        for (int[] point : workout.track) {
            points.append(HexUtil.encodeTlv(0x81, HexUtil.encodeTlv(2, HexUtil.intToFourByteHex(point[0]))
                    + HexUtil.encodeTlv(3, HexUtil.intToFourByteHex(point[1])) + HexUtil.encodeTlv(4, HexUtil.intToFourByteHex(point[2]))));
        }
        w.reply(s, c, points.toString());
    }

    private void answerP2p(SimulatedWatch w, int s, int c, List<TlvItem> items) {
        String action = SimulatedWatch.value(items, 1);
        if (HexUtil.hexToInt(action) == 3) {
            p2pAcks.add(HexUtil.hexToInt(SimulatedWatch.value(items, 8)));
            return;
        }
        boolean custom = "tdinner.wearsdk.p2pmsgex".equals(HexUtil.hexToString(SimulatedWatch.value(items, 3)));
        String data = SimulatedWatch.value(items, 7);
        try {
            p2pMessages.add(custom ? data : HexUtil.hexToString(SimulatedWatch.value(new TlvParser().parse(null, data).getTlvList(), 3)));
        } catch (TlvException e) {
            return;
        }
        int answer = custom ? customAnswer : p2pAnswer;
        if (answer != 0) {
            w.reply(s, c, HexUtil.encodeTlv(1, "03") + HexUtil.encodeTlv(2, SimulatedWatch.value(items, 2))
                    + HexUtil.encodeTlv(8, HexUtil.intToFourByteHex(answer)));
        }
    }

    private void announceFile(SimulatedWatch w, int s, int c, List<TlvItem> items) {
        if (fileError != 0) {
            w.reply(s, c, "7F04" + HexUtil.intToFourByteHex(fileError));
            return;
        }
        receiving = HexUtil.hexToString(SimulatedWatch.value(items, 1));
        buffer = new byte[HexUtil.hexToInt(SimulatedWatch.value(items, 2))];
        w.reply(s, c, HexUtil.encodeTlv(1, "01"));
    }

    private void receiveChunk(SimulatedWatch w, int s, int c, List<TlvItem> items) {
        int offset = HexUtil.hexToInt(SimulatedWatch.value(items, 2));
        byte[] chunk = HexUtil.hexToBytes(SimulatedWatch.value(items, 3));
        System.arraycopy(chunk, 0, buffer, offset, chunk.length);
        int next = offset + chunk.length;
        w.reply(s, c, HexUtil.encodeTlv(1, "01") + HexUtil.encodeTlv(2, HexUtil.intToFourByteHex(next)));
        if (next == buffer.length) {
            files.put(receiving, buffer);
            w.reply(40, 6, HexUtil.encodeTlv(1, "01") + HexUtil.encodeTlv(2, "01"));
            if (albumWanted != null) {
                nextAlbumFile(w);
            }
        }
    }

    private void applyAlbum(SimulatedWatch w, int s, int c, List<TlvItem> items) {
        albumWanted = new ArrayList<>();
        for (TlvItem item : items) {
            if (item.getTagNumber() == 6) {
                albumWanted.add(HexUtil.hexToString(item.getValue()));
            }
        }
        if (!files.keySet().containsAll(albumWanted)) {
            w.reply(s, c, "7F04" + HexUtil.intToFourByteHex(111));
        }
        nextAlbumFile(w);
    }

    private void nextAlbumFile(SimulatedWatch w) {
        for (String name : albumWanted) {
            if (!files.containsKey(name)) {
                w.reply(40, 1, HexUtil.encodeTlv(1, HexUtil.stringToHex(name)));
                return;
            }
        }
        album.clear();
        album.addAll(albumWanted);
        albumWanted = null;
        w.reply(39, 3, "7F04" + HexUtil.intToFourByteHex(101));
    }
}
