/*
 * Shows a CVD intro screen that, once listeners are initialised, immediately requests a CVD
 * calculation for the signed-in account and the active family member; a non-null result opens
 * CVDResultActivity and closes this screen, while the evaluation button opens WebViewXActivity and
 * also closes it.
 */
package com.evrabex.health.module.questionnaire

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import app.binding.CvdIntroBinding
import app.drawable.StringRes
import com.evrabex.health.common.CommonActivity
import com.evrabex.health.entity.CVDResult
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.execute
import com.evrabex.health.network.getRequest
import com.evrabex.health.tools.DateUtils
import com.evrabex.health.webx.WebViewXActivity
import com.evrabex.health.network.ParserWrappers.wrapResultBodyDataParser
import rxhttp.toAwait
import rxhttp.tryAwait
import rxhttp.wrapper.parse.Parser
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class CVDIntroActivity : CommonActivity<CvdIntroBinding>() {

    override fun onInitParams() {


    }

    /**
     * The opt-in covers typeOf(...).javaType, which builds the parser's target type.
     */
    @OptIn(ExperimentalStdlibApi::class)
    override fun onInitListener() {
        lifecycleScope.execute({
            val param = HashMap<String, Any?>()
            // The timestamp is taken when the request is built, down to the second.
            param["date"] = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
            //当前主账号
            val currentUser = UserSessionStore.getCurrentUser()
            // With no current user the key is still sent, holding null.
            param["mainUserId"] = currentUser?.uid
            //当前操作的家庭成员的id
            param["familyUserId"] = UserSessionStore.getActiveUserId()
            val parser: Parser<CVDResult> = wrapResultBodyDataParser(typeOf<CVDResult>().javaType)
            // tryAwait yields null when the request or parsing fails, so the screen then simply
            // stays open.
            var result = getRequest("/user/cvd/cvdCalculate", param).toAwait(parser).tryAwait()
            result?.let {
                CVDResultActivity.start(this@CVDIntroActivity)
                finish()
            }
        }, null, {
            // Loading is shown before the request and dismissed in the last callback.
            showLoading(StringRes.loading)
        }, {
            dismissLoading()
        })
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CVDIntroActivity::class.java))
        }
    }
    override fun createBinding(): CvdIntroBinding {
        return CvdIntroBinding.inflate(LayoutInflater.from(this))
    }

    override fun onInitData() {
        binding.toEvaluation.setOnClickListener {
            WebViewXActivity.open(this, 1L)
            finish()
        }
    }

}
