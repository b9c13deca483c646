package com.evrabex.health.common

import android.app.Application

/**
 * 目的：自定义的 Application
 */
abstract class CommonApp : Application() {

    companion object {

        private var instance: CommonApp? = null

        fun getInstance() = instance

        @Suppress("UNCHECKED_CAST")
        fun <T : CommonApp> obtain(): T = getInstance() as T
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        init()
    }


    protected abstract fun init()
}
