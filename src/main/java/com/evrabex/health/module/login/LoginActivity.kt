/*
 * Container activity that shows LoginFragment; start() launches it from any context.
 */
package com.evrabex.health.module.login

import android.content.Context
import android.content.Intent
import app.binding.ActivityContainerBinding
import com.evrabex.health.common.CommonActivity

class LoginActivity : CommonActivity<ActivityContainerBinding>() {
  override fun onInitParams() {
    // No argument bundle is passed, so LoginFragment starts without arguments.
    loadFragment(LoginFragment::class.java, null)
  }

  override fun createBinding() = ActivityContainerBinding.inflate(layoutInflater)

  companion object LoginStarter {
    fun start(context: Context) {
      context.startActivity(Intent(context, LoginActivity::class.java))
    }
  }
}
