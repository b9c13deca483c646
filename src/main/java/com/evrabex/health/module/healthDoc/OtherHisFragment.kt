package com.evrabex.health.module.healthDoc

import com.evrabex.health.entity.ItemOtherHis
import com.evrabex.health.entity.OtherHis

/**
 * 过敏史
 *
 */
class OtherHisFragment : OtherHisFragment2() {

    override val recordType: Int
        get() = typeCode

    var typeCode = 0

    override fun OtherHis.toItem(): ItemOtherHis {
        return ItemOtherHis(allergy)
    }

    override fun ItemOtherHis.toEntity(): OtherHis {
        return OtherHis(
            hisName,
            type = recordType,
            uid = (requireActivity() as HealthDocumentActivity).uid
        )
    }
}
