package com.altania.tdcommonmodel.utils.permission;

/**
 * 权限申请结果回调
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied(String permission);
}
