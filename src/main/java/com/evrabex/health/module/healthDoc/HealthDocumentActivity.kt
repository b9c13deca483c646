/*
 * Hosts a health document. start puts the target uid in the intent under arg1, and uid reads it
 * back once, falling back to the active user. On init the activity shows HealthDocListFragment,
 * which casts its host to read uid.
 */
package com.evrabex.health.module.healthDoc

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import app.binding.ActivityContainerBinding
import com.evrabex.health.common.CommonActivity
import com.evrabex.health.mmkv.UserSessionStore

class HealthDocumentActivity : CommonActivity<ActivityContainerBinding>() {

    companion object {
        /**
         * The default activeUserId is read at call time, so a caller that omits targetUid opens
         * the active user's document.
         */
        fun start(context: Context, targetUid: String? = UserSessionStore.activeUserId) {
            val intent =
                Intent(context, HealthDocumentActivity::class.java).putExtra("arg1", targetUid)
            context.startActivity(intent)
        }
    }

    /** Uid of the person whose document is shown; falls back to the signed-in user. */
    val uid by lazy {
        intent.getStringExtra("arg1")
            ?: UserSessionStore.activeUserId
    }
    /**
     * This and userUid are aliases that return the same lazily cached uid.
     */
    val familyUserId get() = uid
    val userUid get() = uid

    override fun onInitParams() {
        showFragment(HealthDocListFragment::class.java)
    }

    override fun createBinding(): ActivityContainerBinding {
        return ActivityContainerBinding.inflate(LayoutInflater.from(this))
    }
}
