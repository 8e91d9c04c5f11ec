/*
 * Shows one image full-screen with a zoomable BigImageView and turns a long press into a
 * save-or-share menu. The image path arrives as a fragment argument, is resolved to a real URL,
 * and that one URI is used both to display the image and to fetch a decoded bitmap through the
 * Fresco pipeline. The long-press handler is only attached once the thumbnail has been shown. A
 * long press first asks for storage permission, then opens the AppControlManager menu. Most menu
 * entries save the bitmap to the gallery and then hand the saved URI to the host
 * ImagePreviewActivity or to the QbSdk file reader.
 */
package cn.quadato.igs.common.preview

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import androidx.core.net.toFile
import cn.quadato.igs.base.IGSProtocol
import cn.quadato.igs.base.common.FileNameUtils
import cn.quadato.igs.base.component.BaseFragment
import cn.quadato.igs.base.util.BitmapUtils
import cn.quadato.igs.base.util.IntentUtils
import cn.quadato.igs.base.util.PermissionDialogHelper
import cn.quadato.igs.common.file.R
import cn.quadato.igs.common.image.FrescoImageLoader
import cn.quadato.igs.ui.AppControlManager
import cn.quadato.igs.ui.ItemClickForShareControl
import com.afollestad.materialdialogs.MaterialDialog
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.github.piasy.biv.BigImageViewer
import com.github.piasy.biv.indicator.progresspie.ProgressPieIndicator
import com.github.piasy.biv.view.BigImageView
import com.github.piasy.biv.view.FrescoImageViewFactory
import com.github.piasy.biv.view.ImageSaveCallback
import com.github.piasy.biv.view.ImageShownCallback
import com.tencent.smtt.sdk.QbSdk
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import timber.log.Timber

class ImagePreviewFragment : BaseFragment() {

    /**
     * Receives the gallery URI of a bitmap that saveBitmapToGallery has stored, so each menu
     * action can decide what to do with the saved copy.
     */
    fun interface ImageSavedCallback {
        fun onSaved(uri: Uri)
    }

    companion object {
        /**
         * Stores the path under "image_path", the same key onCreate reads back.
         */
        fun newInstance(imagePath: String): ImagePreviewFragment {
            val fragment = ImagePreviewFragment()
            fragment.arguments = Bundle().apply {
                putString("image_path", imagePath)
            }
            return fragment
        }

        /**
         * 预览附件
         */
        fun openFileWithQbSdk(activity: Activity?, path: String, fileName: String) {
            // If either QbSdk support check passes, the path is opened through the reader list
            // with download. Otherwise it goes to openFileReader with no extra settings. In both
            // branches the callback only logs.
            if (QbSdk.isSuportOpenFile(fileName, 1) || QbSdk.isSuportOpenFile(
                    fileName,
                    2
                )
            ) {
                QbSdk.openFileReaderListWithQBDownload(
                    activity,
                    path
                ) { s ->
                    Timber.d("QbSdk openFileReaderListWithQBDownload callback $s")
                }
            } else {
                QbSdk.openFileReader(
                    activity,
                    path,
                    null
                ) { s -> Timber.d("QbSdk openFileReader callback $s") }
            }
        }
    }

    /**
     * Assigned in initView and used by onViewCreated and every later callback, so none of them may
     * run before initView.
     */
    private lateinit var bigImageView: BigImageView
    /**
     * Stays empty if no argument was supplied; parseImageUri then resolves whatever IGSProtocol
     * returns for it.
     */
    private var imagePath: String = ""
    /**
     * Non-null only while a permission explanation dialog may be pending. It is cleared on either
     * permission result or in onDestroy.
     */
    private var permissionHelper: PermissionDialogHelper? = null

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_image_preview
    }

    override fun onAttach(context: Context) {
        // imageLoader() throwing IllegalStateException is treated as "not initialized yet". In
        // that case a Fresco-backed loader is installed before super.onAttach, so the viewer is
        // ready by the time the view is inflated.
        try {
            BigImageViewer.imageLoader()
        } catch (e: IllegalStateException) {
            BigImageViewer.initialize(FrescoImageLoader.with(context))
        }
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or key both fall back to an empty string.
        imagePath = arguments?.getString("image_path", "") ?: ""
    }

    override fun onDestroy() {
        super.onDestroy()
        
        // 清理权限请求对话框
        permissionHelper?.cancel()
        permissionHelper = null
        
    }

    override fun initView(rootView: View) {
        bigImageView = rootView.findViewById(R.id.common_pdv_preview)
        bigImageView.setProgressIndicator(ProgressPieIndicator())
        bigImageView.setImageViewFactory(FrescoImageViewFactory())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // The image is requested before the callbacks are registered.
        bigImageView.showImage(parseImageUri())
        setupImageViewCallbacks()
        setupImageSaveCallback()
    }

    private fun parseImageUri(): Uri {
        // Any failure while resolving or parsing yields Uri.EMPTY, so both display and
        // fetchAndSaveImage receive a valid Uri object.
        return try {
            val realUrl = IGSProtocol.getRealUrl(imagePath)
            Uri.parse(realUrl)
        } catch (e: Exception) {
            Uri.EMPTY
        }
    }

    private fun setupImageViewCallbacks() {
        bigImageView.setImageShownCallback(object : ImageShownCallback {
            // Zoom is raised to 10x, and the long-press menu is enabled only after something is
            // visible. Long presses before the thumbnail appears do nothing.
            override fun onThumbnailShown() {
                bigImageView.ssiv?.apply {
                    maxScale = 10f
                }
                setLongClickListener()
            }

            override fun onMainImageShown() {

            }
        })
    }

    private fun setupImageSaveCallback() {
        bigImageView.setImageSaveCallback(object : ImageSaveCallback {
            // These toasts come from BigImageView's own save path, not from saveBitmapToGallery
            // below.
            override fun onSuccess(uri: String?) {
                this@ImagePreviewFragment.showToast("图片保存成功")
            }

            override fun onFail(e: Throwable?) {
                showToast("图片保存失败")
            }
        })
    }

    private fun setLongClickListener() {
        bigImageView.setOnLongClickListener { _ ->
            if (!isAdded) {
                return@setOnLongClickListener true
            }
            requestStoragePermission()
            false
        }
    }

    private fun clearLongClickListener() {
        bigImageView.setOnLongClickListener(null)
    }

    /**
     * 权限请求
     */
    fun requestStoragePermission() {
        Timber.d("permission start")
        // The explanation dialog is scheduled only when the storage group is not yet granted. The
        // system request below runs in every case.
        if (!AndPermission.hasPermissions(this, Permission.Group.STORAGE) && requireActivity() != null) {
            Timber.d("permission postDelayed")
            // 使用PermissionDialogHelper显示权限请求对话框
            permissionHelper = PermissionDialogHelper(requireActivity())
            permissionHelper?.showDialogDelayed(
                "获取权限将用于您在示例应用客户端内查看本地相册、选择媒体进行上传、资料编辑、发布、分享、本地保存，此权限可在【我-设置-通知-系统通知权限】中开启。",
                2000L
            )
        }

        IntentUtils.requestPermissions(requireActivity(), arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )) { code, deniedList ->
            when (code) {
                // A code of 1 means granted: the helper dialog is updated, then the action menu
                // opens.
                1 -> {
                    Timber.d("permission onGranted")
                    // 权限通过，更新对话框状态
                    permissionHelper?.onPermissionResult()
                    showAppControlMenu()
                    // 清理权限帮助类
                    permissionHelper = null
                }
                // A code of 2 means denied: the denied list is shown in a dialog whose positive
                // button opens this app's system settings page. Any other code does nothing.
                2 -> {
                    Timber.d("permission onDenied")
                    // 权限未通过，更新对话框状态
                    permissionHelper?.onPermissionResult()
                    // 清理权限帮助类
                    permissionHelper = null

                    MaterialDialog(requireActivity()).message(
                        text = "${deniedList}权限被禁止，无法查看附件，请到设置中开启"
                    )
                        .positiveButton(click = {
                            startActivity(
                                Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", requireContext().packageName, null)
                                )
                            )
                        })
                        .negativeButton(click = { dialog -> dialog.dismiss() })
                        .show()
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun showAppControlMenu() {
        // Guards against the menu being requested after the fragment has lost its activity.
        if (this.activity == null) {
            return
        }

        AppControlManager.getInstance().showMenu(requireActivity(), "图片查看器",object : ItemClickForShareControl {
            // Generic menu actions go to the host only when it is an ImagePreviewActivity;
            // otherwise they are ignored.
            override fun onAction(key: String, map: Map<String, Any?>?) {
                (activity as? ImagePreviewActivity)?.handleAction(key, map)
            }

            override fun getDefaultShareTypes(): List<AppControlManager.FunctionControl> {
                return listOf(
                    AppControlManager.FunctionControl.DOWNLOAD,
                    AppControlManager.FunctionControl.COLLECTION,
                    AppControlManager.FunctionControl.FORWARD,
                    AppControlManager.FunctionControl.WEI_XIN_FRIEND,
                    AppControlManager.FunctionControl.WEI_XIN_CIRCLE,
                    AppControlManager.FunctionControl.OTHER_APP
                )
            }

            override fun getExcludedShareTypes(): List<AppControlManager.FunctionControl> {
                return emptyList()
            }

            override fun onShareTypeClick(shareType: AppControlManager.FunctionControl) {
                when (shareType) {
                    // These five types all need a local copy first. The save flag is true only for
                    // DOWNLOAD, so only a plain download shows the extra success toast.
                    AppControlManager.FunctionControl.DOWNLOAD,
                    AppControlManager.FunctionControl.WEI_XIN_FRIEND,
                    AppControlManager.FunctionControl.WEI_XIN_CIRCLE,
                    AppControlManager.FunctionControl.FORWARD,
                    AppControlManager.FunctionControl.OTHER_APP -> {
                        fetchAndSaveImage(object : ImageSavedCallback {
                            override fun onSaved(uri: Uri) {
                                when (shareType) {
                                    AppControlManager.FunctionControl.WEI_XIN_FRIEND,
                                    AppControlManager.FunctionControl.WEI_XIN_CIRCLE,
                                    AppControlManager.FunctionControl.FORWARD -> {
                                        (activity as? ImagePreviewActivity)?.shareImage(uri, shareType)
                                    }

                                    // A content uri (Android 10+) is the saved media row: its path and display name.
                                    AppControlManager.FunctionControl.OTHER_APP -> {
                                        try {
                                            // For a content URI, the DATA and DISPLAY_NAME columns
                                            // of the first row give the path and name. Otherwise
                                            // the URI is treated as a file URI, and its name comes
                                            // from FileNameUtils.
                                            val (absolutePath, fileName) = if (uri.scheme == ContentResolver.SCHEME_CONTENT)
                                                requireContext().contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)!!
                                                    .use { it.moveToFirst(); it.getString(0) to it.getString(1) }
                                            else uri.toFile().absolutePath.let { it to FileNameUtils.getFileName(it) }
                                            openFileWithQbSdk(activity, absolutePath, fileName)
                                        } catch (e: Exception) {
                                            // 忽略异常
                                        }
                                    }

                                    else -> {}
                                }
                            }
                        }, shareType == AppControlManager.FunctionControl.DOWNLOAD)
                    }

                    // Collection skips saving and passes the original imagePath, not the resolved
                    // URL, as a URI.
                    AppControlManager.FunctionControl.COLLECTION -> {
                        (activity as? ImagePreviewActivity)?.shareImage(Uri.parse(imagePath), shareType)
                    }

                    else -> {}
                }
            }

            // No custom title or extras are supplied to the menu.
            override fun getShareTitle(): String? = null
            override fun getShareExtras(): Map<String, Any>? = null
        })
    }

    /**
     * 将bitmap保存
     */
    private fun saveBitmapToGallery(bitmap: Bitmap, callback: ImageSavedCallback?, save: Boolean) {
        // The name is "igs_" followed by the current epoch milliseconds and ".png", so each save
        // gets a fresh file name.
        try {
            val uri = BitmapUtils.saveBitmapToGallery(requireContext(), bitmap, "示例应用", "igs_" + System.currentTimeMillis() + "" + ".png")
            if (uri != null) {
                // The bitmap subscriber runs on whatever thread delivers the result, so the
                // callback, toast and hideLoading are posted to the UI thread. If the activity is
                // gone, they are silently skipped.
                activity?.runOnUiThread {
                    callback?.onSaved(uri)
                    if (save) {
                        showToast("保存成功")
                    }
                    hideLoading()
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
            activity?.runOnUiThread {
                showToast("图片保存失败")
                hideLoading()
            }
        }
    }

    private fun fetchAndSaveImage(callback: ImageSavedCallback?, save: Boolean) {
        // Uses the same URI as the displayed image, so the bitmap can come from Fresco's cache
        // instead of a new download.
        val imageRequest = ImageRequestBuilder
            .newBuilderWithSource(parseImageUri())
            .setProgressiveRenderingEnabled(true)
            .build()
        val imagePipeline = Fresco.getImagePipeline()
        val dataSource = 
            imagePipeline.fetchDecodedImage(imageRequest, ImagePreviewFragment::class.java.getName())

        // Every exit of the fetch calls hideLoading: the success path inside saveBitmapToGallery,
        // and both failure branches here.
        showLoading("正在保存...")
        // The Handler binds to the calling thread's looper, and the subscription starts 500 ms
        // after the loading indicator appears.
        Handler().postDelayed(Runnable{
            dataSource.subscribe(object : BaseBitmapDataSubscriber() {
                protected override fun onNewResultImpl(bitmap: Bitmap?) {
                    // A null or recycled bitmap is treated the same as a fetch failure.
                    if (bitmap != null && !bitmap.isRecycled) {
                        saveBitmapToGallery(bitmap, callback, save)
                    } else {
                        hideLoading()
                        showToast("图片保存失败")
                    }
                }

                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>?>) {
                    hideLoading()
                    showToast("图片保存失败")
                }
            }, CallerThreadExecutor.getInstance())
        }, 500)
    }

    /**
     * Nothing to load here; the image load starts in onViewCreated.
     */
    override fun loadData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
