/*
 * Lets the user photograph or pick a report image, upload it, request OCR on it and open a web
 * page for the uploaded image. The gallery picker passes its Uri straight to returnPhotoUri, which
 * also overrides the base-class hook. returnPhotoUri copies the image into a cache file, uploads
 * it on the IO dispatcher and then calls the "/ali/ai/ocrImageText" endpoint inside execute on
 * lifecycleScope. A loading dialog is shown through execute's loading callback and dismissed in
 * its trailing callback.
 */
package com.evrabex.health.camera

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.view.PreviewView
import androidx.lifecycle.lifecycleScope
import app.binding.ReportCameraBinding
import app.drawable.StringRes
import com.evrabex.health.common.AppStorage
import com.evrabex.health.dialog.CloseOnlyDialog
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.ResultBodyParser
import com.evrabex.health.network.execute
import com.evrabex.health.network.getRequest
import com.evrabex.health.oss.OssUploader
import com.evrabex.health.tools.FileTools
import com.evrabex.health.tools.ToastUtils
import com.evrabex.health.webx.WebViewXActivity
import java.io.File
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rxhttp.toAwait

/**
 * 报告拍摄
 */
class ReportCameraActivity: AbsCameraActivity<ReportCameraBinding>() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ReportCameraActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult to be
     * called before the activity reaches STARTED.
     */
    private val pickMediaLauncher =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) {
            onPickedMedia(it)
        }

    private fun onPickedMedia(uri: Uri?) {
        // A null Uri means the picker closed without a choice, so nothing is uploaded.
        if (uri == null) return
        returnPhotoUri(uri)
    }

    override fun createBinding(): ReportCameraBinding =
        ReportCameraBinding.inflate(LayoutInflater.from(this))

    override fun setupViews() {
        setLightStatusBar(false)
        binding.gallery.setOnClickListener {
            pickMediaLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
        }
        binding.help.setOnClickListener {
            // Builds the dialog through its no-argument constructor by reflection and shows it
            // without a fragment tag.
            CloseOnlyDialog::class.java.getDeclaredConstructor().newInstance()
                .show(supportFragmentManager, null)
        }
        binding.takePhoto.setOnClickListener {
            takePhoto()
        }
    }

    override fun getPreviewView(): PreviewView = binding.viewFinder

    @OptIn(ExperimentalStdlibApi::class)
    override fun returnPhotoUri(uri: Uri) {
        execute(lifecycleScope, {
            // Every call uses the same cache file name, so each capture overwrites the previous
            // copy.
            val targetFile = File(AppStorage.instance.getCacheDir(), "ai_ocr_report.jpg")
            // The copy and the upload both run on Dispatchers.IO, and the upload's return value
            // becomes ossPath; the upload's progress callback is left empty.
            val ossPath = withContext(Dispatchers.IO) {
                FileTools.copyUriToFile(this@ReportCameraActivity, uri, targetFile)
                OssUploader.upload(
                    OssUploader.accessKeyId,
                    OssUploader.accessKeySecret,
                    targetFile.absolutePath
                ) { }
            }
            val request = getRequest(
                "/ali/ai/ocrImageText",
                mapOf(
                    "uid" to UserSessionStore.currentUser?.uid,
                    "imgUrl" to ossPath,
                )
            )
            // The payload type is Any, so only the code and whether a body came back are checked.
            val body = request.toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType)).await()
            // The server's 200 code is checked before ossPath, so an empty upload path still ends
            // in the upload-failure toast without opening the page.
            if (body != null && body.code == 200) {
                if (ossPath.isNullOrEmpty()) {
                    targetFile.delete()
                    ToastUtils.show(StringRes.tip_report_pic_upload_fail)
                    return@execute
                }
                targetFile.delete()
                // The page is opened with the uploaded image path, not with the OCR response, and
                // this camera screen then closes.
                WebViewXActivity.start(this@ReportCameraActivity, ossPath)
                finish()
            } else {
                // On a failed recognition the cache file is not deleted here and the screen stays
                // open for another try.
                ToastUtils.show(StringRes.recognition_fail)
            }
        }, loading = {
            showLoading(StringRes.uploading)
        }) {
            dismissLoading()
        }
    }

}
