package com.evrabex.health.module.home

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.MineBinding
import app.drawable.DrawableIds
import app.drawable.StringRes
import app.drawable.ViewIds
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.entity.MineFun
import com.evrabex.health.mmkv.DeviceRepository
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.camera.ReportCameraActivity
import com.evrabex.health.module.questionnaire.CVDIntroActivity
import com.evrabex.health.module.questionnaire.QuestionnaireActivity
import com.evrabex.health.module.tongue.TongueFlowActivity
import com.evrabex.health.webx.WebViewXActivity

/** The "mine" tab: the logged-in user, the saved device and the entries to the user's pages. */
class MineFragment : BaseFragment<MineBinding>() {
    private val functions = listOf(MineFun(DrawableIds.ic_settings, StringRes.my_order), MineFun(DrawableIds.ic_settings, StringRes.help_center),
        MineFun(DrawableIds.ic_settings, StringRes.health_evaluation),
        MineFun(DrawableIds.ic_settings, StringRes.cvd_risk_evaluation),
        MineFun(DrawableIds.ic_settings, StringRes.tongue_diagnosis),
        MineFun(DrawableIds.ic_settings, StringRes.ai_report_rec))

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = MineBinding.inflate(inflater, container, false)

    override fun onInitData() {
        binding.rvMineFun.setup {
            MineFunSetup(this, it)
            onClick(ViewIds.funLayout) {
                when (getModel<MineFun>().title) {
                    StringRes.my_order -> WebViewXActivity.openMyOrders(context)
                    StringRes.health_evaluation -> QuestionnaireActivity.start(context)
                    StringRes.cvd_risk_evaluation -> CVDIntroActivity.start(context)
                    StringRes.tongue_diagnosis -> TongueFlowActivity.start(context)
                    StringRes.ai_report_rec -> ReportCameraActivity.start(context)
                    else -> WebViewXActivity.openHelpCenter(context)
                }
            }
        }.models = functions
    }

    override fun onResume() {
        super.onResume()
        val user = UserSessionStore.getCurrentUser()
        binding.nameView.text = user?.nickName
        binding.genderAgeView.text = user?.let { "${it.sexStr} ${it.age ?: ""}" }
        binding.deviceTextView.text = DeviceRepository.getSavedDevice()?.name ?: getString(StringRes.no_device)
    }
}
