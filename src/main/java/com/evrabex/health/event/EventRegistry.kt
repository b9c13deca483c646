package com.evrabex.health.event

import com.evrabex.health.tools.Logger

/** 事件上报：记下每个事件及其参数 */
class EventRegistry private constructor() {
    val events = mutableListOf<Pair<String, Map<String, String>>>()

    fun report(name: String, params: Map<String, String>) {
        Logger.i("EventRegistry", "$name $params")
        synchronized(events) { events.add(name to params) }
    }

    companion object {
        private val instance = EventRegistry()
        fun getInstance() = instance
    }
}
