package com.hjq.permissions

// Stands in for XXPermissions (com.github.getActivity:XXPermissions, not served here), over Android's own
// permission calls: checkSelfPermission, and a request made by a headless fragment of the activity.

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class XXPermissions private constructor(private val activity: FragmentActivity) {
    private val permissions = mutableListOf<String>()

    fun unchecked() = this

    fun permission(list: List<String>) = apply { permissions.addAll(list) }

    fun request(callback: OnPermissionCallback) {
        activity.supportFragmentManager.beginTransaction()
            .add(RequestFragment(permissions.toList(), callback), "permission_request").commitAllowingStateLoss()
    }

    /** Asks the user for what is not granted yet (the all-files permission through its settings page). */
    class RequestFragment(private val permissions: List<String>, private val callback: OnPermissionCallback) : Fragment() {
        private val special = permissions.filter { it == Permission.MANAGE_EXTERNAL_STORAGE }
        private val normal = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { finish() }
        private val settings = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            normal.launch((permissions - special.toSet()).toTypedArray())
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (special.isNotEmpty() && !isGranted(requireContext(), special)) {
                settings.launch(Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:${requireContext().packageName}")))
            } else {
                normal.launch((permissions - special.toSet()).toTypedArray())
            }
        }

        private fun finish() {
            val granted = permissions.filter { isGranted(requireContext(), it) }.toMutableList()
            val denied = (permissions - granted.toSet()).toMutableList()
            if (granted.isNotEmpty()) callback.onGranted(granted, denied.isEmpty())
            if (denied.isNotEmpty()) callback.onDenied(denied, denied.none { shouldShowRequestPermissionRationale(it) })
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    companion object {
        fun with(activity: FragmentActivity) = XXPermissions(activity)

        fun isGranted(context: Context, permission: String): Boolean =
            if (permission == Permission.MANAGE_EXTERNAL_STORAGE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Environment.isExternalStorageManager()
            } else {
                ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
            }

        fun isGranted(context: Context, permissions: List<String>) = permissions.all { isGranted(context, it) }
    }
}
