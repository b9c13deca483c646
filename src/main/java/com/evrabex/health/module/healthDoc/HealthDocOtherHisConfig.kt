/*
 * Personal history page: record type 5, which gets the base's default title and hint, keeps each
 * entry's text in the personal field.
 */
package com.evrabex.health.module.healthDoc

import com.evrabex.health.entity.ItemOtherHis
import com.evrabex.health.entity.OtherHis

class HealthDocOtherHisConfig : BaseOtherHisFragment() {
  override  fun getRecordType(): Int = 5

  override fun OtherHis.toItem() = ItemOtherHis(personal)

  override fun ItemOtherHis.toEntity() = OtherHis(personal = hisName, type = getRecordType()
    ,userUid = (requireActivity() as HealthDocumentActivity).uid)
}
