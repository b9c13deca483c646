/*
 * Static entry points that check arguments and then pass each call to the matching method on
 * HiHealthKitApi.getInstance(context). Each method first checks the callback, then the context,
 * then any value ranges. A rejected call is reported through callback.onResult with a numeric code
 * and a message or null. Only a call that passes every check reaches HiHealthKitApi. The class
 * holds no state of its own apart from the log tag and three static prompt strings at the end.
 */
package app.health.store;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.altania.iwear.HiHealthDataQuery;
import com.altania.iwear.HiHealthDataQueryOption;
import com.altania.iwear.HiHealthKitApi;
import com.altania.iwear.listener.ResultCallback;

import java.text.SimpleDateFormat;

import model.UserInfo;

/**
 * 运动接口
 */
public abstract class HiHealthDataStore {

    /**
     * Every Log call in the class uses this tag except the one in setDeviceUserInfo's parse
     * fallback, which passes the same text as a literal.
     */
    public static final String HIHEALTH_TAG = "HiHealthDataStore";

    /**
     * Generic setter: the command string and value go to setApi without being checked, so only a
     * null callback or a null context is caught here.
     */
    public static void set(Context context, String setCommandStr, String value, ResultCallback callback) {
        Log.i(HIHEALTH_TAG, "HiHealthDataStore ：set ");
        // The callback is checked first because every later failure is reported through it; with
        // no callback the method logs and returns without producing any result.
        if (callback == null) {
            Log.w(HIHEALTH_TAG, "set callback is null");
            return;
        }
        if (context == null) {
            Log.w(HIHEALTH_TAG, "set context is null");
            callback.onResult(4, "context is null");
            return;
        }
        HiHealthKitApi.getInstance(context).setApi(setCommandStr, value, callback);
    }

    /**
     * Mirrors set but forwards to queryApi; the command and value are again passed through
     * unchecked.
     */
    public static void query(Context context, String queryCommandStr, String value, ResultCallback callback) {
        Log.i(HIHEALTH_TAG, "HiHealthDataStore ：query ");
        if (callback == null) {
            Log.w(HIHEALTH_TAG, "query callback is null");
            return;
        }
        if (context == null) {
            Log.w(HIHEALTH_TAG, "query context is null");
            callback.onResult(4, "context is null");
            return;
        }
        HiHealthKitApi.getInstance(context).queryApi(queryCommandStr, value, callback);
    }

    /**
     * 设置用户资料
     *
     * @param context  上下文对象
     * @param userInfo 用户身体资料对象
     * @param callback 返回结果回调
     */
    public static void setDeviceUserInfo(Context context, UserInfo userInfo, ResultCallback callback) {
        Log.i(HIHEALTH_TAG, "setDeviceUserInfo enter");

        if (callback == null) {
            Log.w(HIHEALTH_TAG, "setDeviceUserInfo callback is null");
            return;
        }
        if (context == null) {
            Log.w(HIHEALTH_TAG, "setDeviceUserInfo context is null");
            // Unlike the generic set and query methods, the failures in this method report code 4
            // with a null message.
            callback.onResult(4, null);
            return;
        }
        if (userInfo == null) {
            Log.w(HIHEALTH_TAG, "setDeviceUserInfo userInfo is null");
            callback.onResult(4, null);
            return;
        }

        int age = userInfo.getAge();
        float weight = userInfo.getWeight();
        // Builds an upper bound for the birthday from the current time as an eight-digit yyyyMMdd
        // string. Because the digits run year, month, day, parsing it to an int makes numeric
        // order match calendar order, and the birthday is compared as an int in that same form.
        String maxBirthdayStr = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());

        int maxBirthday;
        try {
            maxBirthday = Integer.parseInt(maxBirthdayStr);
        } catch (Exception e) {
            Log.i("HiHealthDataStore", "parseInt maxBirthday exception:" + e.getMessage());
            // If parsing fails, the bound becomes the user's own birthday, so the birthday test
            // below cannot fail and only age and weight are enforced.
            maxBirthday = userInfo.getBirthday();
        }

        // Accepts age 1 to 255, weight above 0 up to 255.0, and a birthday no later than today.
        // For example, age 0 is rejected, weight 255.0 passes and 255.1 is rejected, each failure
        // giving code 4.
        if (age > 255 || age <= 0
                || weight > 255.0F || weight <= 0
                || userInfo.getBirthday() > maxBirthday) {
            Log.w(HIHEALTH_TAG, "setDeviceUserInfo userInfo message error");
            callback.onResult(4, null);
            return;
        }
        // The caller's UserInfo object itself is forwarded, not a copy.
        HiHealthKitApi.getInstance(context).setDeviceUserInfo2(userInfo, callback);
    }

    /**
     * 执行数据查询接口
     *
     * @param context         上下文对象
     * @param hiHealthDataQuery 查询语句封装对象
     * @param limitIgnored    取记录条数标志
     * @param callback        返回结果回调
     */
    public static void execQuery(Context context,
                                 HiHealthDataQuery hiHealthDataQuery,
                                 int limitIgnored,
                                 ResultCallback callback) {
        Log.i(HIHEALTH_TAG, "HiHealthDataStore ：execQuery");
        if (callback == null) {
            Log.w(HIHEALTH_TAG, "execQuery callback is null");
            return;
        }
        if (context == null) {
            Log.w(HIHEALTH_TAG, "execQuery context is null");
            callback.onResult(4, "context is null");
            return;
        }

        if (hiHealthDataQuery == null) {
            Log.w(HIHEALTH_TAG, "execQuery hiHealthDataQuery is null");
            callback.onResult(4, "hiHealthDataQuery is null");
            return;
        }
        // Instead of handing the caller's query object on, the method builds a new one from its
        // getters.
        HiHealthDataQueryOption tempoption;
        HiHealthDataQuery query;
        HiHealthDataQueryOption option = hiHealthDataQuery.getOption();

        // The option is copied field by field, using type, position and order; a null option stays
        // null rather than being replaced by a default.
        if (null != option) {
            tempoption = new HiHealthDataQueryOption(option.getType(), option.getPosition(), option.getOrder());
        } else {
            tempoption = null;
        }
        // Only type, start time, end time and the copied option reach execQuery2. The times are
        // not range-checked here, unlike in getWorkoutRecord.
        query = new HiHealthDataQuery(hiHealthDataQuery.getType(), hiHealthDataQuery.getStartTime(), hiHealthDataQuery.getEndTime(), tempoption);
        // limitIgnored is passed through unchanged, with no range check.
        HiHealthKitApi.getInstance(context).execQuery2(query, limitIgnored, callback);
    }

    /**
     * 获取手环列表
     *
     * @param context  上下文对象
     * @param callback 返回结果
     */
    public static void getDeviceList(Context context, ResultCallback callback) {
        Log.i(HIHEALTH_TAG, "HiHealthDataStore ：getDeviceList");
        if (callback == null) {
            // The log text says deviceListCallback but refers to the same callback parameter; the
            // only checks here are for null callback and null context.
            Log.w(HIHEALTH_TAG, "getDeviceList deviceListCallback is null");
            return;
        }
        if (context == null) {
            Log.w(HIHEALTH_TAG, "HiHealthDataStore getDeviceList context is null");
            callback.onResult(4, "context is null");
            return;
        }

        HiHealthKitApi.getInstance(context).getDeviceList2(callback);
    }

    /**
     * 设置心率提醒
     *
     * @param context  上下文对象
     * @param type     提醒类型，"raise": 上涨,"down":下降
     * @param enable   使能标志
     * @param value    提醒阈值，当type为"raise"时范围60-220, type为"down"范围10-100
     * @param callback 返回结果
     */
    public static void setHeartRateRemind(Context context, String type, boolean enable, int value, ResultCallback callback) {
        Log.i(HIHEALTH_TAG, "setHeartRateRemind enter");
        if (callback == null) {
            Log.w(HIHEALTH_TAG, "setHeartRateRemind callback is null");
            return;
        }
        if (context == null) {
            Log.w(HIHEALTH_TAG, "setHeartRateRemind context is null");
            callback.onResult(4, "param invalid");
            return;
        }
        // TextUtils.isEmpty rejects both null and the empty string.
        if (TextUtils.isEmpty(type)) {
            Log.w(HIHEALTH_TAG, "setHeartRateRemind type is null");
            callback.onResult(4, "param invalid");
            return;
        }
        // Thresholds are enforced only when enabling; a disable request passes whatever value it
        // carries. Any type other than "raise" or "down" skips both range checks and is forwarded
        // as given. For example, raise with 59 is rejected and raise with 60 is accepted; down
        // with 101 is rejected.
        if (enable) {
            if ("raise".equals(type) && (value < 60 || value > 220)) {
                Log.w(HIHEALTH_TAG, "setHeartRateRemind raise is error");
                callback.onResult(4, "param invalid");
                return;
            }
            if ("down".equals(type) && (value < 10 || value > 100)) {
                Log.w(HIHEALTH_TAG, "setHeartRateRemind down is error");
                callback.onResult(4, "param invalid");
                return;
            }
        }
        HiHealthKitApi.getInstance(context).setHeartRateRemind2(type, enable, value, callback);
    }

    /**
     * 设置提醒项开关
     *
     * @param context 上下文对象
     * @param name    设备名称
     * @param enable  开启标志
     * @param callback 返回结果
     */
    public static void setDeviceSwitchEnable(Context context, String name, boolean enable, ResultCallback callback) {
        Log.i(HIHEALTH_TAG, "setDeviceSwitchEnable enter");
        if (callback == null) {
            Log.e(HIHEALTH_TAG, "setDeviceSwitchEnable callback is null");
            return;
        }
        if (context == null) {
            Log.e(HIHEALTH_TAG, "setDeviceSwitchEnable context is null");
            callback.onResult(4, "context is null");
            return;
        }

        // Empty or null names are rejected with code 4 before anything is sent; the enable flag
        // itself needs no check.
        if (TextUtils.isEmpty(name)) {
            Log.e(HIHEALTH_TAG, "setDeviceSwitchEnable name is invalid");
            callback.onResult(4, "name is empty");
            return;
        }
        HiHealthKitApi.getInstance(context).setDeviceSwitchEnable2(name, enable, callback);
    }

    /**
     * 手环运动数据查询
     *
     * @param context   上下文对象
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param callback  返回结果
     */
    public static void getWorkoutRecord(Context context, long startTime, long endTime, ResultCallback callback) {
        Log.i(HIHEALTH_TAG, "getWorkoutRecord enter");

        if (callback == null) {
            Log.e(HIHEALTH_TAG, "getWorkoutRecord callback is null");
            return;
        }

        if (context == null) {
            Log.e(HIHEALTH_TAG, "getWorkoutRecord context is null");
            callback.onResult(4, null);
            return;
        }

        // A start time of 0 is allowed, but the end time must be positive.
        if (startTime < 0 || endTime <= 0) {
            Log.e(HIHEALTH_TAG, "getWorkoutRecord time is invalid");
            callback.onResult(4, null);
            return;
        }

        // The start must be strictly earlier than the end, so startTime 1000 with endTime 1000 is
        // rejected.
        if (startTime >= endTime) {
            Log.e(HIHEALTH_TAG, "getWorkoutRecord startTime more than endTime");
            callback.onResult(4, null);

            return;
        }
        HiHealthKitApi.getInstance(context).getWorkoutRecord2(startTime, endTime, callback);
    }

    /**
     * 核心睡眠计算
     *
     * @param context               上下文对象
     * @param sleepStartTime        入睡时间
     * @param getupTime             醒来时间
     * @param age                   年龄
     * @param gender                性别
     * @param callback              结果回调
     */
    public static void execQueryCoreSleepResult(Context context, long sleepStartTime, long getupTime,
                                                int age, int gender, ResultCallback callback) {
        Log.i(HIHEALTH_TAG, "execQueryCoreSleepResult enter");
        if (callback == null) {
            Log.e(HIHEALTH_TAG, "execQueryCoreSleepResult callback is null");
            return;
        }
        if (context == null) {
            Log.e(HIHEALTH_TAG, "execQueryCoreSleepResult context is null");
            callback.onResult(4, null);
            return;
        }
        // Both times must be positive, but unlike getWorkoutRecord there is no check that
        // sleepStartTime comes before getupTime.
        if (sleepStartTime <= 0 || getupTime <= 0) {
            Log.e(HIHEALTH_TAG, "execQueryCoreSleepResult time is invalid");
            callback.onResult(4, null);
            return;
        }

        // Age and gender failures report code 1, while context and time failures report 4. Age is
        // accepted from 1 to 129.
        if (age <= 0 || age >= 130) {
            Log.e(HIHEALTH_TAG, "execQueryCoreSleepResult age is invalid");
            callback.onResult(1, null);
            return;
        }

        // Only 0 and 1 are accepted as gender values.
        if (gender < 0 || gender > 1) {
            Log.e(HIHEALTH_TAG, "execQueryCoreSleepResult gender is invalid");
            callback.onResult(1, null);
            return;
        }
        HiHealthKitApi.getInstance(context).execQueryCoreSleepResult2(sleepStartTime, getupTime, age, gender, callback);
    }

    /**
     * 开启核心睡眠开关
     *
     * @param context  上下文对象
     * @param enable   开关值：0:关闭;1：打开
     * @param callback 返回结果回调
     */
    public static void setCoreSleepEnable(Context context, int enable, ResultCallback callback) {
        Log.i(HIHEALTH_TAG, "setCoreSleepEnable enter");

        if (callback == null) {
            Log.w(HIHEALTH_TAG, "setCoreSleepEnable callback is null");
            return;
        }

        if (context == null) {
            Log.w(HIHEALTH_TAG, "setCoreSleepEnable context is null");
            callback.onResult(4, null);
            return;
        }

        // Only 0 and 1 are accepted; any other int fails with code 4 and a null message.
        if (enable < 0 || enable > 1) {
            Log.w(HIHEALTH_TAG, "setCoreSleepEnable status is invalid");
            callback.onResult(4, null);
            return;
        }

        HiHealthKitApi.getInstance(context).setCoreSleepEnable2(enable, callback);
    }

    /**
     * 连续测量开关设置
     *
     * @param context  上下文对象
     * @param enable   状态值，取值范围0-2
     * @param callback 返回结果回调
     */
    public static void setContinueMeasureHeartRateEnable(Context context, int enable, ResultCallback callback) {
        Log.i(HIHEALTH_TAG, "setContinueMeasureHeartRateEnable enter");
        if (callback == null) {
            Log.w(HIHEALTH_TAG, "setContinueMeasureHeartRateEnable callback is null");
            return;
        }
        if (context == null) {
            Log.w(HIHEALTH_TAG, "setContinueMeasureHeartRateEnable context is null");
            callback.onResult(4, "param invalid");
            return;
        }

        // Accepts 0, 1 or 2. For example, 3 or -1 gives code 4 with the message "param invalid".
        if (enable < 0 || enable > 2) {
            Log.w(HIHEALTH_TAG, "setContinueMeasureHeartRateEnable status is invalid");
            callback.onResult(4, "param invalid");
            return;
        }

        HiHealthKitApi.getInstance(context).setContinueMeasureHeartRateEnable2(enable, callback);
    }

    /**
     * 血氧降低提醒设置
     * @param context 上下文对象
     * @param enable  1： 开启 0：关闭
     * @param downLimit 血氧阈值 取值范围60-100
     * @param callback 返回结果回调
     */
    public static void setBloodOxygenDownRemind(Context context, int enable, int downLimit, ResultCallback callback) {
        // This method logs no entry line, and its codes differ from the rest of the class: a null
        // context reports 1 and a bad range reports 2.
        if (callback == null) {
            Log.e(HIHEALTH_TAG, "setBloodOxygenDownRemind callback is null");
            return;
        }
        if (context == null) {
            Log.e(HIHEALTH_TAG, "setBloodOxygenDownRemind context is null");
            callback.onResult(1, "context is null");
            return;
        }
        // downLimit is checked before enable, so a call with both out of range reports the
        // downLimit failure. The accepted range is 60 to 100 inclusive.
        if (downLimit < 60 || downLimit > 100) {
            Log.e(HIHEALTH_TAG, "setBloodOxygenDownRemind downLimit is INVALID");
            callback.onResult(2, "param invalid");
            return;
        }
        if (enable < 0 || enable > 1) {
            Log.e(HIHEALTH_TAG, "setBloodOxygenDownRemind remindEnable is INVALID");
            callback.onResult(2, "param invalid");
            return;
        }
        HiHealthKitApi.getInstance(context).setBloodOxygenDownRemind2(enable, downLimit, callback);
    }

    /**
     * Formatted once, when the class initializes, with all three placeholders set to 100; the
     * field is public and not final, so callers can reassign it.
     */
    public static String shakeDurationTemplate = String.format("单次震动时长（最小为%1$sms，小于%2$sms按%3$sms算）", 100, 100, 100);
    /**
     * Unformatted template with three positional placeholders, kept so that other counts can be
     * filled in with String.format.
     */
    public static String shakeCountTemplate = "震动次数（最多为%1$s次，超过%2$s次按%3$s次算）";
    /**
     * Formats the template above with 9 in every slot. It depends on shakeCountTemplate being
     * initialized first, which holds because static fields initialize in declaration order.
     */
    public static String shakeCountTip = String.format(shakeCountTemplate, 9, 9, 9);


}
