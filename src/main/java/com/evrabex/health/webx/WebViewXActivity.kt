/*
 * Shows a web page inside a fragment and offers a set of launchers that build page addresses and
 * start it. Each launcher ends in startWebActivity, which packs the address, an optional title and
 * a mode number into the intent as "arg1", "arg2" and "arg3". onInitParams reads these back, hands
 * the address and title to the chosen fragment in a bundle, and uses the mode to pick the fragment
 * class. Back presses go first to a WebViewXFragment, and the default back handling runs only when
 * that fragment does not consume them.
 */
package com.evrabex.health.webx

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import app.binding.ActivityContainerBinding
import app.drawable.StringRes
import com.evrabex.health.common.CommonActivity
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.HttpKit
import com.evrabex.health.tools.ResourceUtils

class WebViewXActivity : CommonActivity<ActivityContainerBinding>() {
    /**
     * Lazy, so the intent is read on first use in onInitParams; null when the launcher set no such
     * extra.
     */
    private val arg1Value by lazy {
        intent.getStringExtra("arg1")
    }
    private val arg2Value by lazy {
        intent.getStringExtra("arg2")
    }
    private val arg3Value by lazy {
        // Defaults to 0 when absent, which selects WebViewXFragment.
        intent.getIntExtra("arg3", 0)
    }

    override fun createBinding(): ActivityContainerBinding {
        return ActivityContainerBinding.inflate(LayoutInflater.from(this))
    }

    override fun onInitParams() {
        // The bundle reuses the intent's key names, so either fragment reads "arg1" and "arg2" the
        // same way.
        val args: Bundle = bundleOf(
            "arg1" to arg1Value,
            "arg2" to arg2Value
        )
        // arg3 == 2 selects WebTranViewXFragment, anything else WebViewXFragment
        if (arg3Value == 2) {
            loadFragment(
                WebTranViewXFragment::class.java,
                args
            )
        } else {
            loadFragment(
                WebViewXFragment::class.java,
                args
            )
        }

        onBackPressedDispatcher.addCallback {
            // Finds whatever fragment currently sits in the container; only a WebViewXFragment is
            // offered the back press.
            val fm = supportFragmentManager.findFragmentById(binding.fragmentContainer.id)
            if (fm is WebViewXFragment) {
                // A true result means the fragment handled the press itself, so the activity stays
                // as it is.
                if (fm.handleBackPressed()) {
                    return@addCallback
                }
            }
            // The callback must be disabled before re-dispatching, or onBackPressed would call
            // this same callback again without end; once disabled, the dispatcher passes the press
            // on to the next callback or the default behaviour.
            isEnabled = false
            onBackPressedDispatcher.onBackPressed()
        }
    }

    companion object NAVIGATOR {

        /** The health portrait of the active user (the header of the home and health tabs). */
        fun start(context: Context) = openHealthPortrait(context)

        /**
         * The uid goes into the query string exactly as passed.
         */
        fun openMessages(context: Context, uid: String) {
            startWebActivity(
                context,
                "/#/pages/message/index?uid=${uid}",
                ResourceUtils.getStringRes(StringRes.message)
            )
        }

        fun openPrivacyPolicy(context: Context) {
            startWebActivity(
                context,
                "/#/pages/privacyAgreement/privacyAgreement?type=2&duid=129d863115c64dbbab13a32a484ed453:1&lang=${HttpKit.currentLanguage}",
                ResourceUtils.getStringRes(StringRes.privacy_policy)
            )
        }

        fun openPrivacyPolicyZh(context: Context) {
            startWebActivity(
                context,
                "https://m.health-app.example/#/pages/privacyAgreement/privacyAgreement?type=2&duid=401c6261288d4d56ab8114e20d7f2a95%3A1&lang=ZH",
                ResourceUtils.getStringRes(StringRes.privacy_policy)
            )
        }


        fun openAiReport(context: Context, imgUrl: String) {
            startWebActivity(
                context,
                "/#/pagesB/report/inspection/detail?imgUrl=${imgUrl}",
                ResourceUtils.getStringRes(StringRes.ai_report_rec)
            )
        }

        fun openUserProtocol(context: Context) {
            startWebActivity(
                context,
                "/#/pages/privacyAgreement/privacyAgreement?type=1&duid=129d863115c64dbbab13a32a484ed453:1&lang=${HttpKit.currentLanguage}",
                ResourceUtils.getStringRes(StringRes.user_protcol)
            )
        }

        fun openMyOrders(context: Context) {
            startWebActivity(
                context,
                "/#/pagesD/store/order/list",
                ResourceUtils.getStringRes(StringRes.my_order)
            )
        }

        fun openHelpCenter(context: Context) {
            startWebActivity(
                context,
                "/#/pages/helpCenter/helpCenter",
                ResourceUtils.getStringRes(StringRes.help_center)
            )
        }

        /**
         * An absolute address with no title, unlike the relative hash paths used by most launchers
         * here.
         */
        fun openNewsPage(context: Context) {
            startWebActivity(
                context,
                "https://news.health-app.example/news/detail.html?articleDuid=5eaa16b874144e07b8afd5a929f76031",
                null
            )
        }

        fun openAiAnalysisReport(context: Context, sessionId: String) {
            startWebActivity(
                context,
                "/#/pagesB/report/AI/detail?sessionId=${sessionId}",
                ResourceUtils.getStringRes(StringRes.phy_analyze_report)
            )
        }

        fun openQuestionnaire(context: Context, pid: Long) {
            startWebActivity(
                context,
                "/#/pages/questionnaire/questionnaire?pid=${pid}",
                null
            )
        }

        /**
         * The title is used twice: in the query string and as the screen title passed as "arg2".
         */
        fun openQuestionnaireResult(context: Context, pid: Long, title: String) {
            startWebActivity(
                context,
                "/#/pages/questionnaireResult/questionnaireResult?questionnairePid=${pid}&title=${title}",
                title
            )
        }

        /** The forms the questionnaire, CVD and report-camera screens call. */
        fun open(context: Context, pid: Long) = openQuestionnaire(context, pid)
        /**
         * These overloads are told apart by parameter type, so start with a Long opens a
         * questionnaire while start with a String opens an AI report.
         */
        fun start(context: Context, pid: Long) = openQuestionnaire(context, pid)
        /**
         * A null title becomes an empty string in both the address and the screen title.
         */
        fun to(context: Context, pid: Long, title: String?) = openQuestionnaireResult(context, pid, title ?: "")
        fun start(context: Context, imgUrl: String) = openAiReport(context, imgUrl)

        /**
         * The default uid is fetched anew at each call that omits it, so it follows whichever user
         * is active at that moment.
         */
        fun openHealthPortrait(
            context: Context,
            uid: String? = UserSessionStore.getActiveUserId()
        ) {
            // Passes mode 2, so this page loads in WebTranViewXFragment; it is the only launcher
            // here that does.
            startWebActivity(
                context,
                "/#/pages/healthPortrait/index?appId=YOUR_APP_ID&appSecret=YOUR_APP_SECRET&uid=${uid}",
                null,
                2
            )
        }


        /** A page by its url (an H5 path or an absolute address), untitled. */
        fun open(context: Context, url: String) = startWebActivity(context, url)

        /** The agreements of the about page. */
        fun openAgreement(context: Context) = openUserProtocol(context)

        /**
         * Unlike the other agreement pages, this one carries no duid parameter, only the type and
         * the current language.
         */
        fun openSyncData(context: Context) {
            startWebActivity(
                context,
                "/#/pages/privacyAgreement/privacyAgreement?type=4&lang=${HttpKit.currentLanguage}",
                ResourceUtils.getStringRes(StringRes.sync_data_ser)
            )
        }

        /**
         * Opens this activity; arg3 == 2 loads WebTranViewXFragment instead of WebViewXFragment.
         */
        fun startWebActivity(context: Context, url: String, arg2: String? = null, arg3: Int = 0) {
            // The explicit component means the intent always targets this activity, whatever
            // context starts it.
            val intent = Intent(context, WebViewXActivity::class.java)
            intent.putExtra("arg1", url)
            // A null title is stored as a null extra, which makes getStringExtra return null in
            // arg2Value.
            intent.putExtra("arg2", arg2)
            intent.putExtra("arg3", arg3)
            // The given context must be able to start activities; an Activity context works
            // directly.
            context.startActivity(intent)
        }

    }
}
