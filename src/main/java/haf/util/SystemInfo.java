/*
 * Detects Huawei EMUI and Harmony platforms and reads Android system properties through
 * reflection, caching most results in static fields. Static initialization runs in textual order:
 * the BuildEx class is loaded first, the compute methods derive the EMUI version, API level,
 * Harmony version and EMUI flag from it and from getSystemProperty, the static block then calls
 * init, and hasFoldDisplay is set last. A HONOR manufacturer, read from Build for the EMUI checks
 * and from a system property for the Harmony check, makes those checks return false.
 */
package haf.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import log.Logger;

/**
 * 获取系统和手机信息，华为 BuildEx 通过反射方式获取.
 */
public abstract class SystemInfo
{
    private static final String TAG = "HAF_SystemInfo";
    private static final String PROP_KEY_EMUI = "ro.build.version.emui";
    private static final String EMUI_STRING = "EmotionUI";
    private static final String PROP_KEY_HARMONY = "hw_sc.build.platform.version";
    private static final String PROP_KEY_EMUI_API = "ro.build.hw_emui_api_level";
    private static final String HONOR_MANUFACTURER_STRING = "HONOR";

    /**
     * Must stay declared before the computed fields below, because static initializers run in
     * textual order and hasBuildExClass would otherwise still see null, leaving every EMUI value
     * empty or zero.
     */
    public static final Class buildExClass = loadBuildExClass();
    // values are computed once when the class is initialized
    public static final String emuiVersion = computeEmuiVersion();
    public static final int emuiApiLevel = computeEmuiApiLevel();
    public static final String harmonyVersion = computeHarmonyVersion();
    public static final boolean emuiDetected = computeIsEmui();

    static {
        init();
    }

    public static void init()
    {
        // Runs from the static block after the cached fields above are assigned, so
        // appendSystemInfo reads real values rather than defaults.
        StringBuilder sbuf = new StringBuilder(128).append("initSystemInfo:");

        appendSystemInfo(sbuf);
    }

    /**
     * Appends a description of the system and device (EMUI / Harmony info,
     * manufacturer, brand, locale and sdk version) to the builder.
     *
     * @param sbuf
     *            [out,nonnull]
     */
    public static void appendSystemInfo(StringBuilder sbuf)
    {
        sbuf.append("isEmui=").append(isEmui());
        if (isEmui())
        {
            sbuf.append(", sysVerCode=").append(getEmuiVersionCode());
            sbuf.append(", sysVer=").append(getEmuiVersion());
        }

        // isHarmony is not cached, so every call repeats the reflective lookup; when both EMUI and
        // Harmony checks pass, sysVer is appended twice.
        if (isHarmony())
        {
            sbuf.append(", sysVerName=").append("harmony");
            sbuf.append(", sysVer=").append(getHarmonyVersion());
        }

        sbuf.append(", manufacturer=").append(Build.MANUFACTURER);
        sbuf.append(", brand=").append(Build.BRAND);

        sbuf.append(", locale=").append(Locale.getDefault().toString());

        // append sdk version
        sbuf.append(", sdkVer=").append(Build.VERSION.SDK_INT);
    }

    public static Class loadBuildExClass()
    {
        try
        {
            // A null result is the signal hasBuildExClass uses to skip every EMUI property read.
            return Class.forName("com.huawei.android.os.BuildEx");
        }
        catch (ClassNotFoundException e)
        {
            Logger.w(TAG, "getEmuiBuildEx ex=" + e);
        }

        return null;
    }

    public static boolean hasBuildExClass()
    {
        return buildExClass != null;
    }

    /**
     * 返回EMUI版本
     *
     * @return String [ nonnull ]
     */
    public static String getEmuiVersion()
    {
        return emuiVersion;
    }

    /**
     * 返回EMUI API level
     *
     * @return int, 0 if unknown
     */
    public static int getEmuiVersionCode()
    {
        return emuiApiLevel;
    }

    public static int computeEmuiApiLevel()
    {
        // If manufacture is HONOR, return.
        if (isHonorManufacturer())
        {
            return 0;
        }

        if (hasBuildExClass())
        {
            String emuiApiLevelStr = getSystemProperty(PROP_KEY_EMUI_API);
            int emuiApiLevel = TlvUtil.parseIntOrDefault(emuiApiLevelStr, 0);
            return emuiApiLevel;
        }
        else
        {
            return 0;
        }
    }

    public static String computeEmuiVersion()
    {
        if (!hasBuildExClass())
        {
            return "";
        }

        String emuiVersion = getSystemProperty(PROP_KEY_EMUI);
        if (TextUtils.isEmpty(emuiVersion))
        {
            return "";
        }

        try
        {
            // Captures the digits after the marker and a space or underscore; a property of
            // "EmotionUI_10.1.0" yields "10.1.0", while "EmotionUI_beta" has no digit after the
            // separator and gives "".
            String pattern = EMUI_STRING + "[ _]([0-9][0-9.]*)";
            Matcher matcher = Pattern.compile(pattern).matcher(emuiVersion);
            if (matcher.find())
            {
                return matcher.group(1);
            }
            else
            {
                return "";
            }
        }
        catch (PatternSyntaxException ex)
        {
            Logger.error(TAG, "getEmuiVersionImpl ex=" + ex);
        }

        return "";
    }

    /**
     * 是否是EMUI手机
     *
     * @return boolean param [false]
     */
    public static boolean isEmui()
    {
        return emuiDetected;
    }

    public static boolean computeIsEmui()
    {
        // Compares Build.MANUFACTURER case-sensitively with "HONOR", whereas isHarmony reads the
        // ro.product.manufacturer property instead.
        if (isHonorManufacturer())
        {
            return false;
        }

        if (hasBuildExClass())
        {
            String emuiVersion = getSystemProperty(PROP_KEY_EMUI);
            // Only the marker text is required, not a parsable version, so isEmui can be true
            // while getEmuiVersion is empty.
            return !TextUtils.isEmpty(emuiVersion) && emuiVersion.contains(EMUI_STRING);
        }
        else
        {
            return false;
        }
    }

    /**
     * 是否鸿蒙系统
     *
     * @return true if the OS brand reported by BuildEx is harmony
     */
    public static boolean isHarmony()
    {
        if (isHonorBySystemProperty())
        {
            Logger.w(TAG, "This is Honor system.");
            return false;
        }

        try
        {
            // This BuildEx sits in a different package from the one loadBuildExClass loads, so
            // Harmony detection does not depend on buildExClass.
            Class buildExClass = Class.forName("com.huawei.system.BuildEx");
            Method getOsBrand = buildExClass.getDeclaredMethod("getOsBrand");
            // Invoked with a null receiver as a static method; a result that is not a String,
            // including null, falls through to return false.
            Object osBrand = getOsBrand.invoke(null);
            if (osBrand instanceof String)
            {
                return "harmony".equals(osBrand);
            }
        }
        catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException
            | InvocationTargetException e)
        {
            Logger.w(TAG, "Unexpected exception.");
        }

        return false;
    }

    public static String computeHarmonyVersion()
    {
        if (isHarmony())
        {
            // An unset property comes back empty, so harmonyVersion can be empty even when
            // isHarmony is true.
            return getSystemProperty(PROP_KEY_HARMONY);
        }
        else
        {
            return "";
        }
    }

    /**
     * 获取harmonyVersion
     *
     * @return String
     */
    public static String getHarmonyVersion()
    {
        return harmonyVersion;
    }

    public static String getSystemProperty(String name)
    {
        if (TextUtils.isEmpty(name))
        {
            Logger.w(TAG, "Input parameter is empty.");
            return "";
        }

        try
        {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class, String.class);
            Object property = method.invoke(null, name, "");
            // Null or non-String results fall through to the empty default, so callers such as
            // hasFoldDisplay can call isEmpty without a null check.
            if (property instanceof String)
            {
                return (String)property;
            }
        }
        catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException
            | InvocationTargetException e)
        {
            Logger.w(TAG, "Get system properties failed.");
        }

        return "";
    }

    public static boolean isHonorBySystemProperty()
    {
        return HONOR_MANUFACTURER_STRING.equals(getSystemProperty("ro.product.manufacturer"));
    }

    /**
     * Test whether this is a HONOR model.
     *
     * @return true if this is HONOR model.
     */
    public static boolean isHonorManufacturer()
    {
        return HONOR_MANUFACTURER_STRING.equals(Build.MANUFACTURER);
    }

    /**
     * Assigned after the static block runs; true when either fold display property has any
     * non-empty value.
     */
    public static final boolean hasFoldDisplay =
            !getSystemProperty("ro.config.hw_fold_disp").isEmpty()
                    || !getSystemProperty("persist.sys.fold.disp.size").isEmpty();


}
