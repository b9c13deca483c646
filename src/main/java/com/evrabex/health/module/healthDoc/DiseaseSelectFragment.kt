/*
 * Edits a user's past or family disease history, depending on the "arg1" argument. On start, the
 * disease catalog and the saved history are loaded one after the other. The saved entries go into
 * rvSelect and the catalog into rvAll. Catalog taps and typed names are checked against the
 * current list for duplicates, dated with a year unless type is 1, and inserted at the top. Saving
 * splits the list by whether each entry has a diseaseDuid and posts both groups to the server.
 */
package com.evrabex.health.module.healthDoc

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.drake.brv.utils.addModels
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.models
import com.drake.brv.utils.mutable
import com.drake.brv.utils.setup
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.dialog.EditTextDialog
import com.evrabex.health.dialog.TimePickerDialog
import com.evrabex.health.entity.Diseases
import com.evrabex.health.entity.MedicalItem
import com.evrabex.health.entity.RiskHistory
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.ResultBodyArrayParser
import com.evrabex.health.network.execute
import com.evrabex.health.network.getRequest
import com.evrabex.health.network.postRequest
import com.evrabex.health.tools.DateUtils
import com.evrabex.health.tools.ResourceUtils
import com.evrabex.health.tools.ToastUtils
import app.binding.RiskHistoryBinding
import com.evrabex.health.network.ParserWrappers.wrapResultBodyDataParser
import com.evrabex.health.R
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class DiseaseSelectFragment : BaseFragment<RiskHistoryBinding>() {

    /**
     * Cast on first access, so the fragment must be hosted by HealthDocumentActivity; it supplies
     * familyUserId for both the load and the save.
     */
    private val healthActivity by lazy {
        requireActivity() as HealthDocumentActivity
    }

    /**
     * Falls back to 0 when there are no arguments or no "arg1" key. 0 selects the past-history
     * title and asks for a year; 1 skips the date.
     */
    private val type by lazy {
        arguments?.getInt("arg1", 0) ?: 0
    }

    companion object {}

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        RiskHistoryBinding.inflate(inflater, container, false)

    override fun onInitParams() {
        setTitle(if (type == 0) R.string.past_medical_history else R.string.family_medical_history)
        initRecyclerViews()
    }

    private fun initRecyclerViews() {
        // rvSelect holds the chosen diseases and rvAll the selectable catalog; each uses its own
        // setup object.
        binding.rvSelect.divider(R.drawable.shape_layout_divider_with_padding).setup(
            DiseaseListSetup
        )
        binding.rvAll.setup(MedicalLabelListSetup)
    }

    override fun onInitData() {
        // Removes from the adapter's mutable list and notifies only that position, so the other
        // rows stay bound. This relies on rvSelect.models being a mutable list.
        binding.rvSelect.bindingAdapter.onClick(R.id.removeRisk) {
            val position = modelPosition
            val data = binding.rvSelect.mutable
            data.removeAt(position)
            binding.rvSelect.bindingAdapter.notifyItemRemoved(position)
        }
        binding.rvAll.bindingAdapter.onClick(R.id.canSelectRiskName) {
            val risk = getModel<MedicalItem>()
            // Matches the catalog item's name against each selected entry's disease field. Every
            // model in rvSelect is cast to Diseases.
            val same =
                binding.rvSelect.models
                    ?.find { (it as Diseases).disease == risk.name }
            if (same != null) {
                ToastUtils.showShort(R.string.value_already_exist)
                return@onClick
            }
            // Type 1 entries are added at once with an empty date string.
            if (type == 1) {
                showSelectedDisease(risk.getSelectModeData(""))
                return@onClick
            }

            TimePickerDialog.show(parentFragmentManager, {
                it.setType(booleanArrayOf(true, false, false, false, false, false))
            }, {
                // The picked time is formatted with pattern "yyyy", so only the four-digit year is
                // stored with the disease.
                showSelectedDisease(
                    risk.getSelectModeData(
                        DateUtils.format(
                            it,
                            "yyyy"
                        )
                    )
                )
            })
        }
        binding.other.setOnClickListener {
            // Lets the user enter a disease that is not in the catalog; the confirm callback is
            // given this fragment.
            EditTextDialog().apply {
                label = ResourceUtils.getString(R.string.medical_name)
                onConfirm = HealthDocNameListener(this@DiseaseSelectFragment)
            }.show(parentFragmentManager, null)
        }
        binding.save.setOnClickListener {
            saveDiseases()
        }
    }

    internal fun addDisease(name: String) {
        // Empty names are dropped silently, while duplicates get the same toast as a catalog tap.
        if (name.isEmpty()) {
            return
        }
        val same = binding.rvSelect.models?.find { (it as Diseases).disease == name }
        if (same != null) {
            ToastUtils.showShort(R.string.value_already_exist)
            return
        }
        if (type == 1) {
            showSelectedDisease(Diseases(name, "", null))
        } else {
            // For types other than 1, the entry is built later by RiskDateSelectListener once a
            // year is picked, using the name captured here.
            TimePickerDialog.show(parentFragmentManager, ShowDialogInitializer, RiskDateSelectListener(this, name))
        }
    }

    internal fun showSelectedDisease(diseases: Diseases) {
        // Inserts at index 0 and scrolls there, so the newest choice is always visible at the top.
        // The first insert into a hidden list also swaps the empty tip for the list.
        binding.rvSelect.addModels(mutableListOf(diseases), true, 0)
        binding.rvSelect.scrollToPosition(0)
        if (binding.rvSelect.isGone) {
            binding.rvSelect.isVisible = true
            binding.emptyTip.isGone = true
        }
    }

    override fun onInitListener() {
        // Save stays disabled while both requests run in sequence, so it cannot post before the
        // saved history has been loaded. A loading dialog covers the whole block.
        execute(lifecycleScope,
            block = {
                binding.save.isEnabled = false
                loadAllDiseases()
                loadRiskHistory()
                binding.save.isEnabled = true
            },
            null,
            onStart = {
                showLoading(R.string.loading)
            },
            onFinally = {
                dismissLoading()
            })
    }

    @OptIn(ExperimentalStdlibApi::class)
    private suspend fun loadAllDiseases() {
        // Fetches up to 100 catalog items; if the network request fails, the cached response is
        // read instead.
        val response: List<MedicalItem> = getRequest(
            "/health/archives/selectDiseasePage",
            mapOf("pageSize" to 100),
            false,
            true,
            CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        ).toAwait(ResultBodyArrayParser<MedicalItem>(typeOf<MedicalItem>().javaType)).await()
        binding.rvAll.models = response
    }

    @OptIn(ExperimentalStdlibApi::class)
    private suspend fun loadRiskHistory() {
        val map = HashMap<String, Any?>()
        map["type"] = type

        map["familyUserId"] = healthActivity.familyUserId
        map["mainUserId"] = UserSessionStore.currentUser?.uid
        val response = getRequest(
            "/health/archives/disease/history",
            map,
            cacheValid = true
        ).toAwait(wrapResultBodyDataParser<RiskHistory>(typeOf<RiskHistory>().javaType)).await()
        // A null response or null list becomes an empty list, which shows the empty tip and hides
        // rvSelect. A mutable copy is kept so later removals can edit it in place.
        val riskList = response?.getRiskList()?.toMutableList() ?: mutableListOf()
        binding.emptyTip.isVisible = riskList.isEmpty()
        binding.rvSelect.isGone = riskList.isEmpty()
        binding.rvSelect.models = riskList
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun saveDiseases() {
        execute(lifecycleScope,
            block = {
                val dList = ArrayList<Diseases>()
                val otherList = ArrayList<Diseases>()
                // Entries without a duid are names typed in by the user
                (binding.rvSelect.models as? List<Diseases>)?.forEach { itemDisease ->
                    if (null == itemDisease.diseaseDuid) {
                        // Typed names are sent under otherDiseases, with the name in both the
                        // first and third constructor positions. For example, disease "A" with
                        // date "D" and no duid is sent as ("A", "D", "A").
                        otherList.add(
                            Diseases(itemDisease.disease, itemDisease.diseaseDate, itemDisease.disease)
                        )
                    } else {
                        // Catalog entries are sent under diseaseDuids, with the duid in place of
                        // the name.
                        dList.add(
                            Diseases(itemDisease.diseaseDuid, itemDisease.diseaseDate, itemDisease.diseaseDuid)
                        )
                    }
                }

                val result = postRequest(
                    "/health/archives/disease/history/add",
                    hashMapOf(
                        "type" to type,
                        "mainUserId" to UserSessionStore.currentUser?.uid,
                        "familyUserId" to healthActivity.familyUserId,
                        "diseaseDuids" to dList,
                        "otherDiseases" to otherList
                    ),
                    false,
                    false,
                    CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
                ).toAwait(wrapResultBodyDataParser<Boolean>(typeOf<Boolean>().javaType)).await()
                if (!result) {
                    // A false result only shows a toast, so the user stays on the screen with the
                    // list intact.
                    ToastUtils.showShort(R.string.save_fail)
                } else {
                    ToastUtils.showSuccess(R.string.save_success)
                    // On success the fragment leaves through the back dispatcher.
                    backDispatcher.onBackPressed()
                }
            },
            null,
            onStart = {
                showLoading(R.string.loading)
            },
            onFinally = {
                dismissLoading()
            }
        )
    }
}
