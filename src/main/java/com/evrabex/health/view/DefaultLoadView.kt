/*
 * A FrameLayout that shows one of several placeholder states (loading, load failure, no data) or
 * hides itself, using an inflated layout with an image, a title, a button and a progress
 * indicator. Each show method makes the view visible and passes its state to setContent, which
 * rewrites all four parts, so nothing from an earlier state carries over. showEnd only hides the
 * view.
 */
package com.evrabex.health.view

import com.bumptech.glide.Glide
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding.DefaultLoadViewBinding
import app.drawable.Drawable
import app.drawable.StringRes
import com.evrabex.health.tools.ResourceUtils

class DefaultLoadView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * With attachToRoot true, the layout is added as this view's child the first time the binding
     * is used, which is in init.
     */
    private val binding by lazy {
        DefaultLoadViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    init {
        binding.imageView.setImageResource(Drawable.img_no_data)
    }

    fun setContent(
        title: String = "",
        img: Any = Drawable.img_no_data,
        btnStr: String = "",
        showProgress: Boolean = false
    ) {
        // img is typed Any so Glide can take a drawable resource id or another model it accepts,
        // and it replaces the image set in init.
        Glide.with(context).load(img).into(binding.imageView)
        binding.titleText.text = title
        // An empty btnStr hides the button, so the loading, failure and no-data states all show it
        // as GONE.
        binding.btn.visibility = if (btnStr.isNotEmpty()) VISIBLE else GONE
        binding.btn.text = btnStr
        binding.progress.visibility = if (showProgress) VISIBLE else GONE
    }

    fun showLoading() {
        visibility = VISIBLE
        setContent(img = Drawable.img_loading, showProgress = true)
    }

    fun showLoadFail(msg: String? = null, onRetry: (() -> Unit)? = null) {
        visibility = VISIBLE
        setContent(
            title = if (msg.isNullOrEmpty()) {
                ResourceUtils.getStringRes(StringRes.load_failed)
            } else {
                msg
            }, img = Drawable.img_load_failed
        )
    }

    fun showNoData() {
        visibility = VISIBLE
        // This keeps the default image, img_no_data.
        setContent(title = ResourceUtils.getStringRes(StringRes.no_data_yet))
    }

    fun showEnd() {
        visibility = GONE
    }
}
