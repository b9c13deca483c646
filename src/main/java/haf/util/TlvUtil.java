package haf.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Telephony;
import android.text.TextUtils;

import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdlogsmodel.common.LogConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.errorcode.NotificationUris;
import log.Logger;

/**
 * The wear stack's common helpers: TLV numbers (hex text; what does not parse counts as 0),
 * request parameters (a JSON object as a map), device and phone checks, files.
 */
public abstract class TlvUtil {
    private static final String TAG = "TlvUtil";

    public static long hexToLong(String hex) {
        try {
            return Long.parseLong(hex, 16);
        } catch (RuntimeException e) {
            Logger.warn(TAG, "hexToLong not hex: ", hex);
            return 0;
        }
    }

    public static long parseHexLong(String hex) {
        return hexToLong(hex);
    }

    public static long unsignedIntToLong(String hex) {
        return hexToLong(hex);
    }

    /** Up to four bytes, read unsigned and kept in an int. */
    public static int hexToInt(String hex) {
        return (int) hexToLong(hex);
    }

    public static int unsignedIntToInt(String hex) {
        return hexToInt(hex);
    }

    public static int parseHexInt(String hex) {
        return hexToInt(hex);
    }

    public static int parseHexValue(String hex) {
        return hexToInt(hex);
    }

    public static int parseHexToInt(String hex) {
        return hexToInt(hex);
    }

    public static int parseHex(String hex) {
        return hexToInt(hex);
    }

    public static int parseTag(String hex) {
        return hexToInt(hex);
    }

    public static int parseInt(String hex) {
        return hexToInt(hex);
    }

    /** The value of size bytes read as a two's complement number. */
    public static int hexToSignedInt(String hex, int size) {
        int shift = 32 - size * 8;
        return (hexToInt(hex) << shift) >> shift;
    }

    public static int parseInt(String text, int defaultValue, int radix) {
        try {
            return Integer.parseInt(text, radix);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static int parseIntOrDefault(String text, int defaultValue) {
        return parseInt(text, defaultValue, 10);
    }

    public static int parseRadix(String text, int radix) {
        return parseInt(text, 0, radix);
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isValidDeviceId(String deviceId) {
        return !TextUtils.isEmpty(deviceId);
    }

    public static boolean isValidAddress(String address) {
        return !TextUtils.isEmpty(address);
    }

    public static boolean isMacAddress(String text) {
        return text != null && text.matches("[0-9A-Fa-f]{2}(:[0-9A-Fa-f]{2}){5}");
    }

    /** A name or address for the log: its first and last characters, the rest starred. */
    public static String mask(String text) {
        if (text == null || text.length() <= 2) {
            return text;
        }
        StringBuilder sb = new StringBuilder().append(text.charAt(0));
        for (int i = 2; i < text.length(); i++) {
            sb.append('*');
        }
        return sb.append(text.charAt(text.length() - 1)).toString();
    }

    public static boolean isIllegalPath(String path) {
        return path == null || path.contains("../") || path.contains("..\\");
    }

    public static JSONObject parseJsonObject(String json) {
        try {
            return new JSONObject(json == null ? "{}" : json);
        } catch (JSONException e) {
            Logger.warn(TAG, "parseJsonObject not a json object");
            return new JSONObject();
        }
    }

    public static String getJsonString(String key, JSONObject object) {
        return object.optString(key);
    }

    public static Map<String, Object> parseParams(String json) {
        Map<String, Object> map = new HashMap<>();
        JSONObject object = parseJsonObject(json);
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.opt(key));
        }
        return map;
    }

    public static Map<String, Object> parseParamMap(String json) {
        return parseParams(json);
    }

    public static Map<String, Object> parseJsonToMap(String json) {
        return parseParams(json);
    }

    public static String getStringParam(String key, Map params) {
        Object value = params.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static String getParam(String key, Map params) {
        return getStringParam(key, params);
    }

    public static Integer getInteger(String key, Map params, int defaultValue) {
        Object value = params.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return parseIntOrDefault(value == null ? null : String.valueOf(value), defaultValue);
    }

    public static int getIntParam(String key, Map params) {
        return getInteger(key, params, 0);
    }

    public static int getInt(String key, Map params) {
        return getInteger(key, params, 0);
    }

    /** Gson is given the text without a byte-order mark or the blanks around it. */
    public static String sanitizeJson(String json) {
        return json.replace("\uFEFF", "").trim();
    }

    public static File getRootDir(Context context) {
        Context ctx = context != null ? context : BaseApplication.getContext();
        return ctx != null ? ctx.getFilesDir() : Environment.getDataDirectory();
    }

    /** Unpacks the zip next to itself; the path of its first file, or "" when that fails. */
    public static String extractFile(String zipPath) {
        try (ZipFile zip = new ZipFile(zipPath)) {
            for (Iterator<? extends ZipEntry> it = zip.stream().iterator(); it.hasNext(); ) {
                ZipEntry entry = it.next();
                File out = new File(new File(zipPath).getParentFile(), entry.getName());
                if (entry.isDirectory() || isIllegalPath(entry.getName())) {
                    continue;
                }
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                        os.write(buffer, 0, n);
                    }
                }
                return out.getCanonicalPath();
            }
        } catch (IOException e) {
            Logger.error(TAG, "extractFile failed ", e.getMessage());
        }
        return "";
    }

    public static void startServiceCompat(Intent intent, Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /** The foreground notification goes with the service. */
    public static boolean shouldKeepForeground() {
        return false;
    }

    public static String getDefaultSmsPackage() {
        return Telephony.Sms.getDefaultSmsPackage(BaseApplication.getContext());
    }

    /** 1 when the user forbade call prompts (TdNotificationManager.saveForbiddenValue), else 0. */
    public static int getForbiddenState() {
        try (Cursor cursor = BaseApplication.getContext().getContentResolver().query(Uri.parse(NotificationUris.contentUri),
                new String[] {"value"}, "name=?", new String[] {"is_Forbidden"}, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (RuntimeException e) {
            Logger.warn(TAG, "getForbiddenState ", e.getMessage());
            return 0;
        }
    }

    public static boolean isEmuiDevice() {
        return SystemInfo.isEmui();
    }

    /** The yellow-page provider is EMUI's. */
    public static boolean isYellowPageSupported() {
        return SystemInfo.isEmui();
    }

    /** Whether a connected device's product information is known. */
    public static boolean hasProductInfo() {
        return helper.ProductInfoProvider.connectedDevice() != null;
    }

    public static boolean isMiddleWearSupported() {
        return FeatureGate.isEnabled();
    }

    public static boolean isDebugFlagsEnabled() {
        return !LogConfig.isReleaseBuild();
    }

    public static boolean isDebugFlagsSupported() {
        return !LogConfig.isReleaseBuild();
    }

    /** A reconnect is worth trying: Bluetooth is on. */
    public static boolean isValid() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isHealthAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.huawei.health", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getCodeOffset(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
