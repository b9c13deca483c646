package com.drake.brv

// Stands in for BRV's BindingAdapter (com.github.liangjingkanji:BRV, not served here):
// a RecyclerView adapter whose item layouts are chosen by model type and whose rows bind through ViewBinding.

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.typeOf

open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {
    /** Layout chooser per exact model type, and per interface the model implements. */
    val typePool = mutableMapOf<KType, Any.(Int) -> Int>()
    val interfacePool = mutableMapOf<KType, Any.(Int) -> Int>()
    private var onBind: (BindingViewHolder.() -> Unit)? = null
    private val clickListeners = mutableMapOf<Int, BindingViewHolder.(Int) -> Unit>()

    val headers = mutableListOf<Any?>()
    val footers = mutableListOf<Any?>()
    val headerCount get() = headers.size
    val modelCount get() = models?.size ?: 0
    fun isHeader(position: Int) = position < headerCount
    fun isFooter(position: Int) = position >= headerCount + modelCount && position < itemCount

    /** The models; a mutable list is kept as given, so changes to it show after a notify call. */
    var models: List<Any?>? = null
        set(value) {
            field = value as? MutableList<Any?> ?: value?.toMutableList()
            notifyDataSetChanged()
        }
    val mutable: MutableList<Any?> get() = (models ?: mutableListOf<Any?>().also { models = it }) as MutableList<Any?>

    inline fun <reified M> addType(layout: Int) = addType<M> { layout }

    inline fun <reified M> addType(noinline block: M.(Int) -> Int) {
        @Suppress("UNCHECKED_CAST")
        val pool = if (M::class.java.isInterface) interfacePool else typePool
        pool[typeOf<M>()] = block as Any.(Int) -> Int
    }

    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBind = block
    }

    fun onClick(vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        id.forEach { clickListeners[it] = block }
    }

    fun addModels(list: List<Any?>?, animation: Boolean = true, index: Int = -1) {
        if (list.isNullOrEmpty()) return
        val at = if (index < 0 || index > mutable.size) mutable.size else index
        mutable.addAll(at, list)
        notifyItemRangeInserted(headerCount + at, list.size)
    }

    fun getModel(position: Int): Any? = when {
        isHeader(position) -> headers[position]
        isFooter(position) -> footers[position - headerCount - modelCount]
        else -> models?.get(position - headerCount)
    }

    override fun getItemCount() = headerCount + modelCount + footers.size

    override fun getItemViewType(position: Int): Int {
        val model = getModel(position) ?: error("No model at $position")
        fun KType.kClass() = (classifier as KClass<*>).java
        val chooser = typePool.entries.firstOrNull { it.key.kClass() == model.javaClass }?.value
            ?: interfacePool.entries.firstOrNull { it.key.kClass().isInstance(model) }?.value
            ?: error("Please add item model type : addType<${model.javaClass.name}>(R.layout.item)")
        return model.chooser(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val holder = BindingViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
        clickListeners.forEach { (id, block) ->
            holder.itemView.findViewById<View>(id)?.setOnClickListener { holder.block(id) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.model = getModel(position)
        onBind?.invoke(holder)
    }

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var model: Any? = null
        var viewBinding: ViewBinding? = null
        val context: Context get() = itemView.context
        val adapter: BindingAdapter get() = this@BindingAdapter
        val modelPosition get() = layoutPosition - headerCount

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = model as M

        fun <V : View> findView(id: Int): V = itemView.findViewById<V>(id)!!

        /** The row's binding, made once by the binding class's static bind(View). */
        inline fun <reified B : ViewBinding> getBinding(): B = viewBinding as? B
            ?: (B::class.java.getMethod("bind", View::class.java).invoke(null, itemView) as B).also { viewBinding = it }

        inline fun <reified B : ViewBinding> getBindingOrNull(): B? = runCatching { getBinding<B>() }.getOrNull()
    }
}
