/*
 * Keeps the running Application in a static field, set in onCreate before the subclass's init
 * runs, so getInstance, getContext and obtain work anywhere afterwards.
 */
package com.evrabex.health.common

import android.app.Application
import android.content.Context

/**
 * 目的：自定义的 Application
 */
abstract class CommonApp : Application() {

    companion object {

        private var instance: CommonApp? = null

        /**
         * Throws if called before onCreate has run.
         */
        fun getInstance() = instance!!

        fun getContext(): Context = getInstance()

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
