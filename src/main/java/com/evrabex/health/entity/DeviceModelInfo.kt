package com.evrabex.health.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code from these constructor properties in declared order. Every
 * String may be null, while online, state, voiceRemain and wearState are plain Ints.
 */
@Parcelize
data class DeviceModelInfo(
    val batchId // 批次ID
    : String?, val createTime // 创建时间
    : String?, val deptName // 归属部门名称
    : String?, val deviceAlias // 设备别名
    : String?, val deviceIntroduce // 设备介绍
    : String?, val deviceModel // 设备型号
    : String?, val deviceName // 设备名称
    : String?, val duid // 设备ID（duid）
    : String?, val factoryName // 供应商名称
    : String?, val gprsRemain // 4G剩余时长
    : String?, val helpLink // 帮助链接
    : String?, val iccid // sim卡iccid号
    : String?, val iconPath // 图标路径
    : String?, val nickName // 用户昵称
    : String?, val number // 表身号
    : String?, val online // 在线状态
    : Int, val phone // 联系人电话
    : String?, val picturePath // 图片路径
    : String?, val product // 产品模板ID
    : String?, val protocolMode // 协议模式
    : String?, val state // 设备状态
    : Int, val supplierDuid // 供应商duid
    : String?, val type // 设备类别名
    : String?, val uid // 设备绑定的用户id
    : String?, val userName // 联系人名称
    : String?, val uuid // uuid
    : String?, val voiceRemain // 语音剩余条数
    : Int, val wearState // 佩戴状态
    : Int, val deviceModelDuid // 设备型号对应的产品duid
    : String?
) :
    Parcelable
