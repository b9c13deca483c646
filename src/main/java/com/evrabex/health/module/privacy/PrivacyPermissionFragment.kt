package com.evrabex.health.module.privacy

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.PermissionItemBinding
import app.binding.PrivacyPermissionBinding
import app.drawable.DrawableIds
import app.drawable.Layout
import app.drawable.StringRes
import com.drake.brv.utils.divider
import com.drake.brv.utils.setup
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.entity.PermissionInfo
import com.evrabex.health.webx.WebViewXActivity

/** Privacy and permissions: what each permission is used for, the privacy policy, data sharing and the system permissions. */
class PrivacyPermissionFragment : BaseFragment<PrivacyPermissionBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = PrivacyPermissionBinding.inflate(inflater, container, false)

    override fun onInitParams() {
        setTitle(StringRes.privacy_and_permission)
        binding.permissionUserRecyclerView.divider(DrawableIds.shape_layout_divider_with_padding).setup {
            addType<PermissionInfo>(Layout.item_rv_permission_desc)
            onBind {
                val info = getModel<PermissionInfo>()
                val item = getBinding<PermissionItemBinding>()
                item.permissionIconView.visibility = View.GONE
                item.arrowIconView.visibility = View.GONE
                item.permissionStatusView.visibility = View.GONE
                item.permissionNameView.text = info.title
                item.permissionDescView.text = info.content
            }
        }.models = PermissionInfo.list
    }

    override fun onInitData() {
        binding.agreementReadTip.setOnClickListener { WebViewXActivity.openPrivacyPolicy(requireContext()) }
        binding.dataShareTitle.setOnClickListener { DataShareDescCompose.start(requireContext()) }
        binding.systemPermission.setOnClickListener { SystemPermissionCompose.start(requireContext()) }
    }
}
