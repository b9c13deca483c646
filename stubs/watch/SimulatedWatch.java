package watch;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import codec.HexUtil;
import tlv.TlvException;
import tlv.TlvItem;
import tlv.TlvParser;

/**
 * Stand-in for the watch itself (a Huawei-protocol wearable, which a JVM run cannot have): a watch in
 * radio range that the transport stand-in (btsdk.BtSdkApi) finds, bonds and connects. It decodes each
 * frame [service][command][TLV…] it is sent and answers from its own state through the handler
 * registered for that service and command ({@link #on}); a command with no handler gets no answer,
 * as a watch ignores what it does not know. Other parts add handlers for their services.
 * Frames the phone sent are kept in {@link #received}; settings it was sent in {@link #settings}.
 */
public class SimulatedWatch {
    /** Answers one command: reads the request's TLV items and replies through the watch. */
    public interface Handler {
        void handle(SimulatedWatch watch, int serviceId, int commandId, List<TlvItem> items);
    }

    /** The link to the phone, set by the transport while connected. */
    public interface Link {
        void deliver(SimulatedWatch watch, byte[] frame);
    }

    public static final String OK = "7F04000186A0";

    public static final List<SimulatedWatch> IN_RANGE = new CopyOnWriteArrayList<>();
    /** Hears each watch put in range (the tests' link: Android's Bluetooth learns its name, as discovery does). */
    public static volatile Consumer<SimulatedWatch> placed;

    public final String name;
    public final String mac;
    public int productType;
    public int battery = 80;
    public int huidState;
    public String btVersion = "5.0";
    public String deviceVersion = "HW-1.0";
    public String softVersion = "1.0.0.10";
    public String model;
    public String hilinkDeviceId = "W001";
    public String certModel = "CERT";
    public String manufacture = "HUAWEI";
    public String capabilityBitmap = "FF";
    public volatile boolean bonded;
    public volatile boolean connected;
    public volatile Link link;

    /** Service id -> the command ids the watch supports (its 1.2 / 1.3 answers). */
    public final Map<Integer, Set<Integer>> commands = new LinkedHashMap<>();
    public final Map<Integer, Handler> handlers = new HashMap<>();
    public final List<byte[]> received = new CopyOnWriteArrayList<>();
    /** "service.command" -> the TLV (hex) last set by the phone. */
    public final Map<String, String> settings = new ConcurrentHashMap<>();
    /** Group auth (1.44, 1.40): the PIN it shows, the PIN it proves with (null: the same), the group it joined. */
    public String pinCode = "135790";
    public String proofPinCode;
    public volatile String joinedGroup;
    private String[] authSession;

    public SimulatedWatch(String name, String mac, int productType) {
        this.name = name;
        this.mac = mac;
        this.productType = productType;
        this.model = name;
        support(1, 2, 3, 4, 5, 7, 8, 9, 18, 30, 40, 44, 48, 53, 55);
        support(2, 1, 4, 5);
        support(7, 7, 33, 36);
        support(11, 3);
        support(26, 5);
        support(46, 1);
        support(25, 1, 3, 5);
        on(1, 7, SimulatedWatch::answerDeviceInfo);
        on(1, 2, SimulatedWatch::answerServiceList);
        on(1, 3, SimulatedWatch::answerCommandList);
        on(1, 8, (w, s, c, items) -> w.reply(s, c, HexUtil.encodeTlv(1, HexUtil.intToHexByte(w.battery))));
        on(1, 55, (w, s, c, items) -> w.reply(s, c, HexUtil.encodeTlv(1, w.capabilityBitmap)));
        on(26, 5, (w, s, c, items) -> w.reply(s, c, HexUtil.encodeTlv(2, HexUtil.intToHexByte(w.huidState))));
        on(1, 18, (w, s, c, items) -> w.reply(s, c, "010101"));
        on(1, 44, (w, s, c, items) -> w.reply(s, c, HexUtil.encodeTlv(1, HexUtil.stringToHex(w.pinCode))));
        on(1, 40, SimulatedWatch::answerGroupAuth);
        on(2, 5, (w, s, c, items) -> w.reply(s, c, "010101"));
        for (int[] setting : new int[][]{{1, 4}, {1, 5}, {1, 9}, {1, 30}, {1, 48}, {1, 53}, {2, 4}, {7, 7}, {7, 33},
                {7, 36}, {11, 3}, {46, 1}, {25, 1}}) {
            on(setting[0], setting[1], SimulatedWatch::storeSetting);
        }
    }

    /** Puts a watch in radio range. */
    public static SimulatedWatch place(String name, String mac, int productType) {
        SimulatedWatch watch = new SimulatedWatch(name, mac, productType);
        IN_RANGE.add(watch);
        if (placed != null) {
            placed.accept(watch);
        }
        return watch;
    }

    public static SimulatedWatch find(String mac) {
        for (SimulatedWatch watch : IN_RANGE) {
            if (watch.mac.equalsIgnoreCase(mac)) {
                return watch;
            }
        }
        return null;
    }

    public SimulatedWatch support(int serviceId, int... commandIds) {
        Set<Integer> ids = commands.computeIfAbsent(serviceId, k -> new TreeSet<>());
        for (int id : commandIds) {
            ids.add(id);
        }
        return this;
    }

    /** Sets (or, with null, removes) the handler of a command. */
    public SimulatedWatch on(int serviceId, int commandId, Handler handler) {
        if (handler == null) {
            handlers.remove(serviceId << 8 | commandId);
        } else {
            handlers.put(serviceId << 8 | commandId, handler);
        }
        return this;
    }

    /** A frame from the phone. */
    public void receive(byte[] frame) {
        received.add(frame);
        if (frame.length < 2) {
            return;
        }
        int serviceId = frame[0] & 0xFF;
        int commandId = frame[1] & 0xFF;
        Handler handler = handlers.get(serviceId << 8 | commandId);
        if (handler == null) {
            return;
        }
        try {
            String tlv = HexUtil.bytesToHex(frame).substring(4);
            handler.handle(this, serviceId, commandId, new TlvParser().parse(null, tlv).getTlvList());
        } catch (TlvException e) {
            reply(serviceId, commandId, "7F04" + HexUtil.intToFourByteHex(100002));
        }
    }

    /** A frame to the phone: an answer or a push. */
    public void reply(int serviceId, int commandId, String tlvHex) {
        Link current = link;
        if (connected && current != null) {
            current.deliver(this, HexUtil.hexToBytes(HexUtil.intToHexByte(serviceId) + HexUtil.intToHexByte(commandId) + tlvHex));
        }
    }

    /** The last frame the phone sent for a service and command (hex, without the two ids), or null. */
    public String lastSent(int serviceId, int commandId) {
        for (int i = received.size() - 1; i >= 0; i--) {
            byte[] frame = received.get(i);
            if (frame.length >= 2 && (frame[0] & 0xFF) == serviceId && (frame[1] & 0xFF) == commandId) {
                return HexUtil.bytesToHex(frame).substring(4);
            }
        }
        return null;
    }

    static String value(List<TlvItem> items, int tag) {
        for (TlvItem item : items) {
            if (item.getTagNumber() == tag) {
                return item.getValue();
            }
        }
        return null;
    }

    static void storeSetting(SimulatedWatch w, int serviceId, int commandId, List<TlvItem> items) {
        StringBuilder tlv = new StringBuilder();
        for (TlvItem item : items) {
            tlv.append(HexUtil.encodeTlv(item.getTagNumber(), item.getValue()));
        }
        w.settings.put(serviceId + "." + commandId, tlv.toString());
        w.reply(serviceId, commandId, OK);
    }

    /**
     * 1.40: the peer's side of the device-auth stand-in's PIN exchange (ohos DeviceGroupManager): to
     * "B1|salt|group" it answers "B2|udid|proof"; to "B3|proof" (or "B3|ERR") it checks the phone's proof,
     * joins the group if it holds, and reports the exchange finished (tag 4 = 1).
     */
    static void answerGroupAuth(SimulatedWatch w, int serviceId, int commandId, List<TlvItem> items) {
        String[] message = HexUtil.hexToString(value(items, 1)).split("\\|");
        String requestId = HexUtil.encodeTlv(3, value(items, 3));
        String pin = w.proofPinCode != null ? w.proofPinCode : w.pinCode;
        if ("B1".equals(message[0])) {
            w.authSession = message;
            String answer = "B2|" + w.mac + "|" + ohos.security.deviceauth.sdk.DeviceGroupManager.proof(pin, message[1], w.mac, message[2]);
            w.reply(serviceId, commandId, HexUtil.encodeTlv(1, HexUtil.stringToHex(answer)) + "020101" + requestId + "040100");
        } else if ("B3".equals(message[0]) && w.authSession != null) {
            String[] session = w.authSession;
            if (ohos.security.deviceauth.sdk.DeviceGroupManager.proof(pin, session[1], session[2], w.mac).equals(message[1])) {
                w.joinedGroup = session[2];
            }
            w.authSession = null;
            w.reply(serviceId, commandId, "020101" + requestId + "040101");
        }
    }

    /** 1.7: the asked tags of its device information. */
    static void answerDeviceInfo(SimulatedWatch w, int serviceId, int commandId, List<TlvItem> items) {
        Map<Integer, String> info = new HashMap<>();
        info.put(2, HexUtil.stringToHex(w.btVersion));
        info.put(3, HexUtil.intToHexByte(w.productType));
        info.put(4, HexUtil.stringToHex(w.deviceVersion));
        info.put(7, HexUtil.stringToHex(w.softVersion));
        info.put(10, HexUtil.stringToHex(w.model));
        info.put(13, HexUtil.stringToHex(w.name));
        info.put(15, HexUtil.stringToHex(w.hilinkDeviceId));
        info.put(16, HexUtil.stringToHex(w.certModel));
        info.put(17, HexUtil.stringToHex(w.manufacture));
        StringBuilder tlv = new StringBuilder();
        for (TlvItem item : items) {
            String value = info.get(item.getTagNumber());
            if (value != null) {
                tlv.append(HexUtil.encodeTlv(item.getTagNumber(), value));
            }
        }
        w.reply(serviceId, commandId, tlv.toString());
    }

    /** 1.2: for each service asked (TLV 01), 1 if it supports it. */
    static void answerServiceList(SimulatedWatch w, int serviceId, int commandId, List<TlvItem> items) {
        StringBuilder flags = new StringBuilder();
        for (byte id : HexUtil.hexToBytes(value(items, 1))) {
            flags.append(w.commands.containsKey(id & 0xFF) ? "01" : "00");
        }
        w.reply(serviceId, commandId, HexUtil.encodeTlv(2, flags.toString()));
    }

    /** 1.3: for each service asked (TLV 01) it supports, 81{02 service, 03 command ids}. */
    static void answerCommandList(SimulatedWatch w, int serviceId, int commandId, List<TlvItem> items) {
        StringBuilder tlv = new StringBuilder();
        for (byte id : HexUtil.hexToBytes(value(items, 1))) {
            Set<Integer> ids = w.commands.get(id & 0xFF);
            if (ids != null) {
                StringBuilder cmds = new StringBuilder();
                for (int cmd : ids) {
                    cmds.append(HexUtil.intToHexByte(cmd));
                }
                tlv.append(HexUtil.encodeTlv(0x81, HexUtil.encodeTlv(2, HexUtil.intToHexByte(id & 0xFF))
                        + HexUtil.encodeTlv(3, cmds.toString())));
            }
        }
        w.reply(serviceId, commandId, tlv.toString());
    }
}
