/*
 * Base class for activities that applies the saved theme, keeps the screen on, pins the font
 * scale, makes the status bar transparent, inflates the subclass binding and then runs the init
 * hooks. It owns one reusable loading dialog that fragments and dialogs reach through it. It also
 * loads fragments into the fcView container and turns a permission request with an explanatory
 * dialog into a suspending call that reports whether every permission was granted.
 */
package com.evrabex.health.common

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.drawable.ViewIds
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.evrabex.health.dialog.LoadingDialog
import com.evrabex.health.dialog.MessageDialog
import com.evrabex.health.mmkv.AppSettings
import com.evrabex.health.tools.ResourceUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

abstract class CommonActivity<T : ViewBinding> : AppCompatActivity() {

    lateinit var binding: T
    /**
     * One loading dialog shared by all showLoading calls; it is null before the first show and
     * after dismissLoading.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * 显示等待框
     */
    fun showLoading(titleRes: Int) {
        showLoading(ResourceUtils.getString(titleRes))
    }

    /**
     * 显示等待框
     */
    fun showLoading(content: String) {
        val dialog = loadingDialog
        // The first call creates the dialog and shows it under the tag loading. Later calls reuse
        // it, update its text, and show it again only if it is not currently added.
        if (dialog == null) {
            loadingDialog = LoadingDialog.newInstance(content).apply {
                show(supportFragmentManager, "loading")
            }
        } else {
            dialog.setMessage(content)
            if (!dialog.isAdded) {
                dialog.show(supportFragmentManager, "loading")
            }
        }
    }

    /**
     * 隐藏等待框
     */
    fun dismissLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        // Forces the font scale to 1 so the system font size setting does not resize text. This
        // must happen here because applyOverrideConfiguration throws once resources have been
        // accessed.
        newBase?.resources?.configuration?.run {
            fontScale = 1f
            applyOverrideConfiguration(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before setContentView so the layout inflates with it, and the hooks run
        // only after the content view exists.
        setTheme(AppSettings.getThemeRes())
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setLightStatusBar(true)
        binding = createBinding()
        setContentView(binding.root)
        onInitParams()
        onInitData()
        onInitListener()
        binding.root.findViewById<ImageView>(ViewIds.appBack)?.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * 设置 Fragment 页面
     * @param fragmentClass 页面类对象
     * @param bundle 携带数据的 Bundle 对象
     */
    fun loadFirstFragment(fragmentClass: Class<out Fragment>, bundle: Bundle? = null) {
        val transaction = supportFragmentManager.beginTransaction()
        // Adds without a back stack entry, so a second call stacks another fragment in the same
        // container instead of removing the first.
        transaction.add(ViewIds.fcView, fragmentClass, bundle)
        transaction.commit()
    }

    fun loadFragment(fragmentClass: Class<out Fragment>, bundle: Bundle? = null) = loadFirstFragment(fragmentClass, bundle)
    fun showFragment(fragmentClass: Class<out Fragment>) = loadFirstFragment(fragmentClass)
    fun replaceFragment(fragmentClass: Class<out Fragment>) {
        // Unlike the load methods, this removes any fragment already in the container first.
        supportFragmentManager.beginTransaction().replace(ViewIds.fcView, fragmentClass, null).commit()
    }

    protected abstract fun createBinding(): T
    open fun onInitParams() {}
    open fun onInitData() {}
    open fun onInitListener() {}

    /**
     * 当前所有权限是否被允许了
     * @param requestStr 请求描述
     * @param permissions 请求的权限
     * @return true-拿到所有权限;false-权限某项遭拒绝了
     */
    suspend fun requestPermissions(requestStr: String, permissions: List<String>): Boolean {
        return suspendCancellableCoroutine { continuation ->
            if (XXPermissions.isGranted(this, permissions)) {
                continuation.resume(true)
            } else {
                val dialog = MessageDialog()
                // Not cancelable, so the user must choose cancel or confirm, and each choice
                // resumes the call.
                dialog.isCancelable = false
                dialog.message = requestStr
                dialog.onCancel = {
                    continuation.resume(false)
                }
                dialog.onConfirm = {
                    XXPermissions.with(this).permission(permissions).request(object : OnPermissionCallback {
                        override fun onGranted(grantedPermissions: MutableList<String>, allGranted: Boolean) {
                            // allGranted is false when only some permissions were granted. The
                            // isActive checks skip resuming a call that was already resumed or
                            // cancelled.
                            if (continuation.isActive) {
                                continuation.resume(allGranted)
                            }
                        }

                        override fun onDenied(deniedPermissions: MutableList<String>, doNotAskAgain: Boolean) {
                            if (continuation.isActive) {
                                continuation.resume(false)
                            }
                        }
                    })
                }
                dialog.show(supportFragmentManager, null)
            }
        }
    }

    fun setAppTitle(titleRes: Int) {
        binding.root.findViewById<TextView>(ViewIds.appTitle)?.setText(titleRes)
    }

    fun setAppTitle(str: String) {
        binding.root.findViewById<TextView>(ViewIds.appTitle)?.setText(str)
    }

    fun setPageTitle(titleRes: Int) = setAppTitle(titleRes)
    fun setPageTitle(str: String) = setAppTitle(str)
    fun setToolbarTitle(titleRes: Int) = setAppTitle(titleRes)
    fun setAppBarTitle(titleRes: Int) = setAppTitle(titleRes)

    /**
     * 设置深色状态栏
     */
    fun setLightStatusBar(enabled: Boolean) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        var lightStatusBar = enabled
        // In night mode the request is inverted, so enabled = true there clears the
        // light-status-bar flag and the icons stay light on a dark background.
        if (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
            lightStatusBar = !lightStatusBar
        }
        val decorView = window.decorView
        // Replaces any earlier visibility flags so content draws behind the transparent status
        // bar.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        decorView.systemUiVisibility = if (lightStatusBar) {
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
