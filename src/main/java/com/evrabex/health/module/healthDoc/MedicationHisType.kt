/*
 * Maps medication records, type code 4, between OtherHis entities and ItemOtherHis rows for
 * BaseOtherHisFragment. toItem copies the medication and date into the row, and toEntity writes
 * them back with the host activity's user uid.
 */
package com.evrabex.health.module.healthDoc

import com.evrabex.health.entity.ItemOtherHis
import com.evrabex.health.entity.OtherHis

class MedicationHisType : BaseOtherHisFragment() {

    override fun OtherHis.toItem(): ItemOtherHis {
        return ItemOtherHis(hisName = this.medication, date = this.date)

    }

    override fun ItemOtherHis.toEntity(): OtherHis {
        return OtherHis(
            type = getRecordType(),
            date = this.date,
            medication = this.hisName,
            userUid = (requireActivity() as HealthDocumentActivity).userUid,
        )
    }

    private val typeCode: Int = 4

    override fun getRecordType(): Int {
        return typeCode
    }
}
