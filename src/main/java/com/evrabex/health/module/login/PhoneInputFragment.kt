/*
 * First step of resetting a password: the user enters a phone number, requests an SMS code, and
 * types the code. Requesting a code posts the phone without the authorization header. On success
 * it runs a 60-second countdown on the button, held in authJob so that further taps start nothing
 * new. Next step checks the phone and code, then stacks ResetPwdFragment above this fragment with
 * both values. A phone passed in the arguments is filled in and locked.
 */
package com.evrabex.health.module.login

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.binding.ForgetPwdBinding
import app.drawable.AnimRes
import app.drawable.StringRes
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.network.ResultBodyParser
import com.evrabex.health.network.launchX
import com.evrabex.health.network.postRequest
import com.evrabex.health.tools.DigitStringValidator
import com.evrabex.health.tools.ResourceUtils
import com.evrabex.health.tools.ToastUtils
import com.evrabex.health.webx.BaseWebFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.toAwait
import rxhttp.tryAwait

@OptIn(ExperimentalStdlibApi::class)
class PhoneInputFragment : BaseFragment<ForgetPwdBinding>() {

  /**
   * An empty string when there is no argument bundle or no "arg1", which onInitParams treats as a
   * field the user may edit.
   */
  private val phoneLazy by lazy { arguments?.getString("arg1") ?: "" }
  fun getPhone() = phoneLazy
  private var authJob: Job? = null

  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ForgetPwdBinding {
    return ForgetPwdBinding.inflate(inflater, container, false)
  }

  override fun onInitData() {
    binding.getAuthCode.setOnClickListener {
      // authJob covers both the request and the countdown, so a tap while it is still active does
      // nothing.
      if (!ResourceUtils.isActive(authJob)) {
        val phone = binding.editAccount.text.toString()
        if (phone.isNotEmpty() && DigitStringValidator.isValid(phone)) {
          authJob = lifecycleScope.launchX {
            postRequest("/user/login/sendSmsCode", mapOf("phone" to binding.editAccount.text?.toString()))
              .removeAllHeader("authorization")
              .toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType)).tryAwait().run {
                // A null result or any code other than 200 shows the server message, or the code
                // when there is no message, and ends the job without a countdown.
                if (!(this == null || this.code != 200)) ToastUtils.showSuccessToast(StringRes.auth_code_send) else {
                  ToastUtils.showToastText(this?.msg ?: this?.code.toString())
                  return@launchX
                }
              }
            // Countdown of 60 seconds before a new code may be requested
            for (time in 0 until 60) {
              // At time 0 the label shows 60, and at time 59 it shows 1; each step waits one
              // second.
              binding.getAuthCode.setText("${60 - time}${ResourceUtils.getString(StringRes.get_again_after_second)}")
              delay(1000)
            }
            // Restores the normal label once the countdown ends, and the button can then request a
            // code again.
            binding.getAuthCode.setText(StringRes.get_auth_code)
          }
        } else ToastUtils.showToast(StringRes.plz_input_correct_phone)
      }
    }
    binding.nextStep.setOnClickListener {
      val phone = binding.editAccount.text.toString()
      if (phone.isNotEmpty() && DigitStringValidator.isValid(phone)) {
        val code = binding.authCode.text.toString()
        if (code.isEmpty()) {
          ToastUtils.showToast(StringRes.plz_input_auth_code)
        } else {
          // ResetPwdFragment receives the phone as "arg1" and the code as "arg2"; here the code is
          // only checked for being non-empty.
          val arg = bundleOf("arg1" to phone, "arg2" to code)
          val containerId = fragmentId
          val manager = requireActivity().supportFragmentManager
          val transaction = manager.beginTransaction()
          transaction.setCustomAnimations(AnimRes.slide_in, AnimRes.fade_out, AnimRes.fade_in, AnimRes.slide_out)
          if ((this as Any) is BaseWebFragment<*>) {
            transaction.setMaxLifecycle(this, Lifecycle.State.STARTED)
          }
          // Added rather than replaced, so this fragment stays underneath with its input kept.
          transaction.add(containerId, ResetPwdFragment::class.java, arg)
          // With the back stack entry, going back removes ResetPwdFragment and returns to this
          // screen.
          transaction.addToBackStack(null)
          transaction.commit()
        }
      } else ToastUtils.showToast(StringRes.plz_input_correct_phone)
    }
  }

  override fun onInitParams() {
    setTitle(StringRes.set_pwd)
    val phone = getPhone()
    if (phone.isNotEmpty()) {
      binding.editAccount.setText(getPhone())
      // Disabled and dimmed so the user cannot change a phone number the caller supplied.
      binding.editAccount.isEnabled = false
      binding.editAccount.alpha = 0.5f
    }
  }
}
