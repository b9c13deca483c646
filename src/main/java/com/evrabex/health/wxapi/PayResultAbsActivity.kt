/*
 * Base pay result screen: sets an order detail title, and both the back and iKnown buttons simply
 * finish the activity, returning to whatever screen launched it.
 */
package com.evrabex.health.wxapi

import app.binding.PayResultActivityBinding
import com.evrabex.health.common.CommonActivity
import app.drawable.StringRes

abstract class PayResultAbsActivity : CommonActivity<PayResultActivityBinding>() {

    override fun onInitParams() {
        setTitle(StringRes.order_detail)
    }

    override fun onInitData() {
        binding.back.setOnClickListener {
            finish()
        }
        binding.iKnown.setOnClickListener {
            finish()
        }
    }

    /**
     * Uses the single-argument inflate, so the layout is inflated with no parent view.
     */
    override fun createBinding(): PayResultActivityBinding {
        return PayResultActivityBinding.inflate(layoutInflater)
    }

}
