package com.evrabex.health.module.device

/**
 * Callback that does nothing.
 */
object NoOpCallback : () -> Unit {
    /**
     * For callers that need a () -> Unit but have nothing to run.
     */
    override fun invoke() {}
}
