package com.evrabex.health.module.settings

import android.content.Context
import android.content.Intent
import app.binding.ActivityContainerBinding
import com.evrabex.health.common.CommonActivity

/** Holds the settings page and the pages it opens (goal, account, notification). */
class SettingsActivity : CommonActivity<ActivityContainerBinding>() {

    override fun createBinding() = ActivityContainerBinding.inflate(layoutInflater)

    override fun onInitParams() {
        loadFirstFragment(SettingsFragment::class.java)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingsActivity::class.java))
        }
    }
}
