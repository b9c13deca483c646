/*
 * Verifies a phone number by SMS code and then binds a relative to the current user, either by
 * phone (operateAction 0) or by device IMEI (operateAction 1). The user enters a phone number,
 * nextStep requests a code and swaps the input layout for the code layout, and finishing the code
 * input submits the bind for the current mode. If no relation is held yet, the submit adds
 * RelationAliasFragment instead, and a result under "requestRelation" stores the relation and
 * repeats the same submit. The mutable relation and smsJob are the state shared across these
 * callbacks.
 */
package com.evrabex.health.module.relative

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.binding.RelativePhoneAuthBinding
import app.drawable.AnimRes
import app.drawable.StringRes
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.ResultBodyParser
import com.evrabex.health.network.execute
import com.evrabex.health.network.getErrorMsg
import com.evrabex.health.network.postRequest
import com.evrabex.health.tools.DigitStringValidator
import com.evrabex.health.tools.ResourceUtils
import com.evrabex.health.tools.showErrorToast
import com.evrabex.health.tools.showToast
import com.evrabex.health.view.VerificationAction
import com.evrabex.health.webx.BaseWebFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import rxhttp.toAwait
import rxhttp.tryAwait
import rxhttp.wrapper.cache.CacheMode
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class RelativePhoneAuthFragment : BaseFragment<RelativePhoneAuthBinding>() {

    companion object {
        /**
         * Always sets operateAction to 1, so a fragment opened here runs in device-bind mode;
         * imei, deviceDuid and relation travel as arg1, arg2 and arg3.
         */
        fun launch(f: BaseFragment<*>, imei: String, deviceDuid: String, relation: String) {
            val args = bundleOf(
                "operateAction" to 1,
                "arg1" to imei,
                "arg2" to deviceDuid,
                "arg3" to relation,
            )
            // The new fragment is added into the same container as f so it covers f, and the back
            // stack entry lets Back pop it and reveal f again.
            val containerId = f.fragmentId
            f.requireActivity().supportFragmentManager.commit {
                setCustomAnimations(AnimRes.slide_in, AnimRes.fade_out, AnimRes.fade_in, AnimRes.slide_out)
                // A covering BaseWebFragment is capped at STARTED, so it is not left RESUMED
                // underneath this fragment.
                if (f is BaseWebFragment<*>) {
                    setMaxLifecycle(f, Lifecycle.State.STARTED)
                }
                add(containerId, RelativePhoneAuthFragment::class.java, args)
                addToBackStack(null)
            }
        }
    }

    /**
     * Missing arguments or a missing key fall back to 0, which is phone-bind mode.
     */
    private val operateAction by lazy { arguments?.getInt("operateAction", 0) ?: 0 }
    private val imei by lazy { arguments?.getString("arg1") }
    private val deviceDuid by lazy { arguments?.getString("arg2") }
    /**
     * A var rather than lazy because the picker result replaces it after creation.
     */
    private var relation: String? = null
    /**
     * Holds the send request together with its countdown, so sendSmsCode ignores taps until the
     * whole 60 second wait is over.
     */
    private var smsJob: Job? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): RelativePhoneAuthBinding {
        return RelativePhoneAuthBinding.inflate(inflater, container, false)
    }

    override fun onInitParams() {
        setTitle(StringRes.bind_new_relative)
        relation = arguments?.getString("arg3")
        // The switch button is labelled with the other mode, matching the activity it opens on
        // click.
        when (operateAction) {
            0 -> {
                binding.bindWithDeviceImei.setText(StringRes.bind_by_device_id)
            }

            1 -> {
                binding.bindWithDeviceImei.setText(StringRes.bind_with_mobile)
            }
        }
        setFragmentResultListener("requestRelation") { _, bundle ->
            val relationParam = bundle.getString("arg1")
            // An empty or null result only shows a toast and leaves relation unchanged, so no
            // submit runs.
            if (relationParam.isNullOrEmpty()) {
                "未选择亲友称呼".showToast()
            } else {
                relation = relationParam
                // Repeats the submit that opened the picker, now with a non-empty relation, so it
                // sends the request instead of reopening the picker.
                when (operateAction) {
                    0 -> {
                        submitPhoneBind(relationParam)
                    }

                    1 -> {
                        submitImeiBind()
                    }
                }
            }
        }
    }


     override fun onInitData() {
        binding.nextStep.setOnClickListener {
            binding.phoneNum.text?.toString()
                ?.takeIf { it.isNotEmpty() && DigitStringValidator.isValid(it) }?.let {
                    sendSmsCode()
                } ?: run {
                StringRes.plz_input_correct_phone.showErrorToast()
            }


        }
        binding.codeVerificationLayout.setOnVerificationCodeChangedListener(object :
            VerificationAction.OnVerificationCodeChangedListener {
            // Uses the relation field; when it is still null or empty the submit opens the picker
            // instead of sending the code.
            override fun onInputCompleted(s: CharSequence) {
                when (operateAction) {
                    0 -> {
                        submitPhoneBind(relation)
                    }

                    1 -> {
                        submitImeiBind()
                    }
                }
            }

            override fun onVerCodeChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
        binding.bindWithDeviceImei.setOnClickListener {
            when (operateAction) {
                0 -> {
                    RelativeAddImeiActivity.start(requireContext())
                }

                1 -> {
                    RelativeAddPhoneActivity.start(requireContext())
                }
            }
            // The hosting activity is finished so the chosen mode starts fresh in its own
            // activity.
            requireActivity().finish()
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun sendSmsCode() {
        if (smsJob?.let { ResourceUtils.isRunning(it) } == true) return
        // The returned job stays active through the countdown below, which is what makes the guard
        // above block a resend.
        smsJob = execute(lifecycleScope, {
            showLoading(StringRes.operating)
            val params = mutableMapOf<String, Any?>("userId" to UserSessionStore.getCurrentUser()?.uid)
            params["phone"] = binding.phoneNum.text?.toString()
            val bodyData =
                postRequest("/family/sendSmsCode", params)
                    .toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType))
                    .tryAwait {
                        // On failure the error is shown and loading dismissed; tryAwait then
                        // yields null, so the code check below fails and the layout stays on phone
                        // input.
                        it.getErrorMsg().showToast()
                        dismissLoading()
                    }
            // Only code 200 moves to the code-entry layout and starts the countdown.
            if (bodyData?.code == 200) {
                binding.inputLayout.visibility = View.GONE
                binding.authLayout.visibility = View.VISIBLE
                dismissLoading()
                StringRes.auth_code_send.showToast()
                // Count down 60 seconds before a new code can be requested
                for (i in 0 until 60) {
                    // A failed label update is caught so it cannot end the loop; at i = 0 the
                    // label starts with 60 and at i = 59 with 1.
                    runCatching {
                        binding.sendCode.text =
                            "${60 - i}${ResourceUtils.getString(StringRes.get_again_after_second)}"
                    }
                    delay(1000L)
                }
                // Runs after about 60 seconds, when the job is about to complete and sendSmsCode
                // accepts taps again.
                binding.sendCode.setText(StringRes.get_code_again)
            }
        })
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun submitPhoneBind(relation: String?) {
        // This parameter shadows the field; the listener passes the fresh value and the code
        // callback passes the field.
        if (relation.isNullOrEmpty()) {
            // No relation chosen yet: open the relation picker first
            val containerId = fragmentId
            requireActivity().supportFragmentManager.commit {
                setCustomAnimations(AnimRes.slide_in, AnimRes.fade_out, AnimRes.fade_in, AnimRes.slide_out)
                if ((this@RelativePhoneAuthFragment as Fragment) is BaseWebFragment<*>) {
                    setMaxLifecycle(this@RelativePhoneAuthFragment, Lifecycle.State.STARTED)
                }
                add(containerId, RelationAliasFragment::class.java, null)
                addToBackStack(null)
            }
        } else {
            execute(lifecycleScope, {
                val params = HashMap<String, Any?>()
                params["code"] = binding.codeVerificationLayout.text?.toString()
                params["mainUserId"] = UserSessionStore.getCurrentUser()?.uid
                // orders is always sent as 0 from here.
                params["orders"] = 0
                params["relation"] = relation
                params["phone"] = binding.phoneNum.text?.toString()
                // await throws on a failed request, so the success toast and navigation below run
                // only after the bind completes; finish dismisses loading in either case.
                postRequest("/family/bind", params, false, false, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
                    .toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType))
                    .await()
                StringRes.bind_success.showToast()
                RelativeHomeActivity.start(requireContext())
                // Finishing the activity also removes this fragment and anything it launched in
                // the same activity.
                requireActivity().finish()
            }, null, start = {
                showLoading(StringRes.operating)
            }, finish = {
                dismissLoading()
            })
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun submitImeiBind() {
        // Reads the relation field, which comes from arg3 at start or from the picker result
        // later.
        if (relation.isNullOrEmpty()) {
            // No relation chosen yet: open the relation picker first
            val containerId = fragmentId
            requireActivity().supportFragmentManager.commit {
                setCustomAnimations(AnimRes.slide_in, AnimRes.fade_out, AnimRes.fade_in, AnimRes.slide_out)
                if ((this@RelativePhoneAuthFragment as Fragment) is BaseWebFragment<*>) {
                    setMaxLifecycle(this@RelativePhoneAuthFragment, Lifecycle.State.STARTED)
                }
                add(containerId, RelationAliasFragment::class.java, null)
                addToBackStack(null)
            }
        } else {
            execute(lifecycleScope, {
                val params = HashMap<String, Any?>()
                params["code"] = binding.codeVerificationLayout.text?.toString()
                params["imei"] = imei
                params["mainUserId"] = UserSessionStore.getCurrentUser()?.uid
                params["relation"] = relation
                // serverFlag is always sent as 2 from here.
                params["serverFlag"] = 2
                params["deviceDuid"] = deviceDuid
                params["phone"] = binding.phoneNum.text?.toString()
                // imei and deviceDuid come from the launch arguments and may be null when the
                // fragment was added without them.
                postRequest("/family/bindDevice", params, false, false, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
                    .toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType))
                    .await()
                StringRes.bind_success.showToast()
                RelativeHomeActivity.start(requireContext())
                requireActivity().finish()
            }, null, start = {
                showLoading(StringRes.operating)
            }, finish = {
                dismissLoading()
            })
        }
    }

}
