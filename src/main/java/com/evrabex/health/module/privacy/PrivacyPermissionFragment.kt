package com.evrabex.health.module.privacy

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.PrivacyPermissionBinding
import app.drawable.StringRes
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.module.launch.showPermissionUses
import com.evrabex.health.webx.WebViewXActivity

/** Privacy and permissions: what each permission is used for, the privacy policy, data sharing and the system permissions. */
class PrivacyPermissionFragment : BaseFragment<PrivacyPermissionBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = PrivacyPermissionBinding.inflate(inflater, container, false)

    override fun onInitParams() {
        setTitle(StringRes.privacy_and_permission)
        binding.permissionUserRecyclerView.showPermissionUses()
    }

    override fun onInitData() {
        binding.agreementReadTip.setOnClickListener { WebViewXActivity.openPrivacyPolicy(requireContext()) }
        binding.dataShareTitle.setOnClickListener { DataShareDescCompose.start(requireContext()) }
        binding.systemPermission.setOnClickListener { SystemPermissionCompose.start(requireContext()) }
    }
}
