/*
 * Hosts ScopeAuthorizeFragment inside a generic container layout. start launches the activity from
 * a given context.
 */
package com.evrabex.health.module.hwHealth

import android.content.Context
import android.content.Intent

import com.evrabex.health.common.CommonActivity
import app.binding.ActivityContainerBinding

class HuaweiHealthKitAuthActivity : CommonActivity<ActivityContainerBinding>() {

    override fun createBinding(): ActivityContainerBinding {
        return ActivityContainerBinding.inflate(layoutInflater)
    }

    override fun onInitParams() {
        // The authorization screen is this fragment, which is loaded when params are initialised.
        loadFragment(ScopeAuthorizeFragment::class.java)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, HuaweiHealthKitAuthActivity::class.java))
        }
    }
}
