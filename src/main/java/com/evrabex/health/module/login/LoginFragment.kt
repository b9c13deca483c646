/*
 * Login entry screen that gates both login routes behind an agreement checkbox. Tapping the
 * checkbox row flips agreeState and swaps the check icon. The phone and WeChat buttons only
 * proceed when agreeState is 1; otherwise they show a warning toast. Phone login stacks
 * PhoneLoginFragment over this screen, and the protocol and privacy links open web pages.
 */
package com.evrabex.health.module.login

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import app.binding.LoginPreFragmentBinding
import app.drawable.DrawableIds
import app.drawable.StringRes
import app.drawable.AnimRes
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.tools.ToastUtils
import com.evrabex.health.webx.BaseWebFragment
import com.evrabex.health.webx.WebViewXActivity
import com.evrabex.health.wxapi.WeChatHelper

class LoginFragment: BaseFragment<LoginPreFragmentBinding>() {
    //        0表示不同意，1表示同意
    private var agreeState = 0

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LoginPreFragmentBinding {
        return LoginPreFragmentBinding.inflate(inflater, container, false)
    }

    override fun onInitData() {
        binding.userProtcol.setOnClickListener {
            WebViewXActivity.openUserProtocol(requireContext())
        }
        binding.privacyPolicy.setOnClickListener {
            WebViewXActivity.openPrivacyPolicy(requireContext())
        }
        binding.agreeCheckLayout.setOnClickListener {
            // agreeState only ever holds 0 or 1, so the checks against 1 below are the whole gate.
            // It starts at 0, so the box begins unchecked.
            agreeState = if (agreeState == 0) 1 else 0
            val checkDrawable = if (agreeState == 0) DrawableIds.ic_unchecked else DrawableIds.ic_checked
            binding.agreeCheck.setImageResource(checkDrawable)
        }
        binding.phoneLogin.setOnClickListener {
            if (agreeState != 1) {
                ToastUtils.showWarning(StringRes.plz_agree_agreement_first)
            } else {
                val manager = requireActivity().supportFragmentManager
                // Using add rather than replace leaves this fragment under the new one.
                // addToBackStack(null) lets Back pop PhoneLoginFragment and show this screen
                // again.
                manager.commit {
                    // The four animations cover entering, exiting, and the reverse pair played
                    // when the back stack pops.
                    this.setCustomAnimations(AnimRes.slide_in, AnimRes.fade_out, AnimRes.fade_in, AnimRes.slide_out)
                    //特殊处理webViewX
                    if (this@LoginFragment is BaseWebFragment<*>) {
                        setMaxLifecycle(this@LoginFragment, Lifecycle.State.STARTED)
                    }
                    add(fragmentId, PhoneLoginFragment::class.java, null)
                    addToBackStack(null)
                }
            }
        }
        //此属性可以快速控制微信登录的显示与隐藏
        binding.weChatLogin.visibility = View.INVISIBLE
        // The listener is attached even though the button was just hidden, so showing it again
        // only needs the visibility line changed.
        binding.weChatLogin.setOnClickListener {
            if (agreeState != 1) {
                ToastUtils.showWarning(StringRes.plz_agree_agreement_first)
            } else {
                WeChatHelper.login()
            }
        }
    }
}
