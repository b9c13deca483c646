/*
 * Holds a process-wide singleton that manages notification forwarding to a connected device. A
 * whitelist of names lives in a content-provider table: setting it first deletes every row except
 * connect_wear and then inserts the new names, and querying returns the same rows as a JSON array,
 * both under whiteListLock. Sending registers a response listener for module 2, builds title and
 * text entries from a Bundle and hands the command to NotifySendData. The device reply is parsed
 * as TLV, and the result reaches the caller on a single-thread executor.
 */
package app.notification;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.altania.tdbasemgr.IBaseResponseCallback;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.MsgText;
import com.altania.tddeviceconfigmgr.TdDeviceConfigManager;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;
import com.altania.tdservicesmgr.TdNotificationContentProvider;
import com.altania.tdservicesmgr.manager.NotifySendData;

import app.health.NameInfo;
import app.device.protocol.ContactsManager;
import app.errorcode.Permissions;

import codec.HexUtil;

import tlv.TlvException;
import tlv.TlvItem;
import tlv.TlvParser;

import haf.util.TlvUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import log.Logger;

import base.BaseManager;

public class TdNotificationManager extends BaseManager {

    private static final String TAG = "TdNotificationManager";

    /**
     * Serialises sendNotificationToDevice, so listener registration and sending from two calls do
     * not interleave.
     */
    public static final Object sendLock = new Object();

    /**
     * Shared by both whitelist methods, so a query never runs while the table is half cleared or
     * half refilled.
     */
    public static final Object whiteListLock = new Object();

    /**
     * One worker thread, so results reach callbacks one at a time, in the order they were
     * submitted.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(1);

    public static final String notificationListUri =
            "content://" + TdNotificationContentProvider.AUTHORITY + "/NotificationList";

    /**
     * Flags table keyed by its name column; saveForbiddenValue writes the is_Forbidden row.
     */
    public static final String forbiddenValueUri =
            "content://" + TdNotificationContentProvider.AUTHORITY + "/NotificationFlags";

    public static final Object instanceLock = new Object();

    /**
     * Created lazily by getInstance with the application context.
     */
    public static TdNotificationManager instance = null;

    /**
     * In-memory copy of the phone flag; setForbiddenPhone also stores it in the flags table.
     */
    public boolean forbiddenPhone = false;

    /**
     * Held in memory only; setForbiddenPrompt does not persist it.
     */
    public boolean forbiddenPrompt = false;

    public TdNotificationManager(Context context) {
        super(context);
    }

    /**
     * The null check and creation both run under instanceLock, so this method creates at most one
     * instance.
     */
    public static TdNotificationManager getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new TdNotificationManager(BaseApplication.getContext());
            }
            return instance;
        }
    }

    /**
     * A null callback returns without touching the table. An empty or null whiteList only clears
     * the list, and entries with an empty name are skipped. Any exception, such as a JSON parse
     * failure after the clear, reports code 1. In that case the table stays cleared or partly
     * filled.
     */
    public void setNotificationWhiteList(String whiteList, IBaseResponseCallback callback) {
        synchronized (whiteListLock) {
            if (callback == null) {
                return;
            }
            Logger.info(TAG, "enter setNotificationWhiteList: " + whiteList);
            try {
                clearNotificationList();
                if (!TextUtils.isEmpty(whiteList)) {
                    List<NameInfo> nameInfoList = ContactsManager.parseJsonArray(whiteList, NameInfo.class);
                    for (NameInfo nameInfo : nameInfoList) {
                        if (!TextUtils.isEmpty(nameInfo.getName())) {
                            addToWhiteList(nameInfo.getName());
                        }
                    }
                }
                callback.onResponse(0, null);
            } catch (Exception e) {
                Logger.warn(TAG, "setNotificationWhiteList exception: " + e.getMessage());
                callback.onResponse(1, null);
            }
        }
    }

    /**
     * This id keys the response listener registered in sendNotificationToDevice.
     */
    @Override
    public Integer getModuleId() {
        return 2;
    }

    /**
     * Returns code 0 with a JSON array of NameInfo objects, hiding the connect_wear row; rows
     * connect_wear and x give a one-element array holding x. A null cursor or any exception gives
     * code 1 with null data, and finally closes the cursor on every path.
     */
    public void queryNotificationWhiteList(IBaseResponseCallback callback) {
        synchronized (whiteListLock) {
            if (callback == null) {
                return;
            }
            Cursor cursor = null;
            Uri databaseUri = Uri.parse(notificationListUri);
            ContentResolver contentResolver = BaseApplication.getContext().getContentResolver();
            try {
                List<NameInfo> nameList = new ArrayList<>();
                cursor = contentResolver.query(databaseUri, null, null, null, null);
                if (cursor != null) {
                    // Positions before the first row so the loop's first moveToNext lands on row
                    // 0.
                    cursor.moveToPosition(-1);
                    while (cursor.moveToNext()) {
                        int index = cursor.getColumnIndex("name");
                        String name = cursor.getString(index);
                        Logger.info(TAG, "deleteData has name:" + name);
                        if (!TextUtils.equals(name, "connect_wear")) {
                            NameInfo nameInfo = new NameInfo();
                            nameInfo.setName(name);
                            nameList.add(nameInfo);
                        }
                    }
                    Gson gson = new Gson();
                    String nameListJson = gson.toJson(nameList);
                    callback.onResponse(0, nameListJson);
                } else {
                    Logger.warn(TAG, "cursor is null");
                    callback.onResponse(1, null);
                }
            } catch (Exception e) {
                Logger.info(TAG, "queryNotificationWhiteList exception: " + e.getMessage());
                callback.onResponse(1, null);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Updates the field and the stored flag but sends no broadcast; notifyForbiddenPhone does that
     * separately.
     */
    public void setForbiddenPhone(boolean isForbiddenPhone) {
        forbiddenPhone = isForbiddenPhone;
        saveForbiddenValue(isForbiddenPhone);
    }

    public void notifyForbiddenPhone(boolean isForbiddenPhone) {
        // Only receivers holding the permission alias get this broadcast, which carries the flag
        // under phone_flag.
        Intent intent = new Intent("midware_phone_flag");
        intent.putExtra("phone_flag", isForbiddenPhone);
        BaseApplication.getContext().sendBroadcast(intent, Permissions.localPermissionAlias);
        Logger.info(TAG, "setForbiddenPhone : " + isForbiddenPhone);
    }

    /**
     * 设置禁止通知提醒变量
     * @param isForbiddenPrompt true:禁止消息提醒， false: 使能消息提醒
     */
    public void setForbiddenPrompt(boolean isForbiddenPrompt) {
        Logger.info(TAG, "setForbiddenPrompt:" + isForbiddenPrompt);
        forbiddenPrompt = isForbiddenPrompt;
    }

    /**
     * 保存禁止通知变量
     */
    public void saveForbiddenValue(boolean isForbiddenPrompt) {
        Logger.info(TAG, "enter setForbiddenValue :" + isForbiddenPrompt);
        ContentResolver contentResolver = BaseApplication.getContext().getContentResolver();
        Uri databaseUri = Uri.parse(forbiddenValueUri);
        ContentValues values = new ContentValues();
        // Stores 1 or 0 in the value column; update changes nothing if no is_Forbidden row exists,
        // since no row is inserted here.
        if (isForbiddenPrompt) {
            values.put("value", 1);
        } else {
            values.put("value", 0);
        }
        contentResolver.update(databaseUri, values, "name=?", new String[]{"is_Forbidden"});
    }

    /**
     * Deletes rows one by one while iterating the query, keeping connect_wear. A null cursor logs
     * and returns. SQLException is logged and swallowed, but other exceptions reach the caller.
     * Try-with-resources closes the cursor.
     */
    public final void clearNotificationList() {
        Logger.info(TAG, "enter deleteData");
        Uri databaseUri = Uri.parse(notificationListUri);
        ContentResolver contentResolver = BaseApplication.getContext().getContentResolver();

        try (Cursor cursor = contentResolver.query(databaseUri, null, null, null, null)) {
            if (cursor == null) {
                Logger.warn(TAG, "cursor is null");
                return;
            }
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("name");
                String name = cursor.getString(index);
                Logger.info(TAG, "deleteData has name:" + name);
                if (!TextUtils.equals(name, "connect_wear")) {
                    contentResolver.delete(databaseUri,
                            "name = ?",
                            new String[] { name });
                }
            }
        } catch (SQLException e) {
            Logger.error(TAG, "SQLException exception");
        }
    }

    /**
     * Inserts one row per call; no duplicate check is made here.
     */
    public final void addToWhiteList(String packageName) {
        Uri databaseUri = Uri.parse(notificationListUri);
        ContentResolver contentResolver = BaseApplication.getContext().getContentResolver();
        Logger.info(TAG, "packageName: " + packageName);
        ContentValues values = new ContentValues();
        values.put("name", packageName);
        contentResolver.insert(databaseUri, values);
    }

    /**
     * Reports 9998 at once when no device is connected, and a null callback ends the call before
     * anything is sent. Otherwise it registers the listener and then sends a command with an empty
     * first text list and a second list holding the title (type 3) before the text (type 1). The
     * caller is answered only from the listener, never by the send itself.
     */
    public void sendNotificationToDevice(Bundle bundle, final IBaseResponseCallback callback) {
        synchronized (sendLock) {
            Logger.info(TAG, "enter sendNotificationToDevice.");
            if (callback == null) {
                Logger.error(TAG, "sendNotificationToDevice baseResponseCallback == null");
                return;
            }
            if (TdDeviceMgr.getInstance(BaseApplication.getContext()).getConnectedDeviceInfo() == null) {
                Logger.error(TAG, "sendNotificationToDevice deviceInfo == null");
                callback.onResponse(9998, "DEVICE_NOT_CONNECTED");
                return;
            }
            TdDeviceConfigManager.getInstance().registerBaseResponseCallback(
                    getModuleId(), new IBaseResponseCallback() {
                        @Override
                        public void onResponse(final int errorCode, Object objData) {
                            // Null or timeout data is dropped without calling the caller back, so
                            // such a send never completes its callback.
                            if ((objData) == null || (TlvParser.isTimeout((byte[]) objData))) {
                                Logger.info(TAG, "onResponse objData == null or isTimeout");
                                return;
                            }
                            byte[] dataBytes = (byte[]) objData;
                            // Needs at least two bytes with the second equal to 0x01: 01 01 ... is
                            // forwarded, while 01 02 ... is ignored.
                            if (dataBytes.length > 1 && dataBytes[1] == 0x01) {
                                forwardResponse(TdNotificationManager.this, dataBytes, callback);
                            }
                        }
                    });
            ArrayList<MsgText> msgTexts = new ArrayList<>(16);
            ArrayList<MsgText> msgTexts2 = new ArrayList<>(16);
            msgTexts2.add(buildTitleMessage(bundle));
            msgTexts2.add(buildTextMessage(bundle));
            String packageName = getPackageName2(bundle);
            // Stays 1 when the bundle has no motor key.
            int motor = getMotorIntensity(bundle);
            DeviceCommand notifyMessage = NotifySendData.getInstance(BaseApplication.getContext())
                    .buildNotifyCommand(0x7f, motor, msgTexts, msgTexts2, packageName);
            NotifySendData.getInstance(BaseApplication.getContext()).sendNotifyCommand(notifyMessage, 0x7f);
        }
    }

    /**
     * Uses this app's own package name when packagename is missing or empty. An exception, such as
     * from a null bundle, is logged and leads to the same fallback.
     */
    public final String getPackageName2(Bundle bundle) {
        String packageName = "";
        try {
            packageName = bundle.getString("packagename");
        } catch (Exception e) {
            Logger.error(TAG, "getNotifyAppPackageName error");
        }
        if (TextUtils.isEmpty(packageName)) {
            packageName = BaseApplication.getContext().getPackageName();
        }
        return packageName;
    }

    /**
     * A null bundle throws inside the try and keeps the default of 1.
     */
    public final int getMotorIntensity(Bundle bundle) {
        int motorIntensity = 1;
        try {
            if (bundle.containsKey("motor")) {
                motorIntensity = bundle.getInt("motor");
            }
        } catch (Exception e) {
            Logger.error(TAG, "getMotorIntensity error");
        }
        return motorIntensity;
    }

    /**
     * Content stays empty only when reading throws; a missing key gives the null that
     * Bundle.getString returns.
     */
    public final MsgText buildTextMessage(Bundle bundle) {
        MsgText textMsg = new MsgText();
        textMsg.setTextType(1);
        String content = "";
        try {
            content = bundle.getString("text");
        } catch (Exception e) {
            Logger.error(TAG, "textContent error");
        }
        textMsg.setTextContent(content);
        return textMsg;
    }

    /**
     * Same as buildTextMessage, but with type 3 and the title key.
     */
    public final MsgText buildTitleMessage(Bundle bundle) {
        MsgText titleMsg = new MsgText();
        titleMsg.setTextType(3);
        String title = "";
        try {
            title = bundle.getString("title");
        } catch (Exception e) {
            Logger.error(TAG, "messageTextType error");
        }
        titleMsg.setTextContent(title);
        return titleMsg;
    }

    /**
     * Static bridge the anonymous listener uses to reach the instance method.
     */
    public static void forwardResponse(TdNotificationManager instance, byte[] dataBytes, IBaseResponseCallback callback) {
        instance.handleDeviceResponse(dataBytes, callback);
    }

    /**
     * Hex-encodes the reply and parses what follows the header as TLV. The first item tagged 0x7F
     * decides the result: value 100000 maps to code 0, any other value to -1, delivered on the
     * executor thread. Hex of four digits or fewer, no 0x7F item or a TlvException produces no
     * callback.
     */
    public final void handleDeviceResponse(byte[] dataBytes, final IBaseResponseCallback callback) {
        Logger.info(TAG, "onResponse():" + HexUtil.bytesToHex(dataBytes));
        String str = HexUtil.bytesToHex(dataBytes);
        if ((str == null) || (str.length() <= 4)) {
            Logger.info(TAG, "onResponse received tlv error");
            return;
        }
        // skip the two header bytes before the TLV payload
        str = str.substring(4);
        try {
            TlvParser tlvParser = new TlvParser();
            List<TlvItem> list = tlvParser.parse(str).getTlvItems();
            for (TlvItem tlvItem : list) {
                if (TlvUtil.parseHexInt(tlvItem.getTag()) == 0x7F) {
                    // Made final so the Runnable can capture it.
                    final int result = TlvUtil.parseHexInt(tlvItem.getValue());
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                if (result == 100000) {
                                    callback.onResponse(0, null);
                                } else {
                                    callback.onResponse(-1, null);
                                }
                            }
                        }
                    });
                    Logger.info(TAG, "onResponse result " + result);
                    // Stops at the first match, so a second 0x7F item cannot fire a second
                    // callback.
                    break;
                }
            }
        } catch (TlvException e) {
            Logger.info(TAG, "onResponse e = " + e.getMessage());
        }
    }

    /**
     * Twelve values in three groups of four, each group being 2, 2, then a number 1, 2 or 3, then
     * a value. The first value is isAllOpen, the second a fixed 1 and the third isCallAlterMuted.
     * The result is returned as raw bytes rather than wrapped in a DeviceCommand.
     */
    public byte[] buildPackageCommand(boolean isAllOpen, boolean isCallAlterMuted) {
        StringBuilder params = new StringBuilder(16);
        params.append(HexUtil.intToHex(2))
                .append(HexUtil.intToHex(2))
                .append(HexUtil.intToHex(1))
                .append(HexUtil.intToHex(isAllOpen ? 1 : 0))
                .append(HexUtil.intToHex(2))
                .append(HexUtil.intToHex(2))
                .append(HexUtil.intToHex(2))
                .append(HexUtil.intToHex(1))
                .append(HexUtil.intToHex(2))
                .append(HexUtil.intToHex(2))
                .append(HexUtil.intToHex(3))
                .append(HexUtil.intToHex(isCallAlterMuted ? 1 : 0));

        String packageId = HexUtil.intToHex(129);
        // Halving the hex length gives the params byte count when each value encodes to two hex
        // digits; for these twelve values that is 12.
        String packageLen = HexUtil.intToHex(params.toString().length() / 2);
        String paramsPackageCommand = packageId + packageLen + params.toString();
        Logger.info(TAG, "packageCommand:" + paramsPackageCommand);

        return HexUtil.hexToBytes(paramsPackageCommand);
    }

}
