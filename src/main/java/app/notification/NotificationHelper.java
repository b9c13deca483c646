/*
 * Builds the device command that switches incoming-call and app-message notifications on or off
 * together. It also looks up the default SMS app's package name, reading the secure setting first
 * and asking the Telephony API only when that setting is empty or null.
 */
package app.notification;

import android.provider.Settings;
import android.provider.Telephony;
import android.text.TextUtils;

import codec.HexUtil;

import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand;

import log.Logger;

public abstract class NotificationHelper {

    /**
     * The payload is a header value, a length of 6 and two entries (types 2 and 3), each made of a
     * type, a length of 1 and the same flag. The 6 counts those two three-value entries, and the
     * shared flag means both switch together; with enabled=false both flags are 0.
     */
    public static DeviceCommand buildEnableCommand(boolean enabled, String tag) {
        DeviceCommand deviceCommand = new DeviceCommand();
        deviceCommand.setServiceId(2);
        deviceCommand.setCommandId(4);

        String paramsPackageCommand = HexUtil.intToHex(129);
        String paramsPackageCommandLen = HexUtil.intToHex(6);
        String incomingCallsEnable = HexUtil.intToHex(2) +
                HexUtil.intToHex(1) +
                HexUtil.intToHex(enabled ? 1 : 0);
        String appMessageEnable = HexUtil.intToHex(3) +
                HexUtil.intToHex(1) +
                HexUtil.intToHex(enabled ? 1 : 0);

        paramsPackageCommand += paramsPackageCommandLen + incomingCallsEnable + appMessageEnable;
        byte[] paramsPackageCommandBytes = HexUtil.hexToBytes(paramsPackageCommand);

        deviceCommand.setDataLength(paramsPackageCommandBytes.length);
        deviceCommand.setDataContent(paramsPackageCommandBytes);

        // Service id, command id and payload are joined into hex only for the log line; the
        // returned command keeps them as separate fields.
        String packageCommand = HexUtil.intToHex(deviceCommand.getServiceId())
                + HexUtil.intToHex(deviceCommand.getCommandId());
        packageCommand += HexUtil.bytesToHex(deviceCommand.getDataContent());
        Logger.info(tag, "NotificationEable deviceCommand," + packageCommand);

        return deviceCommand;
    }

    public static String getSmsAppPackage() {
        String defaultSmsPackageName = Settings.Secure.getString(BaseApplication.getContext().getContentResolver(),
                "sms_default_application");
        if (TextUtils.isEmpty(defaultSmsPackageName)) {
            defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(BaseApplication.getContext());
        }
        return defaultSmsPackageName;
    }
}
