package com.evrabex.health.module.hwHealth

import com.evrabex.health.common.CommonActivity
import app.binding.ActivityContainerBinding

class HuaweiHealthKitAuthActivity : CommonActivity<ActivityContainerBinding>() {

    override fun createBinding(): ActivityContainerBinding {
        return ActivityContainerBinding.inflate(layoutInflater)
    }

    override fun onInitParams() {
        loadFragment(ScopeAuthorizeFragment::class.java)
    }

    companion object
}
