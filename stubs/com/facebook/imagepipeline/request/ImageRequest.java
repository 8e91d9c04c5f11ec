package com.facebook.imagepipeline.request;

import android.net.Uri;

/** Stand-in for Fresco (see Fresco): an image to fetch. */
public class ImageRequest {
    public enum RequestLevel { FULL_FETCH, DISK_CACHE, ENCODED_MEMORY_CACHE, BITMAP_MEMORY_CACHE }

    private final Uri sourceUri;

    ImageRequest(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }
}
