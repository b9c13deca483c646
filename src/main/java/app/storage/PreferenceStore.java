package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.altania.tdcommonmodel.application.BaseApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import log.Logger;
import params.StorageParams;

/**
 * This is a common component，it provides a Key-Value Pair of data storage component for access to a variety of local
 * data
 * <p>
 */
public class PreferenceStore {
    /**
     * Log tag
     */
    public static final String TAG = "SharedPreferenceManager";

    /**
     * save String value into preference
     *
     * @param tagKey     key
     * @param tagValue   value
     * @param modleLocal default modle save
     */
    public static void saveString(String tagKey, String tagValue, String modleLocal, Context contxt) {
        // There are no null checks here. commit writes synchronously and its result is ignored.
        SharedPreferences.Editor myEditor = contxt.getSharedPreferences(modleLocal, Context.MODE_PRIVATE).edit();
        myEditor.putString(tagKey, tagValue);
        Logger.info(TAG, "putKeyToSharedpreferences()");
        myEditor.commit();
    }

    /**
     * get key from preference
     *
     * @param tagKey     key
     * @param modleLocal default modle save
     * @return str
     */
    public static String getString(String tagKey, String modleLocal, Context contex) {
        // Returns null for a null key or context, and "" when the key is not stored.
        if (tagKey == null || contex == null) {
            Logger.info(TAG, "getKeyFromSharedpreferences with parameter incorrect.");
            return null;
        }
        SharedPreferences preferencesVal = contex.getSharedPreferences(modleLocal, Context.MODE_PRIVATE);
        String str = preferencesVal.getString(tagKey, "");
        Logger.info(TAG, "getKeyFromSharedpreferences ok");
        return str;
    }


    /**
     * The JVM initializes the holder once, on the first getInstance call, so instance is created
     * lazily and only once.
     */
    public abstract static class InstanceHolder {
        public static final PreferenceStore instance = new PreferenceStore();

        public static PreferenceStore getInstance() {
            return instance;
        }
    }

    /**
     * single instance of {@link PreferenceStore}
     *
     * @return the instance of this class
     */
    public static PreferenceStore getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * check context,spName and key
     *
     * @param context application context.
     * @param spName  the shared preferences name.
     * @param key     the shared preferences key.
     * @return check result.
     */
    public final boolean checkParams(Context context, String spName, String key) {
        // Only context and key are checked. A null context passes if the application context
        // exists. spName may be empty because callers substitute "AltaniaWearSp".
        if (context == null && BaseApplication.getContext() == null) {
            Logger.warn(TAG, "checkParam context is null");
            return false;
        }
        if (TextUtils.isEmpty(key)) {
            Logger.info(TAG, "checkParam key is empty");
            return false;
        }
        return true;
    }

    /**
     * get int value from the given shared preference (the default one if spName is empty),
     * if the parameters are invalid, return the def value instead.
     *
     * @param context application context.
     * @param spName  the shared preferences name.
     * @param key     the shared preferences key.
     * @param def     default value.
     * @return int value from shared preference.
     */
    public int getInt(Context context, String spName, String key, int def) {
        if (checkParams(context, spName, key)) {
            String spNameToUse = spName;
            // This fallback name must match the one in getStringPreferenceWithDefault and
            // saveValue, or reads and writes go to different files.
            if (TextUtils.isEmpty(spName)) {
                spNameToUse = "AltaniaWearSp";
            }
            // A passed context wins; the application context is used only when it is null.
            int result = (context != null ? context : BaseApplication.getContext())
                    .getSharedPreferences(spNameToUse, Context.MODE_PRIVATE).getInt(key, def);
            Logger.debug(TAG, "getInt " + key + " result: " + (result));
            return result;
        }
        Logger.debug(TAG, "getInt " + key + " from: " + spName);
        return def;
    }

    /**
     * get int value from the given shared preference with the application context,
     * default value: -1.
     *
     * @param spName the shared preferences name.
     * @param key    the shared preferences key.
     * @return int value from shared preference.
     */
    public int getInt(String spName, String key) {
        return getInt(BaseApplication.getContext(), spName, key, -1);
    }

    /**
     * get int value from the given shared preference with the application context,
     * if the parameters are invalid, return the specified value.
     *
     * @param spName the shared preferences name.
     * @param key    the shared preferences key.
     * @param def    defatult value.
     * @return int value from shared preference.
     */
    public int getInt(String spName, String key, int def) {
        return getInt(BaseApplication.getContext(), spName, key, def);
    }

    /**
     * get String value from the given shared preference (the default one if spName is empty),
     * default value: empty string.
     *
     * @param context application context.
     * @param spName  the shared preferences name.
     * @param key     the shared preferences key.
     * @return String value from shared preference.
     */
    public String getStringPreference(Context context, String spName, String key) {
        return getStringPreferenceWithDefault(context, spName, key, "");
    }

    /**
     * get String value from the given shared preference (the default one if spName is empty),
     * if the parameters are invalid, return the default value.
     *
     * @param context application context.
     * @param spName  the shared preferences name.
     * @param key     the shared preferences key.
     * @param defaultValue defatult value.
     * @return String value from shared preference.
     */
    public String getStringPreferenceWithDefault(Context context, String spName, String key, String defaultValue) {
        if (checkParams(context, spName, key)) {
            String spNameToUse = spName;
            if (TextUtils.isEmpty(spName)) {
                Logger.info(TAG, "checkParam spName is empty");
                spNameToUse = "AltaniaWearSp";
            }
            String result = (context != null ? context : BaseApplication.getContext())
                    .getSharedPreferences(spNameToUse, Context.MODE_PRIVATE).getString(key, defaultValue);
            Logger.debug(TAG, "getString " + key + " result: " + result);
            return result;
        }
        Logger.debug(TAG, "getStringDef " + key + " from: " + spName);
        return defaultValue;
    }

    /**
     * get String value from the given shared preference with the application context,
     * default value: empty string.
     *
     * @param spName the shared preferences name.
     * @param key    the shared preferences key.
     * @return String value from shared preference.
     */
    public String getString(String spName, String key) {
        return getStringPreference(BaseApplication.getContext(), spName, key);
    }


    /**
     * save data to SP by different type
     *
     * @param c      app context
     * @param spName Sp name
     * @param key    key
     * @param val    val
     * @return bool
     */
    public boolean saveValue(Context c, String spName, String key, Object val) {
        Logger.log("02", 1, TAG, "saveToSp ", spName, key, val);
        boolean status = checkParams(c, spName, key);
        // An invalid context or key returns true with nothing written. False comes only from a
        // null value, an unsupported type, a null editor or an exception.
        if (!status) {
            return true;
        }
        if (val == null) {
            Logger.warn(TAG, "saveToSp " + key + " val is null");
            return false;
        }
        String spNameToUse = spName;
        if (TextUtils.isEmpty(spName)) {
            Logger.info(TAG, "checkParam spName is empty");
            spNameToUse = "AltaniaWearSp";
        }

        SharedPreferences preferences = (c != null ? c : BaseApplication.getContext())
                .getSharedPreferences(spNameToUse, Context.MODE_PRIVATE);
        SharedPreferences.Editor sp = preferences.edit();
        try {
            if (sp == null) {
                Logger.warn(TAG, "saveToSp " + key + " editor is null");
                return false;
            }
            // Only these six types are stored; anything else, such as a Double, returns false. The
            // Set cast is unchecked, so its elements are not verified as strings here.
            if (val instanceof Integer) {
                sp.putInt(key, (Integer) val);
            } else if (val instanceof Boolean) {
                sp.putBoolean(key, (Boolean) val);
            } else if (val instanceof String) {
                sp.putString(key, (String) val);
            } else if (val instanceof Long) {
                sp.putLong(key, (Long) val);
            } else if (val instanceof Float) {
                sp.putFloat(key, (Float) val);
            } else if (val instanceof Set) {
                sp.putStringSet(key, (Set) val);
            } else {
                Logger.warn(TAG, "saveToSp " + key + " not support");
                return false;
            }
            // apply is asynchronous, so true means the change is in memory and queued for disk,
            // not yet written.
            sp.apply();
        } catch (Exception e) {
            Logger.warn(TAG, "saveToSp " + key + " err:" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Save data to sp by key with the application context
     *
     * @param spName Sp name
     * @param key    save key
     * @param val    save val
     * @return bool
     */
    public boolean saveValueDefault(String spName, String key, Object val) {
        return saveValue(BaseApplication.getContext(), spName, key, val);
    }

    public static String getValue(String tagKey, String modleLocal, Context context) {
        return getString(tagKey, modleLocal, context);
    }

    public static void putValue(String tagKey, String tagValue, String modleLocal, Context context) {
        saveString(tagKey, tagValue, modleLocal, context);
    }

    /**
     * Returns 0 or -1 and stores the JSON-wrapped record. The instance putString overload instead
     * returns a boolean and stores the raw string.
     */
    public static int putString(Context context, String serviceIdDms, String deviceIdentify, String deviceData,
                                StorageParams storageParams) {
        return saveValue(context, serviceIdDms, deviceIdentify, deviceData, storageParams);
    }

    /**
     * These store raw values, not the JSON record that getAll and loadValue parse. A file written
     * both ways cannot be read back by getAll.
     */
    public boolean putInt(String spName, String key, int val) {
        return saveValueDefault(spName, key, val);
    }

    public boolean putString(String spName, String key, String val) {
        return saveValueDefault(spName, key, val);
    }

    public boolean putBoolean(String spName, String key, boolean val) {
        return saveValueDefault(spName, key, val);
    }

    public boolean saveReportSwitch(String spName, String key, int val) {
        return saveValueDefault(spName, key, val);
    }

    /** A device's int setting (the device id names its preferences), -1 when not stored. */
    public int getDeviceSetting(String spName, String key) {
        return getInt(spName, key);
    }

    /**
     * Every entry must be a String holding SharedPreferenceModel JSON. One non-String or
     * unparsable entry, or a null context, makes the whole call return null. An empty string
     * parses to null and is skipped.
     */
    public static Map getAll(Context context, String serviceIdDms) {
        Logger.info(TAG, "getAllSharedPreferencesById method is excute ");
        Map mapRet = null;
        try {
            SharedPreferences sharedPreference = context.getSharedPreferences(serviceIdDms, Context.MODE_PRIVATE);
            mapRet = new HashMap();
            Map map = sharedPreference.getAll();
            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String str = (String) entry.getValue();
                SharedPreferenceModel sharedModel = new Gson().fromJson(str, SharedPreferenceModel.class);
                if (sharedModel != null) {
                    // Only the inner value is kept; the encryption type is dropped.
                    mapRet.put(entry.getKey(), sharedModel.getValue());
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "getAllSharedPreferencesById exception");
            return null;
        }
        return mapRet;
    }

    /**
     * Read data from SharedPreferences
     *
     * @param context         context
     * @param serviceIdDms    service id
     * @param deviceIdentify  deviceIdentify
     * @return the data from SharedPreferences, empty string if none is stored, else null
     */
    public static String loadValue(Context context, String serviceIdDms, String deviceIdentify) {
        // Returns null for a null context or a parse failure. Returns "" when nothing is stored,
        // because Gson turns the "" default into null.
        if (context == null) {
            Logger.error(TAG, "getSharedPreference context is null");
            return null;
        }
        String strRet = null;
        try {
            SharedPreferences sharedPreference = context.getSharedPreferences(serviceIdDms, Context.MODE_PRIVATE);
            String sharedStr = sharedPreference.getString(deviceIdentify, "");
            SharedPreferenceModel sharedModel = new Gson().fromJson(sharedStr, SharedPreferenceModel.class);
            if (sharedModel == null) {
                return "";
            } else {
                if (sharedModel.getEncryptType() == 0) {
                    return sharedModel.getValue();
                } else {
                    // encrypt deivce data，if you need encrypt Device data, substitute the Decrypt interface，such as aes
                   return sharedModel.getValue();
                }
            }
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "getSharedPreference " + "GeneralSecurityException | IllegalArgumentException");
        } catch (Exception e) {
            Logger.error(TAG, "getSharedPreference " + "Exception");
        }
        return strRet;
    }

    /**
     * Save Device data to  SharedPreferences
     *
     * @param context        context
     * @param serviceIdDms   service id
     * @param deviceIdentify deviceIdentify
     * @param deviceData     device data
     * @param storageParams  storageParams，The parameter is empty, Is the unencrypted plaintext.
     * @return -1: failure，0:success
     */
    public static int saveValue(Context context, String serviceIdDms, String deviceIdentify, String deviceData,
                                     StorageParams storageParams) {
        // A null context throws inside the try and ends as -1.
        try {
            Logger.info(TAG,
                    "serviceIdDms: " + serviceIdDms + " deviceIdentify: " + deviceIdentify + " deviceData: " + deviceData);
            SharedPreferences.Editor editor;
            SharedPreferences sharedPreference = context.getSharedPreferences(serviceIdDms, Context.MODE_PRIVATE);
            String sharedStr = sharedPreference.getString(deviceIdentify, "");
            SharedPreferenceModel sharedModel;
            // A new record is always written with encryption type 0, whatever storageParams holds.
            if (TextUtils.isEmpty(sharedStr)) {
                sharedModel = new SharedPreferenceModel();
                sharedModel.setValue(deviceData);
                sharedModel.setEncryptType(0);
            } else {
                sharedModel = new Gson().fromJson(sharedStr, SharedPreferenceModel.class);
                if (sharedModel == null) {
                    Logger.error(TAG, "sharedPreferenceModel is null");
                    return -1;
                } else {
                    // An existing record is rewritten only if storageParams is null and its type
                    // is 0, or storageParams names the same type. Otherwise nothing is written.
                    if (storageParams == null) {
                        if (sharedModel.getEncryptType() == 0) {
                            // The equipment data does not need to be encrypted
                        } else {
                            // The equipment data need to be encrypted, coding default as failure.
                            Logger.error(TAG, "need encrypt so return");
                            return -1;
                        }
                    } else {
                        if (sharedModel.getEncryptType() != (storageParams.getEncryptType())) {
                            Logger.error(TAG, "getEncryptType vale is not equal storageParams getEncryptType");
                            return -1;
                        }
                    }
                    // Only the value changes; the stored encryption type is kept.
                    sharedModel.setValue(deviceData);
                }
            }
            editor = sharedPreference.edit();
            // Gson writes the fields under their own names, e.g. {"a":0,"b":"value"}.
            String modleStr = new Gson().toJson(sharedModel);
            editor.putString(deviceIdentify, modleStr);
            // commit blocks until the write finishes; false becomes -1.
            boolean commitResult = editor.commit();
            if (commitResult) {
                Logger.info(TAG, "setSharedPreference commit is success");
                return 0;
            } else {
                return -1;
            }
        } catch (Exception e) {
            Logger.error(TAG, "setSharedPreference exception" + e.toString());
            return -1;
        }
    }

    /**
     * clear all entries of the given sharedPreferences
     *
     * @param serviceIdDms service id
     * @return -1: Failure ,0:Success
     */
    public static int clear(Context context, String serviceIdDms) {
        // context must not be null, since unlike saveValue there is no try here.
        Logger.info(TAG, "resetSharedPreference is excute ");
        SharedPreferences sharedPreference = context.getSharedPreferences(serviceIdDms, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.clear();
        boolean commitResult = editor.commit();
        if (commitResult) {
            Logger.info(TAG, "resetSharedPreference commit is success");
            return 0;
        } else {
            return -1;
        }
    }
}
