/*
 * Hosts the relatives list screen and holds the preset relationship names that
 * RelativeBindFragment shows as alias suggestions.
 */
package com.evrabex.health.module.relative

import android.content.Context
import android.content.Intent
import com.evrabex.health.common.CommonActivity
import com.evrabex.health.tools.ResourceUtils.getString
import app.binding.ActivityContainerBinding
import app.drawable.StringRes

class RelativeHomeActivity : CommonActivity<ActivityContainerBinding>() {
    companion object {
        /**
         * The list is built once from string resources when the companion object is first used, so
         * its 15 names keep the language that was active at that moment.
         */
        val relationships = listOf(
            getString(StringRes.grandfather),
            getString(StringRes.grandmother),
            getString(StringRes.father),
            getString(StringRes.mother),
            getString(StringRes.grandpa),
            getString(StringRes.grandma),
            getString(StringRes.son),
            getString(StringRes.daughter),
            getString(StringRes.uncle_a),
            getString(StringRes.aunt_a),
            getString(StringRes.aunt_b),
            getString(StringRes.antie),
            getString(StringRes.uncle_b),
            getString(StringRes.father_in_law),
            getString(StringRes.mother_in_law),
        )

        /**
         * Opens this screen, and onInitParams then shows RelativeListFragment in its container.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, RelativeHomeActivity::class.java))
        }
    }

    override fun onInitParams() {
        loadFragment(RelativeListFragment::class.java)
    }

    override fun createBinding() = ActivityContainerBinding.inflate(layoutInflater)
}
