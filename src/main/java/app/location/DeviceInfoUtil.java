package app.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * 设备属性与设备标识
 */
public abstract class DeviceInfoUtil {
    private static final String PREFS = "com.tallano.location.appkey";

    public static String getAndroidId(Context ctx) {
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** 设备标识：已保存的标识，否则为本机生成的UUID */
    public static String getDeviceId(Context ctx) {
        String old = getOldDeviceId(ctx);
        return TextUtils.isEmpty(old) ? getOrGenUuidBySharedPreferences(ctx) : old;
    }

    public static String getImei(Context ctx) {
        try {
            return telephony(ctx).getImei();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImeiNew(Context ctx) {
        try {
            return telephony(ctx).getImei(0);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCarrierName(Context ctx) {
        try {
            return telephony(ctx).getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneNumber(Context ctx) {
        try {
            return telephony(ctx).getLine1Number();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSerialNumber() {
        try {
            return Build.getSerial();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOrGenUuidByFile(Context ctx) {
        File file = new File(ctx.getFilesDir(), "location_uuid");
        try {
            if (!file.exists()) {
                Files.write(file.toPath(), UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
            }
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOrGenUuidBySharedPreferences(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 之前初始化时保存的deviceId */
    public static String getOldDeviceId(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("deviceId", "");
    }

    /** 配置给出的deviceId优先，否则沿用本机的设备标识 */
    public static String resolveDeviceId(Context ctx, String optionDeviceId) {
        return TextUtils.isEmpty(optionDeviceId) ? getDeviceId(ctx) : optionDeviceId;
    }

    public static void saveDeviceId(Context ctx, String deviceId) {
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("deviceId", deviceId).apply();
    }

    private static TelephonyManager telephony(Context ctx) {
        return (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
