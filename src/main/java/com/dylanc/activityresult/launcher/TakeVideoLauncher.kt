/*
 * Starts the system video-capture contract toward either a new MediaStore video row or a
 * timestamped file in the external cache. It reports the target Uri only when the recorded file
 * turns out non-empty. Each public entry point builds a target Uri and hands it to launchForUri.
 * That method launches the contract and judges success with getVideoSize, not with the contract's
 * Bitmap result. The Flow and suspend variants wrap that same callback path: awaitForUri suspends
 * until the callback fires once, and launchForUriFlow emits that single value.
 */
package com.dylanc.activityresult.launcher

import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import java.io.FileNotFoundException
import kotlin.coroutines.resume

class TakeVideoLauncher(caller: ActivityResultCaller) :
    BaseActivityResultLauncher<Uri, Bitmap?>(caller, ActivityResultContracts.TakeVideo()) {

    /**
     * 插入视频到系统相册，返回 Uri。
     */
    private fun insertVideoUri(values: ContentValues) =
        context.contentResolver.insert(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            values
        )!!

    private fun createCacheVideoUri(): Uri {
        // The file is only named here, not created; the capture app writes to it, for example
        // <millis>.mp4 under externalCacheDir.
        val file = File("${context.externalCacheDir}${File.separator}" + System.currentTimeMillis() + ".mp4")
        // From M upward a content Uri comes from FileProvider, with the authority taken from
        // FileProviderUtils.authority or else "<packageName>.provider", which has to match a
        // provider declared for the app; older versions pass a plain file Uri.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FileProvider.getUriForFile(
                context,
                FileProviderUtils.authority ?: "${context.packageName}.provider",
                file
            )
        } else {
            Uri.fromFile(file)
        }
    }

    private fun getVideoSize(uri: Uri): Long {
        val cursor = context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.SIZE), null, null, null)
            ?: return 0L
        // Returns 0 when the query yields no cursor, no row or no descriptor; a SIZE of 0 falls
        // back to the descriptor's statSize, and a missing file counts as 0.
        return cursor.use { cursor ->
            if (cursor.moveToFirst()) {
                val index = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)
                val readSize = cursor.getLong(index)
                if (readSize == 0L) {
                    // The size column may be empty right after recording, so ask the file itself
                    return@use try {
                        context.contentResolver.openFileDescriptor(uri, "r")?.use { it.statSize }
                    } catch (e: FileNotFoundException) {
                        0L
                    }
                } else readSize
            } else null
        } ?: 0L
    }

    private fun launchForUri(uri: Uri, callback: ActivityResultCallback<Uri?>) {
        // The contract's Bitmap result is ignored; a target whose size reads as 0 is reported as
        // null, any positive size as the Uri itself.
        launch(uri) {
            if (getVideoSize(uri) > 0) {
                callback.onActivityResult(uri)
            } else {
                callback.onActivityResult(null)
            }
        }
    }

    private fun launchForUriFlow(uri: Uri): Flow<Uri?> = flow {
        emit(awaitForUri(uri))
    }

    private suspend fun awaitForUri(uri: Uri): Uri? = suspendCancellableCoroutine { continuation ->
        launchForUri(uri) { continuation.resume(it) }
    }

    //region Launch video with cache
    /**
     * Launch with the video in cache. `(/[externalCacheDir]/[System.currentTimeMillis()].mp4)`
     */
    fun launchCacheVideo(callback: ActivityResultCallback<Uri?>) {
        launchForUri(createCacheVideoUri(), callback)
    }

    fun cacheVideoFlow(): Flow<Uri?> {
        // The cache Uri, and so its timestamp name, is fixed when this is called, not when the
        // Flow is collected.
        return launchForUriFlow(createCacheVideoUri())
    }

    suspend fun awaitCacheVideo(): Uri? {
        return awaitForUri(createCacheVideoUri())
    }
    //endregion

    fun videoFlow(contentValues: ContentValues = ContentValues()): Flow<Uri?> {
        // The MediaStore row is inserted as soon as this is called, before the Flow is collected.
        return launchForUriFlow(insertVideoUri(contentValues))
    }


    //region Launch video with values
    /**
     * Launch with the video values.
     */
    @JvmOverloads fun launchWithValues(
        contentValues: ContentValues = ContentValues(),
        callback: ActivityResultCallback<Uri?>
    ) {
        launchForUri(insertVideoUri(contentValues), callback)
    }

    suspend fun awaitWithValues(contentValues: ContentValues = ContentValues()): Uri? {
        return awaitForUri(insertVideoUri(contentValues))
    }
    //endregion
}
