/*
 * Turns OtherHis records into list items through their allergy field, and turns items back into
 * records.
 */
package com.evrabex.health.module.healthDoc

import com.evrabex.health.entity.ItemOtherHis
import com.evrabex.health.entity.OtherHis

/**
 * 过敏史
 *
 */
class OtherHisFragment : BaseOtherHisFragment() {

    override fun getRecordType(): Int = typeCode

    /**
     * This starts at 0 and this class never changes it. It becomes the type on every entity that
     * toEntity builds.
     */
    var typeCode = 0

    override fun OtherHis.toItem(): ItemOtherHis {
        return ItemOtherHis(allergy)
    }

    override fun ItemOtherHis.toEntity(): OtherHis {
        return OtherHis(
            hisName,
            type = getRecordType(),
            userUid = (requireActivity() as HealthDocumentActivity).uid
        )
    }
}
