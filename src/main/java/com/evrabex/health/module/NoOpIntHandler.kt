/*
 * An (Int) -> Unit callback that ignores its argument and does nothing.
 */
package com.evrabex.health.module

object NoOpIntHandler : (Int) -> Unit {
    override fun invoke(index: Int) = Unit
}
