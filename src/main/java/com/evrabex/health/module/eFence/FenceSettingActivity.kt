/*
 * Hosts a fence list screen inside a container layout for one user id, which comes from the
 * launching intent or else the current session user. The launch helper starts nothing, and the
 * class is marked deprecated.
 */
package com.evrabex.health.module.eFence

import android.content.Context
import androidx.core.os.bundleOf
import app.binding.ActivityContainerBinding
import com.evrabex.health.common.CommonActivity
import com.evrabex.health.mmkv.UserSessionStore

@Deprecated("Wz地图在三星手机上崩溃，暂时去除相关功能")
class FenceSettingActivity : CommonActivity<ActivityContainerBinding>() {
    companion object {
        fun launch(
            context: Context,
            uid: String? = UserSessionStore.getCurrentUser()?.uid
        ) {
            // Intentionally does nothing while this screen is disabled.
        }
    }

    /**
     * Lazy, so the intent is read only once the activity exists; the value is null when neither
     * the extra nor a session user is present.
     */
    val uidArg: String? by lazy {
        intent.getStringExtra("arg1") ?: UserSessionStore.getCurrentUser()?.uid
    }

    override fun onInitParams() {
        // Forwards the id under the same "arg1" key it was read from.
        loadFragment(
            FenceListActivity::class.java,
            bundleOf("arg1" to uidArg),
        )
    }

    override fun createBinding(): ActivityContainerBinding =
        ActivityContainerBinding.inflate(layoutInflater)
}
