package com.quick.jsbridge.control

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import cn.quadato.igs.base.extensions.runWithPermissions
import cn.quadato.igs.base.util.PermissionUtils
import cn.quadato.igs.common.pictureselector.Gallery
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onCancel
import com.afollestad.materialdialogs.list.listItems
import com.quick.jsbridge.IHybridContainer
import com.quick.jsbridge.webview.components.IFileChooser
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient.FileChooserParams
import com.tencent.smtt.sdk.WebView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import timber.log.Timber

class FileChooser(private val pageContainer: IHybridContainer) :
    IFileChooser {
    /**
     * Held between onShowFileChooser and the matching result; handleChooserResult is the only
     * place that sets it back to null.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var gallery: Gallery? = null
    /**
     * Output Uri of the last camera capture, read again when that capture's result arrives.
     */
    private var cameraUri: Uri? = null

    private fun isMultipleMode(fileChooserParams: FileChooserParams): Boolean {
        return fileChooserParams.mode == FileChooserParams.MODE_OPEN_MULTIPLE
    }

    @Throws(Exception::class)
    private fun createImageFile(context: Context): File {
        // createTempFile adds a random part and .jpg to the JPEG_<timestamp>_ prefix, so two
        // captures in the same second still get distinct files.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(imageFileName, ".jpg", storageDir)
    }


    private fun requestPermissionThenChooseFile(
        context: Context,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ) {
        // Both storage permissions are asked for before the system chooser opens; a denial answers
        // the request with null.
        runWithPermissions(
            pageContainer.page.activity,
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
            ),
            {
                startFileChooserIntent(context, fileChooserParams)
            },
            { filePathCallback.onReceiveValue(null) },
        )
    }

    private fun onCapturePermissionResult(context: Context, result: Boolean) {
        // The context must be an Activity; on denial the page is answered with null.
        if (result) startCameraCapture(context as Activity) else filePathCallback?.onReceiveValue(null)
    }

    private fun onPickPermissionResult(context: Context, result: Boolean) {
        if (result) startImagePick(context as Activity) else filePathCallback?.onReceiveValue(null)
    }

    private fun startFileChooserIntent(
        context: Context,
        fileChooserParams: FileChooserParams
    ) {
        try {
            val intent = fileChooserParams.createIntent()
            intent.type = "*/*"
            val chooser = Intent.createChooser(intent, "选择操作")
            if (chooser.resolveActivity(context.packageManager) != null) pageContainer.page.activity
                .startActivityForResult(chooser, WebLoaderControl.FILE_CHOOSER_REQUEST_CODE)
        } catch (e: Exception) {
            Timber.e(e)
            filePathCallback?.onReceiveValue(null)
        }
    }


    private fun openGallery(context: Context, fileChooserParams: FileChooserParams) {
        gallery = Gallery()
        (gallery ?: return).selectPicture(
            pageContainer.page.activity,
            if (isMultipleMode(fileChooserParams)) 100 else 1
        )
    }

    private fun scanMediaFile(activity: Activity) {
        val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        // Asks the media scanner to index cameraUri, which is null if no capture has run yet.
        scanIntent.data = cameraUri
        activity.sendBroadcast(scanIntent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity) {
        val gallery = gallery
        when {
            // The gallery check runs first, so any code Gallery.isPickResult claims is handled
            // there.
            Gallery.isPickResult(requestCode) && gallery != null -> {
                gallery.handleActivityResult(requestCode, resultCode, data)
                // Gallery's whole selected list is mapped to Uris and delivered, whatever the
                // resultCode was.
                filePathCallback?.onReceiveValue(gallery.getMediaList().map { it.uri() }.toTypedArray())
            }
            requestCode == WebLoaderControl.FILE_CHOOSER_REQUEST_CODE -> {
                // parseResult turns the result intent into the Uri array the page expects, or null
                // when the result is not RESULT_OK.
                filePathCallback?.onReceiveValue(
                    FileChooserParams.parseResult(
                        resultCode,
                        data
                    )
                )
            }
            requestCode == 99 -> handleChooserResult(resultCode, data, activity)
        }
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ) {
        val context = pageContainer.page.context ?: return
        if ((fileChooserParams.acceptTypes.size == 1 && fileChooserParams.acceptTypes[0] == "image/*")) {
            this.filePathCallback = filePathCallback
            if (fileChooserParams.isCaptureEnabled) {
                // The camera path also asks for both storage permissions, and the result lambda
                // picks capture or a null answer.
                PermissionUtils.getInstance().requestPermissions(
                    context as Activity, 99, { result -> onCapturePermissionResult(context, result) },
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            } else {
                PermissionUtils.getInstance().requestStoragePermissions(
                    context as Activity
                ) { result -> onPickPermissionResult(context, result) }
            }
        } else {
            MaterialDialog(context).title(text = "选择操作").listItems(
                        items = listOf("图片", "文件"),
                        waitForPositiveButton = false
                    ) { _, chooseIndex, _ ->
                        this.filePathCallback = filePathCallback
                        when (chooseIndex) {
                            0 -> openGallery(context, fileChooserParams)
                            1 -> requestPermissionThenChooseFile(
                                context,
                                filePathCallback,
                                fileChooserParams
                            )
                        }
                    }.onCancel { filePathCallback.onReceiveValue(null) }
                    .show()
        }
    }

    protected fun handleChooserResult(resultCode: Int, data: Intent?, activity: Activity) {
        if (resultCode == Activity.RESULT_OK) {
            scanMediaFile(activity)
            if (data != null) {
                // A picked image returns its Uri in data.data, and that wins over any cameraUri
                // still held.
                val uri = data.data
                if (uri != null) {
                    val result = arrayOf(uri)
                    filePathCallback?.onReceiveValue(result)
                } else {
                    // An empty result intent: the camera wrote the photo to cameraUri
                    filePathCallback?.onReceiveValue(cameraUri?.let { arrayOf(it) })
                }
            } else {
                // Without result data the camera wrote the photo to cameraUri
                filePathCallback?.onReceiveValue(arrayOf(cameraUri!!))
            }
        } else {
            filePathCallback?.onReceiveValue(null)
        }
        // After this, results for code 99 deliver nothing until onShowFileChooser stores a new
        // callback.
        filePathCallback = null
    }

    protected fun startImagePick(activity: Activity) {
        val intentPick = Intent(Intent.ACTION_PICK)
        intentPick.type = "image/*"
        // Uses request code 99, so its result goes through handleChooserResult just like a
        // capture.
        activity.startActivityForResult(intentPick, 99)
    }

    protected fun startCameraCapture(activity: Activity) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no camera app resolves or the file cannot be created, the page gets null at once.
        if (intent.resolveActivity(activity.packageManager) != null) {
            var photoFile: File? = null
            try {
                photoFile = createImageFile(activity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (photoFile != null) {
                // The authority is fixed to "<package>.provider", without the FileProviderUtils
                // override that TakeVideoLauncher uses.
                cameraUri = FileProvider.getUriForFile(
                    activity,
                    "${activity.applicationContext.packageName}.provider",
                    photoFile
                )
                // EXTRA_OUTPUT makes the camera write the full image to cameraUri, which is why
                // handleChooserResult falls back to it when data carries no Uri.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                activity.startActivityForResult(intent, 99)
            } else filePathCallback?.onReceiveValue(null)
        } else filePathCallback?.onReceiveValue(null)
    }
}
