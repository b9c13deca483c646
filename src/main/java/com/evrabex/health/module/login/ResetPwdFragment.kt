/*
 * Final step of a password reset: the user types the new password twice, and it is posted with the
 * phone number and verification code from this fragment's arguments. Both fields must be filled
 * and match before any request is made. On success, a toast tells the user to sign in with the new
 * password, and the app logs out.
 */
package com.evrabex.health.module.login

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.ForgetPwd2Binding
import app.drawable.StringRes
import androidx.lifecycle.lifecycleScope
import com.evrabex.health.App
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.common.CommonApp
import com.evrabex.health.network.ResultBodyParser
import com.evrabex.health.network.execute
import com.evrabex.health.network.postRequest
import com.evrabex.health.tools.ToastUtils
import rxhttp.toAwait
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
class ResetPwdFragment: BaseFragment<ForgetPwd2Binding>() {
    /**
     * phone and verifyCode are read lazily, on the first finish click. A missing argument becomes
     * an empty string rather than null.
     */
    private val phone: String by lazy { arguments?.getString("arg1").orEmpty() }
    private val verifyCode: String by lazy { arguments?.getString("arg2").orEmpty() }
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ForgetPwd2Binding {
        return ForgetPwd2Binding.inflate(inflater, container, false)
    }

    override fun onInitParams() {
        setTitle(StringRes.set_pwd)
    }

    override fun onInitData() {
        binding.finish.setOnClickListener {
            val pwd1 = binding.pwd1.text.toString()
            val pwd2 = binding.pwd2.text.toString()
            // The empty check runs first, so blank fields get the input prompt rather than the
            // mismatch warning.
            if (pwd1.isNotEmpty() && pwd2.isNotEmpty()) {
                if (pwd1 != pwd2) {
                    ToastUtils.showWarning(StringRes.confirm_password_not_same)
                } else {
                    execute(lifecycleScope, {
                        val body = hashMapOf<String, String>(
                            "phone" to phone,
                            "password" to pwd1,
                            "verifyCode" to verifyCode,
                        )
                        val request = postRequest("/user/login/resetPwd", body)
                            .removeAllHeader("authorization")
                        // await suspends until the response is parsed. If it throws, the success
                        // toast and logout after it are skipped.
                        request.toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType)).await()
                        //提示用户以新密码登录，然后退出登录
                        ToastUtils.showSuccess(StringRes.set_pwd_success_then_login)
                        (CommonApp.getInstance() as App).logout()
                    }, null, {
                        // This lambda and the trailing one passed to execute show and dismiss the
                        // loading indicator around the request.
                        showLoading(StringRes.operating)
                    }) {
                        dismissLoading()
                    }
                }
            } else ToastUtils.showWarning(StringRes.plz_input_password)
        }
    }
}
