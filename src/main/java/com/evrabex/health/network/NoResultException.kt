/*
 * Marks a successful response whose data field is null.
 */
package com.evrabex.health.network

class NoResultException : RuntimeException()
