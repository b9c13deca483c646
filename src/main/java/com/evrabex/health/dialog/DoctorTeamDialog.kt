/*
 * A dialog that loads the current user's VIP info and shows either a doctor team (a leader in the
 * header plus the other members in a list) or a single doctor with a bind/unbind button.
 * onInitParams wires the list to DoctorTeamSetup, onInitListener runs the load between a loading
 * indicator and its removal, and onInitData attaches the click handlers. hasBindDoctor, written by
 * the load, decides whether the button opens DoctorBindDialog or a confirmation that posts an
 * unbind request. dismissCallback is handed to the bind dialog or run after a successful unbind.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.evrabex.health.dialog

import android.view.LayoutInflater
import androidx.core.text.buildSpannedString
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.binding.DialogBindDoctorInfoBinding
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.evrabex.health.common.BaseDialogFragment
import com.evrabex.health.entity.DoctorTeam
import com.evrabex.health.entity.VipInfoEntity
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.execute
import com.evrabex.health.network.getErrorMsg
import com.evrabex.health.network.getRequest
import com.evrabex.health.network.postRequest
import com.evrabex.health.tools.ToastUtils
import com.evrabex.health.tools.string
import com.evrabex.health.network.ParserWrappers
import com.bumptech.glide.Glide
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import app.drawable.Drawable
import app.drawable.StringRes
import rxhttp.async
import rxhttp.toAwait
import rxhttp.tryAwait
import rxhttp.wrapper.cache.CacheMode

class DoctorTeamDialog : BaseDialogFragment<DialogBindDoctorInfoBinding>() {

    /**
     * Run after a successful unbind, or passed to DoctorBindDialog as its onBindSuccess; when
     * null, nothing else is told.
     */
    var dismissCallback: (() -> Unit)? = null

    /**
     * Only the single-doctor branch of the load updates this; until then it stays true, so the
     * button leads to the unbind confirmation.
     */
    private var hasBindDoctor = true

    override fun onInitParams() {
        binding.doctorTeamRecyclerView.setup(DoctorTeamSetup)
    }

    override fun onInitListener() {
        // As used here, the four lambdas are the request body, the error handler, a start hook
        // that shows the loading indicator and an end hook that removes it.
        lifecycleScope.execute({
            val params = HashMap<String, Any?>()
            params["uid"] = UserSessionStore.getCurrentUser()?.uid
            params["pageNum"] = 1
            params["pageSize"] = 50
            // A failed request yields null instead of an error
            val teamInfo = getRequest(
                "/user/info/get/vip/info/${UserSessionStore.getCurrentUser()?.uid}",
                params, false, false, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
            ).toAwait(ParserWrappers.wrapResultBodyDataParser<VipInfoEntity>(typeOf<VipInfoEntity>().javaType))
                .async(this)
                .tryAwait()

            // The title stays hidden for a null body or an empty list; the team branch sets it
            // again once the leader is taken out.
            binding.doctorTeamTitle.isVisible = teamInfo?.doctorTeamVoList?.isNotEmpty() == true

            // A list with at least one entry picks the team layout; a null body, null list or
            // empty list falls to the single-doctor branch, which reads the top-level fields
            // instead.
            if ((teamInfo?.doctorTeamVoList?.size ?: 0) > 0) {
                // leaderFlag 0 marks the leader; if no entry matches, leaderInfo is null, so the
                // default avatar and empty texts are shown.
                val leaderInfo = teamInfo?.doctorTeamVoList?.firstOrNull {
                    it.leaderFlag == 0
                }
                if (leaderInfo?.avatar.isNullOrEmpty()) {
                    binding.doctorAvatar.setImageResource(Drawable.ic_def_doctor)
                } else {
                    Glide.with(requireContext())
                        .load(leaderInfo?.avatar)
                        .circleCrop()
                        .into(binding.doctorAvatar)
                }

                binding.doctorName.text = leaderInfo?.userName
                binding.doctorSubName.text = leaderInfo?.technicalTitle
                // Institution "A" with department "B" gives "A/B", department alone gives "B", and
                // institution alone gives "A/" with the slash kept.
                binding.doctorDep.text = buildSpannedString {
                    if (leaderInfo?.institutionName.isNullOrEmpty().not()) {
                        append(leaderInfo?.institutionName)
                        append("/")
                    }
                    if (leaderInfo?.departmentName.isNullOrEmpty().not()) {
                        append(leaderInfo?.departmentName)
                    }
                }

                // Every entry except leaders goes to the list; three members with one leader give
                // two rows, and a lone leader hides the title again.
                val teams = ArrayList<DoctorTeam>()
                teamInfo?.doctorTeamVoList?.filterTo(teams) {
                    it.leaderFlag != 0
                }

                binding.doctorTeamTitle.isVisible = teams.isNotEmpty()
                binding.doctorTeamRecyclerView.models = teams
                binding.doctorTeamRecyclerView.bindingAdapter.notifyDataSetChanged()
            } else {
                if (teamInfo?.doctorAvatar.isNullOrEmpty()) {
                    binding.doctorAvatar.setImageResource(Drawable.ic_def_doctor)
                } else {
                    Glide.with(requireContext())
                        .load(teamInfo?.doctorAvatar)
                        .circleCrop()
                        .into(binding.doctorAvatar)
                }
                // A null body counts as not bound, so the button then offers binding.
                hasBindDoctor = teamInfo?.hasBindDoctor == true
                binding.bindAction.text = (if (hasBindDoctor) {
                    StringRes.unbind
                } else {
                    StringRes.bind
                }).string()
                binding.doctorName.text = teamInfo?.getTeamOrDoctorName()
                binding.doctorSubName.text = teamInfo?.doctorTechnical
                // Here the slash is added only when both parts exist: "H" and "D" give "H/D", and
                // "D" alone gives "D".
                binding.doctorDep.text = buildString {
                    if (teamInfo?.hospitalName.isNullOrEmpty().not()) {
                        append(teamInfo?.hospitalName)
                    }
                    teamInfo?.departmentName?.let {
                        if (teamInfo.hospitalName.isNullOrEmpty().not()) {
                            append("/")
                        }
                        append(it)
                    }
                }
            }
        }, {
            // tryAwait turns a failed request into null, so this handles other exceptions thrown
            // in the body; it shows the message and closes the dialog.
            ToastUtils.showShort(it.getErrorMsg())
            dismiss()
        }, {
            showLoading(StringRes.loading)
        }, {
            dismissLoading()
        })
    }

    override fun onInitData() {
        // 关闭
        binding.close.setOnClickListener {
            dismiss()
        }
        binding.bindAction.setOnClickListener {
            // When not bound, the bind dialog takes over with this dialog's callback, and this one
            // closes at once.
            if (!hasBindDoctor) {
                DoctorBindDialog().apply { onBindSuccess = dismissCallback }.show(parentFragmentManager, null)
                dismiss()
                return@setOnClickListener
            }
            MessageDialog().apply {
                title = StringRes.confirm_unbind_health_steward.string()
                confirmText = StringRes.unbind_doctor.string()
                // The unbind runs on this dialog's lifecycleScope and uses await, so a failed
                // request throws; the error slot passed to execute is null.
                onConfirm = {
                    this@DoctorTeamDialog.lifecycleScope.execute({
                        val params = HashMap<String, Any?>()
                        val result = postRequest(
                            "/doctor/cancel/bind/${UserSessionStore.getCurrentUser()?.uid}",
                            params, false, false, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
                        ).toAwait(ParserWrappers.wrapResultBodyDataParser<Boolean>(typeOf<Boolean>().javaType))
                            .await()
                        // A false result shows a failure toast and leaves the dialog open; true
                        // runs the callback before dismissing.
                        if (result) {
                            ToastUtils.showSuccess(StringRes.unbind_success)
                            dismissCallback?.invoke()
                            this@DoctorTeamDialog.dismiss()
                        } else {
                            ToastUtils.showFailure(StringRes.operate_failure)
                        }
                    }, null, {
                        this@DoctorTeamDialog.showLoading(StringRes.operating)
                    }, {
                        this@DoctorTeamDialog.dismissLoading()
                    })

                }
            }.show(parentFragmentManager, null)
        }
    }

    override fun createBinding(inflater: LayoutInflater): DialogBindDoctorInfoBinding {
        return DialogBindDoctorInfoBinding.inflate(inflater)
    }
}
