/*
 * Base class for fragments that inflate a view binding, wire the shared title, close and back
 * views found by fixed view ids, and open further fragments in the container they were loaded
 * into. onCreateView builds the binding and records the container id. onViewCreated runs the
 * subclass hooks and then wires the buttons, and onDestroyView drops the binding. Loading
 * indicators and permission requests are handed to the host CommonActivity.
 */
package com.evrabex.health.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import app.drawable.AnimRes
import app.drawable.ViewIds
import com.evrabex.health.webx.BaseWebFragment
import com.evrabex.health.webx.WebViewXActivity

abstract class BaseFragment<T : ViewBinding> : Fragment() {

    private var _binding: T? = null
    val binding: T @JvmName("binding") get() = _binding!!
    /**
     * Id of the container this fragment was loaded into, or -1 when it had none; startByClass uses
     * it as the default target.
     */
    var fragmentId = -1
        private set
    private val backDispatcherLazy = lazy { requireActivity().onBackPressedDispatcher }
    val backDispatcher get() = backDispatcherLazy.value
    private val activityLazy = lazy { requireActivity() as CommonActivity<*> }
    val commonActivity get() = activityLazy.value

    /**
     * 显示等待框
     */
    fun showLoading(titleRes: Int) {
        commonActivity.showLoading(titleRes)
    }

    /**
     * 隐藏等待框
     */
    fun dismissLoading() {
        commonActivity.dismissLoading()
    }

    fun hideLoading() = dismissLoading()

    /**
     * 设置标题
     */
    fun setTitle(titleRes: Int) {
        // Does nothing when the layout has no view with the title id.
        getBinding().root.findViewById<TextView?>(ViewIds.appTitle)?.setText(titleRes)
    }

    /**
     * 设置标题
     */
    fun setTitle(str: String) {
        getBinding().root.findViewById<TextView?>(ViewIds.appTitle)?.text = str
    }

    /**
     * 启动 Fragment
     * @param fragmentClass 目标 Fragment 对象
     * @param containerId Fragment 容器视图 Id
     * @param bundle 携带数据的 Bundle 对象
     * @param tag 用于找回 Fragment 的标签
     * @param isAdd 是否跳转一个新的 Fragment
     */
    fun startByClass(
        fragmentClass: Class<out Fragment>,
        containerId: Int = fragmentId,
        bundle: Bundle? = null, tag: String? = null, isAdd: Boolean = true
    ) {
        val transaction = requireActivity().supportFragmentManager.beginTransaction()
        // Sets the enter, exit, pop-enter and pop-exit animations, in the order FragmentManager
        // expects them.
        transaction.setCustomAnimations(
            AnimRes.slide_in,
            AnimRes.fade_out,
            AnimRes.fade_in,
            AnimRes.slide_out
        )
        if (this is BaseWebFragment) {
            // Caps this fragment at STARTED within the same transaction, so it is no longer
            // resumed once the new fragment is shown.
            transaction.setMaxLifecycle(this, Lifecycle.State.STARTED)
        }
        // Adding keeps this fragment underneath and records a back stack entry under tag, so back
        // returns to it; replace removes it and records nothing.
        if (isAdd) {
            transaction.add(containerId, fragmentClass, bundle)
            transaction.addToBackStack(tag)
        } else {
            transaction.replace(containerId, fragmentClass, bundle)
        }
        transaction.commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = createBinding(inflater, container)
        fragmentId = container?.id ?: -1
        getBinding().root.isClickable = true // 子布局点击事件将被消费
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInitParams()
        onInitData()
        onInitListener()
        // 点击关闭 Activity
        getBinding().root.findViewById<ImageView?>(ViewIds.appClose)?.run {
            // The close button is shown only when the host is a WebViewXActivity, and it finishes
            // the whole host rather than popping this fragment.
            visibility = if (commonActivity is WebViewXActivity) View.VISIBLE else View.GONE
            setOnClickListener { commonActivity.finish() }
        }
        // 点击 Fragment 的返回键
        getBinding().root.findViewById<ImageView?>(ViewIds.appBack)?.setOnClickListener {
            // Goes through the dispatcher so registered back callbacks run first; otherwise the
            // activity's default runs, which pops the fragment back stack.
            backDispatcher.onBackPressed()
        }
    }

    /**
     * 创建当前 Fragment 绑定的布局
     */
    protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): T
    protected open fun onInitParams() {}
    protected open fun onInitData() {}
    protected open fun onInitListener() {}

    /**
     * 当前权限列表是否被允许了
     * @param requestStr 请求描述
     * @param permission 请求的权限名
     * @return true-拿到所有权限;false-权限某项遭拒绝了
     */
    suspend fun requestPermission(requestStr: String, permission: String): Boolean {
        // Wraps the single permission in a list and returns the host's answer.
        return commonActivity.requestPermissions(requestStr, mutableListOf(permission))
    }

    /**
     * 当前权限列表是否被允许了
     * @param requestStr 请求描述
     * @param permissions 请求的权限列表
     * @return true-拿到所有权限;false-权限某项遭拒绝了
     */
    protected suspend fun requestPermissions(requestStr: String, permissions: List<String>): Boolean {
        return commonActivity.requestPermissions(requestStr, permissions)
    }

    protected fun getBinding(): T = binding!!
}

/** Opens fragment [F] over [from], in the container [from] was loaded into. */
inline fun <reified F : Fragment> navigateToFragment(from: BaseFragment<*>, bundle: Bundle? = null) =
    from.startByClass(F::class.java, bundle = bundle)
