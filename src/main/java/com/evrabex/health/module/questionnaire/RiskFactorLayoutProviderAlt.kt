package com.evrabex.health.module.questionnaire

/**
 * Supplies the same item layout for every model and position.
 */
class RiskFactorLayoutProviderAlt(val layout: Int) : Function2<Any, Int, Int> {
    /**
     * Both arguments are ignored, so the adapter sees a single view type.
     */
    override fun invoke(p1: Any, p2: Int): Int = layout
}
