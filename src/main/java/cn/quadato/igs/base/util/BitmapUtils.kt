/*
 * Stateless bitmap helpers: JPEG compression toward a byte limit followed by a downsampled decode,
 * Base64 encoding of a file's raw bytes, PNG saving to a given file, and PNG saving into the
 * public Pictures folder. encodeBase64 and saveBitmap absorb I/O failures and report them only
 * through their return values, while saveBitmapToGallery lets IOException reach the caller.
 * saveBitmap depends on createFile and ensureDirectory to prepare its target path.
 */
package cn.quadato.igs.base.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.util.Base64OutputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object BitmapUtils {

    fun compressToSize(
        image: Bitmap,
        maxByteSize: Long,
        maxWidth: Long,
        maxHeight: Long,
    ): Bitmap? {
        val baos = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        // The first pass uses quality 100. Later passes try 90, 80, and so on down to 0, until the
        // output fits.
        var quality = 90
        // If even quality 0 is still over maxByteSize, those quality-0 bytes are kept and decoding
        // goes ahead anyway.
        while ((baos.toByteArray().size > maxByteSize) && quality >= 0) {
            baos.reset()
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos)
            quality -= 10
        }
        val boundsInput = ByteArrayInputStream(baos.toByteArray())
        val newOpts = BitmapFactory.Options()
        newOpts.inJustDecodeBounds = true
        // With inJustDecodeBounds set, this pass fills outWidth and outHeight without allocating
        // pixels, and the flag is cleared again before the real decode.
        BitmapFactory.decodeStream(boundsInput, null, newOpts)
        newOpts.inJustDecodeBounds = false
        val w = newOpts.outWidth
        val h = newOpts.outHeight
        var sampleSize = 1 //sampleSize=1表示不缩放
        // Integer division: w=3000, maxWidth=1080 gives sampleSize=2, halving each side. When w == h,
        // the width decides.
        if (w >= h && w > maxWidth) {
            sampleSize = (w / maxWidth).toInt()
        } else if (w < h && h > maxHeight) {
            sampleSize = (h / maxHeight).toInt()
        }
        // A zero or negative quotient becomes 1, meaning no downscaling. The decoder may round
        // inSampleSize down to a power of two, so a quotient of 3 acts like 2.
        newOpts.inSampleSize = if (sampleSize > 0) sampleSize else 1
        return BitmapFactory.decodeStream(ByteArrayInputStream(baos.toByteArray()), null, newOpts)
    }

    /**
     * Returns the whole file as Base64 with no line breaks. It returns the initial empty string if
     * the file cannot be opened or a read fails.
     */
    fun encodeBase64(imageFile: File): String? {
        var base64: String? = ""
        try {
            val `in`: InputStream = FileInputStream(imageFile)
            val output = ByteArrayOutputStream()
            val base64Stream = Base64OutputStream(output, Base64.NO_WRAP)
            try {
                val buffer = ByteArray(4096)
                var n: Int
                // read returns -1 only at end of stream, so every chunk, including a short final
                // one, is written with its actual length n.
                while (`in`.read(buffer).also { n = it } > -1) {
                    base64Stream.write(buffer, 0, n)
                }
                // Closing flushes the encoder's buffered tail into the output
                base64Stream.close()
                base64 = output.toString()
            } catch (e: IOException) {
            } finally {
                // Both streams are closed on every path, and closeQuietly discards any close
                // error.
                closeQuietly(`in`)
                closeQuietly(base64Stream)
            }
        } catch (e: FileNotFoundException) {
        }
        return base64
    }

    private fun closeQuietly(closeable: Closeable) {
        try { closeable.close() } catch (e: IOException) {}
    }

    /**
     * 保存图片
     *
     * @param bitmap
     *
     * @param file
     */
    fun saveBitmap(
        bitmap: Bitmap, file: File, needRecycle: Boolean = false
    ): Boolean {
        // createFile removes any existing file, makes the missing parent directories and creates
        // an empty file. Any failure there returns false before anything is written.
        if (!createFile(file)) return false
        var result = false
        try {
            val stream = BufferedOutputStream(FileOutputStream(file))
            // PNG is lossless, so the quality value 100 has no effect on the output.
            result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            stream.close()
            // Recycling happens only when no exception was thrown, so after a failed write the
            // caller still has a usable bitmap.
            if (needRecycle && !bitmap.isRecycled) {
                bitmap.recycle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    private fun isBitmapEmpty(bitmap: Bitmap?): Boolean {
        return bitmap == null || bitmap.width == 0 || bitmap.height == 0
    }

    private fun ensureDirectory(path: File?): Boolean {
        // An existing path counts only if it is a directory, while a missing one is created by
        // mkdirs together with any missing parents.
        return path != null && (if (path.exists()) path.isDirectory else path.mkdirs())
    }

    private fun createFile(file: File?): Boolean {
        if (file == null) {
            return false
        }
        // The old file is deleted first because createNewFile returns false when the file already
        // exists.
        if (file.exists()) {
            if (!file.delete()) {
                return false
            }
        }
        return if (ensureDirectory(file.parentFile)) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
                false
            }
        } else {
            false
        }
    }

    /**
     * The default fileName is built at each call from the current time. From Android Q on, a
     * MediaStore row is added under Pictures/folderName and its content Uri is returned. Earlier
     * versions write into the public Pictures directory, start a media scan and return a file Uri.
     */
    @Throws(IOException::class)
    fun saveBitmapToGallery(
        context: Context,
        bitmap: Bitmap,
        folderName: String = "甘棠政务",
        fileName: String = "igs_${System.currentTimeMillis()}.png",
    ): Uri? {
        var uri: Uri? = null
        var fos: OutputStream? = null
        var file: File? = null
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+ 把位图保存到相册
                val contentResolver = context.contentResolver
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + folderName)
                }
                uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                if (uri == null) throw IOException("Failed to create new MediaStore record.")
                fos = contentResolver.openOutputStream(uri)
                file = null
            } else {
                // Android 10 以下，把位图保存到相册
                val galleryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + folderName
                val folderFile = File(galleryPath)
                // mkdir creates only the final folder level, so the public Pictures directory must
                // already exist.
                if (!folderFile.exists()) folderFile.mkdir()
                // fileName already ends in ".png".
                file = File(folderFile, fileName)
                fos = FileOutputStream(file)
                uri = null
            }
            // A false result from compress becomes an IOException, and the finally block closes
            // the stream either way.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos))
                throw IOException("Failed to save bitmap.")
            fos?.flush()
        } finally {
            fos?.close()
        }
        // file is non-null only on the pre-Q branch, so the scan and Uri.fromFile apply only
        // there.
        if (file != null) {
            // Passing null for the MIME types and the callback starts the scan without waiting for
            // it to finish.
            MediaScannerConnection.scanFile(context, arrayOf(file.toString()), null, null)
            uri = Uri.fromFile(file)
        }
        return uri
    }
}
