/*
 * Returns the same layout id for every model and position.
 */
package com.evrabex.health.module.healthDoc

class LayoutIdProvider(private val layout: Int) : Function2<Any, Int, Int> {
    override fun invoke(model: Any, position: Int): Int {
        return layout
    }
}
