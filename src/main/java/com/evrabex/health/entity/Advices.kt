/*
 * Groups advice items into five lists: food, music, sleep, sport and treatment.
 */
package com.evrabex.health.entity

data class Advices(
    val food: List<AdviceItem>,
    val music: List<AdviceItem>,
    val sleep: List<AdviceItem>,
    val sport: List<AdviceItem>,
    val treatment: List<AdviceItem>
)
