/*
 * Shows the sections of one person's health document as a fixed list and opens the matching screen
 * when a row is tapped. onInitParams sets the title, binds the items list to a BRV RecyclerView
 * and fills each row from an RvItem2. onInitListener then picks the destination by the tapped
 * row's title resource. The viewed uid comes from the host HealthDocumentActivity.
 */
package com.evrabex.health.module.healthDoc

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.binding.HealthDocListBinding
import app.binding.HealDocItemBinding as ItemRvHealthDocBinding
import app.drawable.DrawableIds
import app.drawable.Layout
import app.drawable.StringRes
import app.drawable.ViewIds
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.common.navigateToFragment
import com.evrabex.health.entity.RvItem2
import com.evrabex.health.mmkv.UserSessionStore

class HealthDocListFragment : BaseFragment<HealthDocListBinding>() {

    /**
     * Row order here is the display order. Each titleRes must also have a branch in
     * onInitListener, because the click handler matches on it and a row with no branch does
     * nothing when tapped.
     */
    val items = listOf(
        RvItem2(
            DrawableIds.ic_past_medical_history,
            StringRes.past_medical_history,
            StringRes.past_medical_history_desc
        ),
        RvItem2(
            DrawableIds.ic_family_medical_history,
            StringRes.family_medical_history,
            StringRes.family_medical_history_desc
        ),
        RvItem2(
            DrawableIds.ic_surgery_history,
            StringRes.surgery_history,
            StringRes.surgery_history_desc
        ),
        RvItem2(
            DrawableIds.ic_health_doc_allergy,
            StringRes.allergy_history,
            StringRes.allergy_history_desc
        ),
        RvItem2(
            DrawableIds.ic_health_doc_medicine,
            StringRes.use_medicine_history,
            StringRes.use_medicine_history_desc
        ),
        RvItem2(
            DrawableIds.ic_health_doc_personal,
            StringRes.personal_history,
            StringRes.personal_history_desc
        ),
        RvItem2(
            DrawableIds.ic_health_doc_marital,
            StringRes.marital_history,
            StringRes.marital_history_desc
        ),
        RvItem2(
            DrawableIds.ic_health_doc_menstruation,
            StringRes.menstruation_history,
            StringRes.menstruation_history_desc
        ),
        RvItem2(
            DrawableIds.ic_health_doc_sport_habit,
            StringRes.sport_habit,
            StringRes.sport_habit_desc
        ),
    )

    override fun onInitParams() {
        // This cast throws ClassCastException if any activity other than HealthDocumentActivity
        // hosts the fragment.
        val uid = (requireActivity() as HealthDocumentActivity).uid
        // If the viewed uid equals the signed-in user's uid, the title is the own-file string.
        // Otherwise it is built from the current relative's nickname.
        if (uid == UserSessionStore.currentUser?.uid) {
            setTitle(StringRes.my_health_file)
        } else {
            setTitle("${UserSessionStore.currentRelative?.nickName}的健康档案")
        }
        binding.rvHealthDoc.apply {
            divider(DrawableIds.shape_layout_divider_with_padding)
            setup {
                // There is only one row type, so every RvItem2 in models inflates
                // item_rv_health_doc.
                addType<RvItem2>(Layout.item_rv_health_doc)
                onBind {
                    val model = getModel<RvItem2>()
                    val binding = getBinding<ItemRvHealthDocBinding>()
                    binding.healthDocImg.setImageResource(model.iconRes)
                    binding.healDocTitle.setText(model.titleRes)
                    binding.HealDocDesc.setText(model.subtitle)
                }
            }
            // Setting models after setup fills the adapter. This class never changes the list
            // afterwards.
            models = items
        }
    }

    override fun onInitListener() {
        binding.rvHealthDoc.bindingAdapter.onClick(ViewIds.healthDocEntrance) {
            // Rows are routed by titleRes rather than by position, so reordering items keeps each
            // row's destination.
            when (getModel<RvItem2>().titleRes) {
                StringRes.past_medical_history -> {
                    // Past and family medical history both open DiseaseSelectFragment. The only
                    // difference is the arg1 = 1 bundle sent for family history.
                    navigateToFragment<DiseaseSelectFragment>(this@HealthDocListFragment)
                }

                StringRes.family_medical_history -> {
                    navigateToFragment<DiseaseSelectFragment>(
                        this@HealthDocListFragment,
                        bundleOf(
                            "arg1" to 1
                        )
                    )
                }

                StringRes.surgery_history -> {
                    navigateToFragment<SurgeryHistoryFragment>(this@HealthDocListFragment)
                }

                StringRes.allergy_history -> {
                    navigateToFragment<OtherHisFragment>(this@HealthDocListFragment)
                }

                StringRes.use_medicine_history -> {
                    navigateToFragment<MedicationHisType>(this@HealthDocListFragment)
                }

                StringRes.personal_history -> {
                    navigateToFragment<HealthDocOtherHisConfig>(this@HealthDocListFragment)
                }

                StringRes.marital_history -> {
                    navigateToFragment<MaritalHistoryFragment>(this@HealthDocListFragment)
                }

                StringRes.menstruation_history -> {
                    navigateToFragment<MenstruationHisType>(this@HealthDocListFragment)
                }

                StringRes.sport_habit -> {
                    navigateToFragment<OtherHisMapper>(this@HealthDocListFragment)
                }
            }
        }
    }

    /**
     * Inflates the view without attaching it to container, as fragments require, because the
     * fragment manager adds the view itself.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): HealthDocListBinding {
        return HealthDocListBinding.inflate(inflater, container, false)
    }
}
