package com.altania.tdmgr;

import com.altania.tdbasemgr.IBaseResponseCallback;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;

import java.util.Locale;

import codec.HexUtil;

/**
 * 设备的语言（12.1，01 语言标签）与字体（12.2，01 字体名）设置，服务 12
 */
public class TdFontManager {
    private static final TdFontManager INSTANCE = new TdFontManager();

    public static TdFontManager getInstance() {
        return INSTANCE;
    }

    public static String getLanguage() {
        return Locale.getDefault().toLanguageTag();
    }

    public static String getDefaultFont() {
        return "default";
    }

    public void setLanguage(String identify, String language, int type, IBaseResponseCallback callback) {
        send(identify, 1, language, callback);
    }

    public void setDeviceFont(String identify, String font, int type, IBaseResponseCallback callback) {
        send(identify, 2, font, callback);
    }

    public void send(String identify, int commandId, String text, IBaseResponseCallback callback) {
        TdDeviceMgr mgr = TdDeviceMgr.getInstance(BaseApplication.getContext());
        if (mgr.getConnectedDeviceInfoByIdentify(identify) == null) {
            callback.onResponse(9998, "DEVICE_NOT_CONNECTED");
            return;
        }
        byte[] data = HexUtil.hexToBytes(HexUtil.encodeTlv(1, HexUtil.stringToHex(text)));
        DeviceCommand command = new DeviceCommand();
        command.setServiceId(12);
        command.setCommandId(commandId);
        command.setIdentify(identify);
        command.setDataContent(data);
        command.setDataLength(data.length);
        mgr.sendDeviceData(command);
        callback.onResponse(0, text);
    }
}
