/*
 * Collects the user's gender and birthday during setup, sends them to the server, and then pushes
 * the height and weight step. Tapping a gender option swaps the two highlight backgrounds and
 * records the choice in selectedGender. The continue button checks that a gender was picked, then
 * calls mTpv.returnData(), which hands the wheel's current date to the callback set up in
 * onInitParams. That callback posts the nickname, sex and birthday in one request while a loading
 * indicator shows. It then adds HeightWeightFragment on top with a back-stack entry, so mTpv must
 * already be built before continue is tapped.
 */
package com.evrabex.health.module.login

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.binding.UserInit1Binding
import app.drawable.AnimRes
import app.drawable.ColorRes
import app.drawable.DrawableIds
import app.drawable.Layout
import app.drawable.StringRes
import app.drawable.ViewIds
import com.contrarywind.view.WheelView
import com.evrabex.health.common.BaseFragment
import pickerbuilder.DialogBuilder
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.ResultBodyParser
import com.evrabex.health.network.execute
import com.evrabex.health.network.postRequest
import pickerview.TimePickerView
import com.evrabex.health.tools.DateUtils
import com.evrabex.health.tools.ResourceUtils
import com.evrabex.health.tools.ToastUtils
import com.evrabex.health.webx.BaseWebFragment
import java.util.Calendar
import java.util.Date
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode

@OptIn(ExperimentalStdlibApi::class)
class GenderBirthdayFragment : BaseFragment<UserInit1Binding>() {

    /**
     * -1 means no choice yet; the male option stores 1 and the female option stores 0, and the
     * continue check rejects anything outside 0..1.
     */
    private var selectedGender = -1
    /**
     * Assigned only in createTimePicker; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mTpv: TimePickerView

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): UserInit1Binding {
        return UserInit1Binding.inflate(inflater, container, false)
    }

    override fun onInitData() {
        binding.maleLayout.setOnClickListener {
            binding.maleImage.setBackgroundResource(DrawableIds.shape_round_stroke_select_r10)
            binding.femaleImage.setBackgroundResource(DrawableIds.shape_round_stroke_rect_r10)
            selectedGender = 1
        }

        binding.femaleLayout.setOnClickListener {
            binding.femaleImage.setBackgroundResource(DrawableIds.shape_round_stroke_select_r10)
            binding.maleImage.setBackgroundResource(DrawableIds.shape_round_stroke_rect_r10)
            selectedGender = 0
        }

        binding.oneStepLeft.setOnClickListener {
            if (selectedGender !in 0..1) {
                ToastUtils.show(StringRes.please_choose_your_gender)
                return@setOnClickListener
            }

            // Makes the picker report its current year, month and day to the onDateSelected
            // listener, which starts the upload in onInitParams.
            mTpv.returnData()
        }
    }

    override fun onInitParams() {
        createTimePicker { date ->
            lifecycleScope.execute(
                {
                    // Assumes the host activity is UserInitActivity; any other host fails this
                    // cast inside the request block.
                    val nickname = (requireActivity() as UserInitActivity).resolveNickname()
                    // Both user-id fields carry the same uid, null when no user is stored; a date
                    // of 1 May 1990 is sent as "1990-05-01".
                    val params = hashMapOf<String, Any?>(
                        "familyUserId" to UserSessionStore.currentUser?.uid,
                        "mainUserId" to UserSessionStore.currentUser?.uid,
                        "nickName" to nickname,
                        "userName" to nickname,
                        "sex" to selectedGender,
                        "birthday" to DateUtils.format(date, "yyyy-MM-dd")
                    )
                    // The fragment transaction below runs only after this await returns without
                    // throwing.
                    postRequest(
                        "/family/updateFmBasic",
                        params,
                        false,
                        false,
                        CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
                    ).toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType)).await()

                    requireActivity().supportFragmentManager.commit {
                        setCustomAnimations(
                            AnimRes.slide_in,
                            AnimRes.fade_out,
                            AnimRes.fade_in,
                            AnimRes.slide_out
                        )
                        if ((this@GenderBirthdayFragment as Any) is BaseWebFragment<*>) {
                            setMaxLifecycle(this@GenderBirthdayFragment, Lifecycle.State.STARTED)
                        }
                        // The transaction uses add, not replace, so this fragment stays
                        // underneath, and addToBackStack lets Back return to it.
                        add(fragmentId, HeightWeightFragment::class.java, null)
                        addToBackStack(null)
                    }
                },
                null,
                { showLoading(StringRes.operating) },
                { dismissLoading() }
            )
        }
    }

    private fun createTimePicker(onSelectedDate: (Date) -> Unit) {
        // The range runs from 1 January 1900 (Calendar months start at 0) up to today, so no
        // future birthday can be chosen.
        val now = Calendar.getInstance()
        val startDate = Calendar.getInstance().apply { set(1900, 0, 1) } // 默认开始时间

        mTpv = DialogBuilder(context) { date, view -> onDateSelected(onSelectedDate, date, view) }
            .setLayout(Layout.view_picker_view_2) { view ->
                initTimePickerChildren(view)
            }
            .setType(booleanArrayOf(true, true, true, false, false, false)) // 只显示年月日
            .setLabels("", "", "", "", "", "") // 设置空字符串以清除单位
            .setItemsVisibleCount(20)
            .setTextSize(15)
            .setItemSpacing(15)
            .setCyclic(false)
            .setDefaultDate(now) // 默认当前时间
            .setCancelable(false)
            .setDateRange(startDate, now) // 设置范围
            .setTitleVisible(false)
            .setDecorView(binding.datePickerLayout)
            .setBgColor(ResourceUtils.getColor(ColorRes.transparent))
            .setDividerColor(ResourceUtils.getColor(ColorRes.transparent))
            .setDividerType(WheelView.DividerType.FILL)
            .build()

        // The embedded picker stays open without dimming, and outside touches do not dismiss it.
        mTpv.setOutsideTouchable(false)
        mTpv.setDimBackground(false)
        mTpv.contentView.setOnClickListener { view -> onPickerViewClick(view) }
    }

    // 拦截点击，不做处理
    private fun onPickerViewClick(view: View) {}

    /**
     * Only the date is passed on; the picker's view argument is ignored.
     */
    private fun onDateSelected(onSelectedDate: (Date) -> Unit, date: Date, view: View) {
        onSelectedDate(date)
    }

    /**
     * Returns quietly if the layout has no timepicker container; otherwise each of its direct
     * children goes through ResourceUtils.disableTouch.
     */
    private fun initTimePickerChildren(view: View) {
        val timePickerView = view.findViewById<LinearLayout>(ViewIds.timepicker) ?: return
        val count = timePickerView.childCount
        for (i in 0 until count) {
            ResourceUtils.disableTouch(timePickerView.getChildAt(i))
        }
    }
}
