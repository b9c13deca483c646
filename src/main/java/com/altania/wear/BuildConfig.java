package com.altania.wear;

/**
 * 穿戴服务的构建信息：以AAR形式打包在本应用中，Kit服务在本应用的包里
 */
public final class BuildConfig {
    public static final boolean IS_AAR = true;
}
