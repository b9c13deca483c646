package ohos.security.deviceauth.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for HarmonyOS device authentication's group manager (HiChain, ohos.security.deviceauth.sdk,
 * not served). Groups are kept in memory per app: create, delete, query by name and type, member check.
 * Adding a member runs a PIN-proved exchange with the peer over the app's channel (onTransmit out,
 * processData in): the phone sends a salt and the group id, the peer answers with its udid and a proof
 * (HMAC-SHA256 over salt, udid and group id keyed with the PIN); a matching proof makes the peer a member
 * (onTransmit of the phone's own proof, then onFinish), a wrong one fails (onTransmit of "ERR", then onError).
 * Callbacks come within the call, on the caller's thread.
 */
public class DeviceGroupManager {
    public static final int GROUP_CREATE = 0;
    public static final int GROUP_DISBAND = 1;
    public static final int MEMBER_INVITE = 2;
    public static final int ERR_GROUP_EXISTS = 0x4001;
    public static final int ERR_GROUP_NOT_FOUND = 0x4002;
    public static final int ERR_PROOF = 0x4003;

    private static final DeviceGroupManager INSTANCE = new DeviceGroupManager();

    /** group id -> the group's JSON (groupId, groupName, groupType, groupOwner, appId) */
    private final Map<String, JSONObject> groups = new LinkedHashMap<>();
    private final Map<String, Set<String>> members = new LinkedHashMap<>();
    private final Map<String, DeviceAuthCallback> callbacks = new LinkedHashMap<>();
    /** request id -> {appId, groupId, pinCode, salt} of a running add-member exchange */
    private final Map<Long, String[]> sessions = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    public Context context;

    public static DeviceGroupManager getInstance() {
        return INSTANCE;
    }

    public void initService(Context context) {
        this.context = context;
    }

    public synchronized void regCallback(String appId, DeviceAuthCallback callback) {
        callbacks.put(appId, callback);
    }

    /** The groups of the app whose name and type match the query's (either left out: any). */
    public synchronized List<String> getGroupInfo(String appId, String queryParams) {
        List<String> found = new ArrayList<>();
        JSONObject query = json(queryParams);
        for (JSONObject group : groups.values()) {
            if (group.optString("appId").equals(appId)
                    && (!query.has("groupName") || query.optString("groupName").equals(group.optString("groupName")))
                    && (!query.has("groupType") || query.optInt("groupType") == group.optInt("groupType"))) {
                found.add(group.toString());
            }
        }
        return found;
    }

    public int createGroup(long requestId, String appId, String createParams) {
        JSONObject params = json(createParams);
        String name = params.optString("groupName");
        String owner = params.optString("deviceId");
        JSONObject group = new JSONObject();
        synchronized (this) {
            if (name.isEmpty() || !getGroupInfo(appId, new JSONObject(Map.of("groupName", name)).toString()).isEmpty()) {
                return error(appId, requestId, GROUP_CREATE, ERR_GROUP_EXISTS, "group exists or has no name");
            }
            String groupId = hex(hmac(owner.getBytes(StandardCharsets.UTF_8), appId + "|" + name)).substring(0, 16);
            put(group, "groupId", groupId);
            put(group, "groupName", name);
            put(group, "groupType", params.optInt("groupType"));
            put(group, "groupOwner", owner);
            put(group, "appId", appId);
            groups.put(groupId, group);
            members.put(groupId, new LinkedHashSet<>(List.of(owner)));
        }
        finish(appId, requestId, GROUP_CREATE, "{\"groupId\":\"" + group.optString("groupId") + "\"}");
        return 0;
    }

    public int deleteGroup(long requestId, String appId, String disbandParams) {
        String groupId = json(disbandParams).optString("groupId");
        synchronized (this) {
            JSONObject group = groups.get(groupId);
            if (group == null || !group.optString("appId").equals(appId)) {
                return error(appId, requestId, GROUP_DISBAND, ERR_GROUP_NOT_FOUND, "no group " + groupId);
            }
            groups.remove(groupId);
            members.remove(groupId);
        }
        finish(appId, requestId, GROUP_DISBAND, "{\"groupId\":\"" + groupId + "\"}");
        return 0;
    }

    public synchronized boolean isDeviceInGroup(String appId, String groupId, String deviceId) {
        JSONObject group = groups.get(groupId);
        return group != null && group.optString("appId").equals(appId) && members.get(groupId).contains(deviceId);
    }

    /** Starts the exchange that adds the peer the app's channel leads to. */
    public int addMemberToGroup(long requestId, String appId, String addParams) {
        JSONObject params = json(addParams);
        String groupId = params.optString("groupId");
        byte[] salt = new byte[8];
        random.nextBytes(salt);
        synchronized (this) {
            if (!groups.containsKey(groupId)) {
                return error(appId, requestId, MEMBER_INVITE, ERR_GROUP_NOT_FOUND, "no group " + groupId);
            }
            sessions.put(requestId, new String[]{appId, groupId, params.optString("pinCode"), hex(salt)});
        }
        transmit(appId, requestId, "B1|" + hex(salt) + "|" + groupId);
        return 0;
    }

    /** A message of the peer in a running exchange: "B2|udid|proof". */
    public int processData(long requestId, byte[] data) {
        String[] session;
        long id = requestId;
        synchronized (this) {
            session = sessions.get(id);
            // the channel may carry the request id in its low four bytes
            for (Map.Entry<Long, String[]> entry : sessions.entrySet()) {
                if (session == null && (entry.getKey() & 0xFFFFFFFFL) == requestId) {
                    id = entry.getKey();
                    session = entry.getValue();
                }
            }
            if (session != null) {
                sessions.remove(id);
            }
        }
        String[] message = new String(data, StandardCharsets.UTF_8).split("\\|");
        if (session == null || message.length != 3 || !"B2".equals(message[0])) {
            return ERR_PROOF;
        }
        String appId = session[0];
        String groupId = session[1];
        if (!proof(session[2], session[3], message[1], groupId).equals(message[2])) {
            transmit(appId, id, "B3|ERR");
            return error(appId, id, MEMBER_INVITE, ERR_PROOF, "wrong proof of the PIN");
        }
        synchronized (this) {
            members.get(groupId).add(message[1]);
        }
        transmit(appId, id, "B3|" + proof(session[2], session[3], groupId, message[1]));
        finish(appId, id, MEMBER_INVITE, "{\"groupId\":\"" + groupId + "\",\"addId\":\"" + message[1] + "\"}");
        return 0;
    }

    /** The proof a side gives of the PIN: HMAC-SHA256(pin, salt|a|b), its first eight bytes in hex. */
    public static String proof(String pinCode, String salt, String a, String b) {
        return hex(hmac(pinCode.getBytes(StandardCharsets.UTF_8), salt + "|" + a + "|" + b)).substring(0, 16);
    }

    private synchronized DeviceAuthCallback callback(String appId) {
        return callbacks.get(appId);
    }

    private void transmit(String appId, long requestId, String message) {
        DeviceAuthCallback callback = callback(appId);
        if (callback != null) {
            callback.onTransmit(requestId, message.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void finish(String appId, long requestId, int operationCode, String returnData) {
        DeviceAuthCallback callback = callback(appId);
        if (callback != null) {
            callback.onFinish(requestId, operationCode, returnData);
        }
    }

    private int error(String appId, long requestId, int operationCode, int errorCode, String message) {
        DeviceAuthCallback callback = callback(appId);
        if (callback != null) {
            callback.onError(requestId, operationCode, errorCode, message);
        }
        return errorCode;
    }

    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static void put(JSONObject object, String name, Object value) {
        try {
            object.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static byte[] hmac(byte[] key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
