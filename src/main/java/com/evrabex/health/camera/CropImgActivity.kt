package com.evrabex.health.camera

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.lifecycleScope
import app.binding.ActivityCropImgBinding
import app.drawable.StringRes
import com.evrabex.health.common.CommonActivity
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.ResultBodyParser
import com.evrabex.health.network.execute
import com.evrabex.health.network.postRequest
import com.evrabex.health.oss.OssUploader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode
import java.io.File
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * Crops the picture in the intent's data to a square avatar, uploads it and makes it the user's avatar;
 * the result carries its path in arg1.
 */
class CropImgActivity : CommonActivity<ActivityCropImgBinding>() {

    override fun createBinding() = ActivityCropImgBinding.inflate(layoutInflater)

    override fun onInitParams() {
        binding.cropImageView.setFixedAspectRatio(true)
        binding.cropImageView.setAspectRatio(1, 1)
        val uri = intent.data ?: return
        lifecycleScope.launch {
            val picture = withContext(Dispatchers.IO) { contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } }
            binding.cropImageView.setImageBitmap(picture)
        }
    }

    override fun onInitData() {
        binding.rotateImage.setOnClickListener { binding.cropImageView.rotateImage(90) }
        binding.cancelCropping.setOnClickListener { finish() }
        binding.confirmCropping.setOnClickListener {
            val cropped = binding.cropImageView.getCroppedImage() ?: return@setOnClickListener
            execute(lifecycleScope, { saveAvatar(cropped) }, null, { showLoading(StringRes.operating) }, { dismissLoading() })
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    private suspend fun saveAvatar(bitmap: Bitmap) {
        val file = File(filesDir, "avatar_${System.currentTimeMillis()}.jpg")
        val avatarUrl = withContext(Dispatchers.IO) {
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            OssUploader.upload(OssUploader.accessKeyId, OssUploader.accessKeySecret, file.absolutePath) { }
        }
        val uid = UserSessionStore.getCurrentUser()?.uid
        postRequest("/family/updateFmBasic", mapOf("familyUserId" to uid, "mainUserId" to uid, "avatar" to avatarUrl),
            false, false, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
            .toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType))
            .await()
        setResult(RESULT_OK, Intent().putExtra("arg1", file.path))
        finish()
    }
}
