/*
 * Converts between OtherHis records of type 3 and ItemOtherHis list items, carrying only the
 * exercise field as the item name.
 */
package com.evrabex.health.module.healthDoc

import com.evrabex.health.entity.ItemOtherHis
import com.evrabex.health.entity.OtherHis

class OtherHisMapper : BaseOtherHisFragment() {
    override fun getRecordType(): Int = 3

    override fun OtherHis.toItem(): ItemOtherHis {
        return ItemOtherHis(hisName = this.exercise)
    }

    override fun ItemOtherHis.toEntity(): OtherHis {
        // The uid cast throws unless the hosting activity is a HealthDocumentActivity.
        return OtherHis(
            type = getRecordType(),
            exercise = hisName,
            userUid = (requireActivity() as HealthDocumentActivity).uid
        )
    }
}
