/*
 * Hosts the password-reset flow. start() launches it with an optional phone number in the "arg1"
 * extra. onInitParams passes that value to PhoneInputFragment under the same key.
 */
package com.evrabex.health.module.login

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import androidx.core.os.bundleOf
import app.binding.ActivityContainerBinding
import com.evrabex.health.common.CommonActivity

class ForgetPwdActivity : CommonActivity<ActivityContainerBinding>() {
  /**
   * Read on first use from the launching intent; it is null when start() was called without a
   * phone.
   */
  private val phoneLazy by lazy { intent.getStringExtra("arg1") }

  fun getPhone() = phoneLazy

  override fun onInitParams() {
    loadFragment(
      PhoneInputFragment::class.java,
      bundleOf("arg1" to getPhone())
    )
  }

  override fun createBinding(): ActivityContainerBinding {
    return ActivityContainerBinding.inflate(LayoutInflater.from(this))
  }

  companion object ForgetPwdStarter {
    fun start(context: Context, phone: String? = null) {
      val intent = Intent(context, ForgetPwdActivity::class.java)
      intent.putExtra("arg1", phone)
      context.startActivity(intent)
    }
  }
}
