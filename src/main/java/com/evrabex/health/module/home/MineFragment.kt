@file:OptIn(ExperimentalStdlibApi::class)

package com.evrabex.health.module.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.binding.MineBinding
import app.drawable.DrawableIds
import app.drawable.StringRes
import app.drawable.ViewIds
import com.bumptech.glide.Glide
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.dialog.DoctorBindDialog
import com.evrabex.health.dialog.DoctorTeamDialog
import com.evrabex.health.entity.HealthKitAuthStatus
import com.evrabex.health.entity.MineFun
import com.evrabex.health.entity.VipInfoEntity
import com.evrabex.health.mmkv.DeviceRepository
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.module.AboutUsComposeActivity
import com.evrabex.health.module.PersonalDetailActivity
import com.evrabex.health.module.dataShare.DataShareAuthActivity
import com.evrabex.health.module.device.MyDeviceActivity
import com.evrabex.health.module.privacy.PrivacyPermissionActivity
import com.evrabex.health.module.settings.SettingsActivity
import com.evrabex.health.network.ParserWrappers
import com.evrabex.health.network.execute
import com.evrabex.health.network.getRequest
import com.evrabex.health.tools.ResourceUtils
import com.evrabex.health.camera.ReportCameraActivity
import com.evrabex.health.module.healthDoc.HealthDocumentActivity
import com.evrabex.health.module.questionnaire.CVDIntroActivity
import com.evrabex.health.module.questionnaire.QuestionnaireActivity
import com.evrabex.health.module.tongue.TongueFlowActivity
import com.evrabex.health.webx.WebViewXActivity
import rxhttp.toAwait
import rxhttp.tryAwait
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/** The "mine" tab: the logged-in user, the saved device, the doctor and the entries to the user's pages. */
class MineFragment : BaseFragment<MineBinding>() {
    private val functions = listOf(
        MineFun(DrawableIds.ic_huawei_sport_health, StringRes.title_data_share_form),
        MineFun(DrawableIds.ic_order, StringRes.my_order),
        MineFun(DrawableIds.ic_help_center, StringRes.help_center),
        MineFun(DrawableIds.ic_health_document, StringRes.my_health_file),
        MineFun(DrawableIds.ic_settings, StringRes.health_evaluation),
        MineFun(DrawableIds.ic_settings, StringRes.cvd_risk_evaluation),
        MineFun(DrawableIds.ic_settings, StringRes.tongue_diagnosis),
        MineFun(DrawableIds.ic_settings, StringRes.ai_report_rec),
        MineFun(DrawableIds.ic_privacy_permission, StringRes.privacy_and_permission),
        MineFun(DrawableIds.ic_settings, StringRes.setting),
        MineFun(DrawableIds.ic_about_us, StringRes.about_us)
    )
    private var vipInfo: VipInfoEntity? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = MineBinding.inflate(inflater, container, false)

    override fun onInitData() {
        binding.rvMineFun.setup {
            MineFunSetup(this, it)
            onClick(ViewIds.funLayout) {
                when (getModel<MineFun>().title) {
                    StringRes.title_data_share_form -> DataShareAuthActivity.start(context)
                    StringRes.my_order -> WebViewXActivity.openMyOrders(context)
                    StringRes.help_center -> WebViewXActivity.openHelpCenter(context)
                    StringRes.my_health_file -> HealthDocumentActivity.start(context)
                    StringRes.health_evaluation -> QuestionnaireActivity.start(context)
                    StringRes.cvd_risk_evaluation -> CVDIntroActivity.start(context)
                    StringRes.tongue_diagnosis -> TongueFlowActivity.start(context)
                    StringRes.ai_report_rec -> ReportCameraActivity.start(context)
                    StringRes.privacy_and_permission -> PrivacyPermissionActivity.start(context)
                    StringRes.setting -> SettingsActivity.start(context)
                    StringRes.about_us -> AboutUsComposeActivity.start(context)
                }
            }
        }.models = functions
        binding.avatarView.setOnClickListener { PersonalDetailActivity.start(requireContext()) }
        binding.nameView.setOnClickListener { PersonalDetailActivity.start(requireContext()) }
        binding.deviceLayout.setOnClickListener { MyDeviceActivity.launch(requireContext()) }
        binding.btnDoctorLayout.setOnClickListener {
            if (vipInfo?.hasBindDoctor == true) DoctorTeamDialog().apply { dismissCallback = { loadStatus() } }.show(parentFragmentManager, null)
            else DoctorBindDialog().apply { onBindSuccess = { loadStatus() } }.show(parentFragmentManager, null)
        }
    }

    override fun onResume() {
        super.onResume()
        val user = UserSessionStore.getCurrentUser()
        binding.nameView.text = user?.nickName
        binding.genderAgeView.text = user?.let { "${it.sexStr} ${it.age ?: ""}" }
        Glide.with(this).load(user?.avatar_2).into(binding.avatarView)
        binding.deviceTextView.text = DeviceRepository.getSavedDevice()?.name ?: getString(StringRes.no_device)
        loadStatus()
    }

    /** The doctor bound to the user and whether the Health Kit shares its data (the data-sharing row's subtitle). */
    private fun loadStatus() {
        val uid = UserSessionStore.getCurrentUser()?.uid ?: return
        lifecycleScope.execute({
            vipInfo = getRequest("/user/info/get/vip/info/$uid", mapOf("uid" to uid, "pageNum" to 1, "pageSize" to 50))
                .toAwait(ParserWrappers.wrapResultBodyDataParser<VipInfoEntity>(typeOf<VipInfoEntity>().javaType)).tryAwait()
            binding.doctorLabelView.text = vipInfo?.takeIf { it.hasBindDoctor }?.getTeamOrDoctorName() ?: getString(StringRes.bind_doctor)
            val kit = getRequest("/ysy-healthKit/getAuthorizeStatus", mapOf("uid" to uid))
                .toAwait(ParserWrappers.wrapResultBodyDataParser<HealthKitAuthStatus>(typeOf<HealthKitAuthStatus>().javaType)).tryAwait()
            val authorized = kit?.scopeList?.all { it.status == 1 } ?: false
            functions[0].subtitle = ResourceUtils.getString(if (authorized) StringRes.be_authorized else StringRes.unauthorized)
            binding.rvMineFun.bindingAdapter.notifyItemChanged(0)
        }, null)
    }
}
