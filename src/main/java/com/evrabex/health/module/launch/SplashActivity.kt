/*
 * Runs the launch sequence in a lifecycle coroutine. It prepares settings storage and restores the
 * session, then clears WebView storage and the RxHttp cache when the app's last update time is
 * newer than the saved value. Routing waits behind the agreement dialog until the user has agreed
 * once. navigate then picks guidance, login, profile setup or home from the stored user and
 * finishes the splash.
 */
package com.evrabex.health.module.launch

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.webkit.WebStorage
import androidx.lifecycle.lifecycleScope
import com.evrabex.health.common.CommonActivity
import com.evrabex.health.common.CommonApp
import com.evrabex.health.mmkv.AppSettings
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.module.home.HomeActivity
import com.evrabex.health.module.login.LoginActivity
import com.evrabex.health.module.login.UserInitActivity
import com.evrabex.health.network.launchX
import com.evrabex.health.tools.TimeUtils
import app.binding.SplashBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rxhttp.RxHttpPlugins

/**
 * 启动页
 */
@SuppressLint("CustomSplashScreen")
class SplashActivity : CommonActivity<SplashBinding>() {

    override fun onInitData() = Unit

    override fun onInitParams() {
        lifecycleScope.launchX {
            AppSettings.prepareStorage()
            AppSettings.restoreSession()

            // 新值大于已保存的值时，先清除 WebView 存储等本地数据
            val launchTime = TimeUtils.getLastUpdateTimeMillis(CommonApp.getInstance())
            // After an update the stored time is older than the new one, so the cleanup runs once.
            // On later launches the two times are equal and it is skipped.
            if (launchTime > AppSettings.getLaunchTime()) {
                withContext(Dispatchers.IO) {
                    WebStorage.getInstance().deleteAllData()
                    RxHttpPlugins.getCache().removeAll()
                }
            }
            // Saved even when unchanged, so the next launch compares against this update time.
            AppSettings.setLaunchTime(launchTime)

            // 已同意协议则直接跳转，否则先弹出协议弹窗
            if (AppSettings.isAgreed()) {
                navigate(false)
            } else {
                AgreementFragment().apply {
                    // Agreement is stored before navigating. Passing true skips the one-second
                    // delay and sends a logged-out user to guidance instead of login.
                    agreeAction = {
                        AppSettings.setAgreed(true)
                        navigate(true)
                    }
                    show(supportFragmentManager, null)
                }
            }
        }
    }

    override fun createBinding(): SplashBinding = SplashBinding.inflate(LayoutInflater.from(this))

    fun navigate(firstAgree: Boolean = false) {
        lifecycleScope.launchX {
            // Only launches where the user had already agreed wait one second, which keeps the
            // splash visible.
            if (!firstAgree) delay(1000)
            val userEntity = UserSessionStore.getCurrentUser()
            when {
                userEntity == null -> { // 还没登陆，需要登陆
                    if (firstAgree)
                        GuidanceActivity.start(this@SplashActivity)
                    else
                        LoginActivity.start(this@SplashActivity)
                }

                !userEntity.isInfoFinish -> { // 已经登陆，但没有初始化信息
                    UserInitActivity.start(this@SplashActivity)
                }

                else -> { // 登陆完成，直接进主页
                    HomeActivity.launch(this@SplashActivity)
                }
            }
            // Runs after the next screen is started, so the splash is left out of the back stack.
            finish()
        }
    }
}
