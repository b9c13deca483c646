/*
 * Hosts either the questionnaire or the evaluation history fragment, chosen from the int extra
 * arg1 that start puts on the intent, with a default of 0.
 */
package com.evrabex.health.module.questionnaire

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import app.binding.ActivityContainerBinding
import com.evrabex.health.common.CommonActivity
import com.evrabex.health.mmkv.UserSessionStore

class QuestionnaireActivity  : CommonActivity<ActivityContainerBinding>() {

    companion object {
        fun start(context: Context, arg1: Int = 0) {
            val intent = Intent(context, QuestionnaireActivity::class.java)
            intent.putExtra("arg1", arg1)
            context.startActivity(intent)
        }
    }

    /**
     * Read lazily on first use; a missing extra gives 0.
     */
    val intentArg by lazy { intent.getIntExtra("arg1", 0) }

    override fun onInitParams() {
        // arg1 == 1 always opens the evaluation history
        if (intentArg != 1 && UserSessionStore.isSelfRelative()) {
            // The questionnaire opens only when arg1 is not 1 and isSelfRelative is true; for
            // example, arg1 0 with isSelfRelative false also falls through to the history.
            loadFragment(QuestionnaireFragment::class.java, null)
        } else {
            loadFragment(EvaluationHistoryFragment::class.java, null)
        }

    }

    override fun createBinding(): ActivityContainerBinding {
        return ActivityContainerBinding.inflate(LayoutInflater.from(this))
    }
}
