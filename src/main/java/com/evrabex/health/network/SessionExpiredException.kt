/*
 * Raised by parsers for code 401. The launch helpers answer it with logout.
 */
package com.evrabex.health.network

class SessionExpiredException : RuntimeException()
