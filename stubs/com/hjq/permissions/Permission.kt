package com.hjq.permissions

// Stands in for XXPermissions' Permission names (com.github.getActivity:XXPermissions, not served here).

import android.Manifest

object Permission {
    const val MANAGE_EXTERNAL_STORAGE = Manifest.permission.MANAGE_EXTERNAL_STORAGE
    const val READ_MEDIA_IMAGES = Manifest.permission.READ_MEDIA_IMAGES
    const val CAMERA = Manifest.permission.CAMERA
    const val WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE
}
