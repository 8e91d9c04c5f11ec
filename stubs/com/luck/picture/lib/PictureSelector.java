/*
 * Stand-in for PictureSelector v2 (com.github.LuckSiege.PictureSelector, not served), with the
 * members the app calls: pictures are picked (or taken) through Android's own picker intents, and a
 * result's uris come back as LocalMedia, at most the maxSelectNum of the picker opened last.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    final Activity activity;
    final Fragment fragment;
    static int maxSelectNum = Integer.MAX_VALUE;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, true);
    }

    void startForResult(Intent intent, int requestCode) {
        if (fragment != null) fragment.startActivityForResult(intent, requestCode);
        else activity.startActivityForResult(intent, requestCode);
    }

    /** The picked pictures of a result: its clip's uris, or its one data uri. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && i < maxSelectNum; i++) result.add(new LocalMedia(clip.getItemAt(i).getUri().toString()));
        } else if (data.getData() != null) {
            Uri uri = data.getData();
            result.add(new LocalMedia(uri.toString()));
        }
        return result;
    }
}
