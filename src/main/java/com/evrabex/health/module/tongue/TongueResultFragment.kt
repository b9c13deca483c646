/*
 * Shows an animated loading image while posting the session's answers to the tongue report
 * endpoint. On failure it shows a toast and closes the host activity. On success it opens the
 * analysis report and hands the session id back to the caller.
 */
package com.evrabex.health.module.tongue

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.binding.TongueQuestionCommitFragmentBinding
import app.drawable.Drawable
import com.bumptech.glide.Glide
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.entity.TongueQuestion
import com.evrabex.health.entity.TongueReport
import com.evrabex.health.network.ResultBodyParser
import com.evrabex.health.network.launchX
import com.evrabex.health.network.postRequest
import com.evrabex.health.tools.ToastUtils
import com.evrabex.health.webx.WebViewXActivity
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode

class TongueResultFragment : BaseFragment<TongueQuestionCommitFragmentBinding>() {

  /**
   * With no arguments or no key, this falls back to an empty string, so the request still sends a
   * session_id.
   */
  private val sessionId: String by lazy { arguments?.getString("arg1") ?: "" }

  /**
   * This may be null, in which case the map holds a null answers entry.
   */
  private val answers: ArrayList<TongueQuestion>? by lazy {
    arguments?.getParcelableArrayList("arg2")
  }

  private val subtitle: String? by lazy {
    arguments?.getString("arg3")
  }

  override fun createBinding(
    inflater: LayoutInflater, container: ViewGroup?
  ): TongueQuestionCommitFragmentBinding {
    return TongueQuestionCommitFragmentBinding.inflate(inflater, container, false)
  }

  override fun onInitParams() {
    Glide.with(this).asGif().load(Drawable.img_tongue_analyzing).into(binding.gifLoading)
    lifecycleScope.launchX {
      val response = postRequest(
        "/diagnoseTongue/diagnoseTongueReport",
        hashMapOf("session_id" to sessionId, "answers" to answers),
        false,
        false,
        CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE,
      ).toAwait(ResultBodyParser<TongueReport>(typeOf<TongueReport>().javaType)).await()
      // Any code other than 200 counts as failure. The server message is shown if there is one,
      // otherwise fixed fallback text, and the activity closes without setting a result.
      if (response.code != 200) {
        ToastUtils.show(response.msg ?: "服务端处理失败，请稍后再试")
        requireActivity().finish()
        return@launchX
      }
      // The report opens first, then the caller receives RESULT_OK with the session id under arg1.
      WebViewXActivity.NAVIGATOR.openAiAnalysisReport(requireContext(), sessionId)
      requireActivity().apply {
        setResult(Activity.RESULT_OK, Intent().apply {
          putExtra("arg1", sessionId)
        })
        finish()
      }
    }
  }

}
