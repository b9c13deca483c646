/*
 * Shows and edits the user's marital history as a list of OtherHis rows with type 1. The rows are
 * loaded from queryUserRecords, new rows are added at the top through a radio-input dialog, rows
 * are removed with a per-row button, and the whole list is posted to addUserRecord on commit. The
 * commit button stays disabled until the load succeeds, so a save cannot run before the list has
 * been filled. userUid is read from the host each time, so the fragment must be hosted by
 * HealthDocumentActivity.
 */
package com.evrabex.health.module.healthDoc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.drake.brv.utils.addModels
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.models
import com.drake.brv.utils.mutable
import com.drake.brv.utils.setup
import com.evrabex.health.R
import com.evrabex.health.common.BaseFragment
import app.binding.MaritalInfoBinding as ItemRvMaritalInfoBinding
import app.binding.OtherHisBinding
import com.evrabex.health.entity.OtherHis
import com.evrabex.health.network.ResultBodyArrayParser
import com.evrabex.health.network.execute
import com.evrabex.health.network.getRequest
import com.evrabex.health.network.postRequest
import com.evrabex.health.tools.ResourceUtils
import com.evrabex.health.tools.ToastUtils
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import com.evrabex.health.network.ParserWrappers.wrapResultBodyDataParser
import rxhttp.async
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode
import rxhttp.wrapper.parse.Parser

class MaritalHistoryFragment : BaseFragment<OtherHisBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): OtherHisBinding {
        return OtherHisBinding.inflate(inflater, container, false)
    }

    override fun onInitParams() {
        setTitle(R.string.marital_history)
        binding.tipTitle.setText(R.string.marital_history_desc)
        // The lookups use safe calls, so a layout without rightIcon skips the add-icon setup.
        binding.root.findViewById<ImageView>(R.id.rightIcon)
            ?.setImageResource(R.drawable.ic_add_size20)
        binding.root.findViewById<View>(R.id.rightIcon)?.visibility = View.VISIBLE
        binding.otherHisRecyclerView.divider(R.drawable.shape_layout_divider_with_padding).setup {
            addType<OtherHis>(R.layout.item_rv_marital_info)
            onBind {
                val item = getModel<OtherHis>()
                val binding = getBinding<ItemRvMaritalInfoBinding>()
                // Code 1 shows married, 2 shows divorced, and any other code falls back to
                // unmarried.
                binding.title.text = when (item.marriage) {
                    1 -> ResourceUtils.getString(R.string.married)
                    2 -> ResourceUtils.getString(R.string.divorced)
                    else -> ResourceUtils.getString(R.string.unmarried)
                }
                // The fertility text is shown as entered, with no formatting.
                binding.subtitle.text = item.fertility
            }
        }
    }

    override fun onInitData() {
        binding.root.findViewById<View>(R.id.rightIcon)?.setOnClickListener {
            val dialog = RadioInputDialogFragment()
            // The dialog's checked id is stored unchanged as the marriage code, so it must use the
            // same 1/2 meaning as the mapping in onBind.
            dialog.onConfirm = { checkedId, content ->
                val userUid = (requireActivity() as HealthDocumentActivity).userUid
                val newItem = OtherHis(
                    marriage = checkedId,
                    fertility = content.toString(),
                    type = 1,
                    userUid = userUid
                )
                binding.otherHisRecyclerView.addModels(mutableListOf(newItem), true, 0)
                binding.otherHisRecyclerView.scrollToPosition(0)
            }
            dialog.show(parentFragmentManager, null)
        }
        binding.otherHisRecyclerView
            .bindingAdapter
            .onClick(R.id.removeMaritalInfo) {
                // Removing from the mutable list changes the models that commit sends, and
                // notifyItemRemoved at the same position keeps the adapter in step with that list.
                binding.otherHisRecyclerView.mutable.removeAt(modelPosition)
                binding.otherHisRecyclerView.bindingAdapter.notifyItemRemoved(modelPosition)
            }
        binding.commit.setOnClickListener {
            // The last two lambdas show the "operating" loader before the request and dismiss it
            // afterwards.
            lifecycleScope.execute({
                val map = HashMap<String, Any?>()
                // The single type 1 matches the type set on every row of this screen.
                map["types"] = intArrayOf(1)
                // The current models are sent as they are: loaded rows, dialog-added rows, minus
                // removed ones.
                map["userRecordsBody"] = binding.otherHisRecyclerView.models
                map["userUid"] = (requireActivity() as HealthDocumentActivity).userUid
                // With REQUEST_NETWORK_FAILED_READ_CACHE, the cached response is read only when
                // the network request fails.
                val request = postRequest(
                    "/health/archives/addUserRecord", map, false, false,
                    CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
                )
                // The result body's data field is parsed as a Boolean that reports whether the
                // save worked.
                val parser: Parser<Boolean> = wrapResultBodyDataParser(typeOf<Boolean>().javaType)
                val isSuccess = request.toAwait(parser).await()
                // On true the screen closes through the back dispatcher; on false it stays open so
                // the user can retry.
                if (isSuccess) {
                    ToastUtils.showSuccess(R.string.save_success)
                    backDispatcher.onBackPressed()
                } else {
                    ToastUtils.showError(R.string.operate_failure)
                }
            }, null, { showLoading(R.string.operating) }, { dismissLoading() })

        }
    }

    override fun onInitListener() {
        // Keeps saves blocked until the query below has filled the list.
        binding.commit.isEnabled = false
        lifecycleScope.execute({
            val map = HashMap<String, Any?>()
            map["type"] = 1
            map["uid"] = (requireActivity() as HealthDocumentActivity).userUid
            // The query uses type 1 and the host activity's uid, and each returned element is
            // parsed as an OtherHis.
            val all = getRequest(
                "/health/archives/queryUserRecords", map, false, false,
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
            )
                .toAwait(ResultBodyArrayParser<OtherHis>(typeOf<OtherHis>().javaType))
                .async(this)
                .await()
            // Assigning models replaces the whole list rather than appending to it.
            binding.otherHisRecyclerView.models = all
            binding.commit.isEnabled = true
        }, null, { showLoading(R.string.loading) }, { dismissLoading() })
    }

    companion object
}
