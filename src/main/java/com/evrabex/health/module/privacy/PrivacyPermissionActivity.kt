/*
 * Hosts the authorization prompt by inflating a generic container layout and placing
 * PrivacyPermissionFragment in it when the base class calls onInitParams.
 */
package com.evrabex.health.module.privacy

import android.content.Context
import android.content.Intent

import app.binding.ActivityContainerBinding

import com.evrabex.health.common.CommonActivity

/***************************************
 * 授权提示页面
 * *************************************/
class PrivacyPermissionActivity : CommonActivity<ActivityContainerBinding>() {

    override fun createBinding() = ActivityContainerBinding.inflate(layoutInflater)

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PrivacyPermissionActivity::class.java))
        }
    }

    override fun onInitParams() {
        // The fragment is passed by class alone, so it receives no arguments from this activity.
        replaceFragment(PrivacyPermissionFragment::class.java)
    }
}
