/*
 * Holds display texts, images, a button label and a jump target with parameters for one
 * evaluation.
 */
package com.evrabex.health.entity

data class Evaluation(
    var title: String?,
    var subTitle: String?,
    var iconImg: String?,
    var bgImg: String?,
    var button: String?,
    var jumpType: String?,
    var params: JumpParams?
)
