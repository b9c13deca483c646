/*
 * Holds one user's membership, device, doctor and service-package state, with three helper methods
 * that build display values from these fields without changing them.
 */
package com.evrabex.health.entity

data class VipInfoEntity(
    val vipDuid:String?,
    /**
     * vip类型
     */
    val vipType: Int?,
    /**
     * 用户昵称
     */
    val userName:String?,
    /**
     * VIP状态
     */
    val vipState: Int,
    /**
     * 到期日期
     */
    val effectiveDate: Long?,
    /**
     * 本月可推送报告次数
     */
    val repostMonthNumber: Int?,
    /**
     * 可解读报告份数
     */
    val repostInterpretNumber: Int?,
    /**
     * 心电报告总数
     */
    val ecgNumber: Int?,
    /**
     * 购买心电权益价格
     */
    val ecgPrice: Number?,
    /**
     * 是否已绑定设备
     */
    val isBindingDevice: Boolean,
    /**
     * 是否满一年
     */
    val isRegisterWithOneYear: Boolean,
    /**
     * 是否已绑定医生
     */
    val hasBindDoctor: Boolean,
    /**
     * 机构名称
     */
    val hospitalName: String?,
    /**
     * 科室名称
     */
    val departmentName: String?,
    /**
     * 科室id
     */
    val deptId: Long,
    /**
     * 归属医生头像
     */
    val doctorAvatar: String?,
    /**
     * 医生名称
     */
    val doctorName: String?,
    /**
     * 医生职称
     */
    val doctorTechnical: String?,
    /**
     * 归属医生uid
     */
    val doctorUid: String?,
    /**
     * 医生团队集合
     */
    val doctorTeamVoList: List<DoctorTeam>?,
    /**
     * 医生团队名称
     */
    val doctorTeamName: String?,
    /**
     * 服务包状态
     */
    val servicePackageStatus: Int
){
    /**
     * 是否可以获得免费的会员资格
     */
    fun getFreeMemberQualifications(): Boolean{
        // Both conditions must hold: vipState must not be 1 and isRegisterWithOneYear must be
        // true. For example, vipState 0 with the flag true gives true, while vipState 1 gives
        // false.
        return vipState != 1 && isRegisterWithOneYear
    }
    /**
     * 医生头像完整Url
     */
    fun getRealDoctorAvatar(): String{
        // A null or empty doctorAvatar gives an empty string, so callers never get null. Otherwise
        // the stored path is appended straight after the fixed base with no separator added.
        return if (doctorAvatar.isNullOrEmpty()) "" else "https://api.example/admin${doctorAvatar}"
    }

    /**
     * 团队名称为空时返回医生名称
     */
    fun getTeamOrDoctorName(): String?{
        // An empty team name is treated the same as null and falls back to doctorName, which may
        // itself be null.
        return if (doctorTeamName.isNullOrEmpty()) doctorName else doctorTeamName
    }
}
