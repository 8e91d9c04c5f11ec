/*
 * Wraps AttachmentApi for uploads, previews and downloads by link. Uploads resolve a file name,
 * build a request body from a Uri, and send it as the multipart part "file" with open set to 0.
 * The File-based entry points convert to a Uri and delegate. Downloads stream into a local file
 * while emitting percentages.
 */
package cn.quadato.igs.common.attachment

import android.content.Context
import android.net.Uri

import cn.quadato.igs.base.extensions.applySchedulers
import cn.quadato.igs.base.http.UriRequestBody
import cn.quadato.igs.base.http.unwrapResult
import cn.quadato.igs.base.rx.SchedulersProvider
import cn.quadato.igs.common.data.PreviewResult

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

import java.io.File
import java.util.UUID

import javax.inject.Inject

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

class AttachmentRepo @Inject constructor(private val context: Context, private val attachmentApi: AttachmentApi, private val schedulersProvider: SchedulersProvider) {

  private fun uploadFile(fileName: String = "", body: RequestBody): Flowable<Attachment> {
    return attachmentApi.uploadFile(MultipartBody.Part.createFormData("file", fileName, body), 0)
        .unwrapResult()
        .subscribeOn(schedulersProvider.io())
  }

  private fun uploadFileForSecretCheck(fileName: String = "", body: RequestBody): Flowable<Attachment> {
    return attachmentApi.uploadFileForSecretCheck(MultipartBody.Part.createFormData("file", fileName, body), 0)
        .unwrapResult()
        .subscribeOn(schedulersProvider.io())
  }

  /**
   * Returns null when the file cannot be read, so createUriRequestBody falls back to
   * UriRequestBody.
   */
  private fun createFileRequestBody(file: File): RequestBody? {
    return if (file.canRead()) {
      file.asRequestBody(MultipartBody.FORM)
    } else null
  }

  private fun createUriRequestBody(uri: Uri): RequestBody {
    // Only file-scheme Uris with a path try a direct File body; other schemes, and unreadable
    // files, go through UriRequestBody with the context.
    if ("file" == uri.scheme && uri.path != null) {
      val body = createFileRequestBody(File(uri.path ?: ""))
      if (body != null) return body
    }
    return UriRequestBody(uri, context)
  }

  fun getPreview(id: String): Flowable<PreviewResult> {
    return attachmentApi.getPreview(id).unwrapResult().applySchedulers(schedulersProvider)
  }

  /**
   * Downloads the file under link into file, giving the percent done as it goes.
   */
  fun downloadByLink(link: String, file: File): Flowable<Float> {
    // LATEST backpressure keeps only the newest progress value when downstream lags, and the use
    // blocks close both streams before onComplete.
    return attachmentApi.downloadFileByLink(link).flatMap { body ->
      Flowable.create<Float>({ emitter ->
        body.byteStream().use { input ->
          file.outputStream().use { output ->
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            var done = 0L
            var read = input.read(buffer)
            while (read >= 0) {
              output.write(buffer, 0, read)
              done += read
              // Percent equals bytes written times 100 over contentLength; for example, 512 of
              // 2048 bytes gives 25.0.
              emitter.onNext(done * 100f / body.contentLength())
              read = input.read(buffer)
            }
          }
        }
        emitter.onComplete()
      }, BackpressureStrategy.LATEST)
    }.applySchedulers(schedulersProvider)
  }

  fun uploadFromUri(fileName: String? = null, fileUri: Uri): Flowable<Attachment> {
    // A null or empty name falls back to the Uri's last path segment, and then to a random UUID
    // string.
    val name = if (fileName.isNullOrEmpty()) {
      fileUri.lastPathSegment ?: UUID.randomUUID().toString()
    } else fileName
    return uploadFile(name, createUriRequestBody(fileUri))
  }

  fun uploadFromFile(fileName: String? = null, file: File): Flowable<Attachment> {
    val name = if (fileName.isNullOrEmpty()) {
      file.name
    } else {
      fileName
    }

    // Uri.fromFile yields a file-scheme Uri, so a readable file gets a direct File body.
    val uri = Uri.fromFile(file)
    return uploadFromUri(name, uri)
  }

  /**
   * Uses the same name fallback as uploadFromUri but sends to the secret-check endpoint.
   */
  fun uploadSecretFromUri(fileName: String? = null, fileUri: Uri): Flowable<Attachment> {
    val name = if (fileName.isNullOrEmpty()) {
      fileUri.lastPathSegment ?: UUID.randomUUID().toString()
    } else fileName
    return uploadFileForSecretCheck(name, createUriRequestBody(fileUri))
  }

  fun uploadSecretFromFile(fileName: String? = null, file: File): Flowable<Attachment> {
    val name = if (fileName.isNullOrEmpty()) {
      file.name
    } else {
      fileName
    }

    val uri = Uri.fromFile(file)
    return uploadSecretFromUri(name, uri)
  }

}
