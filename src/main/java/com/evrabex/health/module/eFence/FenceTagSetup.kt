/*
 * Sets up a BRV BindingAdapter for fence tag rows. It registers Entrance models with the
 * item_rv_input_fence_tag layout and installs one shared bind handler. For each row the handler
 * puts the entry name in the label. It puts the description either in the editable name field or
 * in the description text, depending on the row's view type.
 */
package com.evrabex.health.module.eFence

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.evrabex.health.R
import app.binding.FenceEditBinding as ItemRvInputFenceTagBinding
import com.evrabex.health.entity.Entrance

object FenceTagSetup : (BindingAdapter, RecyclerView) -> Unit {

    /**
     * Holds no state, so this single instance binds every row.
     */
    object FenceTagOnBind : (BindingAdapter.BindingViewHolder) -> Unit {

        override fun invoke(holder: BindingAdapter.BindingViewHolder) {
            val item = holder.getModel<Entrance>()
            val binding = holder.getBinding<ItemRvInputFenceTagBinding>()
            binding.fenceNameLabel.setText(item.name)
            // View type 2 shows the description in the name field instead of the description field
            if (holder.itemViewType == 2) {
                binding.fenceName.visibility = View.VISIBLE
                binding.fenceDesc.visibility = View.GONE
                binding.fenceName.setText(item.desc)
            } else {
                binding.fenceDesc.text = item.desc
            }
        }
    }

    override fun invoke(adapter: BindingAdapter, recyclerView: RecyclerView) {
        adapter.addType<Entrance>(R.layout.item_rv_input_fence_tag)
        adapter.onBind(FenceTagSetup.FenceTagOnBind)
    }

}
