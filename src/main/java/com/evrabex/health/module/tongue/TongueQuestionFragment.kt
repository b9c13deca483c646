/*
 * Lists the session's inquiry questions as toggleable items and passes the checked ones to
 * TongueResultFragment. The session is required in arguments under arg1, and the optional arg2 is
 * forwarded unchanged as arg3. Tapping an item flips its isCheck and rebinds that row, and commit
 * collects the checked questions in list order. Back press asks for confirmation and finishes the
 * activity instead of popping.
 */
package com.evrabex.health.module.tongue

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import app.binding.ItemRvTongueQuestionBinding
import app.binding.TongueQuestionFragmentBinding
import app.drawable.AnimRes
import app.drawable.ColorRes
import app.drawable.DrawableIds
import app.drawable.Layout
import app.drawable.StringRes
import app.drawable.ViewIds
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.dialog.MessageDialog
import com.evrabex.health.entity.TongueQuestion
import com.evrabex.health.entity.TongueSession
import com.evrabex.health.tools.ResourceUtils
import com.evrabex.health.webx.BaseWebFragment

class TongueQuestionFragment : BaseFragment<TongueQuestionFragmentBinding>() {

    /**
     * The !! throws if arguments or arg1 is missing, on first access in onInitParams.
     */
    private val session: TongueSession by lazy { arguments?.getParcelable<TongueSession>("arg1")!! }
    private val arg2: String? by lazy { arguments?.getString("arg2") }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): TongueQuestionFragmentBinding {
        return TongueQuestionFragmentBinding.inflate(inflater, container, false)
    }

    override fun onInitParams() {
        requireActivity().window.statusBarColor = ResourceUtils.getColor(ColorRes.windowBg_1)
        binding.rvQuestion.setup {
            addType<TongueQuestion>(Layout.item_rv_tongue_question)
            onBind {
                val binding = getBinding<ItemRvTongueQuestionBinding>()
                val item = getModel<TongueQuestion>()
                binding.rootText.text = item.name
                // isCheck is read on every bind, so rebinding after a toggle switches between the
                // stroked and plain rectangle backgrounds.
                val isCheck = item.isCheck
                binding.rootText.setBackgroundResource(
                    if (isCheck) DrawableIds.shape_round_stroke_rect_r5 else DrawableIds.shape_round_rect_r5
                )
            }
        }.models = session.inquiry_questions

        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // cannot stack up on re-creation.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            MessageDialog().apply {
                title = ResourceUtils.getString(StringRes.confirm_quit_glossoscopy)
                onConfirm = { this@TongueQuestionFragment.requireActivity().finish() }
            }.show(parentFragmentManager, null)
        }
    }

    override fun onInitData() {
        val rvQuestion = binding.rvQuestion
        rvQuestion.bindingAdapter.onClick(ViewIds.tongueQ) {
            val item = getModel<TongueQuestion>()
            // This mutates the TongueQuestion objects taken from session.inquiry_questions, which
            // commit later filters.
            item.isCheck = !item.isCheck
            adapter.notifyItemChanged(modelPosition)
        }
        binding.commit.setOnClickListener {
            val results = ArrayList<TongueQuestion>()
            session.inquiry_questions.forEach { if (it.isCheck) results.add(it) }
            val args = bundleOf(
                "arg1" to session.session_id,
                "arg2" to results,
                "arg3" to arg2
            )
            requireActivity().supportFragmentManager.commit {
                setCustomAnimations(
                    AnimRes.slide_in, AnimRes.fade_out, AnimRes.fade_in, AnimRes.slide_out
                )
                if ((this@TongueQuestionFragment as Any) is BaseWebFragment<*>) {
                    setMaxLifecycle(
                        this@TongueQuestionFragment, Lifecycle.State.STARTED
                    )
                }
                // Since replace destroys this view, the back callback is removed while the result
                // is shown, and popping the back stack restores the questions.
                replace(id, TongueResultFragment::class.java, args)
                addToBackStack(null)
            }
        }
    }
}
