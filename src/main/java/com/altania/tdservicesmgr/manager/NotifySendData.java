package com.altania.tdservicesmgr.manager;

import android.content.Context;

import com.altania.tdcommonmodel.datatypes.MsgText;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;

import java.util.List;

import codec.HexUtil;
import log.Logger;

/**
 * Builds the notification frames (service 2) and sends them to the connected watch. A notification
 * (2.1): 01 its id (2 bytes), 02 its type, 03 the motor, 84 {85 {06 text type, 07 text}, ...} its texts
 * (the extra ones first), 0E the package it came from.
 */
public class NotifySendData {
    private static final String TAG = "NotifySendData";

    private static NotifySendData instance;

    private final Context context;

    private int notificationId;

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
