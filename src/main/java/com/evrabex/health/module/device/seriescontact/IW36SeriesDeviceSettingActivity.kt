/*
 * Hosts the IW36 settings fragment for one user. launch stores the uid under arg1, the activity
 * reads it lazily with the logged-in user as a fallback, and onInitParams passes it to the
 * fragment under the same key.
 */
package com.evrabex.health.module.device.seriescontact

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import app.binding.ActivityContainerBinding
import com.evrabex.health.common.CommonActivity
import com.evrabex.health.mmkv.UserSessionStore

/**
 * 智能手表-IW36系列 - 设置容器
 *
 * 未传入 uid 时使用当前登录用户的 uid。
 */
class IW36SeriesDeviceSettingActivity : CommonActivity<ActivityContainerBinding>() {

    companion object {
        fun launch(context: Context, uid: String? = UserSessionStore.currentUser?.uid) {
            context.startActivity(Intent(context, IW36SeriesDeviceSettingActivity::class.java).apply {
                putExtra("arg1", uid)
            })
        }
    }

    override fun createBinding(): ActivityContainerBinding {
        return ActivityContainerBinding.inflate(layoutInflater)
    }

    private val uidLazy = lazy {
        // An explicit null passed to launch is replaced here by the current user's uid, read when
        // uid is first accessed.
        intent.getStringExtra("arg1") ?: UserSessionStore.currentUser?.uid
    }
    val uid: String? by uidLazy

    override fun onInitParams() {
        loadFragment(Iw36DeviceFragment::class.java, bundleOf("arg1" to uid))
    }
}
