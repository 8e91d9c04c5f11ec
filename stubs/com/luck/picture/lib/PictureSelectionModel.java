/* Stand-in for PictureSelector v2's selection settings (see PictureSelector): forResult opens the picker. */
package com.luck.picture.lib;

import android.content.Intent;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureParameterStyle;

import java.util.List;

public final class PictureSelectionModel {
    private final PictureSelector selector;
    private final boolean camera;
    private int maxSelectNum = 9;
    private int selectionMode = PictureConfig.MULTIPLE;

    PictureSelectionModel(PictureSelector selector, boolean camera) {
        this.selector = selector;
        this.camera = camera;
    }

    public PictureSelectionModel maxSelectNum(int max) { maxSelectNum = max; return this; }
    public PictureSelectionModel selectionMode(int mode) { selectionMode = mode; return this; }
    /**
     * These options are ignored: no size or format filter, compression, crop, preselection or
     * style reaches Android's picker.
     */
    public PictureSelectionModel filterMaxFileSize(long kb) { return this; }
    public PictureSelectionModel isWebp(boolean on) { return this; }
    public PictureSelectionModel isBmp(boolean on) { return this; }
    public PictureSelectionModel isGif(boolean on) { return this; }
    public PictureSelectionModel compressQuality(int quality) { return this; }
    public PictureSelectionModel selectionData(List<LocalMedia> selected) { return this; }
    public PictureSelectionModel isPreviewImage(boolean on) { return this; }
    public PictureSelectionModel isCompress(boolean on) { return this; }
    public PictureSelectionModel setPictureStyle(PictureParameterStyle style) { return this; }
    public PictureSelectionModel isZoomAnim(boolean on) { return this; }
    public PictureSelectionModel isOriginalImageControl(boolean on) { return this; }
    public PictureSelectionModel synOrAsy(boolean on) { return this; }
    public PictureSelectionModel isAndroidQTransform(boolean on) { return this; }
    public PictureSelectionModel imageEngine(ImageEngine engine) { return this; }
    public PictureSelectionModel isPreviewEggs(boolean on) { return this; }
    public PictureSelectionModel isEnableCrop(boolean on) { return this; }
    public PictureSelectionModel showCropFrame(boolean on) { return this; }
    public PictureSelectionModel showCropGrid(boolean on) { return this; }
    public PictureSelectionModel withAspectRatio(int x, int y) { return this; }

    public void forResult(int requestCode) {
        Intent intent;
        if (camera) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1);
        }
        PictureSelector.maxSelectNum = maxSelectNum;
        selector.startForResult(intent, requestCode);
    }
}
