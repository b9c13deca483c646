/*
 * Keeps the process Context and an app package string in static fields so that code without an
 * instance can reach them. attachBaseContext passes the base context to setContext, which picks
 * appPackage from the running package name and initialises Logger. onCreate later replaces the
 * stored context with the application context and initialises Logger again.
 */
package com.altania.tdcommonmodel.application;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import log.Logger;

/**
 * module通用的Application
 * 注意本类不包含BuildConfig的任何引用
 *
 */
public class BaseApplication extends Application {

    private static final String TAG = "TdBaseApplication";

    public static Context context;

    /**
     * This is the default value; setContext overwrites it, and also falls back to it when the
     * package name is not one of the two it recognises.
     */
    public static String appPackage = "com.altania.wear";

    /**
     * appPackage
     * @return appPackage
     */
    @Keep
    public static String getAppPackage() {
        // A null context means setContext has not stored one yet, so the value returned is still
        // the default; this is only logged, not thrown.
        if (context == null) {
            Log.e(TAG, "Context is null for getAppPackage = " + appPackage);
        }
        return appPackage;
    }

    /**
     * 获取application的上下文
     * @return Context
     */
    @Keep
    public static Context getContext() {
        return context;
    }

    /**
     * 手动设置application的Context，如果一开始没有获取到Context，请调用此方法以确保其他方法可用
     * @param context Context
     */
    @Keep
    public static void setContext(Context context) {
        // A null argument is ignored, leaving both context and appPackage as they were.
        if (context != null) {
            BaseApplication.context = context;
            // 根据当前包名确定应用类型
            if ("com.altania.bone".equals(context.getPackageName())) {
                // BONE
                appPackage = "com.altania.bone";
            } else if ("com.altania.weartool".equals(context.getPackageName())) {
                appPackage = "com.altania.weartool";
            } else {
                appPackage = "com.altania.wear";
            }
            Log.w(TAG, "AppType = " + appPackage);
            Logger.init(context, context.getPackageName());
        }
    }

    @Keep
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        setContext(base);
    }

    @Keep
    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Logger.init(this, getPackageName());
        Log.i(TAG, "BaseApplication onCreate");
    }
}
