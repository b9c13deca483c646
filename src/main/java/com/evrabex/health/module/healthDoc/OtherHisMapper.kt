package com.evrabex.health.module.healthDoc

import com.evrabex.health.entity.ItemOtherHis
import com.evrabex.health.entity.OtherHis

class OtherHisMapper : OtherHisFragment2() {
    override val recordType: Int = 3

    override fun OtherHis.asItem(): ItemOtherHis {
        return ItemOtherHis(hisName = this.exercise)
    }

    override fun ItemOtherHis.asEntity(): OtherHis {
        return OtherHis(
            recordType = this@OtherHisMapper.recordType,
            exercise = hisName,
            archiveCode = (requireActivity() as HealthDocumentActivity).getArchiveCode()
        )
    }
}
