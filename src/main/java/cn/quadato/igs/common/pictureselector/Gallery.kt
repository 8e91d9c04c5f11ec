/*
 * Wraps an image-picker library so that screens can pick, crop, capture and preview photos, and
 * keeps one screen's current set of media in a Gallery instance. Every launcher first goes through
 * requestPermission, which opens the picker at once if the permissions are already held and
 * otherwise only after they are granted. The picked items come back through onActivityResult.
 * handleActivityResult merges them into mediaList and mirrors the raw picker items in
 * localMediaList, so the next selectPicture call opens with them already checked. Remote or
 * attachment items are added through addAttachments and addUrls and survive each new pick.
 */
package cn.quadato.igs.common.pictureselector

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import androidx.fragment.app.Fragment
import cn.quadato.igs.base.util.PermissionDialogHelper
import cn.quadato.igs.common.attachment.Attachment
import cn.quadato.igs.common.attachment.fromMedia
import cn.quadato.igs.common.attachment.toMedia
import cn.quadato.igs.common.file.R
import cn.quadato.igs.common.preview.ImagePreviewActivity
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureParameterStyle
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import timber.log.Timber

class Gallery {
    /**
     * Ordered list shown in previews. It mixes attachment-derived items, URL items and local
     * picks, and only local items are replaced by a new pick.
     */
    private val mediaList: MutableList<Media> = ArrayList()

    /**
     * Raw picker items from the last pick, passed back as selectionData so the picker reopens with
     * them selected. removeMedia keeps it in step with mediaList by path.
     */
    private var localMediaList: MutableList<LocalMedia> = ArrayList()

    fun addAttachments(attachments: List<Attachment>) {
        mediaList.addAll(attachments.map { it.toMedia() })
    }

    fun addUrls(urls: List<String>) {
        val list = urls.map {
            Media(
                isRemote = false, url = it
            )
        }
        mediaList.addAll(list)
    }

    /**
     * Only items with a non-empty id count as attachments, so local picks that have no id yet are
     * left out.
     */
    fun getAttachments() = mediaList.filter { !it.id.isNullOrEmpty() }.map { fromMedia(it) }

    fun getMediaList() = mediaList

    fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ): Pair<List<Media>, List<Media>> {
        // Results with other request codes are ignored, and mediaList is left untouched.
        if (!isPickResult(requestCode)) {
            return Pair(listOf(), listOf())
        }


        if (data != null) {
            // Indexes the local items currently held by path. A local item whose path() is null
            // makes the !! throw here.
            val localMediaPath = mediaList.filter { it.isLocal() }.associateBy { it.path()!! }
            // All held local items are dropped first, so the new selection replaces them rather
            // than adding to them.
            mediaList.removeAll(localMediaPath.values)

            localMediaList.clear()
            localMediaList.addAll(data.extractLocalMedia(resultCode))
            // The old items, keyed by path, are passed to the conversion alongside each picked
            // item.
            val selectedMedias = localMediaList.map { it.localToMediaReplacing(localMediaPath) }

            mediaList.addAll(selectedMedias)

            // Returns (added, removed) by equality. Example: mediaList [R, A, B] with local A and
            // B, and the picker returns B and C. mediaList becomes [R, B', C'], and if B' equals B
            // the result is ([C'], [A]).
            return Pair(selectedMedias - localMediaPath.values, localMediaPath.values - selectedMedias)
        }

        return Pair(listOf(), listOf())
    }

    fun getFirstResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent
    ): Media? {
        if (!isPickResult(requestCode)) {
            return null
        }

        // A non-OK result code yields an empty list, so this returns null as well.
        val results = data.extractLocalMedia(resultCode)
        return if (results.isNotEmpty()) {
            // Only the first picked item is used and any others are discarded.
            results[0].localToMedia()
        } else {
            null
        }
    }

    /**
     * 在当前Gallery内维护的媒体列表中预览图片
     * @param context 上下文
     * @param defaultPosition 默认预览图片的位置
     */
    fun showPreview(context: Context, defaultPosition: Int = 0) {
        val uris = mediaList.map { it.uri().toString() }
        ImagePreviewActivity.start(context, ArrayList(uris), defaultPosition)
    }

    /**
     * 在当前Gallery内维护的媒体列表中预览图片
     * @param context 上下文
     * @param defaultPositionMedia 默认预览图片的位置
     */
    fun showPreviewAt(context: Context, defaultPositionMedia: Media) {
        // Matching uses equals. An item not in the list gives -1, and the preview then starts at
        // the first image.
        val position = mediaList.indexOf(defaultPositionMedia)
        val uris = mediaList.map { it.uri().toString() }
        ImagePreviewActivity.start(context, ArrayList(uris), if (position == -1) 0 else position)
    }

    fun removeMedia(media: Media) {
        mediaList.remove(media)
        // Clears the matching picker items too, so a reopened picker no longer shows the removed
        // image as checked.
        localMediaList.removeAll { it.path == media.path() }
    }

    fun selectAndCropSingleImg(activity: Activity) {
        // Needs both storage and camera permission. The crop picker opens only after they are
        // granted.
        requestPermission(
            activity,
            Permission.Group.STORAGEANDCAMERA,
            storageRationale,
            timeout = 2000
        ) {
            openCropFrame(null, activity)
        }
    }

    fun selectAvatar(activity: Activity) {
        requestPermission(
            activity,
            Permission.Group.STORAGEANDCAMERA,
            storageRationale,
            timeout = 2000
        ) {
            // Square crop with the grid shown, started from the activity.
            openCropGrid(null, activity)
        }
    }

    fun selectAvatar(fragment: Fragment) {
        requestPermission(
            fragment.requireContext(),
            Permission.Group.STORAGEANDCAMERA,
            storageRationale,
            timeout = 2000
        ) {
            // Same as the activity variant, but the result is delivered to the fragment.
            openCropGrid(fragment, null)
        }
    }

    fun selectPicture(activity: Activity, maxSelectNum: Int = 3) {
        requestPermission(
            activity,
            Permission.Group.STORAGEANDCAMERA,
            storageRationale,
            timeout = 2000
        ) {
            val selector = PictureSelector.create(activity)
            // The result comes back under CHOOSE_REQUEST, which handleActivityResult accepts. 80
            // is passed as the compression quality.
            openPreview(activity, selector, maxSelectNum, localMediaList, 80)
        }
    }

    fun selectPicture(fragment: Fragment, maxSelectNum: Int = 3) {
        requestPermission(
            fragment.requireContext(),
            Permission.Group.STORAGEANDCAMERA,
            storageRationale,
            timeout = 2000
        ) {
            val selector = PictureSelector.create(fragment)
            // Same flow as the activity variant, with the result sent to the fragment and 100
            // passed as the quality.
            openPreview(fragment.requireContext(), selector, maxSelectNum, localMediaList, 100)
        }
    }

    companion object {
        /**
         * Rationale text shown for camera-only requests in takePhoto.
         */
        private val cameraRationale =
            "获取权限将用于您在示例应用客户端内进行拍摄照片或录制视频，此权限可在【我-设置-通知-系统通知权限】中开启。"
        /**
         * Rationale text shown for every request that includes storage.
         */
        private val storageRationale =
            "获取权限将用于您在示例应用客户端内查看本地相册、选择媒体进行上传、资料编辑、发布、分享、本地保存，此权限可在【我-设置-通知-系统通知权限】中开启。"

        /**
         * Accepts only the picker's own two request codes. Launches made with a caller-chosen code
         * need getMediaResults instead.
         */
        @JvmStatic
        fun isPickResult(requestCode: Int): Boolean =
            requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA


        /**
         * Multi-select launcher that reports under a caller-chosen request code. The
         * isCompress(false) after buildConfig overrides the true set there, because the later call
         * wins.
         */
        private fun openMultiSelect(context: Context, selector: PictureSelector, maxSelectNum: Int, requestCode: Int) {
            selector.openGallery(PictureMimeType.ofImage())
                .filterMaxFileSize(20480)
                .maxSelectNum(maxSelectNum)
                .isWebp(false)
                .isBmp(false)
                .selectionMode(PictureConfig.MULTIPLE)
                .buildConfig(context, maxSelectNum)
                .isCompress(false)
                .forResult(requestCode)
        }

        /**
         * Pre-selects the given items, allows previewing before confirming, and always reports
         * under CHOOSE_REQUEST.
         */
        private fun openPreview(context: Context, selector: PictureSelector, maxSelectNum: Int, localMedia: MutableList<LocalMedia>, quality: Int) {
            selector.openGallery(PictureMimeType.ofImage())
                .filterMaxFileSize(20480)
                .maxSelectNum(maxSelectNum)
                .selectionMode(PictureConfig.MULTIPLE)
                .compressQuality(quality)
                .selectionData(localMedia)
                .isPreviewImage(true)
                .buildConfig(context, maxSelectNum)
                .forResult(PictureConfig.CHOOSE_REQUEST)
        }

        fun previewImages(context: Context, images: ArrayList<String>, defaultPosition: Int = 0) {
            ImagePreviewActivity.start(context, images, defaultPosition)
        }

        /**
         * Previews any list of Media without touching a Gallery's own state.
         */
        fun previewMedia(context: Context, medias: List<Media>, defaultPosition: Int = 0) {
            val uris = medias.map { it.uri().toString() }
            ImagePreviewActivity.start(context, ArrayList(uris), defaultPosition)
        }

        /**
         * 工具方法，在只调用 selectPhoto 而不调用 handleActivityResult 的情况可以使用此方法
         */
        @JvmStatic
        fun getMediaResults(resultCode: Int, data: Intent): List<Media> {
            // Skips the request-code check and the state merge. It returns an empty list unless
            // the result is RESULT_OK.
            return data.extractLocalMedia(resultCode).map { it.localToMedia() }
        }

        @JvmStatic
        fun selectPhoto(activity: Activity, maxSelectNum: Int, requestCode: Int) {
            requestPermission(
                activity,
                Permission.Group.STORAGEANDCAMERA,
                storageRationale,
                timeout = 2000
            ) {
                val selector = PictureSelector.create(activity)
                openMultiSelect(activity, selector, maxSelectNum, requestCode)
            }
        }

        /**
         * Asks only for storage, unlike selectPhoto, which also needs camera.
         */
        fun selectPhotoFromScan(activity: Activity, maxSelectNum: Int, requestCode: Int) {
            requestPermission(
                activity,
                Permission.Group.STORAGE,
                storageRationale,
                timeout = 2000
            ) {
                val selector = PictureSelector.create(activity)
                openMultiSelect(activity, selector, maxSelectNum, requestCode)
            }
        }

        @JvmStatic
        fun selectPhoto(fragment: Fragment, maxSelectNum: Int, requestCode: Int) {
            val context = fragment.requireContext()
            requestPermission(
                context,
                Permission.Group.STORAGEANDCAMERA,
                storageRationale,
                timeout = 2000
            ) {
                val selector = PictureSelector.create(fragment)
                openMultiSelect(context, selector, maxSelectNum, requestCode)
            }
        }

        /**
         * Asks only for camera permission and uses the camera rationale.
         */
        @JvmStatic
        fun takePhoto(activity: Activity, requestCode: Int) {
            requestPermission(
                activity,
                arrayOf(Permission.CAMERA),
                cameraRationale,
                timeout = 2000
            ) {
                val selector = PictureSelector.create(activity)
                // The captured photo comes back under the caller's requestCode.
                openCamera(activity, selector, requestCode)
            }
        }

        @JvmStatic
        fun takePhoto(fragment: Fragment, requestCode: Int) {
            val context = fragment.requireContext()
            requestPermission(
                context,
                arrayOf(Permission.CAMERA),
                cameraRationale,
                timeout = 2000
            ) {
                val selector = PictureSelector.create(fragment)
                openCamera(context, selector, requestCode)
            }
        }

        /**
         * Shared settings for every launcher. Callers that need a different value chain the setter
         * after this call so that it overrides.
         */
        private fun PictureSelectionModel.buildConfig(context: Context, maxSelectNum: Int = 1): PictureSelectionModel {
            return setPictureStyle(context.resources.createPictureStyle(maxSelectNum))
                .isZoomAnim(true)
                .isOriginalImageControl(true)
                .isCompress(true)
                .compressQuality(100)
                .synOrAsy(true)
                .isGif(false)
                .isWebp(false)
                .isAndroidQTransform(true)
                .imageEngine(GlideEngine.instance())
                .isPreviewEggs(true)
        }

        private fun Resources.createPictureStyle(maxSelectNum: Int = 1): PictureParameterStyle {
            return PictureParameterStyle().apply {
                pictureStatusBarColor = getColor(R.color.commonPrimaryColor)
                pictureTitleBarBackgroundColor =
                    getColor(R.color.commonPrimaryColor)
                pictureOriginalFontColor = getColor(R.color.common_color_9b9b9b)
                isOpenCheckNumStyle = true
                // The numbered "completed" style is turned on for limits up to 9. For example, 3
                // turns it on and 20 turns it off.
                isOpenCompletedNumStyle = maxSelectNum <= 9
                pictureCheckedStyle = R.drawable.common_selector_num_oval
            }
        }

        private fun openCamera(context: Context, selector: PictureSelector, requestCode: Int) {
            selector.openCamera(PictureMimeType.ofImage())
                .buildConfig(context, 1)
                .isCompress(false)
                .forResult(requestCode)
        }

        /**
         * All launchers route through here and pass 2000 for the timeout. The callback runs only
         * when the permissions are held or have just been granted.
         */
        private fun requestPermission(
            context: Context,
            permissions: Array<String>,
            rationale: String,
            timeout: Long = 2000L,
            callback: () -> Unit
        ) {
            // When everything is already held, no dialog is created and the picker opens straight
            // away.
            if (AndPermission.hasPermissions(context, permissions)) {
                Timber.d("permission already granted")
                callback()
                return
            }

            val dialogHelper = PermissionDialogHelper(context)
            // The rationale dialog is set up with the delay before the system request starts, and
            // both result paths below report back to it.
            dialogHelper.showDialogDelayed(rationale, timeout)

            // Runtime request. Grant and denial each notify the helper, and only a grant runs the
            // callback.
            AndPermission
                .with(context)
                .runtime()
                .permission(permissions)
                .onGranted { onPermissionGranted(dialogHelper, callback, it) }
                .onDenied { onPermissionDenied(dialogHelper, it) }
                .start()
        }

        private fun onPermissionGranted(
            dialogHelper: PermissionDialogHelper,
            callback: () -> Unit,
            permissions: MutableList<String>
        ) {
            dialogHelper.onPermissionResult()
            // The helper is notified before the picker opens.
            callback()
        }

        private fun onPermissionDenied(
            dialogHelper: PermissionDialogHelper,
            permissions: MutableList<String>
        ) {
            // On denial, nothing opens and the caller receives no result.
            dialogHelper.onPermissionResult()
        }

        private fun Intent.extractLocalMedia(resultCode: Int): List<LocalMedia> {
            return if (resultCode == Activity.RESULT_OK) {
                // Reads all picked items from the returned Intent.
                PictureSelector.obtainMultipleResult(this)
            } else {
                listOf()
            }
        }

        private fun openCropFrame(
            fragment: Fragment? = null,
            activity: Activity? = null
        ) {
            // Throws IllegalArgumentException when both are null. When both are given, the
            // fragment wins.
            requireNotNull(fragment ?: activity) { "fragment和activity不能都为空" }

            val selector = if (fragment != null) {
                PictureSelector.create(fragment)
            } else {
                PictureSelector.create(activity)
            }

            // The fragment's context is used when present, so its result and style settings match.
            val context = fragment?.requireContext() ?: activity!!
            selector.openGallery(PictureMimeType.ofImage())
                .filterMaxFileSize(20480)
                .selectionMode(PictureConfig.SINGLE)
                .isEnableCrop(true) //是否裁剪
                .showCropFrame(true) //是否显示裁剪框
                .showCropGrid(false)
                .withAspectRatio(1, 1) //裁剪后的比例
                .compressQuality(100) //裁剪后的质量
                .buildConfig(context, 1)
                .isOriginalImageControl(false)
                .forResult(PictureConfig.CHOOSE_REQUEST)
        }

        /**
         * Same as openCropFrame except that the crop grid is shown and the original-image toggle
         * from buildConfig is kept.
         */
        private fun openCropGrid(
            fragment: Fragment? = null,
            activity: Activity? = null
        ) {
            requireNotNull(fragment ?: activity) { "fragment和activity不能都为空" }

            val selector = if (fragment != null) {
                PictureSelector.create(fragment)
            } else {
                PictureSelector.create(activity)
            }

            val context = fragment?.requireContext() ?: activity!!
            selector.openGallery(PictureMimeType.ofImage())
                .filterMaxFileSize(20480)
                .selectionMode(PictureConfig.SINGLE)
                .isEnableCrop(true) //是否裁剪
                .showCropFrame(true) //是否显示裁剪框
                .showCropGrid(true)
                .withAspectRatio(1, 1) //裁剪后的比例
                .compressQuality(100) //裁剪后的质量
                .buildConfig(context, 1)
                .forResult(PictureConfig.CHOOSE_REQUEST)
        }
    }
}
