/*
 * Pairs one UserBasic with an InnerTongue value; both are read-only references.
 */
package com.evrabex.health.entity

data class UserTongueReport(
        val userBasic: UserBasic,
        val diagnoseTongue: InnerTongue
)
