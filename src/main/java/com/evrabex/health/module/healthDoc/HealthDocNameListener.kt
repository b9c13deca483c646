/*
 * Forwards each entered name string unchanged to the fragment's addDisease.
 */
package com.evrabex.health.module.healthDoc

class HealthDocNameListener(private val fragment: DiseaseSelectFragment) : Function1<String, Unit> {
    override fun invoke(input: String) {
        fragment.addDisease(input)
    }
}
