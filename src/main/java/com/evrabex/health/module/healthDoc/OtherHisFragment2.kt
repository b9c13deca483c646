package com.evrabex.health.module.healthDoc

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.evrabex.health.R
import com.evrabex.health.entity.ItemOtherHis
import com.evrabex.health.entity.OtherHis

abstract class OtherHisFragment2 : Fragment() {

    fun getActivityText(): String?
    {
        val activity=requireActivity();
        return (activity as HealthDocumentActivity).getPersonalInfo();
    }


    @SuppressLint("UseRequireInsteadOfGet")


    open fun OtherHis.toItem() = ItemOtherHis(personal.toString())

    open fun ItemOtherHis.toEntity() = OtherHis(hisName = hisName, recordType = getRecordType()
        ,personal = getActivityText())


    abstract fun getRecordType(): Int

    // Registers the history item layout and its binder on the list adapter
    object OtherHisSetup : Function2<BindingAdapter, RecyclerView, Unit> {
        override fun invoke(p1: BindingAdapter, p2: RecyclerView) {
            p1.addType<ItemOtherHis>(R.layout.item_rv_health_doc1)
            p1.onBind(HisItemBinder)
        }
    }

}
