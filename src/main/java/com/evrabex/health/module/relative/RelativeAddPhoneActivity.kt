/*
 * Hosts the phone-authentication step for adding a relative: start opens this activity, and its
 * container shows RelativePhoneAuthFragment without arguments.
 */
package com.evrabex.health.module.relative

import android.content.Context
import android.content.Intent
import com.evrabex.health.common.CommonActivity
import app.binding.ActivityContainerBinding

class RelativeAddPhoneActivity : CommonActivity<ActivityContainerBinding>() {
    companion object {
        fun start(context: Context) {
            // RelativeBindFragment calls this and then finishes itself, so pressing back from here
            // skips the device-ID screen.
            context.startActivity(Intent(context, RelativeAddPhoneActivity::class.java))
        }
    }

    override fun onInitParams() {
        loadFragment(RelativePhoneAuthFragment::class.java, null)
    }

    override fun createBinding() = ActivityContainerBinding.inflate(layoutInflater)
}
