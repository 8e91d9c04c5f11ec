package com.facebook.imagepipeline.datasource;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;

/** Stand-in for Fresco (see Fresco): hands on the decoded bitmap, or null when there is none. */
public abstract class BaseBitmapDataSubscriber implements DataSubscriber<CloseableReference<CloseableImage>> {

    @Override
    public void onNewResult(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // Fresco's version acts only once the source is finished and then closes the reference;
        // this stub does neither.
        CloseableReference<CloseableImage> ref = dataSource.getResult();
        Bitmap bitmap = null;
        if (ref != null && ref.get() instanceof CloseableStaticBitmap) {
            bitmap = ((CloseableStaticBitmap) ref.get()).getUnderlyingBitmap();
        }
        onNewResultImpl(bitmap);
    }

    @Override
    public void onFailure(DataSource<CloseableReference<CloseableImage>> dataSource) {
        onFailureImpl(dataSource);
    }

    protected abstract void onNewResultImpl(Bitmap bitmap);

    protected abstract void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource);
}
