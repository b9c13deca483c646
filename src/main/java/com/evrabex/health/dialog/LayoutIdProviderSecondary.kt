package com.evrabex.health.dialog

/**
 * Returns the same layout id for every item.
 */
class LayoutIdProviderSecondary(private val layoutId: Int) : (Any, Int) -> Int {
    /**
     * Item and position are ignored, giving a single view type.
     */
    override fun invoke(item: Any, position: Int): Int {
        return layoutId
    }
}
