/*
 * Stand-in for BigImageViewer's BigImageView (see BigImageViewer): an image loaded through
 * BigImageViewer's loader into a zoomable image view (ssiv) that a pinch scales between minScale
 * and maxScale.
 */
package com.github.piasy.biv.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.indicator.progresspie.ProgressPieIndicator;
import com.github.piasy.biv.loader.ImageLoader;

public class BigImageView extends FrameLayout {
    private final Ssiv ssiv;
    private ImageShownCallback shownCallback;
    private ImageSaveCallback saveCallback;

    public BigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ssiv = new Ssiv(context);
        addView(ssiv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Ssiv getSSIV() {
        return ssiv;
    }

    /**
     * No indicator is ever shown: the argument is ignored, as is the factory below.
     */
    public void setProgressIndicator(ProgressPieIndicator indicator) {
    }

    public void setImageViewFactory(FrescoImageViewFactory factory) {
    }

    public void setImageShownCallback(ImageShownCallback callback) {
        shownCallback = callback;
    }

    /**
     * The callback is only stored; nothing here saves an image or calls it back.
     */
    public void setImageSaveCallback(ImageSaveCallback callback) {
        saveCallback = callback;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        super.setOnLongClickListener(listener);
        ssiv.setOnLongClickListener(listener);
    }

    public void showImage(Uri uri) {
        BigImageViewer.imageLoader().loadImage(uri, new ImageLoader.Callback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                ssiv.setImageBitmap(bitmap);
                // Both callbacks fire together after one full load; no separate thumbnail is
                // loaded.
                if (shownCallback != null) {
                    shownCallback.onThumbnailShown();
                    shownCallback.onMainImageShown();
                }
            }

            @Override
            public void onFail(Throwable error) {
                Log.w("BigImageView", "cannot show " + uri, error);
            }
        });
    }

    /** The zoomable image view. */
    public static class Ssiv extends ImageView {
        private float maxScale = 2f;
        private float minScale = 1f;
        private float scale = 1f;
        private final ScaleGestureDetector detector;

        Ssiv(Context context) {
            super(context);
            setScaleType(ScaleType.FIT_CENTER);
            detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector d) {
                    setScale(scale * d.getScaleFactor());
                    return true;
                }
            });
        }

        public float getMaxScale() { return maxScale; }

        public void setMaxScale(float maxScale) { this.maxScale = maxScale; }

        public float getMinScale() { return minScale; }

        public void setMinScale(float minScale) { this.minScale = minScale; }

        public float getScale() { return scale; }

        /** Scales the image, kept between minScale and maxScale. */
        public void setScale(float wanted) {
            // The whole view is scaled about its centre, with no panning, unlike the subsampling
            // view it mimics.
            scale = Math.max(minScale, Math.min(maxScale, wanted));
            setScaleX(scale);
            setScaleY(scale);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            detector.onTouchEvent(event);
            return super.onTouchEvent(event) || detector.isInProgress();
        }
    }
}
