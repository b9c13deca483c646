/*
 * Shows a dialog that loads agreement text from the server and must be answered with its buttons.
 * onInitData wires the protocol and policy links, agree and quit. onInitListener fetches agreement
 * type 3, reading the cache only if the network request fails, and shows the text as compact HTML.
 * Agreeing runs a callback set by the caller. Quitting asks for confirmation, and the cancel
 * choice there runs LogoutAction.
 */
package com.evrabex.health.module.launch

import android.text.Html
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import app.binding.AgreementDialogBinding
import com.evrabex.health.common.BaseDialogFragment
import com.evrabex.health.dialog.MessageDialog
import com.evrabex.health.entity.Agreement
import com.evrabex.health.network.getRequest
import com.evrabex.health.network.launchX
import com.evrabex.health.webx.WebViewXActivity
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode
import com.evrabex.health.network.ParserWrappers as ParserWrapper

@OptIn(ExperimentalStdlibApi::class)
class AgreementFragment : BaseDialogFragment<AgreementDialogBinding>() {
  /**
   * Set by the caller before the dialog is shown; when it is null, agreeing only dismisses the
   * dialog.
   */
  var agreeAction: (() -> Unit)? = null

  override fun onInitData() {
    binding.userProtcol.setOnClickListener {
      WebViewXActivity.openUserProtocol(requireContext())
    }
    binding.privacyPolicy.setOnClickListener {
      WebViewXActivity.openPrivacyPolicy(requireContext())
    }
    binding.agree.setOnClickListener {
      // The callback is invoked before dismiss(), so the caller's action runs while the dialog is
      // still showing.
      agreeAction?.invoke()
      dismiss()
    }
    binding.quit.setOnClickListener {
      MessageDialog().apply {
        title = "若您不同意本隐私条款，很遗憾我们无法为您提供服务"
        confirmText = "我再想想"
        cancelText = "仍不同意"
        // Choosing the cancel button ("still disagree") finishes the tracked activities through
        // LogoutAction.
        onCancel = LogoutAction
      }.show(parentFragmentManager, null)
    }
  }

  override fun onInitListener() {
    lifecycleScope.launchX {
      getRequest(
        "/client/agreement/getAgreement",
        hashMapOf<String, Any>("type" to 3),
        false,
        false,
        CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
      ).toAwait(ParserWrapper.wrapResultBodyDataParser<Agreement>(typeOf<Agreement>().javaType)).await().run {
        // The agree button stays disabled until the agreement text has loaded
        if (content.isNullOrEmpty()) {
          // Null or empty content leaves the text unset and the agree button unchanged, and the
          // coroutine ends here.
          return@launchX
        }
        binding.agree.isEnabled = true
        binding.agreementContent.text = Html.fromHtml(this@run.content, Html.FROM_HTML_MODE_COMPACT)
      }
    }
  }

  override fun createBinding(inflater: LayoutInflater) = AgreementDialogBinding.inflate(inflater)

  override fun onStart() {
    super.onStart()
    // Set on each start, so the back key and taps outside cannot close the dialog; the user must
    // pick a button.
    isCancelable = false
  }
}
