package com.evrabex.health.oss

import com.evrabex.health.network.Api
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/**
 * Stand-in for the vendor object-storage uploader (its SDK and its storage server cannot be had
 * here): [upload] puts the file into the backend stand-in's object store (`PUT /oss/<name>` on the
 * app's H5 host setting) and returns the URL the stand-in serves it under. The keys stay
 * placeholders; the real SDK signs the upload with them.
 */
object OssUploader {
    const val accessKeyId = "YOUR_OSS_ACCESS_KEY_ID"
    const val accessKeySecret = "YOUR_OSS_ACCESS_KEY_SECRET"

    /** Uploads the file at [path]; [progress] gets the percentage sent. */
    fun upload(accessKeyId: String, accessKeySecret: String, path: String, progress: (Int) -> Unit): String {
        val file = File(path)
        val connection = URL("${Api.Url.h5_URL}/oss/${UUID.randomUUID()}-${file.name}").openConnection() as HttpURLConnection
        connection.requestMethod = "PUT"
        connection.doOutput = true
        connection.setFixedLengthStreamingMode(file.length())
        connection.outputStream.use { file.inputStream().use { input -> input.copyTo(it) } }
        if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("upload failed: HTTP ${connection.responseCode}")
        progress(100)
        return connection.inputStream.bufferedReader().use { it.readText() }
    }
}
