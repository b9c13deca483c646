package com.altania.tdcommonmodel.utils.permission;

/**
 * The answer to a permission request: all granted, or the first one denied.
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied(String permission);
}
