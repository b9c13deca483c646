/*
 * Manages a device-authentication group for the phone and relays authentication traffic between
 * the group service and a Bluetooth peer. The instance from getInstance first finds, reuses,
 * recreates or creates the group through queryGroup, checkPhoneUdid and createGroup. During that
 * setup it blocks on CountDownLatch fields until AuthCallback reports a result or a timeout
 * passes. openBelbeLorAuth then registers a BelbeLorClient per device identifier and sends a
 * pin-code request through a Transmitter built from the static context, btType and btDevice, which
 * the static setters must fill first. Data the service wants sent arrives in
 * AuthCallback.onTransmit and leaves through buildCommand and that Transmitter, while device
 * replies enter transmitDataToClient and go back to the service or to the matching client.
 */
package belbelor.group;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import channel.TransmitHelper;

import com.altania.tdbtsdk.btcommon.BTDeviceMgrUtil;
import com.altania.tdbtsdk.btdatatype.callback.IBTDeviceStateCallback;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import log.Logger;

import ohos.security.deviceauth.sdk.DeviceAuthCallback;
import ohos.security.deviceauth.sdk.DeviceGroupManager;

import org.json.JSONException;
import org.json.JSONObject;

import protocol.DataPacket;

import transport.BluetoothHelper;
import transport.Transmitter;

import static codec.HexUtil.hexToBytes;
import static codec.HexUtil.intToHex;
import static codec.HexUtil.longToHex;
import static haf.util.TlvUtil.mask;

public class BelbeLorGroupManager {
    private static final String BELBELOR_GROUP = "HiChain3GroupManager";
    private static final String APP_PACKAGE = "com.huawei.health";
    private static final String FIELD_GROUP_ID = "groupId";
    private static final String FIELD_GROUP_TYPE = "groupType";
    private static final String FIELD_GROUP_NAME = "groupName";
    private static final String FIELD_PIN_CODE = "pinCode";
    private static final String FIELD_IS_ADMIN = "isAdmin";
    private static final String FIELD_IS_CLIENT = "isClient";
    private static final String FIELD_DEVICE_ID = "deviceId";
    private static final String FIELD_USER_TYPE = "userType";
    private static final String FIELD_GROUP_VISIBILITY = "groupVisibility";
    private static final String FIELD_EXPIRE_TIME = "expireTime";

    /**
     * Held by connectService around the group lookup, so only one thread at a time queries or
     * creates the group and waits on connectLatch.
     */
    public static final Object STATE_LOCK = new Object();
    public static final Object CLIENT_LOCK = new Object();
    public static Map sessionMap = new HashMap<>();
    public static BelbeLorGroupManager instance = null;
    public static ConcurrentHashMap clientCache = new ConcurrentHashMap<>();
    /**
     * Cleared by connectService and addMemberToGroup and set by AuthCallback.onFinish when
     * operationCode is 2. transmitDataToClient reads it to decide whether a client whose reply
     * carries flag 1 should bind.
     */
    public boolean isBind;
    /**
     * Id of the group in use. It stays empty until queryGroup returns one or AuthCallback.onFinish
     * parses it, and it is handed to each new BelbeLorClient and to the membership checks.
     */
    public String groupId = "";
    /**
     * Count-one latch made by initLock. waitConnect blocks on it, and releaseConnectLock opens it
     * and then sets it to null.
     */
    public CountDownLatch connectLatch;
    /**
     * Latch for one transmit round. initTransmitLock creates it only when null, waitBelbeLor waits
     * on it for up to ten seconds, and releaseTransmitLock opens it and resets it to null after a
     * packet goes to the device.
     */
    public CountDownLatch asyncLatch;
    /**
     * Set false at the start of each group lookup and true once an existing or new group id is
     * known; connectService returns it.
     */
    public boolean serviceConnected = false;
    /**
     * Maps a device identifier to its BelbeLorClient, and entries are added only by
     * openBelbeLorAuth. As a ConcurrentHashMap it throws NullPointerException on a null key, so
     * the lookups below need a non-null identifier.
     */
    public ConcurrentHashMap belbeLorClientMap = new ConcurrentHashMap(1);
    /**
     * Together with operationCode and reqId, holds the arguments of the last buildCommand call.
     * The buffer is left fully read after being copied into the packet.
     */
    public ByteBuffer buffer;
    public byte operationCode;
    public long reqId;
    public Handler handler = null;
    public String commandText = "";
    public UdidHelper udidHelper = new UdidHelper();
    /**
     * Last packet sent: either the pin-code request from openBelbeLorAuth or a command from
     * transmitDataToDevice.
     */
    public DataPacket packet;
    public List pendingList = new ArrayList();
    public IBTDeviceStateCallback deviceStateCallback = null;
    public BluetoothHelper bluetoothHelper = new BluetoothHelper();
    public TransmitHelper transmitHelper = null;
    public BTDeviceMgrUtil deviceMgrUtil = null;
    /**
     * Assigned only in openBelbeLorAuth, so transmitDataToDevice needs that method to have run
     * first.
     */
    public Transmitter transmitter;
    public CountDownLatch delGroupLatch;
    public DeviceGroupManager deviceAuthManager = DeviceGroupManager.getInstance();
    public AuthCallback authCallback = new AuthCallback();
    /**
     * Static connection settings, filled through the setters below before openBelbeLorAuth passes
     * context, btType and btDevice to TransmitHelper.
     */
    public static int btType;

    public static Context context;
    public static DeviceInfo deviceInfo;
    public static BluetoothDevice btDevice;
    public static IBTDeviceStateCallback btDeviceStateCallback;

    /**
     * Registers with the group service at construction, so the instance already has authCallback
     * registered before any group call.
     */
    public BelbeLorGroupManager() {
        initService();
        isBind = false;
    }

    public static void setContext(Context context) {
        BelbeLorGroupManager.context = context;
    }

    public static BelbeLorGroupManager getInstance() {
        return Holder.instance;
    }

    /**
     * Runs group setup and then device authentication, in that order. Failed checks are only
     * logged, and openBelbeLorAuth still runs with whatever groupId connectService left, which may
     * be empty.
     */
    public static void initBelbeLor(DeviceInfo deviceInfo, boolean isFirstPair) {
        Logger.debug(BELBELOR_GROUP, "initBelbeLor start ");

        String deviceIdentify = deviceInfo.getDeviceIdentify();

        if (TextUtils.isEmpty(deviceIdentify)) {
            Logger.debug(BELBELOR_GROUP, "initBelbeLor: deviceIdentify is null");
        }

        BelbeLorGroupManager belbeLor3GroupManager = getInstance();
        boolean isServiceConnected = belbeLor3GroupManager.connectService();
        if (!isServiceConnected) {
            Logger.debug(BELBELOR_GROUP, "initBelbeLor: connect belbeLor failed");
        }
        belbeLor3GroupManager.openBelbeLorAuth(deviceInfo, isFirstPair);

    }


    public static void setBtDevice(BluetoothDevice btDevice) {
        BelbeLorGroupManager.btDevice = btDevice;
    }

    public static void setDeviceInfo(DeviceInfo deviceInfo) {
        BelbeLorGroupManager.deviceInfo = deviceInfo;
    }

    public static void setBtDeviceStateCallback(IBTDeviceStateCallback btDeviceStateCallback) {
        BelbeLorGroupManager.btDeviceStateCallback = btDeviceStateCallback;
    }

    public static void setBtType(int btType) {
        BelbeLorGroupManager.btType = btType;
    }

    /**
     * Returns false only when the map itself is missing; otherwise it reports whether an entry
     * exists.
     */
    public boolean hasBelbeLorClient(String deviceIdentify) {
        if (belbeLorClientMap != null) {
            return belbeLorClientMap.containsKey(deviceIdentify);
        }

        Logger.debug(BELBELOR_GROUP, "deviceIdentify " + mask(deviceIdentify) + "mBelbeLorClientMap is null");
        return false;
    }

    /**
     * Returns the client's bind state, and false when the map, the entry or its value is missing.
     */
    public boolean isBelbeLorClientBind(String deviceIdentify) {
        if (belbeLorClientMap == null) {
            Logger.debug(BELBELOR_GROUP, "deviceIdentify " + mask(deviceIdentify) + "mBelbeLorClientMap is null");
            return false;
        }

        if (!belbeLorClientMap.containsKey(deviceIdentify)) {
            Logger.debug(BELBELOR_GROUP, "deviceIdentify " + mask(deviceIdentify) + "not have BelbeLorClient");
            return false;
        }
        BelbeLorClient belbeLorClient = (BelbeLorClient) belbeLorClientMap.get(deviceIdentify);
        if (belbeLorClient == null) {
            return false;
        }
        return belbeLorClient.isBind();
    }


    /**
     * Sets the bind flag on an existing client only; unknown identifiers are logged and never
     * added.
     */
    public void setBelbeLorClientBind(String deviceIdentify, boolean isBind) {
        if (belbeLorClientMap == null) {
            Logger.debug(BELBELOR_GROUP, "deviceIdentify " + mask(deviceIdentify) + "mBelbeLorClientMap is null");
            return;
        }

        if (!belbeLorClientMap.containsKey(deviceIdentify)) {
            Logger.debug(BELBELOR_GROUP, "deviceIdentify " + mask(deviceIdentify) + "not have BelbeLorClient");
            return;
        }
        BelbeLorClient belbeLorClient = (BelbeLorClient) belbeLorClientMap.get(deviceIdentify);
        if (belbeLorClient == null) {
            return;
        }
        belbeLorClient.setBind(isBind);
    }


    // Layout: key TLV (1, 40, 1, length, data), command TLV (2, 1, code), request id TLV (3, length, id)
    public DataPacket buildCommand(byte[] data, byte operationCode, long reqId) {
        // Packs three fields into one packet: the payload behind tag bytes 1, 40, 1 and its
        // length, the operation code behind 2, 1, and the request id behind tag 3 and its byte
        // count.
        DataPacket dataPacket = new DataPacket();
        this.buffer = ByteBuffer.wrap(data);
        this.operationCode = operationCode;
        this.reqId = reqId;
        // The payload length is hex-encoded and turned back into bytes, so its width depends on
        // intToHex; the allocation below uses the length of this same array.
        byte[] byteBufferLength = hexToBytes(intToHex(buffer.capacity()));


        String hexReqId = longToHex(this.reqId);
        byte[] byteReqId = hexToBytes(hexReqId);

        // For example, a 16-byte payload whose length encodes to one byte and a 6-byte request id
        // give 3 + 1 + 16 + 5 + 6 = 31 bytes.
        ByteBuffer allocateCommand = ByteBuffer.allocate((1 + 1 + 1 + byteBufferLength.length
                + buffer.capacity() + 1 + 1 + 1 + 1 + 1 + byteReqId.length));


        // Counts the id bytes by halving the hex string's length. The allocation reserves exactly
        // one byte for this field, so hexToBytes(intToHex(...)) must yield one byte here, or put
        // throws BufferOverflowException.
        String reqIdLength = intToHex(hexReqId.length() / 2);

        allocateCommand.put((byte) 1);
        allocateCommand.put((byte) 40);
        allocateCommand.put((byte) 1);
        allocateCommand.put(byteBufferLength);
        // Copies the payload's remaining bytes and advances buffer to its limit.
        allocateCommand.put(buffer);
        allocateCommand.put((byte) 2);
        allocateCommand.put((byte) 1);
        allocateCommand.put(this.operationCode);
        allocateCommand.put((byte) 3);
        allocateCommand.put(hexToBytes(reqIdLength));
        allocateCommand.put(byteReqId);
        // Logs the ByteBuffer's toString, which shows position, limit and capacity rather than the
        // bytes.
        Logger.debug(BELBELOR_GROUP, "commandHex is " + allocateCommand);

        // array() returns the whole backing array, whose length is the allocated size, and every
        // byte of it has been written above.
        dataPacket.setLength(allocateCommand.array().length);
        dataPacket.setData(allocateCommand.array());
        dataPacket.setType(1);
        dataPacket.setFlag(0x28);

        return dataPacket;
    }


    /**
     * Routes a device reply by its auth flag and type. Flag 1 binds the client when isBind is set,
     * and flag 2 hands the reply to the client. Flag 0 with type 1 feeds the data to the group
     * service and blocks up to ten seconds until transmitDataToDevice sends the service's answer.
     * Flag 0 with type 2 goes to the client. A missing client only skips the client branches.
     */
    public void transmitDataToClient(String deviceIdentify, BaseResponseRegistry response) {
        if (TextUtils.isEmpty(deviceIdentify)) {
            Logger.debug(BELBELOR_GROUP, "transmitDataToClient: deviceIdentify is null");
        }

        // Guards the null key, which the ConcurrentHashMap would reject.
        final BelbeLorClient belbeLorClient = deviceIdentify == null ? null : (BelbeLorClient) belbeLorClientMap.get(deviceIdentify);

        if (belbeLorClient == null) {
            Logger.debug(BELBELOR_GROUP, "transmitDataToClient: belbeLorClient is null");
        }

        Logger.debug(BELBELOR_GROUP, "transmitDataToClient device to belbeLor3 type:" + response.getType() + ",AuthFinishFlag:" + response.getAuthFlag());

        int transmitAuthType = response.getType();

        if (response.getAuthFlag() == 1) {
            Logger.debug(BELBELOR_GROUP, "transmitDataToClient mIsBind:" + isBind);
            if (isBind && belbeLorClient != null) {
                belbeLorClient.bindDevice();
            }
        }

        if (response.getAuthFlag() == 2 && belbeLorClient != null) {
            belbeLorClient.handleResponse(response);
        }

        // The latch is made before processData so that a reply sent back through onTransmit and
        // transmitDataToDevice, which ends in releaseTransmitLock, cannot arrive before the latch
        // exists.
        if (transmitAuthType == 1 && response.getAuthFlag() == 0) {
            initTransmitLock();
            long requestID = response.getRequestId();
            byte[] data = response.getData();
            Logger.debug(BELBELOR_GROUP, "transmitDataToClient requestId:" + requestID);
            deviceAuthManager.processData(requestID, data);
            waitBelbeLor();
        }


        if (transmitAuthType == 2 && response.getAuthFlag() == 0 && belbeLorClient != null) {
            belbeLorClient.handleResponse(response);
        }

    }


    /**
     * Called from AuthCallback.onTransmit. It wraps the service data in a command with operation
     * code 1 and the service's request id, then sends it through the transmitter from
     * openBelbeLorAuth. Opening asyncLatch afterwards lets a waiting transmitDataToClient or
     * addMemberToGroup return.
     */
    public void transmitDataToDevice(long requestID, byte[] data) {
        Logger.debug(BELBELOR_GROUP, "transmit data， phone to device");

        operationCode = (byte) 0x01;

        packet = buildCommand(data, operationCode, requestID);

        Logger.debug(BELBELOR_GROUP, "mContext:" + context
                + "btType:" + btType
                + "btDevice" + btDevice
                + "btDeviceStateCallBack:" + btDeviceStateCallback);

        transmitter.send(packet);

        releaseTransmitLock();
    }


    /**
     * Blocks up to two seconds for AuthCallback to report a result. A timeout or interrupt marks
     * the service disconnected, and with no latch the method returns at once.
     */
    public final void waitConnect() {
        Logger.debug(BELBELOR_GROUP, "waitConnect: start");
        if (connectLatch == null) {
            Logger.debug(BELBELOR_GROUP, "mConnectLatch is invalid.");
            return;
        }
        try {
            boolean result = connectLatch.await(2, TimeUnit.SECONDS);

            if (!result) {
                Logger.debug(BELBELOR_GROUP, "connect deviceAuthService timeout");
                setServiceConnected(false);
            }
        } catch (InterruptedException exception) {
            Logger.debug(BELBELOR_GROUP, "waitConnect: InterruptedException");
            setServiceConnected(false);
        }
        Logger.debug(BELBELOR_GROUP, "waitConnect: end");
    }

    /**
     * Follows the same pattern as waitConnect, with a two-second limit, on the latch made by
     * initDelLock.
     */
    public final void waitDelGroup() {
        Logger.info(BELBELOR_GROUP, "waitDelGroup: start");
        if (delGroupLatch == null) {
            Logger.debug(BELBELOR_GROUP, "waitDelGroup is invalid.");
            return;
        }
        try {
            boolean result = delGroupLatch.await(2, TimeUnit.SECONDS);

            if (!result) {
                Logger.debug(BELBELOR_GROUP, "waitDelGroup deviceAuthService timeout");
                setServiceConnected(false);
            }
        } catch (InterruptedException exception) {
            Logger.error(BELBELOR_GROUP, "waitDelGroup: InterruptedException");
            setServiceConnected(false);
        }
        Logger.info(BELBELOR_GROUP, "waitDelGroup: end");
    }

    /**
     * Waits up to ten seconds for releaseTransmitLock. A timeout is only logged and the latch
     * stays set, so the next initTransmitLock reuses it instead of making a new one.
     */
    public final void waitBelbeLor() {
        Logger.debug(BELBELOR_GROUP, "waitBelbeLor: start");
        if (asyncLatch == null) {
            Logger.debug(BELBELOR_GROUP, "mAsyncLatch is invalid.");
            return;

        }
        try {
            boolean result = asyncLatch.await(10L, TimeUnit.SECONDS);

            if (!result) {
                Logger.debug(BELBELOR_GROUP, "await timeout, belbeLor failed");
            }
        } catch (InterruptedException exception) {
            Logger.debug(BELBELOR_GROUP, "waitBelbeLor: InterruptedException");
        }

        Logger.debug(BELBELOR_GROUP, "waitBelbeLor: end");
    }


    /**
     * Builds the add-member request for the current groupId, with the pin taken from
     * FrameHeader.pinCodeOf. It re-registers with the service and uses the current time in
     * milliseconds as the request id. Only the immediate result is logged; later outcomes come
     * through AuthCallback.
     */
    public final void addMember(String pincode) {
        Logger.debug(BELBELOR_GROUP, "addMember()");


        JSONObject json = new JSONObject();
        try {
            json.put(FIELD_GROUP_ID, groupId);
            json.put(FIELD_GROUP_TYPE, 256);
            json.put(FIELD_GROUP_NAME, "ddtcom_group_name");

            String pin = FrameHeader.pinCodeOf(pincode);

            json.put(FIELD_PIN_CODE, pin);
            json.put(FIELD_IS_ADMIN, true);
            json.put(FIELD_IS_CLIENT, true);
        } catch (JSONException e) {
            Logger.debug(BELBELOR_GROUP, "addMember failed JSONException");
        }

        long reqId = System.currentTimeMillis();
        initService();
        Logger.debug(BELBELOR_GROUP, "addMemberToGroup reqId: " + reqId + " result: " + deviceAuthManager.addMemberToGroup(reqId, APP_PACKAGE, json.toString()));

    }

    /**
     * Clears isBind and prepares asyncLatch before sending, then waits up to ten seconds for a
     * transmit round to finish.
     */
    public void addMemberToGroup(String pinCode) {
        Logger.debug(BELBELOR_GROUP, "addMemberToGroup()");
        isBind = false;
        initTransmitLock();
        addMember(pinCode);
        waitBelbeLor();
    }


    //校验手机端udid是否在组里，如果在不再删除组，不用继续创建
    public final String checkPhoneUdid(String s) {
        // If the phone is already in group s, marks the service connected and keeps s. Otherwise
        // it deletes s, waits up to two seconds, and returns createGroup's result, which is empty
        // while creation is still pending.
        String phoneUdid = UdidHelper.getUdid();
        Logger.info(BELBELOR_GROUP, "checkPhoneUdid ", phoneUdid);
        boolean isAdd = deviceAuthManager.isDeviceInGroup(APP_PACKAGE, s, phoneUdid);
        if (isAdd) {
            Logger.info(BELBELOR_GROUP, "checkPhoneUdid,The udid already in group");
            BelbeLorGroupManager.getInstance().setServiceConnected(true);
            return s;
        }
        initDelLock();
        deleteGroup(s);
        waitDelGroup();
        return createGroup();
    }

    /**
     * A fresh connectLatch is made before the lookup so AuthCallback can open it when a group
     * created inside queryGroup is reported. An empty id means creation is pending, so the method
     * waits; otherwise it stores the id. The returned value is whatever serviceConnected holds
     * afterward.
     */
    public final boolean connectService() {
        isBind = false;
        initLock();
        synchronized (STATE_LOCK) {
            String queriedGroupId = queryGroup();
            if (TextUtils.isEmpty(queriedGroupId)) {
                waitConnect();
            } else {
                groupId = queriedGroupId;
            }
            boolean isConnect = isServiceConnected();
            Logger.debug(BELBELOR_GROUP, "BelbeLorService is connected " + isConnect);
            return isConnect;
        }
    }

    /**
     * First looks up a group matching the same JSON, and if one exists returns its id with the
     * service marked connected. Otherwise it clears groupId and asks the service to create a
     * group. The new id is filled in by AuthCallback.onFinish, so the return value is empty unless
     * that callback ran during the call.
     */
    public final String createGroup() {
        String phoneUdid = UdidHelper.getUdid();
        Logger.debug(BELBELOR_GROUP, "createGroup phoneUdid: " + phoneUdid);
        BelbeLorGroupManager.getInstance().setServiceConnected(false);
        JSONObject json = new JSONObject();
        try {
            json.put(FIELD_GROUP_NAME, "ddtcom_group_name");
            json.put(FIELD_GROUP_TYPE, 256);
            json.put(FIELD_DEVICE_ID, phoneUdid);
            json.put(FIELD_USER_TYPE, 0);
            json.put(FIELD_GROUP_VISIBILITY, -1);
            json.put(FIELD_EXPIRE_TIME, -1);
        } catch (JSONException e) {
            Logger.debug(BELBELOR_GROUP, "createGroup failed: " + e.getMessage());
        }
        initService();
        List ret = deviceAuthManager.getGroupInfo(APP_PACKAGE, json.toString());
        // Only the first match is used; if it cannot be parsed, a new group is still requested.
        if (!ret.isEmpty()) {
            try {
                JSONObject existGroupJson = new JSONObject((String) ret.get(0));
                String existGroupId = existGroupJson.getString(FIELD_GROUP_ID);
                Logger.debug(BELBELOR_GROUP, "createGroup The group name already exists! groupId: " + existGroupId);
                BelbeLorGroupManager.getInstance().setServiceConnected(true);
                return existGroupId;
            } catch (JSONException e) {
                Logger.debug(BELBELOR_GROUP, "getGroupInfo JSONException");
            }
        }

        groupId = "";
        long reqId = System.currentTimeMillis();
        Logger.debug(BELBELOR_GROUP, "createGroup req: " + reqId + " result: " + deviceAuthManager.createGroup(reqId, APP_PACKAGE, json.toString()) + ",json:" + json.toString());
        return groupId;
    }

    /**
     * Requests deletion of group s with the current time as request id; the result is only logged.
     */
    public final void deleteGroup(String s) {
        JSONObject json = new JSONObject();
        try {
            json.put(FIELD_GROUP_ID, s);
        } catch (JSONException e) {
            Logger.error(BELBELOR_GROUP, "deleteGroup failed JSONException ");
        }

        Logger.debug(BELBELOR_GROUP, "deleteGroup result: ", deviceAuthManager.deleteGroup(System.currentTimeMillis(), APP_PACKAGE, json.toString()), ",json:", json.toString());
    }

    /**
     * Returns the client's key, or an empty string when the map, the entry or its value is
     * missing.
     */
    public String getDeviceKey(String deviceIdentify) {
        if (belbeLorClientMap != null) {
            if (belbeLorClientMap.containsKey(deviceIdentify)) {
                BelbeLorClient belbeLorClient = (BelbeLorClient) belbeLorClientMap.get(deviceIdentify);
                if (belbeLorClient == null) {
                    Logger.debug(BELBELOR_GROUP, "not found device key");
                    return "";
                } else {
                    return belbeLorClient.getDeviceKey();
                }
            } else {
                Logger.debug(BELBELOR_GROUP, "deviceIdentify ", mask(deviceIdentify), "not have BelbeLorClient");
                return "";
            }
        } else {
            Logger.debug(BELBELOR_GROUP, "deviceIdentify ", mask(deviceIdentify), "mBelbeLorClientMap is null");
            return "";
        }

    }

    /**
     * Uses the same fields as createGroup's JSON; queryGroup passes it to getGroupInfo to find an
     * existing group.
     */
    public final String buildGroupInfoJson() {
        String phoneUdid = UdidHelper.getUdid();
        JSONObject json = new JSONObject();
        try {
            json.put(FIELD_GROUP_NAME, "ddtcom_group_name");
            json.put(FIELD_GROUP_TYPE, 256);
            json.put(FIELD_DEVICE_ID, phoneUdid);
            json.put(FIELD_USER_TYPE, 0);
            json.put(FIELD_GROUP_VISIBILITY, -1);
            json.put(FIELD_EXPIRE_TIME, -1);
        } catch (JSONException e) {
            Logger.error(BELBELOR_GROUP, "createGroup failed JSONException");
        }

        return json.toString();
    }

    /**
     * Replaces any earlier latch, so it must run before deleteGroup and waitDelGroup.
     */
    public final void initDelLock() {
        delGroupLatch = new CountDownLatch(1);
        Logger.info(BELBELOR_GROUP, "initDelLock success");
    }

    /**
     * Replaces any earlier connectLatch; a thread already waiting on the old one keeps waiting
     * until its own timeout.
     */
    public final void initLock() {
        Logger.debug(BELBELOR_GROUP, "initLock()");
        connectLatch = new CountDownLatch(1);
        Logger.debug(BELBELOR_GROUP, "initLock success");
    }

    /**
     * Runs at construction and before each service request. Each run re-initializes the service
     * with the application context and registers authCallback again.
     */
    public final void initService() {
        deviceAuthManager.initService(BaseApplication.getContext());
        deviceAuthManager.regCallback(APP_PACKAGE, authCallback);
        Logger.debug(BELBELOR_GROUP, "exampleco initService 111 ");
    }


    /**
     * Keeps an existing latch, so one left behind by a timed-out wait is reused.
     */
    public final void initTransmitLock() {
        Logger.debug(BELBELOR_GROUP, "initTransmitLock()");
        if (asyncLatch == null) {
            asyncLatch = new CountDownLatch(1);
        }
    }

    public final boolean isServiceConnected() {
        return serviceConnected;
    }

    /**
     * Records the peer and registers a client for the device under the current groupId if none
     * exists, then sends a pin-code request packet. The membership check is only logged. The
     * transmitter is fetched with the static context, btType and btDevice and kept for
     * transmitDataToDevice.
     */
    public final void openBelbeLorAuth(DeviceInfo deviceInfo, boolean isFirstPair) {
        setDeviceInfo(deviceInfo);

        String deviceIdentify = deviceInfo.getDeviceIdentify();
        Logger.debug(BELBELOR_GROUP, "deviceIdentify:" + deviceIdentify);

        udidHelper.recordPeer(deviceIdentify);
        Logger.debug(BELBELOR_GROUP, "openBelbeLorAuth mGroupId:" + groupId + ", peerConnDeviceId:" + FrameHeader.peerConnectDeviceId());

        boolean isAdd = deviceAuthManager.isDeviceInGroup(APP_PACKAGE, groupId, FrameHeader.peerConnectDeviceId());
        Logger.debug(BELBELOR_GROUP, "openBelbeLorAuth isFirstPair:" + isFirstPair + ", isAdd:" + isAdd);

        // An existing client keeps the groupId it was created with.
        if (!belbeLorClientMap.containsKey(deviceIdentify)) {
            Logger.debug(BELBELOR_GROUP, "no exist");
            belbeLorClientMap.put(deviceIdentify, new BelbeLorClient(deviceIdentify, groupId));
        }

        Logger.debug(BELBELOR_GROUP, "first pair get pinCode from 5.1.44");

        packet = FrameHeader.generatePinCode();
        transmitter = TransmitHelper.getInstance(context).getTransmitter(btType, null, null, btDevice);
        transmitter.send(packet);

    }

    /**
     * Marks the service disconnected, then either checks an existing group through checkPhoneUdid
     * or creates a new one. If the first match cannot be parsed, it returns the current groupId
     * unchanged.
     */
    public final String queryGroup() {
        BelbeLorGroupManager.getInstance().setServiceConnected(false);
        String queryGroupCmd = buildGroupInfoJson();
        initService();
        List ret = deviceAuthManager.getGroupInfo(APP_PACKAGE, queryGroupCmd);
        if (!ret.isEmpty()) {
            try {
                JSONObject existGroupJson = new JSONObject((String) ret.get(0));
                String existGroupId = existGroupJson.getString(FIELD_GROUP_ID);
                Logger.info(BELBELOR_GROUP, "queryGroup The group name already exists! groupId: ", existGroupId);
                return checkPhoneUdid(existGroupId);
            } catch (JSONException e) {
                Logger.debug(BELBELOR_GROUP, "getGroupInfo JSONException");
            }
        } else {
            return createGroup();
        }

        return groupId;
    }


    /**
     * Opens connectLatch once and sets it to null, so later calls from onFinish or onError only
     * log.
     */
    public void releaseConnectLock() {
        Logger.debug(BELBELOR_GROUP, "releaseLock()");
        if (connectLatch == null) {
            Logger.debug(BELBELOR_GROUP, "mConnectLatch is null, releaseLock fail.");
            return;
        }
        Logger.debug(BELBELOR_GROUP, "releaseLock: start");
        connectLatch.countDown();
        connectLatch = null;
        Logger.debug(BELBELOR_GROUP, "releaseLock: end");
    }

    /**
     * Opens asyncLatch once and sets it to null; without a prepared latch it only logs.
     */
    public final void releaseTransmitLock() {
        Logger.debug(BELBELOR_GROUP, "releaseLock: start");
        if (asyncLatch == null) {
            Logger.debug(BELBELOR_GROUP, "releaseLock: mAsyLatch is null");
        } else {
            Logger.debug(BELBELOR_GROUP, "releaseLock: countdown");
            asyncLatch.countDown();
            asyncLatch = null;
        }
        Logger.debug(BELBELOR_GROUP, "releaseLock: end");
    }

    public void setServiceConnected(boolean serviceConnected) {
        this.serviceConnected = serviceConnected;
    }

    /**
     * The instance is created when Holder is first used on the first getInstance call, and class
     * initialization makes that happen once.
     */
    public abstract static class Holder {
        public static BelbeLorGroupManager instance = new BelbeLorGroupManager();
    }

    /**
     * Receives the group service's results for this instance and writes the outer instance's
     * groupId and isBind fields.
     */
    public class AuthCallback implements DeviceAuthCallback {

        /**
         * Returns an empty string for every request.
         */
        @Override
        public String onRequest(long requestId, int operationCode, String reqParams) {

            return "";

        }

        @Override
        public void onFinish(long requestId, int operationCode, String returnData) {

            Logger.debug(BELBELOR_GROUP, "onFinish: (requestId: " + requestId

                    + ", operationCode: " + operationCode + ", returnData: " + returnData + ")");

            // Code 0 carries the new group id. Storing it and opening connectLatch lets
            // connectService continue. A parse failure leaves the latch closed, so waitConnect
            // ends only on its timeout.
            if (operationCode == 0) {
                try {

                    JSONObject returnDataJson = new JSONObject(returnData);

                    groupId = returnDataJson.getString(FIELD_GROUP_ID);

                    BelbeLorGroupManager.getInstance().setServiceConnected(true);

                    BelbeLorGroupManager.getInstance().releaseConnectLock();

                } catch (JSONException e) {

                    Logger.error(BELBELOR_GROUP, "parse groupId failed JSONException");

                }
            } else if (operationCode == 2) {
                // Sets the flag that transmitDataToClient checks when a device reports flag 1.
                isBind = true;
            } else {
                Logger.debug(BELBELOR_GROUP, "onFinish default");
            }

        }

        @Override
        public void onError(long requestId, int operationCode, int errorCode, String errorReturn) {

            Logger.debug(BELBELOR_GROUP, "onError: (requestId: " + requestId + ", operationCode: "

                    + operationCode + ", errorCode: " + errorCode + ", errorReturn:" + errorReturn + ")");

            // Any error opens connectLatch without setting serviceConnected, so a waiting
            // connectService returns at once with the flag's current value.
            BelbeLorGroupManager.getInstance().releaseConnectLock();

        }

        @Override
        public boolean onTransmit(long requestId, byte[] data) {
            Logger.debug(BELBELOR_GROUP, "BelbeLor3GroupManager_data:" + new String(data));
            Logger.debug(BELBELOR_GROUP, "onDataTransmit requestId start,requestId: " + requestId + "data" + data);
            // Copies the data so the packet does not share the service's array, and reports
            // success on every call.
            transmitDataToDevice(requestId, data.clone());
            return true;
        }

        @Override
        public void onSessionKeyReturned(long requestId, byte[] sessionKey) {

            // Only the key length is logged; the key itself is not stored.
            Logger.debug(BELBELOR_GROUP, "onSessionKeyReturned: (requestId: " + requestId + ", key length: " + sessionKey.length + ")");

        }

    }


}
