package com.evrabex.health.module.relative.detail

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import app.binding.ActivityContainerBinding
import com.evrabex.health.common.CommonActivity

/** Hosts a relative's detail page; arg1 = the relative's user id. */
class RelativeInfoActivity : CommonActivity<ActivityContainerBinding>() {
    companion object {
        fun start(context: Context, familyUserId: String?) {
            context.startActivity(Intent(context, RelativeInfoActivity::class.java).putExtra("arg1", familyUserId))
        }
    }

    override fun onInitParams() {
        loadFragment(RelativeDetailFragment::class.java, bundleOf("arg1" to intent.getStringExtra("arg1")))
    }

    override fun createBinding() = ActivityContainerBinding.inflate(layoutInflater)
}
