package com.evrabex.health.module.relative.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.binding.RelativeCareSettingBinding
import app.drawable.StringRes
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.entity.RelativeDetail
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.ResultBodyDataParser
import com.evrabex.health.network.ResultBodyParser
import com.evrabex.health.network.execute
import com.evrabex.health.network.getRequest
import com.evrabex.health.network.launchX
import com.evrabex.health.network.postRequest
import com.evrabex.health.tools.ToastUtils
import pickerbuilder.DialogBuilder
import rxhttp.toAwait
import pickerview.TimePickerView
import java.util.Calendar
import java.util.Locale
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/** The time range in which care messages are pushed for a relative (arg1 = familyUserId); times are "HHmm". */
class CareMessageFragment : BaseFragment<RelativeCareSettingBinding>() {
    private val familyUserId by lazy { arguments?.getString("arg1") }
    private var careStartTime = "1800"
    private var careEndTime = "2100"
    private var startPicker: TimePickerView? = null
    private var endPicker: TimePickerView? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        RelativeCareSettingBinding.inflate(inflater, container, false)

    override fun onInitParams() {
        setTitle(StringRes.auto_push_care_msg)
    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun onInitData() {
        lifecycleScope.launchX {
            val detail = getRequest(
                "/family/getFmBasic",
                mapOf("mainUserId" to UserSessionStore.getCurrentUser()?.uid, "familyUserId" to familyUserId)
            ).toAwait(ResultBodyDataParser<RelativeDetail>(typeOf<RelativeDetail>().javaType)).await()
            detail.careStartTime?.let { careStartTime = it }
            detail.careEndTime?.let { careEndTime = it }
            startPicker = timePicker(binding.startPickerLayout, careStartTime) { careStartTime = it }
            endPicker = timePicker(binding.endPickerLayout, careEndTime) { careEndTime = it }
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun onInitListener() {
        binding.commitButton.setOnClickListener {
            startPicker?.returnData()
            endPicker?.returnData()
            lifecycleScope.execute({
                postRequest(
                    "/family/updateFmRelation",
                    hashMapOf(
                        "mainUserId" to UserSessionStore.getCurrentUser()?.uid,
                        "familyUserId" to familyUserId,
                        "careStartTime" to careStartTime,
                        "careEndTime" to careEndTime
                    )
                ).toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType)).await()
                ToastUtils.show(StringRes.save_success)
                backDispatcher.onBackPressed()
            }, null, { showLoading(StringRes.operating) }, { dismissLoading() })
        }
    }

    /** Hour and minute wheels in [container], set to [time] ("HHmm"), giving back the chosen time as "HHmm". */
    private fun timePicker(container: ViewGroup, time: String, onTime: (String) -> Unit): TimePickerView {
        val calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, time.take(2).toInt())
            set(Calendar.MINUTE, time.drop(2).toInt())
        }
        return DialogBuilder(context) { date, _ ->
            val chosen = Calendar.getInstance().apply { this.time = date }
            onTime(String.format(Locale.ROOT, "%02d%02d", chosen.get(Calendar.HOUR_OF_DAY), chosen.get(Calendar.MINUTE)))
        }.setType(booleanArrayOf(false, false, false, true, true, false))
            .setDate(calendar)
            .setContainer(container)
            .build()
    }
}
