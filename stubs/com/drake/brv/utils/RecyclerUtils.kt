package com.drake.brv.utils

// Stands in for BRV's RecyclerUtils (com.github.liangjingkanji:BRV, not served here).

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter

fun RecyclerView.setup(block: BindingAdapter.(RecyclerView) -> Unit): BindingAdapter {
    if (layoutManager == null) layoutManager = LinearLayoutManager(context)
    return BindingAdapter().also { it.block(this); adapter = it }
}

fun RecyclerView.divider(drawable: Int): RecyclerView = apply {
    addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
        ContextCompat.getDrawable(context, drawable)?.let { setDrawable(it) }
    })
}

val RecyclerView.bindingAdapter: BindingAdapter
    get() = adapter as? BindingAdapter ?: throw NullPointerException("RecyclerView without BindingAdapter")

var RecyclerView.models: List<Any?>?
    get() = bindingAdapter.models
    set(value) {
        bindingAdapter.models = value
    }

val RecyclerView.mutable: MutableList<Any?> get() = bindingAdapter.mutable

fun RecyclerView.addModels(list: List<Any?>?, animation: Boolean = true, index: Int = -1) =
    bindingAdapter.addModels(list, animation, index)
