/*
 * Maps menstruation records, type code 2, for BaseOtherHisFragment. Every row gets the fixed
 * menstruation_time string as its name, so only the date differs between rows. toEntity writes
 * that same string into menstrual, together with the date and the host activity's user uid.
 */
package com.evrabex.health.module.healthDoc

import com.evrabex.health.R
import com.evrabex.health.entity.ItemOtherHis
import com.evrabex.health.entity.OtherHis
import com.evrabex.health.tools.ResourceUtils

class MenstruationHisType : BaseOtherHisFragment() {

    private val typeCode: Int = 2

    override fun getRecordType(): Int {
        return typeCode
    }

    override fun OtherHis.toItem(): ItemOtherHis {
        return ItemOtherHis(hisName = ResourceUtils.getString(R.string.menstruation_time), date = this.date)
    }

    override fun ItemOtherHis.toEntity(): OtherHis {
        return OtherHis(
            type = getRecordType(),
            menstrual = ResourceUtils.getString(R.string.menstruation_time),
            date = this.date,
            userUid = (requireActivity() as HealthDocumentActivity).userUid,
        )
    }
}
