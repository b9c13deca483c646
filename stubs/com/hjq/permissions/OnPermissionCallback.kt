package com.hjq.permissions

// Stands in for XXPermissions' OnPermissionCallback (com.github.getActivity:XXPermissions, not served here).

fun interface OnPermissionCallback {
    fun onGranted(permissions: MutableList<String>, allGranted: Boolean)
    fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {}
}
