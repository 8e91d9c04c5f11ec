package cn.quadato.igs.base.http

import android.content.Context
import android.net.Uri
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

/** A request body streamed from a content (or file) uri through the content resolver. */
class UriRequestBody(private val uri: Uri, private val context: Context) : RequestBody() {
    override fun contentType(): MediaType? = context.contentResolver.getType(uri)?.toMediaTypeOrNull()

    override fun writeTo(sink: BufferedSink) {
        val input = context.contentResolver.openInputStream(uri) ?: throw java.io.FileNotFoundException(uri.toString())
        input.source().use { sink.writeAll(it) }
    }
}
