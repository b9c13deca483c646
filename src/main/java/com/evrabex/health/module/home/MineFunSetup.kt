/*
 * Registers the MineFun item layout on a BRV BindingAdapter and binds each MineFun item into a
 * TitleIconBinding. MineFunSetup puts the layout in either the interface pool or the type pool,
 * then installs MineFunBinder as the bind callback. The binder creates the view binding once per
 * holder and caches it, then fills the icon, title and subtitle.
 */
package com.evrabex.health.module.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.evrabex.health.entity.MineFun
import com.evrabex.health.tools.ResourceUtils
import app.binding.TitleIconBinding
import app.drawable.ColorRes
import app.drawable.Layout
import app.drawable.StringRes
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import kotlin.reflect.typeOf

object MineFunSetup : (BindingAdapter, RecyclerView) -> Unit {
    override fun invoke(m: BindingAdapter, p: RecyclerView) {
        m.run {
            // Interface types go into interfacePool and concrete types into typePool, and both map
            // MineFun to the same layout id.
            if (Modifier.isInterface(MineFun::class.java.modifiers)) interfacePool.put(
                typeOf<MineFun>(),
                MineFunInterfaceLayout(Layout.item_rv_mine_fun)
            ) else typePool.put(
                typeOf<MineFun>(),
                MineFunClassLayout(Layout.item_rv_mine_fun)
            )
            // MineFunBinder runs for every item bound by this adapter.
            onBind(MineFunBinder)
        }
    }
}

object MineFunBinder : Function1<BindingAdapter.BindingViewHolder, Unit> {
    override fun invoke(p1: BindingAdapter.BindingViewHolder) {
        p1.run {
            val model = getModel<MineFun>()
            val binding = if (viewBinding == null) {
                // 通过绑定类的静态方法 a(View) 反射创建 ViewBinding
                try {
                    val binding: TitleIconBinding? = TitleIconBinding::class.java.getMethod(
                        "bind",
                        View::class.java
                    ).invoke(null, itemView) as? TitleIconBinding
                    // The binding is cached on the holder, so the reflective lookup runs only on a
                    // holder's first bind.
                    viewBinding = binding
                    binding
                } catch (e: InvocationTargetException) {
                    // If bind throws, binding is null and the return below leaves the item views
                    // untouched.
                    null
                }
            } else viewBinding as? TitleIconBinding
            if (binding == null) return

            binding.icon.setImageResource(model.icon)
            binding.title.setText(model.title)
            binding.subtitle.text = model.subtitle
            // A subtitle that equals the be_authorized string gets label_normal, and any other
            // text gets text_4.
            binding.subtitle.setTextColor(
                if (model
                        .subtitle == ResourceUtils.getString(StringRes.be_authorized)
                ) ResourceUtils.getColor(ColorRes.label_normal) else ResourceUtils.getColor(ColorRes.text_4)
            )
        }
    }
}

/**
 * The model and position arguments are ignored, so every MineFun item uses the same layout.
 */
class MineFunClassLayout(val layout: Int) : Function2<Any, Int, Int> {
    override fun invoke(p1: Any, p2: Int): Int {
        return layout
    }
}

class MineFunInterfaceLayout(val layout: Int) : Function2<Any, Int, Int> {
    override fun invoke(p1: Any, p2: Int): Int {
        return layout
    }
}
