/*
 * Lets the user build a list of past surgeries, either by tapping an entry in a catalogue list or
 * by typing a custom name, then picking a date. Each new entry is inserted at the top of the
 * selected list. That selected list's models are the shared state: the click handlers add to or
 * remove from it, loadHistory replaces it, and save reads it. onInitListener loads the catalogue
 * and then the saved history one after the other, keeping save disabled until both have finished.
 * Save splits the entries by whether operationDuid is null and posts both groups in one request.
 */
package com.evrabex.health.module.healthDoc

import android.view.LayoutInflater
import android.view.ViewGroup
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
import com.evrabex.health.entity.Surgery
import com.evrabex.health.entity.SurgeryHistory
import com.evrabex.health.entity.SurgeryItem
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.ResultBodyArrayParser
import com.evrabex.health.network.execute
import com.evrabex.health.network.getRequest
import com.evrabex.health.network.postRequest
import com.evrabex.health.tools.showToast
import com.evrabex.health.tools.toFormat
import com.evrabex.health.tools.toResString
import com.evrabex.health.tools.year
import app.binding.RiskItemBinding
import app.binding.SingleTextViewBinding
import app.binding.SurgeryHisBinding
import com.evrabex.health.network.ParserWrappers
import app.drawable.DrawableIds
import app.drawable.Layout
import app.drawable.StringRes
import app.drawable.ViewIds
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode
import rxhttp.wrapper.parse.Parser
import java.util.Calendar
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class SurgeryHistoryFragment : BaseFragment<SurgeryHisBinding>() {
    /**
     * Passed as the initial selection to every time picker this fragment opens; it is captured
     * when the fragment is created.
     */
    private val currentDate = Calendar.getInstance()

    // Lower bound offered by the surgery time picker.
    private val earliestDate = Calendar.getInstance().also { it.year = it.year - 60 }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SurgeryHisBinding {
        return SurgeryHisBinding.inflate(inflater, container, false)
    }

    override fun onInitData() {

        // A catalogue tap is rejected with a toast if any selected entry's operation equals the
        // tapped item's name; otherwise a date picker opens.
        binding.surgeryRecyclerView.bindingAdapter.onClick(ViewIds.canSelectRiskName) {
            val recordData = getModel<SurgeryItem>()
            // The generic cast is unchecked, so this is null only when the list has no models; in
            // that case no duplicate is found and the picker opens.
            val allGetData = binding.selectSurgeryRecyclerView.models as? List<Surgery>
            val allGetDataFirst = allGetData?.firstOrNull { it.operation == recordData.name }
            if (allGetDataFirst == null) {
                // The dialog is built through its no-argument constructor by reflection, and its
                // fields are set before show is called.
                val callback = TimePickerDialog::class.java.getDeclaredConstructor().newInstance().apply {
                    title = StringRes.surgery_time.toResString()
                    selectedCalendar = currentDate
                    startDate = earliestDate
                    // Runs after a date is chosen: the date is formatted as yyyy-MM-dd, turned
                    // into a selected entry by getSelectModeData, and inserted at index 0. The
                    // list scrolls there, and the empty tip is hidden.
                    onTimeSelected = { time ->
                        val emptyData = arrayOf(
                            recordData.getSelectModeData(
                                time.toFormat("yyyy-MM-dd")
                            )
                        )
                        this@SurgeryHistoryFragment.binding.selectSurgeryRecyclerView.addModels(
                            emptyData.toList(),
                            true,
                            0
                        )
                        this@SurgeryHistoryFragment.binding.selectSurgeryRecyclerView.scrollToPosition(0)
                        this@SurgeryHistoryFragment.binding.selectSurgeryRecyclerView.isVisible = true
                        this@SurgeryHistoryFragment.binding.emptyTip.isVisible = false
                    }
                }

                callback.show(parentFragmentManager, null)
            } else {
                showToast(StringRes.value_already_exist)
            }
        }
        // The model is removed before notifyItemRemoved uses the same modelPosition, so the
        // adapter and its data agree. Visibility is then recomputed, so removing the last entry
        // shows the empty tip again.
        binding.selectSurgeryRecyclerView.bindingAdapter.onClick(ViewIds.removeRisk) {
            binding.selectSurgeryRecyclerView.mutable.removeAt(this.modelPosition)
            binding.selectSurgeryRecyclerView.bindingAdapter.notifyItemRemoved(this.modelPosition)
            val isEmpty = binding.selectSurgeryRecyclerView.models.isNullOrEmpty()
            binding.selectSurgeryRecyclerView.isVisible = !isEmpty
            binding.emptyTip.isVisible = isEmpty
        }

        // This is the free-text path. An empty name is ignored with no message, and a name equal
        // to an existing operation triggers the same duplicate toast as a catalogue tap.
        binding.addOtherRisk.setOnClickListener {
            val callback = EditTextDialog::class.java.getDeclaredConstructor().newInstance().apply {
                label = StringRes.surgery_name.toResString()
                onConfirm = { name ->
                    if (name.isNotEmpty()) {

                        val allGetData = this@SurgeryHistoryFragment.binding.selectSurgeryRecyclerView.models as? List<Surgery>
                        val recordData = allGetData?.firstOrNull {
                            it.operation == name
                        }

                        if (recordData == null) {
                            // The new entry is built with a null third argument and inserted at
                            // the top, the same way a catalogue pick is.
                            val callback = TimePickerDialog::class.java.getDeclaredConstructor().newInstance().apply {
                                title = StringRes.surgery_time.toResString()
                                selectedCalendar = currentDate
                                startDate = earliestDate
                                onTimeSelected = { time ->
                                    val emptyData : Array<Surgery> = arrayOf(Surgery(name, time.toFormat("yyyy-MM-dd"), null))
                                    this@SurgeryHistoryFragment.binding.selectSurgeryRecyclerView.addModels(
                                        emptyData.toList(),
                                        true,
                                        0
                                    )
                                    this@SurgeryHistoryFragment.binding.selectSurgeryRecyclerView.scrollToPosition(0)
                                    this@SurgeryHistoryFragment.binding.selectSurgeryRecyclerView.isVisible = true
                                    this@SurgeryHistoryFragment.binding.emptyTip.isVisible = false
                                }
                            }

                            callback.show(parentFragmentManager, null)
                        } else {
                            showToast(StringRes.value_already_exist)
                        }

                    }
                }
            }

            callback.show(parentFragmentManager, null)
        }

        // Entries whose operationDuid is null go to createList and the rest go to updateList. For
        // example, one entry with a non-null operationDuid and one without gives one update and
        // one create. Each entry is rebuilt rather than passed as it is.
        binding.save.setOnClickListener {
            val updateList = mutableListOf<Surgery>()
            val createList = mutableListOf<Surgery>()
            val users = binding.selectSurgeryRecyclerView.models as? List<Surgery>
            users?.forEach {
                if (it.operationDuid == null){
                    createList.add(Surgery(it.operation,it.operationDate,it.operation))
                } else {
                    updateList.add(Surgery(it.operationDuid,it.operationDate,it.operationDuid))
                }
            }
            // The save request runs between showLoading and dismissLoading.
            lifecycleScope.execute(
                { saveSurgeries(updateList, createList) },
                null,
                { showLoading(StringRes.loading) }
            ) { dismissLoading() }
        }
    }

    /**
     * Posts the current user's uid, the host activity's familyUserId and both lists. The response
     * body is read as a Boolean. On true it shows a success toast and goes back through
     * backDispatcher; on false it shows the failure toast and stays on the screen.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private suspend fun saveSurgeries(updateList: List<Surgery>, createList: List<Surgery>) {
        val params = hashMapOf(
            "mainUserId" to UserSessionStore.currentUser?.uid,
            "familyUserId" to (requireActivity() as HealthDocumentActivity).familyUserId,
            "operationDuids" to updateList,
            "otherOperations" to createList
        )
        val saved = postRequest("/health/archives/operation/history/add", params)
            .toAwait(ParserWrappers.wrapResultBodyDataParser<Boolean>(typeOf<Boolean>().javaType)).await()
        if (saved) {
            showToast(StringRes.save_success)
            backDispatcher.onBackPressed()
        } else {
            showToast(StringRes.save_fail)
        }
    }

    /**
     * Fetches a single page of at most 100 catalogue items and replaces the catalogue list's
     * models. The cache mode falls back to a cached response when the network request fails.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private suspend fun loadOperations() {
        val surgeryItemList = getRequest(
            "/health/archives/selectOperationPage",
            mapOf("pageSize" to 100),
            false,
            true,
            CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        ).toAwait(ResultBodyArrayParser<SurgeryItem>(typeOf<SurgeryItem>().javaType)).await()
        binding.surgeryRecyclerView.models = surgeryItemList
    }

    /**
     * Fetches the saved surgery history for the current user and family user and puts it in the
     * selected list.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private suspend fun loadHistory() {
        val params = HashMap<String, Any?>()
        params["familyUserId"] = (this@SurgeryHistoryFragment.requireActivity() as HealthDocumentActivity).familyUserId
        val user = UserSessionStore.currentUser
        params["mainUserId"] = user?.uid
        val request = getRequest("/health/archives/operation/history", params)
        val parser: Parser<SurgeryHistory> =
            ParserWrappers.wrapResultBodyDataParser(typeOf<SurgeryHistory>().javaType)
        val historyObj = request.toAwait(parser).await()
        // A null response or a null list becomes an empty list, which hides the list and shows the
        // empty tip.
        val surgeryList = historyObj?.getSurgeryList() ?: mutableListOf()
        binding.selectSurgeryRecyclerView.models = surgeryList
        binding.emptyTip.isVisible = surgeryList.isEmpty()
        binding.selectSurgeryRecyclerView.isVisible = surgeryList.isNotEmpty()
    }

    override fun onInitListener() {
        lifecycleScope.execute(
            {
                binding.save.isEnabled = false
                loadOperations()
                loadHistory()
                binding.save.isEnabled = true
            },
            null,
            { showLoading(StringRes.loading) }
        ) { dismissLoading() }
    }

    override fun onInitParams() {
        setTitle(StringRes.surgery_history)
        // Catalogue rows show only the item's name; the onClick handler reads the same SurgeryItem
        // model.
        binding.surgeryRecyclerView.setup {
            addType<SurgeryItem>(Layout.item_rv_health_doc_label)
            onBind { getBinding<SingleTextViewBinding>().text.text = getModel<SurgeryItem>().name }
        }
        // Selected rows show the operation and its date, separated by a padded divider drawable.
        binding.selectSurgeryRecyclerView.divider(DrawableIds.shape_layout_divider_with_padding).setup {
            addType<Surgery>(Layout.item_rv_health_doc1)
            onBind {
                val surgery = getModel<Surgery>()
                getBinding<RiskItemBinding>().apply { selectRiskName.text = surgery.operation; riskTime.text = surgery.operationDate }
            }
        }
    }
}
