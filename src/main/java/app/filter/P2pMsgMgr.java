/*
 * Relays text messages between local apps and apps on a paired device, over device service 52 with
 * command 1. An outgoing send is validated and given a sequence number, and its callback is stored
 * under a key that pendingKeys maps back from that number. The message is then encoded as hex TLV
 * and sent, and a 40-second timeout is queued on a lazily started handler thread. Incoming bytes
 * enter through getResult and are split into TLV items. Action 3 answers an earlier send (207
 * success, 206 failure), and action 2 delivers a message to a subscribed listener, which is then
 * acknowledged. The maps and msgIndex are shared fields, and nothing in this class synchronizes
 * updates to them.
 */
package app.filter;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.altania.callback.TdP2PListener;
import com.altania.callback.TdP2PMsgCallback;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;
import com.altania.tdservicesmgr.remote.parser.ParserInterface;

import base.BaseManager;
import app.errorcode.ErrorCodes;
import logutil.LogFormat;
import codec.HexUtil;
import log.Logger;
import tlv.TlvException;
import tlv.TlvItem;
import tlv.TlvParser;
import haf.util.TlvUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Acts as the parser registered for service id 5203, so the device layer hands it replies through
 * getResult.
 */
public class P2pMsgMgr extends BaseManager implements ParserInterface {

    private static final String TAG = "TdP2PMsgMgr";
    /**
     * Guards only the lazy creation of the singleton in getInstance.
     */
    public static final Object LOCK = new Object();
    public static P2pMsgMgr instance = null;
    /**
     * Sequence numbers wrap back to 0 once the next one would reach this bound, so they always fit
     * the two-byte index TLV.
     */
    public static int maxIndex = 65535;
    /**
     * Maps the string from + to + seq (for example "a.b" + "c.d" + "5" gives "a.bc.d5") to the
     * callback waiting for that send's outcome.
     */
    public HashMap callbacks = new HashMap();
    /**
     * Keyed by srcPkg + destPkg. With an empty destPkg the key is just srcPkg, which is the
     * fallback lookup that respondOutP2pMsg uses to reach "any sender" subscribers.
     */
    public HashMap listeners = new HashMap();
    /**
     * Maps a sequence number to the key under which its callback sits in callbacks, so an ack or
     * timeout carrying only the number can find it.
     */
    public HashMap pendingKeys = new HashMap();
    /**
     * Last sequence number used for an outgoing request; 0 before the first send.
     */
    public int msgIndex = 0;
    public HandlerThread handlerThread;
    public static final String foundationKey = "com.huawei.harmonyos.foundation" + File.separator + "603AC6A57E2023E00C9C93BB539CA653DF3003EBA4E92EA1904BA4AAA5D938F0";
    public MsgHandler handler;

    private static final int MSG_TIMEOUT = 1001;

    /**
     * Runs on handlerThread and handles only timeout messages, where arg1 is the sequence number
     * and obj is the from + to string.
     */
    public class MsgHandler extends Handler {
        public MsgHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != MSG_TIMEOUT) {
                Logger.warn(TAG, "no support message : " + msg.what);
                return;
            }
            Logger.debug(TAG, "handleMessage : " + msg.what);
            onTimeout(msg.arg1, (String) msg.obj);
        }
    }

    public P2pMsgMgr(Context context) {
        super(context);
    }

    /**
     * 获取单例
     */
    public static P2pMsgMgr getInstance() {
        // The lock is taken on every call, and the singleton is built with the application context
        // from BaseApplication.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new P2pMsgMgr(BaseApplication.getContext());
            }
        }
        return instance;
    }

    public final void registerCallback(String srcPkg, String destPkg, TdP2PMsgCallback callback) {
        if (callbacks == null) {
            callbacks = new HashMap();
        }
        // A second registration with the same key replaces the earlier callback without notifying
        // it.
        callbacks.put(srcPkg + destPkg, callback);
        Logger.debug(TAG, "registerCallback " + srcPkg + " to " + destPkg);
    }

    public final void registerListener(String srcPkg, String destPkg, TdP2PListener listener) {
        if (listeners == null) {
            listeners = new HashMap();
        }
        // A duplicate subscription is rejected with result 2, and the existing listener stays in
        // place.
        if (listeners.containsKey(srcPkg + destPkg)) {
            Logger.warn(TAG, "registerListener failed " + srcPkg + destPkg);
            listener.onResult(2, "Has already exist a same listener, please unSubscribe it first!");
            return;
        }
        listeners.put(srcPkg + destPkg, listener);
        Logger.debug(TAG, "registerListener " + srcPkg + destPkg);
        // Result 0 with an empty message tells the caller the subscription took effect.
        listener.onResult(0, "");
    }

    public final void removePendingKey(int id) {
        if (pendingKeys != null) {
            pendingKeys.remove(id);
        }
    }

    /**
     * Removing the callback, rather than just reading it, means each send is reported at most
     * once. For example, if a timeout fires after an ack, the pending key is already gone and only
     * a warning is logged.
     */
    public final void dispatchResult(int sendIndex, int result, String msg) {
        String key = getPendingKey(sendIndex);
        if (key != null) {
            TdP2PMsgCallback callback = (TdP2PMsgCallback) callbacks.remove(key);
            if (callback != null) {
                callback.onResult(result, msg);
                removePendingKey(sendIndex);
            } else {
                Logger.warn(TAG, "not found callback " + sendIndex, result);
            }
        } else {
            Logger.warn(TAG, "not found callback key " + sendIndex, result);
        }
    }

    /**
     * The caller passes the sender package as from and the local receiver package as fromPkg. The
     * lookup key is therefore receiver + sender, matching a subscription whose srcPkg is the local
     * app and whose destPkg is the sender.
     */
    public final void respondOutP2pMsg(String from, String to, String fromPkg, String toPkg, int seq, String p) {
        Logger.debug(TAG, "responseOutP2PMsg " + fromPkg + from);
        TdP2PListener listener = null;
        if (listeners.containsKey(fromPkg + from)) {
            listener = (TdP2PListener) listeners.get(fromPkg + from);
        } else if (listeners.containsKey(fromPkg)) {
            listener = (TdP2PListener) listeners.get(fromPkg);
            Logger.info(TAG, "responseOutP2PMsg any " + fromPkg);
        } else {
            Logger.warn(TAG, "not found key " + fromPkg);
        }
        if (listener != null) {
            // The listener gets a JSON string with type 1, the sender package and the decoded text
            // payload.
            JsonObject json = new JsonObject();
            json.addProperty("type", 1);
            json.addProperty("from", from);
            json.addProperty("data", p);
            listener.onReceive(0, json.toString());
            // 207 acknowledges delivery to a listener and 206 reports that no listener was found.
            // Either way the sender gets an ack with the same sequence number.
            sendAck(from, to, fromPkg, toPkg, seq, 207);
        } else {
            Logger.warn(TAG, "not found listener " + fromPkg);
            sendAck(from, to, fromPkg, toPkg, seq, 206);
        }
    }

    public final void putPendingKey(int seq, String key) {
        if (pendingKeys == null) {
            pendingKeys = new HashMap();
        }
        pendingKeys.put(seq, key);
    }

    /**
     * 发送消息到表带上名为destPkg的APP
     *
     * @param srcPkg   源包名
     * @param msg      消息体
     * @param callback 回调
     */
    public void sendP2PMsg(String srcPkg, String msg, TdP2PMsgCallback callback) {
        Logger.info(TAG, msg);
        if (callback == null) {
            Logger.warn(TAG, "sendP2PMsg callback is null, ignore !!");
            return;
        }
        try {
            // The msg JSON must contain destPkg and content. A missing field throws and is
            // reported to the callback as result 2, as is a null srcPkg.
            JSONObject json = new JSONObject(msg);
            String from = srcPkg.trim();
            String to = json.getString("destPkg").trim();
            String payload = json.getString("content");
            // validateParams reports its own failure reason to the callback, so the else branch
            // only logs.
            if (validateParams(from, to, payload, callback)) {
                // Computes the sequence number that buildAndSendCmd will end up using. For
                // example, if msgIndex is 65534, nextSeq is 0, and ++msgIndex gives 65535, which
                // buildAndSendCmd resets to 0. The callback key and the pending key therefore both
                // end in 0.
                int nextSeq = this.msgIndex + 1 >= maxIndex ? 0 : this.msgIndex + 1;
                // The callback is registered before the frame is sent, so an ack that arrives
                // quickly can already find it.
                this.registerCallback(from, to + nextSeq, callback);
                buildAndSendCmd(2, ++this.msgIndex, from, to, payload, 0);
                // Uses msgIndex after any wrap reset inside buildAndSendCmd, so the timeout
                // carries the same sequence number as the frame.
                this.scheduleTimeout(this.msgIndex, from, to);
            } else {
                Logger.warn(TAG, "sendP2P msg params error ");
            }
        } catch (Exception e) {
            Logger.error(TAG, "sendP2PMsg err: " + e.getMessage());
            e.printStackTrace();
            callback.onResult(2, ErrorCodes.errorMessage(2));
        }
    }

    public final void sendAck(String from, String to, String fromPkg, String toPkg, int seq, int resp) {
        // For action 3, buildAndSendCmd uses only seq and the result code; the package arguments
        // do not reach the frame.
        this.buildAndSendCmd(3, seq, from, fromPkg, null, resp);
    }

    public final void scheduleTimeout(int seq, String from, String to) {
        Message msg = Message.obtain();
        msg.what = MSG_TIMEOUT;
        msg.arg1 = seq;
        msg.obj = from + to;
        // If no ack clears the send within 40 seconds, onTimeout reports error 9001 to the
        // callback.
        this.getHandler().sendMessageDelayed(msg, 40000);
    }

    /**
     * 订阅监听名为destPkg的APP发送的消息
     *
     * @param srcPkg   源包名
     * @param msg      消息体
     * @param listener 监听器
     */
    public void subscribeP2PMsg(String srcPkg, String msg, TdP2PListener listener) {
        if (listener == null) {
            Logger.warn(TAG, "subscribeP2PMsg listener is null ");
            return;
        }
        // canSubscribe allows a new subscription while 20 or fewer listeners exist, so up to 21
        // can be registered.
        if (canSubscribe()) {
            try {
                JSONObject json = new JSONObject(msg);
                String from = srcPkg.trim();
                String to = json.getString("destPkg").trim();
                // deviceId must be present, or getString throws and the caller gets result 2, but
                // its value is not used.
                json.getString("deviceId");
                //若存在destPkg字段,需满足包名格式
                if (!to.isEmpty() && !isValidPkgName(to)) {
                    listener.onResult(2, "Dest pkg is invalid value");
                    return;
                }

                this.registerListener(from, to, listener);
            } catch (Exception e) {
                Logger.error(TAG, "subscribeP2PMsg err: " + e.getMessage());
                listener.onResult(2, ErrorCodes.errorMessage(2));
            }
        } else {
            Logger.warn(TAG, "subscribeP2PMsg over limit");
            listener.onResult(1004, ErrorCodes.errorMessage(1004));
        }
    }

    /**
     * 取消订阅监听名为destPkg的APP发送的消息
     *
     * @param srcPkg   源包名
     * @param msg      消息体
     * @param listener 监听器
     */
    public void unSubscribeP2PMsg(String srcPkg, String msg, TdP2PListener listener) {
        if (listener == null) {
            Logger.warn(TAG, "subscribeP2PMsg listener is null ");
            return;
        }
        try {
            JSONObject json = new JSONObject(msg);
            String from = srcPkg.trim();
            String to = json.getString("destPkg").trim();
            // As in subscribeP2PMsg, a missing deviceId fails the call with result 2.
            json.getString("deviceId").trim();
            this.unregisterListener(from, to, listener);
        } catch (Exception e) {
            Logger.error(TAG, "unSubscribeP2PMsg err: " + e.getMessage());
            listener.onResult(2, ErrorCodes.errorMessage(2));
        }
    }

    public final void unregisterListener(String srcPkg, String destPkg, TdP2PListener listener) {
        if (listeners != null) {
            // Removal is by key only, so the listener object passed in is used just to report the
            // outcome, not to check which listener was registered.
            TdP2PListener remove = (TdP2PListener) listeners.remove(srcPkg + destPkg);
            Logger.debug(TAG, "unregisterListener success");
            if (remove == null) {
                listener.onResult(1003, "not subscribe the msg, not need unsubscribe");
                return;
            }
        }
        listener.onResult(0, "");
    }

    @Override
    public Integer getServiceId() {
        return 5203;
    }

    @Override
    public void getResult(DeviceInfo devInfo, byte[] data) {
        Logger.info(TAG, "getResult " + HexUtil.bytesToHex(data));
        // TlvParser.getErrorCode returns 100000 for a normal message. Any other value goes to
        // handleReceiveErrCode, which only logs it.
        int result = TlvParser.getErrorCode(data);
        if (100000 != result) {
            this.handleReceiveErrCode(result);
        } else {
            this.onReceiveMsg(devInfo, data);
        }

    }

    public final void buildAndSendCmd(int action, int seq, String from, String to, String payload, int result) {
        Logger.info(TAG, "buildCmd " + action + " index:" + seq);
        // Only actions 1 to 3 build a frame; any other value returns without sending.
        if (action < 1 || action > 3) {
            return;
        }
        String req = "";
        //action tlv
        String actionTlv = HexUtil.intToOneByteHex(1) + HexUtil.intToOneByteHex(1) + HexUtil.intToOneByteHex(action);
        //indexTlv
        if (action == 2) {
            // Wraps the sequence at maxIndex and resets msgIndex along with it, so the next send
            // starts again from 1.
            if (seq >= maxIndex) {
                seq = 0;
                this.msgIndex = 0;
            }
            // Only requests (action 2) record a pending key, since only they wait for an ack or
            // timeout.
            this.putPendingKey(seq, from + to + seq);
        }
        // Tag 2, length 2, then the sequence number as two bytes.
        String indexTlv = HexUtil.intToOneByteHex(2) + HexUtil.intToOneByteHex(2) + HexUtil.intToTwoByteHex(seq);
        //src pkg tlv
        String src = HexUtil.stringToHex("com.altania.wear.p2p");
        String fromTlv = HexUtil.intToOneByteHex(3) + HexUtil.lengthToHex(HexUtil.hexToBytes(src).length) + src;
        //dest pkg
        String dest = HexUtil.stringToHex("com.huawei.harmonyos.foundation");
        String toTlv = HexUtil.intToOneByteHex(4) + HexUtil.lengthToHex(HexUtil.hexToBytes(dest).length) + dest;
        String signature = HexUtil.stringToHex("com.altania.wear.p2p_G45nouUpF5HALOJ0JSfAkl4cR20aTXKj4vZR91EOrFs=");
        String signatureTlv = HexUtil.intToOneByteHex(5) + HexUtil.lengthToHex(HexUtil.hexToBytes(signature).length) + signature;
        String p2p = HexUtil.stringToHex("603AC6A57E2023E00C9C93BB539CA653DF3003EBA4E92EA1904BA4AAA5D938F0");
        String foundationTlv = HexUtil.intToOneByteHex(6) + HexUtil.lengthToHex(HexUtil.hexToBytes(p2p).length) + p2p;
        String payloadTlv = "";
        if (action == 2) {
            //payload  请求payload
            String from1 = HexUtil.stringToHex(from);
            String fromPkgTlv = HexUtil.intToOneByteHex(1) + HexUtil.lengthToHex(HexUtil.hexToBytes(from1).length) + from1;
            String to1 = HexUtil.stringToHex(to);
            String toPkgTlv = HexUtil.intToOneByteHex(2) + HexUtil.lengthToHex(HexUtil.hexToBytes(to1).length) + to1;
            // With a null payload the inner tag 3 is left out, and the tag-7 wrapper holds only
            // the two package TLVs.
            if (payload != null) {
                String payload1 = HexUtil.stringToHex(payload);
                payloadTlv = HexUtil.intToOneByteHex(3) + HexUtil.lengthToHex(HexUtil.hexToBytes(payload1).length) + payload1;
            }
            payload = fromPkgTlv + toPkgTlv + payloadTlv;
            payloadTlv = HexUtil.intToOneByteHex(7) + HexUtil.lengthToHex(HexUtil.hexToBytes(payload).length) + payload;

        } else if (action == 3) {
            //结果TLV部分
            payloadTlv = HexUtil.intToOneByteHex(8) + HexUtil.lengthToHex(4) + HexUtil.intToFourByteHex(result);
        }
        req = actionTlv + indexTlv + fromTlv + toTlv + signatureTlv + foundationTlv + payloadTlv;
        DeviceCommand deviceCommand = new DeviceCommand();
        // req is hex text, so half its length is the byte count.
        deviceCommand.setDataLength(req.length() / 2);
        deviceCommand.setDataContent(HexUtil.hexToBytes(req));
        deviceCommand.setServiceId(52);
        deviceCommand.setCommandId(1);
        TdDeviceMgr.getInstance(BaseApplication.getContext()).sendDeviceData(deviceCommand);
        Logger.info(TAG, " 5.52.1 sendMsg : ", this.msgIndex, deviceCommand.toString());

    }

    public final void cancelTimeout(String key) {
        this.getHandler().removeMessages(MSG_TIMEOUT, key);
    }

    public final boolean canSubscribe() {
        // Counts every registered listener, whichever app registered it.
        return this.listeners.size() <= 20;
    }

    public final boolean validateParams(String from, String to, String payload, TdP2PMsgCallback callback) {
        // Any empty field fails first and is reported as result 2.
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to) || TextUtils.isEmpty(payload)) {
            if (callback != null) {
                callback.onResult(2, "The parameter cannot be empty");
            }
            return false;
        } else if (!isValidPkgName(to)) {
            if (callback != null) {
                callback.onResult(2, "Dest pkg is invalid value");
            }
            return false;
        } else {
            // The limit is on bytes in the platform default charset, not characters. For example,
            // 400 three-byte characters make 1200 bytes and are rejected.
            byte[] body = payload.getBytes();
            if (body.length > 1024) {
                Logger.warn(TAG, "msg too long " + payload.length() + " - " + body.length);
                if (callback != null) {
                    callback.onResult(2, "msg is too long, not more than 1 KB");
                }
                return false;
            }
        }

        return true;
    }

    /**
     * Synchronized so that concurrent first calls start only one HandlerThread and handler.
     */
    public final synchronized MsgHandler getHandler() {
        if (this.handler == null) {
            this.handlerThread = new HandlerThread(TAG);
            this.handlerThread.start();
            this.handler = new MsgHandler(this.handlerThread.getLooper());
        }
        return this.handler;
    }

    public final String getPendingKey(int seq) {
        return this.pendingKeys != null ? (String) this.pendingKeys.get(seq) : null;
    }

    /**
     * data is the hex body after the service and command id bytes. Tags missing from the frame
     * leave their variables at -1 or "".
     */
    public final void handleP2pMsg(String data, byte[] msg) {
        try {
            Iterator iterator = new TlvParser().parse(null, data).getTlvItems().iterator();
            int action, result, sendIndex;
            sendIndex = action = result = -1;
            String from = "", fromPkg = "", to = "", toPkg = "";
            String content = "";

            while (iterator.hasNext()) {
                TlvItem item = (TlvItem) iterator.next();
                int i = TlvUtil.hexToInt(item.getTag());
                switch (i) {
                    case 1:
                        //消息类型
                        action = TlvUtil.hexToInt(item.getValue());
                        break;
                    case 2:
                        //id
                        sendIndex = TlvUtil.hexToInt(item.getValue());
                        break;
                    case 3:
                        //from
                        from = HexUtil.hexToString(item.getValue());
                        break;
                    case 4:
                        //to
                        to = HexUtil.hexToString(item.getValue());
                        break;
                    case 5:
                        //fromPkg
                        fromPkg = HexUtil.hexToString(item.getValue());
                        break;
                    case 6:
                        //toPkg
                        toPkg = HexUtil.hexToString(item.getValue());
                        break;
                    case 7:
                        //发送方data
                        content = item.getValue();
                        break;
                    case 8:
                        //resp
                        result = TlvUtil.hexToInt(item.getValue());
                        break;
                    default:
                        break;
                }
            }
            Logger.debug(TAG, "handleP2PMsg type " + action + " resp " + result);
            Logger.debug(TAG, "handleP2PMsg num " + sendIndex + " payload " + LogFormat.formatForLog(content));
            if (action == 3) {
                this.cancelTimeout(getPendingKey(sendIndex));
                // Any code other than 207 or 206 is only logged, so the callback stays pending
                // until the timeout fires.
                if (result == 207) {
                    onMsgSendSuccess(sendIndex);
                } else if (result == 206) {
                    onMsgSendFailed(sendIndex);
                } else {
                    Logger.warn(TAG, "handleP2PMsg default rep:" + result);
                }

            } else if (action == 2) {
                //接收到其他APP的P2P消息
                // 只响应来自foundation且目标为本应用包名的p2p通信消息
                if ("com.huawei.harmonyos.foundation".equalsIgnoreCase(from) && "com.altania.wear.p2p".equalsIgnoreCase(to)) {
                    // 如有 响应 foundation
                    this.onReceiveP2pMsg(from, fromPkg, to, toPkg, sendIndex, content);
                } else {
                    Logger.warn(TAG, "handleP2PMsg form " + from + " to " + to);
                }
            } else if (action != 1) {//type 1 not process
                Logger.warn(TAG, "handleP2PMsg default msgType:" + action);
            }

        } catch (TlvException e) {
            e.printStackTrace();
        }

    }

    public final void onReceiveMsg(DeviceInfo devInfo, byte[] data) {
        String dataStr = HexUtil.bytesToHex(data);
        Logger.debug(TAG, "onReceiveMsg dataHex: ", LogFormat.formatForLog(dataStr));
        // The first two bytes are the service id and command id, so a hex string of 4 characters
        // or fewer has no TLV body.
        if (dataStr.length() <= 4) {
            Logger.error(TAG, "onReceiveMsg tlv error");
            return;
        }
        // Skips the 4 hex characters that encode the service and command id bytes.
        String dataString = dataStr.substring(4);
        int sid = HexUtil.byteToUnsignedInt(data[0]);
        int cid = HexUtil.byteToUnsignedInt(data[1]);
        Logger.info(TAG, "onReceiveMsg received sid = " + sid + ", cid = " + cid);
        // Only service 52, command 1 is processed; other service ids are ignored without a log
        // entry.
        if (52 == sid) {
            //p2p服务的sid

            //P2P主动发送的消息 cid=1
            if (1 != cid) {
                Logger.info(TAG, "onReceiveMsg default");
            } else {
                this.handleP2pMsg(dataString, data);
            }

        }
    }

    public final void handleReceiveErrCode(int code) {
        Logger.error(TAG, "handleReceiveErrCode not impl" + code);
    }

    //message timeout
    public final void onTimeout(int seq, String key) {
        this.cancelTimeout(key);
        // Reports 9001 through dispatchResult, which removes the callback and pending key. An ack
        // for this sequence number that arrives later finds nothing and is only logged.
        this.dispatchResult(seq, 9001, ErrorCodes.errorMessage(9001));
    }

    public final boolean isValidPkgName(String pkg) {
        // The whole trimmed string must match, so a leading dot or a digit at the start of a
        // segment fails.
        boolean result = Pattern.compile("^([a-zA-Z_][a-zA-Z0-9_]*)+([.][a-zA-Z_][a-zA-Z0-9_]*)+$").matcher(pkg.trim()).matches();
        Logger.debug(TAG, "isPkgName " + pkg + result);
        return result;
    }

    public final void onMsgSendFailed(int seq) {
        Logger.warn(TAG, "onMsgSendFailed " + seq);
        // Result 1 tells the sender's callback that the other side had no listener.
        this.dispatchResult(seq, 1, "send msg failed ");
    }

    public final void onMsgSendSuccess(int seq) {
        Logger.debug(TAG, "onMsgSendSuccess ");
        this.dispatchResult(seq, 0, "");
    }

    public final void onReceiveP2pMsg(String from, String fromPkg, String to, String toPkg, int sendIndex, String p) {
        Logger.logWithType("01", 1, TAG, "onReceiveP2PMsg " + " p=" + p);

        try {
            // p is the hex value of outer tag 7. Only its inner tags 1 to 3 are used, and the
            // outer package arguments are ignored.
            Iterator iterator = new TlvParser().parse(null, p).getTlvItems().iterator();

            int i;
            String fromPkg1 = "", toPkg1 = "";
            String payload = "";

            while (iterator.hasNext()) {
                TlvItem item = (TlvItem) iterator.next();
                i = TlvUtil.hexToInt(item.getTag());
                switch (i) {
                    case 1:
                        fromPkg1 = HexUtil.hexToString(item.getValue());
                        break;
                    case 2:
                        toPkg1 = HexUtil.hexToString(item.getValue());
                        break;
                    case 3:
                        payload = HexUtil.hexToString(item.getValue());
                        break;
                    default:
                        break;
                }
            }
            // Passes the sender package (inner tag 1) as from and the receiver package (inner tag
            // 2) as fromPkg. This gives the receiver + sender lookup key that respondOutP2pMsg
            // expects.
            this.respondOutP2pMsg(fromPkg1, "", toPkg1, "", sendIndex, payload);
        } catch (TlvException e) {
            e.printStackTrace();
        }

    }
}
