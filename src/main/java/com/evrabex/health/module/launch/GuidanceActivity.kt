/*
 * Shows a swipeable intro of guidance pages built from GuidanceData.list in a ViewPager2 with a
 * page indicator, then hands off to the permission description screen. The page-change callback
 * controls the start button, which appears only at position 2. Tapping it opens
 * PermissionDescActivity and finishes this screen.
 */
package com.evrabex.health.module.launch

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.drake.brv.BindingAdapter
import com.evrabex.health.common.CommonActivity
import com.evrabex.health.entity.GuidanceData
import app.binding.GuidanceBinding
import app.binding.ItemPagerGuidanceContentBinding
import app.drawable.Layout

class GuidanceActivity : CommonActivity<GuidanceBinding>() {

    override fun onInitData() {
        binding.start.setOnClickListener {
            PermissionDescActivity.start(this)
            finish()
        }
    }

    override fun onInitParams() {
        val guidanceAdapter = BindingAdapter().apply {
            addType<GuidanceData>(Layout.item_pager_guidance_content)
            onBind {
                val guidance = getModel<GuidanceData>()
                val guidanceBinding = getBinding<ItemPagerGuidanceContentBinding>()
                guidanceBinding.guidanceImage.setImageResource(guidance.iconRes)
                guidanceBinding.guidanceTitle.text = guidance.title
                guidanceBinding.guidanceDesc.text = guidance.content
            }
        }
        guidanceAdapter.models = GuidanceData.list
        binding.vp2.let {
            // Keeps up to two pages on each side of the current one built, so nearby pages are not
            // rebuilt on every swipe.
            it.offscreenPageLimit = 2
            it.adapter = guidanceAdapter
            it.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // 只在第三页显示开始按钮
                override fun onPageSelected(position: Int) {
                    // Position is zero-based, so 2 is the third page; swiping back to any other
                    // page hides the button again.
                    binding.start.visibility = if (position == 2) View.VISIBLE else View.GONE
                }
            })
        }
        // Bound to the same pager so its dots follow the page changes.
        binding.indicator.setViewPager(binding.vp2)
    }

    override fun createBinding(): GuidanceBinding = GuidanceBinding.inflate(layoutInflater)

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, GuidanceActivity::class.java))
        }
    }
}
