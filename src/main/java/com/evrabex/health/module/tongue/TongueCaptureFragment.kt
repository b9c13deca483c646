/*
 * Guides the user through three tongue-diagnosis photos, in order: the face, the front of the
 * tongue, then its underside. The files in the cache directory are the only progress state.
 * Whether each one exists decides the current step, which mark is shown, which tip opens and where
 * the next photo goes. The camera and the gallery both write to the current step's file and then
 * call onPhoto. Once all three files exist, onPhoto uploads them.
 */
package com.evrabex.health.module.tongue

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.ImageCapture
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.binding.TongueCameraBinding
import app.drawable.StringRes
import com.evrabex.health.camera.startCamera
import com.evrabex.health.camera.takePhotoTo
import com.evrabex.health.common.AppStorage
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.entity.TongueSession
import com.evrabex.health.network.ParserWrappers.wrapResultBodyDataParser
import com.evrabex.health.network.execute
import com.evrabex.health.network.postRequest
import com.evrabex.health.oss.OssUploader
import com.evrabex.health.tools.FileTools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rxhttp.toAwait
import java.io.File
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * 舌诊拍摄: the face, the front of the tongue and its underside in turn, each taken with the camera
 * or chosen from the gallery; the three photos are uploaded and turned into a [TongueSession],
 * whose inquiry questions [TongueQuestionFragment] asks.
 */
class TongueCaptureFragment : BaseFragment<TongueCameraBinding>() {
    var imageCapture: ImageCapture? = null
    private var front = true
    /**
     * Created on first use; it listens only between onResume and onPause.
     */
    private val orientationListener by lazy { OrientationListener(this, requireContext()) }
    /**
     * The order here (face, front, back) fixes the index of each mark, each tip and each uploaded
     * URL.
     */
    private val files by lazy {
        listOf("tongue_face.jpg", "tongue_front.jpg", "tongue_back.jpg").map { File(AppStorage.instance.getCacheDir(), it) }
    }
    private val marks by lazy { listOf(binding.faceMark, binding.tongueFrontMark, binding.tongueBackMark) }

    /** The shooting tip of each photo. */
    private val tips = listOf(TongueCaptureTipDialog::class.java, StartDialogFragment::class.java, TongueGuideFragment::class.java)

    /**
     * A null uri means the picker was cancelled, so nothing is copied and the step does not
     * advance.
     */
    private val pickMedia = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        uri?.let { FileTools.copyUriToFile(requireContext(), it, files[step]); onPhoto() }
    }

    /** The photo asked for now: the first not yet taken. */
    private val step get() = files.indexOfFirst { !it.exists() }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        TongueCameraBinding.inflate(inflater, container, false)

    override fun onInitParams() {
        // Clears photos left from an earlier run so that step starts at 0.
        files.forEach { it.delete() }
        showMark()
        // imageCapture stays null until the camera reports it, so a tap on takePhoto before then
        // does nothing.
        startCamera(commonActivity, viewLifecycleOwner, binding.viewFinder, front) { imageCapture = it }
    }

    override fun onInitData() {
        binding.appBarLeftButton.setOnClickListener { requireActivity().finish() }
        binding.help.setOnClickListener {
            // step is -1 once all photos exist, so maxOf falls back to the first tip.
            tips[maxOf(step, 0)].getDeclaredConstructor().newInstance().show(parentFragmentManager, null)
        }
        binding.switchCamera.setOnClickListener {
            front = !front
            // Rebinding with the new facing replaces imageCapture through the callback.
            startCamera(commonActivity, viewLifecycleOwner, binding.viewFinder, front) { imageCapture = it }
        }
        binding.takePhoto.setOnClickListener {
            // The step >= 0 check stops a fourth shot after all three files exist.
            if (step >= 0) imageCapture?.takePhotoTo(requireContext(), files[step]) { onPhoto() }
        }
        binding.gallery.setOnClickListener {
            pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
    }

    override fun onResume() {
        super.onResume()
        orientationListener.enable()
    }

    override fun onPause() {
        super.onPause()
        orientationListener.disable()
    }

    private fun showMark() {
        // With step at -1 no index matches, so every mark is hidden.
        marks.forEachIndexed { i, mark -> mark.visibility = if (i == step) View.VISIBLE else View.GONE }
    }

    private fun onPhoto() {
        showMark()
        // The photo just saved advanced step. step reaches -1 only when all three files exist, and
        // only then does the upload start.
        if (step < 0) upload()
    }

    /** Uploads the photos as the report camera does, then asks for the session; a failure opens the retry dialog. */
    @OptIn(ExperimentalStdlibApi::class)
    private fun upload() {
        lifecycleScope.execute({
            // Uploads one file at a time off the main thread, so urls[i] belongs to files[i].
            val urls = withContext(Dispatchers.IO) {
                files.map { OssUploader.upload(OssUploader.accessKeyId, OssUploader.accessKeySecret, it.absolutePath) { } }
            }
            val session = postRequest(
                "/diagnoseTongue/diagnoseTongueSession",
                hashMapOf("face_url" to urls[0], "tongue_front_url" to urls[1], "tongue_back_url" to urls[2])
            ).toAwait(wrapResultBodyDataParser<TongueSession>(typeOf<TongueSession>().javaType)).await()
            // The files are deleted only after the session arrives, so a failed request keeps the
            // photos for another try.
            files.forEach { it.delete() }
            startByClass(TongueQuestionFragment::class.java, bundle = bundleOf("arg1" to session), isAdd = false)
        }, ErrorDialogHandler(files, marks, this), { showLoading(StringRes.uploading) }, { dismissLoading() })
    }
}
