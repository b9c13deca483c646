/*
 * Routes a web page's file-chooser requests to Android's activity-result pickers, and places a web
 * view inside a container. onShowFileChooser stores the page's callback, picks one MIME type with
 * getMimeType, and starts one of four launchers. Each result handler sends the chosen URIs to that
 * stored callback once, using an empty array on cancel, and then clears it. Subclasses fill the
 * initWebView, loadStorePage and bindListeners hooks, which onInitParams and then onInitData call.
 */
package com.evrabex.health.webx

import android.net.Uri
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import app.drawable.StringRes
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.network.launchX
import com.evrabex.health.tools.ResourceUtils
import com.evrabex.health.tools.ToastUtils

abstract class BaseWebFragment<T : ViewBinding> : BaseFragment<T>() {
    /**
     * Holds the page's callback between launching a picker and getting its result; it is cleared
     * after one delivery, so each request is answered at most once.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    // --- Activity ResultLauncher ---
    // 多图选择
    private val multipleMediaLauncher = registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { uriList ->
        onMultipleMediaResult(uriList)
    }

    // 单图选择
    private val singleMediaLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        onSingleMediaResult(uri)
    }

    // 单文件
    private val singleFileLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        onSingleFileResult(uri)
    }

    // 多文件
    private val multipleFileLauncher = registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uriList ->
        onMultipleFilesResult(uriList)
    }

    private fun onSingleFileResult(uri: Uri?) {
        // A cancelled pick gives null, which is sent as an empty array so the waiting callback
        // still gets a value.
        val uris = if (uri != null) arrayOf(uri) else arrayOf()
        filePathCallback?.onReceiveValue(uris)
        filePathCallback = null
    }

    private fun onMultipleFilesResult(uriList: List<Uri>) {
        filePathCallback?.onReceiveValue(uriList.toTypedArray())
        filePathCallback = null
    }

    private fun onMultipleMediaResult(uriList: List<Uri>) {
        filePathCallback?.onReceiveValue(uriList.toTypedArray())
        filePathCallback = null
    }

    private fun onSingleMediaResult(uri: Uri?) {
        val uris = if (uri != null) arrayOf(uri) else arrayOf()
        filePathCallback?.onReceiveValue(uris)
        filePathCallback = null
    }


    /** Hooks of the web pages: attach the web view, load the page, bind the listeners. */
    protected open fun initWebView() {}
    protected open fun loadStorePage() {}
    protected open fun bindListeners() {}

    override fun onInitParams() {
        initWebView()
        loadStorePage()
    }

    override fun onInitData() = bindListeners()

    fun loadWebView(webView: BaseWebView, url: String, webViewContainer: ViewGroup, view: NestedScrollView?) =
        attachWebView(webView, url, webViewContainer, view)

    fun attachWebView(webView: BaseWebView, url: String, webViewContainer: ViewGroup, view: NestedScrollView?) {
        webView.setLifecycleOwner(this)
        webView.loadUrl(url)
        // 检查 WebView 是否已经有父容器
        if (webView.parent != webViewContainer) {
            // 从旧父容器移除（如果有）
            (webView.parent as? ViewGroup)?.removeView(webView)
            // 添加到新的容器中
            webViewContainer.removeAllViews()
            // With a scroll view, the height wraps the page so the outer scroll view does the
            // scrolling; without one, the web view fills the container.
            webViewContainer.addView(
                webView, if (view == null) FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                else FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }
        view?.let {
            lifecycleScope.launchX {
                // Starts the nudge loop each time the fragment reaches RESUMED and cancels it when
                // the fragment drops below that state.
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    smoothScrollLoop(it)
                }
            }
        }
    }

    /**
     * 处理文件选择，打开图库/文件管理
     */
    fun onShowFileChooser(
        webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        this.filePathCallback = filePathCallback
        val acceptTypes = fileChooserParams?.acceptTypes?.filter { it.isNotEmpty() }
        val mimeType = getMimeType(acceptTypes)
        val isMultiple = fileChooserParams?.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE

        // Image types go to the photo pickers and skip the storage permission check below.
        if (mimeType.contains("image")) {
            if (isMultiple) {
                multipleMediaLauncher.launch(PickVisualMediaRequest(PickVisualMedia.ImageOnly))
            } else {
                singleMediaLauncher.launch(PickVisualMediaRequest(PickVisualMedia.ImageOnly))
            }
        } else {
            // Without all-files access this request is dropped: the callback is cleared, the
            // permission is asked for in the background, and false is returned, so the page has to
            // open the chooser again.
            if (!XXPermissions.isGranted(requireContext(), Permission.MANAGE_EXTERNAL_STORAGE)) {
                // 放弃本次选择，改为申请存储权限
                this.filePathCallback = null

                lifecycleScope.launchX {
                    val des = ResourceUtils.getStringRes(StringRes.desc_request_storage_permission)
                    requestPermission(des, Permission.MANAGE_EXTERNAL_STORAGE).let {
                        ToastUtils.show(if (it) StringRes.permissions_granted else StringRes.lack_of_needed_permission)
                    }
                }
                return false
            } else {
                if (isMultiple) {
                    // OpenMultipleDocuments takes an array of types, but only the one chosen type
                    // is passed.
                    multipleFileLauncher.launch(arrayOf(mimeType))
                } else {
                    singleFileLauncher.launch(mimeType)
                }
            }
        }

        return true
    }

    /**
     * 根据 accept 类型选出要打开的 MIME 类型
     */
    fun getMimeType(acceptTypes: List<String>?): String {
        return when {
            acceptTypes.isNullOrEmpty() -> "*/*"
            acceptTypes.any { it.contains("image/*") } -> "image/*"
            acceptTypes.any { it.contains("application/pdf") } -> "application/pdf"
            else -> acceptTypes.last()
        }
    }

}
