/*
 * A runtime exception that carries a numeric status code along with its message.
 */
package com.evrabex.health.network

class FailRequestException(val code: Int, reason: String?) : RuntimeException(reason)
