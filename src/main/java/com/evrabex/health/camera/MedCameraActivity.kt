/*
 * Full-screen photo activity built on CameraX. onInitParams checks the image, camera and storage
 * permissions, asks for them through a dialog when needed, and then calls startCamera. startCamera
 * binds the preview, image capture and video capture to the activity's lifecycle on the chosen
 * lens, and onInitData wires the close, lens switch and shutter buttons. The imageCapture field is
 * shared: startCamera replaces it, the orientation listener rotates it, and takePicture reads it.
 * takePicture saves a JPEG through MediaStore and finishes the activity with the saved URI string
 * in the "arg1" result extra.
 */
package com.evrabex.health.camera

import android.animation.ValueAnimator
import android.content.ContentValues
import android.content.Intent
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.Surface
import android.view.animation.DecelerateInterpolator
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.evrabex.health.common.CommonActivity
import com.evrabex.health.dialog.MessageDialog
import com.evrabex.health.tools.Logger
import com.evrabex.health.tools.getStringRes
import com.evrabex.health.tools.showToast
import app.binding.MedCameraBinding
import app.drawable.StringRes
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executors

class MedCameraActivity : CommonActivity<MedCameraBinding>() {
    /**
     * Set again on every startCamera call and null until the first provider callback runs, so a
     * shutter tap before then does nothing.
     */
    private var imageCapture: ImageCapture? = null
    private var videoCapture: VideoCapture<Recorder>? = null
    private val executor by lazy { Executors.newSingleThreadExecutor() }
    /**
     * Holds the lens that was last bound; the switch button compares against it to choose the
     * other lens.
     */
    private var cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
    private val orientationListener by lazy { OrientationListener(this) }
    /**
     * Optional text for the permission dialog; when it is null or empty, the default camera
     * permission description is shown instead.
     */
    private val arg1Extra by lazy { intent.getStringExtra("arg1") }

    override fun onInitParams() {
        val permissions = arrayListOf(
            Permission.READ_MEDIA_IMAGES,
            Permission.CAMERA,
            Permission.WRITE_EXTERNAL_STORAGE,
        )

        // The dialog is shown only when at least one of the three permissions is missing;
        // otherwise the camera starts at once.
        if (XXPermissions.isGranted(this, permissions)) {
            startCamera()
        } else {
            MessageDialog().apply {
                title = getStringRes(StringRes.alert_tip_title)
                message = if (arg1Extra.isNullOrEmpty()) getStringRes(StringRes.desc_request_camera_audio_permission) else arg1Extra
                // allGranted is true only if every listed permission was granted; any refusal
                // shows a toast and closes the activity.
                onConfirm = {
                    XXPermissions.with(this@MedCameraActivity).unchecked().permission(permissions)
                        .request { _, allGranted ->
                            if (allGranted) {
                                startCamera()
                            } else {
                                showToast(StringRes.lack_of_needed_permission)
                                finish()
                            }
                        }
                }
            }.show(supportFragmentManager, null)
        }

    }

    override fun onInitData() {
        orientationListener.enable()
        binding.close.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        binding.switchCamera.setOnClickListener {
            // Toggles the lens. While the back camera is bound, this passes true and binds the
            // front one, and from the front camera it passes false and returns to the back one.
            startCamera(cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA)
        }

        binding.takePhoto.setOnClickListener {
            takePicture()
        }
    }

    /**
     * With the default argument the back camera is used. All binding happens in a listener that
     * runs on the main executor once the camera provider is ready, so the field updates below also
     * take place on the main thread.
     */
    private fun startCamera(front: Boolean = false) {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()
            val preview = Preview.Builder().build().apply {
                setSurfaceProvider(binding.viewFinder.surfaceProvider)
            }

            imageCapture = ImageCapture.Builder().build()
            videoCapture = VideoCapture.withOutput(Recorder.Builder().build())

            cameraSelector = if (front) {
                CameraSelector.DEFAULT_FRONT_CAMERA
            } else {
                // Select back camera as a default
                CameraSelector.DEFAULT_BACK_CAMERA
            }

            // Binding failures are only logged, so the screen stays open without a working
            // preview.
            try {
                // Unbind use cases before rebinding
                cameraProvider.unbindAll()

                // Bind use cases to camera
                cameraProvider.bindToLifecycle(
                    this, cameraSelector, preview, imageCapture, videoCapture
                )

            } catch (exc: Exception) {
                Logger.error(this::class.java.simpleName, exc.toString())
            }

        }, ContextCompat.getMainExecutor(this))
    }

    private class OrientationListener(private val activity: MedCameraActivity) : OrientationEventListener(activity) {
        override fun onOrientationChanged(orientation: Int) {
            // The listener reports ORIENTATION_UNKNOWN when the device lies roughly flat; the last
            // rotation is kept in that case.
            if (orientation == ORIENTATION_UNKNOWN) {
                return
            }

            // Maps device tilt in degrees to a surface rotation in the opposite sense. For
            // example, 100 gives ROTATION_270, 200 gives ROTATION_180, 300 gives ROTATION_90, and
            // both 10 and 330 fall to ROTATION_0.
            val temp = when (orientation) {
                in 45 until 135 -> Surface.ROTATION_270
                in 135 until 225 -> Surface.ROTATION_180
                in 225 until 315 -> Surface.ROTATION_90
                else -> Surface.ROTATION_0
            }

            activity.imageCapture?.targetRotation = temp
        }

    }

    private fun takePicture() {
        // Copies the field into a local value so the capture call uses a non-null instance even if
        // startCamera replaces the field meanwhile.
        val imageCapture = imageCapture ?: return

        // Create time stamped name and MediaStore entry.
        val name = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.getDefault()).format(System.currentTimeMillis())
        // The file name is the formatted time down to milliseconds, and it is used as both the
        // title and the display name of the new MediaStore entry.
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.TITLE, name)
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.DESCRIPTION, "")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")

            put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis())
            put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis()) // ms
        }

        // Create output options object which targets the MediaStore entry + metadata
        val outputOptions = ImageCapture.OutputFileOptions.Builder(
            contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues
        ).build()

        // Set up image capture listener, which is triggered after photo has
        // been taken
        imageCapture.takePicture(outputOptions, ContextCompat.getMainExecutor(this), object : ImageCapture.OnImageSavedCallback {
            override fun onError(exc: ImageCaptureException) {
                Logger.error(this::class.java.simpleName, "Photo capture failed: ${exc.message}")
            }

            override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                Logger.debug(this::class.java.simpleName, "take Photo success")
                // If no URI comes back, the method returns without setting a result and the
                // activity stays open.
                val savedUri = output.savedUri ?: return
                setResult(RESULT_OK, Intent().putExtra("arg1", savedUri.toString()))
                finish()
            }
        })
        // Plays the shutter flash on flashCover. Its alpha rises from 0 to 1, holds, then falls
        // back to 0 across 400 ms, and it starts right after the capture request without waiting
        // for the save to finish.
        ValueAnimator.ofFloat(0f, 1f, 1f, 0f).apply {
            startDelay = 0
            duration = 400
            interpolator = DecelerateInterpolator()

            addUpdateListener {
                val value = it.animatedValue as Float
                binding.flashCover.alpha = value
            }

            start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the orientation listener enabled in onInitData, so rotation updates end once the
        // activity is destroyed.
        executor.shutdown()
        orientationListener.disable()
    }

    override fun createBinding() = MedCameraBinding.inflate(LayoutInflater.from(this))

}
