package com.evrabex.health.camera

import android.Manifest
import android.content.Context
import android.net.Uri
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.drawable.StringRes
import com.evrabex.health.common.CommonActivity
import com.evrabex.health.tools.Logger
import com.evrabex.health.tools.ToastUtils
import kotlinx.coroutines.launch
import java.io.File

/**
 * A CameraX photo page: the preview shown in [getPreviewView], [takePhoto] for the shutter, and the
 * photo (taken or chosen) handed to [returnPhotoUri].
 */
abstract class AbsCameraActivity<T : ViewBinding> : CommonActivity<T>() {
    private var imageCapture: ImageCapture? = null

    abstract fun setupViews()
    abstract fun getPreviewView(): PreviewView
    abstract fun returnPhotoUri(uri: Uri)

    override fun onInitParams() {
        setupViews()
        startCamera(this, this, getPreviewView(), false) { imageCapture = it }
    }

    fun takePhoto() {
        imageCapture?.takePhotoTo(this, File(cacheDir, "photo_${System.currentTimeMillis()}.jpg")) { returnPhotoUri(it) }
    }
}

/**
 * Asks for the camera (a refusal shows a toast and closes [activity]), then binds a preview on
 * [previewView] and a photo capture to [owner]; [onReady] gets the capture.
 */
fun startCamera(
    activity: CommonActivity<*>, owner: LifecycleOwner, previewView: PreviewView, front: Boolean,
    onReady: (ImageCapture) -> Unit
) = activity.lifecycleScope.launch {
    val permission = listOf(Manifest.permission.CAMERA)
    if (!activity.requestPermissions(activity.getString(StringRes.desc_request_camera_permission), permission)) {
        ToastUtils.show(StringRes.lack_of_needed_permission)
        activity.finish()
        return@launch
    }
    val future = ProcessCameraProvider.getInstance(activity)
    future.addListener({
        try {
            val provider = future.get()
            val preview = Preview.Builder().build().apply { setSurfaceProvider(previewView.surfaceProvider) }
            val capture = ImageCapture.Builder().build()
            val selector = if (front) CameraSelector.DEFAULT_FRONT_CAMERA else CameraSelector.DEFAULT_BACK_CAMERA
            provider.unbindAll()
            provider.bindToLifecycle(owner, selector, preview, capture)
            onReady(capture)
        } catch (e: Exception) {
            Logger.error("Camera", e.toString())
        }
    }, ContextCompat.getMainExecutor(activity))
}

/** Takes a photo into [file]; [onSaved] gets its uri. */
fun ImageCapture.takePhotoTo(context: Context, file: File, onSaved: (Uri) -> Unit) {
    takePicture(
        ImageCapture.OutputFileOptions.Builder(file).build(), ContextCompat.getMainExecutor(context),
        object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(output: ImageCapture.OutputFileResults) = onSaved(Uri.fromFile(file))

            override fun onError(exc: ImageCaptureException) {
                Logger.error("Camera", "Photo capture failed: ${exc.message}")
            }
        })
}
