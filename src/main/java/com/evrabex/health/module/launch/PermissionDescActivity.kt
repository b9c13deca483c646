/*
 * Explains what each permission is used for before login. onInitParams titles the page and fills
 * the list through the showPermissionUses extension, and the acknowledge button opens
 * LoginActivity and finishes this screen. The extension is top-level, so any RecyclerView can show
 * the same PermissionInfo.list rows with the shared padded divider.
 */
package com.evrabex.health.module.launch

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.divider
import com.drake.brv.utils.setup
import com.evrabex.health.common.CommonActivity
import com.evrabex.health.entity.PermissionInfo
import com.evrabex.health.module.login.LoginActivity
import app.binding.PermissionItemBinding as ItemRvPermissionDescBinding
import app.binding.PermissionDescBinding
import app.drawable.DrawableIds
import app.drawable.Layout

class PermissionDescActivity : CommonActivity<PermissionDescBinding>() {

    override fun onInitData() {
        binding.knowButton.setOnClickListener {
            LoginActivity.start(this)
            // Finishing removes this page from the back stack, so pressing back on login does not
            // return here.
            finish()
        }
    }

    override fun onInitParams() {
        setPageTitle("权限说明")
        binding.permissionList.showPermissionUses()
    }

    override fun createBinding(): PermissionDescBinding = PermissionDescBinding.inflate(layoutInflater)

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, PermissionDescActivity::class.java))
        }
    }
}

/** Lists what each permission is used for (the permission description page and the privacy page). */
fun RecyclerView.showPermissionUses() {
    // The divider is applied first, and the models are then assigned to the adapter that setup
    // returns.
    divider(DrawableIds.shape_layout_divider_with_padding).setup {
        addType<PermissionInfo>(Layout.item_rv_permission_desc)
        onBind {
            val permissionInfo = getModel<PermissionInfo>()
            val permissionBinding = getBinding<ItemRvPermissionDescBinding>()
            // The icon, arrow and status views in the item binding are hidden, leaving only the
            // name and description text visible.
            permissionBinding.permissionIconView.visibility = View.GONE
            permissionBinding.arrowIconView.visibility = View.GONE
            permissionBinding.permissionStatusView.visibility = View.GONE
            permissionBinding.permissionNameView.text = permissionInfo.title
            permissionBinding.permissionDescView.text = permissionInfo.content
        }
    }.models = PermissionInfo.list
}
