/*
 * Shows four goal sliders for steps, sleep, calories and distance, fills them from the user's
 * basic info on the server, and posts the chosen goals back when the user confirms. Server values
 * are scaled down into slider units and snapped to each slider's range and step. Each slider's
 * change listener writes its integer value into a label. Saving reads those labels, scales the
 * values back up and posts them.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.evrabex.health.module.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.binding.SetGoalBinding
import app.drawable.StringRes
import com.google.android.material.slider.Slider
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.entity.UserBasicInfo
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.ResultBodyParser
import com.evrabex.health.network.execute
import com.evrabex.health.network.getRequest
import com.evrabex.health.network.postRequest
import com.evrabex.health.tools.ToastUtils
import com.evrabex.health.network.ParserWrappers.wrapResultBodyDataParser
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class GoalSettingsFragment : BaseFragment<SetGoalBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SetGoalBinding = SetGoalBinding.inflate(inflater, container, false)

    // 限制在滑块取值范围内，并去掉不足一个步长的余数
    private fun snapToStep(slider: Slider, value: Float) {
        var target = value
        if (target > slider.valueTo) {
            target = slider.valueTo
        } else if (target < slider.valueFrom) {
            target = slider.valueFrom
        }
        // Example with stepSize 500: a target of 7300 leaves a remainder of 300 and becomes 7000,
        // so the value always rounds down, not to the nearest step. The remainder is measured from
        // zero, not from valueFrom.
        val remainder = target % slider.stepSize
        slider.value = if (remainder == 0f) target else target - remainder
    }

    private fun updateStepLabel(slider: Slider, value: Float, fromUser: Boolean) = with(binding) {
        // saveGoals reads this text rather than the slider, so the truncated integer shown here is
        // the value that gets sent.
        stepGoal.text = value.toInt().toString()
    }

    private fun updateSleepLabel(slider: Slider, value: Float, fromUser: Boolean) = with(binding) {
        sleepLengthGoal.text = value.toInt().toString()
    }

    private fun updateCalorieLabel(slider: Slider, value: Float, fromUser: Boolean) = with(binding) {
        calGoal.text = value.toInt().toString()
    }

    private fun updateDistanceLabel(slider: Slider, value: Float, fromUser: Boolean) = with(binding) {
        distanceGoal.text = value.toInt().toString()
    }

    override fun onInitData() = with(binding) {
        stepSlider.addOnChangeListener { slider, value, fromUser -> updateStepLabel(slider, value, fromUser) }
        sleepSlider.addOnChangeListener { slider, value, fromUser -> updateSleepLabel(slider, value, fromUser) }
        calSlider.addOnChangeListener { slider, value, fromUser -> updateCalorieLabel(slider, value, fromUser) }
        distanceSlider.addOnChangeListener { slider, value, fromUser -> updateDistanceLabel(slider, value, fromUser) }
        // A loading dialog covers the save: onStart shows it and onCompletion removes it.
        confirm.setOnClickListener {
            lifecycleScope.execute(
                block = { saveGoals() },
                onError = null,
                onStart = { showLoading(StringRes.operating) },
                onCompletion = { dismissLoading() }
            )
        }
    }

    override fun onInitListener() {
        lifecycleScope.execute(
            block = { loadBasicInfo() },
            onError = null,
            onStart = { showLoading(StringRes.loading) },
            onCompletion = { dismissLoading() }
        )
    }

    private suspend fun loadBasicInfo() = with(binding) {
        val uid = UserSessionStore.getCurrentUser()?.uid
        val raw = getRequest("/user/info/getBasic", mapOf("uid" to uid), false, false, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
            .toAwait<UserBasicInfo>(wrapResultBodyDataParser(typeOf<UserBasicInfo>().javaType))
            .await()

        snapToStep(stepSlider, raw.stepTarget.toFloat())
        // Sleep is divided by 60 here and multiplied by 60 on save, so 480 becomes 8. A value like
        // 450 becomes 7.5; if snapping keeps it, the label shows 7 and saving sends back 420.
        snapToStep(sleepSlider, raw.sleepTarget.toFloat() / 60f)
        // Calorie and distance targets are scaled by 1000 in the same way, so 300000 loads as 300
        // and saves back as 300000.
        snapToStep(calSlider, raw.calorieTarget.toFloat() / 1000f)
        snapToStep(distanceSlider, raw.distanceTarget.toFloat() / 1000f)
    }

    private suspend fun saveGoals() = with(binding) {
        val uid = UserSessionStore.getCurrentUser()?.uid
        // toInt throws NumberFormatException if a label is not plain integer text, which stops the
        // save before any request is sent.
        val body = mapOf(
            "uid" to uid,
            "sleepTarget" to sleepLengthGoal.text.toString().toInt() * 60,
            "stepTarget" to stepGoal.text.toString().toInt(),
            "calorieTarget" to calGoal.text.toString().toInt() * 1000,
            "distanceTarget" to distanceGoal.text.toString().toInt() * 1000
        )
        postRequest("/user/info/updateBasic", body, false, false, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
            .toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType))
            .await()
        // The toast and back navigation run only after await returns; a failed request throws
        // before reaching them.
        ToastUtils.showToast(StringRes.save_success)
        backDispatcher.onBackPressed()
    }

    override fun onInitParams() {
        setTitle(StringRes.goal)
    }
}
