/*
 * Runs a phone-number login screen that switches between password login and SMS-code login by
 * toggling which input layout is visible. onInitData wires the buttons, and the mode switch only
 * changes visibility. login() and sendAuthCode() then read that visibility to decide what to
 * validate and which endpoint to call. A successful login stores the returned User, opens either
 * the home screen or the profile setup screen, and finishes the host activity. sendAuthCode keeps
 * its coroutine in countDownJob, so a running countdown blocks a second code request.
 */
package com.evrabex.health.module.login

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.binding.PhoneLoginBinding
import app.drawable.DrawableIds
import app.drawable.StringRes
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.entity.User
import com.evrabex.health.module.home.HomeActivity
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.ParserWrappers
import com.evrabex.health.network.ResultBodyParser
import com.evrabex.health.network.execute
import com.evrabex.health.network.getErrorMsg
import com.evrabex.health.network.postRequest
import com.evrabex.health.tools.DigitStringValidator
import com.evrabex.health.tools.KeyboardUtils
import com.evrabex.health.tools.ResourceUtils
import com.evrabex.health.tools.ToastUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import rxhttp.toAwait
import rxhttp.tryAwait
import rxhttp.wrapper.cache.CacheMode
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
class PhoneLoginFragment : BaseFragment<PhoneLoginBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PhoneLoginBinding =
        PhoneLoginBinding.inflate(inflater, container, false)

    fun login() {
        val phone = binding.phoneEdit
        if (phone.text.isNullOrEmpty()) {
            ToastUtils.show(StringRes.plz_input_phone_num)
            return
        }
        // The mode is read only from pwdEditLayout visibility, which the switch handler in
        // onInitData sets, and the field of the hidden mode is never checked.
        if (binding.pwdEditLayout.visibility == View.VISIBLE) {
            if (binding.pwdEdit.text.isNullOrEmpty()) {
                ToastUtils.show(StringRes.plz_input_password)
                return
            }
        } else {
            if (binding.authCodeEdit.text.isNullOrEmpty()) {
                ToastUtils.show(StringRes.plz_input_auth_code)
                return
            }
        }
        // Validation runs before the coroutine starts, so empty input never shows the loading
        // dialog. onStart shows the dialog and onFinally dismisses it whether the request succeeds
        // or throws.
        lifecycleScope.execute(block = {
            val params = hashMapOf<String, Any>(
                "phone" to binding.phoneEdit.text.toString(),
            )
            val data =
                if (binding.pwdEditLayout.visibility == View.VISIBLE) {
                    params["loginType"] = 1 //账号密码登录
                    params["password"] = binding.pwdEdit.text.toString()
                    // Both branches parse the same User result. Only the endpoint path and the
                    // credential field differ between them.
                    postRequest(
                        "/user/login/login", params, false, false,
                        CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
                    ).toAwait(ParserWrappers.wrapResultBodyDataParser<User>(typeOf<User>().javaType)).await()
                } else {
                    params["loginType"] = 2 //验证码登录
                    params["smsVerifyCode"] = binding.authCodeEdit.text.toString()
                    postRequest(
                        "/user/login/register", params, false, false,
                        CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
                    ).toAwait(ParserWrappers.wrapResultBodyDataParser<User>(typeOf<User>().javaType)).await()
                }
            UserSessionStore.setCurrentUser(data)
            val ctx = requireContext()
            if (data.isInfoFinish) {
                // A user whose profile is marked finished goes straight to the home screen, and
                // any other user goes to UserInitActivity first. In both cases the host activity
                // is finished afterwards, so Back does not return to this screen.
                HomeActivity.launch(ctx)
            } else {
                UserInitActivity.start(ctx)
            }
            requireActivity().finish()
        }, null, onStart = {
            this@PhoneLoginFragment.showLoading(StringRes.loging)
        }, onFinally = {
            this.dismissLoading()
        })
    }

    /**
     * Holds the coroutine of the latest code request, including its countdown. While that
     * coroutine is active, sendAuthCode returns early.
     */
    var countDownJob: Job? = null
    fun sendAuthCode() {
        val phone = binding.phoneEdit
        if (phone.text.isNullOrEmpty()) {
            ToastUtils.show(StringRes.plz_input_phone_num)
            return
        }
        // Unlike login(), this path also checks the phone format before sending any request.
        if (!DigitStringValidator.isPhoneValid(phone.text.toString())) {
            ToastUtils.show(StringRes.plz_input_correct_phone)
            return
        }
        if (ResourceUtils.isActive(countDownJob)) {
            return
        }
        // The loading dialog is dismissed as soon as the response arrives, before the countdown
        // starts. The job stays active through the whole countdown without blocking the screen.
        countDownJob = lifecycleScope.execute(block = {
            showLoading(StringRes.operating)
            val params = mutableMapOf<String, Any?>("phone" to binding.phoneEdit.text?.toString())
            params["areaCode"] = "86"
            val baseRsp = postRequest(
                "/user/login/sendSmsCode",
                params
            ).removeAllHeader("authorization")
                .toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType))
                .tryAwait {
                    // tryAwait shows the error and yields null, so the check below ends the job
                    // without a countdown and the button works again at once.
                    ToastUtils.showError(it.getErrorMsg())
                }
            dismissLoading()
            if (baseRsp == null) {
                return@execute
            }
            if (baseRsp.code == 200) {
                ToastUtils.showSuccess(StringRes.auth_code_send)
                // The label counts down one step per second, for example showing 60 plus the
                // suffix at i = 0 and 1 plus the suffix at i = 59, and then the original text
                // returns. A response code other than 200 skips the countdown without any message.
                val timerDuration = 60
                for (i in 0 until timerDuration) {
                    binding.getAuthCode.text =
                        "${timerDuration - i}${ResourceUtils.getString(StringRes.get_again_after_second)}"
                    delay(1000)
                }
                binding.getAuthCode.setText(StringRes.get_auth_code)
            }
        })
    }

    override fun onInitData() {
        binding.appBar.appBack.setOnClickListener { backDispatcher.onBackPressed() }

        binding.pwdEye.setOnClickListener {
            // Compares against the shared singleton instance to tell whether the password is
            // currently masked.
            if (binding.pwdEdit.transformationMethod == PasswordTransformationMethod.getInstance()) {
                binding.pwdEdit.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                binding.pwdEye.setImageResource(DrawableIds.ic_pw_eye_on)
            } else {
                binding.pwdEdit.transformationMethod =
                    PasswordTransformationMethod.getInstance()
                binding.pwdEye.setImageResource(DrawableIds.ic_pw_eye_off)
            }
            // After the transformation changes, the cursor is placed after the last character, and
            // this step is skipped for empty text.
            if (binding.pwdEdit.text.isNotEmpty()) {
                binding.pwdEdit.setSelection(binding.pwdEdit.text.length)
            }
        }

        binding.getAuthCode.setOnClickListener { sendAuthCode() }

        // Both layouts toggle between VISIBLE and INVISIBLE, so exactly one stays visible as long
        // as exactly one starts visible. forgetPwd and the button label then follow the new
        // visibility of the password layout.
        binding.change.setOnClickListener {
            binding.authCodeEditLayout.visibility =
                if (binding.authCodeEditLayout.visibility == View.INVISIBLE) View.VISIBLE else View.INVISIBLE
            binding.pwdEditLayout.visibility =
                if (binding.pwdEditLayout.visibility == View.INVISIBLE) View.VISIBLE else View.INVISIBLE
            binding.forgetPwd.visibility =
                if (binding.pwdEditLayout.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            binding.change.text = ResourceUtils.getString(
                if (binding.pwdEditLayout.visibility != View.VISIBLE) {
                    StringRes.login_by_code
                } else {
                    StringRes.login_by_pw
                }
            )
            // Hides any open keyboard, since the field that had focus may have just become
            // invisible.
            KeyboardUtils.hideKeyboard(requireActivity())
        }

        binding.forgetPwd.setOnClickListener { ForgetPwdActivity.start(requireContext()) }

        binding.login.setOnClickListener { login() }
    }
}
