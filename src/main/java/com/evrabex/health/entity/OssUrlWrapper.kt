/*
 * Holds one non-null url string; equality compares only that value.
 */
package com.evrabex.health.entity

data class OssUrlWrapper(val url: String)
