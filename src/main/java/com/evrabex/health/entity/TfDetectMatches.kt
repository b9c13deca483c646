/*
 * Pairs a list of DetectBoxe entries with a url string, with no logic of its own.
 */
package com.evrabex.health.entity

data class TfDetectMatches(
    val detect_boxes: List<DetectBoxe>,
    val url: String
)
