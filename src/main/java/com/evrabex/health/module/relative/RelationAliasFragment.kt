/*
 * Lets the user edit a relation alias for a relative and hands the final text back to the fragment
 * that opened it. The text field starts with the "arg1" argument. Tapping the relationCalling view
 * in a suggestion row from RelativeHomeActivity.relationships replaces the field's text with that
 * suggestion. The commit button publishes the field text as the "requestRelation" fragment result
 * under "arg1" and then navigates back.
 */
package com.evrabex.health.module.relative

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.evrabex.health.R
import com.evrabex.health.common.BaseFragment
import app.binding.SimpleTextBinding as ItemRvRelationshipBinding
import app.binding.RelativeLabelSelectBinding

class RelationAliasFragment : BaseFragment<RelativeLabelSelectBinding>() {
    /**
     * This is null when there are no arguments or no "arg1" entry, and it is read once on first
     * use.
     */
    private val alias by lazy {
        arguments?.getString("arg1")
    }

    /**
     * The list registers its rows as String models, and this binder reads each one as a
     * CharSequence to show it in the row's text view.
     */
    private object RelationItemBinder : (BindingAdapter.BindingViewHolder) -> Unit {
        override fun invoke(holder: BindingAdapter.BindingViewHolder) {
            val binding = holder.getBinding<ItemRvRelationshipBinding>()
            binding.text.text = holder.getModel<CharSequence>()
        }
    }

    private class RelationItemClickHandler(private val fragment: RelationAliasFragment) :
        (BindingAdapter.BindingViewHolder, Int) -> Unit {
        override fun invoke(holder: BindingAdapter.BindingViewHolder, position: Int) {
            // This overwrites whatever the user had typed with the tapped suggestion.
            fragment.binding.relationShipEditText.setText(holder.getModel<CharSequence>())
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RelativeLabelSelectBinding {
        return RelativeLabelSelectBinding.inflate(inflater, container, false)
    }

    override fun onInitData() {
        binding.commit.setOnClickListener {
            val text = binding.relationShipEditText.text.toString()
            // The request key and the "arg1" bundle key must match what the receiving listener
            // reads. An empty field is sent as an empty string.
            setFragmentResult(
                "requestRelation",
                bundleOf("arg1" to text)
            )
            // The back navigation comes after the result is set, so the result is already stored
            // when this fragment leaves.
            backDispatcher.onBackPressed()
        }
    }

    override fun onInitParams() {
        setTitle(R.string.set_relation_alias)
        binding.relationShipEditText.setText(alias)
        binding.aliasList.setup {
            addType<String>(R.layout.item_rv_relationship)
            onBind(RelationItemBinder)
            // Only taps on the relationCalling view inside a row are handled, not taps on the
            // whole row.
            onClick(R.id.relationCalling, block = RelationItemClickHandler(this@RelationAliasFragment))
        }.models = RelativeHomeActivity.relationships
    }
}
