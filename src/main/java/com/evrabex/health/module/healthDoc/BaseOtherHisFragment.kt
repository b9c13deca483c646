/*
 * Lets the user view, add, remove and save the entries of one kind of medical history, with the
 * kind set by each subclass's getRecordType. onInitParams sets the title, hint and add icon and
 * attaches the list adapter. onInitListener loads the saved records into the list and only then
 * enables commit, while onInitData wires the add, remove and commit actions. New entries always go
 * to the top of the list, and types 2 and 4 also take a date from a dialog. On commit every row is
 * converted back with toEntity and posted, and the page closes only if the server answers true.
 */
package com.evrabex.health.module.healthDoc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.binding.OtherHisBinding
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.addModels
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.models
import com.drake.brv.utils.mutable
import com.drake.brv.utils.setup
import com.evrabex.health.R
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.dialog.EditTextDialog
import com.evrabex.health.dialog.TimePickerDialog
import com.evrabex.health.entity.ItemOtherHis
import com.evrabex.health.entity.OtherHis
import com.evrabex.health.network.ResultBodyArrayParser
import com.evrabex.health.network.execute
import com.evrabex.health.network.getRequest
import com.evrabex.health.network.postRequest
import com.evrabex.health.tools.DateUtils
import com.evrabex.health.tools.ResourceUtils
import com.evrabex.health.tools.ToastUtils
import java.util.Calendar
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import com.evrabex.health.network.ParserWrappers.wrapResultBodyDataParser
import app.drawable.DrawableIds
import app.drawable.StringRes
import app.drawable.ViewIds
import rxhttp.async
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode

/**
 * 其他重要病史的抽象基类。
 *
 * 一个子类代表一种子病史。
 */
@OptIn(ExperimentalStdlibApi::class)
abstract class BaseOtherHisFragment : BaseFragment<OtherHisBinding>() {

    /**
     * Default selection for every date dialog; it is set once when the fragment is created, not
     * when the dialog opens.
     */
    val today: Calendar = Calendar.getInstance()
    /**
     * Lower bound of every date dialog: the creation time moved back 60 years, so a fragment
     * created in year Y allows dates from year Y-60 onward.
     */
    val earliestDate: Calendar = Calendar.getInstance().apply {
        DateUtils.setYear(this, DateUtils.getYear(this) - 60)
    }

    companion object {}

    /**
     * Maps the record type to the page title; any type outside 0 to 4, such as 5, falls back to
     * the personal history title.
     */
    private fun getTitleRes(type: Int): Int {
        return when (type) {
            0 -> StringRes.allergy_history
            1 -> StringRes.marital_history
            2 -> StringRes.menstruation_history
            3 -> StringRes.sport_habit
            4 -> StringRes.use_medicine_history
            else -> StringRes.personal_history
        }
    }

    /**
     * Same mapping as getTitleRes, but for the hint text shown in tipTitle.
     */
    private fun getDescRes(type: Int): Int {
        return when (type) {
            0 -> StringRes.allergy_history_desc
            1 -> StringRes.marital_history_desc
            2 -> StringRes.menstruation_history_desc
            3 -> StringRes.sport_habit_desc
            4 -> StringRes.use_medicine_history_desc
            else -> StringRes.personal_history_desc
        }
    }

    /**
     * Title for the date dialog in addRecord; only types 4 and 2 have one, and every other type
     * returns an empty string directly from the when, skipping the resource lookup.
     */
    private fun getDateText(type: Int): String {
        return when (type) {
            4 -> StringRes.use_medicine_time
            2 -> StringRes.last_menstruation_time
            else -> return ""
        }.let {
            ResourceUtils.getString(it)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): OtherHisBinding {
        return OtherHisBinding.inflate(inflater, container, false)
    }

    /**
     * 获取子病史类型。
     */
    abstract fun getRecordType(): Int

    /**
     * 根据记录类型是否需要展示时间日期选择框
     */
    open fun needsDatePicker(type: Int): Boolean {
        // Subclasses may override this to ask for a date for other types as well.
        return when (type) {
            4, 2 -> true
            else -> false
        }
    }

    /**
     * Converts a server record into a list row; each subclass picks which field of OtherHis holds
     * the text.
     */
    abstract fun OtherHis.toItem(): ItemOtherHis

    /**
     * Reverse of toItem, applied to every row when the list is committed.
     */
    abstract fun ItemOtherHis.toEntity(): OtherHis

    // Registers the history item layout and its binder on the list adapter
    object OtherHisSetup : Function2<BindingAdapter, RecyclerView, Unit> {
        /**
         * Every row in this list is an ItemOtherHis, so one layout and one binder cover all rows.
         */
        override fun invoke(p1: BindingAdapter, p2: RecyclerView) {
            p1.addType<ItemOtherHis>(R.layout.item_rv_health_doc1)
            p1.onBind(HisItemBinder)
        }
    }

    /**
     * Adds one typed entry as the new first row. With the default needsDatePicker, only type 4
     * takes the date branch, because the add button sends type 2 to its own date dialog and never
     * calls this method.
     */
    private fun addRecord(content: String) {
        // An empty string from the text dialog adds no row.
        if (content.isEmpty()) {
            return
        }
        if (!needsDatePicker(getRecordType())) {
            // Inserted at index 0 and scrolled to 0 so the new row is visible at the top.
            binding.otherHisRecyclerView.addModels(
                mutableListOf(ItemOtherHis(content)), false, 0
            )
            binding.otherHisRecyclerView.scrollToPosition(0)
        } else {
            // 弹出日期选择框。
            val dialog = TimePickerDialog()
            dialog.selectedCalendar = today
            dialog.startDate = earliestDate
            dialog.title = getDateText(getRecordType())
            // The row is only created inside this callback, with the date formatted as yyyy-MM-dd,
            // so 5 March of year Y becomes Y-03-05.
            dialog.onTimeSelected = {
                binding.otherHisRecyclerView.addModels(
                    mutableListOf(ItemOtherHis(content, DateUtils.formatDate(it, "yyyy-MM-dd"))), false, 0
                )
                binding.otherHisRecyclerView.scrollToPosition(0)
            }
            dialog.show(parentFragmentManager, null)
        }
    }

    override fun onInitParams() {
        setTitle(getTitleRes(getRecordType()))
        binding.tipTitle.setText(getDescRes(getRecordType()))
        // The right icon may not exist in the inflated layout, so each access uses a safe call and
        // does nothing if no view has that id.
        binding.root.findViewById<ImageView>(ViewIds.rightIcon)
            ?.setImageResource(DrawableIds.ic_add_size20)
        binding.root.findViewById<ImageView>(ViewIds.rightIcon)?.contentDescription = getString(R.string.add)
        binding.root.findViewById<View>(ViewIds.rightIcon)?.visibility = View.VISIBLE
        // Attaches the adapter configured by OtherHisSetup; the remove handler and the models
        // reads and writes below all work on this adapter.
        binding.otherHisRecyclerView.divider(DrawableIds.shape_layout_divider_with_padding).setup(
            OtherHisSetup
        )
    }

    override fun onInitData() {
        // 绑定事件
        binding.root.findViewById<View>(ViewIds.rightIcon)?.setOnClickListener {
            // Menstruation entries need no typed text: the row name is the fixed menstruation-time
            // string and only the picked date varies.
            if (getRecordType() == 2) {
                // 弹出日期选择框。
                val dialog = TimePickerDialog()
                dialog.selectedCalendar = today
                dialog.startDate = earliestDate
                dialog.title = ResourceUtils.getString(StringRes.menstruation_time)
                dialog.onTimeSelected = {
                    // 添加数据。
                    binding.otherHisRecyclerView.addModels(
                        mutableListOf(
                            ItemOtherHis(
                                hisName = ResourceUtils.getString(StringRes.menstruation_time),
                                date = DateUtils.formatDate(it, "yyyy-MM-dd")
                            )
                        ),
                        true,
                        0
                    )
                    binding.otherHisRecyclerView.scrollToPosition(0)
                }
                dialog.show(parentFragmentManager, null)
            } else {
                // Other types ask for text first; the label reuses the page title, and addRecord
                // then decides whether a date is also needed.
                val editTextDialog = EditTextDialog()
                editTextDialog.label = ResourceUtils.getString(getTitleRes(getRecordType()))
                editTextDialog.onConfirm = {
                    addRecord(it)
                }
                editTextDialog.show(parentFragmentManager, null)
            }
        }
        // Removes from the backing list first, then notifies the same position, so the adapter's
        // data and the view stay in step.
        binding.otherHisRecyclerView.bindingAdapter.onClick(ViewIds.removeRisk) {
            binding.otherHisRecyclerView.mutable
                .removeAt(modelPosition)
            binding.otherHisRecyclerView.bindingAdapter.notifyItemRemoved(modelPosition)
        }
        binding.commit.setOnClickListener {
            // Sends the full current list for this one record type, not only the rows changed on
            // this page.
            lifecycleScope.execute({
                val param = HashMap<String, Any?>()
                param["types"] = intArrayOf(getRecordType())
                // The safe cast yields null if models is not a list, and userRecordsBody is then
                // sent as null.
                @Suppress("UNCHECKED_CAST")
                param["userRecordsBody"] =
                    (binding.otherHisRecyclerView.models as? List<ItemOtherHis>)?.map { entity ->
                        entity.toEntity()
                    }
                // Requires the host activity to be HealthDocumentActivity; any other host makes
                // this cast throw.
                param["userUid"] = (requireActivity() as HealthDocumentActivity).uid
                // With this cache mode the request goes to the network and falls back to the cache
                // only if the network request fails.
                postRequest(
                    "/health/archives/addUserRecord", param, false, false,
                    CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
                ).toAwait<Boolean>(wrapResultBodyDataParser(typeOf<Boolean>().javaType))
                    .await().let {
                        // 创建记录成功，返回上一页。
                        if (it) {
                            // Only a true result leaves the page; false keeps the list so the user
                            // can try again.
                            ToastUtils.showSuccess(
                                StringRes.save_success
                            )
                            backDispatcher.onBackPressed()
                        } else {
                            ToastUtils.showError(
                                StringRes.save_fail
                            )
                        }
                    }
            }, null, {
                // Passed to execute to show a loading message, with the next lambda dismissing it.
                showLoading(StringRes.operating)
            }, {
                dismissLoading()
            })
        }
    }

    override fun onInitListener() {
        // Commit stays disabled until the saved records are shown, so the list cannot be posted
        // before loading. If the request throws, the enabling step below is never reached and the
        // button stays disabled.
        binding.commit.isEnabled = false
        lifecycleScope.execute({
            val param = HashMap<String, Any?>()
            param["type"] = getRecordType()
            param["uid"] = (requireActivity() as HealthDocumentActivity).uid
            // Fetches this user's saved records of this type; async(this) runs it in the current
            // scope, and await suspends until the list arrives.
            val list = getRequest(
                "/health/archives/queryUserRecords", param, false, false,
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
            ).toAwait(ResultBodyArrayParser<OtherHis>(typeOf<OtherHis>().javaType))
                .async(this)
                .await()
            (list ?: arrayListOf()).map {
                // A null result is treated as an empty list, then each record is mapped by the
                // subclass's toItem.
                it.toItem()
            }.toMutableList().also {
                // Replaces all rows with the loaded ones, discarding anything added before loading
                // finished.
                binding.otherHisRecyclerView.models = it
            }
            binding.commit.isEnabled = true
        }, null, {
            showLoading(StringRes.loading)
        }, {
            dismissLoading()
        })
    }
}
