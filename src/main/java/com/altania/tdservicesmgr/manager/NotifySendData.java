package com.altania.tdservicesmgr.manager;

import android.content.Context;

import com.altania.tdcommonmodel.datatypes.MsgText;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;

import java.util.ArrayList;
import java.util.List;

import com.altania.tdcommonmodel.datatypes.DeviceInfo;

import codec.HexUtil;
import log.Logger;

/**
 * Builds the notification frames (service 2) and sends them to the connected watch. A notification
 * (2.1): 01 its id (2 bytes), 02 its type, 03 the motor, 84 {85 {06 text type, 07 text}, ...} its texts
 * (the extra ones first), 0E the package it came from. A removed notification (2.8): 02 its type, 0E its package,
 * 0F its key, 10 its id, 11 its channel. Calls go as notifications too: ringing type 1, call off type 12.
 */
public class NotifySendData {
    private static final String TAG = "NotifySendData";

    private static NotifySendData instance;

    private final Context context;

    private int notificationId;

    public boolean prompt = true;

    private NotifySendData(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized NotifySendData getInstance(Context context) {
        if (instance == null) {
            instance = new NotifySendData(context);
        }
        return instance;
    }

    public DeviceCommand buildNotifyCommand(int type, int motor, List<MsgText> extraTexts, List<MsgText> texts,
            String packageName) {
        StringBuilder items = new StringBuilder();
        for (List<MsgText> list : new List[] {extraTexts, texts}) {
            for (MsgText msgText : list) {
                items.append(HexUtil.encodeTlv(0x85, HexUtil.encodeTlv(6, HexUtil.intToHexByte(msgText.getTextId()))
                        + HexUtil.encodeTlv(7, HexUtil.stringToHex(msgText.getText()))));
            }
        }
        notificationId = (notificationId + 1) & 0xFFFF;
        String tlv = HexUtil.encodeTlv(1, HexUtil.intToTwoByteHex(notificationId))
                + HexUtil.encodeTlv(2, HexUtil.intToHexByte(type))
                + HexUtil.encodeTlv(3, HexUtil.intToHexByte(motor))
                + HexUtil.encodeTlv(0x84, items.toString())
                + HexUtil.encodeTlv(0x0E, HexUtil.stringToHex(packageName));
        return command(1, tlv);
    }

    public DeviceCommand buildDeleteCommand(Integer type, String packageName, String key, int id, String channelId) {
        String tlv = HexUtil.encodeTlv(2, HexUtil.intToHexByte(type))
                + HexUtil.encodeTlv(0x0E, HexUtil.stringToHex(packageName))
                + HexUtil.encodeTlv(0x0F, HexUtil.stringToHex(key))
                + HexUtil.encodeTlv(0x10, HexUtil.intToFourByteHex(id))
                + HexUtil.encodeTlv(0x11, HexUtil.stringToHex(channelId));
        return command(8, tlv);
    }

    /** The connected watch's protocol: 2 for these watches (0 the old bands, -1 third-party devices). */
    public int getProtocolType() {
        DeviceInfo info = TdDeviceMgr.getInstance(context).getConnectedDeviceInfo();
        return info == null ? 2 : info.getDeviceProtocol();
    }

    public void sendCallOnNotification(String number) {
        sendNotifyCommand(buildNotifyCommand(1, 1, new ArrayList<>(), texts(7, number), ""), 3);
    }

    public void sendV0CallNotification(String name) {
        sendNotifyCommand(buildNotifyCommand(1, 1, new ArrayList<>(), texts(1, name), ""), 3);
    }

    public void sendCallOffNotification() {
        sendNotifyCommand(buildNotifyCommand(12, 0, new ArrayList<>(), texts(1, ""), ""), 3);
    }

    private static List<MsgText> texts(int type, String text) {
        MsgText msgText = new MsgText();
        msgText.setTextType(type);
        msgText.setTextContent(text);
        List<MsgText> list = new ArrayList<>();
        list.add(msgText);
        return list;
    }

    /** The watch's answer to a notification frame. */
    public void handleResponse(byte[] data) {
        Logger.info(TAG, "handleResponse " + HexUtil.bytesToHex(data));
    }

    public void handleV0Response() {
        Logger.info(TAG, "handleV0Response");
    }

    public boolean isPrompt() {
        return prompt;
    }

    public void destroy() {
        instance = null;
    }

    public void sendNotifyCommand(DeviceCommand command, int type) {
        Logger.info(TAG, "sendNotifyCommand type " + type);
        TdDeviceMgr.getInstance(context).sendDeviceData(command);
    }

    private static DeviceCommand command(int commandId, String tlv) {
        DeviceCommand command = new DeviceCommand();
        command.setServiceId(2);
        command.setCommandId(commandId);
        byte[] data = HexUtil.hexToBytes(tlv);
        command.setDataContent(data);
        command.setDataLength(data.length);
        return command;
    }
}
