/*
 * Shows the signed-in user's relatives and routes taps and additions from that list. The list
 * reloads from "/family/getFms" on every onResume and on pull-to-refresh, and each load replaces
 * the adapter models. A row whose familyUserId equals the current uid is labelled as the user and
 * opens the personal detail screen. Every other row shows its relation text and opens
 * RelativeInfoActivity for that id. The add button shows a two-option picker whose chosen index
 * starts the phone-based or the IMEI-based add screen.
 */
package com.evrabex.health.module.relative

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.evrabex.health.R
import com.evrabex.health.common.BaseFragment
import app.binding.FragmentRelativeBinding
import app.binding.RelativeItemBinding as ItemRvRelativeBinding
import com.evrabex.health.dialog.IntervalPickerDialog
import com.evrabex.health.entity.Relative
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.module.PersonalDetailActivity
import com.evrabex.health.module.relative.detail.RelativeInfoActivity
import com.evrabex.health.network.ResultBodyArrayParser
import com.evrabex.health.network.execute
import com.evrabex.health.network.getRequest
import com.evrabex.health.tools.DigitStringValidator
import com.evrabex.health.tools.ResourceUtils
import com.bumptech.glide.Glide
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode

class RelativeListFragment : BaseFragment<FragmentRelativeBinding>() {
    /**
     * The picker receives the option strings through this mapping, so they appear exactly as built
     * in the add handler.
     */
    private class RelativeNameIdentity : (String) -> String {
        override fun invoke(name: String): String = name
    }

    private class RelativeAddChooser(private val fragment: RelativeListFragment) :
        (Int) -> Unit {
        override fun invoke(which: Int) {
            // The indices follow the order of the option list built in the add click handler. Any
            // other index does nothing.
            when (which) {
                0 -> RelativeAddPhoneActivity.start(fragment.requireContext())
                1 -> RelativeAddImeiActivity.start(fragment.requireContext())
            }
        }
    }

    private class RelativeItemBinder(private val fragment: RelativeListFragment) :
        (BindingAdapter.BindingViewHolder) -> Unit {
        override fun invoke(holder: BindingAdapter.BindingViewHolder) {
            val relative = holder.getModel<Relative>()
            val itemBinding = holder.getBinding<ItemRvRelativeBinding>()
            // This is the same self check as the click handler, so the label and the tap target
            // stay consistent. The user's own row gets empty right text.
            if (relative.familyUserId == UserSessionStore.getCurrentUser()?.uid) {
                itemBinding.relativeName.setText(R.string.myself)
                itemBinding.rightText.setText("")
            } else {
                itemBinding.relativeName.setText(relative.relation)
                itemBinding.rightText.setText(ResourceUtils.getString(R.string.relatives_account))
            }
            // Glide.with(fragment) ties the image load to the fragment's lifecycle.
            Glide.with(fragment).load(relative.avatarUrl).into(itemBinding.relativeAvatar)
            val riskLabels = relative.riskList
            // Both branches set visibility and color explicitly because row holders are reused for
            // other relatives. An empty risk list hides the text entirely.
            if (riskLabels.isNullOrEmpty()) {
                itemBinding.relativeDesc.visibility = View.GONE
                itemBinding.relativeDesc.setTextColor(
                    ResourceUtils.getColor(
                        R.color.md_theme_primary
                    )
                )
            } else {
                itemBinding.relativeDesc.visibility = View.VISIBLE
                // Risk labels are shown on one line, separated by a full-width semicolon.
                itemBinding.relativeDesc.setText(DigitStringValidator.join("；", riskLabels))
                itemBinding.relativeDesc.setTextColor(
                    ResourceUtils.getColor(
                        R.color.md_theme_primary
                    )
                )
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRelativeBinding {
        return FragmentRelativeBinding.inflate(inflater, container, false)
    }

    override fun onInitData() {
        // Pull-to-refresh uses the same load as onResume. The refresh indicator is cleared in the
        // loader's final lambda.
        binding.refreshLayout.setOnRefreshListener { loadRelatives() }

        // bindingAdapter reads the adapter installed by setup in onInitParams, so that setup has
        // to have run before this point.
        binding.rvRelative.bindingAdapter
            .onClick(R.id.relativeLayout) {
                val relative = getModel<Relative>()
                if (relative.familyUserId == UserSessionStore.getCurrentUser()?.uid) {
                    PersonalDetailActivity.start(requireContext())
                } else {
                    RelativeInfoActivity.start(requireContext(), relative.familyUserId)
                }
            }

        binding.add.setOnClickListener {
            // The order of this list must match the indices handled by RelativeAddChooser.
            val list = listOf(
                ResourceUtils.getString(R.string.associate_via_account),
                ResourceUtils.getString(R.string.associate_via_imei)
            )
            IntervalPickerDialog(
                list,
                RelativeAddChooser(this),
                RelativeNameIdentity()
            ).show(parentFragmentManager, null)
        }
    }

    /**
     * Reloading on every resume makes relatives added in the add screens appear after returning
     * here.
     */
    override fun onResume() {
        super.onResume()
        loadRelatives()
    }

    private fun loadRelatives() {
        // The request block is passed together with one lambda that shows the loading dialog and
        // another that dismisses it and stops the refresh indicator.
        lifecycleScope.execute({
            // With REQUEST_NETWORK_FAILED_READ_CACHE, rxhttp tries the network first and falls
            // back to cached data only when the request fails. If no user is signed in, mainUserId
            // is sent as null.
            val relationList = getRequest(
                "/family/getFms",
                mapOf("mainUserId" to (UserSessionStore.getCurrentUser()?.uid)),
                false,
                false,
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
            ).toAwait(ResultBodyArrayParser<Relative>(typeOf<Relative>().javaType)).await()
            // This replaces the whole list rather than merging, so relatives removed on the server
            // disappear.
            binding.rvRelative.models = relationList
        }, null, {
            showLoading(R.string.loading)
        }, {
            dismissLoading()
            binding.refreshLayout.setRefreshing(false)
        })
    }

    override fun onInitParams() {
        setTitle(R.string.associate_with_relative)
        // The divider and the Relative row type are registered once here. Later loads only swap
        // the models.
        binding.rvRelative.divider(R.drawable.shape_layout_divider_with_padding).setup {
            addType<Relative>(R.layout.item_rv_relative)
            onBind(RelativeItemBinder(this@RelativeListFragment))
        }
    }
}
